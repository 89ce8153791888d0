/*
 * Finishes a my-idle delete. On failure it shows a failure message. On success it broadcasts the
 * refresh_sell action, shows a success message, removes the entry at the saved position and
 * notifies the adapter.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class MyIdleDeleteResponseHandler extends AsyncHttpResponseHandler {

    private MyIdleDeleteConfirmListener owner;

    MyIdleDeleteResponseHandler(MyIdleDeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        owner.owner.owner.activity.loadingWidget.show("删除失败", true);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // notify home to refresh
        Intent intent = new Intent("com.gardalix.barter.home.refresh_sell");
        owner.owner.owner.activity.sendBroadcast(intent);

        owner.owner.owner.activity.loadingWidget.show("删除成功", true);
        // The position was captured when the options dialog opened, so it indexes the list as it
        // stood at that moment.
        owner.owner.owner.activity.goodsList.remove(owner.owner.position);
        owner.owner.owner.activity.goodsAdapter.notifyDataSetChanged();
    }

}
