package com.tencent.android.tpush;

/**
 * Stand-in for the XG push notification-click result; the stand-in shows no notification of its
 * own, so none is ever made.
 */
public class XGPushClickedResult {
}
