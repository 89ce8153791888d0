/*
 * Routes the avatar source choice: index 0 opens the camera through the image cropper, and any
 * other index opens the photo picker.
 */
package com.gardalix.barter;

import com.gardalix.barter.crop.ImageCropper;

/**
 * 头像选择监听
 */
final class ImproveProfileAvatarChoiceListener implements ChoiceDialog.OnChoiceListener {
	
	private ImproveProfileActivity activity;
	
	ImproveProfileAvatarChoiceListener(ImproveProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChoose(int index) {
		if (index == 0) {
			ImageCropper.takePhoto(activity);
		} else {
			ImageCropper.pickPhoto(activity);
		}
	}
}
