/*
 * Click listener for one image cell in the release screen's grid: a tap asks the adapter to show
 * its delete dialog for the stored position.
 */
package com.gardalix.barter;

import android.view.View;

/**
 * 删除添加的图片
 */
final class ImageDeleteClickListener implements View.OnClickListener {
	private ReleaseImageBaseActivity.ImageGridAdapter adapter;
	private int position;

	ImageDeleteClickListener(ReleaseImageBaseActivity.ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * The position is captured at creation. It is not refreshed if the list later shifts.
	 */
	@Override
	public final void onClick(View view) {
		adapter.showDeleteDialog(position);
	}
}
