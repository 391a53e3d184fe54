/*
 * Checks under Robolectric that the image and wallpaper asset URL lists together hold 108 entries,
 * and that each URL, with the Android asset prefix cut off, opens a bundled asset whose first byte
 * is 0xFF.
 */
package com.zenmedor.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAssetsTest {

    @Test
    public void everyListedUrlNamesABundledAsset() throws Exception {
        ArrayList<String> urls = WallpaperAssets.getImageAssetUrls();
        urls.addAll(WallpaperAssets.getWallpaperAssetUrls());
        assertEquals(108, urls.size());

        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String url : urls) {
            try (InputStream in = assets.open(url.substring("file:///android_asset/".length()))) {
                // The URL is the failure message, so a failure names its asset; an empty asset
                // reads -1 and fails.
                assertEquals(url, 0xFF, in.read());
            }
        }
    }
}
