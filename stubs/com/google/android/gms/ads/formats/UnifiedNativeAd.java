package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ad service's native ad: the assets that a served ad gives. Only a test makes
 * one, for the AdLoader stand-in to serve.
 */
public abstract class UnifiedNativeAd extends NativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
