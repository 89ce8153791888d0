package com.adsdk.base.internal.ad.model;

/**
 * Stand-in for the ad SDK's request options; they hold nothing here.
 */
public class RequestOptions implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
