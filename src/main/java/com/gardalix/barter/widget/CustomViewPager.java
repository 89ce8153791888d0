/*
 * Adds only init, which callers invoke after inflation to set how many neighbouring pages stay
 * alive.
 */
package com.gardalix.barter.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's pager of the sell and buy lists.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the page beside the current one, so each list keeps what it loaded. */
	public void init() {
		// With the two lists, a limit of one keeps both pages in memory at all times.
		setOffscreenPageLimit(1);
	}
}
