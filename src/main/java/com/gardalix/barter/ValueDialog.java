/*
 * Dialog that edits a single float. It shows the starting value in a text field, and on confirm it
 * parses the text and hands the number to a ValueListener before dismissing. The other button
 * calls the listener's right method and also dismisses. setListener must be called before either
 * button is pressed.
 */
package com.gardalix.barter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public final class ValueDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ValueListener listener;

    private float value;

    private EditText valueInput;

    private TextView confirmButton;

    private TextView cancelButton;

    public ValueDialog(Context context, float value) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.value = value;
    }

    public final void setListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                // Empty input shows a toast and returns before dismiss, so the dialog stays open
                // for correction.
                if (TextUtils.isEmpty(valueInput.getText().toString())) {
                    Toast.makeText(context, R.string.input_empty, Toast.LENGTH_LONG).show();
                    return;
                }else{
                    // The typed value replaces the stored one before the listener receives it. Text
                    // that is not a number (a lone dot, say) keeps the dialog open too.
                    try {
                        value =  Float.valueOf(valueInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, R.string.input_price, Toast.LENGTH_LONG).show();
                        return;
                    }
                    listener.onValueEntered(value);
                }
                break;
            case R.id.my_bind_payfor_right:
                //右边的点击事件
                listener.right();
                break;
        }
        // Both handled buttons fall through to here, so each closes the dialog after its listener
        // call.
        dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_value);

        valueInput = (EditText) findViewById(R.id.value_input);
        // String.valueOf prints the float in Java form, so a value of 12 appears as "12.0".
        valueInput.setText(String.valueOf(value));
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        cancelButton = (TextView) findViewById(R.id.my_bind_payfor_right);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        confirmButton.setText(R.string.txt_confirm);
        cancelButton.setText(R.string.cancel);
        cancelButton.setBackgroundResource(R.drawable.cancel_button_selector);
    }

    /**
     * Callback for the dialog's two buttons: onValueEntered receives the parsed number, and right
     * is called when the other button is pressed.
     */
    public interface ValueListener {

        void onValueEntered(float value);

        void right();
    }

}
