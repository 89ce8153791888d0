// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper, which does the work; this class holds the callback types.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	private RongIMClient() {
	}

	/** Why a send or a connect failed. */
	public enum ErrorCode {
		/**
		 * This stub has this one code; the SDK's ErrorCode defines many more.
		 */
		NOT_CONNECTED
	}

	/** Hears the result of RongIM.connect. onSuccess receives the connected user id. */
	public abstract static class ConnectCallback {
		public abstract void onSuccess(Object userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	/** Hears the result of sendMessage. onSuccess receives the message id (an Integer). */
	public abstract static class SendMessageCallback {
		public abstract void onSuccess(Object messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		/** @param left how many delivered messages still follow this one */
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			/**
			 * This stub has two states; the SDK also has others, such as CONNECTING and
			 * DISCONNECTED.
			 */
			CONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}
}
