package com.tencent.android.tpush;

/**
 * Stand-in for the XG push registration result handed to the app's receiver.
 */
public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
