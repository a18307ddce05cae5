/*
 * Streams a chosen hot file to the device as numbered packets over SPP. requestVendor or
 * requestVendor32 first has FileUpdateManager pick and announce a file, and the vendor and the
 * returned file version are kept here. sendPacketOnce and startSending then read chunks of that
 * file by those two values. A StopSendEvent from EventBus, or a new startSending call, cancels the
 * running stream.
 */
package com.dormetec.Dormetec.bluetooth.update;

import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.transfer.StopSendEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotFileSender {
    private String TAG = HotFileSender.class.getSimpleName();

    private static HotFileSender instance;
    /**
     * Set by the last requestVendor call; together with sentFileId it selects the file that the
     * send methods read.
     */
    private int vendorId = 0;
    /**
     * Version of the file last announced, or 0 when none was sent; in that case hasFile normally
     * fails and sending does nothing.
     */
    private int sentFileId = 0;
    /**
     * Handle of the running startSending stream, kept so that stopSending can cancel it.
     */
    private Disposable sendDisposable = null;

    public static HotFileSender getInstance() {
        if (instance == null) {
            instance = new HotFileSender();
        }

        return instance;
    }

    /**
     * Registers with EventBus so that onMessage receives StopSendEvent.
     */
    public HotFileSender() {
        EventBusUtils.registerIfNeeded(this);
    }

    public void requestVendor(int vendor) {
        LogUtils.logDebug(TAG, "deviceRequestVendor " + vendor);
        this.vendorId = vendor;
        sentFileId = FileUpdateManager.getInstance().sendHotFileInfo(vendorId);
    }

    public void requestVendor32(int vendor, int version) {
        LogUtils.logDebug(TAG, "deviceRequestVendor32 " + vendor + " " + version);
        vendorId = vendor;
        sentFileId = FileUpdateManager.getInstance().sendHotFileInfo32(vendor, version);
    }

    public void refreshHotFiles() {
        FileUpdateManager.getInstance().fetchHotFiles();
    }

    /**
     * Sends a single packet on an io thread; this run is not tracked, so stopSending cannot cancel
     * it.
     */
    public void sendPacketOnce(final int index) {
        Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (!FileUpdateManager.getInstance().hasFile(vendorId, sentFileId)) {
                    return integer;
                }
                byte[] data = FileUpdateManager.getInstance().readChunk(1, index, vendorId, sentFileId);
                byte[] packet = CmdManager.buildFilePacket(index, data);
                SppService.getInstance().writeRaw(packet);
                return integer;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Cancels any earlier stream, then on an io thread sends every chunk from startIndex to the
     * end, waiting 20 ms between packets. The count assumes 256 bytes per chunk, so a 600-byte
     * file gives ceil(600 / 256) = 3 packets, indices 0 to 2.
     */
    public void startSending(final int startIndex) {
        LogUtils.logDebug(TAG, "startSendPacket " + startIndex);
        stopSending();
        sendDisposable = Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (!FileUpdateManager.getInstance().hasFile(vendorId, sentFileId)) {
                    return integer;
                }
                int size = FileUpdateManager.getInstance().getFileSize(1, vendorId, sentFileId);
                int packetCount = (int) Math.ceil(size / 256.0);
                // A startIndex at or past the packet count sends nothing.
                for (int i = startIndex; i < packetCount; i++) {
                    byte[] data = FileUpdateManager.getInstance().readChunk(1, i, vendorId, sentFileId);
                    if (data == null) break;
                    byte[] packet = CmdManager.buildFilePacket(i, data);
                    SppService.getInstance().writeRaw(packet);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interrupted sleep ends the stream early.
                        break;
                    }
                }
                return integer;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void stopSending() {
        LogUtils.logDebug(TAG, "stopSendPacket");
        if (sendDisposable != null && !sendDisposable.isDisposed()) {
            sendDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StopSendEvent d) {
        stopSending();
    }
}
