/*
 * Shows entry rows for fans, latest replies, your own messages and system messages, each with a
 * red unread badge. The counts live in the about_unread SharedPreferences; refreshBadges reads
 * them, shows each badge only above 0 and caps the label at "99+". A tap may zero a stored count,
 * then redraws the badges, broadcasts the new total on refresh_tab_unread and opens the list
 * screen. Every row except system messages needs a login first. A receiver on that same action is
 * registered with each new view and unregistered in onDestroyView.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.FansListActivity;
import com.gardalix.barter.LatestReplyListActivity;
import com.gardalix.barter.LoginActivity;
import com.gardalix.barter.MyMessageListActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.SystemMessageListActivity;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;
import com.dalvirio.BadgeView;

import io.rong.imkit.RongIM;

/**
 * 显示粉丝、最新回复、我的消息和系统消息的入口及未读数
 */
public class NotificationFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Holds reply_count, system_count and fans_count. It is set in onCreateView, so refreshBadges
	 * and onClick need the view to exist first.
	 */
	private SharedPreferences prefs;

	private View fansRow;
	private View replyRow;
	private View myMessagesRow;
	private View systemMessagesRow;
	/**
	 * Created lazily in refreshBadges and then reused, so each row keeps one badge object across
	 * calls.
	 */
	private BadgeView fansBadge;
	private BadgeView replyBadge;
	private BadgeView systemBadge;
	private BroadcastReceiver refreshReceiver;

	public final void refreshBadges() {

		// All three counts are read on every call, and a missing key counts as 0.
		int reply_count = prefs.getInt("reply_count", 0);
		int system_count = prefs.getInt("system_count", 0);
		int fans_count = prefs.getInt("fans_count", 0);

		if (fansBadge == null) {
			fansBadge = new BadgeView(getActivity(), rootView.findViewById(R.id.textview_fans_unread));
		}
		// Counts over 99 show as "99+": 150 shows "99+", while 42 shows "42".
		fansBadge.setText(fans_count > 99 ? "99+" : String.valueOf(fans_count));
		fansBadge.setBackgroundResource(R.drawable.unread_bg);
		fansBadge.setTextSize(10);
		fansBadge.setGravity(Gravity.CENTER);
		fansBadge.setBackgroundResource(R.drawable.circle_red_background_white_stroke);
		// A count of 0 or less hides the badge.
		if (fans_count > 0) {
			fansBadge.show();
		} else {
			fansBadge.hide();
		}

		if (replyBadge == null) {
			replyBadge = new BadgeView(getActivity(), rootView.findViewById(R.id.textview_reply_unread));
		}
		replyBadge.setText(reply_count > 99 ? "99+" : String.valueOf(reply_count));
		replyBadge.setBackgroundResource(R.drawable.unread_bg);
		replyBadge.setTextSize(10);
		replyBadge.setGravity(Gravity.CENTER);
		replyBadge.setBackgroundResource(R.drawable.circle_red_background_white_stroke);
		if (reply_count > 0) {
			replyBadge.show();
		} else {
			replyBadge.hide();
		}

		if (systemBadge == null) {
			systemBadge = new BadgeView(getActivity(), rootView.findViewById(R.id.textview_system_count));
		}
		systemBadge.setText(system_count > 99 ? "99+" : String.valueOf(system_count));
		systemBadge.setBackgroundResource(R.drawable.unread_bg);
		systemBadge.setTextSize(10);
		systemBadge.setGravity(Gravity.CENTER);
		systemBadge.setBackgroundResource(R.drawable.circle_red_background_white_stroke);
		if (system_count > 0) {
			systemBadge.show();
		} else {
			systemBadge.hide();
		}
	}

	@Override
	public void onClick(View v) {
		// One editor gathers the reset, so a single commit writes it.
		SharedPreferences.Editor editor = prefs.edit();
		Intent intent = null;

		UserDao session = new UserDao(getActivity());
		User user = session.getCurrentUser();
		switch (v.getId()) {
		case R.id.row_fans:
			// A tap while logged out goes to login and returns early, leaving counts, badges and
			// the broadcast untouched.
			if (user == null) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(loginIntent);
				return;
			}
			editor.putInt("fans_count", 0);
			intent = new Intent(getActivity(), FansListActivity.class);
			break;
		case R.id.row_latestreply:
			if (user == null) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(loginIntent);
				return;
			}
			editor.putInt("reply_count", 0);
			intent = new Intent(getActivity(), LatestReplyListActivity.class);
			break;
		// System messages open without a login check and reset no count.
		case R.id.row_systemmessage:
			intent = new Intent(getActivity(), SystemMessageListActivity.class);
			break;
		case R.id.row_mymessages:
			if (user == null) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(loginIntent);
				return;
			}
			editor.putInt("system_count", 0);
			intent = new Intent(getActivity(), MyMessageListActivity.class);
			break;
		}
		// Committed before the counts are read back, so the badges and the broadcast already see
		// the zero.
		editor.commit();

		// RongIM is asked only for a logged-in user; otherwise the IM count is 0.
		int imCount = user == null ? 0 : RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
		int fans_count = prefs.getInt("fans_count", 0);
		int reply_count = prefs.getInt("reply_count", 0);
		int system_count = prefs.getInt("system_count", 0);

		refreshBadges();

		Intent resetIntent = new Intent("com.gardalix.barter.refresh_tab_unread");
		// The total sums IM and the three stored counts; for example, IM 3, fans 0 after a reset,
		// replies 5 and system 2 give 10.
		resetIntent.putExtra("com.gardalix.barter.refresh_tab_unread", imCount + fans_count + reply_count
				+ system_count);

		// This fragment's own receiver listens on the same action, so it receives this broadcast
		// too.
		getActivity().sendBroadcast(resetIntent);

		// intent stays null for a view id that no case matches; the badges and the broadcast still
		// update.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notification, null);

		// Must be set before refreshBadges is called below, because it reads these preferences.
		prefs = getActivity().getSharedPreferences("com.gardalix.barter.about_unread", Context.MODE_PRIVATE);

		fansRow = rootView.findViewById(R.id.row_fans);
		replyRow = rootView.findViewById(R.id.row_latestreply);
		myMessagesRow = rootView.findViewById(R.id.row_mymessages);
		systemMessagesRow = rootView.findViewById(R.id.row_systemmessage);

		fansRow.setOnClickListener(this);
		replyRow.setOnClickListener(this);
		myMessagesRow.setOnClickListener(this);
		systemMessagesRow.setOnClickListener(this);

		// The badges show the stored counts as soon as the view exists.
		refreshBadges();

		refreshReceiver = new UnreadRefreshReceiver(this);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.gardalix.barter.refresh_tab_unread");
		BarterUtils.registerAppReceiver(getActivity(), refreshReceiver, mFilter);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, which runs again for each new view.
		getActivity().unregisterReceiver(refreshReceiver);
	}
}
