/*
 * Keeps the search screen's results in step with goods edits broadcast elsewhere, by replacing one
 * entry or reloading everything. Unlike the profile and focus receivers, it never checks the
 * intent action, so any broadcast it is registered for runs this logic. goodsAdapter,
 * buyGoodsAdapter and currentAdapter must all be non-null when a matching update arrives.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.Goods;

/**
 * If the broadcast carries goods, the matching entry is replaced in place. Without a goods extra,
 * the search results are reloaded with loadSearchResults(true).
 */
final class SearchGoodsUpdateReceiver extends BroadcastReceiver
{
  /**
   * Set once; the receiver edits its goodsList and notifies its adapters directly.
   */
  private SearchActivity activity;

  SearchGoodsUpdateReceiver(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    Goods goods = (Goods)intent.getSerializableExtra("goods");
    if (goods != null)
    {
      // Linear scan by index, comparing product ids only.
      for (int i = 0; i < this.activity.goodsList.size(); i++)
      {
        // Entries match on product id only. Only the first match is replaced, and an unmatched
        // update is ignored without a reload.
        if (this.activity.goodsList.get(i).getProductId() == goods.getProductId())
        {
          this.activity.goodsList.remove(i);
          // Removing and then adding at the same index keeps the result order unchanged.
          this.activity.goodsList.add(i, goods);
          // All three adapters are notified, since currentAdapter is set to either goodsAdapter or
          // buyGoodsAdapter.
          this.activity.goodsAdapter.notifyDataSetChanged();
          this.activity.buyGoodsAdapter.notifyDataSetChanged();
          this.activity.currentAdapter.notifyDataSetChanged();
          return;
        }
      }
      return;
    }
    // Reached only when the broadcast has no goods extra; the true argument is passed on unchanged
    // to SearchActivity.
    this.activity.loadSearchResults(true);
  }
}
