/*
 * Keeps its viewer but overrides no AdListener method, so every ad event gets the base class's
 * default handling.
 */
package com.zenmedor.wallpaper;

import com.google.android.gms.ads.AdListener;

/**
 * Listens to the viewer's native ad. A loaded ad goes to the viewer's own callback, so no event
 * here changes the screen: with no ad, the placeholder stays as it is.
 */
class NativeAdLoadListener extends AdListener {

    final ViewImageActivity activity;

    NativeAdLoadListener(ViewImageActivity act) {
        activity = act;
    }
}
