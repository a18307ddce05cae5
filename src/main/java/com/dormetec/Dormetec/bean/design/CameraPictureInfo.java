package com.dormetec.Dormetec.bean.design;

/**
 * isQR：是否是二维码
 */
public class CameraPictureInfo
{
    /**
     * The array is stored as passed, not copied, so later changes to it show through getData.
     */
    public CameraPictureInfo(byte[] data, boolean isQR, boolean isExceed)
    {
        this.data = data;
        this.isQR = isQR;
        this.isExceed = isExceed;
    }
    public byte[] getData()
    {
        return data;
    }

    public boolean isQR()
    {
        return isQR;
    }

    public boolean isExceed()
    {
        return isExceed;
    }

    byte[] data;
    boolean isQR;
    boolean isExceed;
}
