/*
 * Runs a paged goods search and shows the results in a pull-to-refresh list. onCreate wires the
 * query box, the type radio group, the filter title, the list listeners and a refresh broadcast
 * receiver, each built around this activity so they can read and change its public fields.
 * loadSearchResults is the single request path: it reads pageNum, pageSize, queryType, range and
 * the query text, adds either the logged-in user or the stored profile and location, and hands the
 * reply to SearchPageHandler. Both adapters wrap the same goodsList, so switching currentAdapter
 * changes only the row layout and mode, not the data.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.loading.LoadingView;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
	public int pageNum = 1;
	public int pageSize = 10;
	public int queryType = 0;
	public PullToRefreshListView pullToRefreshListView;
	public GoodsAdapter goodsAdapter;
	public GoodsAdapter buyGoodsAdapter;
	public GoodsAdapter currentAdapter;
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private RadioGroup typeRadioGroup;
	private EditText queryEditText;
	public LoadingView loadingView;
	private BroadcastReceiver refreshReceiver;
	/**
	 * Sent as is with every search; -1 is its starting value.
	 */
	int range = -1;
	Animation showAnimation;
	Animation hideAnimation;
	View emptyView;
	TextView titleView;
	
	/**
	 * Attaches the item listener to currentAdapter only, so it has to be called again whenever
	 * currentAdapter is replaced with the other adapter.
	 */
	public final void bindAdapterListener() {
		currentAdapter.listener = new SearchItemListener(this);
	}
	
	/**
	 * restart=true starts again from page 1; false sends whatever pageNum already holds.
	 */
	public final void loadSearchResults(boolean restart) {
		// With restart false, nothing here changes pageNum, so the caller must set the next page
		// first; with restart true the request asks for page_num 1 and page_size 10.
		HttpProxy httpProxy = new HttpProxy();
		if (restart) {
			pageNum = 1;
		}
		RequestParams params = new RequestParams();
		params.put("page_num", pageNum);
		params.put("page_size", pageSize);	
		UserDao userDao = new UserDao(SearchActivity.this);
		User user = userDao.getCurrentUser();
		if (user != null) {
			params.put("user_id", user.getUser_id());
		} else {
			// Without a logged-in user, filter by the locally stored profile
			SharedPreferences prefs = getSharedPreferences("xingchen", Context.MODE_PRIVATE);
			// Gender is always sent for a logged-out user, defaulting to 0, while city and school
			// are added only when they are stored as non-empty strings.
			int sex = prefs.getInt("gender", 0);
			String city = prefs.getString("city", "");
			String school = prefs.getString("university", "");
			params.put("sex", sex);
			if (!TextUtils.isEmpty(city)) {
				params.put("city", city);
			}
			if (!TextUtils.isEmpty(school)) {
				params.put("school", school);
			}
		}
		params.put("query_type", queryType);
		// The sort type is fixed at 0 for every search.
		params.put("sort_type", 0);
		params.put("range", range);
		params.put("query", queryEditText.getText().toString());
		// Coordinates come from the same preferences file and are sent as the stored strings, each
		// one only if it is non-empty, so a device with no saved location searches without them.
		SharedPreferences prefs = getSharedPreferences("xingchen", Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(prefs.getString("longitude", ""))) {
			params.put("longitude", prefs.getString("longitude", ""));
		}
		if (!TextUtils.isEmpty(prefs.getString("latitude", ""))) {
			params.put("latitude", prefs.getString("latitude", ""));
		}	
		// The loading view is made visible before the request is sent.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setMessage(getString(R.string.searching));
		httpProxy.request(SearchActivity.this, CxInterface.SEARCH, params, new SearchPageHandler(this));
	}
	
	public void cancel(View button) {
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_page);
        
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        alertWidget = (AlertWidget) findViewById(R.id.alertWidget);
        titleView = (TextView) findViewById(R.id.filter);
        queryEditText = (EditText) findViewById(R.id.query);
        queryEditText.setHint("输入关键字");
        typeRadioGroup = (RadioGroup) findViewById(R.id.goodsTypeGroup);
        emptyView = findViewById(R.id.empty);
        
        refreshReceiver = new SearchGoodsUpdateReceiver(this);
	    IntentFilter filter = new IntentFilter();
	    // The filter takes the refresh action that matches queryType at this moment; changing
	    // queryType later does not change what this receiver listens for.
	    if (queryType == 0) {
	    	filter.addAction("com.gardalix.barter.home.refresh_sell");
	    }
	    if (queryType == 1){
	    	filter.addAction("com.gardalix.barter.home.refresh_buy");
	    }
		BarterUtils.registerAppReceiver(this, refreshReceiver, filter);
		
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.search_type_in);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.search_type_out);
		showAnimation.setAnimationListener(new ShowAnimationListener(this));
		hideAnimation.setAnimationListener(new HideAnimationListener(this));
		typeRadioGroup.setOnCheckedChangeListener(new SearchTypeChangeListener(this));
		queryEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        queryEditText.setOnTouchListener(new SearchTouchListener(this));
        
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.refreshListView);
        // BOTH allows pulling from the top and from the bottom, and each refresh goes to
        // SearchRefreshListener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new SearchRefreshListener(this));
        pullToRefreshListView.setOnItemClickListener(new SearchItemClickListener(this));
        // Type 0 with goods_item and type 1 with goods_item_buy, both over the same goodsList.
        goodsAdapter = new GoodsAdapter(SearchActivity.this, goodsList, 0, R.layout.goods_item); 
        buyGoodsAdapter = new GoodsAdapter(SearchActivity.this, goodsList, 1, R.layout.goods_item_buy); 
        typeRadioGroup.check(R.id.buyType);
        // Assigned after check(), so whatever the check listener may have set, the list starts on
        // goodsAdapter; bindAdapterListener must follow so that adapter gets the item listener.
        currentAdapter = goodsAdapter;
        bindAdapterListener();
        // This inflated view, not the emptyView field found earlier, is the one given to the inner
        // ListView for the no-rows state.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.goods_empty_view, null);
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		actualListView.setEmptyView(emptyView);
        pullToRefreshListView.setAdapter(currentAdapter);
        titleView.setOnClickListener(new FilterClickListener(this));
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is released here when the activity is destroyed.
		unregisterReceiver(refreshReceiver);
	}
}
