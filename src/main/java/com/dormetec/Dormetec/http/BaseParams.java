/*
 * Turns the blocking HTTP calls of OkHttpUtils into the app's request API: sync methods return
 * strings, bytes or files, and Rx methods wrap them in Observables running on the shared
 * downloadExec pool or the RxJava io scheduler. postSync routes commands: device-and-server
 * commands go through DeviceManager.isDeviceOnlineRx to MQTT or the server, repeat-listed commands
 * loop in postManyTimes, and the rest are sent once. Replies are parsed with BaseJson.parseObject
 * so a token mismatch is reported wherever it occurs. postRxCache adds a disk cache keyed on the
 * request; downloads keep files named by the MD5 of their URL, and uploaded pixel data is kept in
 * memory.
 */
package com.dormetec.Dormetec.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.http.mqtt.MqttRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数基类
 */
public class BaseParams {
    static final String TAG = "BaseParams";
    static boolean DEBUG = true;
    /**
     * Fixed pool of 60 threads shared by downloads, postRx, postNormalRx and uploads; work beyond
     * 60 tasks waits in its queue.
     */
    public static ExecutorService downloadExec = Executors.newFixedThreadPool(60);
    private static int MaxThreads = 60;

    /**
     * Upper bound on postManyTimes attempts; with its 1 s pause this is about 600 s of retrying
     * plus request time.
     */
    static final int MaxTryCnt = 600;

    /**
     * With cache true an existing file is returned without a request; otherwise the file is
     * downloaded and written over. A write that leaves no file throws BaseHttpException with
     * HTTP_NORMAL_ERROR.
     */
    public static File downloadFileRetFileSync(String path, boolean cache) throws Throwable {
        LogUtils.logDebug(TAG, "downloadFileRetFileSync " + path);
        String fileDir = FileUtils.getFileDir(FileUtils.FileDirType.NormalType);
        String filepath = fileDir + "/" + Md5Util.md5String(path);
        File file = new File(filepath);
        if (cache) {
            if (file.exists()) {
                LogUtils.logDebug(TAG, "存在文件 " + path);
                return file;
            }
        }
        byte[] bytes = OkHttpUtils.downloadFile(path);
        file = FileUtils.writeBytesToFile(filepath, bytes);
        if (file != null && file.exists()) {
            return file;
        } else {
            throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
        }
    }


    /**
     * 下载网络图片
     *
     * @param path  图片地址
     * @param cache 是否缓存
     * @return 文件内容
     */
    public static Observable<byte[]> downloadFileRx(final String path, final boolean cache) {
        // Emits one byte array, then completes. A cached file is read and written back to the same
        // path; when cache is false or no file exists, the downloaded bytes are not saved.
        // Subscription and delivery both run on downloadExec.
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                long startTime = System.currentTimeMillis();
                try {
                    String fileDir = FileUtils.getFileDir(FileUtils.FileDirType.NormalType);
                    String filepath = fileDir + "/" + Md5Util.md5String(path);
                    File file = new File(filepath);
                    byte[] bytes;
                    if (cache && file.exists()) {
                        LogUtils.logDebug(TAG, "读取存在文件 " + path);
                        bytes = FileUtils.readBytes(file);
                        FileUtils.writeBytesToFile(filepath, bytes);
                    } else {
                        bytes = OkHttpUtils.downloadFile(path);
                    }
                    long endTime = System.currentTimeMillis();
                    LogUtils.logDebug(TAG, "下载图片 " + (endTime - startTime));
                    emitter.onNext(bytes);
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    LogUtils.logInfo(TAG, "下载图片错误 " + throwable.getMessage());
                    emitter.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.from(downloadExec)).observeOn(Schedulers.from(downloadExec));
    }


    /**
     * 下载网络资源
     * return 网络返回的byte数组
     */
    public static byte[] downloadFileSync(String url) throws Throwable {
        return OkHttpUtils.downloadFile(url);
    }

