package com.gardalix.barter.fragment;

import com.gardalix.barter.ChoiceDialog;
import com.gardalix.barter.crop.ImageCropper;

final class AvatarPickListener implements ChoiceDialog.OnChoiceListener {
	private MyFragment fragment;

	AvatarPickListener(MyFragment context) {
		this.fragment = context;
	}

	@Override
	public void onChoose(int index) {
		ImageCropper.getInstance();
		if (index == 0) {
			ImageCropper.getInstance();
			ImageCropper.takePhoto(fragment.getActivity());
		} else {
			ImageCropper.getInstance();
			ImageCropper.pickPhoto(fragment.getActivity());
		}
	}
}
