/*
 * Binds a list of orders to list rows. It picks one of two row layouts by order type, then shows
 * the status text and action buttons that fit each order's status and the signed-in user. That
 * user is loaded once in the constructor and compared with order fields on every bind. Each button
 * gets a small click-listener object that carries the row position and calls back through the
 * shared listener field, which is read only when a click happens. enableReplyMode makes rows also
 * show the review text, and the rating and reply time replace the status text and save time.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public final class OrderAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * Replaced by the caller's list in the constructor, which keeps that reference, so the
	 * caller's later changes to the list appear after notifyDataSetChanged.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();
	/**
	 * Role 1 or 2 picks the prefix of the review line in reply mode; any other value leaves that
	 * line's text unchanged.
	 */
	private int role;
	private Order currentOrder;
	/**
	 * The signed-in user, loaded once here; its id decides which status text and actions a row
	 * shows.
	 */
	private User currentUser;
	/**
	 * Set only by enableReplyMode and never cleared, so once it is on it applies to every later
	 * bind.
	 */
	private boolean replyMode;

	public OrderAdapter(Context context, ArrayList<Order> orders, int role)
	{
		this.context = context;
		this.orders = orders;
		this.role = role;

		UserDao userDao = new UserDao(context);
		currentUser = userDao.getCurrentUser();
	}

	public void enableReplyMode()
	{
		this.replyMode = true;
	}

	public void setListener(OrderActionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Caches one row's views. Fields that belong to the layout not inflated for this row stay
	 * null.
	 */
	private final class OrderViewHolder
	{
		ImageView imageView;
		TextView titleView;

		TextView orderPriceView;
		TextView priceView;
		TextView descView;

		ImageView exImageView;
		ImageView sideImageView;
		TextView exPrdPriceView;
		TextView tradePriceView;
		TextView diffPriceView;

		//评价内容
		TextView replyContentView;

		View actionDivider;
		TextView completeButton;
		TextView cancelButton;
		LinearLayout actionLayout;
		TextView statusView;
		TextView timeView;
	}

	@Override
	public int getCount()
	{
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView keeps a separate recycle pool for each type and requires getItemViewType to
		// return 0 to 2, so order types must stay in that range.
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The order type is used as the view type, so a convertView handed to getView comes from a
		// row of the same type and already holds the matching layout.
		currentOrder = (Order) getItem(position);
		return currentOrder.getOrder_type();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Order order = orders.get(position);
		OrderViewHolder holder;
		View view = convertView;

		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// the tag.
		if (convertView == null)
		{
			holder = new OrderViewHolder();

			// Type 2 orders use the exchange layout, with two images and three prices; every other
			// type uses the single-item layout.
			if (order.getOrder_type() == 2)
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_list_order_ex, null);
				holder.exImageView = (ImageView) view.findViewById(R.id.exImageView);
				holder.sideImageView = (ImageView) view.findViewById(R.id.sideImageView);

				holder.exPrdPriceView = (TextView) view.findViewById(R.id.exPrdPriceView);
				holder.tradePriceView = (TextView) view.findViewById(R.id.tradePriceView);
				holder.diffPriceView = (TextView) view.findViewById(R.id.diffPriceView);
			}
			else
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_list_order, null);
				holder.imageView = (ImageView) view.findViewById(R.id.imageView);

				holder.orderPriceView = (TextView) view.findViewById(R.id.priceView);
				holder.descView = (TextView) view.findViewById(R.id.descView);
				holder.priceView = (TextView) view.findViewById(R.id.sellPriceView);
			}

			// These ids exist in both layouts, so they are looked up whichever layout was
			// inflated.
			holder.actionDivider = view.findViewById(R.id.actionDivider);
			holder.titleView = (TextView) view.findViewById(R.id.titleView);
			holder.completeButton = (TextView) view.findViewById(R.id.completeButton);
			holder.cancelButton = (TextView) view.findViewById(R.id.cancelButton);
			holder.statusView = (TextView) view.findViewById(R.id.statusView);
			holder.timeView = (TextView) view.findViewById(R.id.timeView);
			holder.actionLayout = (LinearLayout) view.findViewById(R.id.actionLayout);

			holder.replyContentView = (TextView) view.findViewById(R.id.replyContentView);
			view.setTag(holder);
		}
		else
		{
			holder = (OrderViewHolder) view.getTag();
		}

		// Reply mode shows the review line. Role 1 prefixes it with "my comment" and role 2 with
		// "from the buyer".
		if (replyMode)
		{
			// reply mode
			holder.actionLayout.setVisibility(View.GONE);
			holder.replyContentView.setVisibility(View.VISIBLE);

			if (role == 1)
				holder.replyContentView.setText("我的评论：" + order.getReply_content());
			if (role == 2)
				holder.replyContentView.setText("来自买家：" + order.getReply_content());
		}
		else
		{
			// order mode
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.replyContentView.setVisibility(View.GONE);
		}

		// Status 1 offers complete and cancel. Buttons are shown and re-enabled explicitly because
		// a recycled row may still carry the state another status left on them.
		if (order.getOrder_status() == 1)
		{
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.completeButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.VISIBLE);

			// When the value equals the current user's id as text (user 42, value "42"), this user
			// has already confirmed. The complete button is then disabled with
			// waiting-for-the-other-side text.
			if (order.getOrder_complete_ids() != null
					&& order.getOrder_complete_ids().equals(String.valueOf(currentUser.getUser_id())))
			{
				holder.completeButton.setText("等待对方确认");
				holder.completeButton.setVisibility(View.VISIBLE);
				holder.completeButton.setClickable(false);
				holder.completeButton.setEnabled(false);
				holder.statusView.setText("等待对方确认");
				holder.actionDivider.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.actionDivider.setVisibility(View.VISIBLE);
				holder.completeButton.setText("完成交易");
				holder.completeButton.setVisibility(View.VISIBLE);
				holder.completeButton.setEnabled(true);
				holder.completeButton.setClickable(true);
				// An empty value means nobody has confirmed yet, shown as reserved. Any other
				// value that does not match the user shows that the other side has confirmed.
				holder.statusView.setText(TextUtils.isEmpty(order.getOrder_complete_ids()) ? "已预定" : "对方已确认");
				// A new listener is created on each bind so the position it carries matches the
				// order now in this row.
				holder.completeButton.setOnClickListener(new CompleteClickListener(this, position));
			}

			holder.cancelButton.setText("取消订单");
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setEnabled(true);
			holder.cancelButton.setClickable(true);
			holder.cancelButton.setBackgroundResource(R.drawable.btn_bg_grey);
			// The grey background is restored here because status 3 may have left a light gray one
			// on this recycled button.
			holder.cancelButton.setOnClickListener(new CancelClickListener(this, position));
		}

		else if (order.getOrder_status() == 3)
		{
			// Status 3 awaits a review. If the current user is the order's user, only a disabled
			// grey button saying "waiting for buyer comment" shows. Otherwise a single comment
			// button calls reply through the listener.
			holder.statusView.setText("待评论");

			holder.actionLayout.setVisibility(View.VISIBLE);
			if (currentUser.getUser_id() == order.getUser_id())
			{
				// A weight sum of 1 lets the one visible button fill the action bar.
				holder.actionLayout.setWeightSum(1);
				holder.completeButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setEnabled(false);
				holder.cancelButton.setText("等待买家评论");
				holder.cancelButton.setClickable(false);
				holder.cancelButton.setBackgroundResource(R.color.light_gray);
				holder.actionDivider.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.actionLayout.setWeightSum(1);
				holder.completeButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.actionDivider.setVisibility(View.GONE);
				holder.completeButton.setText("评 论");
				holder.completeButton.setClickable(true);
				holder.completeButton.setEnabled(true);
				holder.completeButton.setOnClickListener(new ReplyClickListener(this, position));
			}
		}

		else if (order.getOrder_status() == 4)
		{
			// Status 4 means the review is done, so no actions are offered.
			holder.statusView.setText("已评论");

			holder.actionLayout.setVisibility(View.GONE);
			holder.actionDivider.setVisibility(View.GONE);
		}
		else
		{
			// Any other status shows no status text and no action bar.
			holder.statusView.setText("");

			holder.actionLayout.setVisibility(View.GONE);
			holder.actionDivider.setVisibility(View.GONE);
		}

		// order
		if (order.getOrder_type() == 2)
		{
			// A positive buy_diff_price puts the other product's price and first image in the ex
			// views and this order's price and image in the side views. Otherwise the two sides
			// are swapped and sell_diff_price is shown. For example, buy_diff_price 30 shows
			// "+30".
			if (order.getBuy_diff_price() > 0)
			{
				if (holder.diffPriceView != null)
					holder.diffPriceView.setText("+" + order.getBuy_diff_price());

				if (holder.exPrdPriceView != null)
					holder.exPrdPriceView.setText(String.valueOf(order.getEx_prd_price()));

				if (holder.tradePriceView != null)
					holder.tradePriceView.setText(String.valueOf(order.getPrice()));

				// Only the first image of each array is shown; a null or empty array leaves the
				// image view untouched.
				if (order.getEx_img() != null && order.getEx_img().length > 0)
					ImageLoader.getInstance().displayImage(order.getEx_img()[0], holder.exImageView, Const.OPTION_DEFAULT);

				if (order.getImage_url_list() != null && order.getImage_url_list().length > 0)
					ImageLoader.getInstance().displayImage(order.getImage_url_list()[0], holder.sideImageView, Const.OPTION_DEFAULT);

			}
			else
			{
				holder.diffPriceView.setText("+" + order.getSell_diff_price());
				holder.exPrdPriceView.setText(String.valueOf(order.getPrice()));
				holder.tradePriceView.setText(String.valueOf(order.getEx_prd_price()));

				if (order.getEx_img() != null && order.getEx_img().length > 0)
					ImageLoader.getInstance().displayImage(order.getEx_img()[0], holder.sideImageView, Const.OPTION_DEFAULT);

				if (order.getImage_url_list() != null && order.getImage_url_list().length > 0)
					ImageLoader.getInstance().displayImage(order.getImage_url_list()[0], holder.exImageView, Const.OPTION_DEFAULT);
			}
		}

		else
		{
			if (order.getImage_url_list() != null && order.getImage_url_list().length > 0)
			{
				if (holder.imageView != null)
					ImageLoader.getInstance().displayImage(order.getImage_url_list()[0], holder.imageView, Const.OPTION_DEFAULT);
			}
			else
			{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_none, holder.imageView,
						Const.OPTION_DEFAULT);
			}

			if (holder.orderPriceView != null)
				holder.orderPriceView.setText(String.valueOf(order.getOrder_price()));

			if (holder.priceView != null)
				holder.priceView.setText(String.valueOf(order.getPrice()));

			if (holder.descView != null)
				holder.descView.setText(order.getDesc());
		}

		// Title and save time are set for every type.
		holder.titleView.setText(order.getTitle());
		holder.timeView.setText(BarterUtils.getRelativeTime(order.getSave_time()));

		// This runs after the status branches so the rating and reply time overwrite the status
		// text and save time. Level 1 shows bad, 2 shows average, and any other value, such as 0
		// or 3, shows good.
		if (replyMode)
		{
			String status;
			if (order.getReply_level() == 1)
				status = "差评";
			else if (order.getReply_level() == 2)
				status = "一般";
			else
				status = "好评";
			holder.statusView.setText(status);

			holder.timeView.setText(BarterUtils.getRelativeTime(order.getReply_time()));
		}

		return view;
	}

	/**
	 * Package-private so the click listener classes in this package can read it when clicked. It
	 * must be set through setListener before any action button is pressed.
	 */
	OrderActionListener listener;

	/**
	 * Each callback receives the row position, which callers can turn into the order with getItem.
	 */
	public interface OrderActionListener
	{
		public void complete(int position);

		public void cancel(int position);

		public void reply(int position);
	}
}
