/*
 * Runs a TCP server on the loopback address, port 8688, on a thread started in onCreate, and
 * starts one thread for each accepted client. Each client first receives a single line, "ok" or
 * "error", and its incoming lines are then logged until an empty line, end of stream or service
 * stop. A synchronized counter tracks connections: the sixth connection within two minutes of the
 * first gets "error", and before that reply the service collects device information, builds a
 * report string from it and from buffered logs, and logs out of RongIM. onDestroy sets the stopped
 * flag and closes the server socket so the blocking accept returns.
 */
package com.dormetec.Dormetec.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dormetec.Dormetec.bean.login.RongCrashbean;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.LogUtil2;

import io.rong.imkit.RongIM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个Tcp Socket的服务端例子
 */
public class SocketServerService extends Service {
    /**
     * The two possible greeting lines written to each client.
     */
    private static String resultOk = "ok";
    private static String resultError = "error";
    private static String tag = "SocketServerService";
    /**
     * Set by onDestroy. The accept loop and each client read loop check it before every iteration.
     */
    private boolean stopped = false;//当前服务状态，是否已经被停止
    /**
     * Only ever increases, guarded by synchronized(this). It is never reset, so it equals 6 only
     * once, and the trigger can fire at most once per service instance.
     */
    private int connectionCount = 0;//当前连接数
    /**
     * Set when the first connection arrives and used as the start of the two-minute window.
     */
    private long firstConnectTime = 0;
    /**
     * Filled by collectDeviceInfo and read by sendCrashReport, both on the client thread that
     * fired the trigger.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    /**
     * Volatile so that onDestroy, on the main thread, sees the socket assigned by the server
     * thread.
     */
    private volatile ServerSocket tcpServerSocket;

    @Override
    public IBinder onBind(final Intent intent) {
        // The service supports being started only, so any attempt to bind fails.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        //此处就用一个线程来处理tcp server
        new Thread(new TcpServerTask()).start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // 停止服务
        stopped = true;
        // Closing the socket makes the blocked accept throw. The loop then rechecks stopped and
        // exits.
        if (tcpServerSocket != null) {
            try {
                tcpServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Tcp Server 内部类，启动新的线程用来处理
     */
    private class TcpServerTask implements Runnable {
        @Override
        public void run() {
            LogUtils.logDebug(tag, "TcpServer start");
            ServerSocket serverSocket = null;
            try {
                // Backlog 50, bound to loopback, so only processes on the device can connect. If
                // binding fails, for example because the port is taken, the task ends quietly.
                serverSocket = new ServerSocket(8688, 50, InetAddress.getLoopbackAddress());
                tcpServerSocket = serverSocket;
            } catch (IOException e) {
                return;
            }
            while (!stopped) {
                try {
                    final Socket client = serverSocket.accept();

                    new Thread() {
                        @Override
                        public void run() {
                            //处理客户端的输出流信息
                            try {
                                handleClient(client);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } catch (IOException e) {
                    // After the socket is closed, accept keeps throwing. The loop exits only once
                    // stopped is true; until then it keeps calling accept.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理单个客户端连接的输入输出
     *
     * @param client
     * @throws IOException
     */
    private void handleClient(Socket client) throws IOException {
        String result = resultOk;
        boolean trigger;
        // The increment and the time check run as one step across client threads. For example, if
        // the sixth connection arrives 90 s after the first, 90000 < 120000 and the trigger fires.
        // If it arrives at 130 s, it does not, and no later connection can fire it.
        synchronized (this) {
            if (connectionCount == 0) {
                firstConnectTime = System.currentTimeMillis();
            }
            connectionCount++;
            // the count before this connection must have been 5
            trigger = connectionCount == 6 && System.currentTimeMillis() - firstConnectTime < 1000 * 60 * 2;
        }
        // The collection and logout finish before the greeting is written, so the client waits for
        // them.
        if (trigger) {
            result = resultError;
            collectDeviceInfo(getApplicationContext());
            sendCrashReport(getApplicationContext());
            RongIM.getInstance().logout();

        }
        BufferedReader in = null;
        PrintWriter out = null;
        try {
            in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            // Autoflush is on, so println sends the greeting immediately.
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(client.getOutputStream())), true);
            out.println(result);
            while (!stopped) {
                String readLine = in.readLine();
                LogUtils.logDebug("tcpserver", "收到客户端发来的信息" + readLine);
                // readLine returns null at end of stream, which TextUtils.isEmpty treats as empty.
                // A blank line therefore ends the session just as a disconnect does.
                if (TextUtils.isEmpty(readLine)) {
                    LogUtils.logDebug("tcpserver", "客户端断开连接");
                    break;
                }
            }
        } finally {
            // Runs even when reading throws, so both streams and the socket are closed for every
            // client.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            client.close();
        }
    }

    /**
     * Copies the BRAND, MODEL, versionName and deviceId entries into the bean. It also writes
     * every entry as a key=value line, in HashMap order, which is unspecified, and then appends
     * the logs LogUtil2 returns until pollLog gives null.
     */
    private void sendCrashReport(Context context) {
        final RongCrashbean rongCrashbean = new RongCrashbean();
        Log.e("CrashHandler", "sendToEmailAndFTP");
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(key + "=" + value + "\n");
            if ("BRAND".equals(key)) {
                rongCrashbean.setPhontType(value);
            }
            if ("MODEL".equals(key)) {
                rongCrashbean.setModel(value);
            }
            if ("versionName".equals(key)) {
                rongCrashbean.setVersionName(value);

            }
            if ("deviceId".equals(key)) {
                rongCrashbean.setDeviceID(value);

            }
        }
        // 崩溃日志
        String allLog = "";
        while (true) {
            String s = LogUtil2.pollLog();
            if (s == null) {
                break;
            }
            allLog += s;
        }
        stringBuffer.append(allLog);
    }

    /**
     * Records the version name (the string "null" when absent), the version code and the SDK
     * level. The device id is added only when READ_PHONE_STATE is granted.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("SystemVersion", "" + Build.VERSION.SDK_INT);
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = "";
                // The permission is checked against this service's own context, while the
                // TelephonyManager comes from ctx.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // without the permission nothing further is collected
                    return;
                } else {
                    deviceId =tm.getDeviceId();
                    deviceInfo.put("deviceId", deviceId);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Both caught exceptions are logged, and execution falls through to the Build field
            // loop.
            LogUtils.logDebug("an error occured when collect package info  " + e);
        } catch (SecurityException e) {
            LogUtils.logDebug("an error occured when collect device id  " + e);
        }
        // Reached only when package info is null, when an exception was caught above, or when the
        // permission is granted. It copies every declared field of Build by name. A field whose
        // value is null throws on toString, and the catch skips it.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtils.logDebug("an error occured when collect crash info  " + e);
            }
        }
    }
}
