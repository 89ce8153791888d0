/*
 * Handles the WeChat userinfo reply. It builds a User from the nickname, avatar URL, sex and the
 * openid passed in by AccessTokenHandler, then posts user_name and weixin_token to the server's
 * CHECK_BY_WEIXIN endpoint. The reply to that request goes to a LoginCheckHandler that holds the
 * same User.
 */
package com.gardalix.barter.wxapi;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends AsyncHttpResponseHandler {

	private WXEntryActivity activity;
	private String token;

	UserInfoHandler(WXEntryActivity activity, String openid) {
		this.activity = activity;
		// The openid is stored here and later used as the user's weixin token.
		this.token = openid;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		String json = new String(responseBody);
		try {
			JSONObject object = new JSONObject(json);
			String nickname = object.optString("nickname");
			String iconUrl = object.optString("headimgurl");
			String province = object.optString("province");
			String country = object.optString("country");
			String city = object.optString("city");
			int sex = object.optInt("sex");
			// The reply's sex value 2 becomes 1 here, and every other value, including a missing
			// field read as 0, becomes 0.
			if (sex == 2) {
				sex = 1;
			} else {
				sex = 0;
			}
			User user = new User();
			user.setUser_name(nickname);
			user.setIcon(iconUrl);
			user.setSex(sex);
			user.setWeixin_token(token);

			HttpProxy proxy = new HttpProxy();

			RequestParams params = new RequestParams();
			// trim() is safe here because optString never returns null, so at worst an empty name
			// is sent.
			params.put("user_name", user.getUser_name().trim());
			params.put("weixin_token", user.getWeixin_token().trim());

			proxy.request(activity, CxInterface.CHECK_BY_WEIXIN, params,
					new LoginCheckHandler(activity, user));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
