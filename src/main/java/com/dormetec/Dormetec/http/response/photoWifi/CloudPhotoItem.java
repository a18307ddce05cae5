/*
 * Represents one cloud photo: its PhotoId, the OSSName and OSSServer values, a SmallFileId and a
 * local isSelect flag. It implements BaseLoadMoreAdapter.ItemIdProvider, so an adapter can key
 * each row by the photo id.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class CloudPhotoItem implements BaseLoadMoreAdapter.ItemIdProvider {

    /**
     * Starts false for every new item and changes only through setSelect.
     */
    private boolean isSelect = false;

    private String SmallFileId;

    private String OSSName;

    private int PhotoId;

    private int OSSServer;

    public String getOSSName() {
        return this.OSSName;
    }

    public int getOSSServer() {
        return this.OSSServer;
    }

    public int getPhotoId() {
        return this.PhotoId;
    }

    public String getSmallFileId() {
        return this.SmallFileId;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    @Override
    public long provideItemId() {
        return getPhotoId();
    }

    public void setOSSName(String oSSName) {
        this.OSSName = oSSName;
    }

    public void setOSSServer(int oSSServer) {
        this.OSSServer = oSSServer;
    }

    public void setPhotoId(int photoId) {
        this.PhotoId = photoId;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSmallFileId(String smallFileId) {
        this.SmallFileId = smallFileId;
    }
}
