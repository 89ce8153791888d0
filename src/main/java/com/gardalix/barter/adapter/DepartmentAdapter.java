/*
 * Shows each department's name in a row, using the position as the item id.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Department;

import java.util.ArrayList;

public final class DepartmentAdapter extends BaseAdapter {
	
	private ArrayList<Department> departments;
	private Context context;
	
	public DepartmentAdapter(Context context, ArrayList<Department>  departments) {
		this.context = context;
		this.departments = departments;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public Object getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// name view is kept in a holder in the tag; later binds then skip findViewById.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_department, null);
			viewHolder = new DepartmentViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (DepartmentViewHolder) convertView.getTag();
		}
		// Only the name is bound, and the holder carries nothing else that could go stale.
		viewHolder.nameView.setText(departments.get(position).getName()); 
		return convertView;
	}

	final class DepartmentViewHolder {
		TextView nameView;
	}
}
