package com.gardalix.barter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.R;

/**
 * 首次运行的导航页面
 *
 */
public class GuiderFragment extends Fragment{
	private int position;
	
	public GuiderFragment() {
		super();
	}
	
	public GuiderFragment(int position) {
		super();
		this.position = position;
		// Kept in the arguments, which a fragment recreated by the system gets back.
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads position back from the arguments. This also covers an instance the system rebuilt
		// through the no-argument constructor, where the field itself would still be 0.
		this.position = getArguments().getInt("position");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.page_guide, null);
		ImageView image = (ImageView)rootView.findViewById(R.id.image);
		String url = "drawable://" + position;
		ImageLoader imageLoader = ImageLoader.getInstance();
		// With null display options and a null listener, the loader falls back to its default
		// options and reports to no listener.
		imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(image), null, null);
		return rootView;
	}
	
}
