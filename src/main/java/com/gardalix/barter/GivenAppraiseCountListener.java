/*
 * Receives the given-comments count from an appraise list fragment and writes it into the first
 * tab's label on AppraiseListActivity.
 */
package com.gardalix.barter;

import com.gardalix.barter.fragment.AppraiseListFragment;

final class GivenAppraiseCountListener implements AppraiseListFragment.ReplyCountListener {

	private AppraiseListActivity activity;

	GivenAppraiseCountListener(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCountChanged(int newCount) {

		// Keeps the first tab's label in step with the count, e.g. "评论别人 3".
		activity.firstTabButton.setText("评论别人 " + newCount);
	}
}
