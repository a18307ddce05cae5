/*
 * Runs a hot file update to a Bluetooth device. startHotUpdate checks that the device supports it
 * and nothing is playing, then requestHotFiles fetches the vendor file list from the server, loads
 * each file through HotFileCache, and sends the vendor list to the device. The device answers
 * through deviceRequestVendor, which sends one file's info; startSendPacket then streams that file
 * in 256-byte packets on an io thread, and resendPacket repeats single packets. Shared state is
 * the static hotFiles list, the current vendor and version, packet counters and a status that
 * setHotStatus broadcasts as HotStatusEvent, while Bluetooth connect and arch-mode events reset or
 * end a session.
 */
package com.dormetec.Dormetec.bluetooth.update;

import com.dormetec.Dormetec.event.BlueArchModeEvent;
import com.dormetec.Dormetec.event.settings.BlueConnectEvent;
import com.dormetec.Dormetec.event.device.HotProgressEvent;
import com.dormetec.Dormetec.event.device.HotStatusEvent;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.app.Activity;
import android.media.AudioManager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.update.GetHotFilesRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetHot32FilesResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.sd.SdModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.bluetooth.update.HotFileCache;
import com.dormetec.Dormetec.bluetooth.update.HotFileItem;
import com.dormetec.Dormetec.bluetooth.update.HotVendorGroup;

public class HotUpdateHandle {
    /**
     * Bytes per packet, held as a double so file size divided by it stays fractional until the
     * caller rounds up or truncates.
     */
    private final double packetSize = 256;
    /**
     * Created lazily by getInstance; the public constructor can still make other instances, and
     * each one registers with EventBus.
     */
    private static HotUpdateHandle instance;
    /**
     * Holds the running packet stream so that a new start or a stop can dispose it first.
     */
    private Disposable sendDisposable = null;
    private String tag;
    // Added to every version number received from the server
    private int versionOffset = 0;
    /**
     * Set by deviceRequestVendor and read by every send, resend, progress and latest-version
     * lookup.
     */
    private int currentVendor = 0;
    /**
     * Version chosen by sendHotFileInfo, which may be higher than the one the device asked for, or
     * 0 when nothing matched.
     */
    private int currentVersion = 0;
    /**
     * Changed only through setHotStatus, so each change also goes out as an event.
     */
    private HotStatusEnum status = HotStatusEnum.HotStatusWait;
    /**
     * Makes accumulateTotalPackets run once per session; cleared by stopSendPacket,
     * requestHotFiles and a connect event so the next session recounts.
     */
    private boolean hotPrepared;
    /**
     * Progress denominator, summed over all versions from the first sent file up to the latest.
     */
    private int totalPackets;
    private int sentPackets;
    /**
     * Raw list of HotVendorGroup, filled from the server response and replaced with an empty list
     * on each Bluetooth connect event.
     */
    private static List hotFiles = new ArrayList<>();
    /**
     * Stamped by stopAndReset; device requests within 3000 ms of it are dropped.
     */
    private long lastDeviceRequestTime;

