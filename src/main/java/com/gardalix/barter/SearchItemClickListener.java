package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardalix.barter.bean.Goods;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  private SearchActivity activity;

  SearchItemClickListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The click position includes list header views, so they are subtracted. With one header,
    // position 1 is goodsList item 0.
    Goods localGoods = (Goods)this.activity.goodsList.get(paramInt - ((ListView)this.activity.pullToRefreshListView.getRefreshableView()).getHeaderViewsCount());
    Intent localIntent = new Intent(this.activity, GoodDetailActivity.class);
    localIntent.putExtra("goods", localGoods);
    localIntent.putExtra("type", this.activity.queryType);
    SearchActivity localSearchActivity = this.activity;
    // Request code 209 is used for queryType 0 and 210 otherwise, so returning results can be told
    // apart by type.
    localSearchActivity.startActivityForResult(localIntent, this.activity.queryType == 0 ? 209 : 210);
  }
}
