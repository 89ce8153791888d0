package com.adsdk.base.internal.ad.support;

/**
 * Stand-in for the ad SDK's log levels.
 */
public enum LogLevel {
    ERROR
}
