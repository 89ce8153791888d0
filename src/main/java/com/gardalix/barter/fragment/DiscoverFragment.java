/*
 * Hosts two DiscoverFocusFragment tabs in the discover_fg container, one for followed products and
 * one for followed buy requests, switched by two buttons. switchFragment adds a fragment the first
 * time it is shown and afterwards only hides and shows. Both tabs therefore keep their views and
 * loaded data after the first switch. onActivityResult takes goods returned from a detail screen
 * and passes them to the matching tab's adapter, chosen by request code.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.http.CxInterface;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements View.OnClickListener {

    private List<Fragment> fragments;
    private DiscoverFocusFragment sellFragment;
    private DiscoverFocusFragment buyFragment;
    /**
     * False until the first transaction; that first call only adds to and ignores from.
     */
    private boolean initialized = false;
    private View rootView;
    private Button sellTab;
    private Button buyTab;
    private TextView titleView;

    /**
     * All commits allow state loss, so a switch made after state is saved does not throw but may
     * be dropped if the activity is restored.
     */
    private void switchFragment(Fragment from, Fragment to) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!initialized) {
            transaction.add(R.id.discover_fg, to).commitAllowingStateLoss();
            initialized = true;
        } else if (!to.isAdded()) {
            transaction.hide(from).add(R.id.discover_fg, to).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            Goods goods = (Goods) data.getSerializableExtra("goods");
            if(requestCode == 209){
                sellFragment.adapter.updateGoods(goods);
            }else if(requestCode ==210){
                buyFragment.adapter.updateGoods(goods);
            }else if(requestCode ==211){
                ArrayList<Goods> changeSellList = (ArrayList<Goods>) data.getSerializableExtra("changeSellList");
                ArrayList<Goods> changeBuyList = (ArrayList<Goods>) data.getSerializableExtra("changeBuyList");
                sellFragment.adapter.updateGoods(changeSellList);
                buyFragment.adapter.updateGoods(changeBuyList);
            }

        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.discover_frame, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText("关注");
        rootView.findViewById(R.id.search).setVisibility(View.GONE);
        sellTab = (Button) rootView.findViewById(R.id.sell_tab);
        buyTab = (Button) rootView.findViewById(R.id.buy_tab);
        sellTab.setOnClickListener(this);
        buyTab.setOnClickListener(this);

        this.fragments = new ArrayList<>();
        // The second argument is the card layout that each tab's adapter uses.
        sellFragment = new DiscoverFocusFragment(CxInterface.FOCUS_PRODUCT_LIST,R.layout.product_card_sell);
        buyFragment = new DiscoverFocusFragment(CxInterface.FOCUS_BUY_LIST,R.layout.product_card_buy);
        this.fragments.add(sellFragment);
        this.fragments.add(buyFragment);
        // Passing the sell tab as both from and to works only on this first call, where from is
        // ignored.
        switchFragment(this.fragments.get(0), this.fragments.get(0));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sell_tab:
                sellTab.setBackgroundResource(R.color.tab_selected);
                buyTab.setBackgroundResource(R.color.tab_unselected);
                buyTab.setTextColor(getResources().getColor(R.color.light_blue));
                sellTab.setTextColor(getResources().getColor(R.color.white));
                switchFragment(buyFragment, sellFragment);
                break;
            case R.id.buy_tab:
                buyTab.setBackgroundResource(R.color.tab_selected);
                sellTab.setBackgroundResource(R.color.tab_unselected);
                sellTab.setTextColor(getResources().getColor(R.color.light_blue));
                buyTab.setTextColor(getResources().getColor(R.color.white));
                switchFragment(sellFragment, buyFragment);
                break;

        }
    }

}
