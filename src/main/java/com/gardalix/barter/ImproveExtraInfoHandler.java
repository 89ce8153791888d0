package com.gardalix.barter;

import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.barter.database.UserDao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * After the extra profile info is submitted, stores the account details from the server locally,
 * tells the open screens (change_account) and opens the main screen.
 */
final class ImproveExtraInfoHandler extends AsyncHttpResponseHandler {
	private ImproveExtraInfoActivity activity;

	ImproveExtraInfoHandler(ImproveExtraInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The response body is shown as the error message; with no answer at all, 请求失败.
		if (responseBody == null) activity.alertWidget.show(R.string.request_error, true);
		else activity.alertWidget.show(new String(responseBody), true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HashMap<String, Object> data = CommonUtils
				.parseLoginInfo(new String(responseBody));
		Integer userId = (Integer) data.get("user_id");
		String avatar = (String) data.get("icon");		
		String rongCloudToken = (String) data.get("rong_cloud_token");		

		/**************** 更新本地用户信息 *****************/
		activity.user.setRong_cloud_token(rongCloudToken);
		// Keeps the existing icon when the server returns a null or empty one.
		if (!TextUtils.isEmpty(avatar)) {
			activity.user.setIcon(avatar);
		}
		activity.user.setUser_id(userId);
		// The user is saved only after the server id and token have been set on it.
		new UserDao(activity).insertUser(activity.user);
		/**************** 更新本地信息完成 *****************/

		/**************** 基本信息本地保存 *****************/
		activity.preferences
				.edit()
				.putInt("gender", activity.user.getSex())
				.putBoolean("visitor_history", true)
				.putString("regist_time", BarterUtils.getCurrentTime())
				.putString("university", activity.user.getSchool())
				.putInt("post", activity.user.getUser_type())
				.putString("city", activity.user.getCity()).commit();
		/**************** 保存完成 *****************/

		activity.alertWidget.hide();
		activity.sendBroadcast(new Intent("com.gardalix.barter.change_account"));

		// 跳转至主页
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}
}
