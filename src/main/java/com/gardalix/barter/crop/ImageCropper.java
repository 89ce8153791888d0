/*
 * takePhoto and pickPhoto start the picture source with this class's own request codes. The
 * caller's onActivityResult must then pass the result to crop, which makes a centre square no
 * larger than SIZE on each side and writes it as a JPEG. Camera results use the bitmap in the data
 * extra. Gallery results are first decoded from the content URI with power-of-two sampling. Each
 * early exit and each caught IOException returns null instead of a path.
 */
package com.gardalix.barter.crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the system camera or gallery for a picture and, when it comes back to a
 * SelectImageBaseActivity, crops it to the centre square, scales it down and saves it as a JPEG in
 * the app's cache folder.
 */
public final class ImageCropper {

	/**
	 * crop tells camera results from gallery results by these values, so other requests must not
	 * reuse them.
	 */
	static final int REQUEST_CAMERA = 0x2A01;
	static final int REQUEST_GALLERY = 0x2A02;
	/**
	 * Largest side, in pixels, of a saved square; gallery sampling also keeps the shorter side at
	 * or above it.
	 */
	private static final int SIZE = 640;

	private ImageCropper() {
	}

	public static void takePhoto(Activity activity) {
		// Without EXTRA_OUTPUT the camera returns only a small bitmap in the data extra, which
		// crop reads.
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** The saved square's path, or null when the result is not a picture this class asked for. */
	static String crop(Context context, int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result with no intent, ends here.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		Bitmap source = null;
		if (requestCode == REQUEST_CAMERA) {
			// Null when the extra is absent, which ends in null below.
			source = data.getParcelableExtra("data");
		} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			source = decode(context, data.getData());
		}
		if (source == null) {
			return null;
		}
		// For a 1200 by 800 picture, side is 800, so the square starts at x = 200, y = 0.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		// Only shrinks: an 800 square becomes 640 by 640, while a 500 square is saved at 500.
		if (side > SIZE) {
			square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		}
		// A timestamp in the name gives each crop its own file in the app's cache folder.
		File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// JPEG quality 90 of 100; try-with-resources closes the stream.
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// A write failure returns null, so no path reaches onImageSelected.
			return null;
		}
		return file.getAbsolutePath();
	}

	/** Decodes the picture at uri, sampled down while its shorter side stays at least SIZE. */
	private static Bitmap decode(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the width and height, not the pixels.
			options.inJustDecodeBounds = true;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			int side = Math.min(options.outWidth, options.outHeight);
			options.inSampleSize = 1;
			// Doubles while the next halving would still reach SIZE. For a 3000-pixel short side
			// it goes to 2 (1500) and 4 (750), then stops because 3000 / 8 = 375 is below 640.
			while (side / (options.inSampleSize * 2) >= SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			// The stream is opened again because the bounds pass consumed the first one.
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				// Null when the data cannot be decoded as an image, and crop then returns null.
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			return null;
		}
	}
}
