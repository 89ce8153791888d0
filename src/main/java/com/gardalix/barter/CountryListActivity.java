/*
 * Country picker backed by AddressDao, shown in a pull-to-refresh list whose taps go to
 * CountryItemClickListener. In normal mode a header shows the location from LocationHelper, with a
 * button that continues with it through CountryNextClickListener. In select-code mode there is no
 * header, the adapter shows numbers, the title reads "区域号码", and a tap returns the country as the
 * result.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.adapter.AddressAdapter;
import com.gardalix.barter.bean.Address;
import com.gardalix.barter.database.AddressDao;
import com.gardalix.barter.cache.LocationHelper;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class CountryListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_titled_list);

		Intent intent = getIntent();
		// selectCodeMode defaults to false. from and label are not used here; they are handed on
		// to the next screens through the click listener.
		selectCodeMode = intent.getBooleanExtra("selectCodeMode", false);
		from = intent.getStringExtra("from");
		label = intent.getStringExtra("label");

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.select_city);

		listView = (PullToRefreshListView) findViewById(R.id.list);

		final ListView list = listView.getRefreshableView();

		if (!selectCodeMode) {
			View headerView = LayoutInflater.from(this).inflate(R.layout.country_list_header, null);

			list.addHeaderView(headerView);

			final TextView locateText = (TextView) headerView.findViewById(R.id.primary_text);
			View yourLocateView = headerView.findViewById(R.id.button1);
			Drawable drawable= getResources().getDrawable(R.drawable.ic_location);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			locateText.setCompoundDrawables(drawable, null, null, null);
			LocationHelper helper = LocationHelper.getInstance(this);
			// The helper's values are stored one level down: province takes getCountry, city takes
			// getProvince, and district takes getCity. hasLocation turns true only when the joined
			// text is not blank after trimming.
			if (!TextUtils.isEmpty(helper.getCountry())) {

				province = helper.getCountry();
				city = helper.getProvince();
				district = helper.getCity();

				String locateTextString = province + " " + city + " " + district;

				if (locateTextString.trim().length() != 0) {
					locateText.setText(locateTextString);
					hasLocation = true;
				}
			}
			else {
				locateText.setText("正在定位");
			}

			// Attached whether or not a location was already known, so later fixes can update the
			// header text.
			helper.attachCallback(new LocationPickListener(this, locateText));

			yourLocateView.setOnClickListener(new CountryNextClickListener(this, locateText));
		}

		AddressDao dao = new AddressDao();
		final ArrayList<Address> addresses = dao.getCountries();

		adapter = new AddressAdapter(this, addresses);
		adapter.setShowNumber(selectCodeMode);

		if (selectCodeMode) {
			titleView.setText("区域号码");
		}

		listView.setAdapter(adapter);
		// The adapter is filled synchronously from AddressDao, so the refresh state is ended right
		// away.
		listView.onRefreshComplete();

		// The listener gets the inner ListView so it can subtract the header count, which is one
		// in normal mode and zero in select-code mode.
		list.setOnItemClickListener(new CountryItemClickListener(this, addresses, list));

	}

	String province;
	String city;
	String district;

	String from;
	String label;

	/**
	 * onCreate sets this to true only when it has shown non-blank located text in the header.
	 */
	boolean hasLocation = false;

	private PullToRefreshListView listView;

	private AddressAdapter adapter;

	boolean selectCodeMode = false;
}
