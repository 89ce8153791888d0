/*
 * Buy-side goods tab. It sets type to 1 before the base builds its view, so the base registers for
 * the buy refresh broadcast, and then loads page 1 from BUY_LIST. Requests identify a logged-in
 * user by id and an anonymous one by profile values kept in the xingchen preferences. They also
 * carry range, categories, an optional sort and any stored coordinates. The filter popup changes
 * sortType through BuyFilterListener, which receives this fragment and the popup.
 */
package com.gardalix.barter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.R;
import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.cache.LocationHelper;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.filter.BuyFilterView2;
import com.gardalix.barter.filter.SortOrder;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;

public class BuyFragment extends BaseBarterFragment {

    public BuyFragment() {
	}

	public BuyFragment(Context context,View headerView,TabTextSetter tabTextSetter) {
		super(context,headerView,tabTextSetter);
	}

	@Override
	public final void loadData(boolean reset) {
		if (reset)
			this.pageNum = 1;
        // prefs comes from the constructor's context, so loadData needs a fragment built through
        // the three-argument constructor.
        prefs = context.getSharedPreferences("xingchen", Context.MODE_PRIVATE);

		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();
        UserDao userDao = new UserDao(getActivity());
        User user = userDao.getCurrentUser();
        // Without a logged-in user, the stored profile is sent instead of an id; regist_time falls
        // back to the current time when none is stored.
        if(user==null){
            params.put("sex", prefs.getInt("gender", 0));
            params.put("city", prefs.getString("city", ""));
            params.put("school", prefs.getString("university", ""));
            params.put("interest", prefs.getString("hobbies", ""));
            params.put("regist_time", prefs.getString("regist_time", BarterUtils.getCurrentTime()));
        }else{
            params.put("user_id", user.getUser_id());
        }

		params.put("range",this.userType);
		params.put("cate_id", this.cateId);
		params.put("s_cate_id", this.subCateId);
        // DEFAULT sends no sort_type parameter at all.
        if(this.sortType != SortOrder.DEFAULT){
            params.put("sort_type", this.sortType.code);
        }
        // Each coordinate is sent only when a non-empty value is stored.
        if(!TextUtils.isEmpty(prefs.getString("longitude",""))){
            params.put("longitude", prefs.getString("longitude",""));
        }
        if(!TextUtils.isEmpty(prefs.getString("latitude",""))){
            params.put("latitude", prefs.getString("latitude",""));
        }
		params.put("page_size", this.pageSize);
		params.put("page_num", this.pageNum);
        // LocationResultListener receives the same params object that is sent in the request
        // below.
        LocationHelper.getInstance(getActivity()).attachCallback(new LocationResultListener(this,params));

		this.loadingView.show(R.string.loading, false);
		httpProxy.request(getActivity(), CxInterface.BUY_LIST, params, new BuyResponseHandler(this));
	}

    @Override
    public final void showFilterDialog(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        final View contentBox = inflater.inflate(R.layout.filterpopup, null);

        final DropDownPopup popup = new DropDownPopup(getActivity(), contentBox);
        final BuyFilterView2 buyFilterView = (BuyFilterView2) contentBox.findViewById(R.id.popupFiltersView);

        buyFilterView.setSortOrder(this.sortType);
        buyFilterView.setSortListener(new BuyFilterListener(this,popup));

        // The popup drops down anchored to the header view passed at construction.
        popup.toggleDropDown(this.headerView);
    }

    @Override
    public final GoodsAdapter createAdapter(){
        // Buy cards use product_card_buy; type is already 1 here because onCreateView sets it
        // before the base calls this.
        adapter = new GoodsAdapter(getActivity(), goods, this.type,R.layout.product_card_buy);
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView, which picks the broadcast action from type and
        // builds the adapter.
        this.type =1;
        View view = super.onCreateView(inflater,container,savedInstanceState);
        loadData(true);
        return view;
    }


}
