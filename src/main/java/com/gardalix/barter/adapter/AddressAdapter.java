/*
 * Shows address entries by name, with an arrow on rows that are not last. When number mode is on,
 * it shows a count in place of the arrow. Rows are recycled through a view holder kept in the
 * view's tag.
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
import com.gardalix.barter.bean.Address;

import java.util.ArrayList;

public final class AddressAdapter extends BaseAdapter {
	
	private ArrayList<Address> addresses;
	private Context context;
	private boolean showNumber = false;
	
	public AddressAdapter(Context context, ArrayList<Address> addresses) {
		this.context = context;
		this.addresses = addresses;
	}
	
	/**
	 * Takes effect on the next getView call; it does not notify the list itself.
	 */
	public final void setShowNumber(boolean show) {
		showNumber = show;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder viewHolder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			viewHolder = new AddressViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.count);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(addresses.get(position).getName());
		// Visibility is set both ways every time, because a recycled row may still carry the
		// previous entry's state.
		if(addresses.get(position).isLast()) {
			viewHolder.arrowView.setVisibility(View.GONE);
		}else {
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		}
		// Number mode wins over the arrow: even a row whose isLast is false hides the arrow, and
		// the count is shown as text.
		if(showNumber) {
			viewHolder.countView.setText("" + addresses.get(position).getCnumber()); 
			viewHolder.arrowView.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class AddressViewHolder {
		TextView nameView;
		TextView countView;
		ImageView arrowView;
	}

}
