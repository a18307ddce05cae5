package com.dormetec.Dormetec.bean.design;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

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

    /**
     * The frames as one local bean at the size their length gives, made once; more than one frame
     * makes it an animation.
     */
    public PixelBean getPixelBean()
    {
        if (pixelBean == null) {
            pixelBean = PixelBean.initWithMultiPixelData(data, 1, 1, 0, false);
            if (pixelBean.getListDatas().size() > 1) pixelBean.setType(PixelBean.TYPE_ANI);
        }
        return pixelBean;
    }

    PixelBean pixelBean;
    byte[] data;
    boolean isQR;
    boolean isExceed;
}
