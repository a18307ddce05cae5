/*
 * Keeps byte arrays of pixel animation data in an in-memory LruCache backed by DiskCache. Keys are
 * the MD5 of the given string plus a version suffix. Reads check memory first and copy a disk hit
 * into memory, while writes go to memory at once and to disk asynchronously. A separate map
 * records, per raw string, when data was last saved in this process. clear empties memory, closes
 * DiskCache and resets the singleton.
 */
package com.dormetec.Dormetec.utils.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.Md5Util;

public class PixelMemoryCache {

    private LruCache<String, byte[]> memoryCache;
    /**
     * Appended to every key, so changing it leaves entries stored under another suffix
     * unreachable.
     */
    private String keyVersion = "v3";
    private static PixelMemoryCache instance;
    /** When each key was last stored or refreshed, in seconds; kept for the running session. */
    private final java.util.Map<String, Long> saveTimes = new java.util.HashMap<>();

    /**
     * Synchronized on the class, the same lock clear takes when it nulls instance.
     */
    public static synchronized PixelMemoryCache getInstance() {
        if (instance == null) {
            instance = new PixelMemoryCache();
        }
        return instance;
    }

    /**
     * Builds the memory cache on first use and again after clear. Capacity is counted in bytes:
     * with a 256 MiB heap, maxMemory is 268,435,456 and cacheSize is 13,421,772, and sizeOf
     * charges each array its length.
     */
    public synchronized void ensureCache() {
        if (memoryCache == null) {
            final int memClass = (int) Runtime.getRuntime().maxMemory();
            final int cacheSize = memClass / 20;
            memoryCache = new LruCache<String, byte[]>(cacheSize) {

                @Override
                protected int sizeOf(String key, byte[] value) {
                    if (value == null) {
                        return 96 * 96;
                    } else {
                        return value.length;
                    }
                }
            };
        }
    }

    /**
     * 获取像素动画数据
     *
     * @param jsonStr 用于生成缓存键的字符串
     * @return 像素动画数据
     */
    public synchronized PixelBean getPixelBean(String jsonStr) {
        PixelBean pixelBean = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        } else {
            // Same key form as putPixelData, so the same jsonStr finds the same entry.
            String key = Md5Util.md5String(jsonStr) + keyVersion;

            ensureCache();

            byte[] pixelDatas = memoryCache.get(key);
            // On a memory miss, the disk copy is read synchronously on this thread and kept in
            // memory for later calls.
            if (pixelDatas == null) {
                Object object = DiskCache.getInstance().getObject(GlobalApplication.getInstance(),
                        "disk_cache", key);
                if (object != null && object instanceof byte[]) {
                    pixelDatas = (byte[]) object;
                    memoryCache.put(key, pixelDatas);
                }
            }

            if (pixelDatas != null) {
                pixelBean = PixelBean.initWithCloudData(pixelDatas);
            }
        }
        return pixelBean;
    }

    /**
     * 保存像素动画数据
     *
     * @param jsonStr    用于生成缓存键的字符串
     * @param pixelDatas 像素动画数据
     */
    public synchronized void putPixelData(String jsonStr, byte[] pixelDatas) {
        // Null or empty data is ignored, while jsonStr itself is not checked.
        if (pixelDatas == null || pixelDatas.length == 0) {
            return;
        }

        String key = Md5Util.md5String(jsonStr) + keyVersion;

        ensureCache();

        memoryCache.put(key, pixelDatas);
        // Records the save time under the raw jsonStr, not under the hashed key.
        updateSaveTime(jsonStr);

        // Until this background write runs, the data lives only in memory.
        DiskCache.getInstance().putObjectAsync(GlobalApplication.getInstance(), key,
                "disk_cache", pixelDatas);

    }

    /**
     * The memory cache is emptied and DiskCache closed only when a memory cache exists. The
     * singleton is reset in every case, so the next getInstance starts empty, with an empty
     * save-time map.
     */
    public synchronized void clear() {
        if (memoryCache != null) {
            if (memoryCache.size() > 0) {
                try {
                    memoryCache.evictAll();
                } catch (Exception e) {
                }
            }
            memoryCache = null;

            DiskCache.getInstance().close();
        }

        synchronized (PixelMemoryCache.class) {
            instance = null;
        }
    }

    /** Drops the entry stored under this key (a file id or path), in memory and on disk. */
    public synchronized void remove(Object id) {
        // Builds the key from String.valueOf(id), so the same string used to store data removes
        // it; its save-time entry is left in place.
        String key = Md5Util.md5String(String.valueOf(id)) + keyVersion;
        ensureCache();
        memoryCache.remove(key);
        DiskCache.getInstance().remove(GlobalApplication.getInstance(), "disk_cache", key);
    }

    /** The stored bytes under this key (memory first, then disk), or null. */
    public synchronized byte[] getCacheData(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        String key = Md5Util.md5String(jsonStr) + keyVersion;
        ensureCache();
        byte[] data = memoryCache.get(key);
        if (data == null) {
            Object object = DiskCache.getInstance().getObject(GlobalApplication.getInstance(), "disk_cache", key);
            if (object instanceof byte[]) {
                data = (byte[]) object;
                memoryCache.put(key, data);
            }
        }
        return data;
    }

    /**
     * Loads the data to answer, so a disk hit is also copied into memory.
     */
    public boolean isCached(String jsonStr) {
        return getCacheData(jsonStr) != null;
    }

    /** The time in seconds when the key was last stored or refreshed, 0 when never. */
    public synchronized long getSaveTime(String jsonStr) {
        Long time = saveTimes.get(jsonStr);
        return time == null ? 0L : time;
    }

    public synchronized void updateSaveTime(String jsonStr) {
        // Seconds since the epoch, held in memory only.
        saveTimes.put(jsonStr, System.currentTimeMillis() / 1000);
    }
}
