package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK sign-in request and its answer, which carries the authorization
 * code in token.
 */
public final class SendAuth {

    static final int COMMAND = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND;
        }
    }

    public static class Resp extends BaseResp {

        private static final String KEY_TOKEN = "_wxapi_sendauth_resp_token";

        public String token;

        @Override
        public int getType() {
            return COMMAND;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_TOKEN, token);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            token = bundle.getString(KEY_TOKEN);
        }
    }
}
