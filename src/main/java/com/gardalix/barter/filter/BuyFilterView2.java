/*
 * Sort picker panel with one list row per SortOrder value and a confirm button. The row equal to
 * sortOrder shows a check mark. Tapping a row only changes sortOrder and redraws the list, through
 * BuySortItemClickListener. Nothing is reported until confirm is pressed; then
 * BuyConfirmClickListener hands sortOrder to the SortSelectionListener. setSortListener must be
 * called before confirm is pressed, and setSortOrder moves the mark only when the rows are next
 * drawn.
 */
package com.gardalix.barter.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.R;

public class BuyFilterView2 extends LinearLayout {

	final class BuySortAdapter extends BaseAdapter {

		/**
		 * Gives the package-level row listener a way to reach the enclosing view and write its
		 * sortOrder.
		 */
		final BuyFilterView2 filterView = BuyFilterView2.this;

		@Override
		public final int getCount() {
			// The list has exactly one row per enum constant, in declaration order, so a row
			// position indexes SortOrder.values() directly.
			return SortOrder.values().length;
		}

		@Override
		public final Object getItem(int position) {
			return SortOrder.values()[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each redraw
			// rebuilds the row and its listener.
			View view = LayoutInflater.from(context).inflate(R.layout.item_filter_text_simple, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_label);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_check);

			tv.setText(SortOrder.values()[position].label);

			// Enum constants are singletons, so == matches the selected value exactly.
			if (SortOrder.values()[position] == sortOrder) {
				iv.setVisibility(VISIBLE);
			} else {
				iv.setVisibility(GONE);
			}
			// Each row gets its own listener bound to its position; the listener writes the
			// matching constant back into sortOrder.
			view.setOnClickListener(new BuySortItemClickListener(this, position));
			return view;
		}
	}

	private Context context;
	private View rootView;
	private ListView listView;
	private Button confirmButton;

	/**
	 * Starts at DEFAULT, so the first redraw checks the DEFAULT row.
	 */
	SortOrder sortOrder = SortOrder.DEFAULT;

	public BuyFilterView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated without a parent and then added as this LinearLayout's only
		// child.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_neighbour_filter_2, null);
		listView = (ListView) rootView.findViewById(R.id.lv_labels);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		addView(rootView);
		confirmButton.setOnClickListener(new BuyConfirmClickListener(this));
		listView.setAdapter(new BuySortAdapter());
	}

	public final void setSortListener(SortSelectionListener listener) {
		this.sortListener = listener;
	}

	/**
	 * Package-visible so BuyConfirmClickListener can read it. It stays null until setSortListener
	 * is called.
	 */
	SortSelectionListener sortListener;

	/**
	 * Only stores the value; the list is not told to redraw.
	 */
	public final void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}
	public interface SortSelectionListener {
		/**
		 * 当排序方式被选择时回调该方法
		 * @param sortOrder
		 * @see SortOrder
		 */
		public abstract void onSortSelected(SortOrder sortOrder);
	}

}
