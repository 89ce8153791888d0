package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Applies one page of search results to the activity and clears the refresh, loading and alert
 * states.
 */
final class SearchPageHandler extends AsyncHttpResponseHandler
{
  private SearchActivity activity;

  SearchPageHandler(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
  {
    this.activity.pullToRefreshListView.onRefreshComplete();
    this.activity.loadingView.setVisibility(8);
    if (paramArrayOfByte == null)
      this.activity.alertWidget.showMessage(R.string.request_error, true);
    else
      this.activity.alertWidget.showMessage(new String(paramArrayOfByte), true);
  }

  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
  {
    HashMap localHashMap = com.renrelor.util.CommonUtils.parseGoodsPage(new String(paramArrayOfByte));
    // page_num and page_size must map to Integers, because a missing key makes the unboxing throw.
    this.activity.pageNum = ((Integer)localHashMap.get("page_num")).intValue();
    this.activity.pageSize = ((Integer)localHashMap.get("page_size")).intValue();
    ArrayList localArrayList = (ArrayList)localHashMap.get("items");
    // Page 1 replaces the whole list and stamps the last-updated label. Any later page is appended
    // at the end.
    if (this.activity.pageNum == 1)
    {
      this.activity.goodsList.clear();
      this.activity.goodsList.addAll(localArrayList);
      String str = this.activity.getString(2131427482) + BarterUtils.getNowRelativeTime();
      this.activity.pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
    }
    else
    {
      this.activity.goodsList.addAll(this.activity.goodsList.size(), localArrayList);
    }
    // pageNum ends one past the page just received. For example, a reply for page 3 leaves pageNum
    // at 4 for the next load.
    this.activity.pageNum = (1 + this.activity.pageNum);
    this.activity.currentAdapter.notifyDataSetChanged();
    this.activity.pullToRefreshListView.onRefreshComplete();
    this.activity.alertWidget.hide();
    this.activity.loadingView.setVisibility(8);
  }
}
