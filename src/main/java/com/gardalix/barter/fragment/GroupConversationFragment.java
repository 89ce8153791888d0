/*
 * Hosts the IM kit's conversation list. After inflating page_groups, it finds the
 * ConversationListFragment declared under id group_list and points it at a conversation-list URI
 * built from the app's package name.
 */
package com.gardalix.barter.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.R;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * 融云对话列表页面
 *
 */
public class GroupConversationFragment extends Fragment {
	/**页面根View*/
	private View rootView;
	private ConversationListFragment conversationList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.page_groups, null);
		conversationList = (ConversationListFragment) getFragmentManager().findFragmentById(R.id.group_list);
		// The URI uses the package name as host and conversationlist as the path. GROUP is the
		// only conversation type added as a query parameter.
		Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
		        .appendPath("conversationlist")
		        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //设置群组会话，该会话非聚合显示
		.build();
		conversationList.setUri(uri);
		return rootView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

}
