/*
 * Popup opened above an anchor view with two release options. The idle option goes through
 * IdleReleaseClickListener, and the buy option goes through DialogConfirmClickListener. The window
 * takes its size from the decoded release_popup_bg bitmap. showAtAnchor centres it horizontally on
 * the screen with its bottom edge on the anchor's top, then rotates MainActivity's rotateIcon 45
 * degrees. dismiss resets the icon. ReleaseTypeActions holds the navigation, and both targets
 * start through BarterUtils.startActivityAfterLogin.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.RotateImage45;

/**
 * 在首页点击发布按钮后弹出的选择“我要买”和“我要卖”的界面
 */
public final class ReleaseTypePopup extends PopupWindow {
    private View contentView;
    private Activity activity;
    private int[] imageSize = new int[2];
    ReleaseTypeActions listener;

    public ReleaseTypePopup(Activity activity, ReleaseTypeActions listener) {
        this.activity = activity;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_release_type, null);
        setContentView(contentView);

        // 计算宽高
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.release_popup_bg);
        // Only the decoded size is kept, so a 300x200 decoded background gives a 300x200 window;
        // the bitmap is recycled once it has been measured.
        imageSize[0] = bitmap.getWidth();
        imageSize[1] = bitmap.getHeight();
        bitmap.recycle();

        setWidth(imageSize[0]);
        setHeight(imageSize[1]);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background drawable lets outside touches dismiss the window without
        // covering the layout's own background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView buyTV = (TextView)contentView.findViewById(R.id.release_buy);
        TextView idleTV = (TextView)contentView.findViewById(R.id.release_idle);

        // 卖闲置监听
        idleTV.setOnClickListener(new IdleReleaseClickListener(this));

        // The buy option gets its own handler, DialogConfirmClickListener, which is given this
        // popup.
        buyTV.setOnClickListener(new DialogConfirmClickListener(this));

        // 动画
        setAnimationStyle(R.style.release_anim_style);
    }

    public final void showAtAnchor(View anchor) {
        int activityWidth = BarterUtils.getScreenSize(activity)[0];
        // Centres horizontally: a screen width of 1080 and a popup width of 600 give x = 240.
        int x = (activityWidth - getWidth()) / 2;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor's screen y minus the popup height puts the popup's bottom edge on the
        // anchor's top; an anchor at y 1700 with a 200-pixel-tall popup gives y 1500.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] - imageSize[1]);

        // The rotation started here is undone only in dismiss, so every show must be followed by a
        // dismiss.
        listener.animateRotation(true);
    }

    @Override
    public final void dismiss() {
        // The icon is reset before the window closes; PopupWindow also sends outside touches
        // through dismiss(), so those reset it too.
        listener.animateRotation(false);
        super.dismiss();
    }

    /**
     * 回调
     */
    public static final class ReleaseTypeActions {

        private MainActivity activity;

        ReleaseTypeActions(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Passes the target class name, not an Intent, so BarterUtils decides whether login comes
         * first.
         */
        public final void gotoIdleRelease() {
            BarterUtils.startActivityAfterLogin(activity, ReleaseIdleStep1Activity.class.getName());
        }

        public final void gotoBuy() {
            BarterUtils.startActivityAfterLogin(activity, ReleaseBuyActivity.class.getName());
        }

        public final void animateRotation(boolean rotate) {
            if (rotate) {
                // 以图标中心为轴旋转45度
                RotateImage45 image = activity.rotateIcon;
                // Pivot is in the icon's own coordinates, so a 48x48 icon gives pivot (24, 24).
                float pivotX = image.getWidth() / 2.0F;
                float pivotY = image.getHeight() / 2.0F;
                RotateAnimation animation = new RotateAnimation(0.0F, 45.0F, pivotX, pivotY);
                animation.setDuration(300L);
                // setFillAfter keeps the icon at 45 degrees after the 300 ms run, and the else
                // branch calls rotateIcon.reset when the popup closes.
                animation.setFillAfter(true);
                image.startAnimation(animation);
            } else {
                activity.rotateIcon.reset();
            }
        }
    }
}
