/*
 * Builds its layout in code: an address line, the map filling the rest, and a button in send mode.
 * In view mode the place comes from the message. In send mode LocationHelper reports the current
 * fix, which sets address and posts a LocationCenterTask through handler. The send button reads
 * the map centre and LocationCallbackManager's callback, and a message is sent and the screen
 * closed only when both are non-null.
 */
package com.gardalix.barter;

import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.barter.cache.LocationHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * Chat location on the map: with a "location" extra (a received LocationMessage) it shows that
 * place; without, it centres on the user's current place and sends it back to the chat through
 * LocationCallbackManager's callback.
 */
public class SOSOLocationActivity extends BaseActivity {
	/**
	 * Created in onCreate and read in sendLocation, which takes its current centre as the place to
	 * send.
	 */
	MapView mapView;
	/**
	 * Created with the activity, so posted tasks run on that thread's looper after the current
	 * work finishes.
	 */
	Handler handler = new Handler();
	private TextView addressView;
	/**
	 * Starts empty. It becomes the message's POI in view mode, or province plus city when a fix
	 * arrives, and is then shown and sent as the place name.
	 */
	private String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which runs only at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addressView = new TextView(this);
		addressView.setPadding(20, 20, 20, 20);
		layout.addView(addressView);
		mapView = new MapView(this);
		// Height 0 with weight 1 lets the map take all the space left after the address line and,
		// in send mode, the button below it.
		layout.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LocationMessage shown = getIntent().getParcelableExtra("location");
		// A location extra means view mode: no send button is added and no location is requested.
		if (shown != null) {
			address = shown.getPoi();
			// Posted rather than run now, so it runs after onCreate returns and the layout has
			// been set.
			handler.post(new LocationCenterTask(this, new TencentLocation("message", shown.getLat(), shown.getLng())));
		} else {
			Button sendButton = new Button(this);
			sendButton.setText("发送位置");
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendLocation();
				}
			});
			layout.addView(sendButton);
			addressView.setText("正在定位");
			// Each callback overwrites address with province followed by city, so 浙江省 and 杭州市 give
			// 浙江省杭州市. It then posts a recentre on the new coordinates.
			LocationHelper.getInstance(this).attachCallback(new LocationHelper.LocationCallback() {
				@Override
				public void onLocation(double latitude, double longitude, String country, String province, String city) {
					address = province + city;
					handler.post(new LocationCenterTask(SOSOLocationActivity.this,
							new TencentLocation(LocationManager.NETWORK_PROVIDER, latitude, longitude)));
				}
			});
		}
		setContentView(layout);
	}

	/** Hands the place at the map's centre to the chat and closes; nothing before a fix. */
	final void sendLocation() {
		GeoPoint center = mapView.getMapCenter();
		RongIM.LocationProvider.LocationCallback callback = LocationCallbackManager.getInstance().getLocationCallback();
		// With no registered callback, the tap is ignored and the screen stays open.
		if (center == null || callback == null) {
			return;
		}
		// E6 values are degrees times a million, so 30250000 / 1E6 gives 30.25; dividing by the
		// double 1E6 keeps the fraction.
		callback.onSuccess(LocationMessage.obtain(center.getLatitudeE6() / 1E6,
				center.getLongitudeE6() / 1E6, address, null));
		// Reached only after a message was handed over; the early return above leaves the screen
		// open.
		finish();
	}

	/** Runs once the map is centred on a place: names it above the map. */
	final class CenterChangedTask implements Runnable {
		@Override
		public final void run() {
			// Reads address when it runs, so it shows whatever the message or the latest fix last
			// set.
			addressView.setText(address);
		}
	}
}
