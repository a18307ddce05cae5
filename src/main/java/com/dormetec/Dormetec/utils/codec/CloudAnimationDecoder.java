package com.dormetec.Dormetec.utils.codec;

import com.dormetec.Dormetec.bean.CloudAnimationBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;

/**
 * Cloud animation data as the older CloudAnimationBean: PixelDataDecoder reads the cloud format,
 * and its frames, type, speed, name, grid and music are copied over.
 */
public class CloudAnimationDecoder {

    public static CloudAnimationBean decode(byte[] data) {
        PixelBean pixelBean = PixelDataDecoder.decode(data);
        CloudAnimationBean bean = new CloudAnimationBean();
        bean.setData(pixelBean.getData());
        bean.setType(pixelBean.getType()).setInterval(pixelBean.getSpeed()).setName(pixelBean.getName());
        bean.setRowCnt(pixelBean.getRowCnt());
        bean.setColumnCnt(pixelBean.getColumnCnt());
        bean.setMusicData(pixelBean.getMusicData());
        return bean;
    }
}
