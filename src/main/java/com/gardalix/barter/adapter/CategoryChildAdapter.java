/*
 * Lists child categories and puts a check on the row whose id equals the selected id. Rows are
 * reused through a view holder in the tag, and setSelectedId redraws the list.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.CategoryChild;

import java.util.ArrayList;

public final class CategoryChildAdapter extends BaseAdapter {
	
	private ArrayList<CategoryChild> children;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so no row is checked unless some child has id 0.
	 */
	private int selectedId = 0;
	
	public CategoryChildAdapter(Context context, ArrayList<CategoryChild> children) {
		this.context = context;
		this.children = children;
		inflater = LayoutInflater.from(context);
	}
	
	public final void setSelectedId(int id) {
		this.selectedId = id;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryChildViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new CategoryChildViewHolder();
			convertView = inflater.inflate(R.layout.item_category, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.category_name);
			viewHolder.checkView = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (CategoryChildViewHolder) convertView.getTag();
		}
		// Every child row gets the same background colour, unlike the parent list, where only the
		// checked position is tinted.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.clist_color));
		CategoryChild child = children.get(position);
		viewHolder.nameView.setText(child.getName()); 
		// The match is made by id rather than by row position, so the check stays with the
		// category whose id was selected.
		if(child.getId() == selectedId) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class CategoryChildViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
