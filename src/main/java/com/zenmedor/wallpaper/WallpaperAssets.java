/*
 * Holds app-wide static settings, namely the permission flag and the Firebase node name, and
 * builds lists of bundled image URLs from numbered asset file names.
 */
package com.zenmedor.wallpaper;

import java.util.ArrayList;

public class WallpaperAssets {

    /**
     * Static and shared across the app. The share button in ViewImageActivity checks it before
     * sharing.
     */
    public static boolean permissionGranted = false;

    public static String firebaseNode = "AloneWallpaper";

    private static String assetPrefix = "file:///android_asset/";

    public static ArrayList<String> getImageAssetUrls(){

        ArrayList<String> assets_image_link = new ArrayList<>();

        for(int i=1; i<= 58; i++){

            String path = "images/a" + i + ".jpg";
            assets_image_link.add(assetPrefix + path);
        }

        return assets_image_link;


    }

    public static ArrayList<String> getWallpaperAssetUrls(){

        ArrayList<String> assets_image_link = new ArrayList<>();

        // Same pattern for wallpaper/a1.jpg through a50.jpg.
        for(int i=1; i<= 50; i++){

            String path = "wallpaper/a" + i + ".jpg";
            assets_image_link.add(assetPrefix + path);
        }

        return assets_image_link;


    }
}
