/*
 * Prepares render settings for sharing a pixel design and hands the work to a PNG, GIF or video
 * exporter. share registers this object with EventBus, posts two events, changes the caller's
 * RenderParams in place and returns the exporter's Observable, delivered on the Android main
 * thread. The EventBus registration is removed when that Observable finishes or is disposed;
 * progress events that arrive before then go to the loading helper.
 */
package com.dormetec.Dormetec.utils.share;

import android.content.Context;

import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.event.share.IntHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.gif.GifExporter;
import com.dormetec.Dormetec.utils.share.png.PngExporter;
import com.dormetec.Dormetec.utils.share.video.VideoExporter;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareManager {

    private LoadingDialogHelper loadingHelper = new LoadingDialogHelper();
    private Context context;

    /**
     * The instance is registered with EventBus while a share runs so it can receive progress events.
     */
    public ShareManager(Context context) {
        this.context = context;
    }

    public Observable<ShareInfo> share(RenderParams config, boolean isVideo) {
        // Registration happens when share is called, not on subscribe, and is undone only in
        // doFinally, so an Observable that is never subscribed leaves this object registered.
        EventBusUtils.registerIfNeeded(this);
        EventBus.getDefault().post(new LedFrameMarkerC());
        EventBus.getDefault().post(new StopSandEvent());
        // Larger grids get a smaller scale: 5 rows × 3 columns gives 10 without a grid line; 1 row
        // × 6 columns gives 20 with grid lines.
        if (config.bean.getRowCnt() >= 4
                && config.bean.getColumnCnt() >= 4) {
            config.scale = 5;
            config.hasGrid = false;
        } else if (config.bean.getRowCnt() >= 2
                && config.bean.getColumnCnt() >= 2) {
            config.scale = 10;
            config.hasGrid = false;
        } else {
            config.scale = 20;
            config.hasGrid = true;
        }
        config.frameSpeed = 10;
        // Music data turns off video, so an animated bean with music goes to the GIF exporter.
        if (config.bean.getMusicData() != null) {
            isVideo = false;
        }
        ShareTaskBase t;

        // A static picture with no text goes to PNG whatever isVideo says.
        if (config.bean.isAllPicType()&& config.bean.getTextJson()==null) {
            t = new PngExporter(context);
        } else {
            if (isVideo) {
                t = new VideoExporter(context);
            } else {
                t = new GifExporter(context);
            }
        }

        return t.share(config)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> EventBus.getDefault().unregister(ShareManager.this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntHolder prog) {
        // This changes the text only while the helper has a dialog showing.
        loadingHelper.updateProgress(prog.value);
    }

}
