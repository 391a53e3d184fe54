/*
 * Bridges a Glide bitmap request to ImageActionTask by writing the loaded bitmap into the task's
 * bitmap field. Both callbacks return false, so Glide goes on with its own handling of the result
 * after this listener has run.
 */
package com.zenmedor.wallpaper;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hands the bitmap that ImageActionTask's load delivers to the task, whose onPostExecute acts on
 * it. On failure the task's bitmap stays null and no action runs.
 */
class BitmapLoadListener implements RequestListener<Bitmap> {

    /**
     * The task whose bitmap field receives the result; each listener serves the one task it was
     * built with.
     */
    final ViewImageActivity.ImageActionTask task;

    BitmapLoadListener(ViewImageActivity.ImageActionTask imageActionTask) {
        task = imageActionTask;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        task.bitmap = resource;
        // Returning false lets Glide still complete the load's future.
        return false;
    }
}
