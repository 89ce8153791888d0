package com.adsdk.base.internal.ad.report;

import com.adsdk.base.internal.ad.model.AdItem;
import com.adsdk.base.internal.ad.model.RequestOptions;

/**
 * Stand-in for the ad SDK's click report: there is no ad server here, so sending reports nothing.
 */
public class ReportRequest {

    public void send() {
    }

    public static class Builder {

        public Builder(RequestOptions options) {
        }

        public Builder setAction(int action) {
            return this;
        }

        public Builder setStatus(int status) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setAds(AdItem[] ads) {
            return this;
        }

        public ReportRequest build() {
            return new ReportRequest();
        }
    }
}
