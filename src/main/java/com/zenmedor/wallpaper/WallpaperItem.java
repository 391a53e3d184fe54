/*
 * Pairs one feed entry's database key with the image URL shown for it.
 */
package com.zenmedor.wallpaper;

public class WallpaperItem {

    String key;
    String url;

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
