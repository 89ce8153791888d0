package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stand-in for a WeChat SDK response. The WeChat app is absent here: whoever plays its part puts
 * a response into an intent's extras with toBundle and starts the app's WXEntryActivity with it;
 * IWXAPI.handleIntent reads it back with fromBundle.
 */
public class BaseResp {

    static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    /** The command this answers; a plain response answers none in particular. */
    public int getType() {
        return 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_COMMAND_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }
}
