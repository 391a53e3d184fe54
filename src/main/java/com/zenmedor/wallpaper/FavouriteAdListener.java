/*
 * Turns interstitial ad events into a single resume call on a FavouriteActivity: a close or a load
 * failure, while interstitialShown is set, clears that flag and calls onInterstitialFinished.
 */
package com.zenmedor.wallpaper;

import com.google.android.gms.ads.AdListener;

class FavouriteAdListener extends AdListener {

    final FavouriteActivity activity;

    FavouriteAdListener(FavouriteActivity act) {
        activity = act;

    }

    @Override
    public void onAdClosed() {
        if (activity.interstitialShown) {
            // The flag is cleared before the call, so a later close or failure event does nothing.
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
