/*
 * Routes the pick from the avatar choice dialog: index 0 starts photo capture through ImageCropper
 * on the fragment's activity, and any other index opens photo picking instead.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.ChoiceDialog;
import com.gardalix.barter.crop.ImageCropper;

final class AvatarPickListener implements ChoiceDialog.OnChoiceListener {
	private MyFragment fragment;

	AvatarPickListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChoose(int index) {
		if (index == 0) {
			ImageCropper.takePhoto(fragment.getActivity());
		} else {
			ImageCropper.pickPhoto(fragment.getActivity());
		}
	}
}
