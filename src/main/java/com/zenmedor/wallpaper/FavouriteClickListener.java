/*
 * Reads the viewer's pager and adapter at click time, so the toggle always applies to the page on
 * screen when the heart is tapped. Each FavouriteStore call reads the stored list again.
 */
package com.zenmedor.wallpaper;

import android.view.View;

/**
 * Adds the current page's URL to the favourites, or removes it when it is there, then refreshes
 * the heart.
 */
class FavouriteClickListener implements View.OnClickListener {

    final ViewImageActivity activity;

    FavouriteClickListener(ViewImageActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        String url = activity.adapter.getUrlAt(activity.pager.getCurrentItem());
        if (activity.favouriteStore.isFavourite(url)) {
            activity.favouriteStore.remove(url);
        } else {
            activity.favouriteStore.add(url);
        }
        activity.updateFavouriteIcon();
    }
}
