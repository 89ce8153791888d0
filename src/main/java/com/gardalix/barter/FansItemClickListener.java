/*
 * Opens the profile of a tapped fan by mapping the list row back into the activity's fan list and
 * passing that fan's follow_user_id to ProfileActivity.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.bean.Fans;

final class FansItemClickListener implements AdapterView.OnItemClickListener {

	private FansListActivity fansListActivity;

	FansItemClickListener(FansListActivity fansListActivity) {
		this.fansListActivity = fansListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The ListView position counts header rows, so they are subtracted first; with one header,
		// position 1 maps to fansList index 0.
		Fans fans = fansListActivity.fansList
				.get(position
						- fansListActivity.refreshList.getRefreshableView()
								.getHeaderViewsCount());
		Intent intent = new Intent(fansListActivity, ProfileActivity.class);
		intent.putExtra("user_id", fans.getFollow_user_id());
		fansListActivity.startActivity(intent);
	}
}
