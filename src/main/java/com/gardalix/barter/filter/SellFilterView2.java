/*
 * Sort and filter panel: a list of SortOrder rows with a check mark on sortOrder, and a footer
 * holding three checkboxes and a radio group of time ranges. Row taps go to
 * SellSortItemClickListener, which also shows or hides the footer. Radio changes go to
 * RadioCheckedListener, which keeps checkedCode in step. Confirm goes to ConfirmClickListener,
 * which reports all current values to the FilterChangeListener. setFilter pushes a saved state
 * back into the views, and must run after construction because it uses the footer widgets.
 */
package com.gardalix.barter.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.widget.FlowRadioGroup;

import java.util.ArrayList;

public class SellFilterView2 extends LinearLayout {

	final class SellSortAdapter extends BaseAdapter {

		/**
		 * Lets SellSortItemClickListener change sortOrder and reach the footer widgets of the
		 * enclosing view.
		 */
		final SellFilterView2 filterView = SellFilterView2.this;

		@Override
		public final int getCount() {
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
			// A new row is inflated on every call, with convertView ignored, so each redraw
			// rebuilds the row and its listener.
			View view = LayoutInflater.from(context).inflate(R.layout.item_filter_text_simple, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_label);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_check);

			tv.setText(SortOrder.values()[position].label);

			// equals on enum constants behaves the same as ==, so exactly one row is checked.
			if (SortOrder.values()[position].equals(sortOrder)) {
				iv.setVisibility(VISIBLE);
			} else {
				iv.setVisibility(GONE);
			}
			view.setOnClickListener(new SellSortItemClickListener(this, position));
			return view;
		}
	}

	private Context context;
	private View rootView;
	private ListView listView;
	private Button confirmButton;

	/**
	 * Starts at DEFAULT, although the footer is not hidden until setFilter or a row tap sets its
	 * visibility.
	 */
	SortOrder sortOrder = SortOrder.DEFAULT;

	public interface FilterChangeListener {
		public abstract void onFilterChanged(SortOrder sortOrder, boolean checked0, boolean checked1, boolean checked2, int checkedCode);
	}

	/**
	 * Package-visible so ConfirmClickListener can call it. It stays null until setListener runs.
	 */
	FilterChangeListener listener;

	public final void setListener(FilterChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置排序方式和筛选条件
	 */
	public final void setFilter(SortOrder sortOrder, boolean saling, boolean reselling, boolean facilitated, int checkedCode) {
		this.sortOrder = sortOrder;
		// Stored directly as well as through the radio group, so a code that none of the cases
		// below matches is still kept and reported on confirm.
		this.checkedCode = checkedCode;
		checkBox0.setChecked(saling);
		checkBox1.setChecked(reselling);
		checkBox2.setChecked(facilitated);

		// Checking a button also fires RadioCheckedListener, which writes the same code back into
		// checkedCode.
		switch (checkedCode) {
		case -1:
			radioGroup.check(R.id.opt_all);
			break;
		case 0:
			radioGroup.check(R.id.opt_one_day);
			break;
		case 7:
			radioGroup.check(R.id.opt_one_week);
			break;
		case 9:
			radioGroup.check(R.id.opt_half_year);
			break;
		case 10:
			radioGroup.check(R.id.opt_one_year);
			break;
		default:
			break;
		}

		// Each code 0, 1 or 2 in selectedCodes ticks the matching box in addition to the booleans
		// above; no code here unticks a box.
		for (int code : selectedCodes) {
			switch (code) {
			case 0:
				checkBox0.setChecked(true);
				break;
			case 1:
				checkBox1.setChecked(true);
				break;
			case 2:
				checkBox2.setChecked(true);
				break;
			default:
				break;
			}
		}

		// The footer only applies to a chosen order, so it is hidden for DEFAULT.
		if (this.sortOrder == SortOrder.DEFAULT) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds checkbox indexes that setFilter applies; it starts empty.
	 */
	private ArrayList<Integer> selectedCodes = new ArrayList<Integer>();
	CheckBox checkBox0;
	CheckBox checkBox1;
	CheckBox checkBox2;
	FlowRadioGroup radioGroup;
	View footerView;

	public SellFilterView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_neighbour_filter_2, null);
		listView = (ListView) rootView.findViewById(R.id.lv_labels);
		// The footer is inflated separately and added to the list, so it scrolls below the sort
		// rows.
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_neighbour_sell_filter_footer, null);
		radioGroup = (FlowRadioGroup) footerView.findViewById(R.id.rg_options);
		checkBox0 = (CheckBox) footerView.findViewById(R.id.cb_filter_0);
		checkBox1 = (CheckBox) footerView.findViewById(R.id.cb_filter_1);
		checkBox2 = (CheckBox) footerView.findViewById(R.id.cb_filter_2);
		// Added before setAdapter, which older ListView versions require for footers.
		listView.addFooterView(footerView);
		radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		addView(rootView);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		listView.setAdapter(new SellSortAdapter());
	}

	/**
	 * Starts at -1, the code opt_all maps to, until a radio button or setFilter changes it.
	 */
	int checkedCode = -1;

}
