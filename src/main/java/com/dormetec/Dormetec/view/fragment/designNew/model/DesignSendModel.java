/*
 * Sends pixel pictures, animations, EQ animations, text settings and drawing-pad strokes to a
 * display device over Bluetooth or Wi-Fi, choosing the path from the DeviceFunction architecture
 * modes. playToDevice is the main entry. On Bluetooth it resets the send queue, reshapes the bean
 * and picks a per-type builder that queues command packets on BluetoothManager3. On Wi-Fi it
 * resizes the bean, then sends by local HTTP upload, by MQTT packets on the same network, or by a
 * cloud upload or remote request. Static state is shared between calls: the last new-mode
 * Bluetooth animation packets (replayed by resendBlueData and startSendAllAni), the subscription
 * of the running Wi-Fi send (a new send disposes it), and the fingerprint and time of the last
 * Lcd5 Wi-Fi send, used to skip resending identical content. Several Observables emit a packet
 * count times 40 as milliseconds, which playToDeviceShowLoading uses to size a loading dialog.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.controller.LedTestController;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.Md5Util;

import com.dormetec.Dormetec.event.FragmentChangedEvent;

import com.dormetec.Dormetec.event.LoadEvent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.PixelFileManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.update.HotUpdateHandle;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.mqtt.MqttRequest;
import com.dormetec.Dormetec.http.request.draw.DrawExitSyncRequest;
import com.dormetec.Dormetec.http.request.draw.DrawLocalEqRequest;
import com.dormetec.Dormetec.http.request.draw.DrawPixelLocalHttpRequest;
import com.dormetec.Dormetec.http.request.draw.DrawSendByLcdIndexRequest;
import com.dormetec.Dormetec.http.request.draw.DrawSetInfoRequest;
import com.dormetec.Dormetec.http.request.draw.DrawSetSpeedModeRequest;
import com.dormetec.Dormetec.http.request.draw.DrawingRequestRemote;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.http.response.draw.DrawCacheResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.codec.PixelDataDecoder;
import com.dormetec.Dormetec.utils.cloudData.CloudDataEncodeModel;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.PixelRepository;
import com.dormetec.Dormetec.utils.image.PixelStorage;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.utils.AccountManager;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class DesignSendModel {
    private static String TAG = "DesignModel";
    private static boolean localHttpOK;
    private static int testCnt;
    /**
     * Packet size passed to CloudDataEncodeModel.splitPacketsForSend when the device is the
     * 16-pixel model.
     */
    public static int onePacketSize16 = 2048;
    /**
     * Packet size for every other pixel model: 1024 * 100 = 102400, used by both sendByMqtt and
     * sendEqMqtt.
     */
    public static int onePacketSize64 = 1024 * 100;
    /**
     * Monitor held by sendByMqtt around pixelToWifiLocalBytes, so only one MQTT send encodes at a
     * time.
     */
    private static Object Lock = new Object();
    /**
     * Subscription of the Wi-Fi send in progress. playToDevice sets it on subscribe,
     * cancelPreviousWifiSend disposes it, and the doFinally in playToDevice clears it only while
     * it still belongs to the finishing send.
     */
    private static Disposable wifiSendDisposable;
    /**
     * Time of the last "no network" or "cannot upload" toast in playByWifi, limiting those toasts
     * to one per 60 seconds.
     */
    private static long showHintTime;
    /**
     * Fingerprint of the last Lcd5 Wi-Fi send: an MD5 hex string from sendByMqtt or a file id from
     * sendByRemote. An empty value matches nothing real, so the next send goes out in full.
     */
    private static String wifiSendMd5 = "";
    private static long wifiSendTime;

    /**
     * The field is nulled before disposing, so the disposed send's doFinally sees a different
     * value in wifiSendDisposable and leaves the field alone. Null or already disposed handles are
     * skipped.
     */
    private static void cancelPreviousWifiSend() {
        Disposable temp = wifiSendDisposable;
        wifiSendDisposable = null;
        if (temp == null || temp.isDisposed()) return;
        temp.dispose();
    }

    /**
     * After this, resendBlueData and startSendAllAni have nothing to replay and the Bluetooth
     * queue is empty. It is synchronized on the class, but the other methods that touch
     * pixelCacheList are not.
     */
    public synchronized static void clearAniCache() {
        pixelCacheList.clear();
        BluetoothManager3.getInstance().clearSendList();
    }

    /**
     * Makes the next Lcd5 Wi-Fi send skip the duplicate check in lcdSendSamePixel and transmit in
     * full.
     */
    public static void clearWifiSendMd5() {
        wifiSendMd5 = "";
    }

    /**
     * Asks the device to show its stored content on the LCD at lcdIndex. The result is ignored;
     * lcdSendSamePixel calls this once per selected screen.
     */
    public static void drawSendByLcdIndex(int lcdIndex) {
        DrawSendByLcdIndexRequest request = new DrawSendByLcdIndexRequest();
        request.setLcdIndex(lcdIndex);
        BaseParams.postRx("Draw/SendByLcdIndex", request, BaseResponseJson.class).subscribe();
    }

    /**
     * Builds a fill-color command and passes it to sendNow instead of adding it to the send list
     * used by the animation paths.
     */
    public static void fillColorForBlue(int color) {
        byte[] data = CmdManager.getFillColorCmd(color);
        BluetoothManager3.getInstance().sendNow(data, false);
    }

    /**
     * Returns true when the content was already sent and only a redisplay was requested. Example:
     * with LCD flags {1,0,1,0,0} and a matching fingerprint, drawSendByLcdIndex runs for indexes 0
     * and 2 and the caller skips the upload. The md5 argument must be non-null because equals is
     * called on it.
     */
    private static boolean lcdSendSamePixel(PixelBean exchangeBean, String md5) {
        // Only the Lcd5 Wi-Fi architecture deduplicates. On any other architecture this returns
        // false without reading or changing the stored fingerprint or time.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
            // Same content as the last send: only ask each selected LCD to show it again

            if (System.currentTimeMillis() - wifiSendTime > 20000) {
                // More than 20000 ms since the previous call forgets the fingerprint, so identical
                // content is then sent in full again.
                LogUtils.logDebug(TAG, "时间过长，清零");
                wifiSendMd5 = "";
            }
            // The time is refreshed on every call, matching or not. The 20-second window therefore
            // counts from the previous attempt, and a run of identical sends each under 20 s apart
            // keeps matching.
            wifiSendTime = System.currentTimeMillis();
            if (md5.equals(wifiSendMd5)) {
                int[] temp = exchangeBean.getLcdControlArray();
                // A bean without its own LCD selection falls back to the array saved in
                // preferences. Only entries equal to 1 count as selected.
                if (temp == null || temp.length == 0) {
                    temp = PreferenceUtil.getLcdArray();
                }
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] == 1) {
                        drawSendByLcdIndex(i);
                    }
                }
                return true;
            }
            wifiSendMd5 = md5;
        }

        return false;
    }

    /**
     * 客户端要求重发
     */
    public static void needWifiEqCache(String response) {
        // The device asks for one EQ packet again. The packet is looked up under the LCD index
        // from the response, before the single-LCD override below changes the publish target to 5.
        // Packets come from the array stored by setResendEqArray in sendEqMqtt. A null result
        // sends nothing.
        DrawCacheResponse drawCacheResponse = JSON.parseObject(response, DrawCacheResponse.class);
        final byte[] temp = MqttRequest.getInstance().getResendEqData(drawCacheResponse.getLcdIndex(), drawCacheResponse.getPacketId());
        if (!DeviceFunction.getInstance().isMultiLcd) {
            drawCacheResponse.setLcdIndex(5);
        }
        if (temp != null) {
            MqttRequest.getInstance().publishMsg(temp, drawCacheResponse.getLcdIndex(), false);
        }
    }

    /**
     * 客户端要求重发
     */
    public static void needWifiNormalCache(String response) {
        // Unlike the EQ variant, the single-LCD override to 5 happens before the lookup, so on
        // such devices the cached packet is read under index 5. The packets were stored by
        // setResendNormalArray in sendByMqtt.
        DrawCacheResponse drawCacheResponse = JSON.parseObject(response, DrawCacheResponse.class);
        if (!DeviceFunction.getInstance().isMultiLcd) {
            drawCacheResponse.setLcdIndex(5);
        }
        LogUtils.logDebug(TAG, "needWifiNormalCache " + drawCacheResponse.getPacketId() + " " + drawCacheResponse.getLcdIndex());
        final byte[] temp = MqttRequest.getInstance().getResendNormalData(drawCacheResponse.getLcdIndex(), drawCacheResponse.getPacketId());
        if (temp != null) {
            MqttRequest.getInstance().publishMsg(temp, drawCacheResponse.getLcdIndex(), false);
        }
    }

    /**
     * Builds the animation packets on an io thread and emits the packet count times 40 as
     * milliseconds, for example 25 packets give 1000.
     */
    private static Observable playAniMulti(final PixelBean pixelBean) {
        return Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                int ret;
                // The comparison uses enum ordinals, so it relies on the declaration order of
                // DevicePixelModelEnum. Models at or after DevicePixel32 get the whole animation
                // as one device. Smaller models split it across the multi-screen chain.
                if (DeviceFunction.DevicePixelModelEnum.getMode().ordinal() >= DeviceFunction.DevicePixelModelEnum.DevicePixel32.ordinal()) {
                    ret = sendToOneDevice(pixelBean);
                } else {
                    ret = sendToRealMultiScreen(pixelBean);
                }
                return ret * 40;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs its setup eagerly when called, not when the Observable is subscribed. It clears the
     * queue, stops any hot update and prepares CmdManager, so anything queued earlier is dropped.
     */
    private static Observable playByBlue(PixelBean bean1) {

        BluetoothManager3.getInstance().clearSendList();
        HotUpdateHandle.getInstance().stopAndReset();
        CmdManager.prepareSend();
        // The bean is replaced by its planet transform fitted to size, and every branch below sees
        // the transformed copy.
        bean1 = bean1.planetPixelTransform().smartToFitSize(false, false);
        Observable observable = null;
        // The first match wins. On high-pixel devices every non-scroll bean, pictures included,
        // goes through the multi-animation path before any type check runs.
        if (DeviceFunction.getInstance().supportHighPixel && !bean1.isScrollType()) {
            observable = playAniMulti(bean1);
        } else if (bean1.isPicType()) {
            observable = playPic(bean1);
        } else if (bean1.isMultiPicType()) {
            observable = playMultiPic(bean1);
        } else if (bean1.isMultiAniType()) {
            observable = playAniMulti(bean1);
        } else if (bean1.isAllSandType()) {
            observable = playSand(bean1);
        } else if (bean1.isScrollType()) {
            observable = playToDeviceScroll(bean1);
        } else if (bean1.isPlanetPicType()) {
            observable = playToDevicePlanetPic(bean1);
        } else if (bean1.isLedType()) {
            observable = LedTestController.getInstance().startMatrix(bean1.getLedBean());
        } else {
            // Any type not matched above is sent as a single animation.
            observable = playToDeviceAni(bean1);
        }
        return observable;
    }

    /**
     * Every path ends with 0 on the main thread. Failure codes -1 (upload not allowed) and -2 (no
     * network) come from the io stage and become throttled toasts in the final map.
     */
    private static Observable playByWifi(PixelBean bean1) {
        // Beans that are not the normal device type are not sent at all. A toast is shown on the
        // main thread and 0 is emitted.
        if (!bean1.isNormalDeviceType()) {
            return Observable.just(1).observeOn(AndroidSchedulers.mainThread()).map(new Function<Integer, Integer>() {
                @Override
                public Integer apply(Integer integer) throws Exception {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.lcd_no_support));
                    return 0;
                }
            });
        }
        PixelBean finalBean = bean1;
        return Observable.just(1).observeOn(Schedulers.io()).flatMap(new Function<Integer, ObservableSource<? extends Integer>>() {
            @Override
            public ObservableSource<? extends Integer> apply(Integer integer) throws Exception {
                PixelBean exchangedBean = finalBean;
                // supportRow and getRowCnt are compared in the same unit, and the log multiplies
                // by 16 to report pixels. Example: a bean with 4 rows on a device value of 2 is
                // resized to 2 rows and logged as 32. Scroll beans keep their size.
                int supportRow = DeviceFunction.DevicePixelModelEnum.getValue();
                if (!finalBean.isScrollType() && finalBean.getRowCnt() > supportRow) {
                    LogUtils.logDebug(TAG, "发送图片转换为" + (16 * supportRow));
                    exchangedBean = PixelRepository.getInstance().resizeRows(finalBean, supportRow, false);
                }
                // Route order matters: the network check first, then local HTTP mode, then MQTT on
                // the same Wi-Fi, and only then cloud upload or a remote request.
                if (!AccountManager.getInstance().isNetworkConnected()) {
                    return Observable.just(-2);
                }
                if (AccountManager.getInstance().isLocalHttpMode()) {
                    return sendByLocalHttp(exchangedBean);
                } else if (AccountManager.getInstance().isSameWifi()) {
                    return sendByMqtt(exchangedBean);
                }

                // When the device supports music and uploads are allowed, music data that has no
                // cloud or local-net id forces an upload first, even if the image already has a
                // file id.
                if (DeviceFunction.getInstance().supportMusic && AccountManager.getInstance().canUpload()) {
                    if (exchangedBean.getMusicData() != null && exchangedBean.getMusicData().length > 0 && TextUtils.isEmpty(exchangedBean.getMusicFileId()) && TextUtils.isEmpty(exchangedBean.getLocalNetMusicFileId())) {
                        return uploadAndSendLocal(exchangedBean);
                    }
                }
                // With neither a cloud file id nor a local-net id the bean must be uploaded, so it
                // fails with -1 when uploading is not allowed.
                if (TextUtils.isEmpty(exchangedBean.getFileID()) && TextUtils.isEmpty(exchangedBean.getLocalNetFileId())) {
                    if (!AccountManager.getInstance().canUpload()) {
                        return Observable.just(-1);
                    }
                    return uploadAndSendLocal(exchangedBean);
                } else {
                    return sendByRemote(exchangedBean);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // Both failure codes are turned into 0. Example: failures at 0 s and 30 s show one
                // toast, and a failure at 61 s shows another.
                if ((integer == -1 || integer == -2)) {
                    if (System.currentTimeMillis() - showHintTime > 60000) {
                        showHintTime = System.currentTimeMillis();
                        if (integer == -1) {
                            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.network_01));
                        } else {
                            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.internet_declare));
                        }
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Emits 0, so playToDeviceShowLoading never shows a dialog for multi-picture sends.
     */
    public static Observable playMultiPic(PixelBean bean1) {
        return Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16) {
                    // Each sub-image of the multi-picture is converted to RGB bytes in list order.
                    List<byte[]> list = bean1.getDbListDataSMultiSingle().stream().map(ColorUtils::pixelsToRgbBytes).collect(java.util.stream.Collectors.toList());
                    // With multi-screen enabled, sub-image i goes to channel i. Otherwise only the
                    // first sub-image is sent, as one picture command.
                    if (MultiModel.isMultiEnabled()) {
                        for (int i = 0; i < list.size(); i++) {
                            MultiModel.sendDataToChannel(i, list.get(i));
                        }
                    } else {
                        PixelBean pixelBean = PixelBean.initWithMultiPixelData(list.get(0), 1, 1, 0, false);
                        BluetoothManager3.getInstance().addToSendList(CmdManager.getPicCmd(pixelBean));
                    }
                } else {
                    // On models other than 16-pixel the bean is sent as an animation through an
                    // inner subscription whose result is discarded.
                    playToDeviceAni(bean1).subscribe();
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queues a single picture command on an io thread and emits 0, so no loading dialog follows.
     */
    public static Observable playPic(final PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                BluetoothManager3.getInstance().addToSendList(CmdManager.getPicCmd(pixelBean));
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates sand-type beans to the SandModel singleton, which builds the Observable.
     */
    private static Observable playSand(PixelBean bean1) {
        return SandModel.getInstance().sendSandData(bean1);
    }

    /**
     * A null bean emits 0 without posting events. The events are posted synchronously when this is
     * called, before any subscription.
     */
    @SuppressLint("CheckResult")
    public static Observable playToDevice(PixelBean pixelBean) {
        if (pixelBean == null) return Observable.just(0);
        LogUtils.logDebug(TAG, "playToDevice ");
        // LED beans skip the LoadEvent; every bean still triggers FragmentChangedEvent.
        if (!pixelBean.isLedType()) {
            EventBus.getDefault().post(new LoadEvent());
        }
        EventBus.getDefault().post(new FragmentChangedEvent());
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            // A one-element array lets the anonymous callbacks share this send's disposable, since
            // a plain local could not be reassigned inside them.
            Disposable holder[] = new Disposable[1];
            return playByWifi(pixelBean).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // Cancelling first and then storing the new handle keeps at most one Wi-Fi
                    // send running; the newest subscription always wins.
                    cancelPreviousWifiSend();
                    holder[0] = disposable;
                    wifiSendDisposable = disposable;
                }
            }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    // Only the send that still owns the field clears it, so an older send
                    // finishing late cannot erase the handle of a newer one.
                    if (wifiSendDisposable == holder[0]) {
                        wifiSendDisposable = null;
                    }
                }
            });
        } else {
            // The Bluetooth path has no cancellation wrapper; playByBlue clears the queue itself.
            return playByBlue(pixelBean);
        }
    }

    /**
     * Emits the packet count times 40 as milliseconds for the loading dialog.
     */
    private static Observable playToDeviceAni(PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int ret = 0;
                // Beans 11 pixels high send one frame command per frame instead of a packed
                // animation list.
                if (pixelBean.getHeight() == 11) {
                    int length = pixelBean.getListDatas().size();
                    Iterator iterator = pixelBean.getListDatas().iterator();
                    int tempTime = -1;
                    while (iterator.hasNext()) {
                        byte[] frameByteArray = (byte[]) iterator.next();
                        // tempTime starts at -1 and is incremented before use, so frames are
                        // numbered from 1. Example: three frames are sent as 1, 2 and 3, and 120
                        // is emitted.
                        tempTime = tempTime + 1;
                        BluetoothManager3.getInstance().addToSendList(CmdManager.getAniFrameCmd(frameByteArray, tempTime + 1, pixelBean.getSpeed()));
                    }
                    ret = length;
                } else {
                    ret = sendToOneDevice(pixelBean);
                }
                // For height 11, ret is the frame count. Otherwise it is the packet count from
                // sendToOneDevice.
                emitter.onNext(ret * 40);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends planet-picture data directly through CmdManager with the bean's scroll mode, on an io
     * thread, and emits 0.
     */
    private static Observable playToDevicePlanetPic(final PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                CmdManager.sendPlanetPic(pixelBean.getData(), pixelBean.getScrollMode());
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the scroll packet count times 40 as milliseconds.
     */
    private static Observable playToDeviceScroll(final PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The scroll mode and speed are set before the scroll packets are queued.
                CmdManager.setScrollModeSpeed(pixelBean.getScrollMode(), pixelBean.getSpeed());
                final List<byte[]> listData = CmdManager.getScrollCmdList(pixelBean);
                for (int i = 0; i < listData.size(); i++) {
                    BluetoothManager3.getInstance().addToSendList(listData.get(i));
                }
                int ret = listData.size() * 40;
                emitter.onNext(ret);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A dialog is shown only when all of these hold: the emitted time is above showLoading,
     * showLoading is nonzero, the architecture is Bluetooth, and the device needs a loading hint.
     * Example: showLoading 200 and an emitted 1000 show the dialog for 1000 ms, while an emitted
     * 120 shows nothing. Errors are only logged.
     */
    @SuppressLint("CheckResult")
    public static void playToDeviceShowLoading(PixelBean pixelBean, int showLoading, Context context) {
        playToDevice(pixelBean).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The emitted value is a duration in milliseconds, so showLoading acts as the
                // minimum duration worth a dialog.
                if (integer <= showLoading) return;
                if (showLoading == 0) return;
                if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.BlueArchMode)
                    return;
                if (!DeviceFunction.getInstance().needSendLoading()) return;
                final TimeBoxDialog dialog = new TimeBoxDialog(context)
                        .builder(false);
                // The dialog is shown when this inner Observable is subscribed, and delay holds
                // the emission for the estimated send time.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        dialog.setLoading(ResourceUtils.getStringRes(R.string.lcded_01)).setCancelable(false).setCanceledOnTouchOutside(false)
                                .show();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }).delay(integer, TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The dialog is dismissed both when the delay ends and on error, so it
                        // cannot stay up after either outcome.
                        dialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logDebug(TAG, "playToDeviceShowLoading error " + throwable);
            }
        });
    }

    /**
     * Packets of the last animation built in the 2020 send mode. sendToOneDevice replaces the list
     * object itself rather than filling it.
     */
    private static List<byte[]> pixelCacheList = new ArrayList<>();

    /**
     * The device asks for one packet again by index. An index at or past the end is ignored.
     */
    public static void resendBlueData(int frameIndex) {
        // Reading the field once keeps the size check and get on the same list, even if
        // sendToOneDevice replaces it in between.
        List<byte[]> temp = pixelCacheList;
        if (temp != null && frameIndex < temp.size()) {
            BluetoothManager3.getInstance().sendCommand(temp.get(frameIndex));
        }
    }

    /**
     * Bluetooth sends the speed command directly. On Wi-Fi a request is posted only while a Wi-Fi
     * device is connected; otherwise the call does nothing.
     */
    public static void sendAniSpeed(int speed) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            CmdManager.setAniSpeed(speed);
            return;
        }
        // On Lcd5 devices the request carries the saved LCD selection, so the speed applies to
        // those screens.
        if (AccountManager.getInstance().isWifiDeviceConnected()) {
            DrawSetSpeedModeRequest request = new DrawSetSpeedModeRequest();
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                request.setLcdArray((PreferenceUtil.getLcdArray()));
            }
            request.setSpeed(speed);
            BaseParams.postRx("Draw/SetSpeedMode", request, BaseResponseJson.class).subscribe();
        }
    }

    /**
     * Called from the io stage of playByWifi. It picks or builds the encoded image, adds the
     * author head image and sound when present, and uploads them all to the device in one call,
     * always emitting 0. Interrupt checks between the slow steps end the send early with 0.
     */
    @SuppressLint("CheckResult")
    private static Observable sendByLocalHttp(PixelBean bean) {
        List<byte[]> dataList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        byte[] pixelData = null;

        // needReZstd is true only when a stored zstd image is too large. It is then passed to
        // pixelForLocalHttp for the re-encode.
        boolean needReZstd = false;
        // Beans with a nonzero _id come from the local gallery, whose stored bytes can be reused
        // if already in the new format.
        if (bean.get_id() != 0) {
            pixelData = PixelStorage.getInstance().getPixelData(bean.get_id());
            if (PixelDataDecoder.isNewFormat(pixelData)) {
                // The limit is 1024 * 1024 = 1048576 bytes. Example: a 1,500,000-byte zstd image
                // is re-encoded. An 800,000-byte one is reused only on high-pixel devices and
                // re-encoded elsewhere.
                if (PixelDataDecoder.isZstd(pixelData) && pixelData.length > 1024 * 1024) {
                    LogUtils.logDebug(TAG, "虽然是ZSTD，但是太大了，重新编码");
                    needReZstd = true;
                    pixelData = null;
                } else {
                    if (DeviceFunction.getInstance().supportHighPixel) {
                        LogUtils.logDebug(TAG, "本地不用再编码");
                    } else {
                        pixelData = null;
                    }
                }
            } else {
                pixelData = null;
            }
        }
        // Second source: cached bytes for the cloud file id, used only when already in the new
        // format.
        if (pixelData == null && (!TextUtils.isEmpty(bean.getFileID()))) {
            byte[] temp = PixelMemoryCache.getInstance().getCacheData(bean.getFileID());
            if (PixelDataDecoder.isNewFormat(temp)) {
                LogUtils.logDebug(TAG, "不用再编码");
                pixelData = temp;
            }
        }
        // Last resort: encode the bean now. This is the slow step the following interrupt check
        // guards.
        if (pixelData == null) {
            pixelData = bean.pixelForLocalHttp(needReZstd);
            LogUtils.logDebug(TAG, "重新编码");
        }
        // Stops early if the worker thread has been interrupted, for example when a newer send
        // disposes this one. Thread.interrupted() clears the flag so the pooled thread is not left
        // interrupted.
        if (Thread.currentThread().isInterrupted()) {
            Thread.interrupted();
            LogUtils.logDebug(TAG, "被中断");
            return Observable.just(0);
        }
        // Names combine a prefix, the user id and the current milliseconds. The image and head
        // names differ by prefix even when taken in the same millisecond.
        String id = "image-" + BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis();
        String headerId = "head-" + BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis();
        DrawPixelLocalHttpRequest drawPixelLocalHttpRequest = new DrawPixelLocalHttpRequest();
        drawPixelLocalHttpRequest.setCommand("Draw/PixelLocalHttp");
        drawPixelLocalHttpRequest.setFileName(id);
        drawPixelLocalHttpRequest.setImageName(bean.getName());
        drawPixelLocalHttpRequest.setFlag(MqttRequest.getInstance().getPacketFlag());
        drawPixelLocalHttpRequest.setAuthorId(bean.getUserId());
        drawPixelLocalHttpRequest.setNickName(bean.getUserName());
        drawPixelLocalHttpRequest.setHeadFileId(bean.getUserHeaderId());
        drawPixelLocalHttpRequest.setHeadFileName(headerId);
        // On multi-LCD devices the target screens come from the bean or, if it has none, from
        // saved preferences.
        if (DeviceFunction.getInstance().isMultiLcd) {
            int[] temp = bean.getLcdControlArray();
            if (temp == null || temp.length == 0) {
                temp = PreferenceUtil.getLcdArray();
            }
            drawPixelLocalHttpRequest.setLcdIndex(temp);
        }
        byte[] headGifData = null;
        // The author head image is attached only when the device shows author info and a head file
        // id exists. Cached new-format bytes are reused, otherwise the head is encoded here.
        if (DeviceFunction.getInstance().supportAuthorInfo && !TextUtils.isEmpty(drawPixelLocalHttpRequest.getHeadFileId())) {


            final PixelBean pixelBean = PixelBean.initWithFileId(drawPixelLocalHttpRequest.getHeadFileId());
            headGifData = PixelMemoryCache.getInstance().getCacheData(drawPixelLocalHttpRequest.getHeadFileId());

            if (PixelDataDecoder.isNewFormat(headGifData)) {
                LogUtils.logDebug(TAG, "head 不用再编码");
            } else {
                headGifData = pixelBean.pixelForLocalHttp(false);
                LogUtils.logDebug(TAG, "head 重新编码");
                if (Thread.currentThread().isInterrupted()) {
                    Thread.interrupted();
                    LogUtils.logDebug(TAG, "被中断  222");
                    return Observable.just(0);
                }
            }
        }
        // dataList and nameList must stay paired index by index: image first, then the optional
        // head, then the optional sound.
        dataList.add(pixelData);
        nameList.add(id);
        if (headGifData != null) {
            dataList.add(headGifData);
            nameList.add(headerId);
        }
        // && binds tighter than ||, so this reads as (supportMusic and a music file id) or
        // musicData not null. Non-null music data is attached even when the device does not report
        // music support.
        if (DeviceFunction.getInstance().supportMusic && !TextUtils.isEmpty(bean.getMusicFileId()) || (bean.getMusicData() != null)) {
            String muicFileId = "sound-" + BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis();
            // In-memory music bytes win. An empty or missing array falls back to downloading by
            // music file id.
            if (bean.getMusicData() != null && bean.getMusicData().length > 0) {
                dataList.add(bean.getMusicData());
                nameList.add(muicFileId);
                drawPixelLocalHttpRequest.setSoundFileName(muicFileId);
            } else {
                File temp = CloudVoiceModel.getInstance().downloadMusic(bean.getMusicFileId());
                try {
                    // If the file cannot be read, requireNonNull throws NullPointerException,
                    // which is caught so the picture is sent without sound.
                    dataList.add(java.util.Objects.requireNonNull(FileUtils.readBytes(temp)));
                    nameList.add(muicFileId);
                    drawPixelLocalHttpRequest.setSoundFileName(muicFileId);
                } catch (NullPointerException e) {
                }
            }
            if (Thread.currentThread().isInterrupted()) {
                Thread.interrupted();
                return Observable.just(0);
            }
        }
        // A final interrupt check before the upload starts, covering the head and music steps.
        if (Thread.currentThread().isInterrupted()) {
            Thread.interrupted();
            LogUtils.logDebug(TAG, "被中断  333");
            return Observable.just(0);
        }
        // The device response is not inspected; success maps to 0.
        return BaseParams.uploadFileToLocalDevice(dataList, nameList, drawPixelLocalHttpRequest, BaseResponseJson.class).observeOn(Schedulers.io()).map(new Function<BaseResponseJson, Integer>() {
            @Override
            public Integer apply(BaseResponseJson response) throws Exception {
                return 0;
            }
        });
    }

    /**
     * Runs on an io thread. It encodes the bean, drops duplicates through lcdSendSamePixel, splits
     * the bytes into packets and publishes them over MQTT. Every outcome, including an interrupt
     * or null encoding, emits 0.
     */
    @SuppressLint("CheckResult")
    private static Observable sendByMqtt(PixelBean bean1) {
        return Observable.just(1).observeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                LogUtils.logDebug(TAG, "同一个Wifi网络");
                byte[] bytes;
                // Encoding is serialized on Lock, and the interrupt check inside it lets a send
                // cancelled while waiting for the lock skip encoding.
                synchronized (Lock) {
                    if (Thread.currentThread().isInterrupted()) {
                        Thread.interrupted();
                        return 0;
                    }
                    bytes = bean1.pixelToWifiLocalBytes();
                }
                // A null encoding means nothing to send, and 0 is emitted without touching the
                // duplicate state.
                if (bytes == null) {
                    return 0;
                }

                // The MD5 of the encoded bytes is the fingerprint, so two beans that encode to the
                // same bytes count as the same content.
                String temp = Md5Util.md5Hex(bytes);
                if (lcdSendSamePixel(bean1, temp)) {
                    return 0;
                }

                // Despite its name, uiArch holds the packet size: 2048 on the 16-pixel model,
                // 102400 otherwise.
                int uiArch = 1;
                if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16) {
                    uiArch = onePacketSize16;
                } else {
                    uiArch = onePacketSize64;
                }
                // The third argument is 1 here and 3 in sendEqMqtt; the packet list comes back in
                // send order.
                List<byte[]> packetList = CloudDataEncodeModel.splitPacketsForSend(bean1, bytes, 1, uiArch);
                if (Thread.currentThread().isInterrupted()) {
                    Thread.interrupted();
                    return 0;
                }
                // The LCD array stays null outside Lcd5. On Lcd5 it is the bean's selection or the
                // saved one.
                int[] lcdArray = null;
                if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                    lcdArray = bean1.getLcdControlArray();
                    if (lcdArray == null || lcdArray.length == 0) {
                        lcdArray = PreferenceUtil.getLcdArray();
                    }
                }

                // Packets are stored for resend before publishing, so needWifiNormalCache can
                // answer a resend request for any packet of this send.
                MqttRequest.getInstance().setResendNormalArray(packetList, lcdArray);
                MqttRequest.getInstance().publishMsg(packetList, lcdArray);

                return 0;
            }
        });
    }

    /**
     * Asks the device, through the cloud, to fetch and show a file that already has an id. No
     * image data is sent, and the result is always 0.
     */
    private static Observable sendByRemote(final PixelBean bean1) {
        LogUtils.logDebug(TAG, "远程发送");
        String fileId = null;
        LogUtils.logDebug(TAG, "不同一个Wifi网络,可以远程发送");
        // The cloud file id is preferred over the local-net id. playByWifi only calls this when at
        // least one of them is non-empty.
        if (!TextUtils.isEmpty(bean1.getFileID())) {
            fileId = bean1.getFileID();
        } else {
            fileId = bean1.getLocalNetFileId();
        }
        // Here the file id, not an MD5, is the duplicate fingerprint, so resending the same stored
        // file within the window only redisplays it.
        if (lcdSendSamePixel(bean1, fileId)) {
            return Observable.just(0);
        }
        DrawingRequestRemote drawingRequestRemote = new DrawingRequestRemote();
        drawingRequestRemote.setFileId(fileId);
        // Author fields and the sound id are sent only when the device supports author info. The
        // local-net music id is preferred over the cloud music id.
        if (DeviceFunction.getInstance().supportAuthorInfo) {
            drawingRequestRemote.setAuthorId(bean1.getUserId());
            drawingRequestRemote.setImageName(bean1.getName());
            drawingRequestRemote.setAuthorNickName(bean1.getUserName());
            drawingRequestRemote.setAuthorHeadId(bean1.getUserHeaderId());
            if (!TextUtils.isEmpty(bean1.getLocalNetMusicFileId())) {
                drawingRequestRemote.setSoundFileId(bean1.getLocalNetMusicFileId());
            } else {
                drawingRequestRemote.setSoundFileId(bean1.getMusicFileId());
            }
        }

        // Only Lcd5 devices get an LCD array: the bean's own selection or, if missing, the saved
        // one.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
            int[] lcds = bean1.getLcdControlArray();
            if (lcds == null || lcds.length == 0) {
                lcds = PreferenceUtil.getLcdArray();
            }
            drawingRequestRemote.setLcdArray(lcds);
        }
        // The response content is ignored and mapped to 0.
        return BaseParams.postRx("Draw/SendRemote", drawingRequestRemote, BaseResponseJson.class).map(new Function<BaseResponseJson, Integer>() {
            @Override
            public Integer apply(BaseResponseJson response) throws Exception {
                return 0;
            }
        });
    }

    /**
     * Builds the drawing-pad command on an io thread and emits true. sync chooses sendNow over
     * sendCommand.
     */
    public static Observable sendDrawing(final IntConfig drawData, final boolean sync) {
        return Observable.just(drawData).observeOn(Schedulers.io()).map(new Function<IntConfig, Boolean>() {
            @Override
            public Boolean apply(IntConfig drawData) throws Exception {
                byte[] clockData = CmdManager.buildDrawCmd(drawData);
                // sendNow is called with false here; sendMultiReset passes true.
                if (sync) {
                    BluetoothManager3.getInstance().sendNow(clockData, false);
                } else {
                    BluetoothManager3.getInstance().sendCommand(clockData);
                }
                return true;
            }
        });
    }

    /**
     * A null bean or a disconnected Wi-Fi device makes this do nothing. Otherwise every text and
     * effect setting is copied into one Draw/SetInfo request.
     */
    public static void sendDrawingRequestByWifi(PixelTextJson pixelTextJson) {
        if (pixelTextJson == null) return;
        // Unlike sendAniSpeed, there is no Bluetooth branch, so on Bluetooth devices this never
        // sends.
        if (AccountManager.getInstance().isWifiDeviceConnected()) {
            DrawSetInfoRequest request = new DrawSetInfoRequest();
            request.setTextFont(pixelTextJson.getFont());
            request.setTextSpeed(pixelTextJson.getSpeed());
            request.setText(pixelTextJson.getText());
            request.setTextSize(pixelTextJson.getSize());
            request.setTextColor(pixelTextJson.getColor());
            request.setTextEffect(pixelTextJson.getTextEffect());
            request.setPicEffect(pixelTextJson.getPicEffect());
            request.setTextStartX(pixelTextJson.getStartX());
            request.setTextStartY(pixelTextJson.getStartY());
            request.setTextFrameWidth(pixelTextJson.getFrameWidth());
            request.setTextFrameHeight(pixelTextJson.getFrameHeight());
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                request.setLcdArray(PreferenceUtil.getLcdArray());
            }
            BaseParams.postRx("Draw/SetInfo", request, BaseResponseJson.class).subscribe();
        }
    }

    /**
     * Dispatches an EQ animation by transport: the Wi-Fi architecture goes to sendEqWifi, anything
     * else to sendEqBlue.
     */
    @SuppressLint("CheckResult")
    public static Observable sendEqAni(PixelBean pixelBean) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            return sendEqWifi(pixelBean);
        } else {
            return sendEqBlue(pixelBean);
        }
    }

    /**
     * Devices that treat EQ as normal content go through playToDevice, with its events and
     * per-type dispatch.
     */
    public static Observable sendEqBlue(PixelBean bmpBean) {
        if (DeviceFunction.getInstance().sendEqAsNormal()) {
            return playToDevice(bmpBean);
        } else {
            // The queue is cleared before the EQ bean is built, so packets from an earlier send
            // are dropped.
            BluetoothManager3.getInstance().clearSendList();
            final PixelBean bigPixelBean = bmpBean.smartToFitSize(false, true);
            final PixelBean new1010 = PixelRepository.getInstance().toEqBean(bigPixelBean);
            // On BlueHighPixelArch the EQ image is uploaded to the cloud and only its file id goes
            // over Bluetooth. Other architectures send the EQ pixels themselves.
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
                //这里上传，云端返回路径
                final List<byte[]> dataList = new ArrayList<>();
                byte[] pixeList = new1010.pixelToBytes();
                dataList.add(pixeList);
                List<String> pathList = new ArrayList<>();
                pathList.add("upFile");
                // The single upload uses the part name "upFile" and a bare request. The mapped
                // steps run after the server returns a file id.
                return BaseParams.uploadFileRx("Cloud/UploadTemp", dataList, pathList, new BaseRequestJson(), FileResponse.class).map(new Function<FileResponse, Integer>() {
                    @Override
                    public Integer apply(FileResponse response) throws Exception {
                        DrawLocalEqRequest request = new DrawLocalEqRequest();
                        request.setFileId(response.getFileId());
                        // The device receives the file id in a Bluetooth request rather than the
                        // image bytes.
                        BluetoothManager3.getInstance().sendRequest(request);
                        // The uploaded bytes are cached under the returned file id and the id is
                        // registered with PixelFileManager.
                        BaseParams.saveFileCache(response.FileId, dataList.get(0));
                        PixelFileManager.getInstance().addFileId(response.getFileId());
                        return 0;
                    }
                });
            } else {
                // Lower-pixel Bluetooth devices receive the EQ pixels as command packets built by
                // CmdManager.
                return CmdManager.sendEqPixel(new1010);
            }
        }
    }

    /**
     * EQ counterpart of sendByLocalHttp. It always re-encodes, sends "Draw/EqLocalHttp", never
     * attaches sound and has no interrupt checks. The conversion and encoding run when this method
     * is called, not when the result is subscribed.
     */
    @SuppressLint("CheckResult")
    private static Observable sendEqLocalHttp(PixelBean pixelBean) {
        // The EQ conversion comes first, but the author fields below are taken from the
        // unconverted bean.
        PixelBean bean = PixelRepository.getInstance().toEqBean(pixelBean);
        byte[] data = bean.pixelForLocalHttp(false);
        String id = "image-" + BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis();
        String headerId = "head-" + BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis();
        DrawPixelLocalHttpRequest drawPixelLocalHttpRequest = new DrawPixelLocalHttpRequest();
        drawPixelLocalHttpRequest.setCommand("Draw/EqLocalHttp");
        drawPixelLocalHttpRequest.setFileName(id);
        drawPixelLocalHttpRequest.setFlag(MqttRequest.getInstance().getPacketFlag());
        // The flag comes from MqttRequest even though the file goes over local HTTP, as in
        // sendByLocalHttp.
        drawPixelLocalHttpRequest.setImageName(pixelBean.getName());
        drawPixelLocalHttpRequest.setAuthorId(pixelBean.getUserId());
        drawPixelLocalHttpRequest.setNickName(pixelBean.getUserName());
        drawPixelLocalHttpRequest.setHeadFileId(pixelBean.getUserHeaderId());
        drawPixelLocalHttpRequest.setHeadFileName(headerId);
        if (DeviceFunction.getInstance().isMultiLcd) {
            int[] temp = pixelBean.getLcdControlArray();
            if (temp == null || temp.length == 0) {
                temp = PreferenceUtil.getLcdArray();
            }
            drawPixelLocalHttpRequest.setLcdIndex(temp);
        }
        byte[] headGifData = null;
        // The head image is handled as in sendByLocalHttp: reused if cached in the new format,
        // otherwise encoded.
        if (DeviceFunction.getInstance().supportAuthorInfo && !TextUtils.isEmpty(drawPixelLocalHttpRequest.getHeadFileId())) {
            final PixelBean headPixelBean = PixelBean.initWithFileId(drawPixelLocalHttpRequest.getHeadFileId());
            headGifData = PixelMemoryCache.getInstance().getCacheData(drawPixelLocalHttpRequest.getHeadFileId());
            if (PixelDataDecoder.isNewFormat(headGifData)) {
                LogUtils.logDebug(TAG, "head 最新zstd编码，不用再编码");
            } else {
                headGifData = headPixelBean.pixelForLocalHttp(false);
            }
        }

        List<byte[]> dataList = new ArrayList<>();
        dataList.add(data);
        List<String> pathList = new ArrayList<>();
        pathList.add(id);
        if (headGifData != null) {
            dataList.add(headGifData);
            pathList.add(headerId);
        }
        return BaseParams.uploadFileToLocalDevice(dataList, pathList, drawPixelLocalHttpRequest, BaseResponseJson.class).observeOn(Schedulers.io()).map(new Function<BaseResponseJson, Integer>() {
            @Override
            public Integer apply(BaseResponseJson response) throws Exception {
                return 0;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is set, so the conversion, encoding and publish run on the subscribing thread.
     * There is no duplicate check, and null encoding publishes nothing.
     */
    public static Observable sendEqMqtt(final PixelBean pixelBean) {
        // Returns 0 whether or not anything was published.
        return Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                PixelBean temp = PixelRepository.getInstance().toEqBean(pixelBean);
                byte[] bytes = temp.pixelToWifiLocalBytes();
                if (bytes != null) {
                    // The packet size defaults to 102400 and becomes 2048 on the 16-pixel model,
                    // the same rule as in sendByMqtt.
                    int packetSize = onePacketSize64;
                    if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16) {
                        packetSize = onePacketSize16;
                    }

                    // The third argument is 3 here versus 1 for normal images in sendByMqtt.
                    List<byte[]> packetList = CloudDataEncodeModel.splitPacketsForSend(temp, bytes, 3, packetSize);

                    int[] lcdArray = null;
                    // The LCD array always comes from saved preferences; the bean's own LCD
                    // selection is not consulted for EQ.
                    if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                        lcdArray = PreferenceUtil.getLcdArray();
                    }

                    // The EQ resend array is stored before publishing so needWifiEqCache can
                    // answer requests for any packet.
                    MqttRequest.getInstance().setResendEqArray(packetList, lcdArray);
                    MqttRequest.getInstance().publishMsg(packetList, lcdArray);
                }
                return 0;
            }
        });
    }

    /**
     * Fits, converts and uploads on an io thread, then emits 0 on the main thread. The upload
     * response string is ignored.
     */
    public static Observable sendEqRemote(final PixelBean pixelBeanOri) {
        return Observable.just(1).observeOn(Schedulers.io()).flatMap(new Function<Integer, ObservableSource<? extends Integer>>() {
            @Override
            public ObservableSource<? extends Integer> apply(Integer integer) throws Exception {
                LogUtils.logDebug(TAG, "远程发送EQ");
                // sendEqWifi has already fitted the bean, so on that path the size fitting runs
                // twice.
                PixelBean finalPixelBean = pixelBeanOri.smartToFitSize(false, true);
                PixelBean new1010 = PixelRepository.getInstance().toEqBean(finalPixelBean);
                // The second argument is true here; uploadAndSendLocal passes false for normal
                // images.
                return PixelRepository.getInstance().uploadTempFile(new1010, true).map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        return 0;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The bean is fitted when this is called. Routing then follows the same order as normal
     * images: local HTTP, then MQTT on the same Wi-Fi, then the cloud.
     */
    public static Observable sendEqWifi(PixelBean bmpBean) {
        // The second smartToFitSize argument is true on all EQ paths shown here and false in
        // playByBlue.
        bmpBean = bmpBean.smartToFitSize(false, true);

        // Unlike playByWifi, there is no network check, no device-type check, no row resizing and
        // no cancellation of an earlier send.
        if (AccountManager.getInstance().isLocalHttpMode()) {
            return sendEqLocalHttp(bmpBean);
        }
        if (AccountManager.getInstance().isSameWifi()) {
            return sendEqMqtt(bmpBean);
        }

        return sendEqRemote(bmpBean);
    }

    /**
     * Like sendDrawing, but the command is built from drawData.extra, the config and the screen
     * width for multi-screen setups.
     */
    public static Observable sendMultiDrawing(final IntConfig data,
                                              final boolean sync,
                                              final int screenWidth) {
        return Observable.just(data).observeOn(Schedulers.io()).map(new Function<IntConfig, Boolean>() {
            @Override
            public Boolean apply(IntConfig drawData) throws Exception {
                // screenWidth is passed straight to CmdManager; nothing is checked here.
                byte[] drawData2 = CmdManager.getMultiDrawingCmd(drawData.extra, drawData, screenWidth);
                if (sync) {
                    BluetoothManager3.getInstance().sendNow(drawData2, false);
                } else {
                    BluetoothManager3.getInstance().sendCommand(drawData2);
                }
                return true;
            }
        });
    }

    /**
     * Builds the multi-screen reset command and sends it at once through sendNow with true.
     */
    public static void sendMultiReset() {
        byte[] datas = CmdManager.getMultiResetCmd();
        BluetoothManager3.getInstance().sendNow(datas, true);
    }

    /**
     * Sends every sub-image of a multi-screen bean at once, in list order. The index i inside each
     * command selects the screen.
     */
    public static void sendMultiResetData(PixelBean blueBean) {
        List<byte[]> listDataS = blueBean.getDbListDataSMultiSingle().stream().map(ColorUtils::pixelsToRgbBytes).collect(java.util.stream.Collectors.toList());
        for (int i = 0; i < listDataS.size(); i++) {
            final byte[] cmds = listDataS.get(i);
            LogUtils.logDebug(TAG, "发送 " + i + " 数据");
            // Each sub-image gets its own command and its own sendNow call, so a large list
            // produces many sends in a row.
            byte[] data = CmdManager.getMultiResetDataCmd(i, cmds);
            BluetoothManager3.getInstance().sendNow(data, true);
        }
    }

    /**
     * The parameters come as (speed, scrollMode) while CmdManager.setScrollModeSpeed takes
     * (scrollMode, speed), so swapping them at either call site sends the wrong values.
     */
    public static void sendScrollModeSpeed(int speed, int scrollMode) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            // Bluetooth returns right after the direct command. The Wi-Fi request below is posted
            // only while a Wi-Fi device is connected.
            CmdManager.setScrollModeSpeed(scrollMode, speed);
            return;
        }
        if (AccountManager.getInstance().isWifiDeviceConnected()) {
            DrawSetSpeedModeRequest request = new DrawSetSpeedModeRequest();
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                request.setLcdArray((PreferenceUtil.getLcdArray()));
            }
            request.setSpeed(speed);
            request.setScrollMode(scrollMode);
            BaseParams.postRx("Draw/SetSpeedMode", request, BaseResponseJson.class).subscribe();
        }
    }

    /**
     * Returns the packet count that callers turn into milliseconds by multiplying by 40.
     */
    private static int sendToOneDevice(PixelBean pixelBean) {
        int ret = 0;
        // In the 2020 send mode the packets are only cached, not queued. startSendAllAni later
        // queues them, and resendBlueData serves single packets from the cache.
        if (DeviceFunction.NewAniSendMode2020.getMode() == DeviceFunction.NewAniSendMode2020.SupportNewAniSendMode2020) {
            LogUtils.logDebug(TAG, "新的命令发送");
            // The cache is replaced by the list CmdManager returns, so the previous animation can
            // no longer be resent.
            pixelCacheList = CmdManager.getNewAniCmdList(pixelBean);
            ret = pixelCacheList.size();
        } else {
            // The older mode queues every packet at once and leaves pixelCacheList untouched.
            List<byte[]> listData = CmdManager.getAniCmdList(pixelBean);
            for (int i = 0; i < listData.size(); i++) {
                BluetoothManager3.getInstance().addToSendList(listData.get(i));
            }
            ret = listData.size();
        }
        return ret;
    }

    /**
     * Splits each frame into one 16x16 RGB tile (768 bytes) per screen and sends each screen its
     * own animation. Returns the total packets queued across all screens.
     */
    private static int sendToRealMultiScreen(PixelBean pixelBean) {
        List<byte[]> smallData = new ArrayList<>();
        for (byte[] data : pixelBean.getListDatas()) {
            // The copy below reads tile i at byte offset i * 768 of each reduced frame, so the
            // reduced data must hold the screens' tiles back to back.
            byte[] temp = ColorUtils.toSmallData(data, pixelBean.getRowCnt(), pixelBean.getColumnCnt());
            smallData.add(temp);
        }
        LogUtils.logDebug(TAG, "smallData.size()=" + smallData.size());

        int frameCnt = smallData.size();
        int ledCount = MultiModel.getScreenCount();

        LogUtils.logDebug(TAG, "设备数量 " + ledCount);
        int sendSize = 0;
        // The loop asks MultiModel for the screen count on every pass; ledCount is used only for
        // logging.
        for (int i = 0; i < MultiModel.getScreenCount(); i++) {
            // Example: 3 screens and 4 frames give a 3072-byte buffer per screen. Screen 1 takes
            // bytes 768 to 1535 of each frame and stores them at offsets 0, 768, 1536 and 2304.
            byte[] eachDevData = new byte[16 * 16 * 3 * frameCnt];
            for (int j = 0; j < smallData.size(); j++) {
                System.arraycopy(smallData.get(j), i * (16 * 16 * 3), eachDevData, j * (16 * 16 * 3), 16 * 16 * 3);
            }
            LogUtils.logDebug(TAG, "eachDevData.length=" + eachDevData.length);
            // Each screen's commands carry its index, the frame count and the bean speed, and all
            // are added to the shared send list.
            List<byte[]> cmdData = CmdManager.getMultiScreenAniCmdList(i, eachDevData, frameCnt, pixelBean.getSpeed());
            LogUtils.logDebug(TAG, "cmdData Size " + cmdData.size());

            for (int cmdIndex = 0; cmdIndex < cmdData.size(); cmdIndex++) {
                final byte[] cmds = cmdData.get(cmdIndex);
                BluetoothManager3.getInstance().addToSendList(cmds);
                sendSize++;
            }
            // A status query follows each screen's packets, so it runs once per screen.
            MultiModel.sendStatusQuery(); //刷新数据
        }
        // The total counts packets for every screen, so the loading time grows with the number of
        // screens.
        return sendSize;
    }

    /**
     * No scheduler is set, so the work runs on the subscribing thread, and the input value is
     * emitted unchanged.
     */
    public static Observable setDrawingPadExit() {
        return Observable.just(true).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                // A connected Wi-Fi device returns right after posting ExitSync, so the Bluetooth
                // command below is skipped even on the Bluetooth architecture.
                if (AccountManager.getInstance().isWifiDeviceConnected()) {
                    try {
                        DrawExitSyncRequest request = new DrawExitSyncRequest();
                        request.setCommand("Draw/ExitSync");
                        request.setLcdArray(PreferenceUtil.getLcdArray());
                        BaseParams.postRx("Draw/ExitSync", request, BaseResponseJson.class).subscribe();
                        return aBoolean;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return aBoolean;
                    }
                }
                // Without a Wi-Fi connection, only the Bluetooth architecture gets an exit
                // command; otherwise nothing is sent.
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
                    final byte[] data = CmdManager.getDrawingPadExitCmd();
                    BluetoothManager3.getInstance().sendCommand(data);
                }
                return aBoolean;
            }
        });
    }

    /**
     * Queues the whole cached animation built in the 2020 mode by sendToOneDevice, in order.
     */
    public static void startSendAllAni() {
        LogUtils.logDebug(TAG, "startSendAllAni");
        // The queue is cleared first, so calling this again restarts the animation instead of
        // appending a second copy.
        BluetoothManager3.getInstance().clearSendList();
        if (pixelCacheList != null) {
            for (int i = 0; i < pixelCacheList.size(); i++) {
                BluetoothManager3.getInstance().addToSendList(pixelCacheList.get(i));
            }
        }
    }

    /**
     * Shows a loading dialog, uploads on an io thread, then dismisses it and emits 0. The dialog
     * was built with a 10000 ms loading timeout.
     */
    @SuppressLint("CheckResult")
    private static Observable uploadAndSendLocal(final PixelBean bean) {
        LogUtils.logDebug(TAG, "不同一个Wifi网络,先上传再发送");
        return Observable.just(1).observeOn(AndroidSchedulers.mainThread()).map(new Function<Integer, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(Integer integer) throws Exception {
                // The dialog is attached to the current top activity and built on the main thread,
                // before the upload starts.
                final TimeBoxDialog dialog = new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity())
                        .builder(false).setLoading("").setLoadingTimeoutTime(10000).show();
                return dialog;
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<TimeBoxDialog, ObservableSource<TimeBoxDialog>>() {
            @Override
            public ObservableSource<TimeBoxDialog> apply(final TimeBoxDialog timeBoxDialog) throws Exception {
                // Local gallery beans (nonzero _id) are uploaded with their music when supported.
                // Then the device is told to show the uploaded file.
                if (bean.get_id() != 0) {
                    LogUtils.logDebug(TAG, "本地图库");
                    return PixelRepository.getInstance().uploadLocalPixel(bean, DeviceFunction.getInstance().supportMusic).map(new Function<PixelBean, TimeBoxDialog>() {
                        @Override
                        public TimeBoxDialog apply(final PixelBean desBean) throws Exception {
                            final DrawingRequestRemote drawingRequestRemote = new DrawingRequestRemote();
                            // The request uses the local-net file id of the uploaded copy, not the
                            // cloud file id.
                            drawingRequestRemote.setFileId(desBean.getLocalNetFileId());
                            if (DeviceFunction.getInstance().supportAuthorInfo) {
                                drawingRequestRemote.setAuthorId(desBean.getUserId());
                                drawingRequestRemote.setImageName(desBean.getName());
                                drawingRequestRemote.setAuthorNickName(desBean.getUserName());
                                drawingRequestRemote.setAuthorHeadId(desBean.getUserHeaderId());
                                if (!TextUtils.isEmpty(desBean.getLocalNetMusicFileId())) {
                                    drawingRequestRemote.setSoundFileId(desBean.getLocalNetMusicFileId());
                                } else {
                                    drawingRequestRemote.setSoundFileId(desBean.getMusicFileId());
                                }
                            }

                            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
                                int[] lcds = desBean.getLcdControlArray();
                                if (lcds == null || lcds.length == 0) {
                                    lcds = PreferenceUtil.getLcdArray();
                                }
                                drawingRequestRemote.setLcdArray(lcds);
                            }
                            // The show request is posted without waiting, so the dialog closes as
                            // soon as the upload finishes.
                            BaseParams.postRx("Draw/SendRemote", drawingRequestRemote, BaseResponseJson.class).subscribe();
                            return timeBoxDialog;
                        }
                    });
                } else {
                    LogUtils.logDebug(TAG, "临时文件");
                    // Other beans go up as a temporary file with false as the second argument. The
                    // returned string is ignored and no request is posted here.
                    return PixelRepository.getInstance().uploadTempFile(bean, false).map(new Function<String, TimeBoxDialog>() {
                        @Override
                        public TimeBoxDialog apply(String integer) throws Exception {
                            return timeBoxDialog;
                        }
                    });
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Function<TimeBoxDialog, Integer>() {
            @Override
            public Integer apply(TimeBoxDialog timeBoxDialog) throws Exception {
                // Dismissed on the main thread only after the upload stage emits.
                timeBoxDialog.dismiss();
                return 0;
            }
        });
    }


    /**
     * Builds a binary stroke message and publishes it over MQTT without waiting for a reply.
     */
    public static void wifiDrawSysSend(IntConfig drawData) {
        // Example: outside Lcd5 with three values the message is 1 + 4 + 1 + 1 + 1 + 2 + 3 * 2 =
        // 16 bytes. On Lcd5, one extra byte per entry of the saved LCD array comes after the
        // device id.
        byte[] bytes = new byte[0];
        //comand + subcommand + list + color arrayCount + arrayitem
        bytes = CommonUtil.appendInt(bytes, 2, 1, false);
        // The device id takes 4 bytes; each LCD flag below takes 1 byte.
        bytes = CommonUtil.appendInt(bytes, AccountManager.getInstance().getDeviceId(), 4, false);
        // On Lcd5 every entry of the saved array is written, selected or not, so the device can
        // see which screens the stroke targets.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Lcd5WifiArch) {
            int[] lcds = PreferenceUtil.getLcdArray();
            for (int lcdindex : lcds) {
                bytes = CommonUtil.appendInt(bytes, lcdindex, 1, false);
            }
        }
        bytes = CommonUtil.appendInt(bytes, drawData.type, 1, false);
        bytes = CommonUtil.appendInt(bytes, drawData.index, 1, false);
        bytes = CommonUtil.appendInt(bytes, drawData.step, 1, false);
        // The value count and each value take 2 bytes, so a value above 65535 cannot fit in its
        // field.
        bytes = CommonUtil.appendInt(bytes, drawData.values.length, 2, false);
        for (int i = 0; i < drawData.values.length; i++) {
            bytes = CommonUtil.appendInt(bytes, drawData.values[i], 2, false);
        }
        // Published to index 5 with false, the same fixed index the resend handlers use on
        // single-LCD devices.
        MqttRequest.getInstance().publishMsg(bytes, 5, false);
    }
}
