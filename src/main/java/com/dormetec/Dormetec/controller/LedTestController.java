/*
 * Singleton that plays an LED matrix animation and streams it to the device. Two RxJava streams
 * tick every 5 ms and are filtered by g1Cnt and g2Cnt to call matrixData.resetFirst() and
 * resetSecond(). A 60 ms Timer snapshots the frame, posts it on EventBus, records it in
 * LedTempFrameUtils and, while running, passes it to LedModel.sendFrameChunk on the app executor.
 * start() follows loading a matrix through startMatrix or updateMatrix; stop() cancels all
 * sources, exits the native encoder and switches the device off. sendMovie, saveFrameAsBitmap and
 * buildMovieBytes replay the same cadence offline by stepping a counter as virtual milliseconds.
 * The monitor on this guards loading and stop; lock guards the encoder and sendIndex.
 */
package com.dormetec.Dormetec.controller;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import static com.dormetec.Dormetec.controller.LedMovieCodec.encodeMovie;
import static com.dormetec.Dormetec.controller.LedMovieCodec.movieExit;
import static com.dormetec.Dormetec.controller.LedMovieCodec.movieInit;
import static com.dormetec.Dormetec.controller.LedMovieCodec.movieReset;
import static com.dormetec.Dormetec.controller.LedMovieCodec.setMovieColor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.controller.frame.LedTempFrameUtils;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.gallery.GalleryDummy;
import com.dormetec.Dormetec.event.ledframe.IntArrayHolder;
import com.dormetec.Dormetec.event.ledframe.LedExitEvent;
import com.dormetec.Dormetec.event.ledframe.LedResetEvent;
import com.dormetec.Dormetec.event.login.LoginEvent;
import com.dormetec.Dormetec.event.settings.SettingsEvent;
import com.dormetec.Dormetec.event.sized.MultiDeviceDisconnectEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.led.LedSetTextRequest;
import com.dormetec.Dormetec.http.request.led.LedSetTextSpeedRequest;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FontLoader;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelZoom;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class LedTestController {
    static LedTestController instance;

    private final static String TAG = "LedTest";
    private Subscription subscription = null;
    /**
     * A new Timer is created on each start and cancelled by stop.
     */
    private Timer timer = null;
    /**
     * Request handles captured in onSubscribe; they pull one tick at a time and let stop() cancel
     * the streams.
     */
    private Subscription frameTwoSubscription = null;
    private Subscription frameSubscription = null;
    /**
     * Sequence number passed with each sent frame; it wraps from 65535 back to 0 and is reset by
     * stop() and LedResetEvent.
     */
    private int sendIndex = 0;

    private MatrixController2 matrixData = new MatrixController2();
    /**
     * Set by start() only after the text and speed commands are sent. It blocks a second start and
     * decides whether stop() sends the off command.
     */
    private boolean running = false;
    /**
     * Number of 5 ms ticks between G1 updates; the default speed of 15 gives 1000 / 15 / 5 = 13,
     * about 65 ms.
     */
    private int g1Cnt = 13;
    private int g2Cnt = 13;

    private int speed1 = 15;
    private int speed2 = 15;


    private final Object lock = new Object();
    /**
     * Virtual millisecond counter for saveFrameAsBitmap; it persists between calls until
     * resetSaveIndex.
     */
    private int saveIndex = 0;
    private String name = "";

    public LedTestController() {
        EventBus.getDefault().register(this);
    }

    public static LedTestController getInstance() {
        long now = System.currentTimeMillis();
        if (instance == null) {
            instance = new LedTestController();
        }

        LogUtils.logDebug(TAG, "time " + (System.currentTimeMillis() - now));

        return instance;
    }

    /**
     * Precondition: matrixBean is non-null. Under the monitor on this, it records the name and
     * speeds; setSpeed1 also sends the speed to the device. If playback is running, the G1 text is
     * pushed at once so the device updates without a restart. The result of applyBeanAsync is
     * returned for the caller to subscribe.
     */
    public Observable<Integer> startMatrix(LedMatrixBean matrixBean) {


        synchronized (this) {
            name = matrixBean.getName();
            setSpeed1(matrixBean.getSpeed1());
            setSpeed2(matrixBean.getSpeed2());

            if (isRunning()) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    sendText(matrixBean.getG1TextString());
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getLedTextSpeedCmd(speed1));
                    CmdManager.sendLedText(matrixBean.getG1TextString());


                }
            }
            return matrixData.applyBeanAsync(matrixBean);

        }


    }


    /**
     * Synchronous counterpart of startMatrix; it sends no text, even while running.
     */
    public void updateMatrix(LedMatrixBean matrixBean) {
        synchronized (this) {
            setSpeed1(matrixBean.getSpeed1());
            setSpeed2(matrixBean.getSpeed2());

            matrixData.applyBean(matrixBean);
        }
    }


    /**
     * Cold Observable: each subscription runs the whole loop on the subscribing thread, with i
     * acting as virtual milliseconds. At speed1 15, G1 fires every 66 steps and a frame is sent
     * every 60. Sending stops once deviceIndex exceeds maxIndex, so 902 frames at 900 or 452 at
     * 450. Then the end command is written and the stream completes.
     */
    public Observable<Integer> sendMovie() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // speed1 and speed2 must be at most 1000, otherwise g1 or g2 becomes 0 and the
                // modulo below throws.
                int g1 = 1000 / speed1;
                int g2 = 1000 / speed2;
                int maxIndex = 900;
                if (DeviceFunction.UiArchEnum.PixooArch == DeviceFunction.UiArchEnum.getMode()) {
                    maxIndex = 450;
                    CmdManager.sendLedText(matrixData.getTextString(1));

                }
                long now = System.currentTimeMillis();
                movieInit();
                setMovieColor(matrixData.getState().getPalette().toBytes());

                int deviceIndex = 0;
                for (int i = 0; true; i++) {
                    if (i % g1 == 0) {
                        tickG1();
                    }

                    if (i % g2 == 0) {
                        tickG2();
                    }

                    if (i % getTimerPeriod() == 0) {
                        LogUtils.logDebug(TAG, "post deviceIndex " + deviceIndex);

                        LedModel.sendFrameData(matrixData.getDisplayBuffer());

                        if (deviceIndex++ > maxIndex) {
                            //完事
                            byte[] animationBytes = CmdManager.getLedMovieEndCmd();
                            SppService.getInstance().writeLedNow(animationBytes);
                            LogUtils.logDebug(TAG, "time " + (System.currentTimeMillis() - now));
                            e.onComplete();
                            break;
                        }
                    }

                    // The check runs on every step, not only on frame steps, so a value repeats
                    // until deviceIndex moves. With maxIndex 900 the divisor is 9 and deviceIndex
                    // 9 gives 1 %; with 450 the divisor is 4 and deviceIndex 4 gives 0 %.
                    if (deviceIndex % (maxIndex / 100) == 0) {
                        e.onNext(100 * deviceIndex / maxIndex);
                    }

                    // Step 0 always sends a frame, so this is a one-off 500 ms pause right after
                    // the first frame.
                    if (i == 0) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Takes this and then lock, the same nesting order as stop(), so the two cannot deadlock
     * against each other.
     */
    public void setBrightness(int brightness) {
        synchronized (this) {

            synchronized (lock) {
                matrixData.setColor(brightness);
            }
        }
    }

    /**
     * 0 is replaced by 1 so the division cannot throw, and g1Cnt is clamped to at least 1.
     * Example: speed 15 gives 13 ticks (65 ms), speed 250 gives 0 and then 1 (every 5 ms tick).
     * The speed is sent to the device on every call: over MQTT in Wi-Fi mode when the device is
     * connected, otherwise over SPP.
     */
    public void setSpeed1(int speed) {
        if (speed == 0) {
            speed = 1;
        }
        speed1 = speed;
        final int scale = 5;
        int g1Cnt = 1000 / speed / scale;

        if (g1Cnt == 0) {
            g1Cnt = 1;
        }

        this.g1Cnt = g1Cnt;
        LogUtils.logDebug(TAG, "setG1Cnt " + g1Cnt);
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            setTextSpeed(speed);
        } else {
            SppService.getInstance().writeAsync(CmdManager.getLedTextSpeedCmd(speed));
        }

    }


    /**
     * Same derivation as setSpeed1, but nothing is sent to the device.
     */
    public void setSpeed2(int speed) {
        if (speed == 0) {
            speed = 1;
        }
        speed2 = speed;

        final int scale = 5;
        int g2Cnt = 1000 / speed / scale;

        if (g2Cnt == 0) {
            g2Cnt = 1;
        }

        this.g2Cnt = g2Cnt;
        LogUtils.logDebug(TAG, "setG2Cnt " + g2Cnt);

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Does nothing while running. The order matters: stop() clears leftover streams and the timer,
     * the encoder is re-initialised with the palette, the text and speed are sent, then there is a
     * 20 ms pause. running is set before the timer starts, so the first onTick already sends
     * frames.
     */
    public void start() {
        if (!running) {
            LogUtils.logDebug(TAG, "Start Led");
            //需要重启
            stop();
            synchronized (lock) {
                LogUtils.logDebug(TAG, "movieInit");
                movieInit();
                setMovieColor(matrixData.getState().getPalette().toBytes());
            }


            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                sendText(matrixData.getTextString(1));
            } else {
                SppService.getInstance().writeAsync(CmdManager.getLedSwitchCmd(true));
                CmdManager.sendLedText(matrixData.getTextString(1));
                SppService.getInstance().writeAsync(CmdManager.getLedTextSpeedCmd(speed1));
            }


            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            running = true;

            startG1Ticks();
            startG2Ticks();

            startTimer();
        } else {
            LogUtils.logDebug(TAG, "Not Need Start");
        }

    }

    /**
     * The off command (Led/Stop over MQTT, or the SPP switch-off) is sent only if playback was
     * running. Repeat calls just cancel the old handles again and exit the encoder again. The
     * handles are not nulled, and the frame store is cleared each time.
     */
    public void stop() {
        synchronized (this) {
            if (frameSubscription != null) {
                frameSubscription.cancel();
            }

            if (frameTwoSubscription != null) {
                frameTwoSubscription.cancel();
            }

            if (subscription != null) {
                subscription.cancel();
            }


            if (timer != null) {
                timer.cancel();
            }
            synchronized (lock) {
                movieExit();

                if (running) {
                    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                        BaseRequestJson json = new BaseRequestJson();
                        json.setCommand("Led/Stop");
                        BaseParams.postMqtt(json);
                    } else {
                        SppService.getInstance().writeAsync(CmdManager.getLedSwitchCmd(false));
                    }

                }
                running = false;

            }

            LedTempFrameUtils.clear();

            sendIndex = 0;
        }
    }


    /**
     * Builds a new bean named name from the current matrix and the current speeds.
     */
    public LedMatrixBean loadMatrix(String name) {

        return matrixData.createBean(name, speed1, speed2);
    }

    /**
     * The filter reads g1Cnt on every tick, so a later setSpeed1 takes effect without a restart.
     * Together, onBackpressureDrop and request(1) drop ticks that arrive while tickG1 is still
     * running instead of queueing them. An error is only logged, and the stream ends without
     * restarting.
     */
    private void startG1Ticks() {
        Flowable.interval(0, 5, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long o) throws Exception {
                        return o % g1Cnt == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(Schedulers.computation())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        frameSubscription = subscription;
                        frameSubscription.request(1);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tickG1();
                        frameSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.logDebug(TAG, "onError " + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wi-Fi path, and only when the selected device is connected. Text is encoded as UTF-16 with a
     * FontLoader for the top activity, Base64-encoded and posted as Led/SetText along with speed1.
     * A null or empty text sends an empty string.
     */
    @SuppressLint("CheckResult")
    public void sendText(String text) {
        if (!DeviceManager.getInstance().isSelectedDeviceConnected()) {
            return;
        }

        FontLoader fontLoader = null;
        try {
            fontLoader = new FontLoader(GlobalApplication.getInstance().getTopActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LedSetTextRequest ledSetTextRequest = new LedSetTextRequest();
        if (!TextUtils.isEmpty(text)) {
            byte[] textBytes = fontLoader.encodeUtf16(text);
            String data = ResourceUtils.base64Encode(textBytes);
            ledSetTextRequest.setText(data);
        } else {
            ledSetTextRequest.setText("");
        }
        ledSetTextRequest.setTextSpeed(speed1);
        ledSetTextRequest.setCommand("Led/SetText");
        BaseParams.postMqtt(ledSetTextRequest);


    }

    private void setTextSpeed(int speed) {
        if (!DeviceManager.getInstance().isSelectedDeviceConnected()) {
            return;
        }

        LedSetTextSpeedRequest ledSetTextSpeedRequest = new LedSetTextSpeedRequest();
        ledSetTextSpeedRequest.setSpeed(speed);
        ledSetTextSpeedRequest.setCommand("Led/SetTextSpeed");
        BaseParams.postMqtt(ledSetTextSpeedRequest);
    }


    /**
     * Same scheme as startG1Ticks, driven by g2Cnt and feeding tickG2.
     */
    private void startG2Ticks() {
        Flowable.interval(0, 5, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long o) throws Exception {
                        int aCnt = g2Cnt;
                        return o % aCnt == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(Schedulers.computation())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        frameTwoSubscription = subscription;
                        frameTwoSubscription.request(1);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tickG2();
                        frameTwoSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.logDebug(TAG, "onError " + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts immediately and runs onTick on the Timer's own thread every getTimerPeriod() ms.
     */
    private void startTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                onTick();
            }
        };

        timer.schedule(timerTask, 0, getTimerPeriod(

        ));
    }

    /**
     * Also the frame step of the offline loops, where one step is one virtual millisecond.
     */
    public int getTimerPeriod() {
        return 60;
    }

    /**
     * Every tick posts and records the frame even when not running. Sending goes to the executor
     * so slow MQTT or SPP writes don't delay the timer. With debugMode the snapshot taken here is
     * sent; otherwise the display buffer is read at send time. sendIndex is updated under lock.
     */
    private void onTick() {
        int[] data = matrixData.getFrameBuffer();


        EventBus.getDefault().post(new IntArrayHolder(data));

        if (running) {


            GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (GlobalApplication.getInstance().debugMode) {
                            LedModel.sendFrameChunk(sendIndex, data);
                        } else {
                            int[] displayData = matrixData.getDisplayBuffer();
                            LedModel.sendFrameChunk(sendIndex, displayData);

                        }

                        sendIndex++;

                        if (sendIndex > 65535) {
                            sendIndex = 0;
                        }

                    }
                }
            });


        }

        LedTempFrameUtils.addFrame(data);

    }

    private void tickG1() {
        long now = System.currentTimeMillis();

        matrixData.resetFirst();
    }

    private void tickG2() {
        long now = System.currentTimeMillis();
        matrixData.resetSecond();

    }

    @SuppressLint("CheckResult")
    public Bitmap saveFrameAsBitmap(int frameCount, int scale) {
        int g1 = 1000 / speed1;
        int g2 = 1000 / speed2;

        while (true) {
            if (saveIndex % g1 == 0) {
                tickG1();

            }

            if (saveIndex % g2 == 0) {
                tickG2();
            }

            if (saveIndex % getTimerPeriod() == 0) {
                final int[] data = matrixData.getFrameBuffer();

                LogUtils.logDebug(TAG, "save data len" + data.length);

                LogUtils.logDebug(TAG, "save png " + frameCount);
                int[] pixels = PixelZoom.zoomIn(data, true, 1, 1, scale);

                Bitmap result = Bitmap.createBitmap

                        (pixels,
                                scale * 16, scale * 16, Bitmap.Config.ARGB_8888
                        );

                saveIndex++;
                return result;

            }
            saveIndex++;
        }
    }


    public void resetSaveIndex() {
        saveIndex = 0;
    }

    public int getSpeed1() {
        return speed1;
    }

    public int getSpeed2() {
        return speed2;
    }

    public String getName() {
        return name;
    }

    public MatrixController2 getMatrixData() {
        return matrixData;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Leaves playback stopped, because stop() runs first. The output is one lead byte, then,
     * inserted at index 1 at step 600, a raw RGB frame, then the encoded frames. Encoded frames
     * are added every 60 steps until deviceIndex exceeds 300, which makes 302 frames and ends at
     * step 18060. Everything is joined into one array.
     */
    public byte[] buildMovieBytes() {
        List<byte[]> results = new ArrayList<>();
        int g1 = 1000 / speed1;
        int g2 = 1000 / speed2;
        long now = System.currentTimeMillis();

        stop();
        synchronized (lock) {
            LogUtils.logDebug(TAG, "movieInit");

            movieInit();
            setMovieColor(matrixData.getState().getPalette().toBytes());

            {
                byte[] addDelay = new byte[1];
                addDelay[0] = 0x0F;

                results.add(addDelay);


            }
            int deviceIndex = 0;

            for (int i = 0; true; i++) {
                if (i % g1 == 0) {
                    tickG1();
                }

                if (i % g2 == 0) {
                    tickG2();
                }

                if (i % getTimerPeriod() == 0) {
                    LogUtils.logDebug(TAG, "add deviceIndex " + deviceIndex);

                    byte[] data = encodeMovie(ColorUtils.pixelsToRgbBytes(matrixData.getFrameBuffer()));

                    results.add(data);


                    if (deviceIndex++ > 300) {
                        //完事

                        LogUtils.logDebug(TAG, "time " + (System.currentTimeMillis() - now));
                        break;
                    }
                }

                if (i == 600) {
                    //第二帧
                    matrixData.getFrameBuffer();
                    int[] secondData = matrixData.getFrameBuffer();
                    results.add(1, ColorUtils.pixelsToRgbBytes(secondData));
                }

            }

        }


        return CommonUtil.concatAll(results);
    }

    /**
     * Resets the encoder and the sequence number under lock, so the next sent frame carries index
     * 0.
     */
    @Subscribe
    public void onMessage(LedResetEvent m) {
        synchronized (lock) {
            movieReset();
            sendIndex = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(LedExitEvent m) {
        stop();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessage(final GalleryDummy gallery) {

    }

    @Subscribe
    public void onMessage(LoginEvent event) {
        stop();
    }

    /**
     * ASYNC mode runs stop() on a separate thread, so the poster is not blocked by its MQTT or SPP
     * calls.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(SettingsEvent event) {
        LogUtils.logDebug(TAG,"stop");
        stop();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(MultiDeviceDisconnectEvent event) {
        LogUtils.logDebug(TAG,"stop");

        stop();
    }
}
