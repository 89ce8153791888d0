/*
 * Bottom-anchored dialog with three cyclic wheels for year, month and day. onCreate builds the
 * views and a WheelDateController over the wheels; ConfirmClickListener later reads that
 * controller and passes the date to ProfileUpdater, which formats it and writes it into the
 * profile activity's birthday view. setDate needs wheelController, which is created in onCreate,
 * so it only works after the dialog has been created, for example after the first show().
 */
package com.gardalix.barter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.wheel.WheelDateController;
import com.gardalix.barter.widget.wheel.WheelView;

public final class WheelDatePickerDialog extends Dialog {

    private WheelView yearWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    private TextView selectedView;

    private TextView confirmButton;

    private String selectedText;

    WheelDateController wheelController;

    ProfileUpdater updater;

    public WheelDatePickerDialog(Context context, ProfileUpdater updater) {
        super(context, R.style.barter_dialog_theme);
        this.updater = updater;
    }

    public final void setDate(int year, int month, int day) {
        // Month is shifted down by one, wrapping 1 to 12: 5 is passed as 4 and 1 as 12; year and
        // day pass through unchanged.
        int mon = month == 1 ? 12 : month - 1;
        wheelController.setDate(year, mon, day);
    }

    public final void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barter_wheel_datepicker);
        View wrapper = findViewById(R.id.barter_wheel_wrapper);
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        // Wrapper width is forced to the full display width so the panel spans the screen.
        params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        wrapper.setLayoutParams(params);

        selectedView = (TextView) findViewById(R.id.barter_wheel_selected_view);
        confirmButton = (TextView) findViewById(R.id.barter_action_confirm);
        yearWheel = (WheelView) findViewById(R.id.barter_wheel_year);
        monthWheel = (WheelView) findViewById(R.id.barter_wheel_month);
        dayWheel = (WheelView) findViewById(R.id.barter_wheel_day);

        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);

        wheelController = new WheelDateController(yearWheel, monthWheel, dayWheel);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public final void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.barter_dialog_animation);
        super.show();

        // Set after super.show(), because selectedView is only found in onCreate, which the first
        // show() runs.
        selectedView.setText(selectedText);
    }

    public static final class ProfileUpdater {

        private EditProfileActivity activity;

        ProfileUpdater(EditProfileActivity activity) {
            this.activity = activity;
        }

        /**
         * Formats the controller's date string with BarterUtils before putting it in the
         * activity's birthday view.
         */
        public final void applyDate(String dateString) {
            String date = BarterUtils.formatDateChinese(dateString);
            activity.birthdayView.setText(date);
        }

    }

}
