/*
 * Ignores its input and returns a PixelBean built from one fixed cloud file id, with a second
 * fixed id set as its layer file, giving a test chain a known bean to start from.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import io.reactivex.functions.Function;

class SampleBeanFactory implements Function<Integer, PixelBean> {
    public PixelBean createSampleBean(Integer o) {
        PixelBean pixelBean = PixelBean.initWithFileId("group1/M00/1C/66/L1ghbmREkuqAFLCrABAAARe3vkM1187716");
        pixelBean.setLayerFileID("group1/M00/1C/66/L1ghbmREkuuAQziCABAAARe3vkM2145172");
        return pixelBean;
    }

    @Override
    public PixelBean apply(Integer o) {
        return createSampleBean(o);
    }
}
