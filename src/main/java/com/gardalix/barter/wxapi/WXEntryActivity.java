/*
 * Entry activity that receives results from the WeChat SDK. onCreate and onNewIntent both pass the
 * current intent to the SDK, which calls back onReq or onResp on this activity. A successful auth
 * response starts the chain AccessTokenHandler, then UserInfoHandler, then LoginCheckHandler, and
 * the activity finishes right after, whatever the result. The prefs field is package-visible so
 * that LoginCheckHandler can write the profile into it.
 */
package com.gardalix.barter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.gardalix.barter.http.proxy.HttpProxy;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getSharedPreferences("xingchen", MODE_PRIVATE);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the SDK handles the new result and
		// not the one that started the activity.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(final BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(final BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only auth responses with ERR_OK start a request; cancelled or failed responses just
			// fall through to finish().
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
				
				HttpProxy proxy = new HttpProxy();
				
				// exchange the auth code for an access token
				StringBuilder builder = new StringBuilder();
				builder.append(getString(com.gardalix.barter.R.string.server_url) + "/sns/oauth2/access_token?");
				builder.append("appid=" + "YOUR_WECHAT_APP_ID");
				builder.append("&secret=" + "YOUR_WECHAT_APP_SECRET");
				// The auth code from the response is sent as code to exchange it for an access
				// token.
				builder.append("&code=" + sendAuthResp.token);
				builder.append("&grant_type=authorization_code");
				
				proxy.get(builder.toString(), new AccessTokenHandler(this));
			}
			break;
		default:
			break;
		}
		// The activity finishes before the request answers, so the handlers later work with a
		// finished activity, using it for getString, prefs and startActivity.
		finish();
	}
}
