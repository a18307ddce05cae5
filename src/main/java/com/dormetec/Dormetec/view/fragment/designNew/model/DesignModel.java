/*
 * Sends pixel drawings from the editor to a display device over either Wi‑Fi, as HTTP or MQTT
 * requests through BaseParams, or Bluetooth SPP, as CmdManager commands written through
 * SppService. playToDevice is the main entry: it fits the bean to the device, calls clearPending
 * on SppService, posts stop events, and then hands the bean to the first sender whose type check
 * matches. Most senders return Observables that do their work on the io scheduler and deliver on
 * the main thread. The integer a Bluetooth sender emits is its queued command count times 40,
 * which playToDeviceShowLoading uses as a delay in milliseconds. The class also keeps the editor's
 * shape and mirror choice in a singleton, and saves drawings and name lookups against the local
 * database.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DevicePixelModelEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.WifiBlueArchEnum;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightEqBean;
import com.dormetec.Dormetec.bean.light.LightEqBean_Table;
import com.dormetec.Dormetec.bean.light.LightEqualizerItem;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.event.led.LedFrameMarkerEvent;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.draw.DrawingRequest;
import com.dormetec.Dormetec.http.request.draw.RemoteSendRequest;
import com.dormetec.Dormetec.http.request.draw.ScrollSetRequest;
import com.dormetec.Dormetec.http.request.draw.SyncDrawingRequest;
import com.dormetec.Dormetec.http.request.draw.SyncDrawingRequest.PositionBean;
import com.dormetec.Dormetec.http.request.draw.UploadTempFileRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DevicePixelModelEnum.DevicePixel16;
import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DevicePixelModelEnum.DevicePixel32;
import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.WifiBlueArchEnum.BlueArchMode;
import static com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.WifiBlueArchEnum.WifiArchMode;
import static com.dormetec.Dormetec.http.HTTP_CODE.HTTP_SUCCESS;

import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;

/**
 * Only the shape and mirror choice live on the instance; every transport helper below is static
 * and reads the current Wi‑Fi or Bluetooth mode on each call.
 */
public class DesignModel {
    private static String TAG = "DesignModel";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final DesignModel INSTANCE = new DesignModel();

    /** The shared model that the editors read their settings through. */
    public static DesignModel getInstance() {
        return INSTANCE;
    }

    // The shape and mirror buttons draw with the kind last picked in their menus
    private static final BaseGridView.PixelToolType[] SHAPES = {BaseGridView.PixelToolType.PixelToolTypeLine,
            BaseGridView.PixelToolType.PixelToolTypeCir, BaseGridView.PixelToolType.PixelToolTypeRect,
            BaseGridView.PixelToolType.PixelToolTypeCirSolid, BaseGridView.PixelToolType.PixelToolTypeRectSolid};
    private static final BaseGridView.PixelToolType[] MIRRORS = {BaseGridView.PixelToolType.PixelToolTypeMirror,
            BaseGridView.PixelToolType.PixelToolTypeHor, BaseGridView.PixelToolType.PixelToolTypeVer};
    /**
     * Indices into SHAPES (0 to 4) and MIRRORS (0 to 2); both start at 0, so the line and mirror
     * tools are the defaults, and an index outside these ranges makes the matching getter throw
     * ArrayIndexOutOfBoundsException.
     */
    private int shapeMode, mirrorMode;

    /** What the push pen does when its point moves: draws with the pen colour. */
    public enum DrawPushType {
        DrawPushPen
    }

    private DrawPushType pushType = DrawPushType.DrawPushPen;

    public void setPushType(DrawPushType pushType) {
        this.pushType = pushType;
    }

