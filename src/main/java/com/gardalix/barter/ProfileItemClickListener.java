/*
 * Opens goods detail for a tapped profile list row in the current tab.
 */
package com.gardalix.barter;

import android.view.View;
import android.widget.AdapterView;

final class ProfileItemClickListener implements AdapterView.OnItemClickListener{

	private ProfileActivity activity;
	
	ProfileItemClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count header views, so with one header position 3 becomes item 2; false is
		// passed here, while the buy path passes true.
		activity.openGoodsDetail(position - activity.pullRefreshList.getRefreshableView().getHeaderViewsCount(), false, activity.tabType);
	}

}
