/*
 * Maps pull gestures on the results list to SearchActivity.loadSearchResults: pulling down passes
 * true, as the filters and the search key do, and pulling up passes false.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class SearchRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  private SearchActivity activity;

  SearchRefreshListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPullUpToRefresh()
  {
    this.activity.loadSearchResults(false);
  }

  @Override
  public final void onPullDownToRefresh()
  {
    this.activity.loadSearchResults(true);
  }
}
