/*
 * Lists followers, showing each one's avatar, name and relative follow time. Rows are reused
 * through a view holder in the tag. All three views are bound on every call, so a recycled row
 * shows the current follower.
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
import com.gardalix.barter.bean.Fans;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.util.BarterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class FansAdapter extends BaseAdapter {
	
	private ArrayList<Fans> fans;
	private Context context;
	
	public FansAdapter(Context context, ArrayList<Fans> fans) {
		this.context = context;
		this.fans = fans;
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Fans curFans = fans.get(position);
		FansViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new FansViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (FansViewHolder) convertView.getTag();
		}
		if(curFans.getFollow_user_icon() != null && curFans.getFollow_user_icon().trim().length() > 1) {
			ImageLoader.getInstance().displayImage(curFans.getFollow_user_icon(), viewHolder.avatarView, Const.CIRCLE_IMAGE_OPTION);
		}else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_avatar, viewHolder.avatarView, Const.CIRCLE_IMAGE_OPTION);
		}
		viewHolder.nameView.setText(curFans.getFollow_user_name());
		// The follow time is shown through BarterUtils.getRelativeTime rather than as stored.
		viewHolder.timeView.setText(BarterUtils.getRelativeTime(curFans.getFollow_time()));
		return convertView;
	}

	final class FansViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
	}
}
