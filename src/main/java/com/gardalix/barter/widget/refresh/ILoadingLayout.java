package com.gardalix.barter.widget.refresh;

/**
 * The labels of a pull-to-refresh view's header and footer.
 */
public interface ILoadingLayout {

	/** Sets the second line under the pull label, e.g. the time of the last update. */
	void setLastUpdatedLabel(CharSequence label);
}
