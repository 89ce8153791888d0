/*
 * Shows the user's messages in two layouts: type 2 uses item_my_message_tab and every other type
 * uses item_my_transaction_tab. Type 1 rows bind as transactions, showing the product image, the
 * other party's name, the title, the time and the order status. Every other type binds as notice
 * text built from title and sub_type. The current user is loaded once in the constructor and used
 * to choose which party's name to show.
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
import com.gardalix.barter.bean.MyMessage;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public final class MessageAdapter extends BaseAdapter {
	
	private Context context;

	private ArrayList<MyMessage> messages;

	/**
	 * Loaded once and not refreshed. It must be non-null when a type 1 message with a buyer name
	 * is bound.
	 */
	private User currentUser;

	public MessageAdapter(Context c, ArrayList<MyMessage> data) {
		this.context = c;
		this.messages = data;
		
		UserDao userDao = new UserDao(context);
		currentUser =userDao.getCurrentUser();
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int pos) {
		return messages.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	/**
	 * Rows are recycled only between messages with the same layout and binding: 1 transaction,
	 * 2 notice in its own layout, 0 any other notice.
	 */
	@Override
	public final int getItemViewType(int pos) {
		int type = messages.get(pos).getType();
		return type == 1 || type == 2 ? type : 0;
	}

	@Override
	public final int getViewTypeCount() {
		// Must exceed the largest value returned by getItemViewType, which is 2.
		return 3;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MyMessage message = messages.get(position);
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder();
			// The layout is chosen only when inflating; getItemViewType hands back only a view
			// made for the same type.
			if (message.getType() == 2) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message_tab, null);
			}
			else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_my_transaction_tab, null);
			}
			
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_transaction_status);
			convertView.setTag(holder);
		}
		else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		if (message.getType() == 1) {
			// The image list must be non-null for type 1 messages.
			if (message.getPrd_img_list().length > 0) {
				ImageLoader.getInstance().displayImage(message.getPrd_img_list()[0], holder.image, Const.OPTION_DEFAULT);
			}
			else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.com_gardalix_placeholder, holder.image, Const.OPTION_DEFAULT);
			}
			
			// When the buyer name equals the current user's name, the seller is shown; otherwise
			// the buyer is. Example: if the current user bought the item, the row shows the
			// seller.
			if(message.getPrd_buy_name()!=null&&currentUser.getUser_name()!=null&&message.getPrd_buy_name().equals(currentUser.getUser_name())){
				holder.nameText.setText(message.getPrd_saler_name());
			}else{
				holder.nameText.setText(message.getPrd_buy_name());
			}
			holder.titleText.setText(message.getPrd_title());
			holder.timeText.setText(BarterUtils.getRelativeTime(message.getSave_time()));
			
			// Any status outside 0–3 shows no status text.
			switch (message.getOrder_status()) {
			case 0:
				holder.statusText.setText("交易中");
				break;
			case 1:
				holder.statusText.setText("已预订");
				break;
			case 2:
				holder.statusText.setText("交易取消");
				break;
			case 3:
				holder.statusText.setText("交易完成");
				break;
			default:
				holder.statusText.setText("");
				break;
			}
		}
		else {
			// Sub types 1 to 3 pick one of the three operation words and 0 picks the empty entry.
			// Notice rows set only name and time, which is enough because type 0 and type 2 rows
			// never reuse a type 1 row.
			String[] op_type = {"","下架", "封号", "警告"};
			if(message.getSub_type()==4){
				// Sub type 4 is shown as a general notice with its title.
				holder.nameText.setText("通知：" + message.getTitle());
			}else{
			    holder.nameText.setText("您的物品<" + message.getTitle() + ">被" + op_type[message.getSub_type()]);
			}
			
			holder.timeText.setText(BarterUtils.getRelativeTime(message.getSave_time()));
		}
		return convertView;
	}

	final class MessageViewHolder {
		ImageView image;
		TextView nameText;
		TextView titleText;
		TextView timeText;
		TextView statusText;
	}

}
