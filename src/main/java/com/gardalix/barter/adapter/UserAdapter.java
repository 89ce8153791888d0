/*
 * Lists users, showing an avatar, the user name and a school line in each row. When no school is
 * set, the city is shown instead. The view holder looks up its own views in its constructor and is
 * kept in the row's tag.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.util.BarterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class UserAdapter extends BaseAdapter {

	private ArrayList<User> users;
	private Context context;
	
	public UserAdapter(Context context, ArrayList<User> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder = null;
		User curUser = users.get(position);
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_follow, null);
			holder = new UserViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (UserViewHolder) convertView.getTag();
		}
		// A null, blank or one-character icon loads the drawable resource from
		// BarterUtils.getWeekIconResId instead, with the same circle option.
		if(curUser.getIcon() != null && curUser.getIcon().trim().length() > 1) {
			ImageLoader.getInstance().displayImage(curUser.getIcon(), holder.avatarView, Const.CIRCLE_IMAGE_OPTION);
		}else {
			String avatarUri = "drawable://" + BarterUtils.getWeekIconResId();
			ImageLoader.getInstance().displayImage(avatarUri, holder.avatarView, Const.CIRCLE_IMAGE_OPTION);
		}
		holder.nameView.setText(curUser.getUser_name());
		// With a school, the line reads school then grade, so school X and grade 2 give "X 2";
		// otherwise each / in the city becomes a space, so "A/B" shows as "A B".
		if(!TextUtils.isEmpty(curUser.getSchool())) {
			holder.schoolView.setText(curUser.getSchool() + " " + curUser.getGrade());
		}else {
			holder.schoolView.setText(curUser.getCity().replace("/", " "));
		}
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static final class UserViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public TextView schoolView;
		
		UserViewHolder(View convertView) {
			avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			nameView = (TextView) convertView.findViewById(R.id.nickname);
			schoolView = (TextView) convertView.findViewById(R.id.school);
		}
	}
}
