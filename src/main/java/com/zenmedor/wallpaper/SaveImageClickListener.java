/*
 * Checks the shared WallpaperAssets flag, which MainActivity sets, on every click. Without it,
 * only a short toast appears and no task starts.
 */
package com.zenmedor.wallpaper;

import android.view.View;
import android.widget.Toast;

/**
 * Saves the current page's image through ImageActionTask, when the storage permission is granted.
 */
class SaveImageClickListener implements View.OnClickListener {

    final ViewImageActivity activity;

    SaveImageClickListener(ViewImageActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (WallpaperAssets.permissionGranted) {
            // onPostExecute reads action, so it is set before the task starts.
            activity.action = "save";
            // The page is read at tap time, so the save follows the pager rather than the position
            // the viewer opened at.
            int currentPosition = activity.pager.getCurrentItem();
            activity.new ImageActionTask().execute(activity.adapter.getUrlAt(currentPosition));
        } else {
            Toast.makeText(activity.getApplicationContext(), "Permission is not granted", Toast.LENGTH_SHORT).show();
        }
    }
}
