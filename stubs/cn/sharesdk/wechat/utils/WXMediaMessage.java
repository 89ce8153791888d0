package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's copy of the WeChat media message: mediaObject holds the media object.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
