/*
 * Home screen with a sell page and a buy page in a swipeable pager, plus filter buttons that act
 * on whichever page is current. onCreateView builds both pages, positions the tab indicator,
 * computes the tab offsets and installs the pager adapter and page-change listener. That listener
 * keeps currentTab, the tab colours and the indicator animation in step. onClick reads currentTab
 * to decide which page's filter popup or refresh dialog to open. Results from the detail and
 * search screens come back through onActivityResult and are merged into the matching page
 * adapters.
 */
package com.gardalix.barter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.CxApplication;
import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.R;
import com.gardalix.barter.SearchActivity;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.filter.FilterView0;
import com.gardalix.barter.filter.FilterView1;
import com.gardalix.barter.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 买卖的首页
 * 
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	/**切换按钮*/
	private TextView sellTab, buyTab;
	/**
	 * Custom pager. init() is called on it before any adapter is set.
	 */
	private CustomViewPager viewPager;
	/**子页面*/
	private List<BaseBarterFragment> fragments;
	private ImageView indicatorImage;
	private ImageView searchIcon;
	/**
	 * Horizontal shift applied to the indicator image so that it sits centred under the first tab.
	 */
	private int indicatorOffset = 0;
	/**当前Tab下标*/
	private int currentTab = 0;
	/**
	 * Filter buttons. Each click builds its popup for the page at currentTab, not for a fixed
	 * page.
	 */
	TextView categoryTab,priceTab,refreshTab;
	/**sellTab、buyTab，菜单的分界线*/
	private View filterAnchor;
	
	/**Tab**/
	private int[] tabOffsets;
	
	/**卖*/
	private SellFragment sellFragment;
	/**买*/
	private BuyFragment buyFragment;
	
	/**设置TextView**/
	private TabTextSetter tabCallback;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.page_home, null);
		// These views use the ids sel and buy. onClick maps them to pager items 0 and 1.
		sellTab = (TextView) rootView.findViewById(R.id.sel);
		buyTab = (TextView) rootView.findViewById(R.id.buy);
		sellTab.setOnClickListener(this);
		buyTab.setOnClickListener(this);
		filterAnchor = rootView.findViewById(R.id.anchor_filter);
		
		viewPager = (CustomViewPager) rootView.findViewById(R.id.pager);
		// Index 0 holds the sell page and index 1 the buy page. The pager adapter, tabOffsets and
		// currentTab all index into this list.
		fragments = new ArrayList<BaseBarterFragment>();
		tabCallback = new TabTextSetter(this);	
		viewPager.init();
		
		// Both pages get the same filter anchor and tab callback. They are created on every
		// onCreateView, so a recreated view gets fresh page instances.
		sellFragment = new SellFragment(getActivity(), filterAnchor, tabCallback);
		buyFragment = new BuyFragment(getActivity(), filterAnchor, tabCallback);
		fragments.add(sellFragment);
		fragments.add(buyFragment);
		
		
		// 搜索
		searchIcon = (ImageView) rootView.findViewById(R.id.search);
		//指示器
		indicatorImage = (ImageView) rootView.findViewById(R.id.indicator);
		int widthBmp = BitmapFactory.decodeResource(getResources(), R.drawable.pic_line).getWidth();
		//宽度为平均宽度
		int avgWidth = (int)getResources().getDimension(R.dimen.home_tab_width);
		// Centres the bitmap within one tab. With home_tab_width 200 px, two pages and a 40 px
		// bitmap: (200/2 - 40)/2 = 30 px.
		indicatorOffset = (avgWidth/fragments.size() - widthBmp) / fragments.size();
		Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);  
        indicatorImage.setImageMatrix(matrix);
		
        // Uses the child fragment manager, so the two pages are nested under this fragment rather
        // than added to the activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
        
        
        //Tab的偏移值
        tabOffsets = new int[fragments.size()];
        // Each entry is one tab width further right. With home_tab_width 200 and two pages,
        // tabOffsets is {100, 200}, and the indicator slides between 0 and tabOffsets[0].
        tabOffsets[0] = (int)getResources().getDimension(R.dimen.home_tab_width)/fragments.size();
        for(int i=1; i<fragments.size(); i++){
        	tabOffsets[i] = tabOffsets[0] * (i+1);
        }
		
        categoryTab = (TextView)rootView.findViewById(R.id.filter_category);
        priceTab = (TextView)rootView.findViewById(R.id.filter_price);
        refreshTab = (TextView)rootView.findViewById(R.id.filter_refresh);
        //筛选菜单
        categoryTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        refreshTab.setOnClickListener(this);
        
        //搜索按钮
		searchIcon.setOnClickListener(this);
		//初始化显示第1页
		currentTab = 0;
		// currentTab is reset just before this, so the stored tab matches the pager's first page.
		viewPager.setCurrentItem(0);
		return rootView;
	}
	
	
	
	
	/**
	 * 
	 * <p>Description:	重新加载两个页面的数据</p>
	 */
	public final void reloadData() {
		// Both pages reload with true, whichever one is currently visible.
		sellFragment.loadData(true);
		buyFragment.loadData(true);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result without data is ignored. Code 209 updates the sell page, 210 the buy page, and
		// 211 (search) updates both pages from the two changed lists.
		if(data != null){
			// Read before the request code is checked. The 211 branch reads its lists instead and
			// does not use it.
			Goods goods = (Goods)data.getSerializableExtra("goods");
			if(requestCode == 209){
				//卖
				sellFragment.adapter.updateGoods(goods);
			}else if(requestCode == 210) {
				//买
				buyFragment.adapter.updateGoods(goods);
			}else if(requestCode == 211) {
				//搜索
				ArrayList<Goods> changeSellList = (ArrayList<Goods>)data.getSerializableExtra("changeSellList");
				ArrayList<Goods> changeBuyList = (ArrayList<Goods>)data.getSerializableExtra("changeBuyList");
				sellFragment.adapter.updateGoods(changeSellList);
				buyFragment.adapter.updateGoods(changeBuyList);
			}
		}
	}



	/**
	 * Holds the enclosing fragment as home. Only onPageSelected does any work.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private HomeFragment home;
		public MyOnPageChangeListener(){
			super();
			home = HomeFragment.this;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// The slide runs from the old tab's offset to the new one. Moving from sell to buy
			// goes from 0 to tabOffsets[0], and moving back reverses it.
			switch (position) {
			case 0:
				if (home.currentTab == 1) {
					animation = new TranslateAnimation(home.tabOffsets[0], 0, 0,
							0);
				} else if (home.currentTab == 2) {
					animation = new TranslateAnimation(home.tabOffsets[1], 0, 0,
							0);
				}
				// The selected tab's text turns dark and the other tab's turns gray.
				home.sellTab.setTextColor(home.getActivity().getResources().getColor(R.color.dark));
				home.buyTab.setTextColor(home.getActivity().getResources().getColor(R.color.gray_a2));
				break;
			case 1:
				if (home.currentTab == 0) {
					animation = new TranslateAnimation(0, home.tabOffsets[0], 0,
							0);
				} else if (home.currentTab == 2) {
					animation = new TranslateAnimation(home.tabOffsets[1],
							home.tabOffsets[0], 0, 0);
				}
				home.sellTab.setTextColor(home.getActivity().getResources().getColor(R.color.gray_a2));
				home.buyTab.setTextColor(home.getActivity().getResources().getColor(R.color.dark));
				break;
			}
			// Stored before the animation starts, so the next selection knows where the indicator
			// begins.
			home.currentTab = position;
			// Fill-after keeps the indicator at its end point, because a translate animation moves
			// only the drawing and not the view.
			animation.setFillAfter(true);
			animation.setDuration(300);
			home.indicatorImage.startAnimation(animation);
		}
	}

	/**
	 * Serves the two prebuilt pages from fragments. As a state adapter it may destroy a page and
	 * later request it again, and getItem returns the same instance each time.
	 */
	final class TabPagerAdapter extends FragmentStatePagerAdapter {
		private HomeFragment home;
		
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			home = HomeFragment.this;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public final int getCount() {
			return home.fragments.size();
		}
		
		@Override
		public final Fragment getItem(int i) {
			return home.fragments.get(i);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * Dispatches by view id. The three filter branches all act on fragments.get(currentTab).
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search) {
			Intent it = new Intent(getActivity(), SearchActivity.class);
			// Started from the activity with code 211, the same code onActivityResult treats as a
			// search result.
			getActivity().startActivityForResult(it, 211);
		}else if (v.getId() == R.id.sel) {
			//跳转到Sell 的 Fragment
			viewPager.setCurrentItem(0);
		}else if (v.getId() == R.id.buy) {
			//跳转到Buy 的 Fragment
			viewPager.setCurrentItem(1);
		}else if (v.getId() == R.id.filter_refresh) {
			//显示刷新
			fragments.get(currentTab).showFilterDialog();
		}else if (v.getId() == R.id.filter_category) {
			//选择类型
			BaseBarterFragment fragment = fragments.get(currentTab);
			LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View popupFilterView = inflater.inflate(R.layout.filter_popup_0,null);  
			DropDownPopup dropDownPopup = new DropDownPopup(fragment.getActivity(), popupFilterView);
			FilterView0 filterView0 = (FilterView0)popupFilterView.findViewById(R.id.filter); 
			// The popup starts on the page's current userType, and its listener is given the page
			// and the popup.
			filterView0.setSelectedIndex(fragment.userType);
			filterView0.setListener(new BaseUserTypeFilterListener(fragment, dropDownPopup));
			// The popup drops down from the page's headerView.
			dropDownPopup.toggleDropDown(fragment.headerView);
			
		}else if (v.getId() == R.id.filter_price) {
			//类别
			BaseBarterFragment fragment = fragments.get(currentTab);
			LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View popupFilterView = inflater.inflate(R.layout.filter_popup_1,null);  
			DropDownPopup dropDownPopup = new DropDownPopup(fragment.getActivity(), popupFilterView);
			FilterView1 filterView1 = (FilterView1)popupFilterView.findViewById(R.id.filter); 
			// Preselects the page's current category and sub-category.
			filterView1.setPositions(fragment.cateId, fragment.subCateId);
			filterView1.setCategoryListener(new BaseCategoryFilterListener(fragment, dropDownPopup));
			// Whether a category string is cached here decides the path. If present, the popup is
			// filled from loadCategories and opens at once. If absent, the loading view shows
			// while the app fetches the categories, and CategoryLoadListener receives the page,
			// filter view and popup.
			SharedPreferences settings = fragment.getActivity().getSharedPreferences("xingchen", Context.MODE_PRIVATE);
			String categoryTxt = settings.getString("category", null);
			if(categoryTxt != null){
				filterView1.setParents(com.renrelor.util.CommonUtils.loadCategories(fragment.getActivity(), true));
				dropDownPopup.toggleDropDown(fragment.headerView);
			}else {
				//加载完成后，显示二级分类菜单
				CxApplication app = (CxApplication)fragment.getActivity().getApplicationContext();
				fragment.loadingView.show(R.string.loading, false);
				app.loadCategories(new CategoryLoadListener(fragment, filterView1, dropDownPopup));
			}
			
			
		}
		
	}
	
	
	
	
	
}
