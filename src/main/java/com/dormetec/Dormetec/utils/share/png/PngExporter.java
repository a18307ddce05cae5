/*
 * Exports a single still image on the IO scheduler. It saves the first frame from the FrameSource,
 * with any preview or photo overlay applied, into the temporary directory and copies it to public
 * shared storage. It returns the file, the shared uri and a bitmap decoded back from the saved
 * file.
 */
package com.dormetec.Dormetec.utils.share.png;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.ShareTaskBase;
import com.dormetec.Dormetec.utils.share.frame.FrameSource;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

public class PngExporter extends ShareTaskBase {
    private String tag = "exportPng";

    public PngExporter(Context context) {
        super(context);
    }

    @Override
    public Observable<ShareInfo> share(final RenderParams params) {
        return Observable.just(params)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<RenderParams, ShareInfo>() {
                    @Override
                    public ShareInfo apply(RenderParams params) throws Exception {
                        FrameSource source = createProcessor(params);
                        // Only index 0 is rendered, so a source's frame count and delay play no
                        // part in this export.
                        Bitmap bitmap = source.getFrame(0);
                        File f = FileUtils.saveBitmap(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType), resolveName(params.bean), bitmap);
                        ShareInfo info = new ShareInfo();
                        info.image = f;
                        info.uri = FileUtils.copyToPublicShare(context, f, Constant.eFileExternalType.eFileTypePng);
                        info.type = Constant.eFileExternalType.eFileTypePng;
                        info.bitmap = BitmapFactory.decodeFile(info.image.getPath());
                        return info;
                    }
                });
    }
}
