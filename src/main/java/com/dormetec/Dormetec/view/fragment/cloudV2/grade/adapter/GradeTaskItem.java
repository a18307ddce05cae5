/*
 * Holds one grade-task row for CloudGradeAdapter: title and subtitle text, a highlight flag and a
 * hide flag for the icon, and the item type. The adapter reads the type through MultiItemEntity to
 * pick a layout.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 等级任务-适配器-多种类型数据类
 */
public class GradeTaskItem implements MultiItemEntity {
    private String title ;
    private String subtitle ;
    private boolean highlighted;
    private boolean hideIcon;
    /**
     * This stays 0 unless setItemType is called, and the adapter registers and binds only types 1
     * and 2.
     */
    private int itemType;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isHideIcon() {
        return hideIcon;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }


    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
