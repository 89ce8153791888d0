// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.model;

/** A row of the conversation list. */
public class UIConversation {

	private final String conversationTargetId;

	public UIConversation(String conversationTargetId) {
		this.conversationTargetId = conversationTargetId;
	}

	public String getConversationTargetId() {
		return conversationTargetId;
	}
}
