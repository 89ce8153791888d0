/*
 * Pull-to-refresh listener for the profile list: pulling down reloads the goods list.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class ProfileRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private ProfileActivity activity;
	
	ProfileRefreshListener(ProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh() {
		activity.loadGoodsList();
	}

	/**
	 * Pulling up starts no load.
	 */
	@Override
	public void onPullUpToRefresh() {
		
	}

}
