/*
 * Handles taps on the country list of CountryListActivity, reading that activity's mode and
 * forwarding fields. In select-code mode it returns the tapped country as the result and finishes.
 * Otherwise it opens ProvinceListActivity for a country that is not the last level. For the last
 * level it opens the class named by from, passing on country, from and label.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardalix.barter.bean.Address;

import java.util.ArrayList;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {

	CountryItemClickListener(CountryListActivity activity,
							 ArrayList<Address> addresses,
							 ListView listView) {
		this.activity = activity;
		this.addresses = addresses;
		this.listView = listView;
	}

	private CountryListActivity activity;
	private ArrayList<Address> addresses;
	private ListView listView;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views take list positions too, so they are subtracted before indexing. With one
		// header, position 1 is addresses[0]; a tap on the header row itself picks nothing.
		if (position < listView.getHeaderViewsCount()) {
			return;
		}
		Address country = addresses.get(position - listView.getHeaderViewsCount());


		if (!activity.selectCodeMode) {

			Intent intent = null;

			if (!country.isLast()) {
				intent  = new Intent(activity, ProvinceListActivity.class);
			}
			else {
				try {
					// from is treated as a fully qualified activity class name and loaded by
					// reflection. A failed lookup only prints the stack trace.
					intent = new Intent(activity, Class.forName(activity.from));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			intent.putExtra("country", country);
			intent.putExtra("from", activity.from);
			intent.putExtra("label", activity.label);
			activity.startActivity(intent);
		}
		else {
			Intent intent = new Intent();
			intent.putExtra("country", country);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
