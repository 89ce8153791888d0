package com.gardalix.barter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.tools.PhotoFragment;

public class RongPhotoActivity extends FragmentActivity
{
  private TextView titleView;
  private PhotoFragment photoFragment;

  public void back(View paramView)
  {
    finish();
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(2130903060);
    this.titleView = ((TextView)findViewById(2131231042));
    this.titleView.setText("图片浏览");

    this.photoFragment = ((PhotoFragment)getSupportFragmentManager().getFragments().get(0));

    Uri photoUri = (Uri)getIntent().getParcelableExtra("photo");
    Uri thumbnailUri = (Uri)getIntent().getParcelableExtra("thumbnail");

    if (photoUri != null)
      this.photoFragment.initPhoto(photoUri, thumbnailUri, new RongPhotoDownloadListener(this));
  }
}
