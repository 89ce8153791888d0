/*
 * Recentres the SOSOLocationActivity map on a given location, then queues the activity's
 * CenterChangedTask on its handler.
 */
package com.gardalix.barter;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

final class LocationCenterTask
  implements Runnable
{
  private SOSOLocationActivity activity;
  private TencentLocation location;

  LocationCenterTask(SOSOLocationActivity activity, TencentLocation location)
  {
    this.activity = activity;
    this.location = location;
  }

  @Override
  public final void run()
  {
    // The map point takes coordinates scaled by 1E6
    GeoPoint point = new GeoPoint((int)(1000000.0D * this.location.getLatitude()), (int)(1000000.0D * this.location.getLongitude()));
    // Example: a latitude of 39.915 becomes 39915000, and the int cast drops any finer digits.
    this.activity.mapView.getController().setCenter(point);
    // Because the task is posted to the handler, CenterChangedTask runs after this run returns.
    this.activity.handler.post(this.activity.new CenterChangedTask());
  }
}
