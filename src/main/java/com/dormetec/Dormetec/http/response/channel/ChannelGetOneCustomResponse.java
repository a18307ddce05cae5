/*
 * Describes one custom entry by id, page index and file id, with the return code and message
 * inherited from BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelGetOneCustomResponse extends BaseResponseJson {

    private int CustomId;
    private int CustomPageIndex;
    private String FileId;

    public int getCustomId() {
        return CustomId;
    }

    public int getCustomPageIndex() {
        return CustomPageIndex;
    }

    public String getFileId() {
        return FileId;
    }

    public void setCustomId(int CustomId) {
        this.CustomId = CustomId;
    }

    public void setCustomPageIndex(int CustomPageIndex) {
        this.CustomPageIndex = CustomPageIndex;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

}
