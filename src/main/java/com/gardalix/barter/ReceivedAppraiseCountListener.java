/*
 * Writes the received-comments count from an appraise list fragment into the second tab's label.
 * For example, count 5 gives "获得评论 5".
 */
package com.gardalix.barter;

import com.gardalix.barter.fragment.AppraiseListFragment;

final class ReceivedAppraiseCountListener implements AppraiseListFragment.ReplyCountListener {

	private AppraiseListActivity activity;
	
	ReceivedAppraiseCountListener(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int count) {
		activity.secondTabButton.setText("获得评论 " + count);
	}

}
