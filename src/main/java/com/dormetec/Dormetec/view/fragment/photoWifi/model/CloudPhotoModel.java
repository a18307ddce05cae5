/*
 * Uploads gallery photos and videos to Aliyun OSS object storage, registers each upload with the
 * CloudPhoto/AddPhoto endpoint along with a square JPEG thumbnail, and deletes photos through
 * CloudPhoto/DeletePhoto. Photos go through uploadPhoto, which fetches STS credentials from
 * AliOSSModel and then converts each item to a temp file on the computation scheduler, up to 8 at
 * a time. Each converted file is then uploaded on the io scheduler, and the batch collects one
 * result code per item: 0 for success, -1 when conversion failed and -2 when the upload or the
 * registration failed. Videos go through uploadVideo, which trims and compresses the chosen range,
 * takes a frame near its start as the thumbnail and uploads the first request. Progress reaches
 * the UI as ProgressEvent posts on the event bus: 0 to 50 during video compression, and a running
 * percentage of finished items for photo batches.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.BitmapUtil;

import com.dormetec.Dormetec.utils.media.VideoCompressor;

import com.dormetec.Dormetec.utils.media.VideoCompressor.ProgressListener;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.photo.CloudPhotoAddRequest;
import com.dormetec.Dormetec.http.request.photo.CloudPhotoDeleteRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.photoPixel.WebPToBitmap;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.ICloudPhotoListView;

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
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.UriPathUtil;

import pl.droidsonroids.gif.GifDrawable;

public class CloudPhotoModel {
    /**
     * Lazily created single shared instance, so the per-call fields below are shared by every
     * caller of getInstance.
     */
    private static CloudPhotoModel instance;
    /**
     * Random id drawn at the start of each uploadVideo call and passed to uploadOSS as its videoId
     * argument.
     */
    private int photoFlag = 0;
    private String TAG = getClass().getSimpleName();
    /**
     * Last compression progress value posted, so a repeated value is not posted again;
     * compressVideo resets it to 0 on entry.
     */
    private int compressP = 0;

    private CloudPhotoModel() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CloudPhotoModel getInstance() {
        if (instance == null) {
            instance = new CloudPhotoModel();
        }
        return instance;
    }

    /**
     * Transcodes the range from startTime to endTime into a new temp MP4 at 30 fps, using a
     * bitrate and size derived from the source metadata through VideoUtil. Returns the output
     * path, or null if compression throws.
     */
    private String compressVideo(String path, int startTime, int endTime) {
        this.compressP = 0;
        File original = new File(path);
        LogUtils.logInfo(this.TAG, "压缩前大小 " + (((original.length() / 1024.0d) / 1024.0d) + "M"));
        String tmpPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
        new File(tmpPath).mkdirs();
        // The name is built from the user id and the current millis; any file already at that path
        // is deleted so the compressor writes a fresh output.
        File file = new File(tmpPath + "/" + BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis() + ".mp4");
        if (file.exists()) {
            file.delete();
        }
        int inputWidth;
        int inputHeight;
        int bitRate;
        int frameRate;
        int rotation;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Width, height, bitrate, frame rate and rotation are read as strings and parsed through
        // ResourceUtils.parseInt, and the retriever is released in finally even when setDataSource
        // throws.
        try {
            retriever.setDataSource(path);
            inputWidth = ResourceUtils.parseInt(retriever.extractMetadata(18));
            inputHeight = ResourceUtils.parseInt(retriever.extractMetadata(19));
            bitRate = ResourceUtils.parseInt(retriever.extractMetadata(20));
            frameRate = ResourceUtils.parseInt(retriever.extractMetadata(25));
            rotation = ResourceUtils.parseInt(retriever.extractMetadata(24));
        } finally {
            try {
                // release() can throw IOException here; it is rethrown unchecked, and because it
                // is thrown from finally it replaces any exception from the try block.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The bitrate is recalculated from the source value, while the frame rate read above only
        // feeds the log, because the compressor is always set to 30 fps.
        bitRate = VideoUtil.calcBitRate(bitRate);
        LogUtils.logDebug(this.TAG, "bitRate " + ((bitRate / 1024.0d) / 1024.0d) + "M frameRate " + frameRate);
        LogUtils.logInfo(this.TAG, "inputWidth " + inputWidth + " " + inputHeight);
        // calcOutputSize is given the rotation as well, and the returned array holds the width at
        // index 0 and the height at index 1.
        int[] outputSize = VideoUtil.calcOutputSize(inputWidth, inputHeight, rotation);
        int outputWidth = outputSize[0];
        int outputHeight = outputSize[1];
        LogUtils.logInfo(this.TAG, "outputWidth " + outputWidth + " " + outputHeight + " keepOriginal=" + DeviceFunction.getInstance().keepOriginal);
        try {
            VideoCompressor.create(GlobalApplication.getInstance()).setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(float percentage) {
                    // compression covers the first half of the progress bar
                    int p = (int) (percentage * 50.0f);
                    // The event is posted only when the integer value changes; for example, 0.401
                    // and 0.419 both map to 20 and produce a single event.
                    if (CloudPhotoModel.this.compressP != p) {
                        EventBusUtils.post(new ProgressEvent(p));
                        CloudPhotoModel.this.compressP = p;
                    }
                }
            }).setInput(path).setOutput(file.getAbsolutePath()).setBitRate(bitRate).setFrameRate(30).setStartTime(startTime).setEndTime(endTime).setWidth(outputWidth).setHeight(outputHeight).compress();
            LogUtils.logInfo(this.TAG, "压缩后大小 " + (((file.length() / 1024.0d) / 1024.0d) + "M"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an Observable that emits one list of result codes, one per request. Send times start
     * at the current millis and go up by 1 per request, so with a base of 1000 three requests get
     * 1000, 1001 and 1002. In uploadBatch, tagType lands in the parentClockId slot and
     * startDisplayTime becomes the clock id sent to AddPhoto.
     */
    public Observable uploadPhoto(List<PhotoAddToAlbumRequest> photoAddToAlbumRequests, int startDisplayTime, int tagType, String parentItemId) {
        List<ImageItem> imageItems = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (PhotoAddToAlbumRequest photoAddToAlbumRequest : photoAddToAlbumRequests) {
            photoAddToAlbumRequest.setSendTime(time);
            imageItems.add(photoAddToAlbumRequest.getItem());
            time++;
        }
        // totalCount is the number of requests and is the divisor for every progress percentage;
        // okCount is the one counter the whole batch shares.
        int totalCount = imageItems.size();
        AtomicInteger okCount = new AtomicInteger(0);
        // The upload itself reads its credentials from AliOSSModel's fields inside
        // uploadOssInternal, so getSTS must emit before any item is uploaded.
        return AliOSSModel.getInstance().getSTS().flatMap(sts -> uploadBatch(this, photoAddToAlbumRequests, parentItemId, tagType, okCount, totalCount, startDisplayTime, (Integer) sts));
    }

    /**
     * Compresses the selected range of imageItem on the io scheduler and uploads the result with a
     * thumbnail, all under the first element of infoList. The result code is emitted on the main
     * thread, and albumId becomes the clock id sent to AddPhoto.
     */
    @SuppressLint("CheckResult")
    public Observable uploadVideo(ImageItem imageItem, List<PhotoAddToAlbumRequest> infoList, int startTimeMs, int endTimeMs, int albumId, int parentClockId, String parentItemId) {
        // Resets the per-call counters on the shared instance before this upload starts.
        this.photoIndex = 0;
        this.index = 0;
        this.okCnt = 0;
        this.photoFlag = new Random().nextInt(Integer.MAX_VALUE);
        LogUtils.logDebug(this.TAG, "uploadVideo " + JSON.toJSONString(infoList) + " time " + startTimeMs + " " + endTimeMs);
        return AliOSSModel.getInstance().getSTS().flatMap(integer -> {
            // just(1) is only a trigger that moves the path lookup and the compression onto the io
            // scheduler.
            return Observable.just(1).observeOn(Schedulers.io()).map(integer1 -> {
                // The content URI is resolved to a file path first, because both the compressor
                // and the metadata retriever are given plain paths.
                String path = UriPathUtil.getPath(GlobalApplication.getInstance(), Uri.parse(imageItem.path));
                return compressVideo(path, startTimeMs, endTimeMs);
            }).flatMap(videoPath -> {
                PhotoAddToAlbumRequest request = infoList.get(0);
                request.filePath = videoPath;
                request.setSendTime(System.currentTimeMillis());
                // addTime is always multiplied by 1000 here, whereas convertItem only does this
                // for values below 10^10.
                request.setTakingTime(imageItem.addTime * 1000);
                request.setParentItemId(parentItemId);
                request.setParentClockId(parentClockId);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    media.setDataSource(request.filePath);
                    // Takes the frame at 1000 microseconds, that is 1 ms into the compressed
                    // video, as the source image for the thumbnail.
                    bitmap = media.getFrameAtTime(1000L, 2);
                } finally {
                    media.release();
                }
                byte[] thumbData = null;
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // API 30 and later use WEBP_LOSSY and earlier versions use WEBP, both at
                    // quality 90; if no frame could be read, thumbData stays null.
                    if (Build.VERSION.SDK_INT >= 30) {
                        bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, baos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);
                    }
                    thumbData = baos.toByteArray();
                }
                // Passing non-null thumbData makes uploadOssInternal build the thumbnail from the
                // extracted frame instead of from the video file path.
                return uploadOSS(infoList.get(0), albumId, true, thumbData, infoList.size(), this.photoFlag);
            }).observeOn(AndroidSchedulers.mainThread());
        });
    }

    /**
     * index, okCnt and photoIndex are reset to 0 at the start of each uploadVideo call.
     */
    private int index = 0;

    private int okCnt = 0;

    private int photoIndex = 0;

    /**
     * Defers the blocking upload until subscription and runs it on the io scheduler; the stream
     * emits 0 on success or -2 on any failure, because uploadOssInternal catches every Throwable.
     */
    public Observable uploadOSS(PhotoAddToAlbumRequest photoAddToAlbumRequest, int tagType, boolean isVideo, byte[] thumbData, int totalCount, int videoId) {
        return Observable.fromCallable(() -> uploadOssInternal(photoAddToAlbumRequest, thumbData, tagType)).subscribeOn(Schedulers.io());
    }

    public static ObservableSource uploadBatch(CloudPhotoModel cloudPhotoModel,List photoAddToAlbumRequests, String parentItemId, int parentClockId, AtomicInteger okCount, int totalCount, int startDisplayTime, Integer sts) throws Exception {
        return cloudPhotoModel.uploadBatchInternal(photoAddToAlbumRequests,parentItemId,parentClockId,okCount,totalCount,startDisplayTime,sts);
    }

    /**
     * flatMap runs at most 8 conversions at a time and emits them in the order they finish, not in
     * input order. concatMapEager also runs up to 8 uploads at a time, with a prefetch of 128, but
     * emits the results in that arrival order. Conversion errors become requests with a null
     * filePath and upload errors become -2, so the list normally holds one code per request. An
     * empty input emits an empty list and posts no progress.
     */
    private ObservableSource uploadBatchInternal(List photoAddToAlbumRequests, String parentItemId, int parentClockId, AtomicInteger okCount, int totalCount, int startDisplayTime, Integer sts) throws Exception {
        return Observable.fromIterable(photoAddToAlbumRequests)
                .flatMap(req -> convertAndUpload(this, parentItemId, parentClockId, (PhotoAddToAlbumRequest) req), 8)
                .concatMapEager(result -> uploadItem(this,okCount, totalCount, startDisplayTime, (PhotoAddToAlbumRequest) result), 8, 128)
                .toList()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static ObservableSource convertAndUpload(CloudPhotoModel cloudPhotoModel,String parentItemId, int parentClockId, PhotoAddToAlbumRequest req) throws Exception {
        return cloudPhotoModel.convertThenUpload(parentItemId, parentClockId,req);
    }

    public static ObservableSource uploadItem(CloudPhotoModel cloudPhotoModel,AtomicInteger okCount, int totalCount, int startDisplayTime, PhotoAddToAlbumRequest result) throws Exception {
        return cloudPhotoModel.uploadIfReady(okCount, totalCount, startDisplayTime, result);
    }

    public static Integer onUploadFailed(CloudPhotoModel cloudPhotoModel, PhotoAddToAlbumRequest req, AtomicInteger okCount, int totalCount, Throwable e) throws Exception {
        return cloudPhotoModel.onUploadFailedInternal(req, okCount, totalCount, e);
    }

    /**
     * Counts the item as finished and posts the percentage using integer division, so with 3 items
     * the events are 33, 66 and 100. Any non-zero upload result maps to -2.
     */
    public static Integer onUploadSuccess( AtomicInteger okCount, int totalCount, Integer r) {
        okCount.incrementAndGet();
        EventBusUtils.post(new ProgressEvent((okCount.get() * 100) / totalCount));
        return r == 0 ? 0 : -2;
    }

    public static PhotoAddToAlbumRequest onConvertError(CloudPhotoModel cloudPhotoModel, PhotoAddToAlbumRequest req, Throwable e) throws Exception {
        return cloudPhotoModel.onConvertFailedInternal(req, e);
    }

    /**
     * Clearing filePath is the signal uploadIfReady checks, so the item is skipped and reported as
     * -1.
     */
    private PhotoAddToAlbumRequest onConvertFailedInternal(PhotoAddToAlbumRequest req, Throwable e) throws Exception {
        LogUtils.logError(TAG, "转换失败：" + req.getItem().path, e);
        req.filePath = null;
        return req;
    }

    /**
     * A failed item still counts toward progress, so the bar reaches 100 even when some uploads
     * fail.
     */
    private Integer onUploadFailedInternal(PhotoAddToAlbumRequest req, AtomicInteger okCount, int totalCount, Throwable e) throws Exception {
        LogUtils.logError(TAG, "上传失败：" + req.filePath, e);
        okCount.incrementAndGet();
        EventBusUtils.post(new ProgressEvent((okCount.get() * 100) / totalCount));
        return -2;
    }

    /**
     * A null filePath means conversion failed: the item is counted toward progress and -1 is
     * emitted without contacting OSS.
     */
    private ObservableSource uploadIfReady(AtomicInteger okCount, int totalCount, int startDisplayTime, PhotoAddToAlbumRequest req) throws Exception {
        if (req.filePath == null) {
            okCount.incrementAndGet();
            EventBusUtils.post(new ProgressEvent((okCount.get() * 100) / totalCount));
            return Observable.just(-1);
        }
        // startDisplayTime goes into uploadOSS's tagType slot and becomes the clock id of the
        // AddPhoto request.
        return uploadOSS(req, startDisplayTime, false, null, totalCount, 0)
                .map(result -> onUploadSuccess( okCount, totalCount, (Integer) result))
                .onErrorReturn(error -> onUploadFailed(this, req, okCount, totalCount, (Throwable) error));
    }

    /**
     * Only the conversion happens here, on the computation scheduler; any exception it throws,
     * including the RuntimeException from saveGif, is turned into the same request with filePath
     * cleared.
     */
    private ObservableSource convertThenUpload(String parentItemId, int parentClockId, PhotoAddToAlbumRequest req) throws Exception {
        return Observable.fromCallable(() -> convertItem(req, parentItemId, parentClockId))
                .subscribeOn(Schedulers.computation())
                .onErrorReturn(e -> onConvertError(this,req, e));
    }

    /**
     * Builds a new OSS client for each call from the current STS credentials with V4 signing, then
     * puts the local file into the bucket under its file name. Next it makes a 300x300 JPEG
     * thumbnail at quality 100 and posts it as a multipart field named smallFileId together with
     * the AddPhoto request. Returns 0 only when the server answers with return code 0.
     */
    private Integer uploadOssInternal(PhotoAddToAlbumRequest photoAddToAlbumRequest, byte[] thumbData, int tagType) throws Exception {
        try {
            LogUtils.logDebug(this.TAG, "Ali uploadPicture");
            String localFile = photoAddToAlbumRequest.filePath;
            String accessKeyId = AliOSSModel.getInstance().accessKeyId;
            String accessKeySecret = AliOSSModel.getInstance().accessKeySecret;
            String securityToken = AliOSSModel.getInstance().securityToken;
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setSignVersion(SignVersion.V4);
            OSSClient ossClient = new OSSClient(GlobalApplication.getInstance(), HttpCommand.OssEndpoint, credentialProvider, conf);
            ossClient.setRegion(HttpCommand.OssRegionId);
            // The object key is the local file name, which carries the user id plus time stamps,
            // so each upload goes to a distinct key.
            String ossName = new File(localFile).getName();
            PutObjectRequest putObjectRequest = new PutObjectRequest(HttpCommand.OssBucketName, ossName, localFile);
            ossClient.putObject(putObjectRequest);
            LogUtils.logDebug(this.TAG, "上传 uploadPicture Ok");
            List<byte[]> datas = new ArrayList<>();
            if (thumbData != null) {
                byte[] picData = createThumbWithGlideCropSync(GlobalApplication.getInstance(), thumbData, 300, 100);
                datas.add(picData);
            } else {
                datas.add(createThumbWithGlideCropSync(GlobalApplication.getInstance(), photoAddToAlbumRequest.filePath, 300, 100));
            }
            List<String> names = new ArrayList<>();
            names.add("smallFileId");
            CloudPhotoAddRequest cloudPhotoAddRequest = new CloudPhotoAddRequest();
            cloudPhotoAddRequest.setClockId(tagType);
            cloudPhotoAddRequest.setParentItemId(photoAddToAlbumRequest.getParentItemId());
            cloudPhotoAddRequest.setParentClockId(photoAddToAlbumRequest.getParentClockId());
            // oSSServer is 1 for overseas use and 0 otherwise, and is sent alongside the object
            // name.
            cloudPhotoAddRequest.setoSSServer(CommonUtil.isOverseas() ? 1 : 0);
            cloudPhotoAddRequest.setoSSName(ossName);
            FileResponse response = BaseParams.uploadFileRxSync("CloudPhoto/AddPhoto", datas, names, cloudPhotoAddRequest, FileResponse.class);
            if (response == null || response.getReturnCode() != 0) {
                return -2;
            }
            return 0;
        } catch (Throwable t) {
            LogUtils.logError(this.TAG, "uploadOSS exception", t);
            return -2;
        }
    }

    /**
     * Writes the picture to a temp file and records its path, taking time and parent ids on the
     * request. GIFs are copied byte for byte, WebPs are turned into a .gif file through
     * WebPToBitmap, and every other type is re-encoded as WebP. A non-null filePath on return is
     * what marks the item ready to upload.
     */
    private PhotoAddToAlbumRequest convertItem(PhotoAddToAlbumRequest req, String parentItemId, int parentClockId) throws Exception {
        ImageItem item = req.getItem();
        // For example, 5,000,000,000 is below 10^10 and becomes 5,000,000,000,000, while
        // 20,000,000,000 is kept unchanged.
        long takingTime = item.addTime;
        // values below 10^10 are in seconds and get converted to milliseconds
        req.setTakingTime(takingTime < 10000000000L ? takingTime * 1000 : takingTime);
        ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
        Uri imageUri = Uri.parse(item.path);
        // The stream is opened for every type but read only in the GIF branch; the finally block
        // closes it in every branch.
        InputStream is = contentResolver.openInputStream(imageUri);
        // The nanoTime suffix keeps names distinct when parallel conversions start in the same
        // millisecond.
        String finalPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" +
                BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis() + "-" + System.nanoTime() + ".webp";
        try {
            if (MimeTypeUtil.isGif(MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), imageUri))) {
                finalPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" +
                        BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis() + "-" + System.nanoTime() + ".gif";
                saveGif(is, finalPath, req);
            } else if (MimeTypeUtil.isWebp(MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), imageUri))) {
                finalPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" +
                        BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis() + "-" + System.nanoTime() + ".gif";
                WebPToBitmap webPToBitmap = new WebPToBitmap();
                webPToBitmap.webpToGif(imageUri, finalPath, req);
            } else {
                singleToWebP(imageUri, finalPath, req);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        req.filePath = finalPath;
        req.setParentItemId(parentItemId);
        req.setParentClockId(parentClockId);
        return req;
    }

    /**
     * Reads the whole stream and decodes only frame 0 to get the width and height, then writes the
     * original bytes unchanged. An IOException is rethrown unchecked, and convertThenUpload then
     * treats it as a conversion failure.
     */
    private void saveGif(InputStream is, String finalPath, PhotoAddToAlbumRequest req) {
        try {
            byte[] data = CommonUtil.readAll(is);
            GifDrawable gifDrawable = new GifDrawable(data);
            Bitmap bitmap = gifDrawable.seekToFrameAndGet(0);
            req.setPhotoWidth(bitmap.getWidth());
            req.setPhotoHeight(bitmap.getHeight());
            gifDrawable.recycle();
            LogUtils.logDebug(this.TAG, "saveGif " + finalPath);
            FileUtils.writeBytesToFile(finalPath, data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void singleToWebP(Uri imageUri, String finalPath, PhotoAddToAlbumRequest req) {
        Bitmap bitmap = BitmapUtil.decodeUri(imageUri, GlobalApplication.getInstance());
        // In keepOriginal mode the full image is kept, and the code records where its centre lands
        // in the crop view. The view size is the crop size divided by scale. For example, with
        // cropStartX 100, a view width of 800 and a bitmap width of 1000, photoX is 100 + 400 -
        // 500 = 0. A negative cropStartY is clamped to 0 on the request first.
        if (DeviceFunction.getInstance().keepOriginal) {
            int toProjectViewWidth = (int) (req.getCropWidth() / req.getScale());
            int toProjectViewHeight = (int) (req.getCropHeight() / req.getScale());
            if (req.getCropStartY() < 0) {
                req.setCropStartY(0);
            }
            int photoX = req.getCropStartX() + (toProjectViewWidth / 2) - (bitmap.getWidth() / 2);
            int photoY = req.getCropStartY() + (toProjectViewHeight / 2) - (bitmap.getHeight() / 2);
            req.setPhotoX(photoX);
            req.setPhotoY(photoY);
            // The image is downscaled to a width of 2160, keeping its aspect ratio, only when both
            // sides exceed 2160; for example, 4320x3240 becomes 2160x1620. photoX and photoY still
            // use the size before scaling.
            if (bitmap.getWidth() > 2160 && bitmap.getHeight() > 2160) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 2160, (bitmap.getHeight() * 2160) / bitmap.getWidth(), true);
            }
        } else {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            int screenWidth = DeviceFunction.getInstance().screenWidth;
            int screenHeight = DeviceFunction.getInstance().screenHeight;
            // With no crop set, an image taller than the screen's aspect ratio is centre-cropped
            // to it. For example, a 1000x2000 bitmap on a 1080x1920 screen gives h = 1777 and y0 =
            // 111, and is then scaled to 1080x1920.
            if (req.getCropWidth() == 0) {
                if (bh / (float) bw > (float) screenHeight / screenWidth) {
                    int h = (int) (((bw * 1.0f) * screenHeight) / screenWidth);
                    int y0 = (bh - h) / 2;
                    bitmap = BitmapUtil.crop(bitmap, 0, y0, bw, h);
                } else {
                    // Otherwise the height that fits the screen width is used: a 2000x1000 bitmap
                    // on a 1080-wide screen gives h2 = 540. That value is capped at the screen
                    // height and rounded down to a multiple of 4, so 541 becomes 540.
                    int h2 = (int) ((double) bh / ((1.0f * bw) / screenWidth));
                    if (h2 > DeviceFunction.getInstance().screenHeight) {
                        h2 = DeviceFunction.getInstance().screenHeight;
                    }
                    screenHeight = h2 % 4 != 0 ? (h2 / 4) * 4 : h2;
                }
            } else {
                // The crop rectangle is in view units, so dividing by scale gives bitmap pixels;
                // for example, 540x960 at scale 0.5 becomes 1080x1920. The height is clamped to
                // the bitmap height before cropping.
                int toProjectViewWidth2 = (int) (req.getCropWidth() / req.getScale());
                int toProjectViewHeight2 = (int) (req.getCropHeight() / req.getScale());
                if (toProjectViewHeight2 > bitmap.getHeight()) {
                    toProjectViewHeight2 = bitmap.getHeight();
                }
                bitmap = BitmapUtil.crop(bitmap, req.getCropStartX(), req.getCropStartY(), toProjectViewWidth2, toProjectViewHeight2);
                // The crop region's height at the screen width is capped at the screen height and
                // rounded down to a multiple of 4, in the same way as the no-crop case.
                int h3 = (int) ((double) toProjectViewHeight2 / ((1.0f * toProjectViewWidth2) / screenWidth));
                if (h3 > DeviceFunction.getInstance().screenHeight) {
                    h3 = DeviceFunction.getInstance().screenHeight;
                }
                screenHeight = h3 % 4 != 0 ? (h3 / 4) * 4 : h3;
            }
            LogUtils.logDebug(this.TAG, "bitmap " + bitmap.getWidth() + " " + bitmap.getHeight() + " dest:" + screenWidth + " " + screenHeight);
            bitmap = BitmapUtil.scale(bitmap, screenWidth, screenHeight);
            // both sides must be multiples of 4
            if (bitmap.getWidth() % 4 != 0 || bitmap.getHeight() % 4 != 0) {
                // screenWidth is not rounded above, so this second scale takes care of it; for
                // example, 1082x540 becomes 1080x540.
                bitmap = BitmapUtil.scale(bitmap, (bitmap.getWidth() / 4) * 4, (bitmap.getHeight() / 4) * 4);
            }
        }
        // The recorded size is the final encoded size, taken after all cropping and scaling.
        req.setPhotoWidth(bitmap.getWidth());
        req.setPhotoHeight(bitmap.getHeight());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (Build.VERSION.SDK_INT >= 30) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);
        }
        byte[] data = baos.toByteArray();
        FileUtils.writeBytesToFile(finalPath, data);
    }

    /**
     * Blocks the calling thread until Glide has decoded the source; here it is called from
     * uploadOssInternal on the io scheduler. A byte[] or a String path is accepted, and any other
     * type or any failure returns null. The result is a targetSize square JPEG at the given
     * quality.
     */
    public static byte[] createThumbWithGlideCropSync(Context context, Object imageSource, int targetSize, int quality) {
        try {
            Bitmap original;
            if (imageSource instanceof byte[]) {
                original = Glide.with(context).asBitmap()
                        .load((byte[]) imageSource)
                        .submit()
                        .get();
            } else if (imageSource instanceof String) {
                original = Glide.with(context).asBitmap()
                        .load((String) imageSource)
                        .submit()
                        .get();
            } else {
                throw new IllegalArgumentException("imageSource 必须是 String 或 byte[]");
            }
            int srcWidth = original.getWidth();
            int srcHeight = original.getHeight();
            // scale so the shorter side fills the target, then center-crop a square
            float scale = Math.max(targetSize * 1.0f / srcWidth, targetSize * 1.0f / srcHeight);
            int scaledW = Math.round((float) srcWidth * scale);
            int scaledH = Math.round((float) srcHeight * scale);
            Bitmap scaled = Bitmap.createScaledBitmap(original, scaledW, scaledH, true);
            int x = (scaledW - targetSize) / 2;
            int y = (scaledH - targetSize) / 2;
            Bitmap cropped = Bitmap.createBitmap(scaled, x, y, targetSize, targetSize);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] cutData = baos.toByteArray();
            // All three bitmaps are recycled only after the JPEG bytes have been copied out of the
            // stream.
            original.recycle();
            scaled.recycle();
            cropped.recycle();
            return cutData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the ids to CloudPhoto/DeletePhoto with tagType as the parent clock id and reports to
     * the view on the main thread. The view gets true only for return code 0; any other code, or a
     * network or parsing error, gives false.
     */
    public void deletePhoto(int clockId, List<Integer> deleteIds, int tagType, String parentItemId, ICloudPhotoListView cloudPhotoListView) {
        CloudPhotoDeleteRequest request = new CloudPhotoDeleteRequest();
        request.setClockId(clockId);
        request.setParentClockId(tagType);
        request.setParentItemId(parentItemId);
        request.setPhotoId(deleteIds);
        BaseParams.postRx("CloudPhoto/DeletePhoto", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) throws Exception {
                if (response.getReturnCode() == 0) {
                    cloudPhotoListView.onDeleteResult(true);
                } else {
                    cloudPhotoListView.onDeleteResult(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                cloudPhotoListView.onDeleteResult(false);
            }
        });
    }
}
