/*
 * Binds comment replies to list rows that show avatar, name, relative time and text, recycling
 * rows through a holder kept in the view tag. A reply aimed at another user is prefixed with that
 * user's name, and a missing avatar is replaced by a local drawable.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.Reply;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.util.BarterUtils;

import java.util.List;

public final class ReplyAdapter extends BaseAdapter
{
	private List<Reply> replies;
	private LayoutInflater inflater;

	public ReplyAdapter(Context context, List<Reply> replies)
	{
		this.replies = replies;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return replies.size();
	}

	@Override
	public Object getItem(int position)
	{
		return replies.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ReplyViewHolder holder;
		if (convertView == null)
		{
			holder = new ReplyViewHolder();
			convertView = inflater.inflate(R.layout.item_list_reply, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatarImageView);
			holder.nameView = (TextView) convertView.findViewById(R.id.userNameView);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
			holder.contentView = (TextView) convertView.findViewById(R.id.contentView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ReplyViewHolder) convertView.getTag();
		}

		Reply reply = replies.get(position);

		if (TextUtils.isEmpty(reply.getReply_user_icon()))
			reply.setReply_user_icon("drawable://" + BarterUtils.getWeekIconResId());

		ImageLoader.getInstance().displayImage(reply.getReply_user_icon(), holder.avatarView, Const.CIRCLE_IMAGE_OPTION);
		holder.nameView.setText(reply.getReply_user_name());
		holder.timeView.setText(BarterUtils.getRelativeTime(reply.getReply_time()));

		String replied_user_name = reply.getReplied_user_name();
		// An empty replied-user name shows the bare content. Otherwise the text becomes "reply to"
		// the name, then a full-width colon, then the content, so name X gives "回复X：content".
		holder.contentView.setText(TextUtils.isEmpty(replied_user_name) ? reply.getContent() : "回复" + replied_user_name
				+ "：" + reply.getContent());

		return convertView;
	}

	/**
	 * Set once when a row is inflated and reused through the view tag on later binds.
	 */
	final class ReplyViewHolder
	{
		public ImageView avatarView;
		public TextView nameView, timeView, contentView;
	}
}
