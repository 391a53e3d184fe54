package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for the ad service's native ad options: the stand-in serves no video, so they carry
 * nothing.
 */
public class NativeAdOptions {

    public static class Builder {
        /**
         * The options are dropped, unlike the real builder.
         */
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
