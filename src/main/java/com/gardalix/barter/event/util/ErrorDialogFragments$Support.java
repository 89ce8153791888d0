/*
 * Does the same as the Honeycomb variant but extends the support-library DialogFragment. Dialog
 * creation and clicks go to static helpers in de.greenrobot.event.util.ErrorDialogFragments, along
 * with the activity and the arguments bundle.
 */
package com.gardalix.barter.event.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialogFragments$Support extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      de.greenrobot.event.util.ErrorDialogFragments.handleOnClick(dialog, which, getActivity(), getArguments());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      return de.greenrobot.event.util.ErrorDialogFragments.createDialog(getActivity(), getArguments(), this);
    }
}
