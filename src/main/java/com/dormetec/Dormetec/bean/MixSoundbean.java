/*
 * Marks a list item with a view type, either a radio button or text, for a multi-type adapter.
 */
package com.dormetec.Dormetec.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MixSoundbean  implements MultiItemEntity {
    public final static  int RADIOBUTTON=1;
    public final static  int TXT=2;
    private int itemType;
    public MixSoundbean(int type){
        this.itemType=type;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
