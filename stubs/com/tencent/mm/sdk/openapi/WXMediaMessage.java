package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK message that a share request carries.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
