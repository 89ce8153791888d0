/*
 * Shows each system message as a row with its title and relative save time. New rows inflate
 * item_list_message, and recycled rows reuse the holder stored in their tag. The list passed in is
 * kept by reference, so the caller's later edits appear once the adapter is notified.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.SystemMessage;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public final class SystemMessageAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<SystemMessage> messages;

	public SystemMessageAdapter(Context context, ArrayList<SystemMessage> messages)
	{
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SystemMessage message = messages.get(position);
		View view = convertView;
		SystemMessageViewHolder holder;

		if (convertView == null)
		{
			holder = new SystemMessageViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.item_list_message, null);
			holder.titleView = (TextView) view.findViewById(R.id.titleView);
			holder.timeView = (TextView) view.findViewById(R.id.timeView);
			view.setTag(holder);
		}
		else
		{
			holder = (SystemMessageViewHolder) view.getTag();
		}

		// Both texts are set on every bind so a recycled row never keeps the previous message.
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(BarterUtils.getRelativeTime(message.getSave_time()));

		return view;
	}

	final class SystemMessageViewHolder
	{
		TextView titleView;
		TextView timeView;
	}
}
