/*
 * Opens PhotoViewActivity with a row's image URLs and a position extra; GoodsAdapter sets it as
 * the click target of a row with exactly one image.
 */
package com.gardalix.barter.adapter;

import android.content.Intent;
import android.view.View;

import com.gardalix.barter.PhotoViewActivity;

final class SingleImageClickListener implements View.OnClickListener {
	
	private GoodsAdapter goodsAdapter;
	
	private String[] imageUrls;
	
	private int position;

	SingleImageClickListener(GoodsAdapter ga, String[] images,int pos) {
		goodsAdapter = ga;
		imageUrls = images;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent popupImage = new Intent(goodsAdapter.context,
				PhotoViewActivity.class);
		popupImage.putExtra("images", imageUrls);
		// position holds the row's index in the goods list, as passed by GoodsAdapter.
		popupImage.putExtra("position", position);
		goodsAdapter.context.startActivity(popupImage);
	}

}
