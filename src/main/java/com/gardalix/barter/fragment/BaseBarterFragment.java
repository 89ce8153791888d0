/*
 * Base for the goods-list tabs. It builds a pull-to-refresh list with a banner header and sets the
 * three tab titles. It wires refresh, click and goods-action listeners back to this fragment.
 * Subclasses supply the adapter, the request in loadData and the filter dialog. The three-argument
 * constructor has to be used, because onCreateView calls tabTextSetter and reads userType, both
 * set there. A broadcast receiver chosen by type is registered on every view build, so subclasses
 * must set type before super.onCreateView runs. The banner rotates only while the fragment is
 * resumed.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.GoodDetailActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.AdInfo;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.filter.SortOrder;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.adview.ConvenientBanner;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public abstract class BaseBarterFragment extends Fragment {
	public String[] tabTitles;
	public Context context;
	public boolean onlyRecommended, onlyPriceNegotiable, onlyReplaceable;
	public int type;
	public int cateId;
	public int subCateId;
	public PullToRefreshListView listView;
	public GoodsAdapter adapter;
	public AlertWidget loadingView;
	public ArrayList<Goods> goods = new ArrayList<>();
	public int pageNum = 1;
    public int pageSize = 10;
	/**
	 * Selects the first tab's title from tab_title; taken from the current user or, with no user,
	 * from the stored post preference, default 0.
	 */
	public int userType = 0;
	private View rootView;
    public SortOrder sortType = SortOrder.DEFAULT;
	public int rolex = -1;
	ArrayList<AdInfo> banners = new ArrayList<>();
	ConvenientBanner banner;
	public SharedPreferences prefs;

	public TabTextSetter tabTextSetter;
    public View headerView;

	public BaseBarterFragment() {}

	/**
	 * Resolves userType once at construction. A logged-in user's type wins; otherwise the int
	 * stored under post in the xingchen preferences is used, 0 if absent.
	 */
	public BaseBarterFragment(Context context,View  headerView,TabTextSetter tabTextSetter) {
		this.context = context;
		this.tabTextSetter = tabTextSetter;
		this.headerView = headerView;
        User user = new UserDao(context).getCurrentUser();
        if(user != null){
            userType = user.getUser_type();
        }else{
            userType = context.getSharedPreferences("xingchen", Context.MODE_PRIVATE).getInt("post", 0);
        }
	}

    /**
     * Fetches a page into goods; reset true goes back to page 1.
     */
    public abstract void loadData(boolean reset);

    public abstract void showFilterDialog();

    /**
     * Called on each view build; the returned adapter gets the goods action listener and is
     * attached to the list.
     */
    public abstract GoodsAdapter createAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.sell_or_buy, null);
		loadingView = (AlertWidget) rootView.findViewById(R.id.loading_view);

		// 首页标题

		tabTitles = getResources().getStringArray(R.array.tab_title);
		// userType indexes tab_title directly, so it must stay within that array's bounds.
		tabTextSetter.setTabText(0,tabTitles[userType]);
        tabTextSetter.setTabText(1,getString(R.string.nearby));
        tabTextSetter.setTabText(2,getString(R.string.hot));

		listView = (PullToRefreshListView) rootView.findViewById(R.id.product_list);

        listView.setMode(com.gardalix.barter.widget.refresh.PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new BaseRefreshListener(this));
		listView.setOnItemClickListener(new BaseItemClickListener(this));

        // The banner starts hidden, and loadBanners is fired right after to fill it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header, null);
        banner = (ConvenientBanner) view.findViewById(R.id.ad_banner);
        banner.setVisibility(View.GONE);
        loadBanners();
        // The header is added before setAdapter, which ListView requires for header views on older
        // platform versions.
        listView.getRefreshableView().addHeaderView(view);
        adapter = createAdapter();
        adapter.listener = new BaseGoodsActionListener(this);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty, null);
        listView.getRefreshableView().setEmptyView(emptyView);
        listView.setAdapter(adapter);

        //添加接收发布广播
        // A rebuilt view replaces the receiver its previous view registered.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new GoodsUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only type 0 and type 1 add an action; any other type registers the receiver with an
        // empty filter, which matches no broadcast.
        if(type ==0){
            filter.addAction("com.gardalix.barter.home.refresh_sell");
        }
        if(type ==1){
            filter.addAction("com.gardalix.barter.home.refresh_buy");
        }
        BarterUtils.registerAppReceiver(getActivity(), refreshReceiver, filter);
		return rootView;
	}

    /**
     * Requests the banner list with no parameters; AdResponseHandler receives this fragment to
     * fill the banner.
     */
    public final void loadBanners(){
        HttpProxy httpProxy = new HttpProxy();
        RequestParams params = new RequestParams();
        httpProxy.request(getActivity(), CxInterface.BANNER_LIST, params, new AdResponseHandler(this));
    }

    /**
     * position indexes goods directly, with no header offset applied here. The request code is 209
     * for type 0 and 210 otherwise, the same codes DiscoverFragment.onActivityResult checks for
     * sell and buy goods.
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

    private BroadcastReceiver refreshReceiver;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared set of already-displayed images kept in Const.
        Const.AnimateFirstDisplayListener.displayedImages.clear();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages turn every 5000 ms while resumed; onPause stops the turning again.
        banner.startTurning(5000L);
    }
}
