/*
 * Sets the viewer's action to "wall" before starting a new ImageActionTask on the shown page's
 * URL, because the task reads action when it finishes. Unlike save and share, it checks no
 * permission flag.
 */
package com.zenmedor.wallpaper;

import android.view.View;

/**
 * Sets the current page's image as the wallpaper through ImageActionTask. It needs no storage
 * permission.
 */
class SetWallpaperClickListener implements View.OnClickListener {

    final ViewImageActivity activity;

    SetWallpaperClickListener(ViewImageActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.action = "wall";
        int currentPosition = activity.pager.getCurrentItem();
        activity.new ImageActionTask().execute(activity.adapter.getUrlAt(currentPosition));
    }
}
