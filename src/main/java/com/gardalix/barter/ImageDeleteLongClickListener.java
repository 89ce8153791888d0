/*
 * Long-press counterpart of the delete click listener. Holding an image cell opens the adapter's
 * delete dialog for the position fixed at construction, just as a tap does.
 */
package com.gardalix.barter;

import android.view.View;

final class ImageDeleteLongClickListener implements View.OnLongClickListener {

	private ReleaseImageBaseActivity.ImageGridAdapter adapter;
	/**
	 * Captured once and never updated.
	 */
	private int position;

	ImageDeleteLongClickListener(ReleaseImageBaseActivity.ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.showDeleteDialog(position);
		// Returning false leaves the long press unconsumed, so the view may still deliver a click
		// on release.
		return false;
	}
}