    /**
     * RxJava 获取网络文本
     */
    public static Observable<String> getNormal(final String path, final Map<String, String> headerMap) {
        // Null or empty text is an error, not an empty item.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String data = getSync(path, headerMap);
                    if (data == null || "".equals(data)) {
                        emitter.onError(new Throwable("can't get data "));
                    } else {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 采用okhttp get方式直接返回string 的同步请求
     */
    public static String getSync(final String path, final Map<String, String> headerMap) throws Throwable {
        // Only spaces are escaped: "a b.png" is sent as "a%20b.png".
        String strPath = path.replace(" ", "%20");
        return OkHttpUtils.getNormal(strPath, headerMap);
    }

    /**
     * 初始化配置
     */
    public static void initConfig() {
        new OkHttpClient().dispatcher().setMaxRequests(MaxThreads);
        new OkHttpClient().dispatcher().setMaxRequestsPerHost(MaxThreads);
    }

    /**
     * 多次请求，直到成功或达到最大次数才返回
     */
    public static String postManyTimes(String path, Object requestJson) throws Throwable {
        // Retries any failure after a 1 s pause, up to MaxTryCnt attempts, then throws.
        // InterruptedIOException ends the loop at once; it is thrown here when a command checked
        // against the device id returns a device other than the selected one, so that reply is
        // dropped, not retried. An interrupt during the pause ends the loop too. Attempts 0 and 1
        // are not logged.
        int tryCount = 0;
        while (tryCount < MaxTryCnt) {
            try {
                if (tryCount > 1) {
                    LogUtils.logDebug(TAG, path + " 尝试 " + tryCount);
                }
                String result = OkHttpUtils.postSyncInternal(path, requestJson);

                if (HttpCommand.isResponseCheckDeviceIdCmd(path)) {
                    BaseResponseJson baseResponseJson = BaseJson.parseObject(result, BaseResponseJson.class);
                    if (!DeviceManager.getInstance().getSelectedDeviceId().equals(baseResponseJson.getDeviceId())) {
                        LogUtils.logInfo(TAG, "!!!!!!!!! 不是本设备的信息 !!!!!!!!! 抛弃掉" + path);
                        throw new InterruptedIOException();
                    }
                }

                return result;
            } catch (InterruptedIOException throwable) {
                LogUtils.logDebug(TAG, "被中断");
                throw new Throwable();
            } catch (Throwable throwable) {
                LogUtils.logDebug(TAG, "sleep ");
                try {
                    Thread.sleep(1000);
                    tryCount++;
                } catch (InterruptedException e) {
                    LogUtils.logDebug(TAG, "被中断");
                    throw new Throwable();
                }
            }
        }
        throw new Throwable();
    }

    /**
     * The argument has to be a BaseRequestJson; MqttRequest publishes it.
     */
    public static void postMqtt(Object jsonBase) {
        MqttRequest.getInstance().publishMsg((BaseRequestJson) jsonBase);
    }


    /**
     * Sends through postSync on downloadExec and emits the parsed reply. When parsing gives null,
     * a device-and-server command errors with MqttResponseThrowable and any other command with a
     * plain Throwable.
     */
    public static <Q, T> Observable<T> postRx(final String path, final Q requestJson, final Class<T> tClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    String result = postSync(path, requestJson);
                    LogUtils.logDebug(TAG, "result      " + result);
                    T baseResponseJson = BaseJson.parseObject(result, tClass);
                    if (baseResponseJson == null) {
                        emitter.onError(HttpCommand.isDeviceAndServerCmd(path) ? new MqttResponseThrowable() : new Throwable("BaseResponseJson is null"));
                    } else {
                        emitter.onNext(baseResponseJson);
                        emitter.onComplete();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.from(downloadExec));
    }

    /**
     * The error of a command that went to the device over MQTT: its answer arrives there, not
     * as the HTTP reply.
     */
    public static class MqttResponseThrowable extends Throwable {
    }

    /**
     * Posts the request as JSON to a full URL, with the given headers (may be null) and a time
     * limit in milliseconds (0: none). Work runs on downloadExec.
     */
    public static <T> Observable<T> postNormalRx(final String url, final Object requestJson, final Map<String, String> headerMap, final int timeout, final Class<T> tClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    String result = OkHttpUtils.postNormal(url, requestJson, headerMap, timeout);
                    emitParsed(emitter, result, tClass);
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.from(downloadExec));
    }

    /**
     * RxJava GET of the raw bytes at path (a full URL, or a path on the file server).
     */
    public static Observable<byte[]> getBytes(final String path, final Map<String, String> headerMap) {
        // Runs on the io scheduler, not on downloadExec.
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                try {
                    emitter.onNext(OkHttpUtils.getBytes(path, headerMap));
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uploads the files (byte[] or File, each under its name in names) with the request, see
     * OkHttpUtils.uploadFiles, and parses the reply. Work runs on downloadExec.
     */
    public static <T> Observable<T> uploadFileRx(final String path, final List files, final List<String> names, final Object requestJson, final Class<T> tClass) {
        return uploadFileRetry(path, files, names, requestJson, tClass, 0);
    }

    /**
     * As uploadFileRx, with a time limit in milliseconds (0: none) on the upload.
     */
    public static <T> Observable<T> uploadFileRetry(final String path, final List files, final List<String> names, final Object requestJson, final Class<T> tClass, final int timeout) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    String result = OkHttpUtils.uploadFiles(path, files, names, requestJson, timeout);
                    emitParsed(emitter, result, tClass);
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.from(downloadExec));
    }

    /**
     * The same upload, run on the caller's thread. A failed upload or a reply that does not parse
     * throws BaseHttpException(HTTP_NORMAL_ERROR) wrapped in a RuntimeException.
     */
    public static <T> T uploadFileRxSync(String path, List files, List<String> names, Object requestJson, Class<T> tClass) {
        try {
            T response = BaseJson.parseObject(OkHttpUtils.uploadFiles(path, files, names, requestJson, 0), tClass);
            if (response != null) {
                return response;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        throw new RuntimeException(new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode()));
    }

    /**
     * Uploads the files with the request to the selected device's own HTTP server, in the local
     * network: http://{device IP}:9000/{Command}.
     */
    public static <T> Observable<T> uploadFileToLocalDevice(List files, List<String> names, BaseRequestJson requestJson, Class<T> tClass) {
        // The host comes from AccountManager.getServerIp and the path is the request's Command, so
        // the command has to be set before calling.
        String url = "http://" + AccountManager.getInstance().getServerIp() + ":9000/" + requestJson.getCommand();
        return uploadFileRx(url, files, names, requestJson, tClass);
    }

    /**
     * Keeps the bytes in memory under their file id, as uploadPixelBeanFile does, so the file is
     * not downloaded again.
     */
    public static void saveFileCache(String fileId, byte[] data) {
        if (!TextUtils.isEmpty(fileId) && data != null) {
            PixelMemoryCache.getInstance().putPixelData(fileId, data);
        }
    }

    /**
     * Shared end of postNormalRx and uploadFileRetry: a null parse is an error, otherwise one item
     * then completion.
     */
    private static <T> void emitParsed(ObservableEmitter<T> emitter, String result, Class<T> tClass) {
        T response = BaseJson.parseObject(result, tClass);
        if (response == null) {
            emitter.onError(new Throwable("BaseResponseJson is null"));
        } else {
            emitter.onNext(response);
            emitter.onComplete();
        }
    }

    /**
     * 通过RxJava，先读取缓存的数据，再去发起网络请求，然后把请求的返回数据与本地数据做比较，
     * 如果不一致就覆盖本地数据
     */
    public static <T extends BaseResponseJson> Observable<T> postRxCache(final String path, final BaseRequestJson requestJson, final Class<T> tClass) {
        // Emits at most one item. A cached reply with HTTP_SUCCESS is emitted first; a cached one
        // that fails to parse or has another code is deleted. The network reply then decides: if
        // its text equals the cached text nothing more happens; if it differs it is written to
        // disk for the next call, but not emitted when the cache was already emitted. Errors,
        // including a null parse, reach the subscriber only when no cache was emitted; otherwise
        // the stream just completes.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // 去掉Token后用作缓存key
                String copyStr = JSON.toJSONString(requestJson);
                // The cache key is the MD5 of the path plus the request JSON without Token, so a
                // new token does not miss the cache.
                copyStr = removeExtraRequest(copyStr);
                boolean hasCache = false;
                String cachedStr = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "disk_cache",
                        Md5Util.md5String(path + copyStr));
                T cachedJson = null;
                if (!TextUtils.isEmpty(cachedStr)) {
                    T baseResponseJson = BaseJson.parseObject(cachedStr, tClass);
                    if (baseResponseJson != null && baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                        hasCache = true;
                        cachedJson = baseResponseJson;
                        LogUtils.logDebug(TAG, "postRx 拿到缓存");
                        emitter.onNext(baseResponseJson);
                    } else {
                        LogUtils.logDebug(TAG, "缓存不正确");
                        DiskCache.getInstance().remove(GlobalApplication.getInstance(), "disk_cache",
                                Md5Util.md5String(path + copyStr));
                    }
                }
                try {
                    String result = postSync(path, requestJson);
                    T baseResponseJson = BaseJson.parseObject(result, tClass);
                    if (baseResponseJson == null) {
                        if (!hasCache) {
                            emitter.onError(new Throwable("BaseResponseJson is null"));
                        } else {
                            emitter.onComplete();
                        }
                    } else {
                        if (cachedJson != null && result.equals(cachedStr)) {
                            LogUtils.logDebug(TAG, "postRxCache 不需要更新数据");
                            emitter.onComplete();
                        } else {
                            if (!hasCache) {
                                emitter.onNext(baseResponseJson);
                            }
                            emitter.onComplete();
                            DiskCache.getInstance().putStringAsync(GlobalApplication.getInstance(),
                                    Md5Util.md5String(path + copyStr),
                                    "disk_cache", result);
                            LogUtils.logDebug(TAG, "postRxCache 更新数据");
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (!hasCache) {
                        emitter.onError(throwable);
                    } else {
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步直接返回网络结果
     */
    @SuppressLint("CheckResult")
    public static String postSync(String path, Object requestJson) throws Throwable {
        // Device-and-server commands, unless forcePostServer is set, return "" at once; the send
        // happens later on an io thread after isDeviceOnlineRx, over MQTT when the device is
        // online, else by HTTP to the server with the reply dropped and errors only printed.
        // Commands listed for repeat go through postManyTimes, and every other command is posted
        // once and its reply text returned.
        LogUtils.logDebug(TAG, "postSync " + path);
        if (HttpCommand.isDeviceAndServerCmd(path) && !(requestJson instanceof BaseRequestJson && ((BaseRequestJson) requestJson).isForcePostServer())) {
            DeviceManager.getInstance().isDeviceOnlineRx().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean online) throws Exception {
                    if (online) {
                        LogUtils.logDebug(TAG, "设备在线，通过MQTT发送");
                        postMqtt(requestJson);
                    } else {
                        LogUtils.logDebug(TAG, "设备在线，通过服务器发送");
                        try {
                            OkHttpUtils.postSyncInternal(path, requestJson);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            return "";
        } else if (HttpCommand.isManyTimesCommand(path)) {
            return postManyTimes(path, requestJson);
        } else {
            return OkHttpUtils.postSyncInternal(path, requestJson);
        }


    }


    /**
     * Uses org.json to drop the Token key; text that is not a JSON object is returned unchanged.
     */
    private static String removeExtraRequest(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.remove("Token");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null on any failure instead of throwing.
     */
    public static FileResponse uploadFile(byte[] fileByte) {
        try {
            return OkHttpUtils.uploadFile(fileByte);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes the bean on an io thread, uploads it and keeps the bytes in PixelMemoryCache
     * under the returned file id; an empty id is only logged, and the response is still returned.
     * Any failure, including a null response, is rethrown as BaseHttpException with
     * HTTP_NORMAL_ERROR.
     */
    public static Observable<FileResponse> uploadPixelBeanFile(PixelBean pixelBean) {
        return Observable.just(pixelBean).observeOn(Schedulers.io()).map(new Function<PixelBean, FileResponse>() {
            @Override
            public FileResponse apply(PixelBean pixelBean) throws Exception {
                try {
                    byte[] fileByte = pixelBean.pixelToBytes();
                    FileResponse fileResponse = OkHttpUtils.uploadFile(fileByte);
                    if (TextUtils.isEmpty(fileResponse.getFileId())) {
                        LogUtils.logInfo(TAG, "上传File ID 为空");
                    } else {
                        PixelMemoryCache.getInstance().putPixelData(fileResponse.getFileId(), fileByte);
                    }
                    return fileResponse;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                }
            }
        });
    }
}
