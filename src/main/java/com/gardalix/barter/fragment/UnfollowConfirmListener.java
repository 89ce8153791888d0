/*
 * Sends the unfollow request once the user confirms the dialog; cancelling does nothing.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.ConfirmDialog;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class UnfollowConfirmListener implements ConfirmDialog.OkCancelCallback {
    final FriendListFragment fragment;
    final User user;
    UnfollowConfirmListener(FriendListFragment fragment,User user){
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void ok() {
        HttpProxy httpProxy = new HttpProxy();
        RequestParams params = new RequestParams();
        params.put("user_id", new UserDao(this.fragment.getActivity()).getCurrentUser().getUser_id());
        params.put("focus_user_id", this.user.getUser_id());
        params.put("type", 2);
        // FollowResponseHandler later shows its own success or error message on this same
        // alertWidget.
        this.fragment.alertWidget.show(R.string.loading, false);
        httpProxy.request(this.fragment.getActivity(), CxInterface.FOLLOW_USER, params, new FollowResponseHandler(this));
    }
}
