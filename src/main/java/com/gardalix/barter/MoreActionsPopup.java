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

    /**
     * isMe hides the first action and takes the height from a different dimension resource.
     */
    public MoreActionsPopup(Activity activity, boolean isMe, MoreActionsListener listener) {
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(2130903151, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The background is what lets an outside tap dismiss this focusable popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 计算宽高

        LinearLayout firstLayout = (LinearLayout)contentView.findViewById(R.id.more_actions_first_layout);
        LinearLayout secondLayout = (LinearLayout)contentView.findViewById(R.id.more_actions_second_layout);

        // Width and height come from dimension resources, truncated to whole pixels.
        setWidth((int)activity.getResources().getDimension(2131296333));
        if (isMe) {
            firstLayout.setVisibility(View.GONE);
            setHeight((int)activity.getResources().getDimension(2131296331));
        } else {
            setHeight((int)activity.getResources().getDimension(2131296330));
        }

        firstLayout.setOnClickListener(new MoreActionsFirstClickListener(this));
        secondLayout.setOnClickListener(new MoreActionsSecondClickListener(this));


        // 动画
        setAnimationStyle(2131492884);
    }

    public final void showBelow(View anchor) {
        // Drops down below the anchor, 40 px lower, with no horizontal offset.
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
