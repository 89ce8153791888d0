/*
 * First step of posting an idle item. camera opens a BottomChoiceDialog. When an image path comes
 * back through onImageSelected, step 2 is started with it as "path" and this screen finishes, so
 * going back from step 2 skips this screen.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.crop.SelectImageBaseActivity;

public class ReleaseIdleStep1Activity extends SelectImageBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature runs after super.onCreate here but still before setContentView,
        // which is the call it must come before.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_release_idle_step1);

        TextView titleView = (TextView)findViewById(R.id.title_name_tv);
        titleView.setText(R.string.release_info);

    }
    public void camera (View view){
        //select the image from the phone
        new BottomChoiceDialog(this, new ReleaseIdleStep1AvatarListener(this)).show();
    }
    @Override
    public final void onImageSelected(String path) {
        Intent intent = new Intent(this,ReleaseIdleStep2Activity.class);
        intent.putExtra("path", path);
        startActivity(intent);
        // Finishing here means a second pick cannot start a second step 2 from this screen.
        finish();
    }

    public void back(View v) {
        finish();
    }
}
