/*
 * Edits a single piece of text and returns it to the caller as the "txt" extra with RESULT_OK. It
 * does this whether the user presses the back button, the OK button or the hardware Back key, so
 * closing always hands the text back. SettingsActivity reads that extra for feedback. The "title"
 * extra names a string resource that serves as both the screen title and the end of the hint.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class TextAreaActivity extends BaseActivity {
		
	private EditText textArea;
	
	private void saveAndFinish() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("txt", textArea.getText().toString());
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void back(View backButton) {
		saveAndFinish();
	}

	public void ok(View okButton) {
		saveAndFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndFinish();
			// Returning false after finishing reports the Back key as unhandled, but the result
			// has already been set.
			retval = false;
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_area);
        
        Intent intent = getIntent();
        // Must name a string resource, because the 0 that a missing extra produces fails both
        // setText(int) and getString.
        int titleId = intent.getIntExtra("title", 0);
        String defaultText = intent.getStringExtra("default");
        
        TextView textTitle = (TextView) findViewById(R.id.title);
		textTitle.setText(titleId);
		
        textArea = (EditText) findViewById(R.id.text_area);
        textArea.setText(defaultText);
        String placeholder = getResources().getString(R.string.please_input) + 
        		getResources().getString(titleId);
        textArea.setHint(placeholder);
    }
}
