/*
 * Uploads a pixel design (picture, animation, sand, LED or scroll) to the connected device over
 * SppService and caches the uploaded frames per device address. startUpload stores the PixelBean,
 * shows progress when sending is true, and writes a type-specific burn command. A later
 * StartUploadEvent picks a transmit path by frame type. Each path first builds frameItems through
 * appendFrameItem (which may merge cached picture frames via findStartIndex), transmits, and then
 * calls finishUpload to cache and clear state, or abortUpload on error. Progress goes to a loading
 * dialog through a Handler using message codes 1 to 4. The pixelBean, frameItems and sending
 * fields are shared between the event handlers and the Rx worker threads.
 */
package com.dormetec.Dormetec.view.fragment.light.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightPicFrameDataItem;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.event.payload.FramesSavedEvent;
import com.dormetec.Dormetec.event.payload.IntBoolHolder;
import com.dormetec.Dormetec.event.payload.StartUploadEvent;
import com.dormetec.Dormetec.event.settings.CancelUploadEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.pixel.PixelEncoder;
import com.dormetec.Dormetec.utils.share.LoadingDialogHelper;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class PixelUploadManager {
    /**
     * Bound to the looper of the thread that first calls getInstance, so dialog updates run there.
     * Codes: 1 shows the dialog, 2 sets progress from arg1, 3 reports success, 4 dismisses and
     * cancels.
     */
    private Handler handler;
    /**
     * Set by the StartUploadEvent handler; only code 4 disposes it, and code 3 just drops the
     * reference after completion.
     */
    private io.reactivex.disposables.Disposable uploadDisposable = null;
    /**
     * When true, progress goes to the loading dialog; when false, the LED path reports through
     * IntBoolHolder events instead.
     */
    private boolean sending;
    /**
     * Design being uploaded; it is cleared by finishUpload and abortUpload. While it is null,
     * getFrameType falls back to the first cached frame.
     */
    private PixelBean pixelBean;
    private LoadingDialogHelper progressHelper = new LoadingDialogHelper();
    /**
     * Frames to transmit and cache; findStartIndex may replace this list with the cached one from
     * DiskCache.
     */
    private List<LightPicFrameDataItem> frameItems;// 保存数据

    /**
     * Holder idiom: the instance is built once, when getInstance first loads this class.
     */
    private static class InstanceHolder {
        private static final PixelUploadManager INSTANCE = new PixelUploadManager();
    }

    public static PixelUploadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PixelUploadManager() {
        // Registration is needed for the two @Subscribe handlers below to receive events.
        EventBusUtils.registerIfNeeded(PixelUploadManager.this);
        frameItems = new ArrayList<>();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Code 1 shows the dialog only in sending mode, over the current top
                        // activity, starting at 0.
                        if (sending) {
                            progressHelper.showLoading(GlobalApplication.getInstance().getTopActivity());
                            progressHelper.updateProgress(0);
                        }
                        break;
                    case 2:
                        progressHelper.updateProgress(msg.arg1);
                        break;
                    case 3:
                        progressHelper.updateProgress(100);
                        progressHelper.dismissLoading();
                        ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string.pixel_upload_succ));
                        uploadDisposable = null;
                        break;
                    case 4:
                        progressHelper.dismissLoading();
                        // Stops a running upload stream; the null check covers cancels that arrive
                        // before or after a stream exists.
                        if (null != uploadDisposable && !uploadDisposable.isDisposed()) {
                            uploadDisposable.dispose();
                        }
                        uploadDisposable = null;
                        break;
                }
            }
        };
    }

    /**
     * For cached items that carry a per-frame byte list, joins the bytes and re-encodes them into
     * the item's datas, then drops the string list. Items whose list is null are left as they are.
     * The last argument is true only when the list has entries.
     */
    private void rebuildPixelData(List<LightPicFrameDataItem> list) {
        for (LightPicFrameDataItem item : list) {
            List<byte[]> pixelDataList = item.getmPixelList();
            if (null != pixelDataList) {
                PixelBean pixelBean = PixelBean.initWithMultiPixelData(CommonUtil.concatAll(pixelDataList), 1, 1, item.getSpeed(), pixelDataList.size() > 0);
                item.setDatas(pixelBean.pixelToBytes());
                item.setPixelStrList(null);
            }
        }
    }

    /**
     * Returns the first free frame slot, from 0 to 11, or 12 when all twelve are taken. A slot
     * counts as taken only when the item at list position i has pos i. For example, cached items
     * with pos 0 and 2 remove only "0", so the result is 1. As a side effect, it adopts the cached
     * list as frameItems. With no current device, every slot stays free and 0 is returned.
     */
    public int findStartIndex() {
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            arr.add(i + "");
        }
        // Dereferences pixelBean, so callers must set it first; for other types, frames are never
        // merged and 0 is returned.
        if (!pixelBean.isAllPicType() && !pixelBean.isAllAniType()) {// 非图片、非动画类型不拼接，直接返回0
            return 0;
        }
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            // Per-device key, built the same way in finishUpload, so each device keeps its own
            // frame history.
            String cacheKey = "frame_key" + DeviceManager.getInstance().getCurrentDevice().getAddress();
            String previousDatas = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "disk_cache", cacheKey);
            if (previousDatas == null) {
                return 0;
            }
            List<LightPicFrameDataItem> dataItemList = JSON.parseArray(previousDatas, LightPicFrameDataItem.class);
            if (dataItemList == null) {
                return 0;
            }
            rebuildPixelData(dataItemList);
            frameItems = dataItemList;
            for (int i = 0; i < dataItemList.size(); i++) {
                LightPicFrameDataItem item = dataItemList.get(i);
                if (item.getPos() == i) {
                    arr.remove(i + "");
                }
            }
        }
        if (arr.size() == 0) {
            return 12;
        }
        return Integer.parseInt(arr.get(0));
    }

    /**
     * Prefers the in-memory design's type, then the type decoded from the first frame; returns -99
     * when neither exists, which matches no upload path.
     */
    private int getFrameType() {
        int type = -99;
        if (pixelBean != null) {
            type = pixelBean.getType();
        } else if (frameItems != null && frameItems.size() > 0) {
            LightPicFrameDataItem item = frameItems.get(0);
            PixelBean bean = PixelBean.initWithCloudData(item.getDatas());
            type = bean.getType();
        }
        return type;
    }

    public void startUpload(PixelBean info, List<LightPicFrameDataItem> frameItemList, boolean sending) {
        LogUtil.e("开始烧录    " + sending);
        // 发烧录命令
        if (info == null && frameItemList != null) {
            // With no bean given, the supplied list becomes frameItems and the design is decoded
            // from its first frame, so the list must be non-empty.
            frameItems = frameItemList;
            info = PixelBean.initWithCloudData(frameItems.get(0).getDatas());
        }
        if (info == null) return;
        pixelBean = info;
        this.sending = sending;
        // Queues dialog code 1; the handler shows the dialog only because sending was set on the
        // line above.
        sendProgress(1, 0);
        byte[] command = null;
        LogUtil.e("type             " + pixelBean.getType());
        // Branches are checked in order, and the first matching type chooses the burn command.
        if (pixelBean.isPicOrAniType() || pixelBean.isMultiPicType() || pixelBean.isMultiAniType()) {
            command = CmdManager.getPicBurnCmd();
        } else if (pixelBean.isSandType()) {
            command = CmdManager.getSandBurnCmd();
        } else if (pixelBean.isLedType()) {
            command = CmdManager.getLedBurnCmd(pixelBean.getLedBean().getG1TextString(), LedTestController.getInstance().getSpeed1());
        } else if (pixelBean.isScrollType()) {
            command = CmdManager.getScrollBurnCmd(pixelBean.getScrollMode(), pixelBean.getSpeed(), CmdManager.getScrollData(pixelBean));
        }
        // LED commands go through writeLedAsync; every other type uses writeAsync.
        if (pixelBean.isLedType()) {
            SppService.getInstance().writeLedAsync(command);
        } else {
            SppService.getInstance().writeAsync(command);
        }
    }

    /**
     * With a current device, it caches frameItems as JSON under the device key, posts
     * FramesSavedEvent, signals success when sending, and resets the state. With no device,
     * nothing is cached or cleared. It returns true in both cases.
     */
    public boolean finishUpload() {
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            String cacheKey = "frame_key" + DeviceManager.getInstance().getCurrentDevice().getAddress();
            DiskCache.getInstance().putString(GlobalApplication.getInstance(), cacheKey, "disk_cache", JSON.toJSONString(frameItems));
            EventBusUtils.post(new FramesSavedEvent());
            if (sending) {
                sendProgress(3, 0);
            }
            // Clearing happens after serialization, so the cached JSON still holds the frames.
            frameItems.clear();
            pixelBean = null;
            sending = false;
        }
        return true;
    }

    /**
     * Wraps a code and a percentage in a pooled Message for the handler's thread; only code 2
     * reads arg1.
     */
    private void sendProgress(int what, int progress) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    /**
     * Same reset as finishUpload but without caching or posting; the dialog is closed only in
     * sending mode.
     */
    private void abortUpload() {
        if (sending) {
            sendProgress(4, 0);
        }
        frameItems.clear();
        pixelBean = null;
        sending = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CancelUploadEvent event) {
        // Acts only while the dialog is showing; code 4 disposes the stream, but the state fields
        // are not reset here.
        if (sending && progressHelper != null && progressHelper.isLoading()) {
            sendProgress(4, 0);
        }
    }

    // 按帧类型选择烧录方式
    @Subscribe
    public void onMessageEvent(StartUploadEvent event) {
        // Types 0 to 3 use startUserGif, 4 uses saveSandFrames, 9 uses saveLedFrames and 6 uses
        // sendFrames. Any other type, including -99, starts nothing and leaves uploadDisposable
        // unchanged. The handler runs on the thread that posted the event.
        if (getFrameType() != 0 && getFrameType() != 1 && getFrameType() != 2 && getFrameType() != 3) {
            if (getFrameType() == 4) {
                uploadDisposable = saveSandFrames();
            } else if (getFrameType() == 9) {
                uploadDisposable = saveLedFrames();
            } else if (getFrameType() == 6) {
                uploadDisposable = sendFrames();
            }
        } else {
            uploadDisposable = startUserGif();
        }
    }

    /**
     * No-op when frames already exist or there is no design. Picture and animation frames are
     * added to the cached set at the first free slot. If the cache holds another type, the cache
     * is dropped and the new frame goes to position 0. Any other design type becomes the single
     * frame at position 0.
     */
    private void appendFrameItem() {
        if (frameItems != null && frameItems.size() > 0) {
            return;
        }
        if (pixelBean == null) return;
        PixelBean item;
        LightPicFrameDataItem tempItem;
        if (pixelBean.isAllPicType() || pixelBean.isAllAniType()) {
            item = pixelBean;
            int index = findStartIndex();
            tempItem = new LightPicFrameDataItem(item.pixelToBytes(), index, pixelBean.getType());
            // frameItems can only be non-empty here because findStartIndex just loaded the cached
            // list.
            if (frameItems.size() > 0) {
                LightPicFrameDataItem dataItem = frameItems.get(0);
                PixelBean tempBean = PixelBean.initWithCloudData(dataItem.getDatas());
                if (!tempBean.isAllPicType() && !tempBean.isAllAniType()) {
                    tempItem.setPos(0);
                    frameItems.clear();
                }
            }
            // Example: twelve cached frames make findStartIndex return 12; the last frame is
            // removed and the new one takes position 11, keeping the list at 12.
            if (frameItems.size() == 12) {// 已有12帧时，删除最后一帧并放到第12帧的位置
                frameItems.remove(frameItems.size() - 1);
                tempItem.setPos(11);
            }
        } else {
            item = pixelBean;
            tempItem = new LightPicFrameDataItem(item.pixelToBytes(), 0, pixelBean.getType());
            frameItems.clear();
        }
        frameItems.add(tempItem);
    }

    /**
     * Runs on an IO thread: it builds frames, streams all valid frames, sends SPP_SET_USER_GIF
     * with argument 0x02, then caches through finishUpload.
     */
    private io.reactivex.disposables.Disposable startUserGif() {
        return Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean bool) throws Exception {
                        appendFrameItem();
                        sendInvalidFrames();

                        byte argsUserGif[] = new byte[1];
                        argsUserGif[0] = 0x02;
                        byte userGifCmd[] = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_USER_GIF, argsUserGif);
                        SppService.getInstance().writeAsync(userGifCmd);
                        finishUpload();
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Encodes each frame whose data passes hasValidData, with header {1}, into one buffer. It
     * splits the buffer into SPP_SET_USER_GIF packets and writes them synchronously in order.
     * Progress is i/size: for 4 packets it reports 0, 25, 50 and 75, and 100 comes later from code
     * 3.
     */
    public void sendInvalidFrames() {
        PixelEncoder pixelEncoder = new PixelEncoder();
        pixelEncoder.setAdjustPerChunk(true);
        byte[] header = new byte[]{1};
        byte[] datas = new byte[0];
        for (int i = 0; i < frameItems.size(); i++) {
            LightPicFrameDataItem tempItem = frameItems.get(i);
            PixelBean tempBean = PixelBean.initWithCloudData(tempItem.getDatas());
            if (tempBean.hasValidData()) {
                pixelEncoder.setHeader(header);
                datas = CommonUtil.appendBytes(datas, pixelEncoder.encode(tempBean));
            }
        }
        List<byte[]> payloadList = pixelEncoder.buildPackets(datas, SppProc.CMD_TYPE.SPP_SET_USER_GIF);
        for (int i = 0; i < payloadList.size(); i++) {
            byte[] payload = payloadList.get(i);
            SppService.getInstance().writeSync(payload, true);
            sendProgress(2, (int) (i * 1.0 / payloadList.size() * 100));
        }
    }

    /**
     * LED path: plays the first frame's LED data, then starts playback and forwards each progress
     * integer. When not sending, IntBoolHolder events replace the dialog, with 0 on error and 100
     * on completion. finishUpload runs only on completion; an error closes the dialog and clears
     * frameItems, pixelBean and sending without caching.
     */
    private io.reactivex.disposables.Disposable saveLedFrames() {
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean o) throws Exception {
                        appendFrameItem();
                        // Uses only the first frame. If there is no design and no frames, get(0)
                        // throws, and the error path runs abortUpload.
                        PixelBean pixelBean = PixelBean.initWithCloudData(frameItems.get(0).getDatas());
                        return LedModel.playMatrix(pixelBean.getLedBean());
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        // Each value from playMatrix starts a startPixooPlay stream, whose
                        // integers are what the subscriber sees as progress.
                        return LedModel.startPixooPlay();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (sending) {
                            sendProgress(2, integer);
                        } else {
                            EventBusUtils.post(new IntBoolHolder(integer, false, true));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!sending) {
                            EventBusUtils.post(new IntBoolHolder(0, true, true));
                        }
                        abortUpload();
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        if (!sending) {
                            EventBusUtils.post(new IntBoolHolder(100, true, true));
                        }
                        finishUpload();
                    }
                });
    }

    /**
     * Sends the first frame's sand JSON through SandModel, or null when there are no frames. Its
     * progress integers go to dialog code 2 whatever the sending flag is. Completion caches the
     * frames; an error resets state without caching.
     */
    private io.reactivex.disposables.Disposable saveSandFrames() {
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean o) throws Exception {
                        appendFrameItem();
                        String sandJson = null;
                        if (frameItems.size() > 0) {
                            PixelBean pixelBean = PixelBean.initWithCloudData(frameItems.get(0).getDatas());
                            sandJson = pixelBean.getSandJson();
                        }
                        return SandModel.getInstance().saveToDevice(sandJson);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        sendProgress(2, integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        abortUpload();
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        finishUpload();
                    }
                });
    }

    /**
     * Type 6 path: it encodes and writes only the first frame's packets synchronously, then the
     * user-GIF end command, then caches through finishUpload.
     */
    private io.reactivex.disposables.Disposable sendFrames() {
        return Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean bool) throws Exception {
                        appendFrameItem();
                        PixelBean info = PixelBean.initWithCloudData(frameItems.get(0).getDatas());
                        PixelEncoder pixelEncoder = new PixelEncoder();
                        pixelEncoder.setHeader(new byte[]{1});
                        pixelEncoder.setAdjustPerChunk(true);
                        byte[] datas = pixelEncoder.encode(info);
                        List<byte[]> payloadList = pixelEncoder.buildPackets(datas, SppProc.CMD_TYPE.SPP_SET_USER_GIF);
                        for (int i = 0; i < payloadList.size(); i++) {
                            SppService.getInstance().writeSync(payloadList.get(i), true);
                            sendProgress(2, (int) (i * 1.0 / payloadList.size() * 100));
                        }
                        byte[] cmdBytes = CmdManager.getUserGifEndCmd();
                        SppService.getInstance().writeSync(cmdBytes, true);
                        finishUpload();
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }
}
