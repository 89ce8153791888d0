/*
 * Shows the conversation_list layout in a support-library FragmentActivity and adds no behaviour
 * of its own.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SubConversationActivity extends FragmentActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
	}
}
