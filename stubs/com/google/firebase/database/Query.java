package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database: a query on the children of one path, ordered by key as
 * Firebase orders them (keys that are 32-bit integers first, by value, then the others as
 * strings), cut to those up to endAt and to the last limitToLast of them.
 */
public class Query {

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    final String[] path;
    private final String endAt;
    private final int limit;

    Query(String[] path, String endAt, int limit) {
        this.path = path;
        this.endAt = endAt;
        this.limit = limit;
    }

    /**
     * This does nothing, since every query here orders by key, while Firebase without it orders by
     * priority.
     */
    public Query orderByKey() {
        return this;
    }

    public Query endAt(String key) {
        return new Query(path, key, limit);
    }

    /**
     * There is no check on n here, while Firebase rejects a limit that is not positive.
     */
    public Query limitToLast(int n) {
        return new Query(path, endAt, n);
    }

    /**
     * The file is read again on every call, on the main thread, while Firebase answers from its
     * cache or the server.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = read();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database");
        if (file == null) {
            throw new IOException("system property firebase.database is not set");
        }
        Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)),
                StandardCharsets.UTF_8));
        for (String name : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        String key = path.length == 0 ? null : path[path.length - 1];
        if (!(node instanceof JSONObject)) {
            return new DataSnapshot(key, node);
        }
        JSONObject all = (JSONObject) node;
        List<String> keys = new ArrayList<>();
        for (String childKey : sortedKeys(all)) {
            if (endAt == null || KEY_ORDER.compare(childKey, endAt) <= 0) {
                keys.add(childKey);
            }
        }
        JSONObject result = new JSONObject();
        for (String childKey : keys.subList(Math.max(0, keys.size() - limit), keys.size())) {
            result.put(childKey, all.get(childKey));
        }
        return new DataSnapshot(key, result);
    }

    static List<String> sortedKeys(JSONObject node) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = node.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys, KEY_ORDER);
        return keys;
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
