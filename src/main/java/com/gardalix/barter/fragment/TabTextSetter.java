/*
 * Sets the text of one of HomeFragment's three header tabs: 0 is the category tab, 1 the price tab
 * and 2 the refresh tab; other indexes are ignored.
 */
package com.gardalix.barter.fragment;

public final class TabTextSetter {
	private HomeFragment fragment;

	TabTextSetter(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public final void setTabText(int index, String text) {
		switch (index) {
		case 0:
			fragment.categoryTab.setText(text);
			break;
		case 1:
			fragment.priceTab.setText(text);
			break;
		case 2:
			fragment.refreshTab.setText(text);
			break;

		default:
			break;
		}
	}
}
