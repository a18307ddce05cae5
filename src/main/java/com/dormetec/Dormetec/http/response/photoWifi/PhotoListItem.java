/*
 * Represents one photo by its FileId string and int PhotoId, both mapped through JSONField names,
 * with a local isSelect flag for selection state.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class PhotoListItem implements BaseLoadMoreAdapter.ItemIdProvider {
    @JSONField(name = "FileId")
    private String fileID;
    @JSONField(name = "PhotoId")
    private int photoId;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean isSelect = false;

    public String getFileID() {
        return this.fileID;
    }

    public int getPhotoId() {
        return this.photoId;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    @Override
    public long provideItemId() {
        return getPhotoId();
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
