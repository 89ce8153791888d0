/*
 * Reloads the my-idle goods whenever a broadcast it is registered for arrives, without looking at
 * the intent's action or extras.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MyIdleListReceiver extends BroadcastReceiver {

    private MyIdleListActivity activity;

    MyIdleListReceiver(MyIdleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.loadMyGoods();
    }

}
