/*
 * Friend list screen with two tab buttons that swap between two FriendListFragment instances in
 * R.id.container. Both fragments are added once and afterwards only hidden or shown, so each keeps
 * its views and state across tab switches. switchFragment tracks whether anything has been added
 * yet, and onCreate calls it twice so that both are added and the first tab's fragment is left
 * visible.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gardalix.barter.fragment.FriendListFragment;
import com.gardalix.barter.widget.alert.AlertWidget;

public class FriendListActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    Button firstTab;

    Button secondTab;

    private FriendListFragment firstFragment;

    private FriendListFragment secondFragment;

    /**
     * False until the first switchFragment call; that call only adds its target and ignores the
     * fragment it was asked to hide.
     */
    private boolean fragmentsAdded = false;

    private void switchFragment(Fragment fragment, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragmentsAdded) {
            transaction.add(R.id.container, to).commit();
            fragmentsAdded = true;
        } else {
            // A target that was never added is added now; one already in the container is just
            // shown. Either way the other fragment is hidden in the same transaction.
            if (!to.isAdded()) {
                transaction.hide(fragment).add(R.id.container, to).commit();
            } else {
                transaction.hide(fragment).show(to).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_friends:
            firstTab.setBackgroundResource(R.drawable.com_gardalix_barter_second_tab_background_active);
            secondTab.setBackgroundResource(R.drawable.com_gardalix_barter_second_tab_span_background_inactive);
            switchFragment(secondFragment, firstFragment);
            break;
        case R.id.btn_follows:
            secondTab.setBackgroundResource(R.drawable.com_gardalix_barter_second_tab_background_active);
            firstTab.setBackgroundResource(R.drawable.com_gardalix_barter_second_tab_span_background_inactive);
            switchFragment(firstFragment, secondFragment);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_gardalix_barter_activity_friendlist);
        alertWidget = (AlertWidget) findViewById(R.id.alert);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText("好友列表");
        firstTab = (Button) findViewById(R.id.btn_friends);
        secondTab = (Button) findViewById(R.id.btn_follows);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        firstFragment = new FriendListFragment(2, new FriendListFollowListener(this));
        secondFragment = new FriendListFragment(1, new FriendListFansListener(this));

        // 先添加两个Fragment，最终显示第一个
        switchFragment(firstFragment, secondFragment);
        // The first call above only adds secondFragment; this one hides it and adds firstFragment,
        // so both end up in the container with only the first visible.
        switchFragment(secondFragment, firstFragment);

    }

}
