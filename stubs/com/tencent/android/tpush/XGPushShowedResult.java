package com.tencent.android.tpush;

/**
 * Stand-in for the XG push notification-shown result; the stand-in shows no notification of its
 * own, so none is ever made.
 */
public class XGPushShowedResult {
}
