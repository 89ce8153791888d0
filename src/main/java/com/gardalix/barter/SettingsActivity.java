/*
 * Runs the settings screen. One onClick handles every row: it re-reads the current user, opens the
 * profile editor, a feedback editor or the login screen, requests the about text, starts an update
 * check or asks before clearing the image cache. Feedback comes back through onActivityResult
 * under request code 0 and is posted to REPORT_USER with the user that onClick stored. onCreate
 * also shows the size of the cached images, and onResume refreshes the version label.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.alert.AlertWidget;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private View clearCacheView;
	private View accountView;
	private View feedbackView;
	private View privacyView;
	private View aboutView;
	private TextView versionView;
	private User currentUser;
	AlertWidget alert;
	TextView cacheSizeView;
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent (for example, the editor closed without setting a result) ends handling
		// here before any request code is checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Code 0 is the TextAreaActivity opened from the privacy row, which returns the typed text
		// under "txt".
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				String txt = data.getStringExtra("txt");
				// Blank feedback is refused with an alert and no request is sent.
				if (TextUtils.isEmpty(txt)) {
					alert.show("反馈内容不能为空", true);
				} else {
					HttpProxy httpProxy = new HttpProxy();
					RequestParams params = new RequestParams();
					// currentUser holds the user that the click opening the editor read, and that
					// click opens the editor only when a user was present.
					params.put("user_id", currentUser.getUser_id());
					params.put("content", txt);
					alert.show(R.string.loading_message, false);
					httpProxy.request(SettingsActivity.this, CxInterface.REPORT_USER, params, new FeedbackResponseHandler(SettingsActivity.this));
				}
			} 
			break;
		default:
			break;
		}
    }
	
	@Override
	public void onClick(View view) {
		Intent intent;
		// The user is read again on every click, and kept in currentUser for the feedback sent on
		// return, so a login made after onCreate is seen here.
		UserDao userDao = new UserDao(SettingsActivity.this);
		User user = currentUser = userDao.getCurrentUser();
		switch (view.getId()) {
		case R.id.user_profile:
			if (user != null) {
				intent = new Intent(SettingsActivity.this, EditProfileActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(SettingsActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.privacy:
			if (user != null) {
				intent = new Intent(SettingsActivity.this, TextAreaActivity.class);
				intent.putExtra("title", R.string.feedback);
				startActivityForResult(intent, 0);
			} else {
				intent = new Intent(SettingsActivity.this, LoginActivity.class);
				startActivity(intent);
			}		
			break;
		case R.id.about_us:
			// The about request is sent with empty parameters, and the loading alert stays up
			// while AboutResponseHandler waits for the reply.
			HttpProxy httpProxy = new HttpProxy();
			RequestParams params = new RequestParams();
			alert.show(R.string.loading_message, false);
			httpProxy.request(SettingsActivity.this, CxInterface.ABOUT_US, params, new AboutResponseHandler(SettingsActivity.this));					
			break;
		case R.id.feedback:
			// The listener is set before update() so that the result of this check reaches
			// AppUpdateListener.
			com.umeng.update.UmengUpdateAgent.setUpdateListener(new AppUpdateListener(SettingsActivity.this));
			com.umeng.update.UmengUpdateAgent.update(SettingsActivity.this);
			break;
		case R.id.clear_cache:
			// The cache is not cleared on this click; ClearCacheConfirm runs only if the dialog
			// calls its callback.
			ConfirmDialog confirmDialog = new ConfirmDialog(SettingsActivity.this, R.string.clear_image_cache);
			confirmDialog.callback = new ClearCacheConfirm(SettingsActivity.this);
			confirmDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);
        
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("设置");
                
        UserDao userDao = new UserDao(this);
        currentUser = userDao.getCurrentUser();
        
		// The base class's alertWidget and the local alert field point at the same widget, so
		// alerts from either reach one view.
		alertWidget = alert = (AlertWidget) findViewById(R.id.alertWidget);
        accountView = findViewById(R.id.user_profile);
        clearCacheView = findViewById(R.id.clear_cache);
        cacheSizeView = (TextView) findViewById(R.id.cache_size);
        versionView = (TextView) findViewById(R.id.version);
        privacyView = findViewById(R.id.privacy);
        feedbackView = findViewById(R.id.feedback);
        aboutView = findViewById(R.id.about_us);

        accountView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);        
        privacyView.setOnClickListener(this);  
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        
        // Show the size of the cached images in a readable unit
        try {
        	DecimalFormat DF = new DecimalFormat("#.00");
            // Measures the images folder under the app's data directory, a sibling of
            // getFilesDir's own contents under the name files/images.
            long size = BarterUtils.getFolderSize(new File(getFilesDir().getParent() + "/files/images"));
            String fileSize;
            // Zero gets its own text because the "#.00" pattern would print it as ".00" with no
            // leading digit.
            if (size == 0) {
            	fileSize = "0 B";
            } else if (size < 1024) {
    			fileSize = DF.format((double) size) + " B";
    		} else if (size < 1048576) {
    			// Each unit divides by 1024 as a power step, so 1536 bytes reads as "1.50 KB" and
    			// 5242880 bytes as "5.00 MB".
    			fileSize = DF.format((double) size / 1024) + " KB";
    		} else if (size < 1073741824) {
    			fileSize = DF.format((double) size / 1048576) + " MB";
    		} else {
    			fileSize = DF.format((double) size / 1073741824) + " GB";
    		}
            cacheSizeView.setText(fileSize);
        } catch (Exception e) {
        	// If measuring fails, the stack trace is printed and the cache size label keeps its
        	// text from the layout.
        	e.printStackTrace();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The version label is set on every resume, not once in onCreate.
		versionView.setText(BarterUtils.getVersionName(this));
	}
}
