package com.dormetec.Dormetec.http.request.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * A request for one page of a list: items StartNum to EndNum, counted from 1.
 */
public class BaseLoadMoreRequest extends BaseRequestJson
{
    @JSONField(name = "StartNum")
    private int startNum;
    @JSONField(name = "EndNum")
    private int endNum;

    public int getStartNum()
    {
        return this.startNum;
    }

    public int getEndNum()
    {
        return this.endNum;
    }

    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
    }

    public void setEndNum(int endNum)
    {
        this.endNum = endNum;
    }
}
