/*
 * Image-loading callback for the profile screen that acts only when loading completes. It puts the
 * loaded bitmap into backgroundView and registers a BlurBackgroundListener as a pre-draw listener
 * on that view, so the listener runs before the view is next drawn with the new bitmap. The
 * cancelled, failed and started events do nothing.
 */
package com.gardalix.barter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ProfileImageLoadListener implements ImageLoadingListener {
    final ProfileActivity activity;

    ProfileImageLoadListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.backgroundView.setImageBitmap(bitmap);
        activity.backgroundView.getViewTreeObserver().addOnPreDrawListener(new BlurBackgroundListener(this));
    }
}
