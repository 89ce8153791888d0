/*
 * Handles a tap on the agree button of a pending order card: it shows a ConfirmDialog and hands
 * itself to CreateOrderDialogCallback, which reads these fields when the user confirms.
 */
package com.gardalix.barter.bean.message;

import android.view.View;

import com.gardalix.barter.ConfirmDialog;
import com.gardalix.barter.R;

import io.rong.imlib.model.Message;

final class CreateOrderClickListener implements View.OnClickListener {
	
    /**
     * The provider's context must already be set by newView, since the dialog is built on it.
     */
    final CustomizeMessageItemProvider provider;
    final CustomizeMessage message;
    final Message rongMessage;
	
    CreateOrderClickListener(CustomizeMessageItemProvider itemProvider,
    		CustomizeMessage barterMessage, Message imMessage) {

        this.provider = itemProvider;
        this.message = barterMessage;
        this.rongMessage = imMessage;
    }
	
	@Override
	public final void onClick(View v) {
		
		ConfirmDialog dialog = new ConfirmDialog(provider.context, R.string.fix_trade);
		dialog.setCallback(new CreateOrderDialogCallback(this));
		dialog.show();
	}

}
