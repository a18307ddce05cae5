/*
 * Data holder for one export row. getItemType returns the stored type, which PersonalExportAdapter
 * uses to pick a layout; it stays 0, the text layout, unless setItemType is called.
 */
package com.dormetec.Dormetec.view.fragment.more.personal.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PersonalExportItem implements MultiItemEntity {
    private String value;
    private String title;
    private int itemType;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
