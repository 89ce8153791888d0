// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** An image: its thumbnail, the local file it was sent from and the address it is served at. */
@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {

	private Uri thumUri;
	private Uri localUri;
	private Uri remoteUri;

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		ImageMessage message = new ImageMessage();
		message.thumUri = thumUri;
		message.localUri = localUri;
		return message;
	}

	private ImageMessage() {
	}

	public ImageMessage(byte[] data) {
		JSONObject json = Wire.decode(data);
		thumUri = Wire.uri(json, "thumUri");
		localUri = Wire.uri(json, "localUri");
		remoteUri = Wire.uri(json, "imageUri");
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	public void setRemoteUri(Uri remoteUri) {
		this.remoteUri = remoteUri;
	}

	@Override
	public byte[] encode() {
		return Wire.encode("thumUri", thumUri, "localUri", localUri, "imageUri", remoteUri);
	}
}
