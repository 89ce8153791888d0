/*
 * Wraps a ViewPager and a row of dots in a FrameLayout. setPages installs a new adapter that asks
 * the factory for one holder per page, a page-change listener redraws the dots, and a Runnable
 * that re-posts itself advances the pages. Turning runs from startTurning until stopTurning, and
 * each startTurning first cancels the pending run so only one chain exists. The setters return
 * this, so calls can be chained.
 */
package com.gardalix.barter.widget.adview;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardalix.barter.bean.AdInfo;

/**
 * A carousel of ad pages with a row of page dots; while turning it moves to the next page at each
 * interval, from the last back to the first.
 */
public class ConvenientBanner extends LinearLayout {

	/**
	 * Only one choice exists, and setPageTransformer applies the same effect whatever is passed.
	 */
	public enum Transformer {
		CubeOutTransformer
	}

	private final ViewPager pager;
	private final LinearLayout indicator;
	private final ArrayList<AdInfo> pages = new ArrayList<AdInfo>();
	private BannerViewFactory factory;
	private int[] indicatorIds;
	private long turningTime = 5000L;

	/**
	 * Re-posts itself after every run, even with a single page, so it keeps running until it is
	 * removed. The modulo wraps the last page to the first: with 3 pages, index 2 goes to 0.
	 */
	private final Runnable turner = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
			}
			postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout frame = new FrameLayout(context);
		pager = new ViewPager(context);
		indicator = new LinearLayout(context);
		frame.addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 8 dp converted to pixels, for the dot row's gap from the bottom edge.
		int margin = Math.round(8 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = margin;
		frame.addView(indicator, indicatorParams);
		addView(frame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	public ConvenientBanner setPages(BannerViewFactory factory, ArrayList<AdInfo> data) {
		this.factory = factory;
		pages.clear();
		// The data is copied into pages, so later changes to the caller's list do not reach the
		// adapter.
		pages.addAll(data);
		// A fresh adapter on each call replaces all the old pages in one step.
		pager.setAdapter(new BannerAdapter());
		updateIndicator();
		return this;
	}

	/** The two dot images: a page's own and the current page's. */
	public ConvenientBanner setPageIndicator(int[] ids) {
		indicatorIds = ids;
		updateIndicator();
		return this;
	}

	public ConvenientBanner setPageTransformer(Transformer transformer) {
		pager.setPageTransformer(true, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Pages left of centre turn about their right edge and pages to the right about
				// their left, 90 degrees per page width, so two neighbours meet like the faces of
				// a cube.
				page.setPivotX(position < 0f ? page.getWidth() : 0f);
				page.setPivotY(page.getHeight() * 0.5f);
				page.setRotationY(90f * position);
			}
		});
		return this;
	}

	public void startTurning(long time) {
		// Cancelling first prevents two pending chains, which would turn the pages twice as often.
		stopTurning();
		turningTime = time;
		postDelayed(turner, time);
	}

	/** Starts turning again at the last interval given. */
	public void startTurning() {
		startTurning(turningTime);
	}

	public void stopTurning() {
		removeCallbacks(turner);
	}

	private void updateIndicator() {
		indicator.removeAllViews();
		// With no dot images, or fewer than two pages, the row stays empty.
		if (indicatorIds == null || pages.size() < 2) {
			return;
		}
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			// Index 1 is the current page's image and 0 is every other page's; the whole row is
			// rebuilt on each page change.
			dot.setImageResource(indicatorIds[i == pager.getCurrentItem() ? 1 : 0]);
			dot.setPadding(4, 0, 4, 0);
			indicator.addView(dot);
		}
	}

	private final class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The factory must return an AdImageHolderView or this cast throws; setPages sets
			// factory before the adapter exists.
			AdImageHolderView holder = (AdImageHolderView) factory.makeView();
			View view = holder.createView(getContext(), pages.get(position));
			container.addView(view);
			// The page view itself is the key object, which is why isViewFromObject compares
			// identity and destroyItem removes it directly.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
