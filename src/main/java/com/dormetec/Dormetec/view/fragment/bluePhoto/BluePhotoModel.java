/*
 * Encodes photos, animations and video clips into a queue of files and sends them to a device over
 * Bluetooth, one file at a time. Each send entry point resets the shared counters and queue, fills
 * fileList, and calls sendFileInfo for the head of the queue. sendFileInfo sends a header command
 * and splits the file into cached packets. The packets go out through sendAllAnimation or
 * resendCachedFile, and sendNextFile drops the finished head and starts the next file. Progress
 * and completion are posted as BlueSendPhotoProgressEvent on the event bus. One shared instance
 * holds all this state, so starting a new send discards the previous queue.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoSetAlbumCoverRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import io.reactivex.schedulers.Schedulers;

public class BluePhotoModel {

    /**
     * Replaced by sendVideo before each video decode; the photo path reuses the current instance.
     */
    private BluePhotoVideoCrop videoCrop = new BluePhotoVideoCrop();
    private static BluePhotoModel instance;
    private Disposable sendDisposable = null;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized BluePhotoModel getInstance() {
        if (instance == null) {
            instance = new BluePhotoModel();
        }
        return instance;
    }

    private String logTag = this.getClass().getSimpleName();
    private int clockId = 0;
    //文件缓存列表
    private List curCacheList = new ArrayList();

    /**
     * Index of the next preview file (types 1 and 3), written into each header before it is
     * incremented.
     */
    private int sentPreviewCount = 0;
    /**
     * Photos in the current batch. sendPhotos builds the whole queue before the first header, so
     * every header of a batch carries the final count.
     */
    private int photoCount = 0;
    /**
     * Headers sent so far, including the file now transferring; together with totalFileCount it
     * feeds the progress formula in sendAllAnimation.
     */
    private int sentFileCount = 0;
    private int totalFileCount = 0;

    /**
     * progress is a percentage. finished marks the end of a batch, including a batch where nothing
     * could be encoded, which reports progress 0.
     */
    public static class BlueSendPhotoProgressEvent {

        public BlueSendPhotoProgressEvent(int progress, boolean finished) {
            this.progress = progress;
            this.finished = finished;
        }

        public int progress;
        public boolean finished;
    }

    /**
     * Files still to send; the head is the file whose packets sit in curCacheList.
     */
    private List<FileInfo> fileList = new ArrayList<>();


    /**
     * By how the send methods fill it, type is 0 for a full image or PNG, 1 for an image thumbnail
     * as RGB pixel bytes, 2 for video data and 3 for a video thumbnail.
     */
    private class FileInfo {
        byte[] data;
        int type;
    }


    /**
     * Splits the file into chunks of size 256 with a 0x01 header and caches them in curCacheList
     * without sending them. It then sends one SPP_LOCAL_PICTURE command describing the file: a
     * 1-byte 0, the 4-byte data length, the 4-byte clock id, the 1-byte type, the photo count and
     * the preview index.
     */
    public void sendFileInfo(FileInfo fileInfo) {
        LogUtils.logDebug(logTag, "getPhotoCmdAndStart " + "fileIndex ");
        byte[] tempData = new byte[0];
        PixelEncoder packetSplitter = new PixelEncoder();
        packetSplitter.setHeader(new byte[]{0x01});
        packetSplitter.setSplitPackets(true);
        packetSplitter.chunkSize = 256;
        curCacheList = packetSplitter.buildDevicePackets(fileInfo.data, SppProc.CMD_TYPE.SPP_LOCAL_PICTURE);

        tempData = CommonUtil.appendInt(tempData, 0, 1, false);
        tempData = CommonUtil.appendInt(tempData, fileInfo.data.length, 4, false);
        tempData = CommonUtil.appendInt(tempData, clockId, 4, false);
        tempData = CommonUtil.appendInt(tempData, fileInfo.type, 1, false);
        tempData = CommonUtil.appendInt(tempData, photoCount, 1, false);
        tempData = CommonUtil.appendInt(tempData, sentPreviewCount, 1, false);

        byte[] data = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_LOCAL_PICTURE, tempData);
        BluetoothManager3.getInstance().sendCommand(data);
        // Counters move only after the header is built, so the first preview is announced with
        // index 0 and sentFileCount already counts the file in flight.
        if (fileInfo.type == 1 || fileInfo.type == 3) {
            sentPreviewCount++;
        }
        sentFileCount++;
    }

    /**
     * Sends one cached packet of the current file again; an index past the end is ignored.
     */
    public void resendCachedFile(int index) {
        if (curCacheList != null && index < curCacheList.size()) {
            BluetoothManager3.getInstance().sendCommand((byte[]) curCacheList.get(index));
        }
    }

    /**
     * Queues one bitmap as a full image plus a thumbnail scaled to the device thumbnail size, then
     * sends the first header right away on the calling thread.
     */
    public void sendBitmap(Bitmap bitmap, int clockId) {
        curCacheList.clear();
        fileList.clear();
        this.clockId = clockId;
        sentPreviewCount = 0;
        photoCount = 0;
        sentFileCount = 0;
        totalFileCount = 0;
        FileInfo fileInfo = new FileInfo();
        fileInfo.data = BitmapUtil.toBytes(bitmap);
        fileInfo.type = 0;
        fileList.add(fileInfo);

        bitmap = BitmapUtil.scale(bitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
        fileInfo = new FileInfo();
        fileInfo.data = ColorUtils.pixelsToRgbBytes(BitmapUtil.toPixels(bitmap));
        fileInfo.type = 1;
        fileList.add(fileInfo);
        photoCount += 1;
        totalFileCount += 2;
        sendFileInfo(fileList.get(0));
    }

    /**
     * Synchronized with sendAllAnimation. Removes the head, which is the file just sent, and
     * starts the next one; once the queue is empty it posts a finished event at 100. Called on an
     * already empty queue, it posts the same event.
     */
    public synchronized void sendNextFile() {
        if (!fileList.isEmpty()) {
            fileList.remove(0);
            LogUtils.logDebug(logTag, "fileList size " + fileList.size());
            if (!fileList.isEmpty()) {
                sendFileInfo(fileList.get(0));
            } else {
                LogUtils.logDebug(logTag, "BlueSendPictureProgressEvent 100 finish");
                EventBusUtils.post(new BlueSendPhotoProgressEvent(100, true));
            }
        } else {
            EventBusUtils.post(new BlueSendPhotoProgressEvent(100, true));
        }
    }


    /**
     * Resets state on the caller's thread, then encodes every photo on an io thread before sending
     * the first header. Photos whose conversion returns null add nothing to the queue. Example:
     * three JPEGs give photoCount 3 and totalFileCount 6.
     */
    public void sendPhotos(List photos, int clockId) {
        curCacheList.clear();
        fileList.clear();
        this.clockId = clockId;
        sentPreviewCount = 0;
        photoCount = 0;
        sentFileCount = 0;
        totalFileCount = 0;

        Observable.just(0).observeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                for (PhotoAddToAlbumRequest r : (List<PhotoAddToAlbumRequest>) photos) {
                    Uri uri = Uri.parse(r.getItem().path);
                    // A GIF becomes a video plus its thumbnail and is kept only when both exist.
                    if (MimeTypeUtil.isGif(uri)) {
                        BluePhotoVideoCrop.VideoInfo videoInfo = videoCrop.gifToVideo(r);
                        if (videoInfo != null && videoInfo.videoData != null && videoInfo.thumbnail != null) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.data = videoInfo.videoData;
                            fileInfo.type = 2;
                            fileList.add(fileInfo);

                            fileInfo = new FileInfo();
                            fileInfo.data = videoInfo.thumbnail;
                            fileInfo.type = 3;
                            fileList.add(fileInfo);
                            photoCount += 1;
                            totalFileCount += 2;
                        }
                    } else if (MimeTypeUtil.isWebp(uri)) {
                        // WebP becomes a video or, failing that, an image, plus a thumbnail when
                        // one exists.
                        BluePhotoVideoCrop.VideoInfo videoInfo = videoCrop.webpToVideoOrPhoto(r);
                        if (videoInfo != null) {
                            FileInfo fileInfo = new FileInfo();
                            if (videoInfo.videoData != null) {
                                fileInfo.data = videoInfo.videoData;
                                fileInfo.type = 2;
                                fileList.add(fileInfo);
                            } else if (videoInfo.pngData != null) {
                                fileInfo.data = videoInfo.pngData;
                                fileInfo.type = 0;
                                fileList.add(fileInfo);
                            }
                            if (videoInfo.thumbnail != null) {
                                fileInfo = new FileInfo();
                                fileInfo.data = videoInfo.thumbnail;
                                fileInfo.type = 3;
                                fileList.add(fileInfo);
                            }
                            photoCount += 1;
                            // Recounted from the queue because a WebP adds one or two files; the
                            // queue holds only this batch, so its size equals the running total.
                            totalFileCount = fileList.size();
                        }
                    } else {
                        // Any other format becomes a full image plus an RGB thumbnail, like
                        // sendBitmap.
                        Bitmap bitmap = videoCrop.photoToPng(r);
                        if (bitmap != null) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.data = BitmapUtil.toBytes(bitmap);
                            fileInfo.type = 0;
                            fileList.add(fileInfo);

                            bitmap = BitmapUtil.scale(bitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
                            fileInfo = new FileInfo();
                            fileInfo.data = ColorUtils.pixelsToRgbBytes(BitmapUtil.toPixels(bitmap));
                            fileInfo.type = 1;
                            fileList.add(fileInfo);
                            photoCount += 1;
                            totalFileCount += 2;
                        }
                    }
                }
                if (fileList.isEmpty()) {
                    // An empty queue ends the batch at once with progress 0, so a listener waiting
                    // for finished is still released.
                    EventBusUtils.post(new BlueSendPhotoProgressEvent(0, true));
                } else {
                    sendFileInfo(fileList.get(0));
                }
            }
        });
    }

    /**
     * Decodes the clip between start and end with a fresh BluePhotoVideoCrop on the calling
     * thread, queues the video and its thumbnail, and sends the first header. A decode missing
     * either part posts a finished event with progress 0.
     */
    public void sendVideo(PhotoAddToAlbumRequest r, int clockId, int start, int end) {
        curCacheList.clear();
        fileList.clear();
        this.clockId = clockId;
        photoCount = 0;
        totalFileCount = 0;
        sentFileCount = 0;
        sentPreviewCount = 0;
        curCacheList.clear();
        videoCrop = new BluePhotoVideoCrop();
        Uri uri = Uri.parse(r.getItem().path);
        BluePhotoVideoCrop.VideoInfo videoInfo = videoCrop.decodeVideo(uri, r, 25, start, end);
        if (videoInfo != null && videoInfo.videoData != null && videoInfo.thumbnail != null) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.data = videoInfo.videoData;
            fileInfo.type = 2;
            fileList.add(fileInfo);

            fileInfo = new FileInfo();
            fileInfo.data = videoInfo.thumbnail;
            fileInfo.type = 3;
            fileList.add(fileInfo);
            photoCount += 1;
            totalFileCount += 2;
            sendFileInfo(fileList.get(0));
        } else {
            EventBusUtils.post(new BlueSendPhotoProgressEvent(0, true));
        }
    }


    /**
     * Uploads a thumbnail-sized copy of the bitmap to Cloud/UploadTemp under the form name upFile.
     * On success the bytes are cached under the returned file id, and a Photo/SetAlbumCover
     * request carrying that id and the clock id is sent over Bluetooth.
     */
    public void setAlbumCover(int clockId, Bitmap bitmap) {
        bitmap = BitmapUtil.scale(bitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
        List files = new ArrayList();
        files.add(BitmapUtil.toBytes(bitmap));
        List<String> fileNames = new ArrayList<>();
        fileNames.add("upFile");
        BaseParams.uploadFileRx("Cloud/UploadTemp", files, fileNames, new BaseRequestJson(), FileResponse.class).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                FileResponse response = (FileResponse) o;
                BaseParams.saveFileCache(response.FileId, (byte[]) files.get(0));
                PhotoSetAlbumCoverRequest request = new PhotoSetAlbumCoverRequest();
                request.setClockId(clockId);
                request.setCommand("Photo/SetAlbumCover");
                request.setFileId(response.getFileId());
                BluetoothManager3.getInstance().sendRequest(request);
            }
        });
    }

    /**
     * Time of the last progress post, kept across runs to limit posts to about one per 100 ms.
     */
    private long lastProgressTime = 0;

    /**
     * Streams every cached packet of the current file on an io thread after clearing the Bluetooth
     * manager's pending sends. Disposing sendDisposable or setting it to null stops the loop
     * before the next packet. This method holds the model's lock while it assigns sendDisposable,
     * and the worker checks the field under the same lock, so the worker cannot see null before
     * the assignment is done.
     */
    public synchronized void sendAllAnimation() {
        LogUtils.logDebug(logTag, "startSendAllAni");
        sendDisposable =
                Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        BluetoothManager3.getInstance().clearSendList();
                        if (curCacheList != null) {
                            for (int i = 0; i < curCacheList.size(); i++) {
                                synchronized (BluePhotoModel.this) {
                                    if (sendDisposable == null || sendDisposable.isDisposed()) {
                                        return;
                                    }
                                }
                                BluetoothManager3.getInstance().sendCommand((byte[]) curCacheList.get(i));
                                // Posts only when more than 100 ms have passed or on the last
                                // packet, so the final percentage of each file is always reported.
                                if (System.currentTimeMillis() - lastProgressTime > 100 || i == curCacheList.size() - 1) {
                                    LogUtils.logDebug(logTag, "i " + i
                                            + " curCacheList.size() " + curCacheList.size() + " realFileIndex "
                                            + sentFileCount + " realTotalFileSize " + totalFileCount);
                                    double progress = (i + 1) * 1.0 / curCacheList.size();
                                    // sentFileCount already includes the current file. Example: 4
                                    // files, sentFileCount 1, 50 of 100 packets sent gives (0/4 +
                                    // 0.5/4) × 100 = 12.
                                    progress = ((sentFileCount - 1) * 1.0 / totalFileCount + progress / totalFileCount) * 100;
                                    EventBusUtils.post(new BlueSendPhotoProgressEvent((int) progress, false));
                                    lastProgressTime = System.currentTimeMillis();
                                }
                            }
                        }
                        // Cleared only after the last packet; a run that returned early on
                        // disposal leaves the field as it was.
                        sendDisposable = null;
                    }
                });
    }
}
