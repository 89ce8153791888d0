package com.gardalix.barter;

import android.content.Intent;
import android.net.Uri;

/**
 * Runs after a successful exchange send. It reaches the activity through the callback and listener
 * chain, and opens the group's conversation again.
 */
final class OpenConversationTask implements Runnable {

    private ExchangeSendCallback owner;

    OpenConversationTask(final ExchangeSendCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {

        Intent intent = new Intent(owner.owner.activity,
                ConversationActivity.class);
        intent.setData(Uri.parse("rong://" + owner.owner.activity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("group")
                .appendQueryParameter("targetId", owner.owner.activity.groupId).build());
        owner.owner.activity.startActivity(intent);
    }

}
