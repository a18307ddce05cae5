/*
 * Pairs an item value with its display name, both strings bound from the ItemValue and
 * ItemValueName JSON keys.
 */
package com.dormetec.Dormetec.http.response.application;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchListItem {

    @JSONField(name = "ItemValue")
    private String itemValue;
    @JSONField(name = "ItemValueName")
    private String itemValueName;

    public String getItemValue() {
        return itemValue;
    }

    public String getItemValueName() {
        return itemValueName;
    }

    public void setItemValue(String ItemValue) {
        this.itemValue = ItemValue;
    }

    public void setItemValueName(String ItemValueName) {
        this.itemValueName = ItemValueName;
    }

}
