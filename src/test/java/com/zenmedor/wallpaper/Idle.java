/*
 * Tries up to 500 times, idling the looper and sleeping 10 ms each time, about five seconds in
 * all. It never fails on a timeout and always idles once more at the end.
 */
package com.zenmedor.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, for callbacks that background threads (Glide,
 * AsyncTask) post to it.
 */
final class Idle {

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
