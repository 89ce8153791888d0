package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;

/**
 * Ends the cancel-order screen, returning the activity's order as RESULT_OK data to the caller.
 */
final class ResultFinisher implements Runnable{
	
	private CancelOrderSendHandler host;
	
	ResultFinisher(CancelOrderSendHandler host) {
		this.host = host;
	}

	@Override
	public final void run() {
		Intent data = new Intent();
		data.putExtra("order", host.outer.outer.activity.order);
		host.outer.outer.activity.setResult(Activity.RESULT_OK, data);
		host.outer.outer.activity.finish();
	}
}
