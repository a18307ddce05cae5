/*
 * Burns a user-made picture, animation, sand, LED or GIF item to the current Bluetooth device and
 * stores it in the LightNewCustomBean table, keyed by device address and slot index. startSending
 * keeps the list, index and cancelable flag, sets busy and sends a start command. A later
 * UserGifEvent then picks the transfer routine by the first bean's type. The routines report
 * progress through postMessage to a main-looper handler that drives the dialog and clears busy. On
 * success they call saveCustomData, which merges the item into the stored row and clears the list.
 * loadSavedPixels reads stored rows back for a view.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.ImageUpdateEvent;
import com.dormetec.Dormetec.event.SendProgressEvent;
import com.dormetec.Dormetec.event.payload.UserGifEvent;

import com.dormetec.Dormetec.utils.cache.DiskCache;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean_Table;
import com.dormetec.Dormetec.bean.light.LightPicFrameDataItem;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustomView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.controller.LedTestController;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import com.dormetec.Dormetec.view.fragment.light.model.AlbumCache;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

public class LightMakeNewModel {
    /**
     * Slot number of the stored row. startSending or setIndex sets it, and getPixelsToSend and
     * saveCustomData use it in their database lookups.
     */
    private int index;
    /**
     * Raw list of PixelBean items for the running send. Element 0 decides the type in
     * onMessageEvent and in most routines, so the list must hold at least one item while a send
     * runs. saveCustomData may replace it with a merged list.
     */
    private List pixelList;
    /**
     * Subscription of the transfer started by the last UserGifEvent. Message 4 disposes it to stop
     * a transfer, and messages 3 and 4 set it back to null.
     */
    private Disposable disposable = null;
    /**
     * 烧录是否可以取消
     */
    private boolean cancelable;
    /**
     * Set by startSending and cleared only by handler messages 3 and 4. While it is true, further
     * startSending calls return without doing anything.
     */
    private boolean busy;
    /**
     * Progress dialog helper driven only by the handler: shown at 0 on message 1, updated on 2,
     * set to 100 and dismissed on 3, and dismissed on 4.
     */
    private AlbumCache progressHelper = new AlbumCache();
    /**
     * Bound to the main looper so the dialog and toast calls run on the UI thread, even though the
     * routines post from io or computation threads. The what codes are 1 start, 2 progress in
     * arg1, 3 success and 4 stop or failure.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Non-cancelable sends show no dialog. LED sends of that kind report their
                    // progress as SendProgressEvent instead.
                    if (cancelable) {
                        progressHelper.show(GlobalApplication.getInstance().getTopActivity());
                        progressHelper.setProgress(0);
                    }
                    break;
                case 2:
                    progressHelper.setProgress(msg.arg1);
                    break;
                case 3:
                    progressHelper.setProgress(100);
                    progressHelper.dismiss();
                    ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string.tools_clock_set_success));
                    // Clearing busy here is what lets the next startSending through.
                    disposable = null;
                    busy = false;
                    break;
                case 4:
                    progressHelper.dismiss();
                    // Disposing stops a transfer that is still running, as when a cancel arrives
                    // through BlueArchModeEvent.
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    disposable = null;
                    busy = false;
                    break;
            }
        }
    };
    /**
     * Packets built by the last prepareSendPackets call, kept so that sendFrame can resend one by
     * position.
     */
    private List sendPackets;
    /**
     * Private so that the holder class makes the only instance. It subscribes that instance to
     * EventBus for the UserGifEvent and BlueArchModeEvent handlers.
     */
    private LightMakeNewModel() {
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, once, on the first
     * getInstance call.
     */
    private static class SingletonInstance {
        private static final LightMakeNewModel instance = new LightMakeNewModel();

        static LightMakeNewModel get() {
            return instance;
        }
    }

    public static LightMakeNewModel getInstance() {
        return SingletonInstance.get();
    }

    /**
     * Second step of a send, so startSending must already have stored pixelList. Types 0 to 3 go
     * to the animation routine, 4 to sand, 9 to LED and 6 to GIF, and any other type starts
     * nothing. With an empty list, get(0) throws. No thread mode is given, so this runs on the
     * posting thread.
     */
    @Subscribe
    public void onMessageEvent(UserGifEvent messageEvent) {
        if (getFirstPixelType() == 0 || getFirstPixelType() == 1
                || getFirstPixelType() == 2
                || getFirstPixelType() == 3) {//动画
            disposable = sendNewAnimation();
        } else if (getFirstPixelType() == 4) {//发送沙画
            disposable = sendSandPattern();
        } else if (getFirstPixelType() == 9) {//led
            disposable = sendLedPixels();
        } else if (getFirstPixelType() == 6) {
            disposable = sendGifToDevice();
        }
    }

    /**
     * Encodes only the first bean, with a one-byte header of 1 and padding, and splits it into
     * SPP_SET_USER_GIF packets. Each packet is sent at once, then the end command is sent and the
     * data is saved. Progress is i/size percent: with 4 packets it posts 0, 25, 50 and 75, and 100
     * comes from message 3 for a cancelable send.
     */
    private Disposable sendGifToDevice() {
        return Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Only element 0 is sent, even if the list holds more items.
                        PixelBean pixelBean = (PixelBean) pixelList.get(0);
                        PixelEncoder packetBuilder = new PixelEncoder();
                        packetBuilder.setHeader(new byte[]{1});
                        packetBuilder.setPadded(true);
                        List<byte[]> sendPacketList = packetBuilder.buildPackets(packetBuilder.encode(pixelBean), SppProc.CMD_TYPE.SPP_SET_USER_GIF);
                        for (int i = 0; i < sendPacketList.size(); i++) {
                            BluetoothManager3.getInstance().sendNow(sendPacketList.get(i), true);
                            postMessage(2, (int) (i * 1.0 / sendPacketList.size() * 100.0));
                        }
                        byte[] endBytes = CmdManager.getUserGifEndCmd();
                        BluetoothManager3.getInstance().sendNow(endBytes, true);
                        // saveCustomData posts the closing handler message. The subscriber ignores
                        // its boolean result.
                        return saveCustomData();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception in encoding or sending ends here. Message 4 hides the
                        // dialog and clears busy, and nothing is saved.
                        LogUtil.e("sendGifToDevice " + throwable);
                        postMessage(4, 0);
                    }
                });
    }

    /**
     * SandModel.saveToDevice does the transfer and emits progress values, each shown through
     * message 2. Saving happens only on completion; an error posts message 4 instead.
     */
    private Disposable sendSandPattern() {
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean aBoolean) throws Exception {
                        // The size check yields null for an empty list, and that null is then
                        // passed to saveToDevice.
                        String sandJson = pixelList.size() > 0 ? ((PixelBean) pixelList.get(0)).getSandJson() : null;
                        return SandModel.getInstance().saveToDevice(sandJson);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        LightMakeNewModel.this.postMessage(2, value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LightMakeNewModel.this.postMessage(4, 0);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        saveCustomData();
                    }
                });

    }


    /**
     * Chains two LedTestController streams on the computation scheduler. Each value from
     * startMatrix starts a sendMovie stream, and the values of those streams are treated as
     * progress. Cancelable sends show progress in the dialog. Other sends report it as
     * SendProgressEvent, with 100 posted before saving on completion, or 0 on error.
     */
    private Disposable sendLedPixels() {
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Boolean aBoolean) throws Exception {
                        return LedTestController.getInstance().startMatrix(((PixelBean) pixelList.get(0)).getLedBean());
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        return LedTestController.getInstance().sendMovie();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        if (cancelable) {
                            postMessage(2, value);
                        } else {
                            EventBusUtils.post(new SendProgressEvent(value, false, true));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!cancelable) {
                            EventBusUtils.post(new SendProgressEvent(0, true, true));
                        }
                        // Message 4 follows in both modes, so busy is cleared either way.
                        postMessage(4, 0);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!cancelable) {
                            EventBusUtils.post(new SendProgressEvent(100, true, true));
                        }
                        saveCustomData();
                    }
                });
    }


    /**
     * Changes the slot used by the next database lookup. startSending also sets it.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Posts the cancel message only during a cancelable send and only when progressHelper.isShowing()
     * returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchModeEvent messageEvent) {
        // Message 4 hides the dialog, disposes the running transfer and clears busy, so a mode
        // change aborts a visible cancelable burn.
        if (cancelable && progressHelper != null) {
            if (progressHelper.isShowing()) {
                postMessage(4, 0);
            }
        }
    }

    /**
     * Message.obtain reuses pooled messages. Sending to the main-looper handler moves the UI work
     * off the worker thread that calls this.
     */
    private void postMessage(int what, int arg) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg;
        handler.sendMessage(msg);
    }

    /**
     * Delivers the rows stored for the current device through onLoadData on the main thread. It
     * delivers null instead when no device is connected or the query fails. With no rows, frames
     * cached on disk are turned into one 12-slot bean at index 0, which is returned but not saved
     * here.
     */
    public void loadSavedPixels(ILightCustomView iLightCustomView) {
        BluetoothDevice bluetoothDevice = DeviceManager.getInstance().getCurrentDevice();
        if (bluetoothDevice == null) {
            // In this case onLoadData is called at once on the caller's thread, unlike the other
            // outcomes.
            iLightCustomView.onLoadData(null);
            return;
        }
        Observable.just(1)
                .map(new Function<Integer, List<LightNewCustomBean>>() {
                    @Override
                    public List<LightNewCustomBean> apply(Integer integer) throws Exception {
                        // Fetches every stored slot for this device address, whatever its index.
                        List<LightNewCustomBean> lightCustomBeans = SQLite.select().from(LightNewCustomBean.class).where(LightNewCustomBean_Table.bluetooth_address.eq(bluetoothDevice.getAddress())).queryList();
                        return lightCustomBeans;
                    }
                })
                .map(new Function<List<LightNewCustomBean>, List<LightNewCustomBean>>() {
                    @Override
                    public List<LightNewCustomBean> apply(List<LightNewCustomBean> lightNewCustomBeans) throws Exception {
                        if (lightNewCustomBeans.size() == 0) {
                            List<LightPicFrameDataItem> frames = loadCachedFrames();
                            if (frames != null) {
                                LightNewCustomBean lightNewCustomBean = new LightNewCustomBean();
                                List<byte[]> data = new ArrayList<>();
                                // Twelve null slots come first, so each frame can be set at its
                                // own position. A position outside 0 to 11 throws, and the view
                                // then gets null.
                                for (int i = 0; i < 12; i++) {
                                    data.add(null);
                                }
                                for (LightPicFrameDataItem frame : frames) {
                                    data.set(frame.getPos(), frame.getDatas());
                                }
                                // Empty slots stay null in the JSON, the same form that
                                // pixelListToBytes writes.
                                lightNewCustomBean.setData(JSON.toJSONString(data));
                                lightNewCustomBean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
                                lightNewCustomBean.setIndex(0);
                                lightNewCustomBeans.add(lightNewCustomBean);
                            }
                        }
                        return lightNewCustomBeans;
                    }


                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LightNewCustomBean>>() {
                    @Override
                    public void accept(List<LightNewCustomBean> lightCustomBeans) throws Exception {
                        iLightCustomView.onLoadData(lightCustomBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        iLightCustomView.onLoadData(null);
                    }
                });
    }

    /**
     * Sends the start command for the item type. The type's own transfer starts on UserGifEvent.
     * The list is kept by reference, so the caller's list is padded and cleared later by
     * saveCustomData.
     */
    public void startSending(List pixelBeans, boolean cancelable, int currentIndex) {
        org.xutils.common.util.LogUtil.e("开始烧录    " + cancelable + "   ");
        if (busy) {
            return;
        }
        // Busy is set before anything can fail, and only handler messages 3 and 4 clear it.
        busy = true;
        this.index = currentIndex;
        this.cancelable = cancelable;
        // pixelList and index must be set before getPixelsToSend below, because it reads both.
        pixelList = pixelBeans;
        // Shows the dialog at 0, but only for cancelable sends.
        postMessage(1, 0);
        byte[] data = null;
        int type = ((PixelBean) pixelBeans.get(0)).getType();
        org.xutils.common.util.LogUtil.e("type             " + type + "   index" + "   " + currentIndex);
        PixelBean pixelBean = (PixelBean) pixelBeans.get(0);
        // The picture and animation start command takes the whole list that will be sent, as
        // merged by getPixelsToSend.
        if (pixelBean.isPicOrAniType() || pixelBean.isMultiPicType() || pixelBean.isMultiAniType()) {
            data = CmdManager.getPicBurnCmd(currentIndex, getPixelsToSend());
        } else if (pixelBean.isSandType()) {
            data = CmdManager.getSandBurnCmd(currentIndex);
        } else if (pixelBean.isLedType()) {
            if (pixelBean.getLedBean() != null) {
                data = CmdManager.getLedBurnCmd(pixelBean.getLedBean().getG1TextString(), LedTestController.getInstance().getSpeed1(), currentIndex);
            }
        } else if (pixelBean.isScrollType()) {
            data = CmdManager.getScrollBurnCmd(pixelBean.getScrollMode(), pixelBean.getSpeed(),
                    CmdManager.getScrollData(pixelBean), currentIndex);
        }
        if (pixelBean.isLedType()) {
            BluetoothManager3.getInstance().sendLed(data);
        } else {
            BluetoothManager3.getInstance().sendCommand(data);
        }
    }
    /**
     * Returns the list to burn. If a single picture or animation is sent and the stored row for
     * this device and index also starts with one, it returns the stored set with the new bean
     * placed in the first empty slot. Otherwise it returns pixelList. Example: with stored slots 0
     * to 2 filled and 3 to 11 null, the new bean goes to slot 3. Empty slots become new PixelBean
     * objects, which prepareSendPackets drops when their data is null.
     */
    private List getPixelsToSend() {
        List pixelsToSend = this.pixelList;
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            BluetoothDevice bluetoothDevice = DeviceManager.getInstance().getCurrentDevice();
            LightNewCustomBean customBean = (LightNewCustomBean) SQLite.select().from(LightNewCustomBean.class).where(LightNewCustomBean_Table.bluetooth_address.eq(bluetoothDevice.getAddress())).and(LightNewCustomBean_Table.index.eq(this.index)).querySingle();
            if (this.pixelList.size() == 1 && customBean != null && (((PixelBean) this.pixelList.get(0)).isAllPicType() || ((PixelBean) this.pixelList.get(0)).isAllAniType())) {
                List bytesList = JSON.parseArray(customBean.getData(), byte[].class);
                List pixelBeans = toPixelBeans(bytesList);
                if (((PixelBean) pixelBeans.get(0)).isAllPicType() || ((PixelBean) pixelBeans.get(0)).isAllAniType()) {
                    pixelBeans.set(findFirstEmptyIndex(bytesList), (PixelBean) this.pixelList.get(0));
                    pixelsToSend = pixelBeans;
                }
            }
            return pixelsToSend;
        }
        return pixelsToSend;
    }
    /**
     * Reads the frame list cached on disk under a key built from the device address, encodes each
     * frame to bytes and deletes the cache entry, so the cached frames are read at most once.
     * Returns null when there is no device, no entry, or a null parse result.
     */
    private List loadCachedFrames() {
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            String cacheKey = "frame_key" + DeviceManager.getInstance().getDeviceAddress();
            String cacheJson = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "cache_dir", cacheKey);
            if (cacheJson != null) {
                List<LightPicFrameDataItem> frames = JSON.parseArray(cacheJson, LightPicFrameDataItem.class);
                if (frames != null) {
                    encodeFrameData(frames);
                    DiskCache.getInstance().remove(GlobalApplication.getInstance(), "cache_dir", cacheKey);
                    return frames;
                }
            }
        }
        return null;
    }

    /**
     * For each frame with a pixel list, joins the list into one array and builds a PixelBean from
     * it with the frame's speed. That bean's bytes become the frame data and the string list is
     * set to null. Frames without a list keep their data unchanged.
     */
    private void encodeFrameData(List<LightPicFrameDataItem> frames) {
        for (LightPicFrameDataItem frame : frames) {
            List pixelStrList = frame.getmPixelList();
            if (pixelStrList != null) {
                byte[] rgbData = CommonUtil.concatAll(pixelStrList);
                PixelBean pixelBean = PixelBean.initWithMultiPixelData(rgbData, 1, 1, frame.getSpeed(), pixelStrList.size() > 0);
                frame.setDatas(pixelBean.pixelToBytes());
                frame.setPixelStrList(null);
            }
        }
    }

    /**
     * 发送动画
     */
    private Disposable sendNewAnimation() {
        // On one io thread, packs and sends all beans through prepareSendPackets, then sends the
        // end command and saves. Progress comes from prepareSendPackets. Any exception posts
        // message 4 and skips the save.
        return Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        prepareSendPackets();
                        byte[] endBytes = CmdManager.getUserGifEndCmd();
                        BluetoothManager3.getInstance().sendCommand(endBytes);
                        return saveCustomData();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("sendNewAnimation " + throwable);
                        postMessage(4, 0);
                    }
                });
    }

    /**
     * Resends one packet from the last prepareSendPackets call. A position past the end does
     * nothing, and so does any call made before packets exist.
     */
    public void sendFrame(int position) {
        if (sendPackets == null || position >= sendPackets.size()) {
            return;
        }
        BluetoothManager3.getInstance().sendCommand((byte[]) sendPackets.get(position));
    }

    /**
     * Writes the sent list to the row for the current device and index, then posts
     * ImageUpdateEvent and the closing handler message and clears the list. A single bean is
     * padded to 12 slots. When both that bean and the stored row are pictures or animations, the
     * bean goes into the first empty stored slot instead of replacing the row. Every other case
     * saves a new row or overwrites the data. With no current device nothing happens. The method
     * always returns true.
     */
    public boolean saveCustomData() {
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            final BluetoothDevice bluetoothDevice = DeviceManager.getInstance().getCurrentDevice();
            LightNewCustomBean lightNewCustomBean = SQLite.select().from(LightNewCustomBean.class).where(LightNewCustomBean_Table.bluetooth_address.eq(bluetoothDevice.getAddress())).and(LightNewCustomBean_Table.index.eq(index)).querySingle();
            // Example: one new picture becomes a list of 12, the picture plus 11 new PixelBean
            // objects, each written as null by pixelListToBytes when its data is null.
            if (pixelList.size() == 1) {
                for (int i = 0; i < 11; i++) {
                    pixelList.add(new PixelBean());
                }
                if (lightNewCustomBean == null) {
                    lightNewCustomBean = new LightNewCustomBean();
                    List<byte[]> pixelBytesList = pixelListToBytes();
                    lightNewCustomBean.setData(JSON.toJSONString(pixelBytesList));
                    lightNewCustomBean.setBluetooth_address(bluetoothDevice.getAddress());
                    lightNewCustomBean.setType(((PixelBean) pixelList.get(0)).getType());
                    lightNewCustomBean.setIndex(index);
                    lightNewCustomBean.save();
                } else {
                    if (((PixelBean) pixelList.get(0)).isAllPicType() || ((PixelBean) pixelList.get(0)).isAllAniType()) {
                        org.xutils.common.util.LogUtil.e("11111111111111");
                        List<byte[]> bytesList = JSON.parseArray(lightNewCustomBean.getData(), byte[].class);
                        List<PixelBean> pixelBeans = toPixelBeans(bytesList);
                        if (((PixelBean) pixelBeans.get(0)).isAllPicType() || ((PixelBean) pixelBeans.get(0)).isAllAniType()) {
                            org.xutils.common.util.LogUtil.e("333333333333333333");
                            // Example: stored data of A, B, null and so on gives slot 2. pixelList
                            // then points at the merged list, so the bytes written and the list
                            // cleared below are the merged ones.
                            int i = findFirstEmptyIndex(bytesList);
                            pixelBeans.set(i, (PixelBean) pixelList.get(0));
                            pixelList = pixelBeans;
                            lightNewCustomBean.setData(JSON.toJSONString(this.pixelListToBytes()));
                            lightNewCustomBean.update();
                        } else {
                            org.xutils.common.util.LogUtil.e("222222222222222222222");
                            lightNewCustomBean.setData(JSON.toJSONString(this.pixelListToBytes()));
                            lightNewCustomBean.update();
                        }
                    } else {
                        org.xutils.common.util.LogUtil.e("00000000000000000000000");
                        lightNewCustomBean.setData(JSON.toJSONString(this.pixelListToBytes()));
                        lightNewCustomBean.update();
                    }
                }
            } else {
                if (lightNewCustomBean == null) {
                    lightNewCustomBean = new LightNewCustomBean();
                    lightNewCustomBean.setData(JSON.toJSONString(this.pixelListToBytes()));
                    lightNewCustomBean.setBluetooth_address(bluetoothDevice.getAddress());
                    lightNewCustomBean.setType(((PixelBean) pixelList.get(0)).getType());
                    lightNewCustomBean.setIndex(index);
                    lightNewCustomBean.save();
                } else {
                    lightNewCustomBean.setData(JSON.toJSONString(this.pixelListToBytes()));
                    lightNewCustomBean.update();
                }
            }
            // Posted after the row is written, so a listener that reloads rows reads the new data.
            EventBusUtils.post(new ImageUpdateEvent());
            // Cancelable sends post message 3 and other sends post message 4. Both clear busy.
            if (cancelable) {
                postMessage(3, 0);
            } else {
                postMessage(4, 0);
            }
            // Clearing the list ends the send. Resetting cancelable means a late BlueArchModeEvent
            // no longer posts message 4.
            pixelList.clear();
            cancelable = false;
        }
        return true;
    }

    /**
     * Gives one entry per bean, in order: the bean's bytes, or null when it has no data. This
     * keeps slot positions through the JSON round trip.
     */
    private List pixelListToBytes() {
        List<byte[]> pixelBytesList = new ArrayList<>();
        for (PixelBean bean : (List<PixelBean>) pixelList) {
            if (bean.getData() != null) {
                pixelBytesList.add(bean.pixelToBytes());
            } else {
                pixelBytesList.add(null);
            }
        }
        return pixelBytesList;
    }

    /**
     * Inverse of pixelListToBytes. Null entries become new empty PixelBean objects, so positions
     * are kept and the result is the same size as the input.
     */
    private List<PixelBean> toPixelBeans(List<byte[]> byteList) {
        List<PixelBean> pixelBeanList = new ArrayList<>();
        for (int i = 0; i < byteList.size(); i++) {
            byte[] bytes = byteList.get(i);
            if (bytes != null) {
                PixelBean pixelBean = PixelBean.initWithCloudData(bytes);
                pixelBeanList.add(pixelBean);
            } else {
                pixelBeanList.add(new PixelBean());
            }
        }
        return pixelBeanList;
    }

    /**
     * Null and zero-length entries both count as empty. With no empty slot it returns the last
     * index, at most 11, so the last slot of a 12-slot set is overwritten.
     */
    private int findFirstEmptyIndex(List<byte[]> byteList) {
        for (int i = 0; i < byteList.size(); i++) {
            if (byteList.get(i) == null || byteList.get(i).length == 0) {
                return i;
            }
        }
        // An empty list returns -1 here.
        return Math.min(byteList.size() - 1, 11);
    }

    /**
     * Builds one byte stream from every bean that has data and passes hasValidData, splits it into
     * packets, records them in sendPackets and sends them. Devices with the 2020 send mode get
     * unpadded SPP_APP_NEW_USER_DEFINE2020 packets with chunk size 256, queued with addToSendList.
     * Other devices get padded SPP_SET_USER_GIF packets sent at once with sendNow. Bean speeds are
     * changed in place.
     */
    public void prepareSendPackets() {
        byte[] allData = new byte[0];
        int cmdIndex = 1;
        PixelEncoder packetBuilder = new PixelEncoder();
        List<PixelBean> sendList = new ArrayList<>();
        SppProc.CMD_TYPE cmd_type = SppProc.CMD_TYPE.SPP_SET_USER_GIF;
        if (DeviceFunction.NewAniSendMode2020.getMode() == DeviceFunction.NewAniSendMode2020.SupportNewAniSendMode2020) {
            packetBuilder.setPadded(false);
            packetBuilder.setAdjustPerChunk(true);
            packetBuilder.chunkSize = 256;
            cmd_type = SppProc.CMD_TYPE.SPP_APP_NEW_USER_DEFINE2020;
        } else {
            packetBuilder.setPadded(true);
        }
        List pixels = getPixelsToSend();
        // Drops null beans and beans without data, such as the empty slots of a merged set.
        for (PixelBean bean : (List<PixelBean>) pixels) {
            if (bean != null && bean.getData() != null) {
                sendList.add(bean);
            }
        }
        for (PixelBean bean : sendList) {
            LogUtil.e("烧录的sendList   " + bean.getListDatas().size());
        }
        PixelBean preBean = null;
        for (int i = 0; i < sendList.size(); i++) {
            PixelBean bean = sendList.get(i);
            // Only beans whose hasValidData() returns true are packed. The rest are skipped.
            if (!bean.hasValidData()) {
                continue;
            }
            if (bean.isAllPicType()) {
                // All-picture beans get speed 500 before the speed check below, so two pictures in
                // a row would otherwise tie.
                bean.setSpeed(500);
            }
            // consecutive frames must not share the same speed
            if (preBean != null && preBean.getSpeed() == bean.getSpeed()) {
                // Example: speeds 500, 500, 500 become 500, 501, 500, because the third is
                // compared with the already raised 501.
                bean.setSpeed(bean.getSpeed() + 1);
                LogUtils.logDebug("", "Change Speed " + bean.getSpeed());
            }
            // cmdIndex stays 1, so every bean's header is the single byte 1.
            packetBuilder.setHeader(new byte[]{(byte) cmdIndex});
            byte[] data = packetBuilder.encode(bean);
            // Encoded beans are appended in order into one array, and packets are split only once,
            // from the whole array.
            allData = CommonUtil.appendBytes(allData, data);
            preBean = bean;
        }
        sendPackets = packetBuilder.buildPackets(allData, cmd_type);
        for (int i = 0; i < sendPackets.size(); i++) {
            if (DeviceFunction.NewAniSendMode2020.getMode() == DeviceFunction.NewAniSendMode2020.SupportNewAniSendMode2020) {
                BluetoothManager3.getInstance().addToSendList((byte[]) sendPackets.get(i));
            } else {
                byte[] SrcData = (byte[]) sendPackets.get(i);
                BluetoothManager3.getInstance().sendNow(SrcData, true);
            }
            // Progress is i/size percent, posted after each packet: 3 packets give 0, 33 and 66.
            postMessage(2, (int) (i * 1.0 / sendPackets.size() * 100.0));
        }
    }

    /**
     * Reads element 0 of pixelList. It throws if the list is empty, as it is after saveCustomData
     * has cleared it.
     */
    private int getFirstPixelType() {
        return ((PixelBean) pixelList.get(0)).getType();
    }
}
