/*
 * Opens GoodDetailActivity for the tapped search result, passing the goods item and the current
 * query type.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.bean.Goods;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  private SearchActivity activity;

  SearchItemClickListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions count the header views, so with one header, position 3 maps to goodsList
    // index 2.
    Goods goods = this.activity.goodsList.get(position - this.activity.pullToRefreshListView.getRefreshableView().getHeaderViewsCount());
    Intent intent = new Intent(this.activity, GoodDetailActivity.class);
    intent.putExtra("goods", goods);
    intent.putExtra("type", this.activity.queryType);
    // The request code is 209 for query type 0 and 210 for any other type.
    this.activity.startActivityForResult(intent, this.activity.queryType == 0 ? 209 : 210);
  }
}
