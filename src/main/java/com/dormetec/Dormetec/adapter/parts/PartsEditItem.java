/*
 * Holds one row for a multi-type list: the item type picks the row layout in
 * PartsSettingsEditAdapter, and the title fills type-0 rows.
 */
package com.dormetec.Dormetec.adapter.parts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PartsEditItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
