/*
 * Receives the result of push registration with Tencent's XG push service. Success is ignored, and
 * failure only logs an error under the MainActivity tag.
 */
package com.gardalix.barter;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

final class PushRegisterCallback implements XGIOperateCallback {

	@Override
	public final void onSuccess(Object data, int flag) {}

	@Override
	public final void onFail(Object data, int errCode, String msg) {
		Log.e("MainActivity", "registerPush failure");
	}
}
