// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A voice clip: the address of its audio and its length in seconds. */
@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {

	private Uri uri;
	private int duration;

	public static VoiceMessage obtain(Uri uri, int duration) {
		VoiceMessage message = new VoiceMessage();
		message.uri = uri;
		message.duration = duration;
		return message;
	}

	private VoiceMessage() {
	}

	public VoiceMessage(byte[] data) {
		JSONObject json = Wire.decode(data);
		uri = Wire.uri(json, "uri");
		duration = json.optInt("duration");
	}

	public Uri getUri() {
		return uri;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public byte[] encode() {
		return Wire.encode("uri", uri, "duration", duration);
	}
}
