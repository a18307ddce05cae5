/*
 * Sends the cells painted on the board to the device while drawing. addSendPoint puts an index in
 * a cache and signals an emitter. A Flowable on the io scheduler takes one signal at a time,
 * drains the whole cache, sends the points in currentColor and then asks for the next signal. A
 * single board gets one DesignModel call, and a tiled board goes through sendPoints, which may
 * split the points per tile. A 65 ms pause follows a single-board send and each per-tile send.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时发送绘制的点到设备
 */

public class SendGridView extends PixelDataView {

    public SendGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.setupSendPipeline();
    }

    /**
     * Set from the Flowable's subscribe callback; addSendPoint signals through it.
     */
    public FlowableEmitter<Boolean> emitter = null;

    private void setupSendPipeline() {
        // BUFFER keeps every signal while a batch is being sent, so no signal is dropped.
        io.reactivex.Flowable<Boolean> observableFromSubscribe = io.reactivex.Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> d) throws Exception {
                if (d.isCancelled()) {
                    return;
                }
                emitter = d;
            }
        }, BackpressureStrategy.BUFFER);

        observableFromSubscribe
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {

                    Subscription subscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Requesting one item at a time means a batch finishes, including its
                        // pause, before the next signal is handled.
                        s.request(1);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        // Several signals can stand for points that one drain already took, so
                        // later drains may find the cache empty and send nothing.
                        List<Integer> sendPointCache = getSendPointCache();
                        if (sendPointCache.size() != 0) {
                            int[] sendPoint = new int[sendPointCache.size()];
                            int i = 0;
                            while (i < sendPointCache.size()) {
                                sendPoint[i] = sendPointCache.get(i);
                                i++;
                            }


                            // With no tiling, the colour is split into red, green and blue and all
                            // points go out in one call.
                            if (tileColumns <= 1 && tileRows <= 1) {

                                DesignModel.sendDrawing(new IntConfig(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), sendPoint, sendPoint.length), false).subscribe();

                                try {
                                    Thread.sleep(65);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                sendPoints(sendPoint);
                            }
                        }
                        subscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                        subscription.cancel();
                    }
                });


    }

    /**
     * In WifiArchMode all points go out in one call with no pause. Otherwise indexToInfo maps each
     * index to a tile number dev and a position pos inside that tile. Each tile with points gets
     * its own sendDrawData call followed by a 65 ms pause. On a 2 by 1 tiling, points on both
     * tiles give two calls, dev 0 then dev 1.
     */
    private void sendPoints(int[] sendPoint) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            DesignModel.sendDrawing(new IntConfig(Color.red(currentColor),
                    Color.green(currentColor),
                    Color.blue(currentColor), sendPoint, sendPoint.length), false).subscribe();
        } else {

            List<List<Integer>> pointArray = new ArrayList<>();
            for (int ii = 0; ii < tileRows * tileColumns; ii++) {
                pointArray.add(new ArrayList<Integer>());
            }
            for (int i = 0; i < sendPoint.length; i++) {
                multiInfo temp = indexToInfo(sendPoint[i]);
                pointArray.get(temp.dev).add(temp.pos);
            }
            for (int ii = 0; ii < tileRows * tileColumns; ii++) {
                List<Integer> temp = pointArray.get(ii);
                if (temp.size() > 0) {
                    int[] bytes = new int[temp.size()];
                    for (int j = 0; j < temp.size(); j++) {
                        bytes[j] = temp.get(j);
                    }
                    MultiModel.sendDrawData(ii, new IntConfig(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), bytes, bytes.length));
                    try {
                        Thread.sleep(65);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Indices waiting to be sent, guarded by this object's lock through the synchronized methods.
     */
    private List<Integer> sendPointCache = new ArrayList<>();

    private void clearSendPointCache() {
        sendPointCache.clear();
    }

    /**
     * Copy and clear happen under the same lock as addSendPoint, so a point added meanwhile lands
     * either in this batch or in the next one, never in both or in neither.
     */
    private synchronized List<Integer> getSendPointCache() {
        List<Integer> temp = new ArrayList<>();
        temp.addAll(sendPointCache);
        clearSendPointCache();
        return temp;
    }

    public synchronized void addSendPoint(int index) {
        // Indices outside the board are ignored, and so is every point while real-time drawing is
        // off.
        if (index >= pixelCount || index < 0) {
            return;
        }
        if (tileColumns == 4 && tileRows == 4) {// not support
            return;
        }
        if (realTimeDrawing) {
            sendPointCache.add(index);
            emitter.onNext(true);
        }

    }


    public void setRealTimeDrawing(boolean mode) {
        this.realTimeDrawing = mode;
    }

    /**
     * Defaults to true, so points are sent as soon as they are added.
     */
    public boolean realTimeDrawing = true;
}
