/*
 * Reply-count listener that ignores every count change it receives.
 */
package com.gardalix.barter;

import com.gardalix.barter.fragment.AppraiseListFragment;

/**
 * 无操作监听
 */
final class NoOpAppraiseListener implements AppraiseListFragment.ReplyCountListener {
	@Override
	public void onCountChanged(int count) {

	}
}
