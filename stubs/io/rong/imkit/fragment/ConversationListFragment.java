// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The conversations of the types that the URI set with setUri names as query parameters
 * (rong://<package>/conversationlist?group=false), latest first, each with its unread count. A
 * click opens rong://<package>/conversation/<type>?targetId=...&title=...
 */
public class ConversationListFragment extends Fragment {

	private Uri uri;
	private LinearLayout list;
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			showConversations();
		}
	};

	public void setUri(Uri uri) {
		this.uri = uri;
		showConversations();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(list);
		return scrollView;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().getRongIMClient().addChangeListener(refresh);
		showConversations();
	}

	@Override
	public void onPause() {
		RongIM.getInstance().getRongIMClient().removeChangeListener(refresh);
		super.onPause();
	}

	private void showConversations() {
		if (uri == null || list == null) {
			return;
		}
		list.removeAllViews();
		List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			// Only whether a type's query parameter is present counts here; its value is ignored,
			// whereas in the SDK a value of true folds that type's conversations into one
			// aggregated row and false lists them one by one.
			if (uri.getQueryParameter(type.getName()) != null) {
				types.add(type);
			}
		}
		for (final Conversation conversation : RongIM.getInstance().getRongIMClient()
				.getConversationList(types.toArray(new Conversation.ConversationType[0]))) {
			final String title = titleOf(conversation);
			Context context = list.getContext();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView titleView = new TextView(context);
			int unread = conversation.getUnreadMessageCount();
			titleView.setText(unread > 0 ? title + " (" + unread + ")" : title);
			row.addView(titleView);
			TextView summaryView = new TextView(context);
			List<Message> messages = conversation.getMessages();
			summaryView.setText(ConversationFragment.summaryOf(messages.get(messages.size() - 1).getContent()));
			row.addView(summaryView);
			row.setOnClickListener(v -> open(conversation, title));
			list.addView(row);
		}
	}

	private static String titleOf(Conversation conversation) {
		String name = null;
		if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
			UserInfo user = RongContext.getInstance().getUserInfo(conversation.getTargetId());
			name = user == null ? null : user.getName();
		} else {
			Group group = RongContext.getInstance().getGroupInfo(conversation.getTargetId());
			name = group == null ? null : group.getName();
		}
		return name != null ? name : conversation.getTargetId();
	}

	private void open(Conversation conversation, String title) {
		Uri conversationUri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversation.getConversationType().getName())
				.appendQueryParameter("targetId", conversation.getTargetId())
				.appendQueryParameter("title", title)
				.build();
		startActivity(new Intent(Intent.ACTION_VIEW, conversationUri));
	}
}
