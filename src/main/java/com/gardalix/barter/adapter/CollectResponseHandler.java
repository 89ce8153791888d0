/*
 * Applies the server's reply to a collect or uncollect request started from a goods row. On
 * success it flips the row's collection flag, moves its collection count by one, calls the
 * adapter's listener and redraws the list, broadcasts the changed goods for the home list of the
 * matching type, and plays an animation on the tapped view. On failure it only shows a toast. It
 * reads the goods at the position captured at click time, so that index must still be valid when
 * the reply arrives.
 */
package com.gardalix.barter.adapter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Goods;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class CollectResponseHandler extends AsyncHttpResponseHandler {

	private GoodsAdapter goodsAdapter;
	
	private int position;
	
	/**
	 * The flag as it was at click time; this value, not the current flag, decides whether the
	 * count rises or falls.
	 */
	private int previousCollectFlag;
	
	private View view;
	
	CollectResponseHandler(GoodsAdapter ga, int pos,int flag, View v) {
		goodsAdapter = ga;
		position = pos;
		previousCollectFlag = flag;
		view = v;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  byte[] responseBody, Throwable error) {
		Toast.makeText(goodsAdapter.context, "操作失败", Toast.LENGTH_LONG).show();
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
    	/**直接修改列表中的数据*/
    	Goods goods = goodsAdapter.goodsList.get(position);
    	// A flag of 0 becomes 1, and any other value becomes 0.
    	int newStatus = goods.getCollection_flag() == 0 ? 1 : 0;
    	goods.setCollection_flag(newStatus);
    	// Example: the flag was 0 at click time and the count was 5, so the count becomes 6; a
    	// nonzero flag would make it 4.
    	int delta = previousCollectFlag == 0 ? 1 : -1;
    	goods.setCollection_num(goods.getCollection_num() + delta);
    	
    	// Has no null check: the collect button is only wired by GoodsAdapter while listener is
    	// set.
    	goodsAdapter.listener.onCollectionChanged(position);
    	/**更改收藏状态*/
    	goodsAdapter.notifyDataSetChanged();
    	
    	/**发送广播更新主页列表中的数据*/
    	Intent intent = new Intent(goodsAdapter.type==0?"com.gardalix.barter.home.refresh_sell":"com.gardalix.barter.home.refresh_buy");
    	// The action chosen above depends on the adapter type: 0 gives the sell refresh action,
    	// and any other value gives the buy refresh action. Receivers get the updated goods as the
    	// goods extra.
    	intent.putExtra("goods", goods);
    	goodsAdapter.context.sendBroadcast(intent);
    	
    	/**播放动画*/
    	Animation mAnimation = AnimationUtils.loadAnimation(goodsAdapter.context, R.anim.small_to_big);
    	// view is the collect button that was tapped, passed in by GoodsItemClickListener.
    	view.startAnimation(mAnimation);
    }
}
