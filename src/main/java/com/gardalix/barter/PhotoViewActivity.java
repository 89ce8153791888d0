/*
 * Shows a swipeable gallery of image URLs. onCreate reads the "images" array and the start
 * "position" from the intent. It then gives the pager an inner adapter that builds one PhotoView
 * per page and loads that page's URL with the shared ImageLoader.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.constant.Const;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {

    private ViewPager pager;

    private String[] images;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_view);

        // The view is cast to HackyViewPager but held as a plain ViewPager.
        pager = (HackyViewPager)findViewById(R.id.view_pager);
        Intent intent = getIntent();
        images = (String[]) intent.getSerializableExtra("images");
        // Position defaults to 0, the first image.
        position = intent.getIntExtra("position", 0);

        pager.setAdapter(new PhotoPagerAdapter());
        pager.setCurrentItem(position);
    }


    /**
     * Reads images through the outer activity, so the page count and URLs come from that array.
     */
    final class PhotoPagerAdapter extends PagerAdapter {

        private PhotoViewActivity activity;

        PhotoPagerAdapter() {
            super();
            activity = PhotoViewActivity.this;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, which is also the key that
            // isViewFromObject compares.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return activity.images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView fills the container for each page, and the URL loads into it with
            // the default display options.
            PhotoView photoView = new PhotoView(container.getContext());
            String url = activity.images[position];
            ImageLoader.getInstance().displayImage(url, photoView, Const.OPTION_DEFAULT);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
