/*
 * Single handler for RongIM SDK callbacks. One instance, created by init, acts as user and group
 * info provider, location provider, message and conversation listener and connection listener. The
 * constructor registers the info providers, the conversation behaviour listener and the location
 * provider; the receive, send and connection listeners and the private-chat input plugins are
 * registered only when setOtherListener is called on that instance. User and group info come from
 * local DAOs, and incoming order messages for the open conversation update
 * CxApplication.currentOrder and broadcast a refresh.
 */
package com.gardalix.barter.bean.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gardalix.barter.CxApplication;
import com.gardalix.barter.LocationCallbackManager;
import com.gardalix.barter.R;
import com.gardalix.barter.RongPhotoActivity;
import com.gardalix.barter.SOSOLocationActivity;
import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 融云SDK事件监听处理，把事件统一处理。
 * 
 * 该类包含的监听事件有： 1、消息接收器：OnReceiveMessageListener。 2、发出消息的监听器：OnSendMessageListener。
 * 3、用户信息提供者：UserInfoProvider。 4、群组信息提供者：GroupInfoProvider。
 * 5、会话界面操作的监听器：ConversationBehaviorListener。 6、会话列表操作的监听器：ConversationListBehaviorListener。
 * 7、连接状态监听器，以获取连接相关状态:ConnectionStatusListener。 8、地理位置提供者：LocationProvider。
 */
