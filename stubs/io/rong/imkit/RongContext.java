// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see RongIMClientWrapper.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The IM's application context, and the registry of what the app hands to RongIM: message types,
 * templates, input providers, info providers and listeners. The registry lives as long as the
 * process, as the app sets some of it only once.
 */
public class RongContext extends ContextWrapper {

	private static RongContext instance;

	static RongIM.UserInfoProvider userInfoProvider;
	static RongIM.GroupInfoProvider groupInfoProvider;
	static RongIM.ConversationBehaviorListener conversationBehaviorListener;
	static RongIM.LocationProvider locationProvider;
	static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<String, Class<? extends MessageContent>>();
	static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();
	static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> inputProviders =
			new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

	static {
		registerMessageType(TextMessage.class);
		registerMessageType(RichContentMessage.class);
		registerMessageType(ImageMessage.class);
		registerMessageType(VoiceMessage.class);
		registerMessageType(LocationMessage.class);
	}

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		instance = new RongContext(context.getApplicationContext());
	}

	public static RongContext getInstance() {
		return instance;
	}

	static void registerMessageType(Class<? extends MessageContent> type) {
		MessageTag tag = type.getAnnotation(MessageTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
		}
		messageTypes.put(tag.value(), type);
	}

	static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> template) {
		ProviderTag tag = template.getClass().getAnnotation(ProviderTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(template.getClass().getName() + " has no @ProviderTag");
		}
		templates.put(tag.messageContent(), template);
	}

	/** The template registered for this content's class, or null to draw it as plain text. */
	@SuppressWarnings("unchecked")
	public IContainerItemProvider.MessageProvider<MessageContent> getMessageTemplate(Class<? extends MessageContent> type) {
		return (IContainerItemProvider.MessageProvider<MessageContent>) templates.get(type);
	}

	public InputProvider.ExtendProvider[] getInputProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = inputProviders.get(type);
		return providers == null ? new InputProvider.ExtendProvider[0] : providers;
	}

	public UserInfo getUserInfo(String userId) {
		return userInfoProvider == null || userId == null ? null : userInfoProvider.getUserInfo(userId);
	}

	public Group getGroupInfo(String groupId) {
		return groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public RongIM.LocationProvider getLocationProvider() {
		return locationProvider;
	}
}
