package com.gardalix.barter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.fragment.AppraiseListFragment;
import com.gardalix.barter.widget.alert.AlertWidget;

/**
 * Shows the appraisals a user has received by hosting an AppraiseListFragment in
 * R.id.appraise_list_fragment.
 */
public class ProfileAppraiseListActivity extends BaseActivity {
    private TextView titleView;
    private AppraiseListFragment appraiseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile_appraise_list);

        // If the "user_id" extra is missing, this is 0, and that 0 is passed to the fragment as
        // is.
        int user_id = getIntent().getIntExtra("user_id", 0);

        alertWidget = (AlertWidget) findViewById(R.id.error_widget);

        titleView = (TextView) findViewById(R.id.title_name_tv);
        titleView.setText("获得评论");
        //give the proper params to initialize the fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        appraiseFragment = new AppraiseListFragment(user_id, 2,new NoOpAppraiseListener());
        // replace removes any fragment already in the container, including one the system restored
        // after recreation, so only one list is shown; commitNow removes it before it loads.
        transaction.replace(R.id.appraise_list_fragment,appraiseFragment);
        transaction.commitNow();

    }



}
