/*
 * Shows a swipeable introduction of four image pages with a row of dot indicators below it.
 * Reaching the last page schedules GuideToRegisterTask. onCreate builds the fragments and one
 * indicator per page, then hands the list to the adapter. onPageSelected re-highlights the dots
 * and arms the delayed task, and onDestroy clears it.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardalix.barter.fragment.GuiderFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity implements OnPageChangeListener{
	
	private ViewPager viewPager;
	/**
	 * Backs MyPageAdapter, which reads this list directly, so every page must be added before
	 * setAdapter is called.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout indicatorContainer;
	/**
	 * One dot per page, index-aligned with fragments; onPageSelected relies on both holding
	 * pageCount entries.
	 */
	private ImageView[] indicators;
	private int pageCount;
	private Handler handler = new Handler();// 跳转注册页的定时处理器


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		this.indicatorContainer = (LinearLayout) this.findViewById(R.id.bottom_indicator);
		
		this.viewPager = (ViewPager) this.findViewById(R.id.page_view);
		this.viewPager.setOnPageChangeListener(this);
		
		// 创建四个引导界面
		GuiderFragment f1 = new GuiderFragment(R.drawable.mainpage_01);
		GuiderFragment f2 = new GuiderFragment(R.drawable.mainpage_02);
		GuiderFragment f3 = new GuiderFragment(R.drawable.mainpage_01);
		GuiderFragment f4 = new GuiderFragment(R.drawable.mainpage_02);
		this.fragments.add(f1);
		this.fragments.add(f2);
		this.fragments.add(f3);
		this.fragments.add(f4);
		// Taken after all four adds, so pageCount is 4 and bounds both indicator loops.
		this.pageCount = this.fragments.size();
		
		indicators = new ImageView[pageCount];
		for(int i=0;i<pageCount;i++)
		{
			ImageView iv = new ImageView(this);
			// Page 0 is shown first without an onPageSelected call, so its dot has to start
			// highlighted here.
			if(i==0)
			{
				iv.setBackgroundResource(R.drawable.choose_page_chosen);
			}
			else {
				iv.setBackgroundResource(R.drawable.choose_page_default);
			}
			indicators[i] = iv;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Seven pixels on the left and right of each dot put 14 pixels between neighbouring
			// dots.
			params.setMargins(7,0,7, 0);
			iv.setLayoutParams(params);
			indicatorContainer.addView(iv);		}
		
		MyPageAdapter adapter = new MyPageAdapter(this.getSupportFragmentManager());
		// Keeps pages up to two away from the current one alive; with four pages, only at index 0
		// or 3 does one page fall outside that range.
		this.viewPager.setOffscreenPageLimit(2);
		this.viewPager.setAdapter(adapter);
		
	}

	/**
	 * Serves pages straight from the activity's fragments list; getItem hands back the same
	 * fragment instances that onCreate created.
	 */
	public class MyPageAdapter extends FragmentStatePagerAdapter{


		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
	}

	/**
	 * Scroll state and offsets are not used; only page selection drives the indicators and the
	 * delayed task.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		// Exactly the dot at position gets the chosen drawable, and every other dot is reset to
		// the default one.
		for(int i=0;i<pageCount;i++)
		{
			if(i==position)
			{
				indicators[i].setBackgroundResource(R.drawable.choose_page_chosen);
			}
			else {
				indicators[i].setBackgroundResource(R.drawable.choose_page_default);
			}
		}

		// On the last page (index 3 of 4), GuideToRegisterTask is posted after 1500 ms. Selecting
		// the last page again replaces the pending task, so registration opens once.
		if(position == fragments.size()-1)
		{
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed( new GuideToRegisterTask(this),1500 ); 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A guide left during the delay opens no registration.
		handler.removeCallbacksAndMessages(null);
	}
	

}
