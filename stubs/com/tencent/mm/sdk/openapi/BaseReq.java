package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for a WeChat SDK request made by the app.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
