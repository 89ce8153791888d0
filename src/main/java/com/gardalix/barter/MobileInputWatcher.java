/*
 * Enables the verification-code button on the mobile validation screen only while the typed number
 * is exactly 11 characters. onTextChanged stores the latest text and afterTextChanged, which
 * follows it, checks the length.
 */
package com.gardalix.barter;

import android.text.Editable;
import android.text.TextWatcher;

final class MobileInputWatcher implements TextWatcher{

	private ValidateMobileActivity activity;
	private CharSequence text;
	
	MobileInputWatcher(ValidateMobileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, 10 or 12 characters disable the button.
		if (text.length() == 11)
			activity.codeButton.setEnabled(true);
		else
			activity.codeButton.setEnabled(false);
	}

}
