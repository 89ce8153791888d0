/*
 * Handles the server reply to a favourite toggle on a goods detail screen. On success it flips the
 * local favourite flag and count, redraws the screen, broadcasts the updated goods and shakes the
 * favourite icon. On failure it only shows a toast.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 是否收藏处理
 */
final class CollectionToggleHandler extends AsyncHttpResponseHandler {

	private GoodDetailActivity activity;

	CollectionToggleHandler(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Toast.makeText(activity, R.string.request_error, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Any flag other than 0 becomes 0, so the flag flips between 0 and 1.
		activity.goods.setCollection_flag((activity.goods.getCollection_flag() == 0 ? 1
				: 0));
		// This must run after the flip because it reads the new flag: flag 0 with count 5 becomes
		// flag 1 with count 6.
		activity.goods
				.setCollection_num(activity.goods.getCollection_num()
						+ (activity.goods.getCollection_flag() == 1 ? 1 : -1));
		activity.bindGoods();

		Intent broadcast = new Intent(
				activity.type == 0 ? "com.gardalix.barter.home.refresh_sell"
						: "com.gardalix.barter.home.refresh_buy");
		broadcast.putExtra("goods", activity.goods);
		activity.sendBroadcast(broadcast);

		// 执行动画
		Animation shake = AnimationUtils.loadAnimation(activity,
				R.anim.collect_shake);
		activity.collectIcon.startAnimation(shake);
	}

}
