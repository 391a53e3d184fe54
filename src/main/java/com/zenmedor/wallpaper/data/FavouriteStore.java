/*
 * Stores the whole list as one JSON array string under a single key. Every read parses it again
 * and every change rewrites it, so separate instances, such as the one each screen creates, share
 * the same list.
 */
package com.zenmedor.wallpaper.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The favourite image URLs, kept on the device in SharedPreferences in the order they were added.
 */
public class FavouriteStore {

    private static final String PREFS = "favourites";
    private static final String KEY_URLS = "urls";

    private final SharedPreferences prefs;

    public FavouriteStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public ArrayList<String> getFavourites() {
        ArrayList<String> urls = new ArrayList<>();
        try {
            // With nothing stored, the default "[]" gives an empty list. If the stored value fails
            // to parse, or one entry fails, the read ends with the entries gathered so far.
            JSONArray array = new JSONArray(prefs.getString(KEY_URLS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }

    public boolean isFavourite(String url) {
        return getFavourites().contains(url);
    }

    public void add(String url) {
        ArrayList<String> urls = getFavourites();
        // Duplicates are skipped, so adding a URL that is already stored neither moves it nor
        // writes again.
        if (!urls.contains(url)) {
            urls.add(url);
            save(urls);
        }
    }

    public void remove(String url) {
        ArrayList<String> urls = getFavourites();
        // ArrayList.remove(Object) drops only the first equal entry and returns false when none
        // matches; in that case nothing is written.
        if (urls.remove(url)) {
            save(urls);
        }
    }

    private void save(ArrayList<String> urls) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the next getFavourites already sees the change.
        prefs.edit().putString(KEY_URLS, new JSONArray(urls).toString()).apply();
    }
}
