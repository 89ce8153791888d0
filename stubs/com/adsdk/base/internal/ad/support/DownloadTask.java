package com.adsdk.base.internal.ad.support;

import com.adsdk.base.internal.ad.model.AdItem;
import com.adsdk.base.internal.ad.report.ReportRequest;

/**
 * Stand-in for the ad SDK's app download: there is no ad server here, so nothing is downloaded.
 */
public class DownloadTask {

    public DownloadTask(AdItem item, ReportRequest.Builder report) {
    }

    public void start() {
    }
}
