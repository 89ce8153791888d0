package com.gardalix.barter.bean.message;

import android.content.Intent;
import android.view.View;

import com.gardalix.barter.CxApplication;
import com.gardalix.barter.TradeDetailActivity;

final class TradeDetailClickListener implements View.OnClickListener {

    private CustomizeMessageItemProvider provider;

    TradeDetailClickListener(CustomizeMessageItemProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(provider.context, TradeDetailActivity.class);
        // The id is read from the shared currentOrder at click time, not from the message shown,
        // so it opens whichever order was set last.
        intent.putExtra("order_id", CxApplication.currentOrder.getOrder_id());
        provider.context.startActivity(intent);
    }
}
