/*
 * Creates a WeChat API client in onCreate after the base setup and registers the same app ID
 * string with it, and the null check keeps a single client per activity instance.
 */
package com.gardalix.barter;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareBaseActivity extends BaseActivity {

	private IWXAPI wxApi = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		WXWebpageObject webPage = new WXWebpageObject();
		
	}
}
