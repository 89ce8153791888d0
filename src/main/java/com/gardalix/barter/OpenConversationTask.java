package com.gardalix.barter;

import android.content.Intent;

/**
 * Runs after a successful exchange send. It reaches the activity through the callback and listener
 * chain, and opens ConversationActivity with no extras.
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
        owner.owner.activity.startActivity(intent);
    }

}
