package com.dormetec.Dormetec.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a screen's data while the system recreates it: save stores a JSON copy under the owner's
 * class and a key, restore reads it back as the given type.
 */
public class InstanceStateStore {

    private static final InstanceStateStore INSTANCE = new InstanceStateStore();

    private final Map<String, String> store = new HashMap<>();

    public static InstanceStateStore getInstance() {
        return INSTANCE;
    }

    private static String keyOf(Object owner, String key) {
        return owner.getClass().getName() + "#" + key;
    }

    public synchronized void save(Object value, String key, Object owner) {
        store.put(keyOf(owner, key), JSON.toJSONString(value));
    }

    /** The saved value, or null when none was saved. */
    public synchronized <T> T restore(Object owner, String key, Class<T> type) {
        String json = store.get(keyOf(owner, key));
        return json == null ? null : JSON.parseObject(json, type);
    }

    public synchronized <T> List<T> restoreList(Object owner, String key, Class<T> type) {
        String json = store.get(keyOf(owner, key));
        return json == null ? null : JSON.parseArray(json, type);
    }
}
