/*
 * Passes a finished photo download from the Rong IM photo fragment to RongPhotoActivity's static
 * downloadImage, together with the image Uri.
 */
package com.gardalix.barter;

import android.net.Uri;

import io.rong.imkit.tools.PhotoFragment;

final class RongPhotoDownloadListener implements PhotoFragment.PhotoDownloadListener {

	private RongPhotoActivity activity;
	
	RongPhotoDownloadListener(RongPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloaded(Uri imageUri) {
		RongPhotoActivity.downloadImage(imageUri);
	}

	@Override
	public void onDownloadError() {
		
	}

}
