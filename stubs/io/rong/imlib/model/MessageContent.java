// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of a message. A subclass names its wire type with @MessageTag, writes itself with
 * encode() and reads itself back in a constructor taking those bytes; it travels in a Parcel as
 * those bytes unless it writes itself otherwise.
 */
public abstract class MessageContent implements Parcelable {

	private UserInfo userInfo;

	public MessageContent() {
	}

	public abstract byte[] encode();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(encode());
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
