package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK web-page share content.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
