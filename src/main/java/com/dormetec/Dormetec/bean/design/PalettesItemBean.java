/*
 * Holds one entry of a palette list: a title, flags for system default, checked and last, and an
 * optional list of colour groups.
 */
package com.dormetec.Dormetec.bean.design;

import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;

import java.util.List;

public class PalettesItemBean {
    //默认组
    boolean isSystem;
    String title;
    boolean isCheck;
    List<ColorGroupBean> groupBeanList;
    boolean isLast;

    /**
     * Builds an entry that may be the system default; isLast stays false and groupBeanList stays
     * null.
     */
    public PalettesItemBean(boolean isSystem, String title, boolean isCheck) {
        this.title = title;
        this.isCheck = isCheck;
        this.isSystem = isSystem;
    }

    /**
     * Builds an entry that may be the last one; isSystem and isCheck stay false.
     */
    public PalettesItemBean(String title, boolean isLast) {
        this.title = title;
        this.isLast = isLast;
    }

    public String getTitle() {
        return title;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Null until setGroupBeanList is called, since neither constructor sets it.
     */
    public List<ColorGroupBean> getGroupBeanList() {
        return groupBeanList;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setGroupBeanList(List<ColorGroupBean> groupBeanList) {
        this.groupBeanList = groupBeanList;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
