package com.gardalix.barter.widget.refresh;

import android.view.View;

/**
 * Holds the listener that some screens pass to a pull-to-refresh view under the names
 * onPullDown/onPullUp or onRefresh/onLoadMore.
 */
public final class PullRefreshBase {

	private PullRefreshBase() {
	}

	/**
	 * A pull down calls onPullDown, which by default calls onRefresh; a pull up calls onPullUp,
	 * which by default calls onLoadMore.
	 */
	public interface PullRefreshListener<V extends View> extends PullToRefreshBase.PullRefreshListener<V> {

		default void onPullDown() {
			onRefresh();
		}

		default void onPullUp() {
			onLoadMore();
		}

		@Override
		default void onPullDownRefresh() {
			onPullDown();
		}

		@Override
		default void onPullUpLoadMore() {
			onPullUp();
		}
	}
}
