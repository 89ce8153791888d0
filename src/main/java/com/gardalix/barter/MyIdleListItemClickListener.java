/*
 * Opens the detail of a tapped my-idle entry. The list position becomes a goodsList index by
 * subtracting header views: with one header, position 1 opens index 0.
 */
package com.gardalix.barter;

import android.view.View;
import android.widget.AdapterView;

final class MyIdleListItemClickListener implements AdapterView.OnItemClickListener {

    private MyIdleListActivity activity;

    MyIdleListItemClickListener(MyIdleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pageNum is read as a static field of MyIdleListActivity, so it is shared by all
        // instances rather than tied to this activity.
        activity.openGoodsDetail(position
                - activity.pullRefreshList.getRefreshableView().getHeaderViewsCount(),
                MyIdleListActivity.pageNum);
    }

}
