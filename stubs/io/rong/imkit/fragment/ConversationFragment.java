// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The conversation that the activity's rong://<package>/conversation/<type>?targetId=... URI
 * names: its messages (each through the template registered for its content, plain text
 * otherwise), the input providers of its type as buttons, and a text input with a send button.
 * While it shows, its conversation has no unread messages.
 */
public class ConversationFragment extends Fragment {

	private Conversation.ConversationType conversationType;
	private String targetId;
	private ScrollView scrollView;
	private LinearLayout messageList;
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			showMessages();
		}
	};

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		Uri uri = getActivity().getIntent().getData();
		conversationType = typeNamed(uri.getLastPathSegment());
		targetId = uri.getQueryParameter("targetId");

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		scrollView = new ScrollView(context);
		messageList = new LinearLayout(context);
		messageList.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(messageList);
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout plugins = new LinearLayout(context);
		for (final InputProvider.ExtendProvider provider : RongContext.getInstance().getInputProviders(conversationType)) {
			provider.setCurrentFragment(this);
			Button button = new Button(context);
			button.setText(provider.obtainPluginTitle(context));
			button.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(context), null, null);
			button.setOnClickListener(provider::onPluginClick);
			plugins.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		root.addView(plugins);

		LinearLayout inputRow = new LinearLayout(context);
		final EditText input = new EditText(context);
		inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(v -> {
			String text = input.getText().toString();
			if (text.trim().length() > 0) {
				RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, TextMessage.obtain(text),
						null, null, null);
				input.setText("");
			}
		});
		inputRow.addView(send);
		root.addView(inputRow);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().getRongIMClient().addChangeListener(refresh);
		showMessages();
	}

	@Override
	public void onPause() {
		RongIM.getInstance().getRongIMClient().removeChangeListener(refresh);
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (InputProvider.ExtendProvider provider : RongContext.getInstance().getInputProviders(conversationType)) {
			provider.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showMessages() {
		RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
		client.clearMessagesUnreadStatus(conversationType, targetId);
		messageList.removeAllViews();
		List<Message> messages = client.getHistoryMessages(conversationType, targetId);
		for (int i = 0; i < messages.size(); i++) {
			addMessage(i, messages.get(i));
		}
		scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
	}

	private void addMessage(final int position, final Message message) {
		final Context context = getActivity();
		final MessageContent content = message.getContent();
		final IContainerItemProvider.MessageProvider<MessageContent> template =
				RongContext.getInstance().getMessageTemplate(content.getClass());
		ProviderTag tag = template == null ? null : template.getClass().getAnnotation(ProviderTag.class);
		if (tag != null && tag.hide()) {
			return;
		}
		final RongIM.ConversationBehaviorListener behavior = RongContext.getInstance().getConversationBehaviorListener();
		// The template's showProgress flag is never read in this stub, so no message shows a
		// sending indicator; in the SDK that flag decides whether a message shows its sending
		// progress.
		boolean received = message.getSentStatus() == Message.SentStatus.RECEIVED;

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
		if (received && (tag == null || tag.showPortrait())) {
			final UserInfo user = RongContext.getInstance().getUserInfo(message.getSenderUserId());
			TextView portrait = new TextView(context);
			portrait.setText(user != null ? user.getName() : message.getSenderUserId());
			if (behavior != null) {
				portrait.setOnClickListener(v -> behavior.onUserPortraitClick(context, conversationType, user));
				portrait.setOnLongClickListener(v -> behavior.onUserPortraitLongClick(context, conversationType, user));
			}
			row.addView(portrait);
		}

		View view;
		if (template != null) {
			view = template.newView(context, row);
			template.bindView(view, position, content, message);
		} else {
			TextView text = new TextView(context);
			text.setText(summaryOf(content));
			view = text;
		}
		view.setOnClickListener(v -> {
			if ((behavior == null || !behavior.onMessageClick(context, v, message)) && template != null) {
				template.onItemClick(v, position, content, message);
			}
		});
		view.setOnLongClickListener(v -> {
			if ((behavior == null || !behavior.onMessageLongClick(context, v, message)) && template != null) {
				template.onItemLongClick(v, position, content, message);
			}
			return true;
		});
		row.addView(view);
		if (message.getSentStatus() == Message.SentStatus.FAILED) {
			TextView failed = new TextView(context);
			failed.setText("发送失败");
			row.addView(failed);
		}
		messageList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The one-line form of a message: its template's summary, or plain text by its type. */
	static CharSequence summaryOf(MessageContent content) {
		IContainerItemProvider.MessageProvider<MessageContent> template =
				RongContext.getInstance().getMessageTemplate(content.getClass());
		if (template != null) {
			return template.getContentSummary(content);
		} else if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof RichContentMessage) {
			return ((RichContentMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		} else if (content instanceof LocationMessage) {
			return "[位置] " + ((LocationMessage) content).getPoi();
		}
		MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
		return "[" + (tag != null ? tag.value() : content.getClass().getSimpleName()) + "]";
	}

	static Conversation.ConversationType typeNamed(String name) {
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			if (type.getName().equalsIgnoreCase(name)) {
				return type;
			}
		}
		throw new IllegalArgumentException("no conversation type " + name);
	}
}
