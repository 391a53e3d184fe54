package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ad service's native ad loader. It asks no server: a load answers "no fill"
 * through the AdListener, later on the main thread, unless a test has given it an ad with
 * {@link #serveNext}, which then goes to the OnUnifiedNativeAdLoadedListener.
 */
public class AdLoader {

    private static UnifiedNativeAd nextAd;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    /** Test only: the next load serves this ad. */
    public static void serveNext(UnifiedNativeAd ad) {
        nextAd = ad;
    }

    /**
     * The request is ignored, while the real loader sends its targeting to the server.
     */
    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null && adLoadedListener != null) {
                    adLoadedListener.onUnifiedNativeAdLoaded(ad);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        /**
         * Context and ad unit ID are dropped, while the real builder keeps them for its requests.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
