/*
 * Text watcher for the exchange edit screen: any insertion into the field it watches empties
 * goodsRemarkEdit on the held activity. Only onTextChanged acts, and the before and after hooks
 * are empty.
 */
package com.gardalix.barter;

import android.text.Editable;
import android.text.TextWatcher;

 /**
  * Clears the activity's goodsRemarkEdit whenever text is typed or pasted into the watched
  * field.
  */
 final class ClearGoodsRemarkWatcher implements TextWatcher {
    /**
     * Set once by the constructor; goodsRemarkEdit is looked up on it again at every change.
     */
    private EditExchangeActivity activity;
    ClearGoodsRemarkWatcher(EditExchangeActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
        // count is the number of new characters, so a pure deletion (count 0) leaves the remark
        // alone.
        if(count > 0){
            // Replaces the whole remark, whatever its length, with an empty string.
            activity.goodsRemarkEdit.setText("");
        }

    }
}
