/*
 * Holds the filter and order keys shared by the cloud list requests on top of the paging keys of
 * BaseLoadMoreRequest; SearchGalleryV2Request and DiscoverGetAlbumImageListRequest inherit them
 * unchanged. Two fields start non-zero, so a subclass only sets what it changes.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

/**
 * A page of a cloud gallery list; the subclasses add the keys of their commands.
 */
public class GetCloudBaseRequestV2 extends BaseLoadMoreRequest
{
    @JSONField(name = "Classify")
    private int classify;
    /**
     * 127 is binary 1111111, which covers 1 and the single-bit sizes 2, 4 and 8 of
     * GalleryUploadRequestV2; a value of 3 (1 | 2) would keep only the first two of those bits.
     */
    @JSONField(name = "FileSize")
    private int fileSize = 127;
    @JSONField(name = "FileSort")
    private int fileSort;
    @JSONField(name = "FileType")
    private int fileType;
    /**
     * Sent as 19 unless setVersion changes it.
     */
    @JSONField(name = "Version")
    private int version = 19;

    public int getClassify()
    {
        return this.classify;
    }

    public int getFileSize()
    {
        return this.fileSize;
    }

    public int getFileSort()
    {
        return this.fileSort;
    }

    public int getFileType()
    {
        return this.fileType;
    }

    public int getVersion()
    {
        return this.version;
    }

    public void setClassify(int classify)
    {
        this.classify = classify;
    }

    public void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }

    public void setFileSort(int fileSort)
    {
        this.fileSort = fileSort;
    }

    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
