/*
 * Keeps a FriendListFragment's followed-user list in step with follow changes announced by
 * broadcast, matching users by id. A listed user who is no longer followed is removed, and a
 * followed user not yet listed is put at the top. The count callback and the adapter are told
 * afterwards.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.User;

final class FocusRefreshReceiver extends BroadcastReceiver {
    private FriendListFragment fragment;
    FocusRefreshReceiver(FriendListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.gardalix.barter.refresh_focus")){
            User user = (User) intent.getSerializableExtra("user");
            boolean found = false;
            for(int i=0 ;i<this.fragment.users.size();i++){
                // An isfollowed value of 0 removes the listed user; any other value keeps them,
                // and adds them at position 0 when they are absent.
                if(this.fragment.users.get(i).getUser_id() == user.getUser_id()){
                    found = true;
                    if(user.getIsfollowed() == 0){
                        this.fragment.users.remove(i);
                    }
                    break;
                }
            }
            if(!found && user.getIsfollowed() != 0){
                this.fragment.users.add(0,user);
            }
            // The count is reported even when the list did not change.
            this.fragment.countCallback.onCountChanged(this.fragment.users.size());
            this.fragment.adapter.notifyDataSetChanged();
        }

    }
}
