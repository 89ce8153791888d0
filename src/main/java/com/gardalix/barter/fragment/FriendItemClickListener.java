/*
 * Opens the profile screen of a followed user when a row in the friend list is tapped.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.ProfileActivity;
import com.gardalix.barter.bean.User;

/**
 * 点击查看关注用户详情
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
	private FriendListFragment listFragment;

	FriendItemClickListener(FriendListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions include header rows, so the header count is subtracted to index users;
		// with one header, a tap at position 3 opens users entry 2.
		int headerViewsCount = this.listFragment.listView.getRefreshableView().getHeaderViewsCount();
		User user = this.listFragment.users.get(position - headerViewsCount);
        Intent intent =new Intent(this.listFragment.getActivity(),ProfileActivity.class);
        intent.putExtra("user_id", user.getUser_id());
        this.listFragment.getActivity().startActivity(intent);
	}
}
