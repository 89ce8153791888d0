// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

	/**
	 * A message template: the conversation screen draws each message of type T with newView and
	 * bindView, and the conversation list shows getContentSummary.
	 */
	abstract class MessageProvider<T extends MessageContent> {

		public MessageProvider() {
		}

		public abstract View newView(Context context, ViewGroup group);

		public abstract void bindView(View view, int position, T content, Message message);

		public abstract Spannable getContentSummary(T content);

		public abstract void onItemClick(View view, int position, T content, Message message);

		public abstract void onItemLongClick(View view, int position, T content, Message message);
	}
}
