/*
 * Single-choice list of the labels in the neighbour_filters string array, with a check mark on the
 * row at selectedIndex. Row taps go through TextItemClickListener, which moves the mark and
 * reports the position to the PositionSelectionListener. A PositionClickListener is also attached
 * as the ListView's item-click listener; it forwards a position without moving the mark.
 * setListener must be called before any tap reaches either handler.
 */
package com.gardalix.barter.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.R;

public class FilterView0 extends LinearLayout {

	final class ItemTextAdapter extends BaseAdapter {

		/**
		 * Lets TextItemClickListener write selectedIndex and reach the listener on the enclosing
		 * view.
		 */
		final FilterView0 filterView = FilterView0.this;

		@Override
		public final int getCount() {
			return items.length;
		}

		@Override
		public final Object getItem(int position) {
			return items[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so every redraw
			// rebuilds the row and its listener.
			View view = LayoutInflater.from(context).inflate(R.layout.item_filter_text_simple, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_label);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_check);

			tv.setText(items[position]);

			// Only the row whose position equals selectedIndex shows the check; if selectedIndex
			// is outside the array, no row is checked.
			if (position == selectedIndex) {
				iv.setVisibility(VISIBLE);
			} else {
				iv.setVisibility(GONE);
			}
			view.setOnClickListener(new TextItemClickListener(this, position));
			return view;
		}
	}

	private Context context;
	private View rootView;
	private ListView listView;
	private String[] items;

	/**
	 * Starts at 0, so the first label is checked until a tap or setSelectedIndex changes it.
	 */
	int selectedIndex = 0;

	/**
	 * Only stores the index; the mark moves when the list next draws its rows.
	 */
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	PositionSelectionListener listener;

	public final void setListener(PositionSelectionListener listener) {
		this.listener = listener;
	}
	public FilterView0(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_neighbour_filter_0, null);
		listView = (ListView) rootView.findViewById(R.id.lv_labels);
		// Must be loaded before the adapter is attached, because getCount and getView read items.
		items = getResources().getStringArray(R.array.neighbour_filters);
		listView.setAdapter(new ItemTextAdapter());
		listView.setOnItemClickListener(new PositionClickListener(this));
		addView(rootView);
	}
	public interface PositionSelectionListener {
		/**
		 * 当选择一个标签时回调次方法
		 * @param position
		 */
		public abstract void onPositionSelected(int position);
	}

}
