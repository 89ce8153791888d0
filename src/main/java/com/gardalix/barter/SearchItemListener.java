/*
 * Receives GoodsAdapter actions for SearchActivity's list. Each position argument indexes
 * goodsList directly, with no header offset, unlike SearchItemClickListener.
 */
package com.gardalix.barter;

import com.gardalix.barter.adapter.GoodsAdapter;

final class SearchItemListener
  implements GoodsAdapter.OnGoodsActionListener
{
  private SearchActivity activity;

  SearchItemListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onBuyClick(int position)
  {
    this.activity.goodsList.get(position);
  }

  @Override
  public final void onCollectionChanged(int position)
  {
    this.activity.goodsList.get(position);
  }

  @Override
  public final void onContactClick(int position)
  {
  }

  @Override
  public final void onMessageClick(int position)
  {
  }
}
