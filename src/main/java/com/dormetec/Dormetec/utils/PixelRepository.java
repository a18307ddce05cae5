package com.dormetec.Dormetec.utils;

import android.content.Context;

import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.draw.DrawingRequestRemote;
import com.dormetec.Dormetec.utils.pixel.PixelBeanUtils;
import com.dormetec.Dormetec.http.request.cloudV2.CloudUploadPictureRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;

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

    /**
     * Uploads the work's file, and its music too when withMusic is set and it has some, then emits
     * the work carrying the file ids the server gave, on the main thread.
     */
    public Observable<PixelBean> uploadPixelBean(final PixelBean bean, final boolean withMusic) {
        return BaseParams.uploadPixelBeanFile(bean).map(response -> {
            bean.setFileID(response.getFileId());
            if (withMusic && bean.getMusicData() != null && bean.getMusicData().length > 0) {
                FileResponse music = BaseParams.uploadFileRxSync("Cloud/UploadPicture", Collections.singletonList(bean.getMusicData()),
                        Collections.singletonList("upFile"), new CloudUploadPictureRequest(), FileResponse.class);
                bean.setMusicFileId(music.getFileId());
            }
            return bean;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** The work shrunk (or grown) to the given number of 16-pixel rows and columns. */
    public PixelBean resizeRows(PixelBean bean, int rows, boolean isUpload) {
        return new PixelBeanUtils().resizeBean(bean, rows, isUpload);
    }

    /** The work as the 16-frame animation an EQ (music) screen plays. */
    public PixelBean toEqBean(PixelBean bean) {
        return new PixelBeanUtils().buildFadeFrames(bean);
    }

    /** A scroll work as its frames, to edit or show like an animation. */
    public PixelBean convertScrollBean(PixelBean bean) {
        return new PixelBeanUtils().flattenScrollFrames(bean);
    }

    /** The name with " (n)" added, n the first number no stored drawing carries yet. */
    public String getCopyName(String name) {
        String base = name == null ? "" : name.replaceAll(" \\(\\d+\\)$", "");
        for (int n = 1; ; n++) {
            String candidate = base + " (" + n + ")";
            List<?> found = DbUtils.findWhere(DB_NAME, DB_VERSION, PixelBean.class, "NAME", candidate);
            if (found == null || found.isEmpty()) {
                return candidate;
            }
        }
    }

    /**
     * Uploads the work as a file the device fetches once, and has the server send it to the
     * device (Draw/SendRemote); an EQ work goes without author details. Emits the file id.
     */
    public Observable<String> uploadTempFile(final PixelBean bean, final boolean isEq) {
        return BaseParams.uploadPixelBeanFile(bean).map(response -> {
            DrawingRequestRemote request = new DrawingRequestRemote();
            request.setFileId(response.getFileId());
            if (!isEq) {
                request.setImageName(bean.getName());
                request.setAuthorId(bean.getUserId());
                request.setAuthorNickName(bean.getUserName());
                request.setAuthorHeadId(bean.getUserHeaderId());
            }
            try {
                BaseParams.postSync("Draw/SendRemote", request);
            } catch (Throwable throwable) {
                throw new Exception(throwable);
            }
            return response.getFileId();
        });
    }

    /**
     * A local drawing uploaded once: the file ids the server gives are kept on it as its
     * local-network ids, and later sends reuse them.
     */
    public Observable<PixelBean> uploadLocalPixel(final PixelBean bean, final boolean withMusic) {
        if (!android.text.TextUtils.isEmpty(bean.getLocalNetFileId())) {
            return Observable.just(bean);
        }
        return uploadPixelBean(bean, withMusic).map(uploaded -> {
            uploaded.setLocalNetFileId(uploaded.getFileID());
            uploaded.setLocalNetMusicFileId(uploaded.getMusicFileId());
            return uploaded;
        });
    }
}
