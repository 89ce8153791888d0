/*
 * Wraps a ListView in the pull-to-refresh base and tells the base when a pull may start: downward
 * only at the list's top, upward only at its bottom. A list with no adapter, or an empty one, is
 * ready both ways.
 */
package com.gardalix.barter.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its top and loads more when pulled up at its
 * bottom. An empty view set on the list is shown in the list's place.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				// A view takes only one parent, so it is detached first; adding it while it is
				// attached elsewhere would throw.
				if (emptyView.getParent() instanceof ViewGroup) {
					((ViewGroup) emptyView.getParent()).removeView(emptyView);
				}
				// The empty view fills the wrapper around the list, so it shows in the list's
				// place once super hides the list.
				refreshableViewWrapper.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				super.setEmptyView(emptyView);
			}
		};
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		View first = list.getChildAt(0);
		// When the first visible row's top is at or below the top padding, none of that row is
		// scrolled off; a top of -5 with padding 0 is not ready.
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		int lastVisible = list.getLastVisiblePosition();
		// getChildAt counts visible rows only, so the index is relative to the first visible one:
		// first 10 and last 14 give child 4.
		View last = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
		return lastVisible == list.getCount() - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public final void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
