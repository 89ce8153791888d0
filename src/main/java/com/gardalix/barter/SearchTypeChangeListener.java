/*
 * Switches SearchActivity between its two goods adapters and query types when the radio selection
 * changes.
 */
package com.gardalix.barter;

import android.widget.RadioGroup;

final class SearchTypeChangeListener
  implements RadioGroup.OnCheckedChangeListener
{
  private SearchActivity activity;

  SearchTypeChangeListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Clearing the list and resetting pageNum to 1 makes the next load start from the first page
    // for the new type.
    this.activity.goodsList.clear();
    this.activity.pageNum = 1;
    // Only this radio id selects goodsAdapter with queryType 0. Every other checked id gives
    // buyGoodsAdapter with queryType 1.
    if (checkedId == R.id.buyType)
    {
      this.activity.currentAdapter = this.activity.goodsAdapter;
      this.activity.queryType = 0;
    }
    else
    {
      this.activity.currentAdapter = this.activity.buyGoodsAdapter;
      this.activity.queryType = 1;
    }
    // Listeners are bound to the newly chosen adapter before the list view receives it.
    this.activity.bindAdapterListener();
    this.activity.pullToRefreshListView.setAdapter(this.activity.currentAdapter);
  }
}