    /**
     * Registers this object for EventBus so both onMessage handlers receive connect and arch-mode
     * events.
     */
    public HotUpdateHandle() {
        tag = getClass().getSimpleName();
        hotPrepared = false;
        totalPackets = 0;
        sentPackets = 0;
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Adds to totalPackets the truncated packet count of every version from startPosition up to
     * the latest that has a data-bearing file for the current vendor, skipping gaps. Example:
     * versions 3 and 5 of 1000 and 512 bytes, start 3: adds 3 (1000 / 256 = 3.9) and 2, version 4
     * being absent. Called only after sendHotFileInfo found a data-bearing file, so findLatestFile
     * has one to return.
     */
    private void accumulateTotalPackets(int startPosition) {
        for (HotVendorGroup vendorGroup : (List<HotVendorGroup>) this.hotFiles) {
            if (vendorGroup.getVendorId() == this.currentVendor) {
                HotFileItem latestFile = findLatestFile(vendorGroup);
                for (int version = startPosition; version <= latestFile.getVersion(); version++) {
                    HotFileItem findExactV = findExactFile(vendorGroup, version);
                    if (findExactV != null) {
                        this.totalPackets += (int) (findExactV.fileData.length / this.packetSize);
                    }
                }
            }
        }
    }

    /**
     * Highest data-bearing version for the current vendor, used by onHotSendOver to tell whether
     * the last file has gone out; returns 0 when there is none.
     */
    private int getLatestVersion() {
        for (HotVendorGroup vendorGroup : (List<HotVendorGroup>) this.hotFiles) {
            if (vendorGroup.getVendorId() == this.currentVendor && vendorGroup.getFileList() != null && vendorGroup.getFileList().size() > 0) {
                HotFileItem latestFile = findLatestFile(vendorGroup);
                if (latestFile != null) {
                    return latestFile.getVersion();
                }
            }
        }
        return 0;
    }

    /**
     * Keeps the largest version among items with non-empty data; because the running maximum
     * starts at 0, versions of 0 or below are never chosen and null is returned.
     */
    private HotFileItem findLatestFile(HotVendorGroup vendorGroup) {
        HotFileItem hotFileItem = null;
        int i = 0;
        for (HotFileItem hotFileItem2 : (List<HotFileItem>) vendorGroup.getFileList()) {
            if (!(hotFileItem2.getFileData() == null || hotFileItem2.getFileData().length == 0)) {
                if (i < hotFileItem2.getVersion()) {
                    i = hotFileItem2.getVersion();
                    hotFileItem = hotFileItem2;
                }
            }
        }
        return hotFileItem;
    }

    /**
     * Smallest data-bearing version not below sendVersion. Example: versions 2, 5 and 7 with a
     * request for 4 give 5; a request for 8 gives null.
     */
    private HotFileItem findFileAtLeast(HotVendorGroup vendorGroup, int sendVersion) {
        int i = Integer.MAX_VALUE;
        HotFileItem hotFileItem = null;
        for (HotFileItem hotFileItem2 : (List<HotFileItem>) vendorGroup.getFileList()) {
            if (!(hotFileItem2.getFileData() == null || hotFileItem2.getFileData().length == 0)) {
                if (hotFileItem2.getVersion() >= sendVersion && i > hotFileItem2.getVersion()) {
                    i = hotFileItem2.getVersion();
                    hotFileItem = hotFileItem2;
                }
            }
        }
        return hotFileItem;
    }

    /**
     * Returns the first item with exactly this version whose data is non-empty, or null.
     */
    private HotFileItem findExactFile(HotVendorGroup vendorGroup, int version) {
        for (HotFileItem hotFileItem : (List<HotFileItem>) vendorGroup.getFileList()) {
            if (!(hotFileItem.getFileData() == null || hotFileItem.getFileData().length == 0)) {
                if (version == hotFileItem.getVersion()) {
                    return hotFileItem;
                }
            }
        }
        return null;
    }

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static HotUpdateHandle getInstance() {
        if (instance == null) {
            instance = new HotUpdateHandle();
        }
        return instance;
    }

    // Posts a progress event every 40 packets, starting with the first one
    private void updateProgress() {
        // The modulo tests the count before the increment, so the progress posted already includes
        // the packet just sent.
        if (this.sentPackets++ % 40 == 0) {
            EventBusUtils.post(new HotProgressEvent(getProgress()));
        }
    }


    /**
     * Sends packets from startIndex to the end of the current file, replacing any send still running.
     * Packet count is ceil(size / 256), for example 1000 bytes giving indices 0..3.
     */
    public void startSendPacket(final int startIndex) {
        // Disposing the previous stream first keeps two loops from interleaving packets from
        // different start points.
        if (sendDisposable != null && !sendDisposable.isDisposed()) {
            sendDisposable.dispose();
        }
        LogUtils.logDebug(this.tag, "startSendPacket " + startIndex);
        setHotStatus(HotStatusEnum.HotStatusIng);
        // Observable.just(1) only carries the loop onto an io thread; the emitted value itself is
        // unused.
        this.sendDisposable = Observable.just(1).map(new Function<Integer, Integer>() {
            public Integer apply(Integer num) {
                if (hasFile(currentVendor, currentVersion)) {
                    // Example: a 1000-byte file gives ceil(3.9) = 4 packets, indices 0 to 3.
                    int packetCount = (int) Math.ceil(((double) getFileSize(currentVendor, currentVersion)) / packetSize);
                    for (int packetIndex = startIndex; packetIndex < packetCount; packetIndex++) {
                        byte[] packetData = getPacketData(packetIndex, currentVendor, currentVersion);
                        // Null only when no item matches vendor and version, so the loop stops
                        // rather than sending an empty packet.
                        if (packetData == null) {
                            break;
                        }
                        byte[] hotPacket = CmdManager.buildHotPacket(packetIndex, packetData);
                        if (packetIndex % 10 == 0) {
                            LogUtils.logDebug(tag, "发送hot " + packetIndex);
                        }
                        BluetoothManager3.getInstance().sendCommand(hotPacket);
                        updateProgress();
                        try {
                            // Paces packets with the device-specific delay when enabled, otherwise
                            // 20 ms; disposing the stream can interrupt this sleep, which ends the
                            // loop.
                            Thread.sleep(DeviceFunction.getInstance().useHotPacketDelay ? DeviceFunction.hotPacketDelay : 20);
                        } catch (InterruptedException e) {
                            return num;
                        }
                    }
                }
                return num;
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Ends the current send and clears the session counters and hotPrepared, leaving status at
     * Wait.
     */
    public void stopSendPacket() {
        LogUtils.logDebug(this.tag, "stopSendPacket");
        if (this.sendDisposable != null && !this.sendDisposable.isDisposed()) {
            this.sendDisposable.dispose();
        }
        setHotStatus(HotStatusEnum.HotStatusWait);
        this.hotPrepared = false;
        this.totalPackets = 0;
        this.sentPackets = 0;
    }

    /**
     * Tells the device to stop through CmdManager before stopping locally, and stamps the time so
     * requests the device sends just afterwards are ignored.
     */
    public void stopAndReset() {
        this.lastDeviceRequestTime = System.currentTimeMillis();
        CmdManager.stopHot();
        stopSendPacket();
    }

    /**
     * Records the vendor, then stores whatever version sendHotFileInfo chose. Example: files 3 and
     * 5, request for version 4: currentVersion becomes 5.
     */
    public void deviceRequestVendor(int vendorId, int version) {
        // Device requests arriving within three seconds of a stop are ignored
        if (System.currentTimeMillis() - this.lastDeviceRequestTime < 3000) {
            LogUtils.logDebug(this.tag, "三秒内拿不响应");
            return;
        }
        LogUtils.logDebug(this.tag, "deviceRequestVendor32 " + vendorId + " " + version);
        this.currentVendor = vendorId;
        this.currentVersion = sendHotFileInfo(vendorId, version);
    }

    /**
     * Reads the item's declared file size rather than its data length, matching on vendor and
     * version only; returns 0 when nothing matches.
     */
    public int getFileSize(int vendorId, int version) {
        Iterator it = hotFiles.iterator();
        while (it.hasNext()) {
            HotVendorGroup next = (HotVendorGroup) it.next();
            if (next.getVendorId() == vendorId) {
                Iterator it2 = next.getFileList().iterator();
                while (it2.hasNext()) {
                    HotFileItem hotFileItem = (HotFileItem) it2.next();
                    if (hotFileItem.getVersion() == version) {
                        return (int) hotFileItem.getFileSize();
                    }
                }
                continue;
            }
        }
        return 0;
    }

    public HotStatusEnum getHotStatus() {
        return this.status;
    }

    /**
     * On the main thread, stops any send, which sets Wait, then immediately marks the update OK,
     * so two status events go out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent blueArchModeEvent) {
        stopSendPacket();
        setHotStatus(HotStatusEnum.HotStatusOK);
    }

    /**
     * Example: 50 of 200 packets gives 25. The 100 cap applies once sentPackets passes the
     * truncated total, as when a 1000-byte file counted as 3 sends 4 packets.
     */
    public int getProgress() {
        int total = this.totalPackets;
        if (total != 0) {
            return (int) Math.min(100.0d, Math.round((((double) this.sentPackets) * 100.0d) / ((double) total)));
        }
        return 0;
    }

    /**
     * Returns a 256-byte packet copied from offset index * 256; bytes past the file size stay
     * zero. Example: 1000-byte file, index 3: offset 768, 232 bytes copied, 24 zeros. Returns null
     * when no item has this vendor and version.
     */
    public synchronized byte[] getPacketData(long index, int vendorId, int sendVersion) {
        HotFileItem hotFileItem;
        byte[] packet = new byte[256];
        long offset = index * 256L;
        hotFileItem = null;
        for (HotVendorGroup vendorGroup : (List<HotVendorGroup>) hotFiles) {
            if (vendorGroup.getVendorId() == vendorId) {
                for (HotFileItem hotFileItem2 : (List<HotFileItem>) vendorGroup.getFileList()) {
                    if (hotFileItem2.getVersion() == sendVersion) {
                        hotFileItem = hotFileItem2;
                        break;
                    }
                }
                continue;
            }
        }
        if (hotFileItem == null) {
            return null;
        }
        for (int pos = 0; pos < packetSize; pos++) {
            int fileOffset = (int) (pos + offset);
            // Bounds by the declared file size, so the final partial packet stops copying here.
            if (fileOffset >= hotFileItem.getFileSize()) {
                LogUtils.logDebug(this.tag, "postion : " + fileOffset + " , 在这个位置暂停了");
                break;
            }
            packet[pos] = hotFileItem.fileData[fileOffset];
        }
        return packet;
    }

    /**
     * Called when the device reports a file done; only when the current version is the latest is
     * status set to OK, one second later on RxJava's default timer thread. Otherwise status is
     * left alone for the device's next request.
     */
    public void onHotSendOver() {
        LogUtils.logDebug(this.tag, "hotSendOver");
        if (this.currentVersion == getLatestVersion()) {
            Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                public void accept(Long aLong) {
                    setHotStatus(HotStatusEnum.HotStatusOK);
                }

            });
        }
    }

    /**
     * Matches vendor and version only; unlike the find helpers, it does not require file data.
     */
    public boolean hasFile(int vendorId, int version) {
        for (HotVendorGroup next : (List<HotVendorGroup>) hotFiles) {
            if (next.getVendorId() == vendorId) {
                for (HotFileItem hotFileItem : (List<HotFileItem>) next.getFileList()) {
                    if (hotFileItem.getVersion() == version) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }

    /**
     * Sends file info for the exact version if it has data, otherwise for the smallest
     * data-bearing version above it. Example: files 3 and 5, request 4 sends 5; request 6 finds
     * the latest, 5, below it and ends as not found. Only the first vendor group with files is
     * used, and the packet total is summed once per session from the chosen version.
     */
    public int sendHotFileInfo(int vendorId, int version) {
        LogUtils.logDebug(this.tag, "sendHotFileInfo32 " + vendorId + " " + version);
        for (HotVendorGroup vendorGroup : (List<HotVendorGroup>) this.hotFiles) {
            if (vendorGroup.getVendorId() == vendorId && vendorGroup.getFileList() != null && vendorGroup.getFileList().size() > 0) {
                HotFileItem findExactV = findExactFile(vendorGroup, version);
                if (findExactV != null) {
                    LogUtils.logDebug(this.tag, "right " + findExactV.getVersion());
                    byte[] fileInfo = CmdManager.buildHotFileInfo(findExactV);
                    BluetoothManager3.getInstance().sendCommand(fileInfo);
                    if (!this.hotPrepared) {
                        this.hotPrepared = true;
                        accumulateTotalPackets(findExactV.getVersion());
                    }
                    return findExactV.getVersion();
                }
                HotFileItem latestFile = findLatestFile(vendorGroup);
                if (latestFile == null || version > latestFile.getVersion()) {
                    // Leaves the vendor loop, so a request newer than every file falls through to
                    // OK with a return of 0.
                    break;
                }
                // Non-null because the latest version is at least the requested one.
                findExactV = findFileAtLeast(vendorGroup, version);
                LogUtils.logDebug(this.tag, "right " + findExactV.getVersion());
                byte[] cmd = CmdManager.buildHotFileInfo(findExactV);
                BluetoothManager3.getInstance().sendCommand(cmd);
                if (!this.hotPrepared) {
                    this.hotPrepared = true;
                    accumulateTotalPackets(findExactV.getVersion());
                }
                return findExactV.getVersion();
            }
        }
        LogUtils.logDebug(this.tag, "没找到版本");
        // No usable file means the device needs nothing, so the update is marked finished.
        setHotStatus(HotStatusEnum.HotStatusOK);
        return 0;
    }

    /**
     * Sends one packet again on an io thread. It is not kept in sendDisposable and not counted in
     * progress. The hasFile check uses the same vendor-and-version match as getPacketData, so the
     * packet is non-null.
     */
    public void resendPacket(final int index) {
        LogUtils.logDebug(this.tag, "重传hot " + index);
        Observable.just(1)
                .map(new Function<Integer, Integer>() {
                    public Integer apply(Integer num) {
                        if (hasFile(currentVendor, currentVersion)) {
                            byte[] packetData = getPacketData(index, currentVendor, currentVersion);
                            byte[] hotPacket = CmdManager.buildHotPacket(index, packetData);
                            BluetoothManager3.getInstance().sendCommand(hotPacket);
                        }
                        return num;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Posts an event on every call, even when the status is unchanged.
     */
    public void setHotStatus(HotStatusEnum hotStatusEnum) {
        LogUtils.logDebug(this.tag, "setHotStatus " + hotStatusEnum);
        this.status = hotStatusEnum;
        EventBusUtils.post(new HotStatusEvent(this.status));
    }

    public void requestHotFiles() {
        LogUtils.logDebug(this.tag, "hotStatus " + this.status);
        // A second request while fetching, waiting or sending is ignored.
        if (this.status != HotStatusEnum.HotStatusIng && this.status != HotStatusEnum.HotStatusIngWaitDevice) {
            this.hotPrepared = false;
            this.totalPackets = 0;
            this.sentPackets = 0;
            // Status goes to Ing before the network call, which also blocks repeat requests
            // meanwhile.
            setHotStatus(HotStatusEnum.HotStatusIng);
            GetHotFilesRequest getHotFilesRequest = new GetHotFilesRequest();
            getHotFilesRequest.setIsTest(false);
            // Maps pixel mode to the server device type: 16 to 1, 32 to 0, 64 to 2, 128 to 3, 256
            // to 4; any other mode leaves it unset.
            if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16) {
                getHotFilesRequest.setDeviceType(1);
            } else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32) {
                getHotFilesRequest.setDeviceType(0);
            } else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel64) {
                getHotFilesRequest.setDeviceType(2);
            } else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel128) {
                getHotFilesRequest.setDeviceType(3);
            } else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel256) {
                getHotFilesRequest.setDeviceType(4);
            }


            BaseParams.postRx("Hot/GetHotFiles32", getHotFilesRequest, GetHot32FilesResponse.class)
                    .observeOn(Schedulers.io())
                    .filter(new Predicate<GetHot32FilesResponse>() {
                        public boolean test(GetHot32FilesResponse getHot32FilesResponse) {
                            // A null response or vendor list drops the emission and returns to
                            // Wait, so the subscriber never runs.
                            if (getHot32FilesResponse == null || getHot32FilesResponse.getVendorList() == null) {
                                setHotStatus(HotStatusEnum.HotStatusWait);
                                return false;
                            }
                            return true;
                        }
                    })
                    .map(new Function<GetHot32FilesResponse, List>() {
                        public List apply(GetHot32FilesResponse getHot32FilesResponse) {
                            // Clears the shared static list in place, so the list emitted
                            // downstream is hotFiles itself.
                            hotFiles.clear();
                            Iterator it2 = getHot32FilesResponse.getVendorList().iterator();
                            while (it2.hasNext()) {
                                GetHot32FilesResponse.VendorListBean vendorListBean = (GetHot32FilesResponse.VendorListBean) it2.next();
                                HotVendorGroup vendorGroup = new HotVendorGroup();
                                vendorGroup.setVendorId(vendorListBean.getVendorId());
                                vendorGroup.setFileList(new ArrayList());
                                Iterator it3 = vendorListBean.getFileList().iterator();
                                while (it3.hasNext()) {
                                    GetHot32FilesResponse.VendorListBean.FileListBean fileListBean = (GetHot32FilesResponse.VendorListBean.FileListBean) it3.next();
                                    HotFileItem hotFileItem = new HotFileItem();
                                    hotFileItem.setFileId(fileListBean.getFileId());
                                    // Writes the offset version back into the response bean and
                                    // then copies it; with the offset at 0 versions are unchanged.
                                    fileListBean.setVersion(fileListBean.getVersion() + versionOffset);
                                    LogUtils.logDebug(tag, "version " + fileListBean.getVersion());
                                    hotFileItem.setVersion(fileListBean.getVersion());
                                    hotFileItem.setSha1(fileListBean.getSha1());
                                    hotFileItem.setVendorId(vendorListBean.getVendorId());
                                    vendorGroup.getFileList().add(hotFileItem);
                                }
                                hotFiles.add(vendorGroup);
                            }
                            return hotFiles;
                        }
                    }).filter(new Predicate<List>() {
                @Override
                public boolean test(List list) {
                    // Loads every file's data through HotFileCache before the device is contacted,
                    // since the send path reads fileData.
                    for (Object obj : list) {
                        HotVendorGroup vendorGroup = (HotVendorGroup) obj;
                        List<HotFileItem> files = (List<HotFileItem>) vendorGroup.getFileList();
                        for (HotFileItem fileItem : files) {
                            HotFileCache.getInstance().loadFile(fileItem, true);
                        }
                    }
                    if (list.size() == 0) {
                        setHotStatus(HotStatusEnum.HotStatusWait);
                    }
                    return list.size() != 0;
                }
            }).subscribe(new Consumer<List>() {
                public void accept(List list) {
                    setHotStatus(HotStatusEnum.HotStatusIngWaitDevice);
                    // Starts a 5-second watchdog before sending the vendor list: if status is
                    // still IngWaitDevice, meaning no send has started and no request ended as not
                    // found, the update is marked OK.
                    Observable.timer(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                        public void accept(Long l) {
                            if (status == HotStatusEnum.HotStatusIngWaitDevice) {
                                LogUtils.logDebug(HotUpdateHandle.this.tag, "等待超时了");
                                setHotStatus(HotStatusEnum.HotStatusOK);
                            }
                        }
                    });
                    byte[] vendorList = CmdManager.buildHotVendorList(list);
                    BluetoothManager3.getInstance().sendCommand(vendorList);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable th) {
                    LogUtils.logDebug(tag, "Hot 更新有问题  " + th);
                    // Any error in the chain returns status to Wait so requestHotFiles can run
                    // again.
                    setHotStatus(HotStatusEnum.HotStatusWait);
                }
            });
        }
    }

    /**
     * Wait is idle, IngWaitDevice follows sending the vendor list, Ing covers fetching and packet
     * sending, OK marks completion or nothing to send.
     */
    public enum HotStatusEnum {
        HotStatusWait,
        HotStatusIngWaitDevice,
        HotStatusIng,
        HotStatusOK
    }


    /**
     * Runs on an EventBus background thread; swaps in a fresh empty list and resets the counters
     * so a new connection starts clean.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(BlueConnectEvent blueConnectEvent) {
        hotFiles = new ArrayList<>();
        hotPrepared = false;
        totalPackets = 0;
        sentPackets = 0;
        setHotStatus(HotStatusEnum.HotStatusWait);
    }

    public HotStatusEnum getStatus() {
        return status;
    }

    /**
     * Goes ahead only on devices that support hot update. It shows a tip instead when any audio is
     * playing, or when an SD-capable device is playing from the card.
     */
    public void startHotUpdate(Activity activity) {
        if (!DeviceFunction.getInstance().canHotUpdate()) {
            return;
        }
        if (((AudioManager) GlobalApplication.getInstance().getSystemService("audio")).isMusicActive()) {
            TimeBoxDialog.showOKMsg(activity, activity.getString(R.string.can_not_update_tips), null);
        } else if (DeviceFunction.SdEnum.getMode() != DeviceFunction.SdEnum.SupportSd || !SdModel.getInstance().getInfo().playing) {
            requestHotFiles();
        } else {
            TimeBoxDialog.showOKMsg(activity, activity.getString(R.string.can_not_update_tips), null);
        }
    }
}
