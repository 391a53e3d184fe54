/*
 * Posts one delayed callback to a Handler on the main thread in onCreate. When it fires,
 * finishSplash starts MainActivity and finishes the splash, so Back does not return to it.
 */
package com.zenmedor.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. After a short delay SplashRunnable calls finishSplash, which opens the feed.
 */
public class Splash extends AppCompatActivity {

    /**
     * The delay in milliseconds, 2000 being two seconds; FeedTest idles for exactly this long.
     */
    static final int SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().postDelayed(new SplashRunnable(this), SPLASH_DELAY);
    }

    final void finishSplash() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
