/*
 * Keeps one RFCOMM link to a single Bluetooth device for the app. connect hands the device to a
 * ConnectThread, which opens a fresh socket and on success calls onConnected; that starts a
 * ReadThread passing received bytes to SppProtocol and finally sets state 2. disconnect closes the
 * socket, and stopLink cancels both threads and returns state to 0, the only state in which
 * connect starts a new attempt. Writes arrive by several paths (direct calls, per-purpose
 * single-thread executors and a queue of pending packets), and every path except writeRaw takes
 * the instance lock and drops the data unless state is 2.
 */
package com.dormetec.Dormetec.bluetooth;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.update.UpdateController;
import com.dormetec.Dormetec.event.settings.DeviceConnectedEvent;
import com.dormetec.Dormetec.event.settings.DeviceDisconnectedEvent;
import com.dormetec.Dormetec.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class SppService {

    /**
     * Static, so one flag is shared by all callers; each state-checked write path resets it to
     * false after its socket write.
     */
    public static boolean writePending = false;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static SppService instance;
    Application application;
    /**
     * Epoch milliseconds from setRetryTime; a ConnectThread starting within 10 s of it first waits
     * 5 s.
     */
    long retryTime = 0;
    /**
     * Packets waiting for queueWrite tasks, oldest at index 0; read and changed only under the
     * instance lock.
     */
    List<byte[]> pendingPackets = new ArrayList<>();
    /**
     * Each executor has one thread, so tasks on it run one at a time in submission order; tasks on
     * different executors only meet at the instance lock around the socket write.
     */
    private ExecutorService writeExecutor;
    private ExecutorService readExecutor;
    private ExecutorService ledExecutor;
    private ExecutorService sendExecutor;
    private BluetoothDevice connectedDevice;
    private ReadThread readThread;
    private ConnectThread connectThread;
    /**
     * Replaced by a new RfcommSocket at every connection attempt, and shared by the reader and all
     * writers.
     */
    private BluetoothConnection socket;
    /**
     * Starts true and nothing here sets it false, so ReadThread leaves its loop only through its
     * failed-read branch.
     */
    private boolean reading = true;
    /**
     * 0 when idle, 1 while a ConnectThread works, 2 once onConnected finishes; guarded by the
     * instance lock.
     */
    private int state = 0;
    /**
     * Time of the last failed connect, used with retryTime for the 10 s back-off in ConnectThread.
     */
    private long failTime = 0;
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * The socket is null before the first connection attempt, hence the check.
     */
    private void closeSocket() {
        if (socket != null) {
            socket.close();
        }
    }

    public static SppService getInstance() {
        if (instance == null) {
            instance = new SppService();
        }
        return instance;
    }

    private SppService() {
        state = 0;
        application = GlobalApplication.getInstance();
        writeExecutor = Executors.newSingleThreadExecutor();
        sendExecutor = Executors.newSingleThreadExecutor();
        Executors.newSingleThreadExecutor();
        ledExecutor = Executors.newSingleThreadExecutor();
        readExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized because ConnectThread and ReadThread (through disconnect) change state from
     * their own threads.
     */
    private synchronized void setState(int newState) {
        this.state = newState;
    }

    /**
     * Same checked write as writeAsync but on the LED executor and without the 40 ms pause, so LED
     * updates queue apart from other async writes and follow each other immediately.
     */
    public void writeLedAsync(final byte[] data) {
        this.ledExecutor.execute(new Runnable() {
            public void run() {
                LogUtils.logDebug("Blue.SPPService", "Led 发出消息 write " + data.length);
                synchronized(SppService.this) {
                    if (state != 2) {
                        return;
                    }

                    socket.write(data);
                    if (writePending) {
                        writePending = false;
                    }

                }
            }
        });
    }

    /**
     * Runs on the caller's thread and blocks until the lock is free and the write returns.
     */
    public void writeLedNow(byte[] data) {
        LogUtils.logDebug("Blue.SPPService", "Led 发出消息 write " + data.length);
        synchronized(this) {
            if(state != 2) {
                return;
            }

            socket.write(data);
            if (writePending) {
                writePending = false;
            }

        }
    }

    /**
     * Counts packets sent by queueWrite, only for the log; resetSentCount sets it back to 0.
     */
    private int sentCount = 0;

    /**
     * Each call adds one packet and schedules one task that sends the oldest packet, so packets go
     * out in call order. A task that finds state not 2 leaves the list untouched: three packets
     * queued while idle plus one after connecting means the fourth task sends the first packet and
     * three stay until later calls or clearPending. The 40 ms sleep comes after the lock is
     * released, so it spaces queued packets without holding up other writers.
     */
    public void queueWrite(final byte[] packet) {
        synchronized(this) {
            pendingPackets.add(packet);
        }

        sendExecutor.execute(new Runnable() {
            public void run() {
                boolean needSleep = false;
                synchronized(SppService.this) {
                    if(state != 2) {
                        return;
                    }
                    int packetsSize = pendingPackets.size();
                    if (packetsSize > 0) {
                        byte[] data = pendingPackets.get(0);
                        pendingPackets.remove(0);
                        socket.write(data);
                        ++sentCount;
                        LogUtils.logDebug("Blue.SPPService", "Send " + sentCount);
                        if (writePending) {
                            writePending = false;
                        }
                        needSleep = true;
                    }
                }

                if (needSleep) {
                    try {
                        Thread.sleep(40L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * When alwaySleep is set, the 40 ms sleep happens inside the lock, so every other writer also
     * waits it out.
     */
    public void writeSync(byte[] data, boolean alwaySleep) {
        synchronized(this) {
            if(state != 2) {
                return;
            }
            socket.write(data);
            if(alwaySleep) {
                try {
                    Thread.sleep(40L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (writePending) {
                writePending = false;
            }

        }
    }

    /**
     * Unlike the other write paths, it neither checks state nor takes the lock, and writes to
     * whatever socket the latest attempt created.
     */
    public void writeRaw(byte[] data) {
        socket.writeRaw(data);
    }

    public void resetSentCount() {
        sentCount = 0;
    }

    /**
     * Drops packets that queueWrite tasks have not sent yet; those tasks then find the list empty
     * and send nothing.
     */
    public synchronized void clearPending() {
        pendingPackets.clear();
    }

    /**
     * Devices without a name are ignored. The device is stored, and a new attempt starts, only
     * when state is 0.
     */
    synchronized public void connect(BluetoothDevice device) {
        if(device.getName() == null){
            return;
        }
        LogUtils.logDebug("Blue.SPPService", "\t// 连接设备的方法\nconnect : " + device.getName() + " , " + device.getAddress() + " , state : " + this.state);
        // getState reenters the lock this method already holds; any state other than 0, including
        // an attempt in progress, makes the call a no-op.
        if (this.getState() != 0) {
            return;
        }
        this.connectedDevice = device;
        // Marks a thread from an earlier attempt as cancelled and interrupts its wait.
        if (this.connectThread != null) {
            this.connectThread.cancel();
        }
        // State becomes 1 before the thread starts, so a second connect arriving meanwhile returns
        // at the state check.
        this.setState(1);
        this.connectThread = new ConnectThread();
        this.connectThread.start();
    }

    /**
     * running is cleared by cancel or by a failed connect, and is checked after the back-off and
     * again after connecting.
     */
    private class ConnectThread extends Thread {
        boolean running;

        private ConnectThread() {
            this.running = true;
        }

        /**
         * The interrupt cuts the 5 s back-off short; running false then makes run return before
         * any socket is made.
         */
        void cancel() {
            this.running = false;
            this.interrupt();
        }

        public void run() {
            LogUtils.logDebug("Blue.SPPService", "ConnectingThread call");
            long now = System.currentTimeMillis();
            LogUtils.logDebug("Blue.SPPService", "mFailTime " + SppService.this.failTime + " " + (now - 10000L));
            // wait before retrying when the last failure or retry was less than 10 seconds ago
            if (now - 10000L < SppService.this.failTime || now - 10000L < SppService.this.retryTime) {
                try {
                    LogUtils.logDebug("Blue.SPPService", "睡5秒");
                    // Example: a failure at t=0 s and a new thread at t=3 s mean connecting starts
                    // at t=8 s.
                    Thread.sleep(5000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            if (!running) {
                return;
            }

            // A fresh socket per attempt, stored in the shared field that the reader and writers
            // use.
            socket = new RfcommSocket();
            DeviceManager.getInstance().setAutoConnect(false);
            socket.bindDevice(connectedDevice);
            // Discovery is stopped first because an active scan slows Bluetooth connections.
            bluetoothAdapter.cancelDiscovery();
            LogUtils.logDebug("Blue.SPPService", "myBtSocket.connect()");
            boolean connected = socket.connect();
            // On failure, failTime arms the back-off for the next attempt, state 0 lets connect
            // accept a device again, and listeners hear of it by broadcast and by
            // BlueConnectFailEvent.
            if (!connected) {
                LogUtils.logDebug("Blue.SPPService", "蓝牙connect-------------------连接失败");
                SppService.this.failTime = System.currentTimeMillis();
                SppService.this.setState(0);
                SppService.this.closeSocket();
                Intent intent = new Intent();
                intent.setAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR");
                application.sendBroadcast(intent);
                EventBus.getDefault().post(new com.dormetec.Dormetec.event.BlueConnectFailEvent());
                this.running = false;
                return;
            } else {
                // A thread cancelled while connect was blocking does not call onConnected.
                if (running) {
                    LogUtils.logDebug("Blue.SPPService", "connect success");
                    this.connectSucecssProc();
                    SppService.this.onConnected(connectedDevice);
                }

            }
        }

        /**
         * Also asks for the A2DP and headset profiles on the same device, except when the name is
         * empty or starts with the excluded prefix.
         */
        private void connectSucecssProc() {
            String name = connectedDevice.getName();
            if (!TextUtils.isEmpty(name) && !name.startsWith("Pixoo")) {
                BluetoothProfileConnector.getInstance().connectA2dp(connectedDevice);
                BluetoothProfileConnector.getInstance().connectHeadset(connectedDevice);
            }

        }
    }

    public BluetoothDevice getDevice() {
        return this.connectedDevice;
    }

    synchronized public int getState() {
        return this.state;
    }

    /**
     * True from thread creation until cancel or a failed connect; a successful run leaves running
     * true.
     */
    boolean isConnecting() {
        return this.connectThread != null && this.connectThread.running;
    }

    @SuppressLint({"CheckResult"})
    synchronized public void onConnected(BluetoothDevice device) {
        DeviceFunction.DeviceTypeEnum.setDeviceModel(device.getName());
        LogUtils.logDebug("Blue.SPPService", "connected(BluetoothSocket socket, BluetoothDevice device)");
        this.readThread = new SppService.ReadThread();
        this.readThread.start();
        LogUtils.logDebug("Blue.SPPService", "设置 当前设备 device : " + device + " , " + device.getName());
        DeviceManager.getInstance().setCurrentDevice(device);
        GlobalApplication.getInstance().setConnected(true);
        LogUtils.logDebug("Blue.SPPService", "设置 当前设备 device 完毕 : : " + DeviceManager.getInstance().getCurrentDevice() + " , " + device.getName());
        Intent intent = new Intent();
        intent.setAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT");
        application.sendBroadcast(intent);
        // 连接成功
        EventBus.getDefault().post(new DeviceConnectedEvent());
        // 获取版本号
        Observable.timer(4000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
                    UpdateController.getInstance().requestDeviceVersion();
                }
            }
        });
        this.setState(2);
    }

    /**
     * Stores the time of a retry; a ConnectThread starting within 10 s of it waits 5 s first.
     */
    public void setRetryTime(long time) {
        this.retryTime = time;
    }

    /**
     * Closes the socket before stopping the threads, then sets state 0 so connect() accepts a new
     * attempt. DeviceDisconnectedEvent is posted on every call, even when already idle. The socket
     * is closed before the lock is taken: a write blocked on the link holds the lock, and the close
     * ends that write.
     */
    public void disconnect() {
        LogUtils.logDebug("Blue.SPPService", "SPPService 断开连接");
        this.closeSocket();
        stopLink();
    }

    /**
     * Clearing readThread makes the old reader's readThread == this check fail, so it will not
     * disconnect a later link.
     */
    synchronized private void stopLink() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.readThread != null) {
            this.readThread.interrupt();
            this.readThread = null;
        }

        // The current device and connected flag are cleared whether or not a link existed.
        DeviceManager.getInstance().setCurrentDevice(null);
        GlobalApplication.getInstance().setConnected(false);
        this.setState(0);
        EventBus.getDefault().post(new DeviceDisconnectedEvent());
    }

    /**
     * Reads into one reusable 1 KB buffer until a read returns 0 or -1 (end of stream), which is
     * treated as a broken stream; only the current link's thread then disconnects, so a link made
     * since is kept.
     */
    private class ReadThread extends Thread {
        private ReadThread() {
        }

        public void run() {
            // One buffer, reused for every read.
            final byte[] buffer = new byte[1024];

            while (reading) {
                final int bytes = socket.read(buffer);

                if (bytes > 0) {
                    // Each chunk is copied out because the next read overwrites the buffer,
                    // possibly before the task runs.
                    final byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);
                    // The single-thread read executor hands chunks to SppProtocol in arrival order
                    // while this thread goes back to reading.
                    readExecutor.execute(new Runnable() {
                        public void run() {
                            synchronized (this) {
                                SppProtocol.onRawData(data, bytes);
                            }
                        }
                    });
                } else {
                    LogUtils.logDebug("Blue.SPPService", "蓝牙流出现异常--------------------------");

                    try {
                        // An interrupt from stopLink during this pause goes to the catch, and
                        // state 0 means a disconnect already ran; either way the link is not torn
                        // down twice.
                        Thread.sleep(100L);
                        if (state != 0 && readThread == this) {
                            disconnect();
                        }
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

        }
    }

    /**
     * Each task sleeps 40 ms after its write, outside the lock, so writeAsync writes are at least
     * 40 ms apart while other paths may still write in between.
     */
    public void writeAsync(final byte[] data) {
        writeExecutor.execute(new Runnable() {
            public void run() {
                LogUtils.logDebug("Blue.SPPService", "发出消息 write " + data.length);
                synchronized(SppService.this) {
                    if(state != 2) {
                        return;
                    }
                    socket.write(data);
                    if(writePending) {
                        writePending = false;
                    }

                }

                try {
                    Thread.sleep(40L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
