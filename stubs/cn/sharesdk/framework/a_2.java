package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's copy of the WeChat media object type, under its obfuscated name.
 */
public interface a_2 {
}
