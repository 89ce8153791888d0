// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

/** Takes a photo, keeps it in the cache folder and sends it into the conversation. */
public class CameraInputProvider extends InputProvider.ExtendProvider {

	private static final int REQUEST_CAMERA = 12;

	public CameraInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "拍照";
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		// Always null in this stub; the SDK's camera provider returns its own panel icon.
		return null;
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap photo = data.getParcelableExtra("data");
		File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.fromFile(file);
		sendMessage(ImageMessage.obtain(uri, uri));
	}
}
