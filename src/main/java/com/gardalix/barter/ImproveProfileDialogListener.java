/*
 * Confirm-dialog callback for leaving the profile screen: confirming finishes the activity, and
 * cancelling leaves it open.
 */
package com.gardalix.barter;

/**
 * 离开该界面监听
 */
final class ImproveProfileDialogListener implements ConfirmDialog.OkCancelCallback {
	private ImproveProfileActivity activity;

	ImproveProfileDialogListener(ImproveProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancel() {
		
	}

	@Override
	public void ok() {
		activity.finish();
	}
}
