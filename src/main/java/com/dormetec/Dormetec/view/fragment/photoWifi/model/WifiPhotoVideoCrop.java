/*
 * cropToFile does all its work in one blocking pass on the calling thread. A
 * MediaMetadataRetriever pulls frames at fixed steps; each goes through crop and is saved as a
 * JPEG in the temporary video-picture folder. FramesToVideoEncoder then turns the saved files into
 * the output video. Progress reaches the listener on that same thread in two stages: up to 0.9
 * while frames are pulled, then 1 after encoding.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.model;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.FramesToVideoEncoder;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.media.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a video to the part of the picture that the crop page chose and to the span from startMs
 * to endMs: frames are taken fps times a second, cut to the request's crop (start in source
 * pixels, width and height in view pixels, divided by its scale), brought within the upload size
 * and encoded into an MP4.
 */
public class WifiPhotoVideoCrop {
    public interface ProgressListener {
        void onProgress(float p);
    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** The written file's path, or "" when the video can't be read or encoded. */
    public String cropToFile(Uri uri, PhotoAddToAlbumRequest req, int fps, int startMs, int endMs, String outputPath) {
        String dir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        new File(dir).mkdirs();
        List<String> frames = new ArrayList<>();
        // Integer step between frames. Example: fps 10 gives 100 ms, and fps 3 gives 333 ms, so
        // three frames cover 999 ms. An fps of 0 throws ArithmeticException here, before the try.
        int frameMs = 1000 / fps;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(GlobalApplication.getInstance(), uri);
            // An endMs at or below startMs means "up to the end of the video", with the length
            // read from the metadata.
            if (endMs <= startMs) {
                endMs = ResourceUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
            // At least one frame is taken; for example, startMs 0, endMs 2500 and frameMs 100 give
            // 25 frames.
            int count = Math.max(1, (endMs - startMs) / frameMs);
            for (int i = 0; i < count; i++) {
                // getFrameAtTime takes microseconds, hence the multiplication by 1000; the long
                // cast makes the sum long arithmetic, so it does not overflow int.
                Bitmap frame = retriever.getFrameAtTime((startMs + (long) i * frameMs) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                // A frame the retriever cannot return is skipped; the encoder still gets frameMs
                // for each frame it receives.
                if (frame != null) {
                    // File names repeat on each call, so a later call overwrites these files.
                    File file = new File(dir, "video_crop_" + i + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        crop(frame, req).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    frames.add(file.getPath());
                }
                if (progressListener != null) {
                    // Extraction fills 0 to 0.9 of the progress; for example, frame 5 of 25
                    // reports 0.18.
                    progressListener.onProgress((i + 1f) / count * 0.9f);
                }
            }
        } catch (Exception e) {
            LogUtils.logError("WifiPhotoVideoCrop", "cropToFile " + e.getMessage());
            // Any read or write failure returns "" before encoding, and the finally block still
            // releases the retriever.
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Encoding runs even if frames is empty; a null result from the encoder gives "".
        File video = new FramesToVideoEncoder().encode(frames, frameMs, outputPath, true, VideoUtil.MAX_BIT_RATE);
        if (progressListener != null) {
            progressListener.onProgress(1f);
        }
        return video == null ? "" : video.getAbsolutePath();
    }

    private Bitmap crop(Bitmap frame, PhotoAddToAlbumRequest req) {
        // A zero or negative scale counts as 1, which also keeps the divisions below from dividing
        // by zero.
        float scale = req.getScale() > 0 ? req.getScale() : 1f;
        // The start point is clamped inside the frame, so createBitmap gets a valid origin.
        int x = Math.max(0, Math.min(req.getCropStartX(), frame.getWidth() - 1));
        int y = Math.max(0, Math.min(req.getCropStartY(), frame.getHeight() - 1));
        // The view-pixel width divided by scale gives source pixels, cut to what lies right of x.
        // Example: width 540 at scale 0.5 gives 1080, capped at the frame width minus x. A
        // non-positive width takes the whole rest of the row.
        int w = req.getCropWidth() > 0 ? Math.min((int) (req.getCropWidth() / scale), frame.getWidth() - x) : frame.getWidth() - x;
        int h = req.getCropHeight() > 0 ? Math.min((int) (req.getCropHeight() / scale), frame.getHeight() - y) : frame.getHeight() - y;
        // The target size comes from VideoUtil.calcOutputSize for the cropped area, and the
        // cropped bitmap is then scaled to it.
        int[] size = VideoUtil.calcOutputSize(w, h, 0);
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(frame, x, y, w, h), size[0], size[1], true);
    }
}
