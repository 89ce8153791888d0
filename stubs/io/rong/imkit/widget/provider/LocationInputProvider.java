// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/** Asks the app's LocationProvider for a place and sends it into the conversation. */
public class LocationInputProvider extends InputProvider.ExtendProvider {

	public LocationInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "位置";
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		// Always null in this stub; the SDK's location provider returns its own panel icon.
		return null;
	}

	@Override
	public void onPluginClick(final View view) {
		RongContext.getInstance().getLocationProvider().onStartLocation(view.getContext(),
				new RongIM.LocationProvider.LocationCallback() {
					@Override
					public void onSuccess(LocationMessage message) {
						sendMessage(message);
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
