/*
 * List entity for a multi-type adapter; getItemType returns the private itemType field.
 */
package com.dormetec.Dormetec.instrument;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MixItem implements MultiItemEntity {
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }
}
