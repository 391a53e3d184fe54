/*
 * Keeps the list and position from openImage in fields, so onInterstitialFinished can still build
 * the viewer intent when it runs later from an ad callback. loadInterstitial must run before
 * openImage, because openImage reads interstitialAd.
 */
package com.zenmedor.wallpaper;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmedor.images.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Opens the viewer on a list of image URLs, after the interstitial when one is loaded. MainActivity
 * and FavouriteActivity share this flow, each with its own AdListener, which calls
 * onInterstitialFinished once the shown interstitial is closed or fails.
 */
abstract class InterstitialActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    /**
     * Set while a shown interstitial holds back the viewer.
     */
    boolean interstitialShown = false;
    private ArrayList<String> imageUrls;
    private int position;

    final void loadInterstitial(AdListener listener) {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void openImage(ArrayList<String> urls, int pos) {
        imageUrls = urls;
        position = pos;
        // With no loaded ad the viewer opens at once; interstitialShown is set only on the path
        // that shows an ad.
        if (interstitialAd.isLoaded()) {
            interstitialShown = true;
            interstitialAd.show();
        } else {
            onInterstitialFinished();
        }
    }

    /**
     * Opens the viewer on the kept list and position, and loads the next interstitial.
     */
    void onInterstitialFinished() {
        Intent intent = new Intent(this, ViewImageActivity.class);
        // The keys "listdata" and "pos" match the ones ViewerTest puts in the intent it uses to
        // start the viewer.
        intent.putStringArrayListExtra("listdata", imageUrls);
        intent.putExtra("pos", position);
        startActivity(intent);
        // A new request starts after every opening, so a later tap can show an ad again.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
