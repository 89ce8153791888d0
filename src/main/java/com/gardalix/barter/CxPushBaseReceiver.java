/*
 * Reacts to push-service events, and most callbacks only log their own name. On registration, the
 * device token goes to the SAVE_TOKEN endpoint, along with the stored user's id when there is one,
 * and the reply is discarded. Clicking a notification cancels the notification with id 0. Each
 * text message triggers a fresh unread-count request.
 */
package com.gardalix.barter;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class CxPushBaseReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.e("CxPushBaseReceiver", "onDeleteTagResult");

    }

    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        Log.e("CxPushBaseReceiver", "onNotifactionClickedResult");
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Only the notification posted with id 0 is cancelled; notifications under other ids stay
        // visible.
        notificationManager.cancel(0);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        Log.e("CxPushBaseReceiver", "onNotifactionShowedResult");

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Log.e("CxPushBaseReceiver", "onRegisterResult");
        String token = message.getToken();
        HttpProxy proxy = new HttpProxy();
        RequestParams params = new RequestParams();
        UserDao storage = new UserDao(context);
        User user = storage.getCurrentUser();
        params.put("token", token);

        // With no stored user the token is still sent, just without a user_id.
        if (user != null) {
            params.put("user_id", user.getUser_id());
        }
        // token_type is the fixed value 0 for every registration sent from here.
        params.put("token_type", 0);

        // EmptyResponseHandler ignores both outcomes, so a failed token upload is neither retried
        // nor reported by this receiver.
        proxy.request(context, CxInterface.SAVE_TOKEN, params, new EmptyResponseHandler());
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.e("CxPushBaseReceiver", "onSetTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.e("CxPushBaseReceiver", "onTextMessage");
        // The message content is never read; its arrival only serves as the signal to re-query the
        // unread count.
        BarterUtils.requestUnreadCount(context);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.e("CxPushBaseReceiver", "onUnregisterResult");
    }
}
