/*
 * Screen for cancelling an order: the user types a reason, and ok opens a confirm dialog whose
 * callback is a CancelOrderConfirm holding this activity. onCreate reads groupId and order_id from
 * the launching intent and loads the current user, so these fields are ready before ok can be
 * pressed.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.alert.AlertWidget;

public class CancelOrderActivity extends BaseActivity {

	Handler handler = new Handler();

	private TextView titleView;

	User user;
	Order order;
	EditText reasonInput;
	String orderId;
	String groupId;

	/**
	 * Only asks for confirmation. The cancel work happens in the CancelOrderConfirm callback,
	 * which reads this activity's fields.
	 */
	public void ok(View v) {

		ConfirmDialog dialog = new ConfirmDialog(this, R.string.cancel_trade);
		dialog.callback = new CancelOrderConfirm(this);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cancel_order);

		titleView = (TextView) findViewById(R.id.title_text);
		reasonInput = (EditText) findViewById(R.id.input1);

		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		orderId = intent.getStringExtra("order_id");

		UserDao dao = new UserDao(this);
		this.user = dao.getCurrentUser();

		titleView.setText(R.string.cancel_order);
		alertWidget = (AlertWidget) findViewById(R.id.alertWidget);

	}

}
