/*
 * Shows the current user's appraisals in two tabs, each an AppraiseListFragment built for that
 * user's id, one with type 1 and one with type 2. Each tab button calls switchFragment, which
 * hides the fragment that was showing and shows or adds the other one, so both fragments stay in
 * memory after their first display. onCreate builds both fragments before the first switch, and
 * firstFragmentShown makes sure the first switch uses a replace.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.fragment.AppraiseListFragment;
import com.gardalix.barter.widget.alert.AlertWidget;

public class AppraiseListActivity extends BaseActivity implements View.OnClickListener {

    private void switchFragment(Fragment fromFragment, Fragment toFragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The first call only puts toFragment in because nothing is shown yet to hide. It replaces
        // at once the fragments the system restored after recreation, before they load.
        if (!firstFragmentShown) {
            transaction.replace(R.id.appraise_container, toFragment).commitNow();
            firstFragmentShown = true;
        }
        else if (!toFragment.isAdded()) {
            // Hiding and adding, rather than replacing, keeps fromFragment and its loaded list
            // alive, so switching back only shows it again.
            transaction.hide(fromFragment).add(R.id.appraise_container, toFragment).commit();
        } else {
            transaction.hide(fromFragment).show(toFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // firstTabButton is bound to R.id.tab2 and brings up firstFragment (type 1), while tab1
        // brings up secondFragment (type 2). The chosen tab turns white and the other turns
        // head_gray.
        switch (v.getId()) {
            case R.id.tab2:

                secondTabButton.setBackgroundResource(R.color.white);
                firstTabButton.setBackgroundResource(R.color.head_gray);

                switchFragment(secondFragment, firstFragment);
                break;

            case R.id.tab1:

                firstTabButton.setBackgroundResource(R.color.white);
                secondTabButton.setBackgroundResource(R.color.head_gray);

                switchFragment(firstFragment, secondFragment);
                break;
        }

    }

    private AppraiseListFragment firstFragment;
    private AppraiseListFragment secondFragment;

    /**
     * Stays false until the first switchFragment call has committed its replace. Later calls hide
     * and show instead.
     */
    private boolean firstFragmentShown = false;

    Button firstTabButton;
    Button secondTabButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_appraise_list);

        alertWidget = (AlertWidget) findViewById(R.id.alertWidget);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("我的评论");

        firstTabButton = (Button) findViewById(R.id.tab2);
        secondTabButton = (Button) findViewById(R.id.tab1);

        firstTabButton.setOnClickListener(this);
        secondTabButton.setOnClickListener(this);

        // The current user's id scopes both lists. Type 1 is paired with
        // GivenAppraiseCountListener and type 2 with ReceivedAppraiseCountListener.
        UserDao dao = new UserDao(this);
        User user = dao.getCurrentUser();

        firstFragment = new AppraiseListFragment(user.getUser_id(), 1,
                new GivenAppraiseCountListener(this));
        secondFragment = new AppraiseListFragment(user.getUser_id(), 2,
                new ReceivedAppraiseCountListener(this));

        // The first call synchronously replaces the container with secondFragment. The second call
        // hides it and adds firstFragment, so both end up added and firstFragment is the visible
        // one.
        switchFragment(firstFragment, secondFragment);
        switchFragment(secondFragment, firstFragment);
    }

    private TextView titleView;


}
