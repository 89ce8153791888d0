package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK handler of what WeChat sends back to the app.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
