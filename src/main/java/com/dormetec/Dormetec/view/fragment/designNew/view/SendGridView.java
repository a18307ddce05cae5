/*
 * Sends drawn points to the device as well as storing them in the local pixel model. drawPoint
 * runs under the object lock, stores the colour in pixels and sandModel, and in real-time mode
 * queues an (index, colour) pair and signals an RxJava Flowable. Its io-thread subscriber drains
 * the whole queue per signal, splits it into runs of the same colour, and sends each run. A
 * single-block layout takes one drawing command per run. Otherwise isAllEmpty sends a Wi-Fi
 * command or splits the points per device.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import com.dormetec.Dormetec.event.draw.IntConfig;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.event.design.ColorDesignEvent;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SendGridView extends CalculationGridView {

    /**
     * When false, drawPoint still updates the local model but queues and sends nothing.
     */
    public boolean realTimeDrawing = true;
    // Entries are pairs: point index followed by the colour it was drawn in.
    private List<Integer> sendPointCache = new ArrayList<>();
    // Colour of the batch currently being sent on the io thread.
    private int sendColor;
    /**
     * Set when initSendPipeline's Flowable is subscribed. Every constructor calls
     * initSendPipeline, and drawPoint uses this while realTimeDrawing is true once it is set.
     */
    public FlowableEmitter<Boolean> emitter = null;

    public SendGridView(Context context) {
        super(context);

        initSendPipeline();
    }

    public SendGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initSendPipeline();
    }

    public SendGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSendPipeline();
    }

    /**
     * Reads the shared sendColor, so the caller must set it first. In Wi-Fi mode all points go out
     * in one command; otherwise each point's dev and pos are collected per device.
     */
    private void isAllEmpty(int[] pointArray) {
        //无线模式
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            //发画板画点指令
            DesignModel.sendDrawing(new IntConfig(Color.red(sendColor), Color.green(sendColor), Color.blue(sendColor)
                    , pointArray, pointArray.length), false).subscribe();
            return;
        }

        //处理多音箱下的画点数据
        List<List<Integer>> blueCache = new ArrayList<>();
        // One bucket per device, zoomLevel * pixelScale in total, indexed by info.dev.
        for (int i = 0; i < zoomLevel * pixelScale; i++) {
            blueCache.add(new ArrayList<>());
        }

        //取出画点数据，存到蓝牙缓存里
        for (int i = 0; i < pointArray.length; i++) {
            multiInfo info = indexToInfo(pointArray[i]);
            blueCache.get(info.dev).add(info.pos);
        }

        for (int i = 0; i < zoomLevel * pixelScale; i++) {
            List<Integer> list = blueCache.get(i);
            if (list.size() <= 0) {
                continue;
            }
            int[] sendPointIntArray = new int[list.size()];
            for (int j = 0; j < sendPointIntArray.length; j++) {
                sendPointIntArray[j] = list.get(j);
            }
            MultiModel.sendDrawData(i, new IntConfig(Color.red(sendColor), Color.green(sendColor), Color.blue(sendColor), sendPointIntArray, sendPointIntArray.length));
            // A 65 ms pause between devices paces successive sends.
            try {
                Thread.sleep(65);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares the lock with drawPoint, so the copy-and-clear is atomic and every queued pair is
     * sent once, never split mid-pair.
     */
    private synchronized List<Integer> getSendPointCache() {
        List<Integer> sendPoints = new ArrayList<>();
        sendPoints.addAll(sendPointCache);
        clearSendPointCache();
        return sendPoints;
    }

    private void clearSendPointCache() {
        sendPointCache.clear();
    }

    /**
     * Subscribing on io makes the emitter available asynchronously; points drawn before then stay
     * queued and go out with the next signal.
     */
    private void initSendPipeline() {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                if (!emitter.isCancelled()) {
                    SendGridView.this.emitter = emitter;
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    Subscription mSubscription;

                    @Override
                    public void onNext(Boolean point) {

                        // Each signal drains everything queued, so later buffered signals may find
                        // the list empty and send nothing.
                        List<Integer> sendPointIntegerList = getSendPointCache();
                        int start = 0;
                        while (start < sendPointIntegerList.size()) {
                            sendColor = sendPointIntegerList.get(start + 1);
                            int end = start;
                            // Pairs are always added together, so end + 1 stays in range. Example:
                            // [5,R,6,R,9,B] gives start 0 to end 4 with points [5,6] in R, then
                            // start 4 to end 6 with [9] in B.
                            while (end < sendPointIntegerList.size() && sendPointIntegerList.get(end + 1) == sendColor) {
                                end += 2;
                            }

                            int[] sendPointIntArray = new int[(end - start) / 2];
                            for (int i = 0; i < sendPointIntArray.length; i++) {
                                sendPointIntArray[i] = sendPointIntegerList.get(start + i * 2);
                            }
                            start = end;

                            // 使用画板画点指令，可以绘制多点
                            if (pixelScale <= 1 && zoomLevel <= 1) {
                                // A single block takes the whole run in one drawing command, then
                                // the same 65 ms pause.
                                DesignModel.sendDrawing(new IntConfig(Color.red(sendColor), Color.green(sendColor),
                                        Color.blue(sendColor), sendPointIntArray, sendPointIntArray.length), false).subscribe();
                                try {
                                    Thread.sleep(65);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Multi-block layouts route each run through per-device splitting.
                                isAllEmpty(sendPointIntArray);
                            }

                        }

                        // Requests the next signal only after the sends finish, so batches are
                        // processed one at a time.
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        // The initial request of one lets the first signal through.
                        mSubscription.request(1);
                    }
                });
    }

    public synchronized void drawPoint(int index) {
        // Indices outside 0 to frameIndex - 1 are ignored entirely.
        if (index >= frameIndex || index < 0) {
            return;
        }

        // The index is queued before its colour to keep the pair layout that onNext parses.
        if (realTimeDrawing) {
            sendPointCache.add(index);
            sendPointCache.add(this.currentColor);

            if (emitter != null) {
                emitter.onNext(true);
            }
        }

        // The local model is updated whether or not the point is sent; sandModel is only updated
        // when indexToInfo returns a mapping.
        pixels.put(index, this.currentColor);

        multiInfo info = indexToInfo(index);
        if (info != null) {
            sandModel.addOnePoint(info.dev, info.pos, this.currentColor);
        }
    }

    /**
     * Sets the flag that drawPoint checks before queuing and signalling a point.
     */
    public void setRealTimeDrawing(boolean realTimeDrawing) {
        this.realTimeDrawing = realTimeDrawing;
    }
}
