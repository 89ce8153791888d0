// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imlib.model;

/** A message in a conversation: sent by this user (SENDING, SENT, FAILED) or RECEIVED. */
public class Message {

	public enum SentStatus {
		SENDING, SENT, FAILED, RECEIVED
	}

	/**
	 * This stub's Message carries only these fields; the SDK's Message has more, such as sent time
	 * and message direction.
	 */
	private int messageId;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final MessageContent content;
	private String senderUserId;
	private SentStatus sentStatus = SentStatus.SENDING;

	public Message(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getContent() {
		return content;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}
}