public final class RongCloudEvent implements
		RongIM.UserInfoProvider,
		RongIM.GroupInfoProvider,
		RongIM.ConversationBehaviorListener,
		RongIM.LocationProvider,
		RongIMClient.OnReceiveMessageListener,
		RongIM.OnSendMessageListener,
		RongIM.ConversationListBehaviorListener,
		RongIMClient.ConnectionStatusListener,
		com.renrelor.network.RequestListener {

	/**
	 * Set once by init; getInstance returns null until init has run.
	 */
	private static RongCloudEvent mRongCloudInstance;
	/**
	 * Held for the singleton's lifetime and used for DAOs, toasts, resource strings and
	 * broadcasts.
	 */
	private Context mContext;

	/**
	 * 初始化事件
	 * 
	 * @param context
	 *            上下文
	 */
	public static void init(Context context) {

		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from creating two instances. Later calls ignore their
		// context.
		if (mRongCloudInstance == null) {

			synchronized (RongCloudEvent.class) {

				if (mRongCloudInstance == null) {
					mRongCloudInstance = new RongCloudEvent(context);
				}
			}
		}
	}

	/**
	 * 获得RongCloud 实例.
	 * 
	 * @return RongCloud.
	 */
	public static RongCloudEvent getInstance() {

		return mRongCloudInstance;
	}

	private RongCloudEvent(Context context) {
		mContext = context;
		
		initDefaultListener();
	}

	/**
	 * 设置各个事件的监听
	 */
	private void initDefaultListener() {
		
		// The second argument turns on RongIM's caching of the returned info.
		RongIM.setUserInfoProvider(this, true);
		RongIM.setGroupInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);
		RongIM.setLocationProvider(this);
	}
	
	/**
	 * RongIM.LocationProvider 的回调方法，获取地理位置提供者。
	 * 
	 * @param context
	 *            上下文。
	 * @param locationCallback
	 *            回调。
	 */
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
		
		// The callback is kept in LocationCallbackManager so SOSOLocationActivity can return the
		// chosen location to RongIM; NEW_TASK is required because the context passed in may not be
		// an activity.
		LocationCallbackManager.getInstance().setLocationCallback(locationCallback);
		
		Intent intent = new Intent(context, SOSOLocationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * RongIM.ConversationListBehaviorListener
	 * 会话列表操作的监听器。
	 * 
	 * @param context 应用当前上下文。
	 * @param view 被点击的视图。
	 * @param conversation 会话条目对应的实体对象。
	 */	
	@Override
	public boolean onConversationClick(Context context, View view, UIConversation conversation) {

		// Shows the target id and returns false, so the tap is not marked as consumed.
		Toast.makeText(context, conversation.getConversationTargetId(), Toast.LENGTH_LONG).show();
		return false;
	}
	
	@Override
	public boolean onConversationLongClick(Context context, View view,
			UIConversation conversation) {
		return false;
	}

	/*  com.renrelor.network.RequestListener  */
	@Override
	public void onComplete(com.renrelor.network.NetworkRequest request, Object result) {

		if (getUserInfoByUserIdHttpRequest != null) {
			getUserInfoByUserIdHttpRequest.equals(request);
		}
	}

	@Override
	public void onFailure(com.renrelor.network.NetworkRequest request, com.renrelor.exception.RequestException error) {
	}


	private com.renrelor.network.NetworkRequest<User> getUserInfoByUserIdHttpRequest;

	/*  RongIM.UserInfoProvider  */
	@Override
	public UserInfo getUserInfo(String userId) {

		UserDao userDao = new UserDao(mContext);
		// Integer.valueOf throws NumberFormatException for a non-numeric id; a user missing from
		// the local database yields null.
		User user = userDao.findByUserId(Integer.valueOf(userId));
		
		return user != null ? new UserInfo(String.valueOf(user.getUser_id()), user.getUser_name(), Uri.parse(user.getIcon())) : null;
	}

	/*  RongIM.GroupInfoProvider  */
	@Override
	public Group getGroupInfo(String groupId) {
		
		CxGroupDao groupDao = new CxGroupDao(mContext);
		CxGroup group = groupDao.findByGroupId(groupId);
		
		Group groupInfo = null;
		if(group != null) {
			
			// Icon choice: the group's product image when set; else a fixed image under the server
			// URL for groups whose id starts with "buy_"; else an empty string, parsed as an empty
			// Uri.
			String iconUri = "";
			if(!TextUtils.isEmpty(group.getProduct_img())) {

				iconUri = group.getProduct_img();
			}
			else if(groupId.startsWith("buy_")) {
				
				iconUri = mContext.getString(R.string.server_url) + "/static/upload/qiugou.jpg";
			}
			groupInfo = new Group(groupId, group.getProduct_name(), Uri.parse(iconUri));
		}
		return groupInfo;
	}

	/*  RongIMClient.ConnectionStatusListener  */
	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
	
		// Only a kick by another client's login is handled, with a dialog; other statuses are
		// ignored.
		switch (status) {
		
		case KICKED_OFFLINE_BY_OTHER_CLIENT:
			BarterUtils.showCustomDialog(mContext, R.layout.dialog_foreignlogin, true);
			break;
		}
	}

	/* RongIM.OnSendMessageListener */
	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode code) {

		// Among failed sends only a blacklist rejection shows a toast; every other error code,
		// including the not-in-conversation ones, stays silent.
		if(message.getSentStatus() == Message.SentStatus.FAILED) {

			if((code != RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)
			&& (code != RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)
					&& (code != RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
				if(code == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
					Toast.makeText(mContext, "你在对方的黑名单中", Toast.LENGTH_LONG).show();
				}
			}
		}
		
		// Logging by content type runs for successful and failed sends alike.
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof TextMessage) {// 文本消息
			TextMessage textMessage = (TextMessage) messageContent;
			Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
		} else if (messageContent instanceof ImageMessage) {// 图片消息
			ImageMessage imageMessage = (ImageMessage) messageContent;
			Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
		} else if (messageContent instanceof VoiceMessage) {// 语音消息
			VoiceMessage voiceMessage = (VoiceMessage) messageContent;
			Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
		} else if (messageContent instanceof RichContentMessage) {// 图文消息
			RichContentMessage richContentMessage = (RichContentMessage) messageContent;
			Log.d(TAG,"onSent-RichContentMessage:" + richContentMessage.getContent());
		} else {
			Log.d(TAG, "onSent-其他消息，自己来判断处理");
		}
		return false;
	}
	 
	@Override
	public Message onSend(Message message) {
		// Returns the message unchanged, so outgoing messages go out as built.
		return message;
	}
	
	/*  RongIMClient.OnReceiveMessageListener  */
	@Override
	public boolean onReceived(Message message, int left) {
	
		MessageContent content = message.getContent();
		// Text messages are skipped; order messages and JGMessage contents can trigger refresh
		// broadcasts.
		if(!(content instanceof TextMessage) ) {
		
			if(content instanceof CustomizeMessage) {

				CustomizeMessage orderMessage = (CustomizeMessage)content;
				// Only a message for the conversation currently open changes
				// CxApplication.currentOrder.
				if(message.getTargetId().equals(CxApplication.currentTargetId)) {
					// The open conversation's order (CxApplication.currentOrder) is set by then.
					int curOrderState = CxApplication.currentOrder.getOrder_status();
					
					// An order id of "0" is treated as not yet assigned, so it never overwrites a
					// known id.
					if(!orderMessage.getOrder_id().equals("0")) {
						CxApplication.currentOrder.setOrder_id(orderMessage.getOrder_id());
					}
					// Broadcasts only on a real change: state 1 arriving while currentOrder holds
					// 0 updates it and sends refresh_order, while a repeated 1 does nothing.
					if(orderMessage.getOrder_state() != curOrderState) {
					
						CxApplication.currentOrder.setOrder_status(orderMessage.getOrder_state());
					
						Intent broadcast = new Intent("com.gardalix.barter.refresh_order");
						mContext.sendBroadcast(broadcast);
					}
				}
			}
			else if(content instanceof JGMessage) {
			
				// Any JGMessage triggers a group refresh, whichever conversation it belongs to.
				Intent broadcast = new Intent("com.gardalix.barter.refresh_group");
				mContext.sendBroadcast(broadcast);
			}
		}		
		return false;
	}
	
	
	/*  RongIM.ConversationBehaviorListener  */
	
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		
		// Location messages reopen SOSOLocationActivity with the message as the location extra;
		// image messages open RongPhotoActivity with the local copy if present, else the remote
		// one, plus the thumbnail when there is one.
		if(message.getContent() instanceof LocationMessage) {
			
			Intent intent = new Intent(context, SOSOLocationActivity.class);
			intent.putExtra("location", message.getContent());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else if(message.getContent() instanceof RichContentMessage) {
			// 图文消息不处理
		} else if (message.getContent() instanceof ImageMessage) {
			
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, RongPhotoActivity.class);
			intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
			if (imageMessage.getThumUri() != null) {
				intent.putExtra("thumbnail", imageMessage.getThumUri());
			}
			context.startActivity(intent);
			
		}
		
		return false;
	}
	
	@Override
	public boolean onMessageLinkClick(String link) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		Log.e(TAG, "----onMessageLongClick");
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo) {
		Log.e(TAG, "----onUserPortraitClick");
		
		// Only public-service conversations react: tapping the avatar opens that account's profile
		// page.
		if(userInfo != null 
				&& (type.equals(Conversation.ConversationType.PUBLIC_SERVICE)
					|| type.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE))) {

			//公众账号，打开其资料页
			RongIM.getInstance().startPublicServiceProfile(mContext, type, userInfo.getUserId());
		}
		
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo) {
		Log.e(TAG, "----onUserPortraitLongClick");
		
		// Returns true, unlike the other handlers here, marking the long press as consumed.
		return true;
	}
	
	
	/**
	 * 设置其余监听及插件
	 * 
	 * ImageInputProvider 图片
	 * CameraInputProvider 拍照
	 * LocationInputProvider 位置
	 * VoIPInputProvider 视频聊天
	 */
	public void setOtherListener() {
		// 设置接收消息的监听器。
		RongIM.setOnReceiveMessageListener(this);

		// 设置发出消息的监听器
		RongIM.getInstance().setSendMessageListener(this);
		
		RongIM.getInstance().getRongIMClient();
		// Connection status changes reach onChanged through this registration.
		RongIMClientWrapper.setConnectionStatusListener(this);
		
		// 自定义插件
		InputProvider.ExtendProvider[] providers = {
				new ImageInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()),
				new LocationInputProvider(RongContext.getInstance()),
				new VoIPInputProvider(RongContext.getInstance()),
		};
		// Replaces the private-chat plugin panel with image, camera, location and VoIP, in that
		// order.
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, providers);
	}
		
    /**
     * Loads the application's launcher icon through RongContext; the cast requires the icon to
     * load as a BitmapDrawable.
     */
    private Bitmap getAppIcon() {

    	PackageManager pm = RongContext.getInstance().getPackageManager(); 
    	ApplicationInfo appInfo = RongContext.getInstance().getApplicationInfo();
    	
        return ((BitmapDrawable)appInfo.loadIcon(pm)).getBitmap(); 
    } 
    
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = RongCloudEvent.class.getSimpleName();
}
