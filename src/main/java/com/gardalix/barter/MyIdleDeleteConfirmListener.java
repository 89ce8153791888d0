/*
 * Runs the delete for one my-idle entry once the user confirms. It sends the current user id, the
 * entry's product id and a type to the delete endpoint. A loading message shows until
 * MyIdleDeleteResponseHandler reports back.
 */
package com.gardalix.barter;

import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class MyIdleDeleteConfirmListener implements ConfirmDialog.OkCancelCallback {

    final MyIdleItemOptionListener owner;

    MyIdleDeleteConfirmListener(MyIdleItemOptionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void ok() {
        HttpProxy httpProxy = new HttpProxy();
        RequestParams requestParams = new RequestParams();
        requestParams.put("op_user_id", owner.owner.activity.currentUser.getUser_id());
        requestParams.put("obj_id",
                owner.owner.activity.goodsList.get(owner.position).getProductId());
        // Here the type is 1; the my-buy delete sends 2 to the same endpoint.
        requestParams.put("type", 1);
        owner.owner.activity.loadingWidget.show("删除中...", false);
        httpProxy.request(CxInterface.DELETE_OBJECTS, requestParams,
                new MyIdleDeleteResponseHandler(this));
    }

}
