/*
 * Screen listing the current user's new fans in a pull-to-refresh list backed by fansList.
 * onCreate wires the list, empty view, adapter and listeners, then calls loadFans(true) for page
 * one. loadFans sends the user id and paging values to the fans-list endpoint. The response
 * handler, refresh listener and item listener are each given this activity, and since they share
 * its package they can use the package-private list, adapter, page and count fields as common
 * state.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardalix.barter.adapter.FansAdapter;
import com.gardalix.barter.bean.Fans;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 新粉丝列表
 *
 */
public class FansListActivity extends BaseActivity {

    private TextView titleView;

    PullToRefreshListView refreshList;

    BaseAdapter adapter;

    SharedPreferences unreadPrefs;

    /**
     * 1-based; loadFans(true) resets it to 1, while loadFans(false) sends whatever value it holds
     * at that moment.
     */
    int pageNum = 1;

    private int pageSize = 10;

    int totalCount = 0;

    ArrayList<Fans> fansList = new ArrayList<Fans>();

    /**
     * 加载粉丝列表
     *
     * @param refresh 是否从第一页重新加载
     */
    public final void loadFans(boolean refresh) {
        if (refresh) {
            pageNum = 1;
        }

        HttpProxy proxy = new HttpProxy();
        RequestParams params = new RequestParams();
        UserDao userDao = new UserDao(this);
        User currentUser = userDao.getCurrentUser();
        // getCurrentUser() is dereferenced directly, so this screen expects a logged-in user.
        params.put("user_id", currentUser.getUser_id());
        params.put("page_num", pageNum);
        params.put("page_size", pageSize);
        alertWidget.show(R.string.com_gardalix_barter_data_sending, false);
        proxy.request(this, CxInterface.PUSH_FANS_LIST, params, new FansListResponseHandler(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_gardalix_barter_fans_list);

        unreadPrefs = getSharedPreferences("com.gardalix.barter.about_unread", Context.MODE_PRIVATE);

        alertWidget = (AlertWidget) findViewById(R.id.alert);

        titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText("新粉丝");

        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH lets the user pull down and pull up; both gestures go to FansRefreshListener.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new FansAdapter(this, fansList);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.com_gardalix_barter_empty_hint_view, null);
        // The empty view is attached to the inner ListView, which shows it while the adapter has
        // no rows.
        refreshList.getRefreshableView().setEmptyView(emptyView);
        refreshList.setAdapter(adapter);
        refreshList.setOnRefreshListener(new FansRefreshListener(this));
        refreshList.setOnItemClickListener(new FansItemClickListener(this));

        loadFans(true);
    }

}
