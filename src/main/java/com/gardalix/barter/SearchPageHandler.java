/*
 * Applies one page of search results to SearchActivity: the first page replaces goodsList, later
 * pages are appended, and pageNum then points at the next page to request. On both success and
 * failure the pull-to-refresh spinner and the loading view are cleared. A failure shows the
 * server's body or a generic error.
 */
package com.gardalix.barter;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class SearchPageHandler extends AsyncHttpResponseHandler
{
  private SearchActivity activity;

  SearchPageHandler(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.activity.pullToRefreshListView.onRefreshComplete();
    this.activity.loadingView.setVisibility(View.GONE);
    if (responseBody == null)
      this.activity.alertWidget.show(R.string.request_error, true);
    else
      this.activity.alertWidget.show(new String(responseBody), true);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    HashMap page = com.renrelor.util.CommonUtils.parseGoodsPage(new String(responseBody));
    // pageNum and pageSize are taken from the response, not from the request that was sent.
    this.activity.pageNum = ((Integer)page.get("page_num")).intValue();
    this.activity.pageSize = ((Integer)page.get("page_size")).intValue();
    ArrayList items = (ArrayList)page.get("items");
    if (this.activity.pageNum == 1)
    {
      this.activity.goodsList.clear();
      this.activity.goodsList.addAll(items);
      String label = this.activity.getString(R.string.pre_refresh_update) + BarterUtils.getNowRelativeTime();
      // Only a first-page load updates the last-updated label.
      this.activity.pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }
    else
    {
      this.activity.goodsList.addAll(this.activity.goodsList.size(), items);
    }
    // Example: a reply with page_num 3 appends its items and leaves pageNum at 4.
    this.activity.pageNum = (1 + this.activity.pageNum);
    this.activity.currentAdapter.notifyDataSetChanged();
    this.activity.pullToRefreshListView.onRefreshComplete();
    this.activity.alertWidget.hide();
    this.activity.loadingView.setVisibility(View.GONE);
  }
}
