/*
 * Reports the phone's IP address and net mask to the server under the command "App/SetIP".
 * sendAppIp reads both values from NetworkUtils, while sendNullAppIp sends empty strings instead.
 * Each method builds a fresh request and posts it with BaseParams.postSync on an RxJava io thread,
 * so a caller on the main thread is not blocked. A failed post is caught and printed, and nothing
 * is reported back to the caller.
 */
package com.dormetec.Dormetec.http.request.user;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AppSetIpRequest extends BaseRequestJson {
    @JSONField(name = "AppIP")
    private String appIP;
    @JSONField(name = "NetMask")
    private String netMask;
    private String TAG = AppSetIpRequest.class.getSimpleName();

    /**
     * The same command string is also passed explicitly to postSync by both static senders.
     */
    public AppSetIpRequest() {
        setCommand("App/SetIP");
    }

    /**
     * Silences the lint warning about the Disposable that subscribe() returns and this method
     * drops.
     */
    @SuppressLint("CheckResult")
    public static void sendNullAppIp() {
        // observeOn moves the following map onto an io thread; the emitted 1 only triggers the
        // work and is passed through unchanged.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        AppSetIpRequest request = new AppSetIpRequest();
                        request.setAppIP("");
                        request.setNetMask("");
                        try {
                            BaseParams.postSync("App/SetIP", request);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // Logged after the try block, so it appears whether or not postSync threw.
                        LogUtils.logDebug("IP", "postNUll ok");
                        return integer;

                    }
                }).subscribe();
    }

    @SuppressLint("CheckResult")
    public static void sendAppIp() {
        // Checked on the caller's thread before anything is scheduled: when the user id is 0,
        // nothing is sent.
        if (BaseRequestJson.staticGetUserId() == 0) {
            return;
        }
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        AppSetIpRequest request = new AppSetIpRequest();
                        request.setAppIP(NetworkUtils.getIpAddress(GlobalApplication.getInstance()));
                        request.setNetMask(NetworkUtils.getNetMask(GlobalApplication.getInstance()));
                        try {
                            BaseParams.postSync("App/SetIP", request);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return integer;
                    }
                }).subscribe();
    }

    public String getAppIP() {
        return appIP;
    }

    public void setAppIP(String appIP) {
        // Every assigned address is written to the debug log, including the empty string from
        // sendNullAppIp.
        LogUtils.logDebug(TAG, "setAppIP " + appIP);
        this.appIP = appIP;
    }

    public String getNetMask() {
        return netMask;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }
}
