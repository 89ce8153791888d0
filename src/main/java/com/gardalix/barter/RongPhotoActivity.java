/*
 * Shows one chat photo full screen in the PhotoFragment that the layout provides. It can also copy
 * a photo from the image loader's disk cache into the public pictures folder. A
 * RongPhotoDownloadListener built with this activity is handed to the fragment along with the
 * photo.
 */
package com.gardalix.barter;

import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.rong.imkit.tools.PhotoFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RongPhotoActivity extends FragmentActivity
{
  private TextView titleView;
  private PhotoFragment photoFragment;

  public void back(View view)
  {
    finish();
  }

  /**
   * Saves a photo that has arrived (it sits in the image cache) to the device's pictures folder.
   */
  static void downloadImage(Uri imageUri)
  {
    // The uri string is the cache key. A photo that ImageLoader never stored is not found, and
    // nothing is saved.
    File cached = ImageLoader.getInstance().getDiskCache().get(imageUri.toString());
    if (cached == null || !cached.exists())
      return;
    File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    try {
      folder.mkdirs();
      InputStream in = new FileInputStream(cached);
      // The copy keeps the cache file name and adds ".jpg", so saving the same photo twice writes
      // to the same file.
      OutputStream out = new FileOutputStream(new File(folder, cached.getName() + ".jpg"));
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) > 0)
        out.write(buffer, 0, read);
      in.close();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_rong_photo);
    this.titleView = ((TextView)findViewById(R.id.header_title));
    this.titleView.setText("图片浏览");

    // Takes the first fragment the manager holds, which must be the PhotoFragment.
    this.photoFragment = ((PhotoFragment)getSupportFragmentManager().getFragments().get(0));

    Uri photoUri = getIntent().getParcelableExtra("photo");
    Uri thumbnailUri = getIntent().getParcelableExtra("thumbnail");

    // Without a "photo" extra the fragment is left empty. The thumbnail uri may be null.
    if (photoUri != null)
      this.photoFragment.initPhoto(photoUri, thumbnailUri, new RongPhotoDownloadListener(this));
  }
}
