// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.message;


import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A titled text with an image link. */
@MessageTag("RC:ImgTextMsg")
public class RichContentMessage extends MessageContent {

	private String title;
	private String content;
	private String imgUrl;

	public static RichContentMessage obtain(String title, String content, String imgUrl) {
		RichContentMessage message = new RichContentMessage();
		message.title = title;
		message.content = content;
		message.imgUrl = imgUrl;
		return message;
	}

	private RichContentMessage() {
	}

	public RichContentMessage(byte[] data) {
		JSONObject json = Wire.decode(data);
		title = Wire.string(json, "title");
		content = Wire.string(json, "content");
		imgUrl = Wire.string(json, "imageUri");
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public byte[] encode() {
		return Wire.encode("title", title, "content", content, "imageUri", imgUrl);
	}
}
