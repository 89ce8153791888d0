/*
 * Order-remark twin of the goods remark watcher: inserted text in the watched field empties
 * orderRemarkEdit on the held EditExchangeActivity. Deletions and the before and after hooks do
 * nothing.
 */
package com.gardalix.barter;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearOrderRemarkWatcher implements TextWatcher {
	/**
	 * Held from construction; its orderRemarkEdit is read on each change.
	 */
	private EditExchangeActivity activity;

	ClearOrderRemarkWatcher(EditExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only insertions clear the remark. The setText("") below reports a count of 0, so it
		// never causes another clear.
		if (count > 0) {
			this.activity.orderRemarkEdit.setText("");
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
