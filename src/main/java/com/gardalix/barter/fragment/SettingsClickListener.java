/*
 * Opens SettingsActivity from MyFragment's settings button. It is attached separately from
 * MyFragment.onClick, so no login is needed.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;
import android.view.View;

import com.gardalix.barter.SettingsActivity;

final class SettingsClickListener implements View.OnClickListener {
	private MyFragment fragment;

	SettingsClickListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
		fragment.startActivity(intent);
	}
}
