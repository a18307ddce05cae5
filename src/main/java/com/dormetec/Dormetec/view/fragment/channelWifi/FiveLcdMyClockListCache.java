/*
 * An in-memory, process-wide cache of the signed-in user's clock list and LCD independence list,
 * used to choose which preview image id to show for an LCD slot. The two setters replace a whole
 * list and mark it loaded, while the add and remove methods edit single entries. Every public
 * instance method runs checkUserChanged first, directly or through another method, so a switch to
 * a different account empties both lists before any read or write. The loaded flags let lookups
 * tell a list that was never fetched (use the caller's fallback) from one that was fetched and
 * lacks the id (return null). All public instance methods are synchronized on the single instance.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdIndependenceItem;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.AccountManager;

public final class FiveLcdMyClockListCache {
    private final List<ClockListItem> clockItems = new ArrayList<>();
    private final List<LcdIndependenceItem> independenceItems = new ArrayList<>();
    /**
     * Set to true by the setters even for a null or empty list, so a fetched-but-empty list is
     * treated as authoritative.
     */
    private boolean clockListLoaded;
    private boolean independenceListLoaded;
    /** 上一次加载缓存时的用户 id，用于检测是否换号需要清空 */
    private long lastUserId;

    public static FiveLcdMyClockListCache getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 检测用户是否切换，若切换则清空旧用户的缓存数据。
     */
    private void checkUserChanged() {
        long currentUserId = AccountManager.getInstance().getUserId();
        // Clears only when both ids are nonzero and differ, e.g. 5 then 7; a current id of 0
        // leaves the data and lastUserId as they were, so 5 → 0 → 5 keeps the cache.
        if (currentUserId != 0 && lastUserId != 0 && lastUserId != currentUserId) {
            clockItems.clear();
            independenceItems.clear();
            clockListLoaded = false;
            independenceListLoaded = false;
        }
        if (currentUserId != 0) {
            lastUserId = currentUserId;
        }
    }

    /**
     * Without independence support, or with independentId 0, the caller's fallback is returned,
     * with an empty string turned into null; otherwise the first pixel id of the matching
     * independence item is preferred.
     */
    public static String resolvePreviewId(int lcdIndex, int independentId, String fallback) {
        if (!DeviceFunction.getInstance().supportsLcdIndependence)
            return emptyToNull(fallback);
        if (independentId != 0) {
            FiveLcdMyClockListCache cache = getInstance();
            String indPid = cache.getPreviewImageId(lcdIndex, independentId);
            if (!TextUtils.isEmpty(indPid))
                return indPid;
            // The list is loaded but has no such id, so null is returned instead of the fallback;
            // only a not-yet-loaded list falls back.
            if (cache.hasIndependenceList() && cache.getIndependenceItem(independentId) == null)
                return null;
            return emptyToNull(fallback);
        }
        return emptyToNull(fallback);
    }

    private static String emptyToNull(String str) {
        return TextUtils.isEmpty(str) ? null : str;
    }

    private FiveLcdMyClockListCache() {
    }

    /**
     * The user check runs before the replace, so a switch found here also empties the independence
     * list.
     */
    public synchronized void setClockList(List<ClockListItem> list) {
        checkUserChanged();
        clockItems.clear();
        if (list != null)
            clockItems.addAll(list);
        clockListLoaded = true;
    }

    public synchronized void setIndependenceList(List<LcdIndependenceItem> list) {
        checkUserChanged();
        independenceItems.clear();
        if (list != null)
            independenceItems.addAll(list);
        independenceListLoaded = true;
    }

    public synchronized ClockListItem findClockItem(int lcdIndex) {
        checkUserChanged();
        // Ids of zero or below never match any item.
        if (lcdIndex <= 0)
            return null;
        for (ClockListItem item : clockItems) {
            if (item != null && item.getClockId() == lcdIndex)
                return item;
        }
        return null;
    }

    public synchronized LcdIndependenceItem getIndependenceItem(int independentId) {
        checkUserChanged();
        return findIndependenceItem(independentId);
    }

    public synchronized boolean hasIndependenceList() {
        checkUserChanged();
        return independenceListLoaded;
    }

    /**
     * A matching item yields its own preview id (empty becomes null); with no match, a loaded list
     * gives null and an unloaded one gives the fallback.
     */
    public synchronized String getClockPreviewId(int lcdIndex, String fallback) {
        ClockListItem item = findClockItem(lcdIndex);
        if (item != null)
            return emptyToNull(item.getPreviewImageId());
        if (clockListLoaded)
            return null;
        return emptyToNull(fallback);
    }

    /**
     * A nonzero independentId uses that item's first non-empty pixel id; otherwise it is the clock
     * item for lcdIndex with a null fallback.
     */
    public synchronized String getPreviewImageId(int lcdIndex, int independentId) {
        if (independentId != 0) {
            return getFirstPixelId(getIndependenceItem(independentId));
        }
        return getClockPreviewId(lcdIndex, null);
    }

    /**
     * Null for id 0 or when the independence list is not loaded yet; five placeholders when it is
     * loaded but the item is missing or its LCD list is null or empty.
     */
    public synchronized List<LcdListItem> getLcdList(int independentId) {
        checkUserChanged();
        if (independentId == 0)
            return null;
        LcdIndependenceItem item = findIndependenceItem(independentId);
        if (item != null && item.getLcdList() != null && !item.getLcdList().isEmpty()) {
            return item.getLcdList();
        }
        if (!independenceListLoaded)
            return null;
        return createPlaceholderLcdList();
    }

    /**
     * A new list on each call, holding five items whose clock id is 0.
     */
    public static List<LcdListItem> createPlaceholderLcdList() {
        List<LcdListItem> placeholders = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            LcdListItem item = new LcdListItem();
            item.setLcdClockId(0);
            placeholders.add(item);
        }
        return placeholders;
    }

    /**
     * Null items and id 0 are ignored; deleting existing entries with the same id first leaves
     * exactly one entry for that id, appended at the end. The loaded flag is not changed.
     */
    public synchronized void addIndependenceItem(LcdIndependenceItem item) {
        checkUserChanged();
        if (item == null || item.getLcdIndependence() == 0)
            return;
        removeIndependenceItemsById(item.getLcdIndependence());
        independenceItems.add(item);
    }

    public synchronized void removeIndependenceItem(int independentId) {
        checkUserChanged();
        removeIndependenceItemsById(independentId);
    }

    public synchronized void removeClockItem(int lcdIndex) {
        checkUserChanged();
        if (lcdIndex <= 0)
            return;
        // Walks backwards so that removing by index does not skip the element that shifts into the
        // freed slot; every entry with a matching id is removed.
        for (int i = clockItems.size() - 1; i >= 0; i--) {
            ClockListItem item = clockItems.get(i);
            if (item != null && item.getClockId() == lcdIndex) {
                clockItems.remove(i);
            }
        }
    }

    /**
     * Not synchronized itself; both callers are synchronized methods. Returns the first match.
     */
    private LcdIndependenceItem findIndependenceItem(int independentId) {
        if (independentId == 0)
            return null;
        for (LcdIndependenceItem item : independenceItems) {
            if (item != null && item.getLcdIndependence() == independentId)
                return item;
        }
        return null;
    }

    private void removeIndependenceItemsById(int independentId) {
        if (independentId == 0)
            return;
        for (int i = independenceItems.size() - 1; i >= 0; i--) {
            LcdIndependenceItem item = independenceItems.get(i);
            if (item != null && item.getLcdIndependence() == independentId) {
                independenceItems.remove(i);
            }
        }
    }

    /**
     * Null items and entries with an empty pixel id are skipped; null when none has one.
     */
    private static String getFirstPixelId(LcdIndependenceItem item) {
        if (item == null || item.getLcdList() == null)
            return null;
        for (LcdListItem lcd : item.getLcdList()) {
            if (lcd != null && !TextUtils.isEmpty(lcd.getClockImagePixelId()))
                return lcd.getClockImagePixelId();
        }
        return null;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class Singleton {
        private static final FiveLcdMyClockListCache INSTANCE = new FiveLcdMyClockListCache();

        static FiveLcdMyClockListCache getInstance() {
            return INSTANCE;
        }
    }
}
