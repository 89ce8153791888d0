// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * The body of a message. A subclass names its wire type with @MessageTag, writes itself with
 * encode() and reads itself back in a constructor taking those bytes.
 */
public abstract class MessageContent implements Parcelable {

	private UserInfo userInfo;

	public MessageContent() {
	}

	public abstract byte[] encode();

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
