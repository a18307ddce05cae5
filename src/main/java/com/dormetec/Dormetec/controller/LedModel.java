/*
 * Static helpers that drive the shared LedTestController singleton and push LED frames to the
 * device, over Bluetooth SPP writes or, in Wi-Fi architecture mode, over HTTP and MQTT requests.
 * sendMatrix loads a matrix into the controller and then chooses a path. When in Wi-Fi mode,
 * devices exist and the selected one is not connected, it exports the animation as movie bytes,
 * uploads them, registers the file and posts a remote send, then restarts local playback.
 * sendFrameChunk is the per-frame path called from the controller's timer. sendFrameData is the
 * Bluetooth path the controller's sendMovie loop calls for each frame. All playback state lives in
 * the controller, so these calls act on whatever matrix it currently holds.
 */
package com.dormetec.Dormetec.controller;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.ledframe.LedMatrixHolder;
import com.dormetec.Dormetec.http.BaseHttpException;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.draw.RemoteSendRequest;
import com.dormetec.Dormetec.http.request.draw.UploadTempFileRequest;
import com.dormetec.Dormetec.http.request.led.LedSendDataRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LedModel {

    /**
     * Deletes the LedMatrixBean row whose "_id" equals id on a computation thread and emits 1 on
     * the main thread; nothing is deleted until the Observable is subscribed.
     */
    public static Observable<Integer> updateDbRecord(final int id) {
        return Observable.just(1)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer i) throws Exception {
                        //删除这条记录
                        DbUtils.deleteWhere("dibot_db", 20, LedMatrixBean.class, "_id", id);

                        return i;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Milliseconds between frames of the controller's timer; the offline render loops also use it
     * as their frame step.
     */
    public static int getFrameInterval() {
        return LedTestController.getInstance().getTimerPeriod();
    }

    /**
     * Each call advances the controller's save counter to the next frame boundary, so consecutive
     * calls return consecutive frames scaled by scale; n is only logged.
     */
    public static Bitmap renderBitmap(int n, int scale) {
        return LedTestController.getInstance().saveFrameAsBitmap(n, scale);
    }


    /**
     * stop() must come before movieInit() because stop() calls movieExit(), which would otherwise
     * tear down the encoder just initialised. resetSaveIndex makes the next renderBitmap start
     * again at frame zero.
     */
    public static void playMatrixSync(LedMatrixBean x) {
        LedTestController.getInstance().stop();
        LedMovieCodec.movieInit();
        LedTestController.getInstance().updateMatrix(x);
        LedTestController.getInstance().resetSaveIndex();

    }

    /**
     * Only holder.matrix is used; startMatrix records speeds and, if playback is already running,
     * pushes the text to the device immediately.
     */
    public static Observable<Integer> playSharedMatrix(LedMatrixHolder holder) {
        return LedTestController.getInstance().startMatrix(holder.matrix);

    }

    public static Observable<Integer> playMatrix(LedMatrixBean matrixBean) {
        return LedTestController.getInstance().startMatrix(matrixBean);
    }


    @SuppressLint("CheckResult")
    public static Observable<String> uploadMatrixFile(final LedMatrixBean x) {

        // On an IO thread, optionally loads x, renders the movie bytes and uploads them, emitting
        // the file id. A null upload response is turned into BaseHttpException(1) so it reaches
        // the subscriber's error callback. There is no switch back to the main thread, so
        // subscriber callbacks also run on the IO thread.
        return Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, byte[]>() {
                    @Override
                    public byte[] apply(Integer i) throws Exception {
                        LedTestController ledTestController = LedTestController.getInstance();

                        // A null x exports whatever matrix the controller already holds.
                        if (x == null) {
                        } else {
                            ledTestController.startMatrix(x).subscribe();
                        }

                        // buildMovieBytes calls stop(), so playback is halted from here on;
                        // callers have to call start() again.
                        return ledTestController.buildMovieBytes();
                    }
                })
                .map(new Function<byte[], String>() {
                    @Override
                    public String apply(byte[] bytes) throws Exception {
                        FileResponse fileResponse = BaseParams.uploadFile(bytes);
                        if (fileResponse == null) {
                            throw new BaseHttpException(1);
                        }

                        return fileResponse.getFileId();
                    }
                });

    }


    @SuppressLint("CheckResult")
    public static Observable<Integer> sendMatrixDelayed(final LedMatrixBean matrixBean) {
        // Runs sendMatrix with right=false on an IO thread, so its blocking parts (start() sleeps
        // 20 ms and writes to SPP) stay off the main thread; emits 1 on the main thread.
        return Observable.just(1)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        sendMatrix(matrixBean, false);

                        return integer;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Example: Wi-Fi mode with a device list whose selected device is offline takes the upload
     * branch. Wi-Fi mode with the selected device connected, or no devices at all, or Bluetooth
     * mode, only restarts playback.
     */
    @SuppressLint("CheckResult")
    public static void sendMatrix(final LedMatrixBean x, boolean right) {

        final LedTestController ledTestController = LedTestController.getInstance();
        if (x == null) {
        } else {
            ledTestController.startMatrix(x).subscribe();
        }

        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            if (DeviceManager.getInstance().hasDevices() && !DeviceManager.getInstance().isSelectedDeviceConnected()) {
                uploadMatrixFile(x)
                        .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String fileId) throws Exception {
                                   // Playback is restarted first because the export in
                                   // uploadMatrixFile stopped it.
                                   ledTestController.start();
                                   shareUploadedFile(fileId);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                                   // A failed upload still restarts local playback; the error is
                                   // only printed.
                                   ledTestController.start();
                               }
                           }
                        );
            } else {
                ledTestController.start();
            }

        } else {
            ledTestController.start();
        }


    }

    /**
     * Blocking calls. The file id is registered through Upload/TempFile. Draw/RemoteSend with file
     * type 1 is posted only when the parsed return code equals HTTP_SUCCESS. Any throwable,
     * including a parse failure, is printed and swallowed, so the caller never learns of a
     * failure.
     */
    private static void shareUploadedFile(String fileId) {
        UploadTempFileRequest uploadTempFileRequest = new UploadTempFileRequest();
        uploadTempFileRequest.setFileId(fileId);
        try {
            String sync = BaseParams.postSync("Upload/TempFile", uploadTempFileRequest);
            if (!TextUtils.isEmpty(sync)) {
                BaseResponseJson baseResponseJson = BaseJson.parseObject(sync, BaseResponseJson.class);
                if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {

                    RemoteSendRequest remoteSendRequest = new RemoteSendRequest();
                    remoteSendRequest.setFileId(fileId);
                    remoteSendRequest.setFileType(1);
                    remoteSendRequest.setCommand("Draw/RemoteSend");

                    BaseParams.postSync("Draw/RemoteSend", remoteSendRequest);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 发送蓝牙的帧数据
     */
    public static void sendFrameData(int[] displayData) {

        // Pixels are converted to RGB bytes and wrapped in an LED frame command.
        byte[] data = CmdManager.getLedFrameCmd(ColorUtils.pixelsToRgbBytes(displayData));

        if (data == null) {
            LogUtils.logInfo("LedModel", "出现 null data");
            return;
        }


        // Frames whose command exceeds 3072 bytes are dropped, not split.
        if (data.length > 3072) {
            LogUtils.logDebug("LedModel", "-------------------- cmd too long ----------------------");
            return;
        }


        // The 20 ms sleep paces consecutive writes, since sendMovie calls this in a tight loop; an
        // interrupt is printed and ignored.
        SppService.getInstance().writeLedNow(data);

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    /**
     * 发送WIFI或蓝牙的帧数据
     */
    public static void sendFrameChunk(int chunkIndex, int[] data) {

        // Integer division: 256 pixels give 1, 511 give 1, 512 give 2 and 255 give 0. Only the
        // Bluetooth branch uses this value.
        int len = data.length;

        int chunkLength = len / 256;

        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            if (!DeviceManager.getInstance().isSelectedDeviceConnected()) {
                return;
            }

            // Wi-Fi path: RGB bytes are LZO-compressed natively, Base64-encoded and posted as
            // Led/SendData over MQTT; chunkIndex is not sent here.
            byte[] pixels = ColorUtils.pixelsToRgbBytes(data);

            byte[] realPixels = GlobalApplication.getInstance().getNdkMain().lzoCompress(pixels);

            LedSendDataRequest ledSendDataRequest = new LedSendDataRequest();
            String ledData = ResourceUtils.base64Encode(realPixels);

            ledSendDataRequest.setLedData(ledData);

            ledSendDataRequest.setCommand("Led/SendData");
            BaseParams.postMqtt(ledSendDataRequest);
        } else {//蓝牙模式下
            if (!GlobalApplication.getInstance().isBluetoothConnected()) {
                return;
            }

            // Bluetooth accepts only frames of 256 to 511 pixels (chunkLength exactly 1); any
            // other size is silently skipped.
            if (chunkLength != 1) {
                return;
            }

            byte[] pixelsCache = ColorUtils.pixelsToRgbBytes(data);
            // Encoded with the native movie encoder set up by start(); results over 4096 bytes, or
            // null, are not sent.
            byte[] pixels = LedMovieCodec.encodeMovie(pixelsCache);
            if (pixels != null && pixels.length <= 4096) {
                CmdManager.sendLedMovieFrame(chunkIndex, pixels);
            }

        }

    }

    /**
     * Delegates to sendMovie, which streams a fixed number of frames over Bluetooth and emits
     * progress percentages.
     */
    public static Observable<Integer> startPixooPlay() {
        return LedTestController.getInstance().sendMovie();

    }
}
