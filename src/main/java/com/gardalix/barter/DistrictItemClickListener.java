/*
 * Handles a tap on a district row by opening the activity whose class name the
 * DistrictListActivity holds in fromActivity. The new activity receives the country and province
 * passed to this listener and the chosen district. It also receives the activity's label key.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardalix.barter.bean.Address;

import java.util.ArrayList;

/**
 * 区域列表项点击事件
 */
final class DistrictItemClickListener implements
		AdapterView.OnItemClickListener {
	private ArrayList<Address> list;// 数据列表对象
	private DistrictListActivity activity;// 区域列表活动
	private ListView listView;// 列表视图对象
	private Address country;// 国家对象
	private Address province;// 省份对象

	// 构造函数
	DistrictItemClickListener(DistrictListActivity activity, ArrayList<Address> list,
			ListView listView, Address country, Address province) {
		this.activity = activity;
		this.list = list;
		this.listView = listView;
		this.country = country;
		this.province = province;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List rows come after any header views, so the header count is subtracted. With one
		// header, position 3 maps to list index 2.
		Address district = list.get(position
				- listView.getHeaderViewsCount());

		try {
			// fromActivity must be a fully qualified class name. If no such class exists, the
			// exception is printed and nothing opens.
			Intent intent = new Intent(activity,
					Class.forName(activity.fromActivity));

			intent.putExtra("country", this.country);
			intent.putExtra("province", this.province);
			intent.putExtra("district", district);
			intent.putExtra("label", activity.labelKey);

			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
