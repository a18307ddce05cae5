/*
 * Holds one row of the parts edit list: a title and the view type the multi-item adapter uses to
 * pick a layout.
 */
package com.dormetec.Dormetec.view.fragment.more.parts.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PartsTypeItem implements MultiItemEntity {

    /**
     * Type 1 is a picture row and type 0 is a text row.
     */
    private int itemType;

    private String title;



    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
