/*
 * Exports the configured artwork as an animated GIF, with the work done on the IO scheduler. It
 * pulls frames from a FrameSource in index order and feeds each to a BurstLinker encoder writing a
 * temporary file, posting percentage progress on the EventBus. At the end it copies the file to
 * public shared storage. If encoding throws, the ShareInfo is returned with uri and type left
 * unset.
 */
package com.dormetec.Dormetec.utils.share.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bilibili.burstlinker.BurstLinker;
import com.bilibili.burstlinker.GifEncodeException;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.event.share.IntHolder;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.ShareTaskBase;
import com.dormetec.Dormetec.utils.share.frame.FrameSource;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class GifExporter extends ShareTaskBase {

    public GifExporter(Context context) {
        super(context);
    }

    @Override
    public Observable<ShareInfo> share(final RenderParams params) {
        final ShareInfo shareInfo = new ShareInfo();
        return Observable.just(params.bean)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<PixelBean, ShareInfo>() {
                    @Override
                    public ShareInfo apply(PixelBean pixelBean) throws Exception {
                        String path = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" + resolveName(pixelBean) + ".gif";
                        LogUtils.logDebug(logTag, "exportPixel " + path);
                        File f = new File(path);
                        // This only marks the file for removal when the JVM exits; the encoder
                        // still writes it now.
                        f.deleteOnExit();
                        FrameSource source = createProcessor(params);
                        int spd = source.getSpeed();
                        // A zero or negative delay falls back to 50 ms per frame.
                        if (spd <= 0) {
                            spd = 50;
                        }

                        BurstLinker linker = new BurstLinker();
                        int cnt = source.getFrameCount();
                        int i = 0;
                        // The encoder is initialised lazily with the first frame's width and
                        // height, because the output size is only known once a frame exists.
                        boolean start = true;
                        try {
                            while (true) {
                                Bitmap bitmap = source.getFrame(i);
                                // A null frame ends the GIF early, before cnt frames.
                                if (bitmap == null) {
                                    break;
                                }
                                if (start) {
                                    linker.init(bitmap.getWidth(), bitmap.getHeight(), path);
                                    start = false;
                                }
                                linker.connect(bitmap, 4, 0, 0, 0, spd);
                                // Progress goes from 0 to just under 100: with cnt 40 the last
                                // frame, i 39, reports 97.
                                EventBus.getDefault().post(new IntHolder(i * 100 / cnt));
                                i++;
                                // Stops after cnt frames even if the source could give more.
                                if (i >= cnt) {
                                    break;
                                }
                            }
                        } catch (GifEncodeException e) {
                            // release runs on both error paths and on success, so the encoder's
                            // resources are freed on every way out.
                            linker.release();
                            LogUtils.logInfo(logTag, "Encode " + e.getMessage());
                            return shareInfo;
                        } catch (Exception e) {
                            linker.release();
                            LogUtils.logInfo(logTag, "Encode " + e.getMessage());
                            return shareInfo;
                        }
                        linker.release();
                        LogUtils.logDebug(logTag, "Gif ok");
                        f = new File(path);

                        // Only a completed encode reaches this point and sets uri and type.
                        shareInfo.uri = FileUtils.copyToPublicShare(context, f, Constant.eFileExternalType.eFileTypeGif);
                        shareInfo.type = Constant.eFileExternalType.eFileTypeGif;
                        return shareInfo;
                    }
                });
    }
}
