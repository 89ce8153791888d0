// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.imkit.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Shows one chat image: the thumbnail while the full image loads, then the full image. */
public class PhotoFragment extends Fragment {

	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	/**
	 * Loads the photo (Universal Image Loader, kept in its disk cache as the SDK keeps a downloaded
	 * photo) and tells the listener whether it arrived.
	 */
	public void initPhoto(final Uri photo, Uri thumbnail, final PhotoDownloadListener listener) {
		final ImageLoader loader = ImageLoader.getInstance();
		if (thumbnail != null) {
			loader.displayImage(thumbnail.toString(), imageView);
		}
		loader.loadImage(photo.toString(), new DisplayImageOptions.Builder().cacheOnDisk(true).build(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap image) {
				loader.cancelDisplayTask(imageView);
				imageView.setImageBitmap(image);
				listener.onDownloaded(photo);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onDownloadError();
			}
		});
	}

	public interface PhotoDownloadListener {
		void onDownloaded(Uri imageUri);

		void onDownloadError();
	}
}
