/*
 * When the share dialog is confirmed, builds a ShareContent from the goods at the row's position
 * and broadcasts it with the share action. The content holds the description, the first image if
 * there is one, the title, the detail page link and the type.
 */
package com.gardalix.barter.adapter;

import android.content.Intent;

import com.gardalix.barter.BottomActionDialog;
import com.gardalix.barter.bean.ShareContent;
import com.gardalix.barter.http.CxInterface;

final class ShareClickListener implements BottomActionDialog.ConfirmCallback {
	
	private GoodsItemClickListener item;
	
	ShareClickListener(GoodsItemClickListener item) {
		this.item = item;
	}

	@Override
	public void onConfirm() {
		ShareContent content = new ShareContent();
		content.setContent(item.goodsAdapter.goodsList.get(item.position).getDesc());
		// A null or empty image list leaves the image unset.
		if (item.goodsAdapter.goodsList.get(item.position).getImage_url_list() != null
				&& item.goodsAdapter.goodsList.get(item.position).getImage_url_list().length>0) {
			content.setImage(item.goodsAdapter.goodsList.get(item.position).getImage_url_list()[0]);
		}
		
		content.setTitle(item.goodsAdapter.goodsList.get(item.position).getTitle());
		// The page path is the product detail page for type 0 and the buy detail page otherwise,
		// followed by ?data_id= and the product id, e.g. ?data_id=42.
		content.setUrl("http://203.0.113.1/if/"+
		(item.goodsAdapter.type==0?CxInterface.PRODUCT_DETAIL_PAGE.getSubUrl():CxInterface.BUY_DETAIL_PAGE.getSubUrl())
		+"?data_id=" + item.goodsAdapter.goodsList.get(item.position).getProductId());
		content.setType(item.goodsAdapter.type);
		Intent intent = new Intent("com.gardalix.barter.share");
		intent.putExtra("content", content);
		item.goodsAdapter.context.sendBroadcast(intent);
	}

}
