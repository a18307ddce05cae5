/*
 * Asks for a paged list of files, filtered by classify, type and sort order, with a refresh index
 * and a file size and version that start with fixed defaults. It extends BaseLoadMoreRequest and
 * overrides its start and end accessors, so paging code written against the base type moves this
 * class's startNum and endNum window. Serializable lets an instance also be written with Java
 * serialization.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

import java.io.Serializable;

public class CloudVerifyBaiduRequest extends BaseLoadMoreRequest implements Serializable
{
    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "EndNum")
    private int endNum;
    /**
     * Starts at 127 and is sent with that value unless setFileSize replaces it.
     */
    @JSONField(name = "FileSize")
    private int fileSize = 127;
    @JSONField(name = "FileSort")
    private int fileSort;
    @JSONField(name = "FileType")
    private int fileType;
    @JSONField(name = "RefreshIndex")
    private int refreshIndex;
    @JSONField(name = "StartNum")
    private int startNum;
    /**
     * Defaults to 19 and, like fileSize, changes only through its setter.
     */
    @JSONField(name = "Version")
    private int version = 19;

    public int getClassify()
    {
        return this.classify;
    }

    /**
     * Overrides the base accessor, so load-more logic that works on BaseLoadMoreRequest reads this
     * field and not any field of the base class.
     */
    @Override
    public int getEndNum()
    {
        return this.endNum;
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

    public int getRefreshIndex()
    {
        return this.refreshIndex;
    }

    @Override
    public int getStartNum()
    {
        return this.startNum;
    }

    public int getVersion()
    {
        return this.version;
    }

    public void setClassify(int classify)
    {
        this.classify = classify;
    }

    @Override
    public void setEndNum(int endNum)
    {
        this.endNum = endNum;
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

    public void setRefreshIndex(int refreshIndex)
    {
        this.refreshIndex = refreshIndex;
    }

    @Override
    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
