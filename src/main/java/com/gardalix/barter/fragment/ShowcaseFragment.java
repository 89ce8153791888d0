/*
 * Shows one image from a list of image URLs and opens the full photo viewer when it is tapped. The
 * array and index are saved in onSaveInstanceState, so a fragment rebuilt through the no-argument
 * constructor can restore them in onCreateView.
 */
package com.gardalix.barter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardalix.barter.R;
import com.gardalix.barter.constant.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 展示详情Fragment
 * 
 */
public class ShowcaseFragment extends Fragment {
	String[] images;
	int position;

	public ShowcaseFragment() {
	}

	public ShowcaseFragment(String[] images, int position) {
		this.images = images;
		this.position = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_showcase, null);

		ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
		
		// A null images array, as after recreation through the no-argument constructor, is
		// restored from the saved state; position keeps its current value when none was saved.
		if (this.images == null) {
			this.images = savedInstanceState.getStringArray("images");
			this.position = savedInstanceState.getInt("position", this.position);
		}
		
		if (this.images != null) {
			ImageLoader.getInstance().displayImage(this.images[position], imageView, Const.OPTION_DEFAULT);
			imageView.setOnClickListener(new ShowcaseImageClickListener(this));
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("images", this.images);
		outState.putInt("position", this.position);
	}
}
