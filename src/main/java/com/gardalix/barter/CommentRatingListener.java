/*
 * Turns the checked radio button of the seller-comment form into a numeric rating stored on the
 * activity.
 */
package com.gardalix.barter;

import android.widget.RadioGroup;

final class CommentRatingListener implements
		RadioGroup.OnCheckedChangeListener {

	private CommentSellerActivity activity;
	
	CommentRatingListener(CommentSellerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Best maps to 1, better to 2 and good to 3; any other id leaves the previous rating as it
		// was.
		switch(checkedId) {
			case R.id.rating_best:
				activity.rating = 1;
				break;
			case R.id.rating_better:
				activity.rating = 2;
				break;
			case R.id.rating_good:
				activity.rating = 3;
				break;
			default:
				break;
			}
	}

}
