package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (no ad service runs here): every event does nothing
 * unless a subclass overrides it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
