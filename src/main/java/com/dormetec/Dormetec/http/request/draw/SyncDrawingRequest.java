/*
 * Request under the Draw/Sync command carrying a count, a list of offset entries and an RGB
 * string. Its setters return this, so a whole body can be built in one chained expression.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class SyncDrawingRequest extends BaseRequestJson
{
    @JSONField(name = "Count")
    private int count;
    /**
     * Each PositionBean serializes as an object with a single Offset key. Nothing here checks that
     * count equals the list's size, so both have to be set.
     */
    @JSONField(name = "OffsetArray")
    private List<PositionBean> offsetArray;
    @JSONField(name = "RGB")
    private String rgb;

    public SyncDrawingRequest()
    {
        super();
        setCommand("Draw/Sync");
    }

    public int getCount()
    {
        return count;
    }

    public List<PositionBean> getOffsetArray()
    {
        return offsetArray;
    }

    public String getRgb()
    {
        return rgb;
    }

    public SyncDrawingRequest setCount(int count)
    {
        this.count = count;
        return this;
    }

    public SyncDrawingRequest setOffsetArray(List<PositionBean> offsetArray)
    {
        this.offsetArray = offsetArray;
        return this;
    }

    public SyncDrawingRequest setRgb(String rgb)
    {
        this.rgb = rgb;
        return this;
    }

    /**
     * setOffset also returns the bean, so entries can be created and filled inline while the list
     * is being built.
     */
    public static class PositionBean
    {
        @JSONField(name = "Offset")
        private int offset;

        public int getOffset() {
            return offset;
        }

        public SyncDrawingRequest.PositionBean setOffset(int offset) {
            this.offset = offset;
            return this;
        }
    }
}
