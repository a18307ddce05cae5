/*
 * Turns a directory of numbered PNG frames into an MP4 by passing ffmpeg command lines to the
 * application's native runner. encodeVideo encodes the image sequence with H.264. When music bytes
 * are given, it writes them to a file and combines them with the silent video in a second ffmpeg
 * run. It returns the out.mp4 path whether or not ffmpeg succeeded.
 */
package com.dormetec.Dormetec.utils.share.video;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.share.ShareResult;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class FfmpegVideoEncoder {

    private String tag = FfmpegVideoEncoder.class.getSimpleName();

    /**
     * With no audio path, the video is copied to the output and 0 is returned; a failed copy is
     * only printed. Otherwise ffmpeg takes both files as inputs and its return code is passed
     * back.
     */
    private int mergeAudio(String inVideoPath, String inAudioPath, String outVideoPath) {
        if (inAudioPath == null) {
            File vp = new File(inVideoPath);
            File oup = new File(outVideoPath);
            try {
                FileUtils.copyFile(vp, oup);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }
        long start = System.currentTimeMillis();

        StringBuilder cmd = new StringBuilder();

        cmd.append("ffmpeg");

        cmd.append(" -threads 4");
        cmd.append(" -i " + inVideoPath);
        cmd.append(" -i " + inAudioPath);
        cmd.append(" " + outVideoPath);

        LogUtils.logDebug(tag, cmd.toString() + "");
        // The command is split on single spaces, so no path may contain a space.
        int ret = GlobalApplication.getInstance().getNdkMain().runCommand(cmd.toString().split(" "));

        LogUtils.logDebug(tag, "mergeMusic " + (System.currentTimeMillis() - start));
        return ret;
    }

    protected File encodeVideo(String dir, int speedPerframe, byte[] music) {
        long start = System.currentTimeMillis();
        // Frames must be named with four-digit zero-padded indices, as VideoExporter saves them.
        String inPicPath = dir + "/%04d.png";
        String inVideoPath = dir + "/src.mp4";
        String outVideoPath = dir + "/out.mp4";
        String audioPath = dir + "/music.mp3";


        StringBuilder cmd = new StringBuilder();

        new File(inVideoPath).deleteOnExit();
        new File(outVideoPath).deleteOnExit();

        if (music != null) {
            new File(outVideoPath).deleteOnExit();
            FileUtils.writeBytesToFile(audioPath, music);
        } else {
            audioPath = null;
        }

        // Rational rate: 50 ms per frame gives 1000/50, that is 20 fps.
        String fps = "1000/" + Math.max(speedPerframe, 1);

        cmd.append("ffmpeg -f image2");
        cmd.append(" -r " + fps);
        cmd.append(" -i");
        cmd.append(" " + inPicPath);
        cmd.append(" -vcodec libx264 -profile:v baseline -level 3.1 -preset medium -threads 4" + " -pix_fmt yuv420p");
        // The output is resampled to 25 fps, so frames are duplicated or dropped to fit; a 20 fps
        // input shows one frame in four twice.
        cmd.append(" -r 25");


        // With music, the silent encode goes to src.mp4 so the merge can write out.mp4; without
        // music it writes out.mp4 directly.
        if (music == null) {
            cmd.append(" " + outVideoPath);
        } else {
            cmd.append(" " + inVideoPath);
        }

        LogUtils.logDebug(tag, "Start " + cmd.toString());
        int ret = GlobalApplication.getInstance().getNdkMain().runCommand(cmd.toString().split(" "));

        LogUtils.logDebug(tag, "ret " + ret);
        LogUtils.logDebug(tag, "imageToVideo time" + (System.currentTimeMillis() - start));
        // The merge runs only when the image encode returned 0, and progress 90 is posted only
        // when the merge also returns 0.
        if (music != null && ret == 0) {
            ret = mergeAudio(inVideoPath, audioPath, outVideoPath);
            if (ret == 0) {
                EventBus.getDefault().post(new ShareResult(90));
            }
        }

        return new File(outVideoPath);
    }
}
