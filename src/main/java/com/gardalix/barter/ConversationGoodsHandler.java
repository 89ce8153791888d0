/*
 * Fills the goods panel of a conversation from a goods response. It parses the body, hides the
 * action button, loads a picture, and sets the title, price and seller name before showing the
 * panel. Failures are ignored, so the panel stays as it was.
 */
package com.gardalix.barter;

import android.view.View;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.constant.Const;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

final class ConversationGoodsHandler extends AsyncHttpResponseHandler {

	private ConversationActivity activity;
	
	ConversationGoodsHandler(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Goods goods = com.renrelor.util.CommonUtils.parseGoods(new String(responseBody));
		activity.actionButton.setVisibility(View.GONE);
		String[] urls = goods.getImage_url_list();
		// Uses the first image when the list has any; an empty list falls back to a fixed image
		// under the configured server URL.
		if(urls.length > 0) {
			ImageLoader.getInstance().displayImage(urls[0], activity.avatarView, Const.OPTION_DEFAULT);
		}else {
			ImageLoader.getInstance().displayImage(activity.getString(R.string.server_url) + "/static/upload/qiugou.jpg", activity.avatarView, Const.OPTION_DEFAULT);
		}
		activity.goodsTitleView.setText(goods.getTitle());
		activity.priceView.setText(String.valueOf(goods.getPrice()));
		activity.titleView.setText(goods.getUser_name()); 
		// The panel is made visible only after every field is set.
		activity.goodsLayout.setVisibility(View.VISIBLE);
	}

}
