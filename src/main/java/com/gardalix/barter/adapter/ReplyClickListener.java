package com.gardalix.barter.adapter;

import android.view.View;

/**
 * Forwards a click to the adapter's listener with the bound position.
 */
final class ReplyClickListener implements View.OnClickListener {
	private int position;
	private OrderAdapter adapter;

	ReplyClickListener(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		adapter.listener.reply(position);

	}

}
