/*
 * Final registration step reached from the profile step when postType is not 0. It collects a city
 * and an industry and submits them through the inherited submitRegistration. The city comes back
 * through onNewIntent after CountryListActivity is started with this class name in "from". The
 * industry comes back through onActivityResult, request code 0, from CategoryListActivity filled
 * by IndustryDao.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.CategoryParent;
import com.gardalix.barter.database.IndustryDao;
import com.gardalix.barter.widget.alert.AlertWidget;

import java.util.ArrayList;

public class ImproveIndustryActivity extends	ImproveExtraInfoActivity {

	private TextView addressView;
	private TextView industryView;
	/**
	 * Slash-joined address built in onNewIntent; it stays null until a city is picked, which
	 * next() rejects.
	 */
	private String city;

	/**
	 * “提交注册”按钮点击响应
	 * @param view
	 */
	public void next(View view) {
		String industry = industryView.getText().toString();
		// City is checked before industry, so with neither chosen only the city message shows.
		if (TextUtils.isEmpty(city)) {
			alertWidget.show(R.string.city_not_selected, true);
		} else if (TextUtils.isEmpty(industry)) {
			alertWidget.show(R.string.industry_not_selected, true);
		} else {
			user.setCity(city);
			user.setIndustry(industry);
			super.submitRegistration();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					// React to user's choice.
					String parent = data.getStringExtra("parent");
					String child = data.getStringExtra("child");
					// Parent and child are joined by one space, e.g. parent "IT" and child
					// "Software" give "IT Software", and that label is what next() submits.
					industryView.setText(parent + " " + child);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.improve_industry);
		this.alertWidget = (AlertWidget) this.findViewById(R.id.alert_widget);
		TextView titleView = (TextView) this
				.findViewById(R.id.common_header_title);
		titleView.setText(R.string.improve_profile);
		this.addressView = (TextView) this.findViewById(R.id.city);
		this.industryView = (TextView) this.findViewById(R.id.industry);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Address country = (Address) intent.getSerializableExtra("country");
		Address province = (Address) intent.getSerializableExtra("province");
		Address district = (Address) intent.getSerializableExtra("district");
		// Builds country/province/district. A missing province still leaves its slash, e.g.
		// country A, no province and district C give "A//C".
		StringBuilder addressBuilder = new StringBuilder();
		if (country != null) {
			addressBuilder.append(country.getName());
		}
		if (province != null) {
			addressBuilder.append("/" + province.getName());
		} else {
			addressBuilder.append("/");
		}
		if (district != null) {
			addressBuilder.append("/" + district.getName());
		}
		city = addressBuilder.toString();
		// With only a country, the stored city is the bare name rather than "A/".
		if (province == null && district == null) {
			city = country.getName();
		}
		// City format : 中国/北京市/朝阳区
		addressView.setText(city.replaceAll("/", ""));
	}

	/**
	 * “选择城市”点击响应
	 * @param view
	 */
	public void selectCity(View view) {
		Intent intent = new Intent(this, CountryListActivity.class);
		// Tells the picker which activity to return to; the choice is read back in onNewIntent.
		intent.putExtra("from", this.getClass().getName());
		this.startActivity(intent);
	}

	/**
	 * “选择行业”点击响应
	 * @param view
	 */
	public void selectIndustry(View view) {
		// Load industry list from IndustryDao
		IndustryDao industryDao = new IndustryDao();
		ArrayList<CategoryParent> categoryList = industryDao.getIndustries();
		Intent intent = new Intent(this, CategoryListActivity.class);
		intent.putExtra("categories", categoryList);
		intent.putExtra("title", R.string.industry);
		// Request code 0 matches the only case handled in onActivityResult.
		startActivityForResult(intent, 0);
	}
}
