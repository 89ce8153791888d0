/*
 * Binds a list of Goods to recycled list rows, inflating the given layout once per row and caching
 * its subviews in GoodsViewHolder. Each getView call fills in user info, price, tags, distance,
 * images and collect state, then attaches new click handlers: GoodsItemClickListener for the
 * action buttons and avatar, ImageClickOpener through the nested GoodsImagesAdapter for a
 * multi-image strip, and SingleImageClickListener for a single image. Those helpers read the
 * adapter's public fields (context, goodsList, type, listener) when clicked, so they see later
 * changes to the list. updateGoods swaps items by product id and redraws.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.gardalix.barter.IndexSelectedListener;
import com.gardalix.barter.R;
import com.gardalix.barter.WrapContentLinearLayoutManager;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public final class GoodsAdapter extends BaseAdapter {

	/**
	 * Also sent as collect_type, and picks the refresh broadcast action and the share page in the
	 * click helpers.
	 */
	public int type; //1求购，0出售

	/**
	 * May be null. In that case getView attaches no handler to the collect, buy, share, message
	 * and comment buttons, but the avatar still gets one.
	 */
	public OnGoodsActionListener listener;
	
	/**
	 * Held by reference, so changes the caller makes to its list show up after
	 * notifyDataSetChanged.
	 */
	public ArrayList<Goods> goodsList;

	public Context context;

	/**
	 * One listener is shared by every image load in this adapter and in its nested image adapters.
	 */
	public ImageLoadingListener imageLoadListener = new Const.AnimateFirstDisplayListener();
	
	/**
	 * 是否显示用户信息
	 */
	public boolean showUserInfo = true;
	
	/**
	 * The layout must contain every view that getView uses without a null check: the user info
	 * blocks, avatar, name, school, price, time, description, distance and the three image views.
	 * The other views are optional.
	 */
	private int itemLayoutId;


	public GoodsAdapter(Context c, ArrayList<Goods> data,int type,int layoutId) {
		this.context = c;
		this.goodsList = data;
		itemLayoutId = layoutId;
		this.type = type;
	}

	/** 用新数据替换列表中商品ID相同的物品 */
	public final void updateGoods(Goods goods) {
		// Linear scan. Only the first item with a matching product id is replaced, followed by one
		// redraw. If nothing matches, the list and the view stay unchanged.
		int size = goodsList.size();
		for (int i = 0; i < size; i++) {
			Goods item = goodsList.get(i);
			if (item.getProductId() == goods.getProductId()) {
				// Removing and then inserting at i keeps both the size and the index, and the
				// break ends the scan, so the cached size stays correct.
				goodsList.remove(item);
				goodsList.add(i, goods);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Each goods item matched in the list triggers its own notifyDataSetChanged.
	 */
	public final void updateGoods(ArrayList<Goods> list) {
		for (Goods goods : list) {
			updateGoods(goods);
		}
	}

	@Override
	public final int getCount() {
		return goodsList.size();
	}

	@Override
	public final Object getItem(int pos) {
		return goodsList.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// The id is only the position, so ids are not stable when items are inserted or removed.
		return pos;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// position must be inside goodsList.
		final Goods mGoods = goodsList.get(position);
		GoodsViewHolder holder = null;
		// Only new rows inflate the layout and look up views; recycled rows take the holder from
		// the tag. Each value set below therefore has to be set for every item, or it keeps
		// another item's state.
		if (convertView == null) {
			holder = new GoodsViewHolder();
			// With a null parent, the layout attributes on the root of the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
			// Views that are absent from the chosen layout come back null, which is why the
			// optional ones are checked before use.
			holder.userInfoTop = convertView.findViewById(R.id.user_info_top);
			holder.userInfoBottom = convertView.findViewById(R.id.user_info_bottom);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avator);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.schoolGrade = (TextView) convertView.findViewById(R.id.tv_school_grade);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.titleDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.saveTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_dis);
			holder.collectIcon = (ImageView) convertView.findViewById(R.id.iv_collect_img);
			holder.collectNum = (TextView) convertView.findViewById(R.id.tv_fave_num);
			holder.messageNum = (TextView) convertView.findViewById(R.id.tv_msg_num);

			holder.collectButton = (LinearLayout) convertView.findViewById(R.id.ll_fave);
			holder.buyButton = (LinearLayout) convertView.findViewById(R.id.ll_purchase);
			
			holder.recommendFlag = (ImageView) convertView.findViewById(R.id.iv_index_camel_flag);
			holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_icon_container);
			holder.singleImage = (ImageView) convertView.findViewById(R.id.iv_single_picture);
			holder.imageList = (RecyclerView) convertView.findViewById(R.id.rv_horizontal_icon);
			holder.prePrice = (TextView) convertView.findViewById(R.id.tv_pre_price);
			
			holder.rolexDesc = (TextView) convertView.findViewById(R.id.tv_rolex_desc);//象状态
			holder.changePriceTag = (TextView) convertView.findViewById(R.id.tv_rob_payment);//是否可议价标签
			holder.replaceTag = (TextView) convertView.findViewById(R.id.tv_change_swap);//是否可置换标签
			holder.shareButton = (LinearLayout) convertView.findViewById(R.id.ll_share);//分享按钮
			holder.commentButton = (LinearLayout) convertView.findViewById(R.id.ll_comment);//评论按钮
			holder.messageButton = (LinearLayout) convertView.findViewById(R.id.ll_msg);//私信按钮
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		if(showUserInfo){
			holder.userInfoTop.setVisibility(View.VISIBLE);
			holder.userInfoBottom.setVisibility(View.VISIBLE);
			if (mGoods.getUser_icon() == null || mGoods.getUser_icon().trim().length() == 0) {
				mGoods.setUser_icon("drawable://" + BarterUtils.getWeekIconResId());
			}
			ImageLoader.getInstance().displayImage(mGoods.getUser_icon(), holder.avatar,
					Const.CIRCLE_IMAGE_OPTION, imageLoadListener);
			holder.userName.setText(mGoods.getUser_name());
			// With a school, the text is "school grade". Without one, the city is used with
			// slashes turned into spaces, e.g. "A/B" becomes "A B"; the city must then be
			// non-null.
			if (!TextUtils.isEmpty(mGoods.getSchool())) {
				holder.schoolGrade.setText(mGoods.getSchool() + " " + mGoods.getGrade());
			} else {
				holder.schoolGrade.setText(mGoods.getCity().replace("/", " "));
			}
		}
		else {
		    holder.userInfoTop.setVisibility(View.GONE);
            holder.userInfoBottom.setVisibility(View.GONE);
		}
		holder.price.setText(String.valueOf(mGoods.getPrice()));
		if (null != holder.prePrice) {
			holder.prePrice.setText(String.valueOf(mGoods.getPre_price()));
			holder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		holder.saveTime.setText(BarterUtils.getRelativeTime(mGoods.getSave_time()));
		
		if (null != holder.titleText) {
			holder.titleText.setText(mGoods.getTitle());
		}
		if (null != holder.recommendFlag) {
			if (mGoods.getRecomm_flag() == 0) {
				holder.recommendFlag.setVisibility(View.GONE);
			}
			else {
				holder.recommendFlag.setVisibility(View.VISIBLE);
			}
		}
		
		// Title and desc must both be non-null. The view is hidden only when both are blank after
		// trimming; otherwise they are joined by two spaces.
		if (mGoods.getTitle().trim().length() + mGoods.getDesc().trim().length() == 0) {
			holder.titleDesc.setVisibility(View.GONE);
		}
		else {
			holder.titleDesc.setVisibility(View.VISIBLE);
			holder.titleDesc.setText(mGoods.getTitle() + "  " + mGoods.getDesc());
		}
		if (null != holder.rolexDesc) {
			/**象状态*/
			holder.rolexDesc.setVisibility(View.VISIBLE);
			String rolexDesc = mGoods.getRolexDesc(context, mGoods.getRolex());
			holder.rolexDesc.setText(rolexDesc);

			// Hidden only for type 1 rows without user info; in every other case the visibility
			// set above stands.
			if(type==1&&showUserInfo==false){
				holder.rolexDesc.setVisibility(View.GONE);
			}
		}
		if (null != holder.changePriceTag) {
			/**是否可议价*/
			if (mGoods.getIs_change_price()== 1) {
				holder.changePriceTag.setVisibility(View.VISIBLE);
				holder.changePriceTag.setText("可议价");
			}else{
				holder.changePriceTag.setVisibility(View.GONE);
			}
		}
		if (null != holder.replaceTag) {
			/**是否可置换*/
			if (mGoods.getIs_replace()== 1) {
				holder.replaceTag.setVisibility(View.VISIBLE);
				holder.replaceTag.setText("可置换");
			}else{
				holder.replaceTag.setVisibility(View.GONE);
			}
		}
		// Zero or a negative value hides the distance. With an integer distance, 850 gives "850m"
		// and 2500 gives "2km", because the division truncates.
		if (mGoods.getDistance() > 0) {
		    holder.distance.setVisibility(View.VISIBLE);
			if ((mGoods.getDistance() / 1000) == 0) {
				holder.distance.setText(mGoods.getDistance() + "m");
			}else {
				holder.distance.setText(mGoods.getDistance() / 1000 + "km");
			}
		}
		else {
		    holder.distance.setVisibility(View.GONE);
		}

		// The array must be non-null; its length selects a strip, a single image or no image area.
		final String[] images = mGoods.getImage_url_list();
		if (images.length > 1) {
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.imageList.setVisibility(View.VISIBLE);
			holder.singleImage.setVisibility(View.GONE);
			// A new layout manager and adapter are created on each bind, because the RecyclerView
			// may be recycled from a different item.
			WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(context);
			holder.imageList.setLayoutManager(llm);
			holder.imageList.setHasFixedSize(true);
			GoodsImagesAdapter adapter = new GoodsImagesAdapter(images);
			holder.imageList.setAdapter(adapter);
			// A tap on a strip image opens the viewer at that image's index in images.
			adapter.setClickListener(new ImageClickOpener(this, images));
		}
		else if (images.length == 1) {
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.imageList.setVisibility(View.GONE);
			holder.singleImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(images[0], holder.singleImage, Const.OPTION_DEFAULT, imageLoadListener);
			// A new listener replaces the one left from the row's previous item.
			holder.singleImage.setOnClickListener(new SingleImageClickListener(this, images, position));
		}
		else {
			holder.imageContainer.setVisibility(View.GONE);
		}
		/**是否已经收藏*/
		int flag = mGoods.getCollection_flag();
		if(null != holder.collectIcon){
			// 0 shows the normal star; any other value shows the selected star.
			if (flag == 0) {
				holder.collectIcon.setImageResource(R.drawable.five_star_normal);
			}else{
				holder.collectIcon.setImageResource(R.drawable.five_star_select);
			}
		}
		if(null != holder.collectNum){
			holder.collectNum.setText(String.valueOf(mGoods.getCollection_num()));
		}
		if(null != holder.messageNum){
			holder.messageNum.setText(String.valueOf(mGoods.getMessage_num()) );
		}
		/**物品点击事件*/
		GoodsItemClickListener clickLst = new GoodsItemClickListener(this,position,mGoods);
		// The message and comment branches call listener without a null check, so the buttons are
		// wired only while it is set.
		if (null != listener) {
			if (null != holder.collectButton) {
				holder.collectButton.setOnClickListener(clickLst);
			}
			if (null != holder.buyButton) {
				holder.buyButton.setOnClickListener(clickLst);
			}
			if(null != holder.shareButton){
				holder.shareButton.setOnClickListener(clickLst);
			}
			if(null != holder.messageButton){
				holder.messageButton.setOnClickListener(clickLst);
			}
			if(null != holder.commentButton){
				holder.commentButton.setOnClickListener(clickLst);
			}
		}
		// Always wired, because the avatar branch of the handler does not use listener.
		if(null != holder.avatar){
			holder.avatar.setOnClickListener(clickLst);
		}
		return convertView;
	}

	/**
	 * One holder per inflated row, stored as the row's tag; fields for views missing from the
	 * layout stay null.
	 */
	final class GoodsViewHolder {
	    View userInfoTop;
	    View userInfoBottom;
		ImageView avatar;
		TextView userName;
		TextView schoolGrade;
		TextView price;
		ImageView recommendFlag;
		TextView titleText;
		TextView titleDesc;
		TextView saveTime;
		TextView distance;
		FrameLayout imageContainer;
		ImageView singleImage;
		RecyclerView imageList;
		TextView prePrice;
		TextView rolexDesc;//象状态
		TextView changePriceTag;//是否可议价标签
		TextView replaceTag;//是否可置换标签
		
		ImageView collectIcon;
		TextView collectNum;
		TextView messageNum;

		LinearLayout collectButton;
		LinearLayout buyButton;
		LinearLayout shareButton;//分享按钮
		LinearLayout messageButton;//私信按钮
		LinearLayout commentButton;//评论按钮
	}

	/**
	 * Each method receives the row position. The message button calls onContactClick, the comment
	 * button calls onMessageClick, and onCollectionChanged runs after the server confirms a
	 * collect toggle.
	 */
	public interface OnGoodsActionListener {
		public void onMessageClick(int position);

		public void onContactClick(int position);

		public void onBuyClick(int position);

		public void onCollectionChanged(int position);
	}

	/**
	 * A non-static inner class, so its loads use the outer adapter's imageLoadListener. Each item
	 * shows one URL, and a tap reports the item's adapter position to clickListener.
	 */
	public final class GoodsImagesAdapter extends RecyclerView.Adapter<GoodsImagesAdapter.ImageViewHolder> {

		private String[] imageUrls;

		private int itemLayoutId;

		private IndexSelectedListener clickListener;

		public GoodsImagesAdapter(String[] urls) {
			imageUrls = urls;
			itemLayoutId = R.layout.item_goods_horizontal_list;
		}

		public void setClickListener(IndexSelectedListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return imageUrls.length;
		}

		@Override
		public void onBindViewHolder(ImageViewHolder holder, int position) {
			ImageLoader.getInstance().displayImage(imageUrls[position], holder.imageView, Const.OPTION_DEFAULT, imageLoadListener);
		}

		@Override
		public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Inflated against the parent without attaching, so the XML layout params apply and
			// the RecyclerView adds the view itself.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false);
			return new ImageViewHolder(v);
		}

		public final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			public ImageView imageView;

			public ImageViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.iv_image);
				// The holder is its own click listener and forwards taps to clickListener only
				// when one has been set.
				imageView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (null != clickListener) {
					clickListener.onIndexSelected(getAdapterPosition());
				}
			}

		}

	}
}
