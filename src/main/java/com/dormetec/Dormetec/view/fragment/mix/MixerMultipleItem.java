/*
 * Gives a multi-type list adapter its view type, read from itemType.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MixerMultipleItem implements MultiItemEntity {
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }
}
