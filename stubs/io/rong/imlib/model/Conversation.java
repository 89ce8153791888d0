// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

/** One conversation of the in-process IM: its stored messages and how many are unread. */
public class Conversation {

	public enum ConversationType {
		PRIVATE, GROUP, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

		/** The name used in rong:// URIs, lower case. */
		public String getName() {
			return name().toLowerCase();
		}
	}

	private final ConversationType conversationType;
	private final String targetId;
	/**
	 * This stub keeps every message in its conversation; the SDK's Conversation keeps no message
	 * list, only the latest message.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private int unreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	/** The stored messages, oldest first. */
	public List<Message> getMessages() {
		return messages;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
}
