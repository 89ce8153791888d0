/*
 * Opens the trade detail screen for a tapped row of the appraisal list.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.TradeDetailActivity;

final class AppraiseItemClickListener implements AdapterView.OnItemClickListener {
	private AppraiseListFragment fragment;

	AppraiseItemClickListener(AppraiseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), TradeDetailActivity.class);
		// List positions count header rows, so these are subtracted to index orders: with one
		// header, position 3 maps to orders.get(2).
		intent.putExtra("order_id",
				fragment.orders.get(
						position - fragment.listView.getRefreshableView().getHeaderViewsCount())
						.getOrder_id());
		fragment.getActivity().startActivity(intent);
	}
}
