package com.tencent.android.tpush;

/**
 * Stand-in for an XG push notification as handed to the app's notification callback.
 */
public class XGNotifaction {

    private final String title;
    private final String content;

    public XGNotifaction(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
