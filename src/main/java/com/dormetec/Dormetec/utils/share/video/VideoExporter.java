/*
 * Exports the artwork as an MP4 in three steps on the IO scheduler. First all frames are rendered
 * into memory. Next they are saved as numbered PNGs and repeated enough times to match the target
 * length. Then FfmpegVideoEncoder builds the video, with the bean's music if any, and the result
 * is copied to public shared storage. share wipes and recreates the frame directory before
 * subscription, and the frameSource field is shared by all steps, so a second share call replaces
 * the source the first one is still using.
 */
package com.dormetec.Dormetec.utils.share.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.event.share.IntHolder;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.ShareTaskBase;
import com.dormetec.Dormetec.utils.share.frame.FrameSource;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoExporter extends ShareTaskBase {
    private String label = "Video";
    /**
     * Set at the start of share and read by the later pipeline steps and by computeLoopCount.
     */
    private FrameSource frameSource;

    public VideoExporter(Context context) {
        super(context);
    }

    /**
     * Picks how many times the frame sequence repeats so that frames × delay × loops is nearest
     * the target: the music length in seconds if there is music, else frameSpeed. Example: 30
     * frames at 100 ms is 3000 ms, and a 10 s target gives 10000/3000 = 3 loops (9000 ms, off by
     * 1000) against 4 (12000 ms, off by 2000), so 3 is kept.
     */
    private int computeLoopCount(RenderParams renderParams) {
        int speedTime = renderParams.frameSpeed;
        PixelBean pixelBean = renderParams.bean;
        if (pixelBean.getMusicData() != null) {
            speedTime = getMusicDuration(pixelBean.getMusicData());
        }
        int picCnt = frameSource.getFrameCount();
        int speed = frameSource.getSpeed();//per Pix
        LogUtils.logDebug(logTag, "picCnt " + picCnt);
        LogUtils.logDebug(logTag, "speed " + speed);
        int value = speedTime * 1000;
        int loop = value / (picCnt * speed);

        LogUtils.logDebug(logTag, "loop " + loop + " speed " + speed);
        int abs1 = Math.abs((loop * picCnt * speed) - value);
        LogUtils.logDebug(logTag, "abs1 " + abs1);
        int abs2 = Math.abs(((loop + 1) * picCnt * speed) - value);
        LogUtils.logDebug(logTag, "abs2 " + abs2);
        if (abs2 < abs1) {
            loop += 1;
        }
        // At least one loop is always made.
        if (loop == 0) {
            loop = 1;
        }
        // If one pass is longer than the target in whole seconds, one pass is used: 50 frames at
        // 100 ms is 5 s, which exceeds a 3 s target.
        if ((picCnt * speed) / 1000 > speedTime) {
            loop = 1;
        }
        return loop;
    }

    /**
     * MediaPlayer reads the duration in ms from a temporary copy of the audio. One is added to the
     * whole seconds, so 12500 ms gives 13, and so does exactly 12000 ms.
     */
    private int getMusicDuration(byte[] bytes) {
        File file = ResourceUtils.writeToUploadFile("tmpMusic", bytes);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int speedTime = mediaPlayer.getDuration();
        mediaPlayer.release();
        return speedTime / 1000 + 1;
    }

    private void reportProgress(int index, int count) {
        // Saving and copying PNGs spans 0 to 80 percent, and the encode step posts 90 afterwards.
        EventBus.getDefault().post(new IntHolder(index * 80 / count));
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable<ShareInfo> share(final RenderParams params) {
        frameSource = createProcessor(params);
        final PixelBean bean = params.bean;
        final String dir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        final ShareInfo shareInfo = new ShareInfo();
        // Clears frames left by an earlier export so old numbered PNGs cannot join the sequence
        // ffmpeg reads.
        FileUtils.deleteDirectory(dir);
        new File(dir).mkdirs();
        return Observable.just(bean)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<PixelBean, List<Bitmap>>() {
                    @Override
                    public List<Bitmap> apply(PixelBean bean) throws Exception {
                        List<Bitmap> ret = new ArrayList<>();
                        // Every frame is held in memory as a bitmap before any is written.
                        int cnt = frameSource.getFrameCount();
                        for (int i = 0; i < cnt; i++) {
                            ret.add(frameSource.getFrame(i));
                        }
                        return ret;
                    }
                })
                .map(new Function<List<Bitmap>, String>() {
                    @Override
                    public String apply(List<Bitmap> frames) throws Exception {

                        int looptime = computeLoopCount(params);
                        int allCount = frames.size() * looptime;
                        int index = 0;
                        Bitmap last = null;
                        for (Bitmap bitmap : frames) {
                            last = bitmap;
                            // Names 0000, 0001 and onward match the %04d.png pattern the encoder
                            // reads.
                            FileUtils.saveBitmap(dir, String.format("%04d", index), bitmap);
                            reportProgress(index, allCount);
                            LogUtils.logDebug(logTag, "Save Png " + index);
                            index++;
                        }

                        // repeat the saved frames so the video covers all loops
                        for (int i = 0; i < looptime - 1; i++) {
                            for (int k = 0; k < frames.size(); k++) {
                                // Numbering continues from the first pass: with 30 frames and 3
                                // loops, 0030 to 0059 copy 0000 to 0029, and 0060 to 0089 copy
                                // them again.
                                File dstfile = new File(dir + "/" + String.format("%04d.png", index));
                                File srcFile = new File(dir + "/" + String.format("%04d.png", k));
                                FileUtils.copyFile(srcFile, dstfile);
                                LogUtils.logDebug(logTag, "copy Png " + index);
                                index++;
                                reportProgress(index, allCount);
                            }
                        }
                        // The last frame is also saved under the share name to provide the
                        // ShareInfo's image file and bitmap.
                        File srcFile = FileUtils.saveBitmap(dir, resolveName(bean), last);
                        shareInfo.image = srcFile;
                        shareInfo.bitmap = BitmapFactory.decodeFile(srcFile.getPath());
                        return dir;
                    }
                })
                .map(new Function<String, ShareInfo>() {
                    @Override
                    public ShareInfo apply(String dir) throws Exception {
                        // The frame delay sets the input rate, so 3 loops of 30 frames at 100 ms
                        // give a 9 s video.
                        File f = new FfmpegVideoEncoder().encodeVideo(dir, frameSource.getSpeed(), bean.getMusicData());
                        EventBus.getDefault().post(new IntHolder(90));
                        shareInfo.uri = FileUtils.copyToPublicShare(context, f, Constant.eFileExternalType.eFileTypeVideo);
                        shareInfo.type = Constant.eFileExternalType.eFileTypeVideo;
                        return shareInfo;
                    }
                });
    }
}
