/*
 * Shows the outcome of an update check from the Umeng update agent: status 0 opens the agent's
 * update dialog, and 1 to 3 each show a short toast on the settings screen.
 */
package com.gardalix.barter;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class AppUpdateListener implements UmengUpdateListener {

	/**
	 * Settings screen that hosts the update dialog and gives the toasts their context.
	 */
	private SettingsActivity activity;
	
	AppUpdateListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Any status other than 0 to 3 falls through with no feedback.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(activity, "已是最新版本了", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2: // none wifi
			Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // time out
			Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
