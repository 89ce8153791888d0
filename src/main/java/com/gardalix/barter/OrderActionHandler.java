/*
 * Turns the order adapter's per-row actions into activity calls. Reply and cancel go straight to
 * the activity, while complete first asks for confirmation.
 */
package com.gardalix.barter;

final class OrderActionHandler implements com.gardalix.barter.adapter.OrderAdapter.OrderActionListener {
	final MyOrderListActivity activity;

	OrderActionHandler(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void reply(int position) {
		activity.openCommentSeller(position);
	}

	@Override
	public final void cancel(int position) {
		activity.openCancelOrder(position);
	}

	@Override
	public final void complete(int position) {
		ConfirmDialog dialog = new ConfirmDialog(activity, R.string.trade_complete_tip);
		// completeOrder runs only from this callback's ok, with the row position captured here.
		dialog.callback = new CompleteConfirmListener(this, position);
		dialog.show();
	}
}
