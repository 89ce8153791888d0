package com.gardalix.barter;

import com.gardalix.barter.adapter.GoodsAdapter;

/**
 * Buy and collection callbacks only index into goodsList, so an out-of-range position throws
 * IndexOutOfBoundsException. Contact and message clicks do nothing.
 */
final class SearchItemListener
  implements GoodsAdapter.OnGoodsActionListener
{
  private SearchActivity activity;

  SearchItemListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onBuyClick(int paramInt)
  {
    this.activity.goodsList.get(paramInt);
  }

  @Override
  public final void onCollectionChanged(int paramInt)
  {
    this.activity.goodsList.get(paramInt);
  }

  @Override
  public final void onContactClick(int paramInt)
  {
  }

  @Override
  public final void onMessageClick(int paramInt)
  {
  }
}
