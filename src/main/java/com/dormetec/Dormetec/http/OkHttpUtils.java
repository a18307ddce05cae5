/*
 * Sends HTTP requests for the app and returns the raw response: GET as text or bytes, JSON POST,
 * multipart uploads, and a plain download with retries. A path that doesn't start with "http" gets
 * a base URL from GlobalApplication: the API URL for commands and posts, the file server URL for
 * downloads and getBytes. uploadFile always targets upload.php on the file server. Every OkHttp
 * request goes through initBuilder and a client built for that one call, runs synchronously on the
 * caller's thread and reads the whole body.
 */
package com.dormetec.Dormetec.http;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static String TAG = "OkHttpUtils";

    /**
     * Any string starting with "http", https included, counts as a full URL. Anything else is
     * appended to the file server URL after a "/": "img/a.png" becomes fileServerUrl +
     * "/img/a.png", while "/img/a.png" gets a double slash. A null argument throws
     * NullPointerException.
     */
    private static String checkDownLoadPath(String baseurl) {
        if (baseurl.startsWith("http")) {
            return baseurl;
        }
        return GlobalApplication.getInstance().getFileServerUrl() + "/" + baseurl;
    }

    /**
     * Same rule as checkDownLoadPath with the API URL as base, so "Alarm/Get" becomes apiHttpUrl +
     * "/Alarm/Get".
     */
    private static String checkServerPath(String baseurl) {
        if (baseurl.startsWith("http")) {
            return baseurl;
        }
        return GlobalApplication.getInstance().getApiHttpUrl() + "/" + baseurl;
    }

    /**
     * Each attempt opens a new HttpURLConnection with that class's default timeouts and headers.
     * This path does not go through OkHttp or initBuilder, so no "Connection: close" is sent.
     */
    public static byte[] downloadFile(String baseurl) throws Throwable {
        baseurl = checkDownLoadPath(baseurl);
        int n;
        URL url = new URL(baseurl);
        // Only gives the variable a start value. The loop always runs and each failure overwrites
        // it, so the exception thrown at the end is the one from the third attempt.
        Exception exception = new Exception();
        // up to three attempts, 200 ms apart, each on a new connection
        for (n = 0; n < 3; ++n) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                return CommonUtil.readAll(httpURLConnection.getInputStream());
            }
            catch (Exception e) {
                exception = e;
                LogUtils.logInfo(TAG, n + " 重试 " + exception.getMessage());
                // The sleep also follows the third failure, so a download that always fails waits
                // about 600 ms in total. An interrupt during a sleep ends the retries with
                // InterruptedException, because that call sits inside the catch block.
                Thread.sleep(200L);
            }
        }
        throw exception;
    }

    /**
     * Null header values are skipped. The status code is not checked, so an error response's body
     * comes back as text just like a success. OkHttp's default timeouts apply.
     */
    public static String getNormal(String urlencode, Map<String, String> map) throws Throwable {
        urlencode = checkServerPath(urlencode);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request.Builder builder = OkHttpUtils.initBuilder(urlencode);
        builder.get();
        if (map != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (value == null) continue;
                builder.addHeader(key, value);
            }
        }
        Response response = okHttpClient.newCall(builder.build()).execute();
        return response.body().string();
    }

    /**
     * As getNormal, but the body is returned as bytes, and a relative path is taken from the file
     * server, as in downloadFile.
     */
    public static byte[] getBytes(String baseurl, Map<String, String> map) throws Throwable {
        // Relative paths resolve against the file server, not the API URL.
        Request.Builder builder = OkHttpUtils.initBuilder(checkDownLoadPath(baseurl));
        builder.get();
        addHeaders(builder, map);
        Response response = new OkHttpClient.Builder().build().newCall(builder.build()).execute();
        return response.body().bytes();
    }

    /**
     * Posts the object as UTF-8 JSON, with the headers of the map (may be null), to a full URL or
     * an API path. A timeout above 0 limits the whole call, in milliseconds.
     */
    public static String postNormal(String baseurl, Object object, Map<String, String> map, int timeout) throws Throwable {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(object));
        Request.Builder builder = OkHttpUtils.initBuilder(checkServerPath(baseurl));
        builder.post(requestBody);
        addHeaders(builder, map);
        Response response = newClient(timeout).newCall(builder.build()).execute();
        return response.body().string();
    }

    /**
     * Posts a multipart form to a full URL or an API path: the request as JSON in the part "json",
     * then each file (byte[] or File) in a part named by names, in order. The body goes out
     * through ExMultipartBody, so an interrupted thread stops the upload.
     */
    public static String uploadFiles(String baseurl, List files, List<String> names, Object object, int timeout) throws Throwable {
        // names needs at least as many entries as files, because entry i labels part i. Any
        // element that is not a File is cast to byte[], so any other type throws
        // ClassCastException before a request is sent.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("json", JSON.toJSONString(object));
        for (int i = 0; i < files.size(); i++) {
            Object file = files.get(i);
            RequestBody part = file instanceof File ? RequestBody.create(MultipartBody.FORM, (File) file)
                    : RequestBody.create(MultipartBody.FORM, (byte[]) file);
            // The field name also serves as the part's file name: names ["a.png"] gives field
            // "a.png" with filename "a.png".
            builder.addFormDataPart(names.get(i), names.get(i), part);
        }
        Request.Builder requestBuilder = OkHttpUtils.initBuilder(checkServerPath(baseurl));
        requestBuilder.post(new ExMultipartBody(builder.build()));
        Response response = newClient(timeout).newCall(requestBuilder.build()).execute();
        return response.body().string();
    }

    /**
     * A timeout of 0 or less sets no call timeout and leaves OkHttp's per-phase defaults. A
     * timeout of 3000 aborts the call after 3 s, including reading the response body.
     */
    private static OkHttpClient newClient(int timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (timeout > 0) {
            builder.callTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /**
     * addHeader appends rather than replaces, so a header the map repeats, such as Connection, is
     * sent twice.
     */
    private static void addHeaders(Request.Builder builder, Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                if (map.get(key) != null) {
                    builder.addHeader(key, map.get(key));
                }
            }
        }
    }

    /**
     * Every OkHttp request carries "Connection: close", so the server closes the connection after
     * responding and it is not reused by the next call.
     */
    private static Request.Builder initBuilder(String baseurl) {
        Request.Builder builder = new Request.Builder();
        builder.url(baseurl);
        builder.addHeader("Connection", "close");
        return builder;
    }

    /**
     * The same JSON POST as postNormal, but with no extra headers and no call timeout.
     */
    public static String postSyncInternal(String baseurl, Object object) throws Throwable {
        String json = JSON.toJSONString(object);
        String urlencode = checkServerPath(baseurl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request.Builder builder = OkHttpUtils.initBuilder(urlencode);
        builder.post(requestBody);
        Response response = okHttpClient.newCall(builder.build()).execute();
        return response.body().string();
    }

    /**
     * Sends the bytes as a single part named "upFile", with the fixed file name "fileName", to
     * upload.php on the file server; the API URL is not used. The raw response is logged at debug
     * level before BaseJson parses it into a FileResponse.
     */
    public static FileResponse uploadFile(byte[] data) throws Throwable {
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/upload.php";
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, data);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("upFile", "fileName", requestBody);
        MultipartBody multipartBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request.Builder requestBuilder = OkHttpUtils.initBuilder(url);
        requestBuilder.post(multipartBody);
        Response response = okHttpClient.newCall(requestBuilder.build()).execute();
        String result = response.body().string();
        LogUtils.logDebug(TAG, "uploadFile " + result);
        return BaseJson.parseObject(result, FileResponse.class);
    }

    /**
     * The same upload as the byte[] overload, but the body is read from the file and nothing is
     * logged.
     */
    public static FileResponse uploadFile(File file) throws Throwable {
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/upload.php";
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("upFile", "fileName", requestBody);
        MultipartBody multipartBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request.Builder requestBuilder = OkHttpUtils.initBuilder(url);
        requestBuilder.post(multipartBody);
        Response response = okHttpClient.newCall(requestBuilder.build()).execute();
        return BaseJson.parseObject(response.body().string(), FileResponse.class);
    }
}
