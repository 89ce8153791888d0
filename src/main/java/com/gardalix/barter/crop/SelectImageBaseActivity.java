/*
 * Base screen that routes every activity result through ImageCropper.crop. Subclasses start the
 * source with ImageCropper's takePhoto or pickPhoto and receive the saved path in onImageSelected.
 */
package com.gardalix.barter.crop;

import android.content.Intent;

import com.gardalix.barter.BaseActivity;

/**
 * A screen that takes a photo or picks one from the gallery through ImageCropper: the picture
 * that comes back is cropped, saved, and its local path handed to onImageSelected.
 */
public abstract class SelectImageBaseActivity extends BaseActivity {

	public abstract void onImageSelected(String path);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with other request codes come back null from crop and are passed over.
		String path = ImageCropper.crop(this, requestCode, resultCode, data);
		if (path != null) {
			onImageSelected(path);
		}
	}
}
