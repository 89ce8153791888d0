package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK factory. The WeChat app is absent here: the API says it is
 * installed, accepts every request, and handleIntent turns an intent carrying a response written
 * by BaseResp.toBundle (a SendAuth.Resp for a sign-in) into the response its handler gets.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The app id and checkSignature go unused here, while WeChat's SDK uses both.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || !extras.containsKey(BaseResp.KEY_COMMAND_TYPE)) {
                    return false;
                }
                BaseResp resp = extras.getInt(BaseResp.KEY_COMMAND_TYPE) == SendAuth.COMMAND
                        ? new SendAuth.Resp() : new BaseResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }

            // Always true here, while WeChat's SDK checks the device.
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }
        };
    }
}
