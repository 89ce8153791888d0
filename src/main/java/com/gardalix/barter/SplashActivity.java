/*
 * Shows a full-screen splash logo while a SplashCountDownTimer tied to this activity runs, and
 * refreshes the online configuration at launch. The timer starts in onCreate and is cancelled in
 * onDestroy.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class SplashActivity extends Activity {
	private SplashCountDownTimer timer;// 启动页计时器

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        ImageView view = new ImageView(this);
        // FIT_XY stretches the logo to fill the whole screen, ignoring its aspect ratio.
        view.setScaleType(ScaleType.FIT_XY);
        view.setImageResource(R.drawable.logo);
        setContentView(view);
        timer = new SplashCountDownTimer(SplashActivity.this);
        timer.start();
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION exists only from API 14, so older devices keep their
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent() calls return it instead of the one that
		// first started the splash.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash (Back) stops its timer, so it opens no screen afterwards.
		timer.cancel();
	}
}
