/*
 * Takes the trade-data reply requested by MyFragment.loadTradeData, stores the parsed result as
 * the fragment's user and writes its counts into the page. The praise, bad, buy and sell counts
 * are always written, even at 0. Other counts show blank text at 0, and the two ongoing-order
 * badges are hidden at 0. A failure changes nothing, so earlier values stay on screen.
 */
package com.gardalix.barter.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrelor.util.CommonUtils;

import org.apache.http.Header;

final class TradeDataHandler extends AsyncHttpResponseHandler {
	private MyFragment fragment;

	TradeDataHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bs,
			Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bs) {
		String result = new String(bs);
		// The fragment's current user goes in and the parsed user replaces it, so later reads of
		// fragment.user see these counts.
		fragment.user = CommonUtils.parseUserInfo(result, fragment.user);

		fragment.zanText.setText(String.valueOf(fragment.user.getZan_num()));
		fragment.badText.setText(String.valueOf(fragment.user.getBad_num()));

		fragment.buyNumText.setText(String.valueOf(fragment.user.getBuy_num()));
		fragment.sellNumText.setText(String
				.valueOf(fragment.user.getSell_num()));

		// Fans and follows are summed into one figure, so 4 fans and 6 follows show 10; a total of
		// 0 shows blank text.
		if (fragment.user.getFans_num() + fragment.user.getFollow_num() > 0)
			fragment.fansText.setText(String.valueOf(fragment.user.getFans_num()
					+ fragment.user.getFollow_num()));
		else
			fragment.fansText.setText("");

		if (fragment.user.getProducts_num() > 0)
			fragment.productsText.setText(String.valueOf(fragment.user
					.getProducts_num()));
		else
			fragment.productsText.setText("");

		if (fragment.user.getSales_num() > 0)
			fragment.salesText.setText(String.valueOf(fragment.user
					.getSales_num()));
		else
			fragment.salesText.setText("");

		// At 0 only the badge is hidden; the count text keeps whatever it last showed.
		if (fragment.user.getBuy_order_ongoing_num() > 0) {
			fragment.buyOrderCountText.setText(String.valueOf(fragment.user
					.getBuy_order_ongoing_num()));
			fragment.buyOrderBadge.setVisibility(View.VISIBLE);
		} else {
			fragment.buyOrderBadge.setVisibility(View.GONE);
		}
		if (fragment.user.getSale_order_ongoing_num() > 0) {
			fragment.saleOrderCountText.setText(String.valueOf(fragment.user
					.getSale_order_ongoing_num()));
			fragment.saleOrderBadge.setVisibility(View.VISIBLE);
		} else {
			fragment.saleOrderBadge.setVisibility(View.GONE);
		}

		if (fragment.user.getStore_num() > 0)
			fragment.storeText.setText(String.valueOf(fragment.user
					.getStore_num()));
		else
			fragment.storeText.setText("");

		if (fragment.user.getReply_other_num() > 0)
			fragment.replyText.setText(String.valueOf(fragment.user
					.getReply_other_num()));
		else
			fragment.replyText.setText("");
	}

}
