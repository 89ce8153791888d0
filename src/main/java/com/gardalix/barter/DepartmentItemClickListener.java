/*
 * Returns the tapped department to whoever started DepartmentListActivity. The click position is
 * mapped to a list entry, which is put in the result intent under "department". The list activity
 * then finishes with RESULT_OK.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.gardalix.barter.bean.Department;

import java.util.ArrayList;

/**
 * 学校院系列表点击响应类
 * 
 */
final class DepartmentItemClickListener implements OnItemClickListener {

	/** 所在的Activity类 */
	private DepartmentListActivity activity;

	/** 数据源 */
	private ArrayList<Department> departments;

	/** 所在的ListView */
	private ListView listView;

	/**
	 * 构造函数
	 * 
	 * @param activity 所在的Activity类
	 * @param departments ArrayList
	 * @param listView ListView
	 */
	DepartmentItemClickListener(final DepartmentListActivity activity,
			final ArrayList<Department> departments, final ListView listView) {
		this.activity = activity;
		this.departments = departments;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// ListView positions count header rows first, so subtracting the header count gives the
		// index into departments; with one header, position 1 maps to index 0.
		Department department = this.departments.get(position
				- this.listView.getHeaderViewsCount());

		Intent intent = new Intent();
		intent.putExtra("department", department);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
