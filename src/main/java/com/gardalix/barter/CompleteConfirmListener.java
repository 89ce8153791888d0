/*
 * Confirmation callback for completing an order: on ok it asks the order handler's activity to
 * complete the order at the stored row position; cancel does nothing.
 */
package com.gardalix.barter;

final class CompleteConfirmListener implements ConfirmDialog.OkCancelCallback {

	private OrderActionHandler parent;
	private int position;

	CompleteConfirmListener(OrderActionHandler listener, int position) {
		parent = listener;
		this.position = position;
	}

	@Override
	public final void cancel() {

	}

	@Override
	public final void ok() {
		parent.activity.completeOrder(position);
	}
}
