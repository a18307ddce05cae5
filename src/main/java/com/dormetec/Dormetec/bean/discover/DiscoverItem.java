/*
 * Describes one entry in a multi-type list. getItemType returns itemType, which the list adapter
 * uses to choose a layout for the entry. Each entry holds a picture reference, label text, an edit
 * flag, a DiscoverTypeEnum, a HomeBeanType and a flag for use while disconnected. An entry can
 * also hold child entries of the same class, so entries can nest. Values come from the full
 * constructor or from setters, and toString prints every field, including the children.
 */
package com.dormetec.Dormetec.bean.discover;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dormetec.Dormetec.enums.DiscoverTypeEnum;
import com.dormetec.Dormetec.enums.HomeBeanType;

import java.util.List;

public class DiscoverItem implements MultiItemEntity {


    private String pic;

    private String text;

    private boolean isEdit;

    private DiscoverTypeEnum typeEnum;

    private HomeBeanType beanType;

    private int itemType;

    /**
     * With this constructor itemType stays 0, both booleans stay false, and every reference,
     * childList included, stays null until a setter is called.
     */
    public DiscoverItem() {

    }

    public HomeBeanType getBeanType() {
        return beanType;
    }

    public List<DiscoverItem> getChildList() {
        return childList;
    }


    public void setChildList(List<DiscoverItem> childList) {
        this.childList = childList;
    }

    /**
     * This stays null unless setChildList is called, because neither constructor sets it. Callers
     * that walk children must handle null, and toString then prints "childList=null".
     */
    private List<DiscoverItem> childList;

    public void setBeanType(HomeBeanType beanType) {
        this.beanType = beanType;
    }

    /**
     * Check the argument order when calling: isDisConnectCanUse comes between isEdit and typeEnum,
     * and the leading int becomes itemType. For example, (2, pic, text, false, true, e, b) gives
     * itemType 2, isEdit false and isDisConnectCanUse true.
     */
    public DiscoverItem( int type, String pic, String text, boolean isEdit, boolean isDisConnectCanUse, DiscoverTypeEnum typeEnum, HomeBeanType beanType) {
        this.pic = pic;
        this.text = text;
        this.isEdit = isEdit;
        this.typeEnum = typeEnum;
        this.beanType = beanType;
        itemType = type;
        this.isDisConnectCanUse = isDisConnectCanUse;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }



    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public DiscoverTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(DiscoverTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    /**
     * The multi-item adapter calls this to pick a view type, so each distinct value needs a layout
     * registered for it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }


    public boolean isDisConnectCanUse() {
        return isDisConnectCanUse;
    }

    public void setDisConnectCanUse(boolean disConnectCanUse) {
        isDisConnectCanUse = disConnectCanUse;
    }

    /**
     * This field is public, so code can write it directly as well as through setDisConnectCanUse.
     */
    public boolean isDisConnectCanUse;

    @Override
    public String toString() {
        return "DiscoverItem{" +
                "pic=" + pic +
                ", text=" + text +
                ", isEdit=" + isEdit +
                ", typeEnum=" + typeEnum +
                ", beanType=" + beanType +
                ", itemType=" + itemType +
                ", isDisConnectCanUse=" + isDisConnectCanUse +
                ", childList=" + childList +
                '}';
    }
}
