/*
 * Dropdown popup with two tappable rows; each row forwards its tap to a MoreActionsListener
 * through a small click listener that then dismisses the popup. The constructor inflates the
 * layout and makes the window focusable and dismissible by outside touches. It takes the width and
 * height from dimension resources, and when isMe is true it hides the first row and uses a
 * different height. showBelow then anchors the window under a view.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public final class MoreActionsPopup extends PopupWindow {
    private View contentView;
    MoreActionsListener listener;

    public MoreActionsPopup(Activity activity, boolean isMe, MoreActionsListener listener) {
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_more_actions, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background drawable lets PopupWindow react to outside touches on older
        // Android versions; a transparent one leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 计算宽高

        LinearLayout firstLayout = (LinearLayout)contentView.findViewById(R.id.more_actions_first_layout);
        LinearLayout secondLayout = (LinearLayout)contentView.findViewById(R.id.more_actions_second_layout);

        setWidth((int)activity.getResources().getDimension(R.dimen.right_pop_width));
        if (isMe) {
            firstLayout.setVisibility(View.GONE);
            setHeight((int)activity.getResources().getDimension(R.dimen.right_pop_height_disable_share));
        } else {
            setHeight((int)activity.getResources().getDimension(R.dimen.right_pop_height));
        }

        // The first row's listener is attached even when isMe hid the row, but a GONE view
        // receives no taps.
        firstLayout.setOnClickListener(new MoreActionsFirstClickListener(this));
        secondLayout.setOnClickListener(new MoreActionsSecondClickListener(this));


        // 动画
        setAnimationStyle(R.style.right_pop_anim_style);
    }

    public final void showBelow(View anchor) {
        // Places the popup under the anchor's bottom-left corner, shifted 40 pixels down and not
        // shifted sideways.
        showAsDropDown(anchor, 0, 40);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    public interface MoreActionsListener {
        public void onFirstAction();

        public void onSecondAction();
    }
}
