/*
 * A process-wide cache of lists, keyed by category id and version, so buildKey(3, "v2") gives
 * "3|v2". An empty version gives an empty key. Every method treats an empty key as absent: putList
 * ignores it, and hasKey and getList report nothing.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SubClockListCache {
    private final Map<String, List> listsByKey = new HashMap<>();

    public static String buildKey(int categoryId, String version) {
        if (TextUtils.isEmpty(version))
            return "";
        return String.valueOf(categoryId) + "|" + version;
    }

    public static SubClockListCache getInstance() {
        return Singleton.getInstance();
    }

    private SubClockListCache() {
    }

    public synchronized boolean hasKey(String key) {
        return !TextUtils.isEmpty(key) && listsByKey.containsKey(key);
    }

    public synchronized List getList(String key) {
        if (!hasKey(key)) {
            return null;
        }
        List list = listsByKey.get(key);
        // A copy is returned here and one is stored on put, so adding or removing in a caller's
        // list never changes the cached list; a stored null comes back as an empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void putList(String key, List list) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        listsByKey.put(key, list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    public synchronized void clear() {
        listsByKey.clear();
    }

    private static final class Singleton {
        private static final SubClockListCache INSTANCE = new SubClockListCache();

        static SubClockListCache getInstance() {
            return INSTANCE;
        }
    }
}
