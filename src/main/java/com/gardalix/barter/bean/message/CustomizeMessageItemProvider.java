/*
 * Renders CustomizeMessage order cards inside a RongIM conversation. newView inflates the card,
 * caches its child views in a ViewHolder and stores the context that bindView, the click listeners
 * and showExchangeBanner use later. bindView reads the current user, the conversation's group and
 * its other member from local DAOs, then lays the card out in one of four ways chosen by
 * order_state 0 to 3. Buttons get listeners built fresh on each bind, and exchange trades
 * (trade_type 1) swap the price line for a two-product banner.
 */
package com.gardalix.barter.bean.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/** 
 * 重写消息提供者，用于自定义消息展示样式
 */
@ProviderTag(messageContent = CustomizeMessage.class, showPortrait = false, centerInHorizontal = true, hide = false, showProgress = false)  
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

	/**
	 * Set in newView and read by bindView and by all three click listeners; it holds whichever
	 * context last inflated a card, so a bind before any newView has no context.
	 */
	Context context;	
	
	@Override
	public void bindView(View v, int position, CustomizeMessage content, final Message uiMessage) {

		// Expects the ViewHolder that newView attached as the tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		
		UserDao userDao = new UserDao(context);
		User currentUser = userDao.getCurrentUser();

		CxGroupDao groupDao = new CxGroupDao(context);
		String groupId = uiMessage.getTargetId();
		// The conversation target id doubles as the local group id, so group and member data are
		// read from the database on every bind.
		CxGroup group = groupDao.findByGroupId(groupId);
		
		// The other party in the group; its name appears in the texts of all four states.
		User member = BarterUtils.getOtherMember(context, group);
	
		// New listeners are created on each bind because a recycled view is rebound to other
		// messages; each captures this message, so a tap acts on the card being shown.
		CancelOrderClickListener 	cancelOrderClickListener 	= new CancelOrderClickListener(this, uiMessage);
		CreateOrderClickListener 	createOrderClickListener 	= new CreateOrderClickListener(this, content, uiMessage);
		TradeDetailClickListener	tradeDetailClickListener	= new TradeDetailClickListener(this, content);
		
		// order_state picks the layout: 0 pending, 1 booked, 2 cancelled, 3 completed. Any other
		// value runs no branch and leaves a recycled view showing its previous content.
		int orderState = content.getOrder_state();
		int tradeType  = content.getTrade_type();
		
		if(orderState == 0) {
	        holder.buttonLayout.setVisibility(View.VISIBLE);
	        holder.leftButton.setText("同意");
	        holder.rightButton.setText("查看");
	        holder.statusLayout.setVisibility(View.GONE);	        
	        String title;
			// The initiator only gets the view button, so the weight sum drops to 1 and it fills
			// the row; the other party gets agree and view side by side with a weight sum of 2.
			if(content.getInitiator_id() == currentUser.getUser_id()) {
				holder.buttonLayout.setWeightSum(1);				
				title = "您发起了跟" + member.getUser_name() + "的交易";
		        holder.leftButton.setVisibility(View.GONE);
		        holder.rightButton.setVisibility(View.VISIBLE);				
			}
			else {
		        holder.buttonLayout.setWeightSum(2);
				title = "是否跟" + member.getUser_name() + "交易?";
		        holder.leftButton.setVisibility(View.VISIBLE);
		        holder.rightButton.setVisibility(View.VISIBLE);				
			}
			
			holder.priceText.setVisibility(View.VISIBLE);
			holder.priceText.setText("交易价格" + content.getBuy_charge());
			
			holder.reasonText.setVisibility(View.GONE);
			holder.exchangeLayout.setVisibility(View.GONE);			
			
			// Exchange trades hide the single price, show the product banner instead and retitle
			// the card by who started the exchange.
			if (tradeType == 1) {
				holder.priceText.setVisibility(View.GONE);
				holder.exchangeLayout.setVisibility(View.VISIBLE);
				showExchangeBanner(content, holder);
				
				if(content.getInitiator_id() == currentUser.getUser_id())
					title = "您发起了物品交换";
				else
					title = member.getUser_name() + "发起了物品交换";
			}
			
			holder.titleText.setText(title);			
			// Agree opens the confirm dialog that creates the order; view goes to the trade-detail
			// listener.
			holder.leftButton.setOnClickListener(createOrderClickListener);			
			holder.rightButton.setOnClickListener(tradeDetailClickListener);
		}
		else if (orderState == 1) {
			holder.statusLayout.setVisibility(View.VISIBLE);			
			holder.statusText.setText("已预定");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.text_orange));
			Drawable bidDrawable = this.context.getResources().getDrawable(R.drawable.ic_bid);           	            		  
			// setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
			// minimum size is applied first.
			bidDrawable.setBounds(0, 0, bidDrawable.getMinimumWidth(), bidDrawable.getMinimumHeight());
			holder.statusText.setCompoundDrawables(null, bidDrawable, null, null);
			
			String title = "跟" + member.getUser_name() + "交易";
			holder.titleText.setText(title);
			
			holder.reasonText.setVisibility(View.GONE);
			
			holder.priceText.setVisibility(View.VISIBLE);
			holder.priceText.setText("交易价格" + content.getBuy_charge());
			
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.buttonLayout.setWeightSum(2);
			holder.leftButton.setVisibility(View.VISIBLE);
	        holder.rightButton.setVisibility(View.VISIBLE);
	        holder.leftButton.setText("查看订单");
	        holder.rightButton.setText("取消订单");			
			// View-order on the left, cancel-order on the right; cancel leads to
			// CancelOrderActivity.
			holder.leftButton.setOnClickListener(tradeDetailClickListener);				
			holder.rightButton.setOnClickListener(cancelOrderClickListener);
			holder.rightButton.setBackgroundResource(R.drawable.oval_solid_orange);
			
			// Hidden first and shown only for exchanges, so a recycled card that showed a banner
			// does not keep it.
			holder.exchangeLayout.setVisibility(View.GONE);
			if (tradeType == 1) {
				holder.priceText.setVisibility(View.GONE);
				holder.exchangeLayout.setVisibility(View.VISIBLE);
				showExchangeBanner(content, holder);
				
				title = "跟" + member.getUser_name() + "物品交换";
			}
			
			// Sets the title again so exchanges get the wording chosen just above; for sales it
			// repeats the earlier text.
			holder.titleText.setText(title);			
		}
	
		else if (orderState == 2) {
			String title;
			// Compares the canceller with the current user so the title names whoever cancelled,
			// using the current user's own name when they did.
			if(currentUser.getUser_id() == content.getCanceled_id())
				title = currentUser.getUser_name() + "取消了订单";
			else
				title = member.getUser_name() + "取消了订单";
			
	        holder.titleText.setText(title);
	        holder.reasonText.setVisibility(View.VISIBLE);
	        // A null or empty reason falls back to a fixed no-reason text.
	        if(content.getCanceled_reason() != null && content.getCanceled_reason().length() > 0)
	        	holder.reasonText.setText(content.getCanceled_reason());
	        else
                holder.reasonText.setText("取消原因:无");	        	
			
			holder.statusLayout.setVisibility(View.VISIBLE);		
			holder.statusText.setText("已取消");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.text_black));
			// Clears the bid icon that the booked state may have left on this recycled view.
			holder.statusText.setCompoundDrawables(null, null, null, null);
   
			holder.priceText.setVisibility(View.GONE);
	   
			holder.buttonLayout.setVisibility(View.GONE);
			
			holder.exchangeLayout.setVisibility(View.GONE);			
	   }
	   
       else if (content.getOrder_state() == 3) {
           holder.titleText.setText("交易状态");
            holder.statusLayout.setVisibility(View.VISIBLE);			
           holder.statusText.setText("已完成");
           holder.statusText.setTextColor(context.getResources().getColor(R.color.text_black));
           holder.statusText.setCompoundDrawables(null, null, null, null);

           holder.priceText.setVisibility(View.VISIBLE);
           
            holder.reasonText.setVisibility(View.VISIBLE); 
       	    // When the current user is not the initiator, the line credits the current user with
       	    // completing; otherwise it credits the other member.
       	    if(currentUser.getUser_id() != content.getInitiator_id())
        	    holder.reasonText.setText(currentUser.getUser_name() + "完成了订单");
            else
        	    holder.reasonText.setText(member.getUser_name() + "完成了订单");
   	   
            holder.priceText.setText(String.valueOf(content.getBuy_charge()));

            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.buttonLayout.setWeightSum(1);
            holder.leftButton.setVisibility(View.VISIBLE);
	        holder.rightButton.setVisibility(View.GONE);
	        holder.leftButton.setText("查看订单");
	        holder.leftButton.setOnClickListener(tradeDetailClickListener);
	        
	        holder.exchangeLayout.setVisibility(View.GONE);
			// As in the other states, exchanges replace the price with the banner.
			if (tradeType == 1) {
				holder.priceText.setVisibility(View.GONE);
				holder.exchangeLayout.setVisibility(View.VISIBLE);
				showExchangeBanner(content, holder);
			}
       }
	}

	@Override
	public View newView(Context context, ViewGroup parent) {
		
		// Captures the context for later binds and listeners; each call overwrites it.
		this.context = context;
		
		// Inflated with a null parent, so the layout params on the XML root are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.rc_item_barter_message, null);
		ViewHolder holder = new ViewHolder();
		
		holder.statusLayout 	= (LinearLayout)view.findViewById(R.id.rc_layout_bartermessage_status);
		holder.leftImage	 	= (ImageView)view.findViewById(R.id.rc_image_bartermessage_left);
		holder.leftPrice 		= (TextView)view.findViewById(R.id.rc_text_bartermessage_left_price);
		holder.rightImage 		= (ImageView)view.findViewById(R.id.rc_image_bartermessage_right);
		holder.rightPrice 		= (TextView)view.findViewById(R.id.rc_text_bartermessage_right_price);
		holder.chargeText	 	= (TextView)view.findViewById(R.id.rc_text_bartermessage_charge);
		holder.statusText 		= (TextView)view.findViewById(R.id.rc_text_bartermessage_status);
		holder.titleText 		= (TextView)view.findViewById(R.id.rc_text_bartermessage_title);		
		holder.reasonText 		= (TextView)view.findViewById(R.id.rc_text_bartermessage_reason);
		holder.priceText 		= (TextView)view.findViewById(R.id.rc_text_bartermessage_price);
		holder.leftButton 		= (TextView)view.findViewById(R.id.rc_btn_bartermessage_left);
		holder.rightButton 		= (TextView)view.findViewById(R.id.rc_btn_bartermessage_right);		
		holder.buttonLayout 	= (LinearLayout)view.findViewById(R.id.rc_layout_bartermessage_buttons);
		// Held as a plain View because only its visibility is changed.
		holder.exchangeLayout	= view.findViewById(R.id.rc_view_bartermessage_exchange);
		
		// Stored as the tag so bindView reuses these lookups instead of calling findViewById on
		// every bind.
		view.setTag(holder);
		return view;
	}


	@Override
	public Spannable getContentSummary(CustomizeMessage content) {
		// The conversation-list preview is the same fixed new-message text for every order card,
		// whatever the content.
		return new SpannableString("你有新消息");
	}

	@Override
	public void onItemClick(View view, int position, CustomizeMessage content, Message message) {
		
	}

	@Override
	public void onItemLongClick(View view, int position, CustomizeMessage content, Message message) {
		
		
	}
	
	/**
	 * Fills the two-product banner, keeping each image paired with its price. When buy_charge is
	 * positive, for example 20, the charge reads "+20" and the exchanged product sits on the left;
	 * otherwise the charge shows saler_charge and the exchanged product moves to the right.
	 */
	public void showExchangeBanner(CustomizeMessage content, ViewHolder holder) { 
		
		if(content.getBuy_charge() > 0) {
			holder.chargeText.setText("+" + content.getBuy_charge());
			holder.leftPrice.setText(String.valueOf(content.getEx_prd_price()));				
			holder.rightPrice.setText(String.valueOf(content.getProduct_price()));				
	
			ImageLoader.getInstance().displayImage(content.getEx_img(), holder.leftImage, Const.OPTION_DEFAULT);
			ImageLoader.getInstance().displayImage(content.getProduct_img(), holder.rightImage, Const.OPTION_DEFAULT);				
		}
		else {
			holder.chargeText.setText("+" + content.getSaler_charge());
			holder.leftPrice.setText(String.valueOf(content.getProduct_price()));				
			holder.rightPrice.setText(String.valueOf(content.getEx_prd_price()));				
			
			ImageLoader.getInstance().displayImage(content.getEx_img(), holder.rightImage, Const.OPTION_DEFAULT);
			ImageLoader.getInstance().displayImage(content.getProduct_img(), holder.leftImage, Const.OPTION_DEFAULT);						
		}
	} 

	/**
	 * Holds the card's child views; filled once per inflated view in newView.
	 */
	final class ViewHolder {
		
		LinearLayout statusLayout;
		
		ImageView leftImage;
		TextView leftPrice;		
	    ImageView rightImage;		
		TextView rightPrice;
		TextView chargeText;
		
	    TextView statusText;
	    TextView titleText;
	    TextView reasonText;
	    TextView priceText;
	    TextView leftButton;
	    TextView rightButton;
	    LinearLayout buttonLayout;
	    View exchangeLayout;
	}
}