    public int getShapeModeValue() {
        return shapeMode;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    /**
     * Resolves the stored index to a tool, e.g. shapeMode 2 gives PixelToolTypeRect and 4 gives
     * PixelToolTypeRectSolid.
     */
    public BaseGridView.PixelToolType getShapeMode() {
        return SHAPES[shapeMode];
    }

    public int getMirrorModeValue() {
        return mirrorMode;
    }

    public void setMirrorMode(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    /**
     * mirrorMode 1 gives PixelToolTypeHor and 2 gives PixelToolTypeVer.
     */
    public BaseGridView.PixelToolType getMirrorMode() {
        return MIRRORS[mirrorMode];
    }
    private static boolean isShowTip;

    /**
     * Looks for a stored drawing with the same name and height, and TAG 0, using the same database
     * arguments as saveDataToDb; emits its _id, or -1 when there is none, so a caller can tell a
     * free name from a taken one.
     */
    public static Observable<Integer> checkNameFromDb(PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                List list;
                // Beans of width 11 also have to match on TYPE, so two such drawings of different
                // types may share a name.
                if (pixelBean.getWidth() == 11) {
                    list = DbUtils.findWhereAll4("dibot_db", 20, PixelBean.class, "NAME", pixelBean.getName(), "HEIGHT", pixelBean.getHeight(), "TYPE", pixelBean.getType(), "TAG", 0);
                } else {
                    list = DbUtils.findWhereAll3("dibot_db", 20, PixelBean.class, "NAME", pixelBean.getName(), "HEIGHT", pixelBean.getHeight(), "TAG", 0);
                }
                // A null or empty result and a missing match are treated the same way: both emit
                // -1.
                if (!(list == null || list.size() <= 0)) {
                    emitter.onNext(((PixelBean) list.get(0)).get_id());
                } else {
                    emitter.onNext(Integer.valueOf(-1));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wi‑Fi sends a full-screen picture only when a device is selected and connected, while
     * Bluetooth writes one fill command synchronously; in any other mode nothing is sent.
     */
    public static void fillColor(int color, boolean isAsync) {
        if (WifiBlueArchEnum.getMode() == WifiArchMode && com.dormetec.Dormetec.device.DeviceManager.getInstance().isSelectedDeviceConnected()) {
            byte[] colorArr = ColorUtils.colorToRgbBytes(color);
            // 3072 bytes hold 1024 RGB triples, which initWithMultiPixelData lays out as a 2 by 2
            // grid for playMultiPic.
            byte[] temp = new byte[3072];
            // Steps three bytes at a time, copying the colour's three bytes into each pixel slot.
            for (int i = 0; i < temp.length; i += 3) {
                temp[i] = colorArr[0];
                temp[i + 1] = colorArr[1];
                temp[i + 2] = colorArr[2];
            }
            // The Observable is subscribed right away and nothing waits for it to finish.
            playMultiPic(PixelBean.initWithMultiPixelData(temp, 2, 2, 0, false)).subscribe();
        } else if (WifiBlueArchEnum.getMode() == BlueArchMode) {
            SppService.getInstance().writeSync(CmdManager.buildFillColorCmd(color), false);
        }
    }

    // Maps the seek bar position to a speed on a quadratic curve.
    public static int getSpeed(SeekBar sbProgress, int min, int max) {
        int progress = sbProgress.getProgress();
        // Clamps the bar to 0..max-min so the ratio below stays within 0..1.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max - min) {
            progress = max - min;
        }
        // Squares the distance from the right end of the bar, e.g. min 0 and max 100: progress 0
        // gives 100, progress 50 gives 25, progress 100 gives 0; when max equals min the quotient
        // is NaN and the int cast yields 0.
        double speed = ((double) min) + (Math.pow(((double) ((max - min - progress) * -1)) / ((double) (max - min)), 2.0d) * ((double) (max - min)));
        LogUtils.logDebug(TAG, "getSpeed speed " + speed);
        return (int) speed;
    }

    // Inverse of getSpeed: maps a speed back to the seek bar position.
    public static int getUIProgress(int speed, int min, int max) {
        LogUtils.logDebug(TAG, "getUIProgress " + speed);
        // Clamps the speed to min..max so the square root never sees a negative ratio.
        if (speed < min) {
            speed = min;
        } else if (speed > max) {
            speed = max;
        }
        // Undoes getSpeed, e.g. min 0 and max 100 with speed 25: sqrt(0.25) is 0.5, times 100 is
        // 50, and 100 minus 50 gives progress 50; getSpeed truncates, so a round trip can be off
        // by one step.
        int progress = (max - min) - ((int) Math.round(Math.sqrt(((double) (speed - min)) / ((double) (max - min))) * ((double) (max - min))));
        LogUtils.logDebug(TAG, "getUIProgress Ui " + progress);
        return progress;
    }

    private static PixelBean multiChangeToAni(PixelBean pixelBean) {
        if ((pixelBean.isMultiPicType() || pixelBean.isMultiAniType()) && !MultiModel.isMultiEnabled() && DeviceFunction.DevicePixelModelEnum.getValue() == 1) {
            if (!isShowTip) {
                CommonUtil.subscribeOnMainThread(new Consumer<Integer>() {
                    public void accept(Integer aBoolean) throws Exception {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.sand_multi_2));
                    }
                });
                isShowTip = true;
            }
            List<int[]> list = pixelBean.getDbListDataSMultiSingle();
            if (pixelBean.isMultiPicType()) {
                pixelBean = PixelBean.initWithMultiPixelData(ColorUtils.pixelsToRgbBytes(list.get(0)), 1, 1, 0, false);
            } else {
                byte[] mergeBytes;
                List<byte[]> temp = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    if (i % (pixelBean.getRowCnt() * pixelBean.getColumnCnt()) == 0) {
                        temp.add(ColorUtils.pixelsToRgbBytes(list.get(i)));
                    }
                }
                if (temp.size() > 0) {
                    mergeBytes = CommonUtil.concatAll(temp);
                    pixelBean = PixelBean.initWithMultiPixelData(mergeBytes, 1, 1, pixelBean.getSpeed(), true);
                }
            }
        }
        return pixelBean;
    }

