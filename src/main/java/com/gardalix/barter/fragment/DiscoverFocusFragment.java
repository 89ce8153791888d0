/*
 * Shows goods from a list endpoint chosen at construction, either the followed-products or the
 * followed-buy list, in a pull-to-refresh list. onCreateView reads the xingchen preferences and
 * builds the adapter. It then registers a receiver for the sell or buy refresh broadcast that
 * matches the endpoint and loads the first page. onDestroyView unregisters that receiver, so each
 * view build pairs one register with one unregister. Refresh, item clicks and goods actions go
 * through listener classes that hold this fragment.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.GoodDetailActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public class DiscoverFocusFragment extends Fragment {
    public GoodsAdapter adapter;
    PullToRefreshListView listView;
    AlertWidget loadingView;
    ArrayList<Goods> goods = new ArrayList<>();
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Endpoint requested by loadGoods; it also decides the adapter's mode and the broadcast
     * action.
     */
    public CxInterface api;
    private View rootView;
    /**
     * Card layout resource passed to GoodsAdapter as its last argument; DiscoverFragment passes
     * product_card_sell or product_card_buy.
     */
    private int type;
    private BroadcastReceiver receiver;
    private SharedPreferences prefs;


    public DiscoverFocusFragment(){}

    public DiscoverFocusFragment(CxInterface api,int type){
        this.api =api;
        this.type =type;
    }

    /**
     * Sends nothing when no user is logged in, leaving the list empty. prefs is read here, so this
     * must run after onCreateView has set it. pageNum is sent as it stands; this method neither
     * resets nor advances it.
     */
    public final void loadGoods(){
        HttpProxy httpProxy = new HttpProxy();
        RequestParams params = new RequestParams();
        params.put("page_num", pageNum);
        params.put("page_size", pageSize);
        UserDao userDao = new UserDao(getActivity());
        User user = userDao.getCurrentUser();
        if(user!=null){
            params.put("user_id", user.getUser_id());

            if(!TextUtils.isEmpty(prefs.getString("longitude",""))){
                params.put("longitude", prefs.getString("longitude",""));
            }
            if(!TextUtils.isEmpty(prefs.getString("latitude",""))){
                params.put("latitude", prefs.getString("latitude",""));
            }
            httpProxy.request(getActivity(), api, params, new FocusPageResponseHandler(this));
        }

    }
    /**
     * position indexes goods with no header offset. Type 0 uses request code 209 and any other
     * type uses 210.
     */
    public final void openGoodDetail(int position,boolean isShowInputbar,int type) {
        Goods good = this.goods.get(position);
        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
        intent.putExtra("goods", good);
        intent.putExtra("type", type);
        intent.putExtra("isShowInputBar", isShowInputbar);
        intent.putExtra("avatar", good.getUser_icon());
        getActivity().startActivityForResult(intent, type==0?209:210);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.sell_or_buy, null);
        this.prefs = getActivity().getSharedPreferences("xingchen", Context.MODE_PRIVATE);
        loadingView = (AlertWidget) rootView.findViewById(R.id.loading_view);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.product_list);
        listView.setMode(com.gardalix.barter.widget.refresh.PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new FocusRefreshListener(this));
        listView.setOnItemClickListener(new FocusItemClickListener(this));

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty, null);
        listView.getRefreshableView().setEmptyView(emptyView);


        // Adapter mode is 0 for the followed-products endpoint and 1 for any other endpoint.
        adapter = new GoodsAdapter(getActivity(), goods, (CxInterface.FOCUS_PRODUCT_LIST==api)?0:1, this.type);
        adapter.listener = new FocusGoodsActionListener(this);
        listView.setAdapter(adapter);

        receiver = new FocusGoodsUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // An endpoint other than the two focus lists gets an empty filter and never receives a
        // refresh.
        if(CxInterface.FOCUS_PRODUCT_LIST == api){
            filter.addAction("com.gardalix.barter.home.refresh_sell");
        }
        if(CxInterface.FOCUS_BUY_LIST == api){
            filter.addAction("com.gardalix.barter.home.refresh_buy");
        }
        BarterUtils.registerAppReceiver(getActivity(), receiver, filter);
        // loadGoods does not show loadingView, so the first load runs without the loading
        // indicator.
        loadGoods();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

}
