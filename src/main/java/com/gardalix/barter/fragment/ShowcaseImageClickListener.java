/*
 * Opens PhotoViewActivity on tap, passing the showcase fragment's whole image array and its
 * current position.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;
import android.view.View;

import com.gardalix.barter.PhotoViewActivity;

final class ShowcaseImageClickListener implements View.OnClickListener {
	private ShowcaseFragment fragment;

	ShowcaseImageClickListener(ShowcaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PhotoViewActivity.class);
		intent.putExtra("position", fragment.position);
		intent.putExtra("images", fragment.images);
		fragment.getActivity().startActivity(intent);
	}
}
