// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM.
//
// It keeps the messages of each conversation (type + target id) in memory, answers sends through
// their callbacks and the send listener, counts unread messages, and plays the IM server through
// receiveMessage: a test (or any outside party acting as the other chat member) delivers a
// message there, it goes over the wire form (encode, then the registered type's byte[]
// constructor) and reaches the receive listener, the unread count and the open screens.
// Callbacks run on the main looper, as the SDK's do.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClientWrapper {

	private static RongIMClient.ConnectionStatusListener connectionStatusListener;

	private final RongIM rongIM;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
	private final List<Message> offlineMessages = new ArrayList<Message>();
	private final List<Runnable> changeListeners = new ArrayList<Runnable>();
	private String currentUserId;
	private int nextMessageId = 1;
	private int reportedUnreadCount;

	RongIMClientWrapper(RongIM rongIM) {
		this.rongIM = rongIM;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** The stand-in takes the token itself as the connected user's IM id. */
	void connect(final String token, final RongIMClient.ConnectCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onTokenIncorrect();
					return;
				}
				currentUserId = token;
				if (connectionStatusListener != null) {
					connectionStatusListener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
				}
				callback.onSuccess(token);
				// Messages that arrived while offline are delivered now.
				List<Message> waiting = new ArrayList<Message>(offlineMessages);
				offlineMessages.clear();
				for (int i = 0; i < waiting.size(); i++) {
					receive(waiting.get(i), waiting.size() - 1 - i);
				}
			}
		});
	}

	/** The connected user's IM id, or null while not connected. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * Sends content into the conversation: it is stored there (SENT, or FAILED when not
	 * connected), then the send listener and the callback hear the result.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, final RongIMClient.SendMessageCallback callback) {
		// pushContent and pushData are ignored in this stub, so no push notification is sent; in
		// the SDK they set the text and extra data of the remote push that an offline recipient
		// gets.
		Message message = new Message(type, targetId, content);
		message.setSenderUserId(currentUserId);
		final RongIM.OnSendMessageListener listener = rongIM.sendMessageListener;
		if (listener != null) {
			message = listener.onSend(message);
		}
		if (message == null) {
			return null;
		}
		final Message sent = message;
		sent.setMessageId(nextMessageId++);
		sent.setSentStatus(currentUserId != null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
		if ((flag(sent.getContent()) & MessageTag.ISPERSISTED) != 0) {
			conversation(type, targetId).getMessages().add(sent);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean failed = sent.getSentStatus() == Message.SentStatus.FAILED;
				if (listener != null) {
					listener.onSent(sent, failed ? RongIM.SentMessageErrorCode.NOT_CONNECTED : null);
				}
				if (callback != null) {
					if (failed) {
						callback.onError(sent.getMessageId(), RongIMClient.ErrorCode.NOT_CONNECTED);
					} else {
						callback.onSuccess(sent.getMessageId());
					}
				}
				changed();
			}
		});
		return sent;
	}

	/**
	 * The IM server's side: senderUserId sends content into the conversation (type, targetId) of
	 * the connected user. It is delivered now, or on the next connect while offline. The content's
	 * class must carry a @MessageTag whose type is registered.
	 */
	public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		final Message message = new Message(type, targetId, overTheWire(content));
		message.setSenderUserId(senderUserId);
		message.setSentStatus(Message.SentStatus.RECEIVED);
		if (currentUserId == null) {
			offlineMessages.add(message);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					receive(message, 0);
				}
			});
		}
		return message;
	}

	/** The IM server's side: another client logged in as this user, which drops this one. */
	public void kickOffline() {
		currentUserId = null;
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(
					RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		}
	}

	public int getTotalUnreadCount() {
		int count = 0;
		for (Conversation conversation : conversations.values()) {
			count += conversation.getUnreadMessageCount();
		}
		return count;
	}

	/** The conversations of these types that hold messages, latest first. */
	public List<Conversation> getConversationList(Conversation.ConversationType... types) {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation conversation : conversations.values()) {
			if (Arrays.asList(types).contains(conversation.getConversationType()) && !conversation.getMessages().isEmpty()) {
				list.add(conversation);
			}
		}
		Collections.sort(list, (a, b) -> latestId(b) - latestId(a));
		return list;
	}

	/** The stored messages of a conversation, oldest first. */
	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		Conversation conversation = conversations.get(key(type, targetId));
		return conversation == null ? Collections.<Message>emptyList() : conversation.getMessages();
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		Conversation conversation = conversations.get(key(type, targetId));
		if (conversation != null && conversation.getUnreadMessageCount() > 0) {
			conversation.setUnreadMessageCount(0);
			reportUnreadCount();
		}
	}

	/** The screens hear here that a conversation changed. */
	public void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	public void removeChangeListener(Runnable listener) {
		changeListeners.remove(listener);
	}

	private void receive(Message message, int left) {
		message.setMessageId(nextMessageId++);
		int flag = flag(message.getContent());
		if ((flag & MessageTag.ISPERSISTED) != 0) {
			Conversation conversation = conversation(message.getConversationType(), message.getTargetId());
			conversation.getMessages().add(message);
			if ((flag & MessageTag.ISCOUNTED) != 0) {
				conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
			}
		}
		if (RongIM.receiveMessageListener != null) {
			RongIM.receiveMessageListener.onReceived(message, left);
		}
		changed();
	}

	/** An open screen reads its conversation first, so the unread count is reported after. */
	private void changed() {
		for (Runnable listener : new ArrayList<Runnable>(changeListeners)) {
			listener.run();
		}
		reportUnreadCount();
	}

	private void reportUnreadCount() {
		int count = 0;
		for (Conversation conversation : conversations.values()) {
			if (Arrays.asList(rongIM.unreadCountTypes).contains(conversation.getConversationType())) {
				count += conversation.getUnreadMessageCount();
			}
		}
		if (count != reportedUnreadCount && rongIM.unreadCountListener != null) {
			reportedUnreadCount = count;
			rongIM.unreadCountListener.onMessageIncreased(count);
		}
	}

	private MessageContent overTheWire(MessageContent content) {
		MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
		Class<? extends MessageContent> type = tag == null ? null : RongContext.messageTypes.get(tag.value());
		if (type == null) {
			throw new IllegalArgumentException("message type not registered: " + content.getClass().getName());
		}
		try {
			MessageContent decoded = type.getConstructor(byte[].class).newInstance((Object) content.encode());
			decoded.setUserInfo(content.getUserInfo());
			return decoded;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName() + " can't be read from its encoded bytes", e);
		}
	}

	private static int flag(MessageContent content) {
		MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
		return tag == null ? MessageTag.ISPERSISTED : tag.flag();
	}

	private Conversation conversation(Conversation.ConversationType type, String targetId) {
		Conversation conversation = conversations.get(key(type, targetId));
		if (conversation == null) {
			conversation = new Conversation(type, targetId);
			conversations.put(key(type, targetId), conversation);
		}
		return conversation;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.getName() + "/" + targetId;
	}

	private static int latestId(Conversation conversation) {
		List<Message> messages = conversation.getMessages();
		return messages.get(messages.size() - 1).getMessageId();
	}
}
