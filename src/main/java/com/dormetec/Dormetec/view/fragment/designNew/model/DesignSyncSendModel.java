/*
 * Collects drawn point indexes and sends them to the device on a background IO thread, in batches
 * of at most 255 with a pause after each send. sendRealToDevice appends points and sets the colour
 * under the object lock, then pushes one signal per 255 points into a buffered Flowable. The
 * subscriber handles one signal at a time, and each signal drains up to 255 points through
 * getSendPointCache and routes them to the Wi-Fi, multi-screen Bluetooth or single-screen
 * Bluetooth sender. getDev maps a point on the combined grid of screens to a screen index and an
 * offset on that screen.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Color;

import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import com.dormetec.Dormetec.event.draw.IntConfig;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DesignSyncSendModel {
    /**
     * Shared by the calling thread and the IO thread; only the two synchronized methods touch it,
     * so an append and a drain never interleave.
     */
    private List<Integer> sendPointCache = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    private Subscription subscription;
    /**
     * Set on the IO thread when the Flowable is subscribed, so it can still be null right after
     * construction; points added then stay cached until a later signal drains them.
     */
    public FlowableEmitter emitter = null;
    private int currentColor;

    /**
     * Milliseconds the IO thread sleeps after each send; since only one item is requested at a
     * time, this also spaces out the batches.
     */
    public final int BlueSleepTime = 65, WifiSleepTime = 100;
    private int mWidthScreenCnt, mHeightScreenCnt, mOneScreenPixelWidth, mOneScreenPixelHeight, mXCnt, mYCnt, mTotalDotLen;

    public DesignSyncSendModel(int widthScreenCnt, int heightScreenCnt, int oneScreenPixelWidth, int oneScreenPixelHeight) {
        mWidthScreenCnt = widthScreenCnt;
        mHeightScreenCnt = heightScreenCnt;
        mOneScreenPixelWidth = oneScreenPixelWidth;
        mOneScreenPixelHeight = oneScreenPixelHeight;

        // For example, 2x1 screens of 16x16 pixels give mXCnt 32, mYCnt 16 and 512 points in all.
        mXCnt = mWidthScreenCnt * mOneScreenPixelWidth;
        mYCnt = mHeightScreenCnt * mOneScreenPixelHeight;
        mTotalDotLen = mXCnt * mYCnt;
        initFlowable();
    }

    private synchronized List<Integer> getSendPointCache() {
        List<Integer> tmp = new ArrayList<Integer>();
        // Oldest points go first: with 600 cached, the first call returns 255 and leaves 345;
        // exactly 255 takes the else branch and empties the cache.
        if (sendPointCache.size() > 255) {
            for (int i = 0; i < 255; i++)
                tmp.add(sendPointCache.get(i));
            sendPointCache.subList(0, 255).clear();
        } else {
            tmp.addAll(sendPointCache);
            sendPointCache.clear();
        }

        if (tmp.size() > 0)
            LogUtils.logDebug(TAG, "getSendPointCache " + tmp.size());
        return tmp;
    }

    private void initFlowable() {
        Flowable.create(new FlowableOnSubscribe() {
            @Override
            public void subscribe(FlowableEmitter e) throws Exception {
                if (!e.isCancelled()) {
                    emitter = e;
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // The next item is requested only after onNext has finished its send and
                        // sleep, so batches go out one at a time and in order.
                        subscription.request(1);
                    }

                    @Override
                    public void onNext(Object x) {
                        List<Integer> list = getSendPointCache();
                        // A drain can come back empty: two calls of 10 points each give two
                        // signals, and if both arrive before the first drain, that drain takes all
                        // 20.
                        if (list.size() != 0) {
                            int[] points = new int[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                points[i] = list.get(i);
                            }

                            // Wi-Fi mode is checked first; otherwise a grid with more than one
                            // screen in either direction is split per screen.
                            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                                sendDrawForWifi(points);
                            } else if (mWidthScreenCnt > 1 || mHeightScreenCnt > 1) {
                                sendMultiDrawForBlue(points);
                            } else {
                                sendDrawForBlue(points);
                            }
                        }
                        subscription.request(1);
                    }

                    @Override
                    public void onComplete() {
                        subscription.cancel();
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    private void sendDrawForBlue(final int[] points) {
        DesignSendModel.sendDrawing(new IntConfig(Color.red(this.currentColor), Color.green(this.currentColor), Color.blue(this.currentColor), points, points.length), false).subscribe();
        try {
            Thread.sleep(BlueSleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sendDrawForWifi(final int[] points) {
        DesignSendModel.wifiDrawSysSend(new IntConfig(Color.red(this.currentColor), Color.green(this.currentColor), Color.blue(this.currentColor), points, points.length));
        try {
            Thread.sleep(WifiSleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sendMultiDrawForBlue(int[] points) {
        List<List<Integer>> dots = new ArrayList<List<Integer>>();
        for (int i = 0; i < mHeightScreenCnt * mWidthScreenCnt; i++) {
            dots.add(new ArrayList<Integer>());
        }
        for (int i = 0; i < points.length; i++) {
            multiInfo s = getDev(points[i]);
            dots.get(s.dev).add(s.pos);
        }

        // Screens with no points get no command; each command is followed by its own pause, so a
        // batch touching three screens waits about 195 ms.
        for (int i = 0; i < mHeightScreenCnt * mWidthScreenCnt; i++) {
            List<Integer> li = dots.get(i);
            if (li.size() > 0) {
                int[] array = new int[li.size()];
                for (int j = 0; j < array.length; j++)
                    array[j] = li.get(j);
                byte[] cmd = CmdManager.getMultiDrawingCmd(i, new IntConfig(Color.red(this.currentColor), Color.green(this.currentColor), Color.blue(this.currentColor), array, array.length), mWidthScreenCnt);
                BluetoothManager3.getInstance().sendCommand(cmd);
                try {
                    Thread.sleep(BlueSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void exitSyncSend() {
        subscription.cancel();
    }

    /**
     * 计算坐标位于哪个设备、位于设备上的偏移量多少
     *
     * @param pos 坐标
     * @return 返回设备序列+偏移量 如果pos不合法，返回null
     */
    public multiInfo getDev(int pos) {
        if (pos >= mTotalDotLen || pos < 0)
            return null;

        // Worked example with 2x1 screens of 16x16 (mXCnt 32): pos 50 gives x 18 and xIndex 1,
        // then y 1 and yIndex 0.
        int x = pos % mXCnt;
        int xIndex = x / mOneScreenPixelWidth;

        int y = pos / mXCnt;
        int yIndex = y / mOneScreenPixelHeight;

        // 具体二维坐标到设备上时，该坐标的二维坐标
        int xx = pos % (mWidthScreenCnt * mOneScreenPixelWidth) % mOneScreenPixelWidth;
        // xx and yy are the coordinates inside one screen; for pos 50 they are 2 and 1, so newpos
        // is 1*16+2 = 18 on screen id 0*2+1 = 1.
        int yy = pos / (mWidthScreenCnt * mOneScreenPixelWidth) % mOneScreenPixelHeight;
        int newpos = yy * mOneScreenPixelWidth + xx;

        int id = yIndex * mWidthScreenCnt + xIndex;

        return new multiInfo(id, newpos);
    }

    /**
     * 继续同步发送给设备
     */
    public synchronized void sendRealToDevice(List<Integer> points, int colr) {
        if (points == null || points.size() == 0)
            return;

        // 大屏幕，暂不支持实时发送给设备
        if (mWidthScreenCnt > DeviceFunction.DevicePixelModelEnum.getValue() || mHeightScreenCnt > DeviceFunction.DevicePixelModelEnum.getValue())
            return;

        sendPointCache.addAll(points);

        this.currentColor = colr;
        if (emitter != null) {
            // One signal for each started block of 255: 600 points give i = 0, 255, 510, so three
            // signals, which match drains of 255, 255 and 90.
            for (int i = 0; i < points.size(); i += 255)
                emitter.onNext(true);
        }
    }
}
