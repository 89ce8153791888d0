/*
 * On long press, shows the user's name in a toast and asks for confirmation to unfollow them;
 * confirming hands the fragment and the user to UnfollowConfirmListener.
 */
package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gardalix.barter.ConfirmDialog;
import com.gardalix.barter.bean.User;

/**
 * 取消关注
 */
final class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private FriendListFragment listFragment;

	FriendItemLongClickListener(FriendListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(listFragment.getActivity(), this.listFragment.users.get(position).getUser_name(), Toast.LENGTH_SHORT).show();
		FriendListFragment fragment = this.listFragment;
		User user = this.listFragment.users.get(position);
		String message = "取消关注" + user.getUser_name() + "吗？";
		ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(), message);
		dialog.setCallback(new UnfollowConfirmListener(fragment, user));
		dialog.show();
		// Returning true consumes the long press, so no regular click follows it.
		return true;
	}
}
