// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see RongIMClientWrapper.
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * The IM kit's entry point. init starts a fresh in-process IM (no conversations, not connected);
 * what the app registers stays for the whole process.
 */
public class RongIM {

	private static RongIM instance = new RongIM();

	static RongIMClient.OnReceiveMessageListener receiveMessageListener;

	private final RongIMClientWrapper client = new RongIMClientWrapper(this);
	OnSendMessageListener sendMessageListener;
	OnReceiveUnreadCountChangedListener unreadCountListener;
	Conversation.ConversationType[] unreadCountTypes = new Conversation.ConversationType[0];

	private RongIM() {
	}

	public static void init(Context context) {
		RongContext.init(context);
		instance = new RongIM();
	}

	public static RongIM getInstance() {
		return instance;
	}

	/** A non-empty token connects as the user it names; an empty one is refused. */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		instance.client.connect(token, callback);
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		RongContext.registerMessageType(type);
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> template) {
		RongContext.registerMessageTemplate(template);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
		// The cache argument is ignored in this stub, so every lookup goes to the provider; in the
		// SDK, true has IMKit cache the user info that the provider returns.
		RongContext.userInfoProvider = provider;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
		// The cache argument is ignored here too, so every group lookup reaches the provider; in
		// the SDK, true has IMKit cache the group info it returns.
		RongContext.groupInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		RongContext.conversationBehaviorListener = listener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		RongContext.locationProvider = provider;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	/** The buttons the conversation screens of this type show beside the input. */
	public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		RongContext.inputProviders.put(type, providers);
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/** The stand-in has no public service accounts, so there is no profile to open. */
	public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
	}

	/** The listener hears the unread total of these conversation types whenever it changes. */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		unreadCountListener = listener;
		unreadCountTypes = types;
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	/** Each method returns true when it handled the event itself. */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	/** Picks a place for a location message and hands it back through the callback. */
	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String message);
		}
	}

	public interface OnSendMessageListener {
		/** Returns the message to send, or null to send nothing. */
		Message onSend(Message message);

		/** @param code null when the message was sent */
		boolean onSent(Message message, SentMessageErrorCode code);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public enum SentMessageErrorCode {
		NOT_CONNECTED, NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
	}
}
