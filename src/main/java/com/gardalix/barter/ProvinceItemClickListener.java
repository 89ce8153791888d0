/*
 * Handles a province tap. A province that is not the last level opens the district list. A
 * last-level province opens the screen whose class name is held in the activity's from field.
 * Either way the country, province, from and label values are forwarded.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.gardalix.barter.bean.Address;

import java.util.ArrayList;

/**
 * 省级点击事件
 */
final class ProvinceItemClickListener implements OnItemClickListener {

	private ProvinceListActivity activity;
	private ArrayList<Address> addresses;
	private ListView listView;
	private Address country;
	
	ProvinceItemClickListener(ProvinceListActivity activity, ArrayList<Address> addresses, ListView listView, Address country) {
		this.activity = activity;
		this.addresses = addresses;
		this.listView = listView;
		this.country = country;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views shift positions, so the header count is subtracted before indexing into
		// addresses.
		int index = position - listView.getHeaderViewsCount();
		Address province = addresses.get(index);
		Intent intent = null;
		// isLast marks the final address level; only then is the target class loaded by name.
		if (!province.isLast()) {
			// 非最后级别，进入市级别界面
			intent = new Intent(activity, DistrictListActivity.class);
		} else {
			try {
				// 最后级别，跳入下一页面
				intent = new Intent(activity, Class.forName(activity.from));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		intent.putExtra("country", country);
		intent.putExtra("province", province);
		intent.putExtra("from", activity.from);
		intent.putExtra("label", activity.label);
		activity.startActivity(intent);
	}

}
