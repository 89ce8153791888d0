/*
 * Final registration step for postType 0. The user picks a school and is sent straight on to pick
 * one of its departments, and may also set a start year and a city. submitRegistration then sends
 * the User. Request code 0 returns the university and starts request code 1 for the department.
 * The city picker replies through onNewIntent.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.Department;
import com.gardalix.barter.bean.University;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.dialog.ChoiceDialog;

/**该类继承于ImproveExtraInfoActivity，主要负责完善用户大学信息
 * 
 *
 */
public class ImproveUniversityActivity extends ImproveExtraInfoActivity {

	private TextView universityView;
	TextView gradeView;
	private TextView cityView;
	private University university;
	/**
	 * Starts empty rather than null and is filled from the user's existing city or from the
	 * picker; next() overwrites the user's city only when this is non-empty.
	 */
	private String city = "";

	/**
	 * “提交注册”按钮点击响应
	 * @param view
	 */
	public void next(View view) {
		String userUniversity = this.universityView.getText().toString();
		
		// Only the school is required; a blank grade or city leaves the user's existing values
		// alone.
		if (TextUtils.isEmpty(userUniversity)) {
			this.alertWidget.show(R.string.school_not_selected, true);
		} else {
			String grade = this.gradeView.getText().toString();
			if (!TextUtils.isEmpty(grade)) {
				user.setGrade(grade);
			}
			if (!TextUtils.isEmpty(this.city)) {
				user.setCity(this.city);
			}
			user.setSchool(userUniversity);
			super.submitRegistration();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null) {
			switch(requestCode) {
			case 0:
				if(resultCode == RESULT_OK) {
					// react to user's choice
					university = (University) data.getSerializableExtra("university");
					// The label is rewritten only when the picked school differs from the one
					// shown.
					if(!this.universityView.getText().toString().equals(this.university.getName())) {
						this.universityView.setText(this.university.getName());
					}
					// The department step follows the school: its departments by the school's id.
					startActivityForResult(new Intent(this, DepartmentListActivity.class).putExtra("uid", university.getId()), 1);
				}
				break;
			case 1:
				if(resultCode == RESULT_OK) {
					// Only the department name is kept; a cancelled department pick leaves the
					// previous department in place.
					user.setDepartment(((Department) data.getSerializableExtra("department")).getName());
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.improve_university);
		this.alertWidget = (AlertWidget) this.findViewById(R.id.alert_widget);
		TextView titleView = (TextView) this.findViewById(R.id.common_header_title);
		titleView.setText(R.string.improve_profile);
		this.universityView = (TextView) this.findViewById(R.id.school);
		this.gradeView = (TextView) this.findViewById(R.id.degree);
		this.cityView = (TextView) this.findViewById(R.id.city);
		
		// A city already on the user is shown and kept as the default choice.
		if(!TextUtils.isEmpty(this.user.getCity())) {
			this.city = this.user.getCity();
			this.cityView.setText(city.replaceAll("/", ""));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Address country = (Address) intent.getSerializableExtra("country");
		Address province = (Address) intent.getSerializableExtra("province");
		Address district = (Address) intent.getSerializableExtra("district");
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
		// Country alone gives the bare country name instead of a trailing slash.
		if (province == null && district == null) {
			city = country.getName();
		}
		// City format : 中国/北京市/朝阳区
		this.cityView.setText(city.replaceAll("/", ""));
	}

	/**
	 * “选择城市”点击响应
	 * @param view
	 */
	public void selectCity(View view) {
		Intent intent = new Intent(this, CountryListActivity.class);
		intent.putExtra("from", this.getClass().getName());
		this.startActivity(intent);
	}

	/**
	 * “开始年份”点击响应
	 * @param view
	 */
	public void selectGrade(View view) {
		// The dialog and its listener are given the same array, so a chosen index refers to the
		// same entry in both.
		String[] grades = this.getResources().getStringArray(R.array.grades);
		ChoiceDialog choiceDialog = new ChoiceDialog(
				this,
				grades,
				new ImproveUniversityGradePickListener(this, grades));
		choiceDialog.setTitle(R.string.school_year);
		choiceDialog.show();
	}

	/**
	 * “选择学校”点击响应
	 * @param view
	 */
	public void selectUniversity(View view) {
		Intent intent = new Intent(this, UniversityListActivity.class);
		// Request code 0 routes the result to the school case in onActivityResult.
		this.startActivityForResult(intent, 0);
	}
}
