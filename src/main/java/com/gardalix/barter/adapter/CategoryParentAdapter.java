/*
 * Lists parent categories with two separate marks. The row at checkedPosition gets the list colour
 * as its background, and every other row is white. The row whose id matches selectedId shows a
 * check. Rows are reused through a view holder in the tag.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.CategoryParent;

import java.util.ArrayList;

public final class CategoryParentAdapter extends BaseAdapter {

	private ArrayList<CategoryParent> parents;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The position of the tinted row; it is 0 by default, so the first row is tinted until this is
	 * changed.
	 */
	private int checkedPosition = 0;
	private int selectedId = 0;
	
	public CategoryParentAdapter(Context context, ArrayList<CategoryParent> parents) {
		this.context = context;
		this.parents = parents;
		inflater = LayoutInflater.from(context);
	}
	
	public final void setSelectedId(int id) {
		this.selectedId = id;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Unlike setSelectedId, this does not call notifyDataSetChanged, so the caller must redraw the
	 * list for the tint to move.
	 */
	public final void setCheckedPosition(int position) {
		this.checkedPosition = position;
	}

	@Override
	public int getCount() {
		return parents.size();
	}

	@Override
	public Object getItem(int position) {
		return parents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryParentViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new CategoryParentViewHolder();
			convertView = inflater.inflate(R.layout.item_category, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.category_name);
			viewHolder.checkView = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (CategoryParentViewHolder) convertView.getTag();
		}
		// The background is set for every row, because a recycled view keeps the colour from its
		// last use.
		if(position == checkedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.clist_color));
		}else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		CategoryParent curParent = parents.get(position);
		if(curParent.getId() == selectedId) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.checkView.setVisibility(View.GONE);
		}
		viewHolder.nameView.setText(parents.get(position).getName()); 
		return convertView;
	}
	
	final class CategoryParentViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