    /**
     * Base64 of the bean's pixelToBytes output; sendWifiScroll puts it in its draw request.
     */
    public static String pixelToBase64(PixelBean pixelBean) {
        return ResourceUtils.base64Encode(pixelBean.pixelToBytes());
    }

    /**
     * Picks one of three paths: Wi‑Fi sends chunked requests and emits 0, a 32-pixel device gets
     * the usual animation commands, and any other Bluetooth device gets each frame split by
     * screen.
     */
    private static Observable<Integer> playAniMulti(final PixelBean pixelBean) {
        return Observable.just(1).map(new Function<Integer, Integer>() {
            public Integer apply(Integer integer) throws Exception {
                int count = 0;
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DesignModel.sendAniWithWifi(pixelBean);
                } else if (DevicePixelModelEnum.getMode() == DevicePixel32) {
                    List<byte[]> list = CmdManager.buildAniCmds(pixelBean);
                    count = list.size();
                    // The sent counter is reset before the batch is queued, so it counts only this
                    // animation's commands.
                    SppService.getInstance().resetSentCount();
                    for (int i = 0; i < list.size(); i++) {
                        SppService.getInstance().queueWrite(list.get(i));
                    }
                } else {
                    int i;
                    int j;
                    List<byte[]> smallData = new ArrayList();
                    // Empty frames are dropped, so the frame count sent to the device is the
                    // number of non-empty frames.
                    for (i = 0; i < pixelBean.getListDatas().size(); i++) {
                        if (pixelBean.getListDatas().get(i).length > 0) {
                            smallData.add(pixelBean.getListDatas().get(i));
                        }
                    }
                    LogUtils.logDebug(DesignModel.TAG, "smallData.size()=" + smallData.size());
                    int frame = smallData.size();
                    LogUtils.logDebug(DesignModel.TAG, "设备数量 " + MultiModel.getScreenCount());
                    for (i = 0; i < MultiModel.getScreenCount(); i++) {
                        // For each screen i, copies the i-th 768-byte slice of every frame back to
                        // back, e.g. 3 frames and screen 2 copy bytes 1536..2303 of each frame
                        // into a 2304-byte buffer; a frame shorter than (i+1)*768 bytes makes
                        // arraycopy throw.
                        byte[] eachDevData = new byte[(frame * 768)];
                        for (j = 0; j < smallData.size(); j++) {
                            System.arraycopy(smallData.get(j), i * 768, eachDevData, j * 768, 768);
                        }
                        LogUtils.logDebug(DesignModel.TAG, "eachDevData.length=" + eachDevData.length);
                        // Each screen gets its own command list, built with its index, the frame
                        // count and the bean's speed.
                        List<byte[]> cmds = CmdManager.buildMultiDevCmds(i, eachDevData, frame, pixelBean.getSpeed());
                        LogUtils.logDebug(DesignModel.TAG, "cmdData Size " + cmds.size());
                        for (int k = 0; k < cmds.size(); k++) {
                            SppService.getInstance().queueWrite(cmds.get(k));
                            count++;
                        }
                        // Runs after each screen's commands have been queued, not once at the end.
                        MultiModel.reset();
                    }
                }
                // Turns the count into milliseconds at 40 per command, e.g. 12 commands give 480;
                // the Wi‑Fi path leaves count at 0.
                return Integer.valueOf(count * 40);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a picture that may span several screens; it always emits 0, so playToDeviceShowLoading
     * never opens a dialog for it.
     */
    public static Observable<Integer> playMultiPic(final PixelBean pixelBeanNeedPlay) {
        return Observable.just(1).map(new Function<Integer, Integer>() {
            public Integer apply(Integer integer) throws Exception {
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DrawingRequest drawingRequest = new DrawingRequest();
                    drawingRequest.setMode(0);
                    // Each call draws a new random image id from 0 to 268435454.
                    drawingRequest.setImageId(new Random().nextInt(268435455));
                    drawingRequest.setRowCnt(pixelBeanNeedPlay.getRowCnt());
                    drawingRequest.setColumnCnt(pixelBeanNeedPlay.getColumnCnt());
                    drawingRequest.setTotalCnt(1);
                    drawingRequest.setImageIndex(0);
                    // The bean's raw data is LZO-compressed in native code before it goes into the
                    // request; a failed post is only printed, and the Observable still emits 0.
                    drawingRequest.funSetImageData(GlobalApplication.getInstance().getNdkMain().lzoCompress(pixelBeanNeedPlay.getData()));
                    try {
                        BaseParams.postSync("Draw/Send", drawingRequest);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } else if (DevicePixelModelEnum.getMode() == DevicePixel16) {
                    List<int[]> listDatas = pixelBeanNeedPlay.getDbListDataSMultiSingle();
                    // With multi-screen on, each screen's pixels become RGB bytes and go to their
                    // own channel; with it off, only the first screen's pixels are sent as one
                    // picture.
                    if (MultiModel.isMultiEnabled()) {
                        for (int i = 0; i < listDatas.size(); i++) {
                            byte[] data = ColorUtils.pixelsToRgbBytes(listDatas.get(i));
                            LogUtils.logDebug("   " + i + "     " + data.length);
                            MultiModel.sendDataToChannel(i, data);
                        }
                    } else {
                        SppService.getInstance().queueWrite(CmdManager.buildPicCmd(PixelBean.initWithMultiPixelData(ColorUtils.pixelsToRgbBytes(listDatas.get(0)), 1, 1, 0, false)));
                    }
                } else {
                    // Any other Bluetooth device takes the animation path, which is subscribed
                    // here and runs on its own io scheduling without being awaited.
                    DesignModel.playToDeviceAni(pixelBeanNeedPlay).subscribe();
                }
                return Integer.valueOf(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a single picture: Wi‑Fi posts one Draw/Send request built the same way as in
     * playMultiPic, and Bluetooth queues one picture command.
     */
    public static Observable<Integer> playPic(final PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DrawingRequest drawingRequest = new DrawingRequest();
                    drawingRequest.setImageId(new Random().nextInt(268435455));
                    drawingRequest.setMode(0);
                    drawingRequest.setRowCnt(pixelBean.getRowCnt());
                    drawingRequest.setColumnCnt(pixelBean.getColumnCnt());
                    drawingRequest.setTotalCnt(1);
                    drawingRequest.setImageIndex(0);
                    drawingRequest.funSetImageData(GlobalApplication.getInstance().getNdkMain().lzoCompress(pixelBean.getData()));
                    try {
                        BaseParams.postSync("Draw/Send", drawingRequest);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } else {
                    SppService.getInstance().queueWrite(CmdManager.buildPicCmd(pixelBean));
                }
                emitter.onNext(Integer.valueOf(0));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * While Wi‑Fi has no connected device, the sand data is still sent through SandModel without
     * waiting, and the Observable returned is the cloud upload path; in every other case it is
     * SandModel's own send.
     */
    private static Observable<Integer> playSand(PixelBean pixelBean) {
        if (WifiBlueArchEnum.getMode() == WifiArchMode) {
            if (com.dormetec.Dormetec.device.DeviceManager.getInstance().isSelectedDeviceConnected()) {
                return SandModel.getInstance().sendSandData(pixelBean);
            }
            SandModel.getInstance().sendSandData(pixelBean).subscribe();
            return remoteSendSand(pixelBean);
        }
        return SandModel.getInstance().sendSandData(pixelBean);
    }

    @SuppressLint({"CheckResult"})
    public static Observable<Integer> playToDevice(PixelBean pixelBean) {
        // A null bean emits 0 at once, and nothing is cleared or posted.
        if (pixelBean == null) {
            return Observable.just(Integer.valueOf(0));
        }
        // Every sender below gets the fitted copy, never the bean the caller passed in.
        PixelBean pixelBeanNeedPlay = pixelBean.smartToFitSize(false, false);
        LogUtils.logDebug(TAG, "playToDevice ");
        // Runs before any sender and whatever the transport, so Bluetooth writes still waiting in
        // the queue are cleared first.
        SppService.getInstance().clearPending();
        if (!pixelBeanNeedPlay.isLedType()) {
            EventBus.getDefault().post(new LedFrameMarkerEvent());
        }
        // Posted for every type, sand included, before the new sand send starts.
        EventBus.getDefault().post(new StopSandEvent());
        // The checks run in this order and the first that is true picks the sender; a bean that
        // matches none is sent as an animation.
        if (pixelBeanNeedPlay.isPicType()) {
            return playPic(pixelBeanNeedPlay);
        }
        if (pixelBeanNeedPlay.isMultiPicType()) {
            return playMultiPic(pixelBeanNeedPlay);
        }
        if (pixelBeanNeedPlay.isMultiAniType()) {
            return playAniMulti(pixelBeanNeedPlay);
        }
        if (pixelBeanNeedPlay.isAllSandType()) {
            return playSand(pixelBeanNeedPlay);
        }
        if (pixelBeanNeedPlay.isScrollType()) {
            return playToDeviceScroll(pixelBeanNeedPlay);
        }
        if (pixelBeanNeedPlay.isPlanetPicType()) {
            return playToDevicePlanetPic(pixelBeanNeedPlay);
        }
        if (pixelBeanNeedPlay.isLedType()) {
            return LedModel.sendMatrixDelayed(pixelBeanNeedPlay.getLedBean());
        }
        return playToDeviceAni(pixelBeanNeedPlay);
    }

    /**
     * Wi‑Fi emits 0 after sending its chunked requests; Bluetooth emits the command count times 40
     * once all frames are queued.
     */
    private static Observable<Integer> playToDeviceAni(final PixelBean pixelBean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int count = 0;
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DesignModel.sendAniWithWifi(pixelBean);
                    emitter.onNext(Integer.valueOf(0));
                } else {
                    // Height-11 beans send one command per frame of getDbListDataS, numbered from
                    // 1, while count is taken from the size of getListDatas.
                    if (pixelBean.getHeight() == 11) {
                        count = pixelBean.getListDatas().size();
                        for (int i = 0; i < pixelBean.getDbListDataS().size(); i++) {
                            byte[] frameData = pixelBean.getDbListDataS().get(i);
                            int frameNumber = i + 1;
                            SppService.getInstance().queueWrite(CmdManager.buildAniFrameCmd(frameData, frameNumber, pixelBean.getSpeed()));
                        }
                    } else {
                        List<byte[]> cmdDatas = CmdManager.buildAniCmds(pixelBean);
                        count = cmdDatas.size();
                        // As in playAniMulti, the sent counter is reset before this batch is
                        // queued.
                        SppService.getInstance().resetSentCount();
                        for (int cmdIndex = 0; cmdIndex < cmdDatas.size(); cmdIndex++) {
                            SppService.getInstance().queueWrite(cmdDatas.get(cmdIndex));
                        }
                    }
                    emitter.onNext(Integer.valueOf(count * 40));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always goes through CmdManager.sendPlanetPic with the data and scroll mode, whatever the
     * transport, and emits 0, so no loading dialog follows.
     */
    private static Observable<Integer> playToDevicePlanetPic(final PixelBean pixelBeanNeedPlay) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                CmdManager.sendPlanetPic(pixelBeanNeedPlay.getData(), pixelBeanNeedPlay.getScrollMode());
                emitter.onNext(Integer.valueOf(0));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<Integer> playToDeviceScroll(final PixelBean pixelBeanNeedPlay) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The early return keeps the Bluetooth commands from running as well after the
                // Wi‑Fi send.
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DesignModel.sendWifiScroll(pixelBeanNeedPlay);
                    emitter.onNext(Integer.valueOf(0));
                    emitter.onComplete();
                    return;
                }
                // The scroll mode and speed are sent before the scroll data is queued.
                CmdManager.sendScrollSet(pixelBeanNeedPlay.getScrollMode(), pixelBeanNeedPlay.getSpeed());
                List<byte[]> list = CmdManager.buildScrollCmds(pixelBeanNeedPlay);
                for (int i = 0; i < list.size(); i++) {
                    SppService.getInstance().queueWrite(list.get(i));
                }
                // E.g. 25 scroll commands emit 1000 milliseconds.
                emitter.onNext(Integer.valueOf(list.size() * 40));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint({"CheckResult"})
    public static void playToDeviceShowLoading(PixelBean pixelBean, int showLoadingTime, final Context context) {
        playToDevice(pixelBean).subscribe(new Consumer<Integer>() {
            public void accept(final Integer integer) throws Exception {
                if (integer.intValue() > showLoadingTime && showLoadingTime != 0 && WifiBlueArchEnum.getMode() == BlueArchMode && GlobalApplication.getInstance().isBluetoothConnected()) {
                    final TimeBoxDialog dialog = new TimeBoxDialog(context).builder();
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            // The dialog is shown when this inner Observable is subscribed; the
                            // delay then holds the dismissal back by the estimated milliseconds.
                            dialog.setLoading(ResourceUtils.getStringRes(R.string.sending)).setCancelable(false).setCanceledOnTouchOutside(false).show();
                            emitter.onNext(Boolean.valueOf(true));
                            emitter.onComplete();
                        }
                    }).delay((long) integer.intValue(), TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                        public void accept(Boolean aBoolean) throws Exception {
                            dialog.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        // An error in the delayed stream also dismisses the dialog, so it is not
                        // left open.
                        public void accept(Throwable throwable) throws Exception {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                // Errors from the send are only logged, and no dialog is shown.
                LogUtils.logDebug(TAG, "playToDeviceShowLoading error " + throwable);
            }
        });
    }

    @SuppressLint({"CheckResult"})
    public static Observable<Integer> remoteSendSand(PixelBean pixelBean) {
        return BaseParams.uploadPixelBeanFile(pixelBean).map(new Function<FileResponse, Integer>() {
            public Integer apply(FileResponse fileResponse) throws Exception {
                UploadTempFileRequest request = new UploadTempFileRequest();
                request.setFileId(fileResponse.FileId);
                try {
                    String responseJson = BaseParams.postSync("Upload/TempFile", request);
                    if (!TextUtils.isEmpty(responseJson) && BaseJson.parseObject(responseJson, BaseResponseJson.class).getReturnCode() == HTTP_SUCCESS.getCode()) {
                        RemoteSendRequest remoteSendRequest = new RemoteSendRequest();
                        remoteSendRequest.setFileId(fileResponse.getFileId());
                        remoteSendRequest.setFileType(0);
                        BaseParams.postSync("Draw/RemoteSend", remoteSendRequest);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return Integer.valueOf(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint({"CheckResult"})
    public static void saveDataToDb(final PixelBean pixelBean, final boolean showToast) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Seconds since the epoch, cast to int.
                pixelBean.setTime((int) (System.currentTimeMillis() / 1000));
                // An _id of 0 marks a bean that has not been stored yet, so it is inserted; any
                // other _id updates the existing row.
                if (pixelBean.get_id() == 0) {
                    DbUtils.saveRecord("dibot_db", 20, pixelBean);
                } else {
                    DbUtils.updateRecord("dibot_db", 20, pixelBean);
                }
                // Type 0 posts position 0; every other type posts 1.
                if (pixelBean.getType() == 0) {
                    EventBus.getDefault().post(new PositionHolder(0));
                } else {
                    EventBus.getDefault().post(new PositionHolder(1));
                }
                emitter.onNext(Integer.valueOf(1));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            public void accept(Integer o) throws Exception {
                if (showToast) {
                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.drawing_save_success));
                }
            }
        });
    }

    @Deprecated
    public static Observable<Boolean> saveEqData(final PixelBean pixelBean) {
        return Observable.just(1).map(new Function<Integer, Boolean>() {
            public Boolean apply(Integer integer) throws Exception {
                LightEqBean lightEqBean = SQLite.select().from(LightEqBean.class)
                        .where(LightEqBean_Table.address.eq(DeviceManager.getInstance().getDeviceAddress())).querySingle();
                if (lightEqBean == null) {
                    lightEqBean = new LightEqBean();
                }
                // An empty or missing list starts a new one-item list and calls save(); a present
                // list is parsed, appended to and written with update().
                if (TextUtils.isEmpty(lightEqBean.getList())) {
                    List<LightEqualizerItem> list = new ArrayList();
                    list.add(new LightEqualizerItem(false, pixelBean.getData()));
                    lightEqBean.setList(JSON.toJSONString(list));
                    lightEqBean.save();
                } else {
                    List<LightEqualizerItem> list2 = JSON.parseArray(lightEqBean.getList(), LightEqualizerItem.class);
                    list2.add(new LightEqualizerItem(false, pixelBean.getData()));
                    lightEqBean.setList(JSON.toJSONString(list2));
                    lightEqBean.update();
                }
                DevicePrefs.saveSettingInt(DevicePrefs.getSettingInt() + 1);
                return Boolean.valueOf(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Splits an animation into Draw/Send requests that share one image id; each request carries
     * the total frame count and the index of its first frame, so the chunks line up in order.
     */
    private static void sendAniWithWifi(PixelBean pixelBean) {
        // Frames per request depend on the screen grid size.
        int perCntMax;
        // Frames per request shrink as the grid grows: 60 for 1 by 1, 24 for grids up to 2 by 2,
        // and 6 for anything larger.
        if (pixelBean.getRowCnt() <= 2 && pixelBean.getColumnCnt() <= 2) {
            if (pixelBean.getRowCnt() <= 1 && pixelBean.getColumnCnt() <= 1) {
                perCntMax = 60;
            } else {
                perCntMax = 24;
            }
        } else {
            perCntMax = 6;
        }
        int imgId = new Random().nextInt(268435455);
        int perLen = pixelBean.getOnePicLen();
        // Rounds up, e.g. 50 frames at 24 per request give 3 requests of 24, 24 and 2 frames,
        // starting at indices 0, 24 and 48; 0 frames send no request at all.
        int allCount = pixelBean.getValidCnt() / perCntMax;
        if (pixelBean.getValidCnt() % perCntMax != 0) {
            allCount++;
        }
        int i = 0;
        while (i < allCount) {
            int currentIndex;
            DrawingRequest drawingRequest = new DrawingRequest();
            drawingRequest.setMode(1);
            drawingRequest.setImageId(imgId);
            drawingRequest.setRowCnt(pixelBean.getRowCnt());
            drawingRequest.setColumnCnt(pixelBean.getColumnCnt());
            drawingRequest.setSpeed(pixelBean.getSpeed());
            drawingRequest.setTotalCnt(pixelBean.getValidCnt());
            drawingRequest.setImageIndex(i * perCntMax);
            // The last chunk takes only the frames left over, so the copy never reads past
            // validCnt frames.
            int currentFrameCount = pixelBean.getValidCnt() - (i * perCntMax);
            if (currentFrameCount > perCntMax) {
                currentIndex = perCntMax;
            } else {
                currentIndex = currentFrameCount;
            }
            byte[] buff = new byte[(perLen * currentIndex)];
            // getData must hold at least getOnePicLen times validCnt bytes, or arraycopy throws.
            System.arraycopy(pixelBean.getData(), perLen * (i * perCntMax), buff, 0, buff.length);
            drawingRequest.funSetImageData(GlobalApplication.getInstance().getNdkMain().lzoCompress(buff));
            try {
                BaseParams.postSync("Draw/Send", drawingRequest);
            } catch (Throwable th) {
                // A failed chunk is printed and the loop moves on to the next one.
                th.printStackTrace();
            }
            i++;
        }
    }

    /**
     * Sends one live drawing step: Wi‑Fi publishes it over MQTT, and Bluetooth writes the built
     * command synchronously or asynchronously as sync says; with no observeOn, the true result
     * arrives on the io thread.
     */
    public static Observable<Boolean> sendDrawing(IntConfig intConfig, final boolean sync) {
        return Observable.just(intConfig).subscribeOn(Schedulers.io()).map(new Function<IntConfig, Boolean>() {
            public Boolean apply(IntConfig intConfig) throws Exception {
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DesignModel.wifiDrawSysSend(intConfig);
                } else {
                    byte[] cmds = CmdManager.buildDrawCmd(intConfig);
                    if (sync) {
                        SppService.getInstance().writeSync(cmds, false);
                    } else {
                        SppService.getInstance().writeAsync(cmds);
                    }
                }
                return Boolean.valueOf(true);
            }
        });
    }

    /**
     * Same as sendDrawing, except that Bluetooth builds its command with intConfig.extra; the
     * Wi‑Fi path ignores extra.
     */
    public static Observable<Boolean> sendMultiDrawing(IntConfig intConfig, final boolean sync) {
        return Observable.just(intConfig).subscribeOn(Schedulers.io()).map(new Function<IntConfig, Boolean>() {
            public Boolean apply(IntConfig intConfig) throws Exception {
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    DesignModel.wifiDrawSysSend(intConfig);
                } else {
                    byte[] cmds = CmdManager.buildMultiDrawCmd(intConfig.extra, intConfig);
                    if (sync) {
                        SppService.getInstance().writeSync(cmds, false);
                    } else {
                        SppService.getInstance().writeAsync(cmds);
                    }
                }
                return Boolean.valueOf(true);
            }
        });
    }

    /**
     * Writes synchronously on the caller's thread, passing true as the second argument where the
     * other writes here pass false.
     */
    public static void sendMultiReset() {
        SppService.getInstance().writeSync(CmdManager.buildMultiResetCmd(), true);
    }

    /**
     * Sends each screen's pixels, as RGB bytes, with its screen index, one synchronous write after
     * another on the caller's thread.
     */
    public static void sendMultiResetData(PixelBean pixelBean) {
        List<int[]> listDatas = pixelBean.getDbListDataSMultiSingle();
        for (int i = 0; i < listDatas.size(); i++) {
            byte[] temp = ColorUtils.pixelsToRgbBytes(listDatas.get(i));
            LogUtils.logDebug(TAG, "发送 " + i + " 数据");
            SppService.getInstance().writeSync(CmdManager.buildMultiDataCmd(i, temp), true);
        }
    }

    /**
     * Sets the scroll mode and speed first, then sends the image as a mode-2 request on a fixed 1
     * by 1 grid; if the first post fails, the second is still tried.
     */
    private static void sendWifiScroll(PixelBean pixelBean) {
        ScrollSetRequest scrollSetRequest = new ScrollSetRequest();
        scrollSetRequest.setMode(pixelBean.getScrollMode());
        scrollSetRequest.setSpeed(pixelBean.getSpeed());
        try {
            BaseParams.postSync("Draw/SetScroll", scrollSetRequest);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        DrawingRequest drawingRequest = new DrawingRequest();
        drawingRequest.setMode(2);
        drawingRequest.setSpeed(pixelBean.getSpeed());
        drawingRequest.setScrollMode(pixelBean.getScrollMode());
        // The request gets both the Base64 of pixelToBytes and, below, the LZO-compressed raw
        // data.
        drawingRequest.setImageData(pixelToBase64(pixelBean));
        drawingRequest.setImageId(new Random().nextInt(268435455));
        drawingRequest.setRowCnt(1);
        drawingRequest.setColumnCnt(1);
        drawingRequest.setTotalCnt(1);
        drawingRequest.setImageIndex(0);
        drawingRequest.funSetImageData(GlobalApplication.getInstance().getNdkMain().lzoCompress(pixelBean.getData()));
        try {
            BaseParams.postSync("Draw/Send", drawingRequest);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Leaves drawing mode on the device: Wi‑Fi publishes Draw/ExitSync over MQTT and Bluetooth
     * writes the exit command asynchronously; with no scheduler set, the work runs on the
     * subscribing thread and emits the true it was given.
     */
    public static Observable<Boolean> setDrawingPadExit() {
        return Observable.just(Boolean.valueOf(true)).map(new Function<Boolean, Boolean>() {
            public Boolean apply(Boolean aBoolean) throws Exception {
                if (WifiBlueArchEnum.getMode() == WifiArchMode) {
                    try {
                        BaseRequestJson baseRequest = new BaseRequestJson();
                        baseRequest.setCommand("Draw/ExitSync");
                        BaseParams.postMqtt(baseRequest);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } else {
                    SppService.getInstance().writeAsync(CmdManager.buildDrawExitCmd());
                }
                return aBoolean;
            }
        });
    }

    /**
     * Goes straight to CmdManager whatever the transport; only mode is logged.
     */
    public static void setPlanetModeSpeed(int mode, int progress) {
        LogUtils.logDebug(TAG, "setPlanetModeSpeed " + mode);
        CmdManager.setPlanetSpeed(mode, progress);
    }

    /**
     * Wi‑Fi with a connected device posts the setting without waiting, Bluetooth sends the
     * command, and Wi‑Fi without a connection does nothing.
     */
    public static void setScrollModeSpeed(int mode, int speed) {
        if (WifiBlueArchEnum.getMode() == WifiArchMode && com.dormetec.Dormetec.device.DeviceManager.getInstance().isSelectedDeviceConnected()) {
            ScrollSetRequest scrollSetRequest = new ScrollSetRequest();
            scrollSetRequest.setMode(mode);
            scrollSetRequest.setSpeed(speed);
            BaseParams.postRx("Draw/SetScroll", scrollSetRequest, BaseResponseJson.class).subscribe();
            return;
        }
        if (WifiBlueArchEnum.getMode() == BlueArchMode) {
            CmdManager.sendScrollSet(mode, speed);
        }
    }

    /**
     * Publishes one drawing step over MQTT: the rgb field holds the low bytes of type, index and
     * step (e.g. type 0x1FF becomes 0xFF), and each entry of values becomes one offset, with count
     * set to their number.
     */
    private static void wifiDrawSysSend(IntConfig intConfig) {
        SyncDrawingRequest syncDrawingRequest;
        byte[] color = new byte[3];
        color[0] = (byte) (intConfig.type & 255);
        color[1] = (byte) (intConfig.index & 255);
        color[2] = (byte) (intConfig.step & 255);
        syncDrawingRequest = new SyncDrawingRequest();
        syncDrawingRequest.setCommand("Draw/Sync");
        syncDrawingRequest.setRgb(ResourceUtils.base64Encode(color));
        syncDrawingRequest.setCount(intConfig.values.length);
        List<PositionBean> positionBeanList = new ArrayList();
        for (int valuesIndex = 0; valuesIndex < intConfig.values.length; valuesIndex++) {
            PositionBean positionBean = new PositionBean();
            positionBean.setOffset(intConfig.values[valuesIndex]);
            positionBeanList.add(positionBean);
        }
        syncDrawingRequest.setOffsetArray(positionBeanList);
        try {
            BaseParams.postMqtt(syncDrawingRequest);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
