/*
 * Moves on from the location list to the screen whose class name is held in the activity's from
 * field. It passes the shown address, split into country, province and district. When there is no
 * located province, it only shows a no-location toast.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardalix.barter.bean.Address;

final class CountryNextClickListener implements View.OnClickListener {

	private CountryListActivity activity;
	private TextView addressView;
	
	CountryNextClickListener(CountryListActivity activity, TextView addressView) {
		this.activity = activity;
		this.addressView = addressView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		try {
			// from must hold a full class name; if no such class is found, the stack trace is
			// printed and the click does nothing.
			intent = new Intent(activity, Class.forName(activity.from));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(intent != null){
			if(activity.hasLocation && activity.province.trim().length() != 0){
				String address = addressView.getText().toString();
				// Splits on single spaces, so "A B C" gives country A, province B and district C;
				// with fewer parts, the later extras are left out.
				String[] info = address.split(" ");
				if(info.length > 0) {
					Address country = new Address();
					country.setName(info[0]);
					intent.putExtra("country", country);
				}
				if(info.length >= 2) {
					Address province = new Address();
					province.setName(info[1]);
					intent.putExtra("province", province);
				}
				if(info.length >= 3) {
					Address district = new Address();
					district.setName(info[2]);
					intent.putExtra("district", district);
				}
				intent.putExtra("from", activity.from);
				intent.putExtra("label", activity.label);
				activity.startActivity(intent);
			}else{
				Toast.makeText(activity, R.string.no_location, Toast.LENGTH_LONG).show();
			}
		}
	}
}
