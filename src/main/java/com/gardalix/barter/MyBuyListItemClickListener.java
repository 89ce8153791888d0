/*
 * Opens the detail of a tapped my-buy entry, passing the activity's pageNum along. The list
 * position becomes a goodsList index by subtracting header views: with one header, position 1
 * opens index 0.
 */
package com.gardalix.barter;

import android.view.View;
import android.widget.AdapterView;

final class MyBuyListItemClickListener implements AdapterView.OnItemClickListener {

    private MyBuyListActivity activity;

    MyBuyListItemClickListener(MyBuyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openGoodsDetail(position - activity.listView.getRefreshableView().getHeaderViewsCount(),
                activity.pageNum);
    }

}
