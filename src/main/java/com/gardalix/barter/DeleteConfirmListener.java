/*
 * On confirmation, removes the image at the stored position from the adapter's activity image list
 * and refreshes the grid; cancel leaves the list untouched.
 */
package com.gardalix.barter;

final class DeleteConfirmListener implements ConfirmDialog.OkCancelCallback {
	private ReleaseImageBaseActivity.ImageGridAdapter adapter;
	private int position;

	DeleteConfirmListener(ReleaseImageBaseActivity.ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void cancel() {

	}

	@Override
	public final void ok() {
		adapter.activity.imageList.remove(position);
		adapter.notifyDataSetChanged();
	}
}
