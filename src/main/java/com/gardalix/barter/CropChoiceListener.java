/*
 * Acts on the photo-source choice: choice 0 calls ImageCropper.takePhoto and any other value calls
 * pickPhoto, each with the activity reached through the click listener's adapter.
 */
package com.gardalix.barter;

import com.gardalix.barter.crop.ImageCropper;

final class CropChoiceListener implements ChoiceDialog.OnChoiceListener {
	private PhotoPickerClickListener clickListener;

	CropChoiceListener(PhotoPickerClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void onChoose(int choice) {
		if (choice == 0) {
			ImageCropper.takePhoto(clickListener.owner.activity);
		}
		else {
			ImageCropper.pickPhoto(clickListener.owner.activity);
		}
	}
}
