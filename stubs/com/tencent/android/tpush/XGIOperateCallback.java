package com.tencent.android.tpush;

/**
 * Stand-in for the XG push operation callback (registration outcome).
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
