package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's video options: the stand-in serves no video, so they carry
 * nothing.
 */
public class VideoOptions {

    public static class Builder {
        /**
         * The muted flag is ignored, unlike the real builder.
         */
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
