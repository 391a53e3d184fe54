package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's full-screen interstitial. It asks no server: a load answers
 * "no fill" through the AdListener, later on the main thread, unless a test has called
 * {@link #fillNextLoad}; then it reports loaded, and show() opens it (onAdOpened). The user
 * closing it is the listener's onAdClosed.
 */
public class InterstitialAd {

    private static boolean fillNext;

    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Test only: the next load fills. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    /**
     * The ad unit ID is dropped, while the real class uses it for its requests and needs it set
     * before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = fillNext;
        fillNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (!fill) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
        }
    }
}
