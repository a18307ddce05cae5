/*
 * Turns a picked video clip, GIF or WebP into square cropped frames and encodes them into a short
 * video, or into a single picture, using the crop and scale from a PhotoAddToAlbumRequest. For a
 * video, decodeVideo runs a MediaCodec decoder on its own thread. That thread picks frames to hit
 * the target frame rate and pushes their NV21 bytes into a PublishSubject. An RxJava pipeline
 * saves up to eight frames at once to numbered files in a temp directory, and a CountDownLatch
 * holds decodeVideo until that pipeline ends. The GIF and WebP paths decode frames in a loop on
 * the caller's thread instead. The video, GIF and WebP paths each clear the shared temp directory
 * and use instance state, so calls must not overlap; their frame files go to FramesToVideoEncoder
 * and the result is read back as bytes with a thumbnail.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;

import com.dormetec.Dormetec.utils.FramesToVideoEncoder;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import pl.droidsonroids.gif.GifDrawable;

public class BluePhotoVideoCrop {
    /**
     * When true, convertImageToBytes logs the strides and sizes of every plane it copies.
     */
    private static boolean debugEnabled = false;
    private MediaCodec decoder = null;
    /**
     * Replaced by a fresh extractor at the start of each decodeVideo call, then released and
     * nulled at its end.
     */
    private MediaExtractor extractor = new MediaExtractor();

    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Rotation in degrees read from the video metadata; saveFrame rotates each frame by it before
     * cropping, so the request's crop coordinates apply to the upright picture.
     */
    private int rotation = 0;
    private Disposable disposable = null;
    /**
     * Carries frames from the decoder thread to the processing pipeline; a new subject is made for
     * each video before startProcessing subscribes to it.
     */
    private PublishSubject<FrameData> frameSubject = null;

    /**
     * Maps each frame's save index to the file it was written to; filled by the pipeline and read
     * by decodeVideo in index order.
     */
    private ConcurrentHashMap<Integer, String> processedFrames = null;

    /**
     * Counts frames the pipeline has finished, including ones whose save failed, so it bounds the
     * index loop in decodeVideo.
     */
    private AtomicInteger processedCount = null;
    /**
     * Created with a count of one per decodeVideo call; the pipeline's completion or error handler
     * counts it down to release the waiting caller.
     */
    private CountDownLatch latch = null;
    /**
     * Result of the current decodeVideo call; saveFrame writes the thumbnail into it from worker
     * threads.
     */
    private VideoInfo videoInfo = new VideoInfo();
    private PhotoAddToAlbumRequest request;
    /**
     * Clip bounds in milliseconds; startTime is turned into microseconds for the seek, and the
     * difference sets how many frames are kept.
     */
    private int startTime;
    private int endTime;

    /**
     * Output of the conversions: videoData holds the encoded video's bytes, pngData the single
     * picture of a one-frame WebP, and thumbnail the small preview; fields a path does not produce
     * stay null.
     */
    public static class VideoInfo {
        byte[] videoData;
        byte[] pngData;
        byte[] thumbnail;
    }

    /**
     * One decoded frame in NV21 layout, tagged with the consecutive index it will be saved under.
     */
    private static class FrameData {
        int index;
        byte[] jpegData;

        FrameData(int index, byte[] jpegData) {
            this.index = index;
            this.jpegData = jpegData;
        }
    }

    /**
     * Result of saving one frame; path is null when the save failed.
     */
    private static class ProcessedFrame {
        int index;
        String path;

        ProcessedFrame(int index, String path) {
            this.index = index;
            this.path = path;
        }
    }

    // Copies the YUV planes of the image into one array, laid out as I420 (1) or NV21 (2).
    private static byte[] convertImageToBytes(Image image, int colorFormat) {
        // Only the two layout codes handled below are accepted; any other value fails before
        // anything is copied.
        if (colorFormat != 1 && colorFormat != 2) {
            throw new IllegalArgumentException("only support COLOR_FormatI420 and COLOR_FormatNV21");
        }
        if (!isSupportedImageFormat(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        // Output size comes from the source format's bits per pixel; for a 12-bit 4:2:0 format at
        // 4x2 that is 4*2*12/8 = 12 bytes: 8 luma bytes and 2 bytes for each chroma plane.
        byte[] data = new byte[(width * height * ImageFormat.getBitsPerPixel(format)) / 8];
        // Scratch row sized by the luma row stride, used when samples must be picked out of a
        // strided row.
        byte[] rowData = new byte[planes[0].getRowStride()];
        int channelOffset = 0;
        int outputStride = 1;
        for (int i = 0; i < planes.length; i++) {
            if (i == 0) {
                channelOffset = 0;
                outputStride = 1;
            } else if (i == 1) {
                if (colorFormat == 1) {
                    channelOffset = width * height;
                    outputStride = 1;
                } else if (colorFormat == 2) {
                    // For NV21 the chroma bytes interleave after the luma block, V first: plane 1
                    // fills slots from w*h+1 and plane 2 fills slots from w*h, both stepping by
                    // two. At 4x2, U goes to 9 and 11 and V to 8 and 10.
                    channelOffset = (width * height) + 1;
                    outputStride = 2;
                }
            } else if (i == 2) {
                if (colorFormat == 1) {
                    // For I420 the planes follow one another, with U at w*h and V a quarter block
                    // later, so at 4x2 U fills 8 and 9 and V fills 10 and 11.
                    channelOffset = (int) (width * height * 1.25d);
                    outputStride = 1;
                } else if (colorFormat == 2) {
                    channelOffset = width * height;
                    outputStride = 2;
                }
            }
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            if (debugEnabled) {
                Log.v("VideoToCropFile", "pixelStride " + pixelStride);
                Log.v("VideoToCropFile", "rowStride " + rowStride);
                Log.v("VideoToCropFile", "width " + width);
                Log.v("VideoToCropFile", "height " + height);
                Log.v("VideoToCropFile", "buffer size " + buffer.remaining());
            }
            // Chroma planes are half size in both directions, so their width, height and crop
            // origin are shifted right by one.
            int shift = i == 0 ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            ((Buffer) buffer).position(((crop.top >> shift) * rowStride) + ((crop.left >> shift) * pixelStride));
            for (int row = 0; row < h; row++) {
                int length;
                if (pixelStride != 1 || outputStride != 1) {
                    // Reads only up to the last wanted sample, not a whole stride, so the final
                    // row does not run past the buffer's end; with w 4 and pixel stride 2 that is
                    // 7 bytes.
                    length = ((w - 1) * pixelStride) + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        data[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }
                } else {
                    // Packed plane with packed output: the row is copied straight into place.
                    length = w;
                    buffer.get(data, channelOffset, length);
                    channelOffset += length;
                }
                // Skips row padding to reach the next row's start, except after the last row,
                // where the buffer may end.
                if (row < h - 1) {
                    ((Buffer) buffer).position((buffer.position() + rowStride) - length);
                }
            }
            if (debugEnabled) {
                Log.v("VideoToCropFile", "Finished reading data from plane " + i);
            }
        }
        return data;
    }

    /**
     * List of image formats the copier accepts; any other format makes convertImageToBytes throw.
     */
    private static boolean isSupportedImageFormat(Image image) {
        int format = image.getFormat();
        return format == 17 || format == 35 || format == 842094169;
    }

    /**
     * Turns one NV21 frame into a cropped square image file and returns its absolute path, or null
     * when an IOException occurs. The frame is compressed to JPEG at full quality, decoded to a
     * bitmap, rotated by the video rotation, cropped, and scaled to the device frame size.
     */
    private String saveFrame(int frameIndex, byte[] jpegData) {
        try {
            // The array is read as NV21 at the track's width and height, matching what
            // convertImageToBytes produces with layout 2.
            YuvImage yuvImage = new YuvImage(jpegData, ImageFormat.NV21, this.videoWidth, this.videoHeight, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, this.videoWidth, this.videoHeight), 100, stream);
            byte[] bytes = stream.toByteArray();
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            stream.close();
            Matrix matrix = new Matrix();
            matrix.postRotate(this.rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // The request's crop values are divided by its scale to map them onto frame pixels;
            // with scale 0.5, a 300-wide crop starting at 40 becomes 600 pixels starting at 80.
            int width = (int) (this.request.getCropWidth() / this.request.getScale());
            int height = (int) (this.request.getCropHeight() / this.request.getScale());
            int x = (int) (this.request.getCropStartX() / this.request.getScale());
            int y = (int) (this.request.getCropStartY() / this.request.getScale());
            // Logs at most about once a second, using the lastLogTime that processFrame also
            // updates.
            if (System.currentTimeMillis() - this.lastLogTime > 1000) {
                this.lastLogTime = System.currentTimeMillis();
                LogUtils.logDebug("VideoToCropFile", "bitmap " + rotatedBitmap.getWidth() + " " + rotatedBitmap.getHeight());
                LogUtils.logDebug("VideoToCropFile", "cropStartX " + x + " cropStartY " + y + " cropWidth " + width + " cropHeight " + height);
            }
            Bitmap cropBitmap = BitmapUtil.crop(rotatedBitmap, x, y, width, height);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropBitmap, DeviceFunction.getInstance().videoFrameSize, DeviceFunction.getInstance().videoFrameSize, true);
            // Only the first frame to get here sets the thumbnail; with several workers running,
            // this need not be frame 0.
            if (this.videoInfo.thumbnail == null) {
                Bitmap thumbBitmap = BitmapUtil.scale(resizedBitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
                byte[] byteArray = BitmapUtil.toBytes(thumbBitmap);
                this.videoInfo.thumbnail = byteArray; // PNG bytes, as the GIF and WebP paths keep it
            }
            // Files are named by the zero-padded save index, so index 7 becomes 0007 and names
            // sort in frame order.
            File savedFile = FileUtils.saveBitmap(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType), String.format("%04d", Integer.valueOf(frameIndex)), resizedBitmap);
            return savedFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps saveFrame so any exception becomes a null path and a log line, rather than an error
     * that would end the whole stream.
     */
    private String processFrame(FrameData frameData) {
        String path;
        try {
            String path2 = saveFrame(frameData.index, frameData.jpegData);
            path = path2;
            // Success is logged at most every two seconds.
            if (!TextUtils.isEmpty(path) && System.currentTimeMillis() - this.lastLogTime > 2000) {
                LogUtils.logDebug("VideoToCropFile", "解码成功 =========  " + path);
                this.lastLogTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            LogUtils.logError("VideoToCropFile", "处理帧 " + frameData.index + " 失败: " + e.getMessage());
            path = null;
        }
        return path;
    }

    // Saves decoded frames on worker threads, up to 8 at a time, and releases the latch when the stream ends.
    private void startProcessing() {
        // flatMap with a limit of 8 runs at most eight saves at once, each on the io scheduler, so
        // results can arrive out of order; that is why they are stored by index rather than
        // appended.
        this.disposable = this.frameSubject.flatMap(new Function<FrameData, Observable<ProcessedFrame>>() {
            @Override
            public Observable<ProcessedFrame> apply(FrameData frameData) {
                return Observable.just(frameData).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<FrameData, ProcessedFrame>() {
                    @Override
                    public ProcessedFrame apply(FrameData frameData2) {
                        String path = BluePhotoVideoCrop.this.processFrame(frameData2);
                        return new ProcessedFrame(frameData2.index, path);
                    }
                }).doOnDispose(new Action() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, 8).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ProcessedFrame>() {
            @Override
            public void accept(ProcessedFrame processedFrame) {
                // Failed frames leave no map entry but are still counted, so the final loop in
                // decodeVideo still covers every index.
                if (!TextUtils.isEmpty(processedFrame.path)) {
                    BluePhotoVideoCrop.this.processedFrames.put(Integer.valueOf(processedFrame.index), processedFrame.path);
                }
                BluePhotoVideoCrop.this.processedCount.incrementAndGet();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                LogUtils.logError("VideoToCropFile", "处理帧时出错: " + th.getMessage());
                // An error ends the stream, so the latch is released here too; otherwise
                // decodeVideo would keep waiting.
                BluePhotoVideoCrop.this.latch.countDown();
            }
        }, new Action() {
            @Override
            public void run() {
                // Normal end after the decoder thread completes the subject; this releases
                // decodeVideo.
                BluePhotoVideoCrop.this.latch.countDown();
            }
        });
    }

    // Decodes the video on a background thread and emits only the frames picked for the target frame rate.
    private void startDecodingFrames(final int realFrameTate, final int videoFrameTate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // startTime is in milliseconds and the extractor seeks in microseconds, so 1500 ms
                // becomes 1500000.
                long startUs = ((long) BluePhotoVideoCrop.this.startTime) * 1000;
                BluePhotoVideoCrop.this.extractor.seekTo(startUs, 2);
                LogUtils.logDebug("VideoToCropFile", "跳转到开始时间: " + BluePhotoVideoCrop.this.startTime + "ms (" + startUs + "\u03bcs)");
                Set<Integer> videoFrame = new HashSet<>();
                int dutaion = BluePhotoVideoCrop.this.endTime - BluePhotoVideoCrop.this.startTime;
                LogUtils.logDebug("VideoToCropFile", "duration: " + dutaion);
                // Number of frames wanted is the target rate times clip length in seconds; 10 fps
                // over 2000 ms gives 20.
                int getVideoFrame = (videoFrameTate * dutaion) / 1000;
                // Source frames per kept frame; going from 30 fps down to 10 gives 3.0, so source
                // frames 0, 3, 6 and so on are kept.
                double frameSpan = (realFrameTate * 1.0d) / videoFrameTate;
                LogUtils.logDebug("VideoToCropFile", "frameSpan: " + frameSpan + " frame " + realFrameTate);
                for (int ii = 0; ii < getVideoFrame; ii++) {
                    int video = (int) Math.floor(((double) ii) * frameSpan);
                    // When the source rate is below the target, floor repeats indices, and a
                    // repeat moves to the next frame. At 24 to 30 fps the span is 0.8: 0 is kept,
                    // the second 0 becomes 1, the repeated 1 becomes 2, and so on. If the next
                    // index is taken too, nothing is added, so the set can hold fewer than
                    // getVideoFrame entries.
                    if (!videoFrame.contains(Integer.valueOf(video))) {
                        videoFrame.add(Integer.valueOf(video));
                    } else {
                        int video2 = video + 1;
                        if (!videoFrame.contains(Integer.valueOf(video2))) {
                            videoFrame.add(Integer.valueOf(video2));
                        }
                    }
                }
                // The loop stops after this many frames are emitted, which is how the clip's end
                // time takes effect.
                int maxVideoFrame = videoFrame.size();
                LogUtils.logDebug("VideoToCropFile", "maxVideoFrame: " + maxVideoFrame);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean sawInputEOS = false;
                boolean sawOutputEOS = false;
                int decodeCount = 0;
                int frameCount = 0;
                int saveIndex = 0;
                try {
                    // Feeds input and drains output in one loop with 10 ms timeouts, stopping at
                    // end of output or once every picked frame has been sent.
                    while (!sawOutputEOS && decodeCount < maxVideoFrame) {
                        if (!sawInputEOS) {
                            int inputBufferId = BluePhotoVideoCrop.this.decoder.dequeueInputBuffer(10000L);
                            if (inputBufferId >= 0) {
                                ByteBuffer inputBuffer = BluePhotoVideoCrop.this.decoder.getInputBuffer(inputBufferId);
                                int sampleSize = BluePhotoVideoCrop.this.extractor.readSampleData(inputBuffer, 0);
                                // A negative size means the extractor has no more samples; an
                                // empty flagged buffer tells the decoder input has ended, and
                                // sawInputEOS stops further reads.
                                if (sampleSize < 0) {
                                    BluePhotoVideoCrop.this.decoder.queueInputBuffer(inputBufferId, 0, 0, 0L, 4);
                                    sawInputEOS = true;
                                    Log.i("VideoToCropFile", "sawInputEOS is true");
                                } else {
                                    BluePhotoVideoCrop.this.decoder.queueInputBuffer(inputBufferId, 0, sampleSize, BluePhotoVideoCrop.this.extractor.getSampleTime(), 0);
                                    // The extractor moves to the next sample only after the
                                    // current one is queued.
                                    BluePhotoVideoCrop.this.extractor.advance();
                                }
                            }
                        }
                        int index = BluePhotoVideoCrop.this.decoder.dequeueOutputBuffer(info, 10000L);
                        if (index >= 0) {
                            if ((info.flags & 4) != 0) {
                                sawOutputEOS = true;
                                Log.i("VideoToCropFile", "sawOutputEOS is true");
                            }
                            // Only buffers with data count as frames; frameCount is relative to
                            // the first frame decoded after the seek and is matched against the
                            // picked indices.
                            if (info.size > 0) {
                                if (videoFrame.contains(Integer.valueOf(frameCount))) {
                                    Image image = BluePhotoVideoCrop.this.decoder.getOutputImage(index);
                                    // The image is copied out and closed before its output buffer
                                    // is released, since the image belongs to that buffer.
                                    byte[] data = BluePhotoVideoCrop.convertImageToBytes(image, 2);
                                    image.close();
                                    // saveIndex counts kept frames only, so saved files are
                                    // numbered 0, 1, 2 with no gaps, whatever source frames were
                                    // skipped.
                                    BluePhotoVideoCrop.this.frameSubject.onNext(new FrameData(saveIndex, data));
                                    saveIndex++;
                                    decodeCount++;
                                } else {
                                    LogUtils.logDebug("VideoToCropFile", "跳帧 ============   " + frameCount);
                                }
                                // Every output buffer with data goes back to the decoder, kept or
                                // not, without rendering.
                                BluePhotoVideoCrop.this.decoder.releaseOutputBuffer(index, false);
                                frameCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logError("VideoToCropFile", "解码过程出错: " + e.getMessage());
                    BluePhotoVideoCrop.this.frameSubject.onError(e);
                } finally {
                    // Completing the subject lets the pipeline's completion handler count down the
                    // latch once all queued saves finish.
                    BluePhotoVideoCrop.this.frameSubject.onComplete();
                }
            }
        }).start();
    }

    /**
     * Decodes the clip between startTime and endTime from the video at videoUri, crops and scales
     * frames per request at videoFrameTate frames per second, and returns the encoded video bytes
     * and thumbnail. It blocks the calling thread until frame processing ends; videoData stays
     * null if reading the encoded file throws a RuntimeException.
     */
    public VideoInfo decodeVideo(Uri videoUri, PhotoAddToAlbumRequest request, int videoFrameTate, int startTime, int endTime) {
        this.videoInfo = new VideoInfo();
        LogUtils.logError("VideoToCropFile", "decodeVideoData ==============  开始   ");
        // Old frame files are removed first, so only this call's frames are in the temp directory.
        FileUtils.deleteDirectory(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType));
        this.request = request;
        this.startTime = startTime;
        this.endTime = endTime;
        long startTime1 = System.currentTimeMillis();
        this.processedFrames = new ConcurrentHashMap<>();
        this.processedCount = new AtomicInteger(0);
        // Fresh per-call state, so a second call does not see counts or frames from the first.
        this.latch = new CountDownLatch(1);
        this.extractor = new MediaExtractor();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(GlobalApplication.getInstance(), videoUri);
        String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Rotation comes from the container metadata, read with a separate retriever that is
        // released right away.
        this.rotation = ResourceUtils.parseInt(rotationStr);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.extractor.setDataSource(GlobalApplication.getInstance(), videoUri, null);
            int videoTrackCount = this.extractor.getTrackCount();
            int videoTrackIndex = -1;
            // The loop does not break, so with several video tracks the last one is used.
            for (int i = 0; i < videoTrackCount; i++) {
                MediaFormat format = this.extractor.getTrackFormat(i);
                String mime = format.getString("mime");
                if (mime.startsWith("video")) {
                    videoTrackIndex = i;
                }
            }
            if (videoTrackIndex != -1) {
                MediaFormat format2 = this.extractor.getTrackFormat(videoTrackIndex);
                this.videoWidth = format2.getInteger("width");
                this.videoHeight = format2.getInteger("height");
                this.extractor.selectTrack(videoTrackIndex);
                this.decoder = MediaCodec.createDecoderByType(format2.getString("mime"));
                // The requested output color format is set on the track format before configure,
                // which reads it.
                format2.setInteger("color-format", 2135033992);
                this.decoder.configure(format2, null, null, 0);
                this.decoder.start();
                // The subject is created and subscribed before the decoder thread starts, because
                // a PublishSubject drops items sent before anyone subscribes.
                this.frameSubject = PublishSubject.create();
                startProcessing();
                // The track's own frame rate, used by startDecodingFrames to pick frames.
                int realFrameRate = format2.getInteger("frame-rate");
                startDecodingFrames(realFrameRate, videoFrameTate);
                try {
                    // Blocks until the pipeline completes or fails.
                    this.latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                this.latch.countDown();
            }
        } catch (IOException e) {
            LogUtils.logError("VideoToCropFile", "出现错误 =========  " + e.getMessage());
            e.printStackTrace();
            this.latch.countDown();
        } finally {
            // Cleanup runs on every path: the pipeline subscription is disposed, and the decoder
            // and extractor are stopped or released and nulled.
            if (this.disposable != null && !this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            if (this.decoder != null) {
                try {
                    this.decoder.stop();
                    this.decoder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.decoder = null;
            }
            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
        }
        List<String> frameList = new ArrayList<>(this.processedFrames.size());
        // Paths are collected in index order from 0 up to the processed frame count.
        for (int i = 0; i < this.processedCount.get(); i++) {
            // Looks up each index from 0 to the processed count and skips failed frames, which
            // have no entry. With 20 processed and frame 5 failed, the list holds 19 paths in
            // order.
            String path = this.processedFrames.get(Integer.valueOf(i));
            if (!TextUtils.isEmpty(path)) {
                frameList.add(path);
            }
        }
        LogUtils.logError("VideoToCropFile", "视频解码完成了===================================  " + frameList.size() + "  帧  ,总耗时    " + (System.currentTimeMillis() - startTime1));
        // The second argument is milliseconds per frame from the target rate with integer
        // division, so 10 fps gives 100 and 30 fps gives 33.
        File videoFile = new FramesToVideoEncoder().encode(frameList, 1000 / videoFrameTate, null, true, 512000);
        try {
            this.videoInfo.videoData = FileUtils.readBytes(videoFile);
            return this.videoInfo;
        } catch (RuntimeException e) {
            LogUtils.logError("VideoToCropFile", "read video file failed: " + e.getMessage());
            return this.videoInfo;
        }
    }

    /**
     * Decodes every GIF frame on the caller's thread, crops and scales it, and saves it under a
     * zero-padded index. The files are then encoded into a video using the GIF's average frame
     * interval, and I/O failures are rethrown as RuntimeException.
     */
    public VideoInfo gifToVideo(PhotoAddToAlbumRequest request) {
        LogUtils.logDebug("VideoToCropFile", "gifToVideo");
        String tempVideoPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        FileUtils.deleteDirectory(tempVideoPath);
        // The directory is recreated after clearing because frames are saved into it directly.
        new File(tempVideoPath).mkdirs();
        List<String> files = new ArrayList<>();
        ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
        Uri gifUri = Uri.parse(request.getItem().path);
        try {
            byte[] bytes = CommonUtil.readAll(contentResolver.openInputStream(gifUri));
            GifDrawable gifDrawable = new GifDrawable(bytes);
            int frameCount = gifDrawable.getNumberOfFrames();
            VideoInfo videoInfo = new VideoInfo();
            for (int ii = 0; ii < frameCount; ii++) {
                Bitmap bmp = gifDrawable.seekToFrameAndGet(ii);
                // Frames that come back null are skipped, leaving a gap in the numbering but not
                // in the file list.
                if (bmp != null) {
                    int width = (int) (request.getCropWidth() / request.getScale());
                    int height = (int) (request.getCropHeight() / request.getScale());
                    // Crop size is divided by the request scale, as in saveFrame.
                    Bitmap cropBitmap = BitmapUtil.crop(bmp, request.getCropStartX(), request.getCropStartY(), width, height);
                    Bitmap resizedBitmap = BitmapUtil.scale(cropBitmap, DeviceFunction.getInstance().videoFrameSize, DeviceFunction.getInstance().videoFrameSize);
                    // The listed path is built by hand, so it must match the name saveBitmap
                    // writes, with a .png suffix.
                    files.add(tempVideoPath + "/" + String.format("%04d", Integer.valueOf(ii)) + ".png");
                    FileUtils.saveBitmap(tempVideoPath, String.format("%04d", Integer.valueOf(ii)), resizedBitmap);
                    if (videoInfo.thumbnail == null) {
                        Bitmap thumbBitmap = BitmapUtil.scale(resizedBitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
                        videoInfo.thumbnail = BitmapUtil.toBytes(thumbBitmap);
                    }
                }
            }
            // Average interval per frame: a 2000 ms GIF with 20 frames gives 100 ms.
            File videoFile = new FramesToVideoEncoder().encode(files, gifDrawable.getDuration() / gifDrawable.getNumberOfFrames(), null, true, 512000);
            // Frees the drawable once its frames and duration have been read.
            gifDrawable.recycle();
            videoInfo.videoData = FileUtils.readBytes(videoFile);
            return videoInfo;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes the picked image, crops it using the request values divided by scale, and scales it
     * to the device photo size. The returned bitmap is rebuilt from the pixel array
     * BitmapUtil.toRgbBytes gives.
     */
    public Bitmap photoToPng(PhotoAddToAlbumRequest request) {
        LogUtils.logDebug("VideoToCropFile", "photoToPng");
        Bitmap srcBitmap = BitmapUtil.decodeUri(Uri.parse(request.getItem().path), GlobalApplication.getInstance());
        int width = (int) (request.getCropWidth() / request.getScale());
        int height = (int) (request.getCropHeight() / request.getScale());
        Bitmap bitmap = BitmapUtil.crop(srcBitmap, request.getCropStartX(), request.getCropStartY(), width, height);
        Bitmap resizedBitmap = BitmapUtil.scale(bitmap, DeviceFunction.getInstance().photoSize, DeviceFunction.getInstance().photoSize);
        byte[] pngData = BitmapUtil.toRgbBytes(resizedBitmap);
        return BitmapUtil.fromPixelArray(pngData, resizedBitmap.getWidth(), resizedBitmap.getHeight());
    }

    /**
     * Decodes a WebP through the app's native helper. A single-frame image yields pngData and a
     * thumbnail with no video. An animated one is cropped, saved and encoded frame by frame like a
     * GIF. Returns null on an IOException.
     */
    public VideoInfo webpToVideoOrPhoto(PhotoAddToAlbumRequest request) {
        LogUtils.logDebug("VideoToCropFile", "webpToVideoOrPhoto");
        ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
        Uri gifUri = Uri.parse(request.getItem().path);
        List<String> files = new ArrayList<>();
        String tempVideoPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        FileUtils.deleteDirectory(tempVideoPath);
        new File(tempVideoPath).mkdirs();
        try {
            VideoInfo videoInfo = new VideoInfo();
            byte[] bytes = CommonUtil.readAll(contentResolver.openInputStream(gifUri));
            // The info array is read as width, height and frame count; the init call comes before
            // any per-frame decode call.
            int[] webpAniInfo = GlobalApplication.getInstance().getNdkMain().getWebpAniInfo(bytes);
            GlobalApplication.getInstance().getNdkMain().uncompressWebpAniOrderInit(bytes);
            int webpWidth = webpAniInfo[0];
            int webpHeight = webpAniInfo[1];
            int webpFrameCount = webpAniInfo[2];
            // A single-frame webp is returned as a picture instead of a video
            if (webpFrameCount == 1) {
                // A single frame is scaled to the photo size, not the video frame size.
                Bitmap pngBitmap = BitmapUtil.fromPixelArray(GlobalApplication.getInstance().getNdkMain().uncompressWebpOrder(), webpWidth, webpHeight);
                int width = (int) (request.getCropWidth() / request.getScale());
                int height = (int) (request.getCropHeight() / request.getScale());
                Bitmap bitmap = BitmapUtil.crop(pngBitmap, request.getCropStartX(), request.getCropStartY(), width, height);
                Bitmap resizedBitmap = BitmapUtil.scale(bitmap, DeviceFunction.getInstance().photoSize, DeviceFunction.getInstance().photoSize);
                byte[] pngData = BitmapUtil.toBytes(resizedBitmap);
                videoInfo.pngData = pngData;
                Bitmap thumbBitmap = BitmapUtil.scale(resizedBitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
                byte[] array = BitmapUtil.toBytes(thumbBitmap);
                videoInfo.thumbnail = array;
                LogUtils.logDebug("VideoToCropFile", "返回图片");
                return videoInfo;
            }
            for (int ii = 0; ii < webpFrameCount; ii++) {
                // Each call is taken as the next frame's pixels, so the calls follow frame order,
                // one per loop pass.
                Bitmap webImageBmp = BitmapUtil.fromPixelArray(GlobalApplication.getInstance().getNdkMain().uncompressWebpOrder(), webpWidth, webpHeight);
                int width2 = (int) (request.getCropWidth() / request.getScale());
                int height2 = (int) (request.getCropHeight() / request.getScale());
                Bitmap cropBitmap = BitmapUtil.crop(webImageBmp, request.getCropStartX(), request.getCropStartY(), width2, height2);
                Bitmap resizedBitmap2 = BitmapUtil.scale(cropBitmap, DeviceFunction.getInstance().videoFrameSize, DeviceFunction.getInstance().videoFrameSize);
                files.add(tempVideoPath + "/" + String.format("%04d", Integer.valueOf(ii)) + ".png");
                FileUtils.saveBitmap(tempVideoPath, String.format("%04d", Integer.valueOf(ii)), resizedBitmap2);
                if (videoInfo.thumbnail == null) {
                    Bitmap thumbBitmap2 = BitmapUtil.scale(resizedBitmap2, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
                    videoInfo.thumbnail = BitmapUtil.toBytes(thumbBitmap2);
                }
            }
            // The finish call ends the frame sequence, and its return value is passed to the
            // encoder as the frame interval.
            int uncompressWebpOrderFinish = GlobalApplication.getInstance().getNdkMain().uncompressWebpOrderFinish();
            File videoFile = new FramesToVideoEncoder().encode(files, uncompressWebpOrderFinish, null, true, 512000);
            videoInfo.videoData = FileUtils.readBytes(videoFile);
            LogUtils.logDebug("VideoToCropFile", "返回视频");
            return videoInfo;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Time of the last throttled log, shared by saveFrame and processFrame.
     */
    private long lastLogTime = 0;
}
