/*
 * Singleton that holds a Bluetooth command list built from a PixelBean and queues it for sending
 * on an RxJava io thread, posting percentage progress events. prepareCommands must run before
 * startSendAll. stopSend disposes the running job and calls CmdManager.cancelSend. The send loop
 * checks the disposable under the object's lock before each command. A generation counter keeps a
 * finished older job from clearing the disposable of a newer one.
 */
package com.dormetec.Dormetec.view.fragment.bluePixelPicture;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class BluePixelPictureModel {
    private String tag = getClass().getSimpleName();
    private Disposable sendDisposable=null;
    private List commandList = new ArrayList();
    private long lastProgressTime = 0;
    /**
     * Incremented on each startSendAll to tag that run.
     */
    private int sendGeneration = 0;
    static BluePixelPictureModel instance;
    public static synchronized BluePixelPictureModel getInstance() {
        if (instance == null) {
            instance = new BluePixelPictureModel();
        }
        return instance;
    }

    public void prepareCommands(PixelBean bean) {
        commandList = CmdManager.buildCommandList(bean);
    }

    /**
     * Sends one command straight away; an index past the end is ignored.
     */
    public void sendFrame(final int index) {
        if (null != commandList) {
            if (index < commandList.size()) {
                BluetoothManager3.getInstance().sendCommand((byte[]) commandList.get(index));
            }
        }
    }

    public synchronized void startSendAll() {
        LogUtils.logDebug(tag, "startSendAllAni");
        final int generation = ++sendGeneration;
        sendDisposable=Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Consumer() {
            public void sendCommands(Integer i) {
                BluetoothManager3.getInstance().resetSendState();
                // Reads the list reference once, so a later prepareCommands does not swap the list
                // mid-loop.
                List list = commandList;
                if (null != list) {
                    for (int j = 0; j < list.size(); j++) {
                        synchronized (BluePixelPictureModel.this){
                            // Ends the loop once stopSend has disposed the job or the field has
                            // been cleared.
                            if (null==sendDisposable||sendDisposable.isDisposed()){
                                return;
                            }
                        }
                        BluetoothManager3.getInstance().addToSendList((byte[]) list.get(j));
                        // Progress is posted at most every 100 ms, plus always for the last
                        // command. Example: 250 commands at j=124 gives 125*100/250 = 50 by
                        // integer division.
                        if (System.currentTimeMillis() - lastProgressTime > 100 || j == list.size() - 1) {
                            EventBusUtils.post(new BlueSendPictureProgressEvent((j+1) * 100 / list.size()));
                            lastProgressTime = System.currentTimeMillis();
                        }
                    }
                }
                synchronized (BluePixelPictureModel.this){
                    // Only the most recent run clears the field, so a newer send stays stoppable.
                    if (generation == sendGeneration){
                        sendDisposable= null;
                    }
                }
            }

            @Override
            public void accept(Object o) {
                sendCommands((Integer) o);
            }
        });
    }

    /**
     * Does nothing if no job is running or it is already disposed.
     */
    public synchronized void stopSend() {
        if (null!=sendDisposable&&!sendDisposable.isDisposed()){
            sendDisposable.dispose();
            CmdManager.cancelSend();
        }
    }


    public static class BlueSendPictureProgressEvent {
        public int progress;

        public BlueSendPictureProgressEvent(int progress) {
            this.progress = progress;
        }
    }
}
