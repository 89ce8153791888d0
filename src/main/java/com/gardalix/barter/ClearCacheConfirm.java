/*
 * On confirmation it deletes each entry directly inside the images folder under the app's files
 * directory, then resets the cache size label to "0 M" and shows a done alert. Cancel does
 * nothing.
 */
package com.gardalix.barter;

import java.io.File;

final class ClearCacheConfirm
  implements ConfirmDialog.OkCancelCallback
{
  private SettingsActivity activity;

  ClearCacheConfirm(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void cancel()
  {
  }

  @Override
  public final void ok()
  {
    String dataDir = this.activity.getFilesDir().getParent();
    // The parent of getFilesDir() plus "/files" names the files directory again, so this path is
    // its images subfolder.
    String imagesPath = dataDir + "/files/images";
    File imagesDir = new File(imagesPath);
    if (imagesDir.exists())
    {
      File[] files = imagesDir.listFiles();
      for (int i = 0; i < files.length; i++)
        files[i].delete();
    }
    this.activity.cacheSizeView.setText("0 M");
    this.activity.alertWidget.show("缓存已清理完毕", true);
  }
}
