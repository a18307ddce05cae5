/*
 * Manages repeated groups of settings held in one flat list of SettingListItem objects. An item of
 * type 62 or 63 is a manager: its comma-separated id holds key prefixes, its name and value hold
 * per-key names and item types, and its value name holds the slot limit. Members carry ids made of
 * a key prefix followed by digits, and groupSlots gathers them into SlotInfo objects by that
 * number. Adding, replacing and renumbering slots change the caller's list and items in place,
 * keeping each manager's members in one block ahead of the manager item.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.config;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class ConfigCollectionHelper {
    private static final Pattern NUMBER_SUFFIX_PATTERN = Pattern.compile("\\d+$");

    /**
     * Parsed form of a manager item: keys are the id prefixes in order, names and values the
     * member names and item types at the same positions, maxSlots the limit, and source the
     * manager item used as the insertion anchor.
     */
    public static class ManagerInfo {
        public List keys = new ArrayList();
        public int maxSlots;
        public List names = new ArrayList();
        public SettingListItem source;
        public List<Integer> values = new ArrayList<>();
    }

    /**
     * One group of members sharing a digit suffix; items follow key order when built by groupSlots
     * or buildItem.
     */
    public static class SlotInfo {
        public int index;
        public List<SettingListItem> items = new ArrayList();
    }

    /**
     * Removes every item of oldSlots from the list, inserts each new slot none of whose items are
     * present, then passes all newSlots to insertSlots, which renumbers them 1..n and rebuilds the
     * member block in newSlots order. Members not held by any new slot are dropped by that
     * rebuild; with null newSlots only the removal happens.
     */
    public static void replaceSlots(List list, SettingListItem managerItem, List oldSlots, List newSlots) {
        if (list == null || managerItem == null) {
            return;
        }
        ManagerInfo info = toManagerInfo(managerItem);
        info.source = managerItem;
        if (oldSlots != null) {
            Iterator oldIterator = oldSlots.iterator();
            while (oldIterator.hasNext()) {
                removeSlot(list, (SlotInfo) oldIterator.next());
            }
        }
        if (newSlots != null) {
            Iterator newIterator = newSlots.iterator();
            while (newIterator.hasNext()) {
                SlotInfo slotInfo = (SlotInfo) newIterator.next();
                if (isSlotAbsent(list, slotInfo)) {
                    int insertPos = insertionPoint(list, info);
                    Iterator<SettingListItem> itemIterator = slotInfo.items.iterator();
                    while (itemIterator.hasNext()) {
                        list.add(insertPos, itemIterator.next());
                        insertPos++;
                    }
                }
            }
            insertSlots(list, info, newSlots);
        }
    }

    /**
     * One more than the highest slot index in the list, or 1 when there is none; slots 1 and 3
     * give 4, so gaps are not reused.
     */
    public static int nextSlotIndex(List list, ManagerInfo info) {
        int maxIndex = 0;
        for (SlotInfo slotInfo : (List<SlotInfo>) groupSlots(list, info)) {
            maxIndex = Math.max(maxIndex, slotInfo.index);
        }
        return maxIndex + 1;
    }

    /**
     * Also counts slots not yet in the list, so list slots 1 and 2 with a pending slot 5 give 6.
     */
    private static int nextSlotIndexWith(List list, ManagerInfo info, List slots) {
        int maxIndex = 0;
        for (SlotInfo slotInfo : (List<SlotInfo>) groupSlots(list, info)) {
            maxIndex = Math.max(maxIndex, slotInfo.index);
        }
        if (slots != null) {
            for (SlotInfo slotInfo2 : (List<SlotInfo>) slots) {
                maxIndex = Math.max(maxIndex, slotInfo2.index);
            }
        }
        return maxIndex + 1;
    }

    /**
     * Starts at the manager's position, or the list end if it is absent, and scans backwards for
     * the nearest member; new items go right after it, or directly before the manager when none
     * precedes it. For [a1, x, manager] with key a the result is 1.
     */
    private static int insertionPoint(List list, ManagerInfo info) {
        int anchor = list.indexOf(info.source);
        int insertPos = anchor >= 0 ? anchor : list.size();
        int i = insertPos - 1;
        while (true) {
            if (i >= 0) {
                SettingListItem item = (SettingListItem) list.get(i);
                if (matchesManager(item, info)) {
                    insertPos = i + 1;
                    break;
                }
                i--;
            } else {
                break;
            }
        }
        return insertPos;
    }

    /**
     * Comma-joined with no spaces; null or empty gives an empty string. Serves as a fingerprint of
     * a manager's keys.
     */
    private static String joinWithComma(List list) {
        if (list != null) {
            if (!list.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                int i = 0;
                while (true) {
                    if (i >= list.size()) {
                        break;
                    }
                    if (i > 0) {
                        builder.append(',');
                    }
                    builder.append((String) list.get(i));
                    i++;
                }
                return builder.toString();
            }
        }
        return "";
    }

    /**
     * One ManagerInfo per distinct key list among manager items, in first-seen order; null and
     * non-manager items are skipped and a null list gives an empty result.
     */
    public static List distinctManagers(List list) {
        Map map = new LinkedHashMap();
        if (list == null) {
            return new ArrayList();
        }
        for (SettingListItem item : (List<SettingListItem>) list) {
            if (item != null && isSlotType(item.getItemType())) {
                ManagerInfo info = toManagerInfo(item);
                String key = joinWithComma(info.keys);
                // a type-62 item replaces an earlier manager with the same keys
                if (map.get(key) != null && item.getItemType() != 62) {
                    continue;
                }
                map.put(key, info);
            }
        }
        return new ArrayList(map.values());
    }

    /**
     * Builds a slot for a type 62 or 63 manager without adding it to the list. The limit is
     * checked against the count of pending slots passed in, and null is returned once that count
     * reaches maxSlots.
     */
    public static SlotInfo createSlot(List list, SettingListItem managerItem, List slots) {
        int count;
        Object item = null;
        if (list == null || managerItem == null) {
            return null;
        }
        int type = managerItem.getItemType();
        if (type == 62 || type == 63) {
            item = managerItem;
        }
        if (item == null) {
            return null;
        }
        ManagerInfo info = toManagerInfo(managerItem);
        if (slots != null) {
            count = slots.size();
        } else {
            count = 0;
        }
        if (count >= info.maxSlots) {
            return null;
        }
        int slotIndex = nextSlotIndexWith(list, info, slots);
        SlotInfo slotInfo = new SlotInfo();
        slotInfo.index = slotIndex;
        for (int i = 0; i < info.keys.size(); i++) {
            slotInfo.items.add(buildItem(list, info, i, slotIndex));
        }
        return slotInfo;
    }

    /**
     * Members of the manager in list order; manager items themselves are never included.
     */
    public static List filterMatching(List list, SettingListItem managerItem) {
        List result = new ArrayList();
        if (list != null && managerItem != null) {
            ManagerInfo info = toManagerInfo(managerItem);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                SettingListItem item = (SettingListItem) iterator.next();
                if (matchesManager(item, info)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the list already holds maxSlots slots. Otherwise one item per key is built
     * with the next index and inserted in key order at insertionPoint; with keys [a, b] and slots
     * 1 and 2 present, a3 and b3 are added. The returned slot holds the same objects that went
     * into the list.
     */
    public static SlotInfo addSlot(List list, ManagerInfo info) {
        if (!hasFreeSlot(list, info)) {
            return null;
        }
        int slotIndex = nextSlotIndex(list, info);
        SlotInfo slotInfo = new SlotInfo();
        slotInfo.index = slotIndex;
        int insertAt = insertionPoint(list, info);
        for (int i = 0; i < info.keys.size(); i++) {
            SettingListItem newItem = buildItem(list, info, i, slotIndex);
            list.add(insertAt, newItem);
            slotInfo.items.add(newItem);
            insertAt++;
        }
        return slotInfo;
    }

    /**
     * Only type 62 managers get a slot here; type 63 and null input return null.
     */
    public static SlotInfo addSlotForItem(List items, SettingListItem managerItem) {
        if (items == null || managerItem == null || managerItem.getItemType() != 62) {
            return null;
        }
        return addSlot(items, toManagerInfo(managerItem));
    }

    /**
     * Uses the first member with the same prefix and type as a template, then resets id, name and
     * value. The type comes from values at the key's position, or 0 when values is shorter, and
     * the name from names, or empty. The value defaults to the first selection id and name, so key
     * vol with index 4 yields vol4 preset to the first choice.
     */
    private static SettingListItem buildItem(List allItems, ManagerInfo info, int keyIndex, int index) {
        String prefix = (String) info.keys.get(keyIndex);
        int type = keyIndex < info.values.size() ? ((Integer) info.values.get(keyIndex)).intValue() : 0;
        String name = keyIndex < info.names.size() ? (String) info.names.get(keyIndex) : "";
        SettingListItem source = findItemByPrefix(allItems, prefix, type);
        // Cloning leaves the source member untouched while the template's fields are overwritten
        // below.
        SettingListItem template = source != null ? cloneItem(source) : new SettingListItem();
        template.setItemType(type);
        template.setItemId(prefix + index);
        template.setItemName(name);
        template.setItemValue("");
        template.setItemValueName("");
        List selectionIds = template.getSelectionId();
        List selectionNames = template.getSelectionName();
        if (selectionIds != null) {
            if (!selectionIds.isEmpty()) {
                template.setItemValue((String) selectionIds.get(0));
                if (selectionNames != null) {
                    if (!selectionNames.isEmpty()) {
                        template.setItemValueName((String) selectionNames.get(0));
                    }
                }
            }
        }
        return template;
    }

    /**
     * Trims each comma part, drops empty parts and strips one trailing hyphen, so " a-, b ,,c"
     * becomes "a,b,c". Null or empty input is returned as is.
     */
    public static String normalizeIdList(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        StringBuilder cleaned = new StringBuilder();
        String[] parts = raw.split(",");
        for (String part : parts) {
            if (part != null) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    if (trimmed.endsWith("-")) {
                        trimmed = trimmed.substring(0, trimmed.length() - 1);
                    }
                    if (cleaned.length() > 0) {
                        cleaned.append(',');
                    }
                    cleaned.append(trimmed);
                }
            }
        }
        return cleaned.toString();
    }

    /**
     * Parses the manager's comma lists position by position; only the keys are normalized. A slot
     * limit of 0 or below falls back to 10.
     */
    public static ManagerInfo toManagerInfo(SettingListItem managerItem) {
        ManagerInfo info = new ManagerInfo();
        info.source = managerItem;
        info.keys = splitIds(normalizeIdList(managerItem.getItemId()));
        info.names = splitIds(managerItem.getItemName());
        for (String value : (List<String>) splitIds(managerItem.getItemValue())) {
            info.values.add(Integer.valueOf(ResourceUtils.parseInt(value)));
        }
        info.maxSlots = ResourceUtils.parseInt(managerItem.getItemValueName());
        if (info.maxSlots <= 0) {
            info.maxSlots = 10;
        }
        return info;
    }

    /**
     * Splits on commas, skipping empty parts and trimming the rest; null or empty input gives an
     * empty list.
     */
    private static List splitIds(String raw) {
        List result = new ArrayList();
        if (TextUtils.isEmpty(raw)) {
            return result;
        }
        String[] parts = raw.split(",");
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                result.add(part.trim());
            }
        }
        return result;
    }

    /**
     * Prefers an equivalent type 62 manager from the list as the source, then takes names from the
     * first existing slot's members when there are any.
     */
    public static ManagerInfo createManagerInfo(List list, SettingListItem item) {
        SettingListItem equivalent = findEquivalentItem(list, item);
        ManagerInfo info = toManagerInfo(equivalent != null ? equivalent : item);
        updateNames(list, info);
        return info;
    }

    public static List getSlotsFor(List list, SettingListItem item) {
        if (list == null || item == null) {
            return new ArrayList();
        }
        return groupSlots(list, toManagerInfo(item));
    }

    public static void removeSlot(List group, SlotInfo slot) {
        if (slot == null || slot.items.isEmpty()) {
            return;
        }
        group.removeAll(slot.items);
    }

    /**
     * Returns the item itself when it is type 62 or the list is null; otherwise the first type 62
     * item with the same normalized id, then one with the same key list, and finally the item
     * itself.
     */
    public static SettingListItem findEquivalentItem(List list, SettingListItem item) {
        if (item == null) {
            return null;
        }
        if (list == null || item.getItemType() == 62) {
            return item;
        }
        String normalized = normalizeIdList(item.getItemId());
        Iterator idIterator = list.iterator();
        while (idIterator.hasNext()) {
            SettingListItem candidate = (SettingListItem) idIterator.next();
            if (candidate != null && candidate.getItemType() == 62 && normalized != null && normalized.equals(normalizeIdList(candidate.getItemId()))) {
                return candidate;
            }
        }
        String keyFingerprint = joinWithComma(toManagerInfo(item).keys);
        Iterator keyIterator = list.iterator();
        while (keyIterator.hasNext()) {
            SettingListItem candidate2 = (SettingListItem) keyIterator.next();
            if (candidate2 != null && candidate2.getItemType() == 62 && keyFingerprint.equals(joinWithComma(toManagerInfo(candidate2).keys))) {
                return candidate2;
            }
        }
        return item;
    }

    /**
     * Renumbers the slots 1..n in list order, removes every member of this manager from the list,
     * then reinserts the slots' items as one block, so an empty slots list just strips all
     * members.
     */
    public static void insertSlots(List list, ManagerInfo info, List slots) {
        if (info == null || slots == null || list == null) {
            return;
        }
        reindexSlots(info, slots);
        List managerItems = new ArrayList();
        Iterator listIterator = list.iterator();
        while (listIterator.hasNext()) {
            SettingListItem item = (SettingListItem) listIterator.next();
            if (matchesManager(item, info)) {
                managerItems.add(item);
            }
        }
        if (!managerItems.isEmpty()) {
            list.removeAll(managerItems);
        }
        if (slots.isEmpty()) {
            return;
        }
        // With all members removed, the block lands directly before the manager item, or at the
        // end of the list when the manager is absent.
        int insertAt = list.indexOf(info.source);
        if (insertAt < 0) {
            insertAt = list.size();
        }
        for (int i = insertAt - 1; i >= 0; i--) {
            SettingListItem item2 = (SettingListItem) list.get(i);
            if (matchesManager(item2, info)) {
                insertAt = i + 1;
                break;
            }
        }
        Iterator slotIterator = slots.iterator();
        while (slotIterator.hasNext()) {
            SlotInfo slot = (SlotInfo) slotIterator.next();
            Iterator<SettingListItem> itemIterator = slot.items.iterator();
            while (itemIterator.hasNext()) {
                list.add(insertAt, itemIterator.next());
                insertAt++;
            }
        }
    }

    /**
     * Gives the slots indices 1..n in the order of the list passed, changing both SlotInfo.index
     * and member ids in place; slots 3 and 1 become 10001 and 10002, then 1 and 2.
     */
    private static void reindexSlots(ManagerInfo manager, List existing) {
        if (manager == null || existing == null || existing.isEmpty()) {
            return;
        }
        // temporary ids first, so renumbering never collides with an existing id
        int tempIndex = 10001;
        for (int i = 0; i < existing.size(); i++) {
            renumberItems(manager, (SlotInfo) existing.get(i), tempIndex + i);
        }
        int stableIndex = 1;
        for (int i = 0; i < existing.size(); i++) {
            SlotInfo temp = (SlotInfo) existing.get(i);
            temp.index = stableIndex;
            renumberItems(manager, temp, stableIndex);
            stableIndex++;
        }
    }

    /**
     * Rewrites each member id to its key prefix plus newIndex; null items and empty ids are
     * skipped, and the SlotInfo index is left unchanged.
     */
    private static void renumberItems(ManagerInfo manager, SlotInfo slot, int newIndex) {
        if (slot == null || slot.items == null) {
            return;
        }
        Iterator<SettingListItem> itemIterator = slot.items.iterator();
        while (itemIterator.hasNext()) {
            SettingListItem item = itemIterator.next();
            if (item == null) {
                continue;
            }
            String itemId = item.getItemId();
            if (TextUtils.isEmpty(itemId)) {
                continue;
            }
            Iterator keyIterator = manager.keys.iterator();
            while (keyIterator.hasNext()) {
                String prefix = (String) keyIterator.next();
                // Only the first key followed by just a number in the id is renumbered.
                if (isNumberedIdOf(itemId, prefix)) {
                    item.setItemId(prefix + newIndex);
                    break;
                }
            }
        }
    }

    /**
     * True only when none of the slot's items is in the list yet; a null or empty slot counts as
     * present, so nothing is inserted for it.
     */
    private static boolean isSlotAbsent(List items, SlotInfo slot) {
        if (slot == null || slot.items.isEmpty()) {
            return false;
        }
        for (SettingListItem item : slot.items) {
            if (items.contains(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the number of distinct slot indices in the list with maxSlots.
     */
    public static boolean hasFreeSlot(List group, ManagerInfo info) {
        return groupSlots(group, info).size() < info.maxSlots;
    }

    /**
     * Round-trips the item through fastjson, giving a separate object built from its serialized
     * fields.
     */
    private static SettingListItem cloneItem(SettingListItem source) {
        return (SettingListItem) JSON.parseObject(JSON.toJSONString(source), SettingListItem.class);
    }

    /**
     * Groups members by digit suffix, placing each item at its key's position inside the slot,
     * then drops gaps and sorts slots by index. A null list or manager gives an empty result, and
     * a later member with the same key and index replaces an earlier one.
     */
    public static List groupSlots(List group, ManagerInfo manager) {
        Map slotMap = new LinkedHashMap();
        if (group == null || manager == null) {
            return new ArrayList();
        }
        for (SettingListItem item : (List<SettingListItem>) group) {
            if (!matchesManager(item, manager)) {
                continue;
            }
            int index = findSlotIndex(item.getItemId(), manager);
            if (index < 0) {
                continue;
            }
            SlotInfo slot = (SlotInfo) slotMap.get(index);
            if (slot == null) {
                slot = new SlotInfo();
                slot.index = index;
                slotMap.put(index, slot);
            }
            placeItem(slot.items, item, manager);
        }
        // Removing gaps means item positions match key positions only when every key is present in
        // that slot.
        for (SlotInfo slot : (Collection<SlotInfo>) slotMap.values()) {
            removeNulls(slot.items);
        }
        ArrayList result = new ArrayList(slotMap.values());
        Collections.sort(result, (left, right) -> Integer.compare(((SlotInfo) left).index, ((SlotInfo) right).index));
        return result;
    }

    /**
     * Walks from the end so removals do not shift indices still to be visited.
     */
    private static void removeNulls(List list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == null) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Uses the first key whose prefix plus digits matches the id; -1 means the id belongs to no
     * key.
     */
    private static int findSlotIndex(String itemId, ManagerInfo info) {
        for (int i = 0; i < info.keys.size(); i++) {
            if (isNumberedIdOf(itemId, (String) info.keys.get(i))) {
                return parseSlotIndex(itemId, (String) info.keys.get(i));
            }
        }
        return -1;
    }

    private static int parseSlotIndex(String itemId, String prefix) {
        if (!isNumberedIdOf(itemId, prefix)) {
            return -1;
        }
        return ResourceUtils.parseInt(itemId.substring(prefix.length()));
    }

    /**
     * True when the id is the prefix followed by one or more digits and nothing else: prefix t
     * matches t12 but not t or t1a.
     */
    private static boolean isNumberedIdOf(String itemId, String prefix) {
        boolean invalid = TextUtils.isEmpty(itemId) || TextUtils.isEmpty(prefix);
        if (!invalid) {
            invalid = !itemId.startsWith(prefix);
        }
        if (!invalid) {
            String suffix = itemId.substring(prefix.length());
            if (NUMBER_SUFFIX_PATTERN.matcher(suffix).matches()) {
                return suffix.length() > 0;
            }
        }
        return false;
    }

    /**
     * Takes names from the first slot's members in key order. When the first name is empty the
     * manager's own names stay, except that a type 63 source has its names cleared.
     */
    private static void updateNames(List list, ManagerInfo info) {
        if (list == null || info == null) {
            return;
        }
        List existing = groupSlots(list, info);
        if (existing.isEmpty()) {
            return;
        }
        List names = new ArrayList();
        List<SettingListItem> firstSlotItems = ((SlotInfo) existing.get(0)).items;
        for (SettingListItem item : firstSlotItems) {
            String name = "";
            if (item != null) {
                String tempName = item.getItemName();
                if (tempName != null) {
                    name = tempName;
                }
            }
            names.add(name);
        }
        if (names.isEmpty() || TextUtils.isEmpty((String) names.get(0))) {
            if (info.source != null && info.source.getItemType() == 63) {
                info.names = new ArrayList();
            }
            return;
        }
        info.names = names;
    }

    /**
     * Pads the bucket with nulls up to the key position and sets the item there; an id fitting no
     * key goes one past the last key position.
     */
    private static void placeItem(List<SettingListItem> bucket, SettingListItem item, ManagerInfo info) {
        int index = info.keys.size();
        for (int i = 0; i < info.keys.size(); i++) {
            if (isNumberedIdOf(item.getItemId(), (String) info.keys.get(i))) {
                index = i;
                break;
            }
        }
        while (bucket.size() <= index) {
            bucket.add(null);
        }
        bucket.set(index, item);
    }

    /**
     * Manager items never count as members, even when their id fits a key.
     */
    public static boolean matchesManager(SettingListItem item, ManagerInfo info) {
        if (item == null || info == null) {
            return false;
        }
        int type = item.getItemType();
        if (type == 62 || type == 63) {
            return false;
        }
        for (String prefix : (List<String>) info.keys) {
            if (isNumberedIdOf(item.getItemId(), prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a non-manager item belongs to any manager found in the group.
     */
    public static boolean isInAnySlot(List group, SettingListItem item) {
        if (item != null && !isSlotType(item.getItemType())) {
            for (ManagerInfo manager : (List<ManagerInfo>) distinctManagers(group)) {
                if (matchesManager(item, manager)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * First item with the given type whose id is this prefix plus digits, or null.
     */
    private static SettingListItem findItemByPrefix(List items, String prefix, int type) {
        for (SettingListItem item : (List<SettingListItem>) items) {
            if (item.getItemType() == type && isNumberedIdOf(item.getItemId(), prefix)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Prefers the stored value name, then the selection name at the value's position among the
     * selection ids, then the raw value; with ids [0, 1], names [Off, On] and value 1 it returns
     * On.
     */
    public static String getDisplayValue(SettingListItem item) {
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.getItemValueName())) {
            return item.getItemValueName();
        }
        List selectionIds = item.getSelectionId();
        if (selectionIds != null && !TextUtils.isEmpty(item.getItemValue())) {
            int index = selectionIds.indexOf(item.getItemValue());
            List selectionNames = item.getSelectionName();
            if (index >= 0 && selectionNames != null) {
                if (index < selectionNames.size()) {
                    return (String) selectionNames.get(index);
                }
            }
        }
        return item.getItemValue() == null ? "" : item.getItemValue();
    }

    /**
     * Labels a slot from its primary item: value name, then display value, then item name, and an
     * empty string when the slot has no item.
     */
    public static String getDisplayName(SlotInfo slot, ManagerInfo info) {
        SettingListItem display = pickItem(slot, info);
        if (display == null) {
            return "";
        }
        if (!TextUtils.isEmpty(display.getItemValueName())) {
            return display.getItemValueName();
        }
        if (!TextUtils.isEmpty(display.getItemValue())) {
            return getDisplayValue(display);
        }
        return display.getItemName() == null ? "" : display.getItemName();
    }

    /**
     * Prefers the member of the first key, else the first non-null item, so a slot missing its
     * primary member still gets a label.
     */
    public static SettingListItem pickItem(SlotInfo slot, ManagerInfo info) {
        if (slot == null || slot.items == null || slot.items.isEmpty()) {
            return null;
        }
        if (info != null && !info.keys.isEmpty()) {
            String primaryKey = (String) info.keys.get(0);
            for (SettingListItem item : slot.items) {
                if (item != null && isNumberedIdOf(item.getItemId(), primaryKey)) {
                    return item;
                }
            }
        }
        for (SettingListItem item2 : slot.items) {
            if (item2 != null) {
                return item2;
            }
        }
        return null;
    }

    /**
     * Types 62 and 63 mark manager items that describe a collection instead of holding a value.
     */
    public static boolean isSlotType(int type) {
        return type == 62 || type == 63;
    }

    /**
     * Not instantiable; every member is static.
     */
    private ConfigCollectionHelper() {
    }
}
