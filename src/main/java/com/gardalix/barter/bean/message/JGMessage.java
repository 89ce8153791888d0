/*
 * RongIM message content with no payload. Every constructor ignores its input, encode always
 * produces the empty JSON object, and writeToParcel writes nothing.
 */
package com.gardalix.barter.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Signal that the user's chat groups changed: receiving one makes the app fetch its group list
 * again (refresh_group). It carries no fields and is neither stored nor counted as unread.
 */
@MessageTag(value = "app:jg", flag = 0)
public class JGMessage extends MessageContent {

	/**
	 * Parcelable lookup uses this field; instances come from JGMessageCreator.
	 */
	public static final Parcelable.Creator CREATOR = new JGMessageCreator();

	public JGMessage() {
	}

	public JGMessage(byte[] data) {
	}

	public JGMessage(Parcel in) {
	}

	@Override
	public byte[] encode() {
		// Always the same two ASCII bytes, whatever the instance.
		return "{}".getBytes();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
