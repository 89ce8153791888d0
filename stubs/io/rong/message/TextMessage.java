// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.message;


import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {

	private String content;

	public static TextMessage obtain(String content) {
		TextMessage message = new TextMessage();
		message.content = content;
		return message;
	}

	private TextMessage() {
	}

	public TextMessage(byte[] data) {
		JSONObject json = Wire.decode(data);
		content = Wire.string(json, "content");
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		return Wire.encode("content", content);
	}
}
