/*
 * Holds one setting entry that fastjson decodes from capitalized JSON keys, and serves as a row
 * for a BaseRecyclerViewAdapterHelper multi-item adapter through getItemType. Its two int fields,
 * Invisible and ItemType, read 0 when their keys are missing, while the string and string-list
 * fields read null. The declarations for the value, selection and show-by fields sit after the
 * getters. Their position does not matter, because fastjson matches each field by its annotation
 * name.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SettingListItem implements MultiItemEntity {
    /**
     * A list of strings taken as received from ControlOtherItemShow; nothing in this class reads
     * or interprets its entries.
     */
    @JSONField(name = "ControlOtherItemShow")
    private List<String> controlOtherItemShow;
    /**
     * Decoded as an int rather than a boolean, so callers compare it against numbers.
     */
    @JSONField(name = "Invisible")
    private int invisible;
    @JSONField(name = "ItemFlagByOtherItemId")
    private String itemFlagByOtherItemId;
    @JSONField(name = "ItemId")
    private String itemId;
    @JSONField(name = "ItemName")
    private String itemName;
    @JSONField(name = "ItemType")
    private int itemType;

    public List<String> getControlOtherItemShow() {
        return controlOtherItemShow;
    }

    public int getInvisible() {
        return invisible;
    }

    public String getItemFlagByOtherItemId() {
        return itemFlagByOtherItemId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Returns the server-sent ItemType unchanged; the multi-item adapter calls this to choose
     * which registered layout renders the row, so the value the server sends decides the view
     * type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getItemValueName() {
        return itemValueName;
    }

    /**
     * Returns the list decoded from the ItemValueS key, which is separate from the single string
     * held under ItemValue.
     */
    public List<String> getItemValueS() {
        return itemValueS;
    }

    public List<String> getSelectionId() {
        return selectionId;
    }

    public List<String> getSelectionName() {
        return selectionName;
    }

    public String getShowByOtherItemId() {
        return showByOtherItemId;
    }

    public String getShowByOtherItemValue() {
        return showByOtherItemValue;
    }

    @JSONField(name = "ItemValue")
    private String itemValue;
    @JSONField(name = "ItemValueName")
    private String itemValueName;
    @JSONField(name = "ItemValueS")
    private List<String> itemValueS;
    /**
     * SelectionId and SelectionName arrive as two separate lists and are stored as received; any
     * pairing of their entries by index is left to the code that reads them.
     */
    @JSONField(name = "SelectionId")
    private List<String> selectionId;
    @JSONField(name = "SelectionName")
    private List<String> selectionName;
    @JSONField(name = "ShowByOtherItemId")
    private String showByOtherItemId;
    @JSONField(name = "ShowByOtherItemValue")
    private String showByOtherItemValue;

    /**
     * The setters give fastjson a way to fill each field during decoding, and they let callers
     * build or change an item by hand.
     */
    public void setControlOtherItemShow(List<String> controlOtherItemShow) {
        this.controlOtherItemShow = controlOtherItemShow;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setItemFlagByOtherItemId(String itemFlagByOtherItemId) {
        this.itemFlagByOtherItemId = itemFlagByOtherItemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public void setItemValueName(String itemValueName) {
        this.itemValueName = itemValueName;
    }

    public void setItemValueS(List<String> itemValueS) {
        this.itemValueS = itemValueS;
    }

    public void setSelectionId(List<String> selectionId) {
        this.selectionId = selectionId;
    }

    public void setSelectionName(List<String> selectionName) {
        this.selectionName = selectionName;
    }

    public void setShowByOtherItemId(String showByOtherItemId) {
        this.showByOtherItemId = showByOtherItemId;
    }

    public void setShowByOtherItemValue(String showByOtherItemValue) {
        this.showByOtherItemValue = showByOtherItemValue;
    }
}
