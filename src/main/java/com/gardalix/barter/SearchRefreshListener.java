package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * A pull-down refresh calls loadSearchResults(true). Loading more calls loadSearchResults(false).
 */
final class SearchRefreshListener
  implements PullToRefreshBase.PullRefreshListener<ListView>
{
  private SearchActivity activity;

  SearchRefreshListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onLoadMore()
  {
    this.activity.loadSearchResults(false);
  }

  @Override
  public final void onRefresh()
  {
    this.activity.loadSearchResults(true);
  }
}
