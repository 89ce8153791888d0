/*
 * Opens TradeDetailActivity for the order carried by one CustomizeMessage when its view is
 * clicked, starting it from the item provider's context.
 */
package com.gardalix.barter.bean.message;

import android.content.Intent;
import android.view.View;

import com.gardalix.barter.TradeDetailActivity;

final class TradeDetailClickListener implements View.OnClickListener {

    private CustomizeMessageItemProvider provider;
    private CustomizeMessage message;

    /**
     * Each listener is bound to one message, so a reused view needs a new listener to open the
     * right order.
     */
    TradeDetailClickListener(CustomizeMessageItemProvider provider, CustomizeMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(provider.context, TradeDetailActivity.class);
        // The order of the message shown, not whichever order is current now.
        intent.putExtra("order_id", message.getOrder_id());
        provider.context.startActivity(intent);
    }
}
