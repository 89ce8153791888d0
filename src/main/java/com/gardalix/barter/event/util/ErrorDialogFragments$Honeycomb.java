/*
 * Makes a framework DialogFragment for API 11 and later. It builds its dialog and handles button
 * clicks by calling static helpers in de.greenrobot.event.util.ErrorDialogFragments, passing its
 * host activity and its arguments bundle.
 */
package com.gardalix.barter.event.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

@TargetApi(11)
public class ErrorDialogFragments$Honeycomb extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      de.greenrobot.event.util.ErrorDialogFragments.handleOnClick(dialog, which, getActivity(), getArguments());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The fragment passes itself as the OnClickListener argument, so the helper can link the
      // dialog's buttons back to onClick.
      return de.greenrobot.event.util.ErrorDialogFragments.createDialog(getActivity(), getArguments(), this);
    }
}
