/*
 * Lists the latest replies, one recycled row each, showing a thumbnail, the object name, the reply
 * text and a relative time. The thumbnail is chosen in this order: the object's first image, then
 * for object type 1 a fixed image under the server URL from resources, then the placeholder
 * drawable.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.LatestReply;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public final class LatestReplyAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<LatestReply> replies;

	public LatestReplyAdapter(Context c, ArrayList<LatestReply> data) {
		this.context = c;
		this.replies = data;
	}

	@Override
	public final int getCount() {
		return replies.size();
	}

	@Override
	public final Object getItem(int pos) {
		return replies.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LatestReply reply = replies.get(position);
		ReplyViewHolder holder = null;
		if (convertView == null) {
			holder = new ReplyViewHolder();
			// Inflated with a null parent, so the root's XML layout attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_latest_message, null);

			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}
		else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

		// Starts as the placeholder and is overridden only by the branches below.
		String url = "drawable://" + R.drawable.com_gardalix_placeholder;
		// A null or empty image list falls through to the type check.
		if (null != reply.getObj_img_list() && reply.getObj_img_list().length > 0) {
			url = reply.getObj_img_list()[0];
		}
		else if (reply.getObj_type() == 1) {
			// Built from the server_url string resource, so it follows whichever server the
			// resources name.
			url = context.getString(R.string.server_url) + "/static/upload/qiugou.jpg";
		}
		// Unlike the goods adapter, no loading listener is passed here.
		ImageLoader.getInstance().displayImage(url, holder.image, Const.OPTION_DEFAULT);
		holder.name.setText(reply.getObj_name());
		holder.content.setText(reply.getReply_content());
		holder.time.setText(BarterUtils.getRelativeTime(reply.getReply_time()));
		return convertView;
	}

	/**
	 * Cached in each row's tag so recycled rows skip the view lookups.
	 */
	final class ReplyViewHolder {
		ImageView image;
		TextView name;
		TextView time;
		TextView content;
	}
	
}
