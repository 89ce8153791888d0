package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's copy of the WeChat media message, under its obfuscated name: a holds
 * the media object.
 */
public class a_2 {

    public cn.sharesdk.framework.a_2 a;
}
