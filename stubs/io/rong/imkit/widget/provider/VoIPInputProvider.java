// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;

/** Video calls need a calling engine the stand-in does not have: the button says so. */
public class VoIPInputProvider extends InputProvider.ExtendProvider {

	public VoIPInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "视频聊天";
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return null;
	}

	@Override
	public void onPluginClick(View view) {
		Toast.makeText(view.getContext(), "视频聊天不可用", Toast.LENGTH_SHORT).show();
	}
}
