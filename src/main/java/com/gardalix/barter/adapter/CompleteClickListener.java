/*
 * Forwards a complete-button click to the adapter's listener, with the row position captured when
 * that row was bound.
 */
package com.gardalix.barter.adapter;

import android.view.View;

final class CompleteClickListener implements View.OnClickListener {
	private int position;
	private OrderAdapter adapter;

	CompleteClickListener(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		adapter.listener.complete(position);

	}

}
