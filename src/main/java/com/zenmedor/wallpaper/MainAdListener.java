/*
 * Turns interstitial ad events into a single resume call on a MainActivity: a close or a load
 * failure, while interstitialShown is set, clears that flag and calls onInterstitialFinished.
 */
package com.zenmedor.wallpaper;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {

    final MainActivity activity;

    MainAdListener(MainActivity act) {
        activity = act;

    }

    @Override
    public void onAdClosed() {
        if (activity.interstitialShown) {
            // Cleared first, so whichever event arrives second does nothing.
            activity.interstitialShown = false;
            activity.onInterstitialFinished();
        }

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdFailedToLoad(int err) {
        super.onAdFailedToLoad(err);
        if (activity.interstitialShown) {
            activity.interstitialShown = false;
            activity.onInterstitialFinished();
        }
    }
}
