/*
 * Lets the user rate the seller of the order passed in the intent and write a comment. ok
 * validates both inputs and posts them to ORDER_REPLY through HttpProxy, and
 * CommentSellerResponseHandler gets the response. Both the title-bar back button and the hardware
 * back key go through returnResult, which hands the order back with RESULT_OK.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;

public class CommentSellerActivity extends BaseActivity {

	Handler handler = new Handler();

	Order order;

	private RadioGroup ratingGroup;

	private EditText contentInput;
	/**
	 * A value of 0 means no level is chosen, and ok rejects it. The radio group listener
	 * registered in onCreate receives this activity.
	 */
	int rating = 0;

	/**
	 * Both back paths call this, so the caller always receives RESULT_OK and the order, whether or
	 * not a comment was sent.
	 */
	public final void returnResult() {
		Intent data = new Intent();
		data.putExtra("order", order);
		setResult(Activity.RESULT_OK, data);

		finish();
	}

	@Override
	public void back(View backButton) {
		returnResult();
	}

	public void ok(View v) {

		HttpProxy proxy = new HttpProxy();

		RequestParams params = new RequestParams();

		// Parameters are filled before validation. If validation fails, this RequestParams object
		// is simply dropped.
		params.put("order_id", order.getOrder_id());

		UserDao userDao = new UserDao(this);
		User user = userDao.getCurrentUser();

		params.put("reply_user_id", user.getUser_id());
		params.put("reply_level", rating);

		if (rating == 0) {
			alertWidget.show("必须选择等级", true);

			return;
		}

		// A comment made only of spaces passes this check, because TextUtils.isEmpty rejects only
		// null or zero-length text.
		String content = contentInput.getText().toString();

		if (TextUtils.isEmpty(content)) {
			alertWidget.show("必须输入评论内容", true);

			return;
		}

		params.put("reply_content", content);

		alertWidget.show(R.string.uploading, false);

		proxy.request(this, CxInterface.ORDER_REPLY, params, new CommentSellerResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_seller);

		Intent intent = getIntent();

		order = (Order) intent.getSerializableExtra("order");

		ratingGroup = (RadioGroup) findViewById(R.id.term);

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("评论卖家");
		alertWidget = (AlertWidget) findViewById(R.id.alertWidget);

		contentInput = (EditText) findViewById(R.id.input1);
		contentInput.setHint("请输入评论内容");

		ratingGroup.setOnCheckedChangeListener(new CommentRatingListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed;

		// Back is sent to returnResult instead of super.onKeyDown, so the result is set before the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = false;

			returnResult();
		}
		else {
			consumed =  super.onKeyDown(keyCode, event);
		}

		return consumed;
	}
}
