/*
 * Measures compression of one PixelBean's data. After the bean's layers are unpacked, it
 * compresses the data with Zstd once, then once for each entry of the bean's list data, then with
 * Zlib, logging the time and size of each. As an RxJava Consumer it can be passed straight to
 * subscribe, with accept only forwarding to compressBean. The fragment field must be set before
 * use because the log tag is read from it.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.utils.codec.PixelDataDecoder;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

class BeanCompressor implements Consumer<PixelBean> {
    AboutTestFragment fragment;

    /**
     * The work runs on an io thread once getLayerDBUnPackLayer emits. Sizes are bytes divided by
     * 1024.0, so 49,152 bytes logs as 48.0K, and the second figure is the sum over all the
     * repeated compressions.
     */
    public void compressBean(PixelBean bean) {
        bean.getLayerDBUnPackLayer(false).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer o) {
                bean.getData();
                long start = System.currentTimeMillis();
                byte[] data1 = CompressUtil.compressZstd(bean.getData());
                LogUtils.logDebug(fragment.tag, "compressForZSTD " + (System.currentTimeMillis() - start) + " ms; " + data1.length / 1024.0 + "K");

                List listDataS = bean.getListDatas();
                List count = new ArrayList();
                long start2 = System.currentTimeMillis();
                int length=0;
                for (int i = 0; i < listDataS.size(); i++) {
                    byte[] data2 = CompressUtil.compressZstd(bean.getData());
                   count.add(data2);
                    length+=data2.length;
                }
                LogUtils.logDebug(fragment.tag, "compressForZSTD2 " + (System.currentTimeMillis() - start2) + " ms; " + length / 1024.0 + "K");

           long  start3 = System.currentTimeMillis();
                byte[] data3 = CompressUtil.compressZlib(bean.getData());
                LogUtils.logDebug(fragment.tag, "compressForZlib " + (System.currentTimeMillis() - start3) + " ms; " + data3.length / 1024.0 + "K");
            }
        });
    }

    @Override
    public void accept(PixelBean bean) {
        compressBean(bean);
    }
}
