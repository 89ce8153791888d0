/*
 * Lists goods for sale in a pull-to-refresh list. loadData builds a product list request from the
 * current user or from profile preferences, adding the chosen category, filters and location, and
 * SellListResponseHandler applies the result. showFilterDialog lets the user change the filters,
 * and SellFilterListener writes them back and reloads.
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
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.filter.SellFilterView2;
import com.gardalix.barter.filter.SortOrder;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;

public class SellFragment extends BaseBarterFragment {
	public SellFragment() {

	}

	public SellFragment(Context context, View headerView,
			TabTextSetter tabTextSetter) {
		super(context, headerView, tabTextSetter);
	}

	@Override
	public final void loadData(boolean clear) {
		// clear starts over at page 1; otherwise pageNum already holds the next page, as advanced
		// by the response handler.
		if (clear) {
			pageNum = 1;
		}
		prefs = context.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();

		UserDao mUserDao = new UserDao(getActivity());
		User user = mUserDao.getCurrentUser();
		// Without a stored current user, the request carries profile values kept in preferences
		// instead of a user id, and regist_time defaults to the current time when none was saved.
		if (user == null) {
			params.put("sex", prefs.getInt("gender", 0));
			params.put("city", prefs.getString("city", ""));
			String school = prefs.getString("university", "");
			params.put("school", school);
			params.put("interest", prefs.getString("hobbies", ""));
			params.put("regist_time",
					prefs.getString("regist_time", BarterUtils.getCurrentTime()));
		} else {
			params.put("user_id", user.getUser_id());
		}
		params.put("range", userType);
		params.put("cate_id", cateId);
		params.put("s_cate_id", subCateId);

		// With the default sort, sort_type is left out and every filter flag goes out as -1.
		// Otherwise each flag is 1 when on and -1 when off, so onlyRecommended set to true sends
		// show_recomm 1.
		if (sortType != SortOrder.DEFAULT) {
			params.put("sort_type", sortType.code);
			params.put("show_recomm", onlyRecommended ? 1 : -1);
			params.put("show_replace", onlyReplaceable ? 1 : -1);
			params.put("show_change_price", onlyPriceNegotiable ? 1 : -1);
			params.put("rolex", rolex);
		} else {
			params.put("show_recomm", -1);
			params.put("show_replace", -1);
			params.put("show_change_price", -1);
			params.put("rolex", -1);
		}
		// Coordinates are sent only when non-empty strings were saved to preferences.
		if (!TextUtils.isEmpty(prefs.getString("longitude", ""))) {
			params.put("longitude", prefs.getString("longitude", ""));
		}
		if (!TextUtils.isEmpty(prefs.getString("latitude", ""))) {
			params.put("latitude", prefs.getString("latitude", ""));
		}
		params.put("page_size", pageSize);
		params.put("page_num", pageNum);

		loadingView.show(R.string.loading, false);
		proxy.request(getActivity(), CxInterface.PRODUCT_LIST, params,
				new SellListResponseHandler(this));
	}

	@Override
	public final void showFilterDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View filterView = layoutInflater.inflate(R.layout.dropdown_with_filters, null);
		final DropDownPopup popup = new DropDownPopup(getActivity(), filterView);
		// filter
		SellFilterView2 filter = (SellFilterView2) filterView.findViewById(R.id.filters);
		// The filter view is seeded with the current settings, so reopening it shows the active
		// choices.
		filter.setFilter(sortType, onlyRecommended, onlyReplaceable, onlyPriceNegotiable, rolex);
		filter.setListener(new SellFilterListener(this, popup));
		popup.toggleDropDown(headerView);
	}

	@Override
	public final GoodsAdapter createAdapter() {
		// The adapter is also kept in the field, which the response handlers notify after changing
		// goods.
		adapter = new GoodsAdapter(getActivity(), goods, type, R.layout.item_product);
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// type is set before the base view is built; createAdapter passes it to GoodsAdapter.
		type = 0;
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		// 加载数据
		loadData(true);
		return rootView;
	}
}
