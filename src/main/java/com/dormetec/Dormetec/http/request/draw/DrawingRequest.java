/*
 * Request sent under the Draw/Send command. ImageData holds a string that funSetImageData fills
 * from raw bytes through ResourceUtils.base64Encode, and funGetImageData turns back into bytes
 * through ResourceUtils.base64Decode. The remaining int fields travel as plain values under their
 * @JSONField keys.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.ResourceUtils;

public class DrawingRequest extends BaseRequestJson
{
    /**
     * These constants are static, so they are not part of the serialized body. Nothing in this
     * class compares them with mode or scrollMode, so those fields are not limited to 0, 1 or 2
     * here.
     */
    public static final  int PicMode = 0;
    public static final  int AniMode = 1;
    public static final  int ScrollMode = 2;

    @JSONField(name = "ColumnCnt")
    private int columnCnt;
    @JSONField(name = "ImageData")
    private String imageData;
    @JSONField(name = "ImageId")
    private int imageId;
    @JSONField(name = "ImageIndex")
    private int imageIndex;
    @JSONField(name = "Mode")
    private int mode;
    @JSONField(name = "RowCnt")
    private int rowCnt;
    @JSONField(name = "ScrollMode")
    private int scrollMode;
    @JSONField(name = "Speed")
    private int speed;
    @JSONField(name = "TotalCnt")
    private int totalCnt;

    public DrawingRequest()
    {
        super();
        setCommand("Draw/Send");
    }

    /**
     * Any exception thrown while decoding, such as on a string the decoder rejects, is swallowed
     * and turned into null. Callers must therefore treat null as "no usable image" rather than
     * expect an error.
     */
    public byte[] funGetImageData()
    {
        try
        {
            return ResourceUtils.base64Decode(imageData);
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Writes the same imageData string that setImageData writes, so whichever of the two runs last
     * decides what is sent.
     */
    public void funSetImageData(byte[] data)
    {
        imageData = ResourceUtils.base64Encode(data);
    }


    public int getColumnCnt()
    {
        return columnCnt;
    }

    public String getImageData()
    {
        return imageData;
    }

    public int getImageId()
    {
        return imageId;
    }

    public int getImageIndex()
    {
        return imageIndex;
    }

    public int getMode()
    {
        return mode;
    }

    public int getRowCnt()
    {
        return rowCnt;
    }

    public int getScrollMode()
    {
        return scrollMode;
    }

    public int getSpeed()
    {
        return speed;
    }

    public int getTotalCnt()
    {
        return totalCnt;
    }

    public void setColumnCnt(int columnCnt)
    {
        this.columnCnt = columnCnt;
    }

    public void setImageData(String imageData)
    {
        this.imageData = imageData;
    }

    public void setImageId(int imageId)
    {
        this.imageId = imageId;
    }

    public void setImageIndex(int imageIndex)
    {
        this.imageIndex = imageIndex;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setRowCnt(int rowCnt)
    {
        this.rowCnt = rowCnt;
    }

    public void setScrollMode(int scrollMode)
    {
        this.scrollMode = scrollMode;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    public void setTotalCnt(int totalCnt)
    {
        this.totalCnt = totalCnt;
    }
}
