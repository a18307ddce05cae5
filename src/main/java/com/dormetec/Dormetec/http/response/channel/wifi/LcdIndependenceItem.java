/*
 * Describes one LCD independence entry: a name, an integer value and a list of LcdListItem
 * entries, all from JSON, plus two local flags. isShowDel starts true and isAdd starts false, and
 * neither flag has a JSON name.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LcdIndependenceItem {

    @JSONField(name = "IndependenceName")
    private String independenceName;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;
    @JSONField(name = "LcdList")
    private List<LcdListItem> lcdList;

    /**
     * The initialiser in the declaration runs for every instance, so each new object starts with
     * this flag on until setShowDel changes it.
     */
    private boolean isShowDel=true;
    private boolean isAdd;

    public String getIndependenceName() {
        return independenceName;
    }

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public List<LcdListItem> getLcdList() {
        return lcdList;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setIndependenceName(String independenceName) {
        this.independenceName = independenceName;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }

    public void setLcdList(List<LcdListItem> lcdList) {
        this.lcdList = lcdList;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }
}
