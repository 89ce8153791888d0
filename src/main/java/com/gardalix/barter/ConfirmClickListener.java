/*
 * Handles the confirm tap of WheelDatePickerDialog: it reads the selected date from the dialog's
 * wheel controller, hands it to the dialog's updater, then dismisses the dialog.
 */
package com.gardalix.barter;

import android.view.View;

import com.gardalix.barter.widget.wheel.WheelDateController;

final class ConfirmClickListener implements View.OnClickListener {

    private WheelDatePickerDialog dialog;

    ConfirmClickListener(WheelDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        WheelDatePickerDialog.ProfileUpdater updater = dialog.updater;
        WheelDateController controller = dialog.wheelController;
        updater.applyDate(controller.getSelectedDate());
        dialog.dismiss();
    }

}
