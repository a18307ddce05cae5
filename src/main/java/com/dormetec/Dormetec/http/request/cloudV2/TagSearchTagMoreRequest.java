/*
 * Asks for more results under one tag: a tag key, an English keywords string, a sort code, a file
 * size and a StartNum to EndNum range. It extends BaseRequestJson directly, and its range
 * accessors override nothing, so callers set startNum and endNum themselves.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TagSearchTagMoreRequest extends BaseRequestJson
{
    @JSONField(name = "EndNum")
    private int endNum;
    /**
     * Starts at 127, the same default as CloudVerifyBaiduRequest, and is sent as is unless
     * setFileSize is called.
     */
    @JSONField(name = "FileSize")
    private int fileSize = 127;
    @JSONField(name = "FileSort")
    private int fileSort;
    @JSONField(name = "KeywordsEn")
    private String keywordsEn;
    @JSONField(name = "StartNum")
    private int startNum;
    /**
     * The same TagKey JSON key is the sole field of TagSearchTagSimpleRequest.
     */
    @JSONField(name = "TagKey")
    private String tagKey;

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

    public String getKeywordsEn()
    {
        return this.keywordsEn;
    }

    public int getStartNum()
    {
        return this.startNum;
    }

    public String getTagKey()
    {
        return this.tagKey;
    }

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

    public void setKeywordsEn(String keywordsEn)
    {
        this.keywordsEn = keywordsEn;
    }

    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
    }

    public void setTagKey(String tagKey)
    {
        this.tagKey = tagKey;
    }
}
