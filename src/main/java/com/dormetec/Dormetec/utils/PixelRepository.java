package com.dormetec.Dormetec.utils;

import android.content.Context;

import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.http.BaseParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The works saved on the phone (PixelBean and LedMatrixBean rows of the local database) and the
 * device actions on one work: play it now, or store it on the device.
 */
public class PixelRepository {
    private static final String DB_NAME = "dibot_db";
    private static final int DB_VERSION = 45;
    private static final PixelRepository INSTANCE = new PixelRepository();

    public static PixelRepository getInstance() {
        return INSTANCE;
    }

    /** Up to size saved works starting at offset, newest first; empty past the end. */
    public Observable<List<PixelBean>> loadPixelBeans(final int offset, final int size) {
        return Observable.fromCallable(() -> {
            List<PixelBean> all = DbUtils.findAllOrdered(DB_NAME, DB_VERSION, PixelBean.class, "TIME", true);
            List<PixelBean> page = new ArrayList<>();
            if (all != null && offset < all.size()) {
                page.addAll(all.subList(offset, Math.min(all.size(), offset + size)));
            }
            return page;
        }).subscribeOn(Schedulers.io());
    }

    /** The saved LED matrices, newest first, or an empty list when they are not wanted. */
    public Observable<List<LedMatrixBean>> loadLedMatrixBeans(final boolean include) {
        return Observable.fromCallable(() -> {
            List<LedMatrixBean> all = new ArrayList<>();
            List<LedMatrixBean> saved = include ? DbUtils.findAllOrdered(DB_NAME, DB_VERSION, LedMatrixBean.class, "TIME", true) : null;
            if (saved != null) {
                all.addAll(saved);
            }
            return all;
        }).subscribeOn(Schedulers.io());
    }

    public boolean hasLocalDesign() {
        List<PixelBean> all = DbUtils.findAll2(DB_NAME, DB_VERSION, PixelBean.class);
        return all != null && !all.isEmpty();
    }

    /** Shows the work on the device now, with the loading dialog when showLoading is set. */
    public void play(PixelBean bean, boolean showLoading, int fromType, int refreshType, Context context) {
        if (showLoading) {
            bean.playToDeviceShowLoading(500, context);
        } else {
            bean.playToDevice().subscribe();
        }
    }

    /** Sends a cloud work to the device the same way a local one is played. */
    public void send(PixelBean bean, boolean showLoading, int fromType, int refreshType, Context context) {
        play(bean, showLoading, fromType, refreshType, context);
    }

    /** Stores the work on the device (its gallery or channel), looping when autoLoop is set. */
    public void addToDevice(PixelBean bean, boolean autoLoop, int fromType, int refreshType, Context context) {
        bean.saveToDevice(autoLoop);
    }

    /** Uploads the work's file and emits the work with the file id the server gave it, on the main thread. */
    public Observable<PixelBean> uploadPixel(final PixelBean bean, boolean showLoading) {
        return BaseParams.uploadPixelBeanFile(bean).map(response -> {
            bean.setFileID(response.getFileId());
            return bean;
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
