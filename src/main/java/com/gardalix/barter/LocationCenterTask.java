package com.gardalix.barter;

import com.tencent.a.a.b;

/**
 * Recenters the activity's map on the given location, then posts a CenterChangedTask to the
 * activity handler. The int cast truncates toward zero, so 1.2345678 scaled gives 1234567.
 */
final class LocationCenterTask
  implements Runnable
{
  private SOSOLocationActivity activity;
  private b location;

  LocationCenterTask(SOSOLocationActivity paramSOSOLocationActivity, b paramLocation)
  {
    this.activity = paramSOSOLocationActivity;
    this.location = paramLocation;
  }

  @Override
  public final void run()
  {
    // The map point takes coordinates scaled by 1E6
    com.tencent.tencentmap.mapsdk.map.a_2 point = new com.tencent.tencentmap.mapsdk.map.a_2((int)(1000000.0D * this.location.b()), (int)(1000000.0D * this.location.c()));
    this.activity.mapView.b().a(point);
    // This is posted rather than called here, so it runs after this step on the handler's thread.
    this.activity.handler.post(this.activity.new CenterChangedTask());
  }
}
