package com.tencent.android.tpush;

/**
 * Stand-in for an XG push pass-through (text) message handed to the app's receiver.
 */
public class XGPushTextMessage {

    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
