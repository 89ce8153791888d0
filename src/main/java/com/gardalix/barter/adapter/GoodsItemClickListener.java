/*
 * One click handler per bound goods row, routed by the clicked view's id. Collect and purchase
 * need a logged-in user, otherwise LoginActivity opens. Collect also refuses the user's own goods
 * and then sends the collect request, whose reply CollectResponseHandler applies. Purchase opens
 * GoodDetailActivity, share opens a BottomActionDialog whose confirm goes to ShareClickListener,
 * message and comment pass to the adapter's listener, and the avatar opens ProfileActivity.
 */
package com.gardalix.barter.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardalix.barter.BottomActionDialog;
import com.gardalix.barter.GoodDetailActivity;
import com.gardalix.barter.LoginActivity;
import com.gardalix.barter.ProfileActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class GoodsItemClickListener implements View.OnClickListener {
	
	/**
	 * Package-visible so that ShareClickListener can read the adapter and position.
	 */
	final GoodsAdapter goodsAdapter;
	
	final int position;
	
	/**
	 * Captured at bind time; used only for the owner check and the collection flag. The other
	 * branches reread goodsList at position.
	 */
	private Goods goods;
	
	GoodsItemClickListener(GoodsAdapter ga, int pos,Goods goods) {
		this.goodsAdapter = ga;
		this.position = pos;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// The user is read from the local store on every click. Null sends the collect and
		// purchase branches to login.
		UserDao userDao=new UserDao(goodsAdapter.context);
		User user=userDao.getCurrentUser();
		switch (v.getId()) {
		case R.id.ll_fave:
			if(user==null){
				Intent loginActivity = new Intent(goodsAdapter.context, LoginActivity.class);
				goodsAdapter.context.startActivity(loginActivity);
			}else if(user.getUser_id()==goods.getUser_id()){
				Toast.makeText(goodsAdapter.context, "不能收藏自己发布的信息", Toast.LENGTH_SHORT).show();
			}else{
				/**收藏或取消收藏*/
				int collectionFlag = goods.getCollection_flag();
				HttpProxy proxy = new HttpProxy();
				RequestParams params = new RequestParams();
				User currentUser = new UserDao(goodsAdapter.context).getCurrentUser();
				if (currentUser != null) {
					params.put("user_id", currentUser.getUser_id());
				}
				params.put("collect_type", goodsAdapter.type);
				params.put("object_id", goodsAdapter.goodsList.get(position).getProductId());
				// 0 when the flag is 0, and 1 for any other flag. The same flag goes to the
				// handler, so the count moves in the matching direction.
				params.put("op_type", collectionFlag == 0 ? 0 : 1);
				proxy.request(goodsAdapter.context, CxInterface.COLLECT, params,
						new CollectResponseHandler(goodsAdapter, position, collectionFlag, v));
			}
			break;
		case R.id.ll_purchase:/**购买*/
			if(user==null){
				Intent loginActivity = new Intent(goodsAdapter.context, LoginActivity.class);
				goodsAdapter.context.startActivity(loginActivity);
			}else{
				Goods detailGoods = goodsAdapter.goodsList.get(position);
				Intent detailIntent = new Intent(goodsAdapter.context, GoodDetailActivity.class);
				detailIntent.putExtra("goods", detailGoods);
				detailIntent.putExtra("type", goodsAdapter.type);
				detailIntent.putExtra("isShowInputBar", true);
				goodsAdapter.context.startActivity(detailIntent);
			}
			break;
		case R.id.ll_msg://私信
			goodsAdapter.listener.onContactClick(position);
			break;
		case R.id.ll_share://分享
			// The dialog's confirm callback builds and broadcasts the share content for this row.
			BottomActionDialog dialog = new BottomActionDialog(goodsAdapter.context,new ShareClickListener(this));
			dialog.show();
			break;
		case R.id.ll_comment://联系
			goodsAdapter.listener.onMessageClick(position);
			break;
		// This branch works without a logged-in user.
		case R.id.iv_avator:
			// 跳转至用户详情
			Intent intent = new Intent(goodsAdapter.context, ProfileActivity.class);
			intent.putExtra("user_id", goodsAdapter.goodsList.get(position).getUser_id());
			goodsAdapter.context.startActivity(intent);
			break;
		default:
			break;
		}
		
	}

}
