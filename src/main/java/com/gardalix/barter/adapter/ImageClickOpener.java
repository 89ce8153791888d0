/*
 * Opens PhotoViewActivity with all of a row's image URLs and the tapped index; GoodsAdapter sets
 * it as the click target of each multi-image strip.
 */
package com.gardalix.barter.adapter;

import android.content.Intent;

import com.gardalix.barter.IndexSelectedListener;
import com.gardalix.barter.PhotoViewActivity;

final class ImageClickOpener implements IndexSelectedListener {

	private GoodsAdapter goodsAdapter;
	
	private String[] imageUrls;
	
	ImageClickOpener(GoodsAdapter ga, String[] urls) {
		goodsAdapter = ga;
		imageUrls = urls;
	}
	
	@Override
	public void onIndexSelected(int position) {
		Intent imageIntent = new Intent(goodsAdapter.context, PhotoViewActivity.class);
		imageIntent.putExtra("images", imageUrls);
		// position is the index within imageUrls reported by GoodsImagesAdapter.
		imageIntent.putExtra("position", position);
		goodsAdapter.context.startActivity(imageIntent);
	}

}
