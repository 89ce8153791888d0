/*
 * Opens the profile screen for the owner of the goods on the detail screen, passing that owner's
 * id as the user_id extra. It reads activity.goods at click time, so the goods must already be
 * loaded.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;

final class GoodDetailProfileClickListener implements View.OnClickListener {

    private GoodDetailActivity activity;

    GoodDetailProfileClickListener(GoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("user_id", activity.goods.getUser_id());
        activity.startActivity(intent);
    }

}
