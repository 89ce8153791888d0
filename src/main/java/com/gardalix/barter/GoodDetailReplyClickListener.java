/*
 * Turns a tap on a reply row of the goods-detail list into reply mode. A visitor who is not logged
 * in is sent to the login screen instead. Otherwise the reply target becomes that reply's author,
 * a hint names the author, and the input bar replaces the bottom bar.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.bean.Reply;
import com.gardalix.barter.database.UserDao;

final class GoodDetailReplyClickListener implements AdapterView.OnItemClickListener {

    private GoodDetailActivity activity;

    GoodDetailReplyClickListener(GoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the list's header views, so subtracting them gives the reply
        // index. With one header, tapping position 3 picks reply 2.
        int relativePosition = position - activity.listView.getRefreshableView().getHeaderViewsCount();

        // only reply rows
        if (relativePosition < 0
                || relativePosition >= activity.goods.getReplies().size()) {
            return;
        }
        // A visitor logs in first, as with the detail's own buttons.
        if (new UserDao(activity).getCurrentUser() == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        Reply reply = activity.goods.getReplies().get(position
                - activity.listView.getRefreshableView().getHeaderViewsCount());
        // Typed text is cleared only when the target person changes, so a draft survives a second
        // tap on the same author.
        if (activity.replyToUserId != reply.getReply_user_id()) {
            activity.replyInput.setText("");
        }
        activity.replyToUserId = reply.getReply_user_id();
        activity.replyToUserName = reply.getReply_user_name();
        activity.isReplying = true;

        activity.replyInput.setHint("回复 " + activity.replyToUserName + ":");
        activity.bottomBar.setVisibility(View.GONE);
        activity.inputBar.setVisibility(View.VISIBLE);
    }

}
