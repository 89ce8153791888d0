/*
 * Opens a bottom choice dialog on click; the CropChoiceListener passed to it reaches the adapter's
 * activity through this listener's owner field.
 */
package com.gardalix.barter;

import android.view.View;

final class PhotoPickerClickListener implements View.OnClickListener {
	final ReleaseImageBaseActivity.ImageGridAdapter owner;

	PhotoPickerClickListener(ReleaseImageBaseActivity.ImageGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		BottomChoiceDialog dialog = new BottomChoiceDialog(owner.activity, new CropChoiceListener(this));
		dialog.show();

	}
}
