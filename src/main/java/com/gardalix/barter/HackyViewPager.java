/*
 * ViewPager that catches an IllegalArgumentException thrown while deciding whether to intercept a
 * touch.
 */
package com.gardalix.barter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    /**
     *  构造方法
     * @param context
     * @param attrs
     */
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     *  构造方法
     * @param context
     */
    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // After logging, returning false leaves the gesture with the child view instead of
            // letting the exception end the app.
            return false;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
