/*
 * Prepares user media and sends it into photo albums, and issues the album management requests
 * around it. Images are turned into size-limited WebP files, GIFs are kept as they are, WebP
 * animations become GIF files, and a video is cropped or re-encoded into a temporary mp4. Each
 * upload entry point first calls AliOSSModel.getSTS. When the account is logged in it tries
 * localUpload, which sends files through BaseParams.uploadFileToLocalDevice and falls back to
 * AliOSSModel.upload on error; otherwise it goes straight to AliOSSModel.upload. The other methods
 * post single requests with BaseParams.postRx, and some of them mirror the change over
 * BluetoothManager3 or post a ClockEvent. The singleton shares batch counters, which every upload
 * entry point resets when it starts.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.model;

import com.dormetec.Dormetec.utils.UriPathUtil;

import com.dormetec.Dormetec.event.ClockEvent;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;

import com.dormetec.Dormetec.utils.media.VideoCompressor;

import com.dormetec.Dormetec.utils.media.VideoCompressor.ProgressListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.request.photo.BluePhotoSetAlbumConfigRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoChangeScalingRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoDeleteAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoDeletePhotoRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoDevicePhotoToAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoGetAlbumConfigRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoNewAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoPlayAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoRenameAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoSetAlbumConfigRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoSetAlbumCoverRequest;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoNewAlbumResponse;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.photoPixel.WebPToBitmap;
import com.dormetec.Dormetec.view.fragment.bluePhoto.view.IBluePhotoView;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.WIfiPhotoListFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWIfiPhotoListView;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoMainView;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoSettingView;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.utils.media.VideoUtil;

import com.dormetec.Dormetec.event.music.ProgressEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import pl.droidsonroids.gif.GifDrawable;

import com.dormetec.Dormetec.utils.photoPixel.gif.GifEncoder;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

public class PhotoWifiSendModel {
    /**
     * Counter appended to every generated object name, so names created in the same millisecond
     * still differ, even when the parallel conversion workers in uploadPhoto create them.
     */
    private final AtomicInteger index = new AtomicInteger(0);
    private String TAG = this.getClass().getSimpleName();
    /**
     * Number of finished uploads in the current photo batch. uploadPhoto turns it into a
     * percentage for ProgressEvent.
     */
    private int okCnt = 0;
    /**
     * Position given to each request sent by localUpload. It starts at 0 for every batch and is
     * post-incremented per local send.
     */
    private int photoIndex = 0;
    /**
     * Random non-negative batch id, drawn again by each upload entry point and sent with every
     * local and AliOSS upload of that batch.
     */
    private int photoFlag = 0;
    /**
     * Budget of local-upload attempts used by uploadPhoto: 3 when logged in, else 0. Each failed
     * local send lowers it, and once it reaches 0 the remaining items go straight to AliOSSModel.
     * Example: three local failures take it from 3 to 0, so the fourth item skips the local route.
     */
    private int useLocalFlag = 0;


    /**
     * Last video progress value posted, on a 0–50 scale. It is compared before posting so that
     * each ProgressEvent reports an actual change.
     */
    private int compressP = 0;

    /**
     * Returns the path of a processed copy of the video for the given time window, or null when
     * re-encoding throws. With videoCropEnabled, WifiPhotoVideoCrop produces the file. Otherwise
     * the source metadata is read and VideoCompressor re-encodes the video to a size and bitrate
     * computed by VideoUtil. Runs on the caller's thread, which in uploadVideo is an io worker.
     */
    private String compressVideo(String filePath, int startTime, int endTime, PhotoAddToAlbumRequest req) {
        // Reset so that the first progress callback of this run always posts.
        compressP = 0;
        File file = new File(filePath);
        LogUtils.logInfo(TAG, "压缩前大小 " + file.length() / 1024.0 / 1024.0 + "M");
        // Crop route: the request itself is handed to the cropper, and its result path is returned
        // without the re-encode below.
        if (DeviceFunction.getInstance().videoCropEnabled) {
            WifiPhotoVideoCrop wifiPhotoVideoCrop = new WifiPhotoVideoCrop();
            wifiPhotoVideoCrop.setProgressListener(new WifiPhotoVideoCrop.ProgressListener() {
                @Override
                public void onProgress(float p) {
                    // Maps the fraction onto 1..50 with rounding. For example p=0.37 gives
                    // round(18.5)=19, and p=0 still gives 1, so the bar moves as soon as cropping
                    // starts.
                    int p2 = Math.max(1, Math.min(50, Math.round(p * 50f)));
                    if (compressP != p2) {
                        compressP = p2;
                        EventBusUtils.post(new ProgressEvent(compressP));
                    }
                }
            });
            // The output goes to a fresh temp mp4 name, and the cropper's return value replaces
            // filePath. An empty result is returned unchanged and skips the size log and the 50%
            // event.
            filePath = wifiPhotoVideoCrop.cropToFile(Uri.fromFile(file), req, 30, startTime, endTime, newOssTempPath("mp4"));
            if (!TextUtils.isEmpty(filePath)) {
                LogUtils.logInfo(TAG, "裁剪后大小 " + new File(filePath).length() / 1024.0 / 1024.0 + "M");
                // Forces the bar to exactly 50 after a successful crop, in case the listener's
                // last report stopped below it.
                if (compressP < 50) {
                    compressP = 50;
                    EventBusUtils.post(new ProgressEvent(compressP));
                }
            }
            return filePath;
        }
        // Makes sure the temp directory exists before the encoder writes, because newOssTempPath
        // builds its path inside this same directory.
        String dir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        new File(dir).mkdirs();
        String fileName = newOssTempPath("mp4");
        File output = new File(fileName);
        // Removes any file already at the target path so the encoder starts from an empty output.
        output.delete();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int inputWidth;
        int inputHeight;
        int bitrate;
        int frameRate;
        int rotate;
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            inputWidth = ResourceUtils.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            inputHeight = ResourceUtils.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bitrate = ResourceUtils.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            frameRate = ResourceUtils.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            rotate = ResourceUtils.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));


        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The source bitrate is adjusted by VideoUtil.calcBitRate. The width and height are
        // swapped or kept by calcOutputSize according to the rotation read above.
        bitrate = VideoUtil.calcBitRate(bitrate);
        LogUtils.logDebug(TAG, "bitRate " + bitrate / 1024.0 / 1024.0 + "M frameRate " + frameRate);

        LogUtils.logInfo(TAG, "inputWidth " + inputWidth + " " + inputHeight);
        int[] sizes = VideoUtil.calcOutputSize(inputWidth, inputHeight, rotate);
        int outputWidth = sizes[0];
        int outputHeight = sizes[1];


        LogUtils.logInfo(TAG, "outputWidth " + outputWidth + " " + outputHeight + " keepOriginal=" + DeviceFunction.getInstance().keepOriginal);
        // The encoder gets the same start and end window as the crop route and a fixed output
        // frame rate of 30. The capture frame rate read above is only logged.
        try {
            VideoCompressor.create(GlobalApplication.getInstance())
                    .setProgressListener(new ProgressListener() {
                        @Override
                        public void onProgress(float v) {
                            // Truncates rather than rounds, so v=0.999 gives 49. This route posts
                            // no explicit 50 at the end.
                            int p = (int) (v * 50);
                            if (compressP != p) {
                                EventBusUtils.post(new ProgressEvent(p));
                                compressP = p;
                            }
                        }
                    })
                    .setInput(filePath)
                    .setOutput(output.getAbsolutePath())
                    .setBitRate(bitrate)
                    .setFrameRate(30)
                    .setStartTime(startTime)
                    .setEndTime(endTime)
                    .setWidth(outputWidth)
                    .setHeight(outputHeight)
                    .compress();
            LogUtils.logInfo(TAG, "压缩后大小 " + output.length() / 1024.0 / 1024.0 + "M");

            return output.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo(TAG, "compressVideo failed: " + e.getMessage());
            return null;
        }
    }


    /**
     * Lazily created shared instance. Because getInstance is synchronized, concurrent first calls
     * still receive the same object and share the batch counters.
     */
    static PhotoWifiSendModel base = null;

    public static synchronized PhotoWifiSendModel getInstance() {
        if (base == null) {
            base = new PhotoWifiSendModel();
        }
        return base;
    }

    /**
     * Decodes the whole GIF from the stream and writes every frame through GifEncoder to filePath
     * at quality 90, all frames with the same delay. Returns false on any exception. With
     * keepOriginal, frames are only downscaled. Otherwise they are centre-cropped to the device
     * maximum; for example, a 1000x400 frame with a maximum of 800x480 gives startX=100 and a crop
     * of 800x400.
     */
    private boolean gifTowWebp(InputStream inputStream, String filePath) {
        LogUtils.logDebug(TAG, "Gif转换");

        try {
            byte[] bytes = CommonUtil.readAll(inputStream);
            GifDrawable gifDecoder = new GifDrawable(bytes);

            int frameCount = gifDecoder.getNumberOfFrames();
            // 创建WebP动画编码器
            File file = new File(filePath);
            file.delete();
            GifEncoder encoder = new GifEncoder(file);
            encoder.setRepeat(0);
            // Spreads the total duration evenly. For example, 2000 ms over 20 frames gives 100 ms
            // per frame.
            int delay = gifDecoder.getDuration() / gifDecoder.getNumberOfFrames();


            // 将每一帧转换为WebP图像并添加到动画中
            for (int i = 0; i < frameCount; i++) {
                encoder.setDelay(delay);
                Bitmap frame = gifDecoder.seekToFrameAndGet(i);
                if (DeviceFunction.getInstance().keepOriginal) {
                    // Both sides must exceed 2160: 4320x3240 becomes 2160x1620, while 3000x2000 is
                    // left alone.
                    if (frame.getWidth() > 2160 && frame.getHeight() > 2160) {
                        int width = 2160;
                        int height = frame.getHeight() * width / frame.getWidth();
                        frame = Bitmap.createScaledBitmap(frame, width, height, true);
                    }
                } else {
                    int maxWidth = DeviceFunction.getInstance().maxPhotoWidth;
                    int maxHeight = DeviceFunction.getInstance().maxPhotoHeight;
                    if (frame.getWidth() > maxWidth || frame.getHeight() > maxHeight) {
                        int w1 = frame.getWidth();
                        int h1 = frame.getHeight();
                        int w2 = maxWidth;
                        int h2 = maxHeight;

                        w1 = Math.min(w1, w2);
                        h1 = Math.min(h1, h2);

                        int startX = 0;
                        int startY = 0;
                        if (frame.getWidth() > maxWidth) {
                            startX = (frame.getWidth() - maxWidth) / 2;
                        }
                        if (frame.getHeight() > maxHeight) {
                            startY = (frame.getHeight() - maxHeight) / 2;
                        }

                        Bitmap croppedBitmap = Bitmap.createBitmap(frame, startX, startY, w1, h1);
                        frame = croppedBitmap;
                    }

                }
                encoder.addFrame(frame, 90);

            }
            encoder.finish();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends one prepared file, plus an optional preview, to the device and returns an Observable
     * of the return code. The request is filled with the album id, command, file name, batch
     * total, index and batch flag first. On any error it decrements useLocalFlag and returns
     * AliOSSModel.upload for the same request, so the caller gets a single Integer from either
     * route.
     */
    private Observable localUpload(int cnt, PhotoAddToAlbumRequest req, int dialId, boolean isVideo, byte[] previewData) {
        File file = new File(req.filePath);
        // The whole file is read into memory before it is sent. The request's filePath must
        // already point at the converted file.
        byte[] fileBytes = FileUtils.readBytes(req.filePath);
        LogUtils.logDebug(TAG, "localUploadPicture " + fileBytes.length / 1024 + "K");
        req.setClockId(dialId);
        req.setCommand("Photo/LocalAddToAlbum");
        req.setFileName(file.getName());
        req.setPhotoTotalCnt(cnt);
        // Post-increment, so the first file of a batch is sent with index 0.
        req.setPhotoIndex(photoIndex++);
        req.setPhotoFlag(photoFlag);
        List<byte[]> fileBytesList = new ArrayList<>();
        List<String> fileNameList = new ArrayList<>();

        // The byte list and the name list are parallel: the main file comes first and the preview
        // second.
        fileBytesList.add(fileBytes);
        fileNameList.add(file.getName());

        if (previewData != null) {
            fileBytesList.add(previewData);
            // The preview name is stored on the request so that the AliOSS fallback below reuses
            // the same name.
            String previewFileName = "preview-" + newOssObjectName("webp");
            fileNameList.add(previewFileName);
            req.setPreviewFileName(previewFileName);
        }

        return BaseParams.uploadFileToLocalDevice(fileBytesList, fileNameList, req, BaseResponseJson.class)
                .map(new Function<BaseResponseJson, Integer>() {
                    @Override
                    public Integer apply(BaseResponseJson o) throws Exception {
                        LogUtils.logDebug(TAG, "localUploadPicture ok");
                        return o.getReturnCode();
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Integer>>() {
                    @Override
                    public ObservableSource apply(Throwable throwable) throws Exception {
                        // uploadPhoto checks this budget before each item, so repeated failures
                        // switch the rest of that batch to AliOSS.
                        --useLocalFlag;
                        LogUtils.logInfo(TAG, "Error useLocalFlag " + useLocalFlag);

                        return AliOSSModel.getInstance().upload(req, dialId, isVideo, previewData, req.getPreviewFileName(), cnt, photoFlag);
                    }
                });
    }

    private String newOssObjectName(String ext) {
        // Builds "<userId>-<millis>-<counter>.<ext>". The atomic counter keeps names unique within
        // the same millisecond.
        return BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis() + "-" + index.getAndIncrement() + "." + ext;

    }

    /**
     * Full path of a new uniquely named file in the video/picture temp directory.
     */
    private String newOssTempPath(String ext) {
        String dir = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        String fileName = newOssObjectName(ext);
        return dir + "/" + fileName;
    }

    /**
     * Stores the GIF bytes unchanged and only decodes the first frame to put its width and height
     * on the request. An IOException is rethrown unchecked, which fails that item's conversion in
     * uploadPhoto.
     */
    private void saveGif(InputStream inputStream, String filePath, PhotoAddToAlbumRequest req) {
        try {
            byte[] bytes = CommonUtil.readAll(inputStream);
            GifDrawable gifDecoder = new GifDrawable(bytes);
            Bitmap frame = gifDecoder.seekToFrameAndGet(0);
            req.setPhotoWidth(frame.getWidth());
            req.setPhotoHeight(frame.getHeight());
            LogUtils.logDebug(TAG, "saveGif " + filePath);
            FileUtils.writeBytesToFile(filePath, bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes the image, sizes it for the device and writes it to newTempPath as WebP at quality
     * 90, then records the final size on the request. With keepOriginal, the pixels stay whole and
     * only the crop centre's offset from the image centre is reported. Otherwise the image is
     * cropped and scaled to the device width, with sides that are multiples of 4.
     */
    private void singleToWebP(Uri item, String newTempPath, PhotoAddToAlbumRequest req) {
        Bitmap bitmap = BitmapUtil.decodeUri(item, GlobalApplication.getInstance());
        if (DeviceFunction.getInstance().keepOriginal) {
            // The crop box is given in view units and is divided by scale to get source pixels.
            // For example, a 600x600 crop at scale 0.5 covers 1200x1200 source pixels.
            int w = (int) (req.getCropWidth() / req.getScale());
            int h = (int) (req.getCropHeight() / req.getScale());

            // A negative top edge is clamped to 0 before the offset is computed.
            if (req.getCropStartY() < 0) {
                req.setCropStartY(0);
            }

            // Offset of the crop centre from the bitmap centre. For example, startX=100, w=1200
            // and a 2000-wide bitmap give photoX = 100 + 600 - 1000 = -300.
            int photoX = req.getCropStartX() + w / 2 - bitmap.getWidth() / 2;
            int photoY = req.getCropStartY() + h / 2 - bitmap.getHeight() / 2;

            req.setPhotoX(photoX);
            req.setPhotoY(photoY);

            if (bitmap.getWidth() > 2160 && bitmap.getHeight() > 2160) {
                int width = 2160;
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        } else {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            int width = DeviceFunction.getInstance().maxPhotoWidth;
            int height = DeviceFunction.getInstance().maxPhotoHeight;

            // A zero crop width means no crop was chosen. Images taller than the target aspect are
            // centre-cropped to it. For example, 1000x2000 against 800x480 keeps 1000x600 starting
            // at y=700, which is then scaled to 800x480.
            if (req.getCropWidth() == 0) {
                if (bh / (float) bw > height / (float) width) {
                    int scaleHeight = (int) ((float) bw * height / width);
                    bitmap = BitmapUtil.crop(bitmap, 0, (bh - scaleHeight) / 2, bw, scaleHeight);
                } else {
                    // Wider images are kept whole, and their height is scaled to the target width,
                    // capped at the maximum and floored to a multiple of 4. For example, 1000x503
                    // gives 402.4, then 402, then 400.
                    int newHeight = (int) ((double) bh / (bw / (float) width));
                    if (newHeight > DeviceFunction.getInstance().maxPhotoHeight) {
                        newHeight = DeviceFunction.getInstance().maxPhotoHeight;
                    }
                    if (newHeight % 4 != 0) {
                        newHeight = (newHeight / 4 * 4);
                    }
                    height = newHeight;
                }
            } else {
                // Converts the crop to source pixels and clamps its height to the bitmap. The
                // start row is pulled up so the crop stays inside the image vertically, and the
                // target height follows the crop's aspect ratio at the device width.
                int w = (int) (req.getCropWidth() / req.getScale());
                int h = (int) (req.getCropHeight() / req.getScale());
                if (h > bitmap.getHeight()) {
                    h = bitmap.getHeight();
                }
                bitmap = BitmapUtil.crop(bitmap, req.getCropStartX(), Math.min(req.getCropStartY(), bitmap.getHeight() - h), w, h);

                int newHeight = (int) ((double) h / (w / (float) width));

                if (newHeight > DeviceFunction.getInstance().maxPhotoHeight) {
                    newHeight = DeviceFunction.getInstance().maxPhotoHeight;
                }
                if (newHeight % 4 != 0) {
                    newHeight = (newHeight / 4 * 4);
                }

                height = newHeight;

            }
            LogUtils.logDebug(TAG, "bitmap " + bitmap.getWidth() + " " + bitmap.getHeight() + " dest:" + width + " " + height);

            // After scaling, any side that is not a multiple of 4 is scaled again down to the
            // nearest multiple, for example 802x481 to 800x480.
            bitmap = BitmapUtil.scale(bitmap, width, height);

            if (bitmap.getWidth() % 4 != 0 || bitmap.getHeight() % 4 != 0) {
                width = bitmap.getWidth() / 4 * 4;
                height = bitmap.getHeight() / 4 * 4;
                bitmap = BitmapUtil.scale(bitmap, width, height);
            }
        }

        // Reports the final pixel size, which is what actually gets encoded.
        req.setPhotoWidth(bitmap.getWidth());
        req.setPhotoHeight(bitmap.getHeight());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // From API 30 the explicit lossy WebP format is used, because plain WEBP is deprecated at
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, stream);
        }
        FileUtils.writeBytesToFile(newTempPath, stream.toByteArray());
    }

    /**
     * Fire-and-forget request that changes the fill/scaling setting. The response is ignored.
     */
    public void changeScaling(int param) {
        PhotoChangeScalingRequest request = new PhotoChangeScalingRequest();
        request.setFillFrame(param);
        BaseParams.postRx("Photo/ChangeScaling", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void delNewPhotoAlbum(IBluePhotoView iBluePhotoView, int dialId, boolean forcePostServer) {
        // Same as the full overload with a from value of 0.
        delNewPhotoAlbum(iBluePhotoView, dialId, forcePostServer, 0);
    }

    /**
     * Deletes the album on the server. Only a successful response posts ClockEvent.clockDeleted,
     * passing the from value through, but the optional view is refreshed on success and on failure
     * alike.
     */
    public void delNewPhotoAlbum(IBluePhotoView iBluePhotoView, int dialId, boolean forcePostServer, int from) {
        PhotoDeleteAlbumRequest req = new PhotoDeleteAlbumRequest();
        req.setClockId(dialId);
        req.setForcePostServer(forcePostServer);
        BaseParams.postRx("Photo/DeleteAlbum", req, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        EventBusUtils.post(ClockEvent.clockDeleted(dialId, from));
                        if (iBluePhotoView != null) {
                            iBluePhotoView.refresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (iBluePhotoView != null) {
                            iBluePhotoView.refresh();
                        }
                    }
                });
    }

    /**
     * Deletes the given photo ids from an album, with the parent clock and item identifying where
     * the album sits. The list view refreshes whether the request succeeds or fails.
     */
    public void deletePhoto(int dialId, List<Integer> pids, int parentClockId, String parentItemId, WIfiPhotoListFragment view) {
        PhotoDeletePhotoRequest req = new PhotoDeletePhotoRequest();
        req.setClockId(dialId);
        req.setPhotoList(pids);
        req.setParentClockId(parentClockId);
        req.setParentItemId(parentItemId);
        BaseParams.postRx("Photo/DeletePhoto", req, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                               @Override
                               public void accept(BaseResponseJson baseResponseJson) throws Exception {
                                   view.onPhotoListRefreshed();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onPhotoListRefreshed();
                            }
                        });
    }

    /**
     * Returns a query for store clocks in fixed classify 100, entries 1 to 30 with flag 0.
     * Threading is already set up: io for the request and the main thread for results. Nothing is
     * sent until the caller subscribes.
     */
    public Observable getStoreClockList() {
        MyClockStoreClockGetListRequest req = new MyClockStoreClockGetListRequest();
        req.setFlag(0);
        req.setClassifyId(100);
        req.setStartNum(1);
        req.setEndNum(30);
        return BaseParams.postRx("Channel/StoreClockGetList", req, MyClockStoreClockGetListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 延迟 2 秒后删除相册封面缩略图，并广播相册变更事件。
     *
     * @param dialId 相册ID
     */
    @SuppressLint("CheckResult")
    public void notifyAlbumCoverUpdatedAfterDeviceWrite(final int dialId, final String tag) {
        // Non-positive ids are ignored. The tag parameter is not read by this method.
        if (dialId <= 0) {
            return;
        }
        // The timer fires on RxJava's computation scheduler and is then handed to the main thread.
        // Errors are swallowed.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MyClockModel.getInstance().deleteThumbnail(dialId);
                        EventBusUtils.post(ClockEvent.clockChanged(dialId, 0));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void getPhotoAlbumConfig(IWifiPhotoSettingView iWifiPhotoSettingView) {
        // Same as the full overload with no parent item, which sends a bare base request.
        getPhotoAlbumConfig(iWifiPhotoSettingView, 0, 0, "");
    }

    public void getPhotoAlbumConfig(IWifiPhotoSettingView iWifiPhotoSettingView, int clockId, int parentClockId, String parentItemId) {
        BaseRequestJson baseRequestJson;
        // An empty parent item id sends a plain request, so clockId and parentClockId are then
        // dropped as well.
        if (TextUtils.isEmpty(parentItemId)) {
            baseRequestJson = new BaseRequestJson();
        } else {
            PhotoGetAlbumConfigRequest req = new PhotoGetAlbumConfigRequest();
            req.setClockId(clockId);
            req.setParentClockId(parentClockId);
            req.setParentItemId(parentItemId);
            baseRequestJson = req;
        }
        BaseParams.postRx("Photo/GetAlbumConfig", baseRequestJson, PhotoGetAlbumConfigResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhotoGetAlbumConfigResponse>() {
                               @Override
                               public void accept(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse) throws Exception {
                                   iWifiPhotoSettingView.onAlbumConfigLoaded(photoGetAlbumConfigResponse);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The view receives null to signal that loading failed.
                                iWifiPhotoSettingView.onAlbumConfigLoaded(null);
                            }
                        });
    }

    /**
     * Like deletePhoto but on the RemovePhotoFromAlbum endpoint and without parent ids. The view
     * refreshes whatever the outcome.
     */
    public void removePhotoFromAlbum(int dialId, List<Integer> pids, IWIfiPhotoListView view) {
        PhotoDeletePhotoRequest req = new PhotoDeletePhotoRequest();
        req.setClockId(dialId);
        req.setPhotoList(pids);
        BaseParams.postRx("Photo/RemovePhotoFromAlbum", req, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                               @Override
                               public void accept(BaseResponseJson baseResponseJson) throws Exception {
                                   view.onPhotoListRefreshed();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onPhotoListRefreshed();
                            }
                        });
    }

    public void renameAlbum(int dialId, String dialName) {
        renameAlbum(dialId, dialName, 0);
    }

    /**
     * Posts ClockEvent.clockRenamed only after a successful response. No error handler is attached
     * here.
     */
    public void renameAlbum(int dialId, String dialName, int from) {
        PhotoRenameAlbumRequest req = new PhotoRenameAlbumRequest();
        req.setClockId(dialId);
        req.setClockName(dialName);
        BaseParams.postRx("Photo/RenameAlbum", req, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        EventBusUtils.post(ClockEvent.clockRenamed(dialId, dialName, from));

                    }
                });
    }

    /**
     * Drops the album's cached thumbnail at once, before the request has even been subscribed to.
     * It returns the bare postRx Observable with no schedulers, so the caller chooses the threads
     * and subscribes.
     */
    public Observable setAlbumCoverRequest(int dialId, int pid) {
        PhotoSetAlbumCoverRequest req = new PhotoSetAlbumCoverRequest();
        req.setClockId(dialId);
        req.setPhotoId(pid);
        MyClockModel.getInstance().deleteThumbnail(dialId);
        return BaseParams.postRx("Photo/SetAlbumCover", req, BaseResponseJson.class);
    }


    public void setConfig(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse) {
        // Same as the full overload with no parent item.
        setConfig(photoGetAlbumConfigResponse, 0, 0, "");
    }

    public void setConfig(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse, int clockId, int parentClockId, String parentItemId) {
        PhotoSetAlbumConfigRequest req = new PhotoSetAlbumConfigRequest();
        // The parent ids are attached only when a parent item id is given. Otherwise the config is
        // sent without any album id.
        if (!TextUtils.isEmpty(parentItemId)) {
            req.setClockId(clockId);
            req.setParentClockId(parentClockId);
            req.setParentItemId(parentItemId);
        }

        // The sub-slideshow theme is filled from the same getter as the main slideshow theme.
        req.setSubSlideshowTheme(photoGetAlbumConfigResponse.getSlideshowTheme());
        req.setSlideshowSpeed(photoGetAlbumConfigResponse.getSlideshowSpeed());
        req.setSlideshowTheme(photoGetAlbumConfigResponse.getSlideshowTheme());
        req.setFillFrame(photoGetAlbumConfigResponse.getFillFrame());
        req.setFrameBackground(photoGetAlbumConfigResponse.getFrameBackground());
        req.setDisplayOrder(photoGetAlbumConfigResponse.getDisplayOrder());
        req.setReversePhotoOrder(photoGetAlbumConfigResponse.getReversePhotoOrder());
        req.setShowTitle(photoGetAlbumConfigResponse.getShowTitle());
        req.setShowClock(photoGetAlbumConfigResponse.getShowClock());
        req.setShowWeather(photoGetAlbumConfigResponse.getShowWeather());
        req.setVideoAutoPlay(photoGetAlbumConfigResponse.getVideoAutoPlay());
        req.setVideoPlayBack(photoGetAlbumConfigResponse.getVideoPlayBack());
        req.setVideoAutoMute(photoGetAlbumConfigResponse.getVideoAutoMute());
        req.setVideoVolume(photoGetAlbumConfigResponse.getVideoVolume());
        BaseParams.postRx("Photo/SetAlbumConfig", req, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        // After the server accepts the change, devices with Bluetooth sync also
                        // receive four of the fields over BluetoothManager3: speed, theme, order
                        // and reverse order.
                        if (DeviceFunction.getInstance().hasBluetoothSync) {
                            BluePhotoSetAlbumConfigRequest bluePhotoSetAlbumConfigRequest = new BluePhotoSetAlbumConfigRequest();
                            bluePhotoSetAlbumConfigRequest.setCommand("Photo/SetAlbumConfig");
                            bluePhotoSetAlbumConfigRequest.setSlideshowSpeed(photoGetAlbumConfigResponse.getSlideshowSpeed());
                            bluePhotoSetAlbumConfigRequest.setSlideshowTheme(photoGetAlbumConfigResponse.getSlideshowTheme());
                            bluePhotoSetAlbumConfigRequest.setDisplayOrder(photoGetAlbumConfigResponse.getDisplayOrder());
                            bluePhotoSetAlbumConfigRequest.setReversePhotoOrder(photoGetAlbumConfigResponse.getReversePhotoOrder());
                            BluetoothManager3.getInstance().sendRequest(bluePhotoSetAlbumConfigRequest);
                        }
                    }
                });
    }

    /**
     * Moves the given device photos into the album with the target id. The response and any error
     * are both ignored.
     */
    public void setDevicePhotoToAlbum(int albumId, List<Integer> photoList) {
        PhotoDevicePhotoToAlbumRequest request = new PhotoDevicePhotoToAlbumRequest();
        request.setToClockId(albumId);
        request.setPhotoList(photoList);
        BaseParams.postRx("Photo/DevicePhotoToAlbum", request, PhotoGetAlbumConfigResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhotoGetAlbumConfigResponse>() {
                    @Override
                    public void accept(PhotoGetAlbumConfigResponse response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Creates an album with the given name. On success, devices with Bluetooth sync get the same
     * request object, now carrying the new clock id from the response, before the view is told. On
     * failure the view receives null.
     */
    public void setNewPhotoAlbum(IWifiPhotoMainView iWifiPhotoMainView, String clockName) {
        PhotoNewAlbumRequest request = new PhotoNewAlbumRequest();
        request.setClockName(clockName);
        BaseParams.postRx("Photo/NewAlbum", request, PhotoNewAlbumResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhotoNewAlbumResponse>() {
                               @Override
                               public void accept(PhotoNewAlbumResponse photoNewAlbumResponse) throws Exception {
                                   if (DeviceFunction.getInstance().hasBluetoothSync) {
                                       request.setClockId(photoNewAlbumResponse.getClockId());
                                       BluetoothManager3.getInstance().sendRequest(request);
                                   }
                                   iWifiPhotoMainView.onNewAlbumLoaded(photoNewAlbumResponse);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                iWifiPhotoMainView.onNewAlbumLoaded(null);
                            }
                        });
    }

    /**
     * Fire-and-forget request to start playing the album. The album id is set on the request body,
     * and the command string matches the endpoint.
     */
    public void setPlayPhotoAlbum(int dialId) {
        PhotoPlayAlbumRequest request = new PhotoPlayAlbumRequest();
        request.setAlbumId(dialId);
        request.setCommand("Photo/PlayAlbum");
        BaseParams.postRx("Photo/PlayAlbum", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Uploads a single already-prepared image. No conversion is done, so the request must already
     * carry its file path. After getSTS it tries the local route with a total of 1 when logged in,
     * otherwise AliOSS. The counters and batch flag are reset first.
     */
    public Observable uploadAIPhoto(PhotoAddToAlbumRequest photoAddToAlbumRequest, int dialId) {
        okCnt = 0;
        photoIndex = 0;
        photoFlag = new Random().nextInt(Integer.MAX_VALUE);
        return AliOSSModel.getInstance().getSTS()
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        if (AccountManager.getInstance().isLoggedIn()) {
                            return localUpload(1, photoAddToAlbumRequest, dialId, false, null);
                        }
                        return AliOSSModel.getInstance().upload(photoAddToAlbumRequest, dialId, false, null, null, 1, photoFlag);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public Observable uploadPhoto(Context context, List<PhotoAddToAlbumRequest> items, int dialId, int parentClockId, String parentItemId) {
        okCnt = 0;
        photoIndex = 0;
        photoFlag = new Random().nextInt(Integer.MAX_VALUE);
        List<ImageItem> imageItems = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        // Send times are spaced 1 ms apart in list order, for example t, t+1 and t+2, so no two
        // items share a send time.
        for (PhotoAddToAlbumRequest item : items) {
            item.setSendTime(currentTime);
            imageItems.add(item.getItem());
            currentTime += 1;
        }

        // Gives a logged-in user three local failures before the batch switches to AliOSS for
        // good.
        useLocalFlag = AccountManager.getInstance().isLoggedIn() ? 3 : 0;
        return AliOSSModel.getInstance().getSTS()
                .flatMap(new Function<Integer, ObservableSource<List<Integer>>>() {
                    @Override
                    public ObservableSource<List<Integer>> apply(Integer integer) throws Exception {
                        // Because flatMap with a limit of 4 interleaves results, converted items
                        // can reach the upload stage in a different order from the input list.
                        return Observable.fromIterable(items)
                                .observeOn(Schedulers.io())
                                .flatMap(new Function<PhotoAddToAlbumRequest, ObservableSource<PhotoAddToAlbumRequest>>() {
                                    @Override
                                    public ObservableSource<PhotoAddToAlbumRequest> apply(PhotoAddToAlbumRequest item) throws Exception {
                                        return Observable.just(item)
                                                .observeOn(Schedulers.computation())
                                                .map(new Function<PhotoAddToAlbumRequest, PhotoAddToAlbumRequest>() {
                                                    @Override
                                                    public PhotoAddToAlbumRequest apply(PhotoAddToAlbumRequest req) throws Exception {
                                                        ImageItem item1 = req.getItem();
                                                        long takingTime = item1.addTime;
                                                        // Values below 10^10 are taken as seconds and
                                                        // converted to milliseconds. For example,
                                                        // 1,600,000,000 becomes 1,600,000,000,000, while a
                                                        // value already in milliseconds is kept.
                                                        if (takingTime < 10000000000L) {
                                                            takingTime *= 1000L;
                                                        }
                                                        req.setTakingTime(takingTime);
                                                        Uri uri = Uri.parse(item1.path);
                                                        String newTempPath;
                                                        // Only the GIF branch reads this stream. The other
                                                        // converters work from the uri themselves, and the
                                                        // finally block closes the stream in every case.
                                                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                                        try {
                                                            if (MimeTypeUtil.isGif(MimeTypeUtil.getMimeType(context, uri))) {
                                                                newTempPath = newOssTempPath("gif");
                                                                saveGif(inputStream, newTempPath, req);
                                                            } else if (MimeTypeUtil.isWebp(MimeTypeUtil.getMimeType(context, uri))) {
                                                                // Animated WebP input is written out as a GIF file
                                                                // by WebPToBitmap.webpToGif.
                                                                newTempPath = newOssTempPath("gif");
                                                                new WebPToBitmap().webpToGif(uri, newTempPath, req);
                                                            } else {
                                                                newTempPath = newOssTempPath("webp");
                                                                singleToWebP(uri, newTempPath, req);
                                                            }
                                                        } finally {
                                                            if (inputStream != null) {
                                                                inputStream.close();
                                                            }
                                                        }
                                                        // Points the request at the converted temp file that
                                                        // localUpload or AliOSSModel will send, and attaches
                                                        // the parent ids.
                                                        req.filePath = newTempPath;
                                                        req.setParentItemId(parentItemId);
                                                        req.setParentClockId(parentClockId);
                                                        LogUtils.logDebug(TAG, "转换 ok  " + parentItemId + "  " + parentClockId);
                                                        return req;
                                                    }
                                                });
                                    }
                                }, 4)
                                .observeOn(Schedulers.io())
                                .concatMap(new Function<PhotoAddToAlbumRequest, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(PhotoAddToAlbumRequest photoAddToAlbumRequest) throws Exception {
                                        LogUtils.logDebug(TAG, "useLocalFlag " + useLocalFlag);
                                        if (useLocalFlag > 0) {
                                            return localUpload(items.size(), photoAddToAlbumRequest, dialId, false, null);
                                        }
                                        return AliOSSModel.getInstance().upload(photoAddToAlbumRequest, dialId, false, null,
                                                null, items.size(), photoFlag);
                                    }
                                })
                                .map(new Function<Integer, Integer>() {
                                    @Override
                                    public Integer apply(Integer result) throws Exception {
                                        // Progress is the completed share in whole percent. For
                                        // example, 3 of 4 gives 75, and 1 of 3 gives 33 through
                                        // integer division.
                                        ++okCnt;
                                        EventBusUtils.post(new ProgressEvent(okCnt * 100 / imageItems.size()));
                                        return result;
                                    }
                                })
                                .toList()
                                .toObservable()
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public Observable uploadVideo(ImageItem item, List<PhotoAddToAlbumRequest> items, int startTimeMs, int endTimeMs, int dialId, int parentClockId, String parentItemId) {
        photoIndex = 0;
        okCnt = 0;
        photoFlag = new Random().nextInt(Integer.MAX_VALUE);
        LogUtils.logDebug(TAG, "uploadVideo " + JSON.toJSONString(items) + " time " + startTimeMs + " " + endTimeMs);

        return AliOSSModel.getInstance().getSTS()
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        return Observable.just(1)
                                .observeOn(Schedulers.io())
                                .map(new Function<Integer, String>() {
                                    @Override
                                    public String apply(Integer ignore) throws Exception {
                                        // Resolves the content uri to a file path, because both
                                        // the retriever and the compressor work on paths.
                                        String filePath = UriPathUtil.getPath(GlobalApplication.getInstance(), Uri.parse(item.path));
                                        return compressVideo(filePath, startTimeMs, endTimeMs, items.get(0));
                                    }
                                })
                                .flatMap(new Function<String, Observable<Integer>>() {
                                    @Override
                                    public Observable<Integer> apply(String filePath) throws Exception {
                                        // The first request is updated in place, so the caller's
                                        // object ends up holding the processed file path and
                                        // times.
                                        PhotoAddToAlbumRequest preq = items.get(0);
                                        preq.filePath = filePath;
                                        preq.setSendTime(System.currentTimeMillis());
                                        long takingTime = item.addTime;
                                        // Uses the same seconds-to-milliseconds threshold as
                                        // uploadPhoto.
                                        if (takingTime < 10000000000L) {
                                            takingTime *= 1000L;
                                            preq.setTakingTime(takingTime);
                                        } else {
                                            preq.setTakingTime(takingTime);
                                        }
                                        preq.setParentItemId(parentItemId);
                                        preq.setParentClockId(parentClockId);
                                        byte[] previewData = null;
                                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                        Bitmap bitmap;
                                        try {
                                            mediaMetadataRetriever.setDataSource(preq.filePath);
                                            // Takes the sync frame closest to 1000 microseconds of
                                            // the processed file, so the preview matches the
                                            // trimmed clip rather than the original.
                                            bitmap = mediaMetadataRetriever.getFrameAtTime(1 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                        } finally {
                                            mediaMetadataRetriever.release();
                                        }
                                        // If no frame could be read there is no preview, and both
                                        // upload routes are told so with null.
                                        if (bitmap != null) {
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, stream);
                                            } else {
                                                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, stream);
                                            }
                                            previewData = stream.toByteArray();
                                        }

                                        // localUpload names the preview itself. The AliOSS route
                                        // below gets its name here instead, and that name is null
                                        // when there is no preview.
                                        if (AccountManager.getInstance().isLoggedIn()) {
                                            return localUpload(items.size(), items.get(0), dialId, true, previewData);
                                        }

                                        String previewFileName = previewData != null ? "preview-" + newOssObjectName("webp") : null;
                                        return AliOSSModel.getInstance().upload(items.get(0), dialId, true, previewData,
                                                previewFileName, items.size(), photoFlag);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }
}
