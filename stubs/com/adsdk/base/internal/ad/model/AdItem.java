package com.adsdk.base.internal.ad.model;

/**
 * Stand-in for an ad SDK ad item: what a click on it opens.
 */
public class AdItem {

    public String packageName;
    public String deepLink;
    public int clickType;
    public String clickUrl;
}
