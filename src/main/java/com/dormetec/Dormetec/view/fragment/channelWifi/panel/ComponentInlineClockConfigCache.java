/*
 * Keeps in-memory setting lists for inline child clocks, keyed by the parent clock id, parent item
 * id and child clock id. putEntry stores a deep copy and getEntry hands back another deep copy, so
 * edits on either side never reach the other. collectDirty drains entries that are ready to submit
 * and leaves the rest in place. The map is a plain HashMap with no locking.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 内联子时钟配置缓存，按父时钟、父条目与子时钟 id 区分。
 */
public final class ComponentInlineClockConfigCache {

    private final Map<String, Entry> entries = new HashMap<>();

    public void clear() {
        entries.clear();
    }

    public Entry getEntry(JumpClockInfo jumpClockInfo) {
        // buildKey returns an empty string for a null info or item, and that empty key is treated
        // as not found.
        String key = buildKey(jumpClockInfo);
        if (TextUtils.isEmpty(key) || !entries.containsKey(key)) {
            return null;
        }
        Entry entry = entries.get(key);
        List<SettingListItem> source = entry == null || entry.settings == null
                ? new ArrayList<>()
                : entry.settings;
        // The returned entry takes its ids from the argument rather than from the stored entry.
        // Only the settings and the selected flag come from the cache.
        return new Entry(copySettings(source), entry != null && entry.selected, jumpClockInfo);
    }

    public void putEntry(JumpClockInfo jumpClockInfo, List<SettingListItem> settings, boolean selected) {
        // A null settings list is ignored, while an empty list is stored as an empty entry.
        if (jumpClockInfo == null || settings == null) {
            return;
        }
        String key = buildKey(jumpClockInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An entry with the same key replaces the earlier one.
        entries.put(key, new Entry(copySettings(settings), selected, jumpClockInfo));
    }

    /**
     * 收集已选中且有配置的条目，并从缓存中移除。
     */
    public List<DirtySubmit> collectDirty() {
        List<DirtySubmit> list = new ArrayList<>();
        Iterator<Map.Entry<String, Entry>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Entry> mapEntry = iterator.next();
            Entry entry = mapEntry.getValue();
            // Unselected entries and entries without settings are skipped and stay in the cache.
            if (entry == null || !entry.selected || entry.settings == null || entry.settings.isEmpty()) {
                continue;
            }
            // An entry built without an item has clock id 0; it is never submitted and stays in
            // the cache.
            if (entry.clockId <= 0) {
                continue;
            }
            // Builds a fresh JumpClockInfo around a ClockListItem that carries only the clock id,
            // then restores the parent ids, the special-config flag and the album shape pic id
            // from the entry.
            ClockListItem item = new ClockListItem();
            item.setClockId(entry.clockId);
            JumpClockInfo info = new JumpClockInfo(item);
            info.parentClockId = entry.parentClockId;
            info.parentItemId = entry.parentItemId;
            info.useSpecialClockConfig = entry.useSpecialClockConfig;
            info.albumShapePicId = entry.albumShapePicId;
            list.add(new DirtySubmit(info, copySettings(entry.settings)));
            // Removing through the iterator is what allows deletion during the loop without a
            // ConcurrentModificationException.
            iterator.remove();
        }
        return list;
    }

    public static String buildKey(JumpClockInfo jumpClockInfo) {
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return "";
        }
        // For example, parentClockId 5, parentItemId "a" and clock id 12 give "5|a|12". A null
        // parentItemId becomes the text "null".
        return jumpClockInfo.parentClockId + "|" + jumpClockInfo.parentItemId + "|" + jumpClockInfo.getItem().getClockId();
    }

    private static List<SettingListItem> copySettings(List<SettingListItem> source) {
        if (source == null || source.isEmpty()) {
            return new ArrayList<>();
        }
        // Round-trips the list through a JSON string, so the copy shares no SettingListItem
        // objects with the source.
        List<SettingListItem> copied = JSON.parseArray(JSON.toJSONString(source), SettingListItem.class);
        return copied == null ? new ArrayList<>() : copied;
    }

    /**
     * An immutable snapshot of the ids taken when it is built. A null info or item gives zero ids
     * and empty strings, which collectDirty then skips.
     */
    public static final class Entry {
        public final List<SettingListItem> settings;
        public final boolean selected;
        public final int clockId;
        public final int parentClockId;
        public final String parentItemId;
        public final boolean useSpecialClockConfig;
        public final String albumShapePicId;

        Entry(List<SettingListItem> settings, boolean selected, JumpClockInfo info) {
            this.settings = settings;
            this.selected = selected;
            if (info == null || info.getItem() == null) {
                this.clockId = 0;
                this.parentClockId = 0;
                this.parentItemId = "";
                this.useSpecialClockConfig = false;
                this.albumShapePicId = "";
            } else {
                this.clockId = info.getItem().getClockId();
                this.parentClockId = info.parentClockId;
                this.parentItemId = info.parentItemId;
                this.useSpecialClockConfig = info.useSpecialClockConfig;
                this.albumShapePicId = info.albumShapePicId;
            }
        }
    }

    /**
     * One submission: a rebuilt clock info paired with its own copy of the settings.
     */
    public static final class DirtySubmit {
        public final JumpClockInfo info;
        public final List<SettingListItem> settings;

        DirtySubmit(JumpClockInfo info, List<SettingListItem> settings) {
            this.info = info;
            this.settings = settings;
        }
    }
}
