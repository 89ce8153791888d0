// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.MessageContent;

public abstract class InputProvider {

	private InputProvider() {
	}

	/**
	 * A button beside the conversation input. The conversation screen shows its title and
	 * drawable and calls onPluginClick when it is pressed.
	 */
	public abstract static class ExtendProvider {

		private final RongContext rongContext;
		private ConversationFragment currentFragment;

		public ExtendProvider(RongContext context) {
			rongContext = context;
		}

		public abstract CharSequence obtainPluginTitle(Context context);

		/** null shows the title alone. */
		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract void onPluginClick(View view);

		/** Hears the result of startActivityForResult. */
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		public RongContext getContext() {
			return rongContext;
		}

		/** The conversation screen that shows this button. */
		public ConversationFragment getCurrentFragment() {
			return currentFragment;
		}

		public void setCurrentFragment(ConversationFragment fragment) {
			currentFragment = fragment;
		}

		/** Starts an activity whose result comes back to this provider's onActivityResult. */
		public void startActivityForResult(Intent intent, int requestCode) {
			currentFragment.startActivityForResult(intent, requestCode);
		}

		/** Sends content into the conversation the current screen shows. */
		protected void sendMessage(MessageContent content) {
			RongIM.getInstance().getRongIMClient().sendMessage(currentFragment.getConversationType(),
					currentFragment.getTargetId(), content, null, null, null);
		}
	}
}
