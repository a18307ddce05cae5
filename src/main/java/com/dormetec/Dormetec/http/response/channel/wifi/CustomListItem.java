/*
 * Describes one custom entry by id and file id from JSON, plus an isLast flag that has no JSON
 * name and is changed through setLast.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class CustomListItem {

    @JSONField(name = "CustomId")
    private int customId;
    @JSONField(name = "FileId")
    private String fileId;

    /**
     * This flag reads false until setLast is called.
     */
    private boolean isLast;

    public int getCustomId() {
        return customId;
    }

    public String getFileId() {
        return fileId;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setCustomId(int CustomId) {
        this.customId = CustomId;
    }

    public void setFileId(String FileId) {
        this.fileId = FileId;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
