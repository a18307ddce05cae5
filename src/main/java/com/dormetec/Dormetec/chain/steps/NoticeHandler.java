/*
 * Handles a pending notice given as JSON through a static setter. It parses the JSON on the main
 * thread and, when the event is OpenWeb, opens the notice's URL through WebUtils. As the first
 * step of the chain, it schedules that work and passes the activity on immediately, without
 * waiting for the notice.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.notice.NoticeCmdJson;
import com.dormetec.Dormetec.http.response.notice.OpenWebNoticeCmd;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class NoticeHandler extends ChainHandler {
    private static String TAG = "NoticeChain";
    /**
     * Static, so a value set by setNoticeJson is shared by all instances and kept until replaced.
     * process does not clear it, so each chain run handles it again.
     */
    private static String noticeJson;

    @SuppressLint("CheckResult")
    public static void handleNotice(String json, Context context) {
        LogUtils.logDebug(TAG, "handleNotice222 " + json);
        if (!TextUtils.isEmpty(json)) {
            // Removes every backslash, for example {\"event\":1} becomes {"event":1}, so escaped
            // JSON can parse. Backslashes inside values are removed too.
            String tmp = json.replaceAll("\\\\", "");
            {
                // A one-item Observable observed on the main thread moves the parsing and the URL
                // opening there, whatever thread calls handleNotice.
                io.reactivex.Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer s) throws Exception {
                                // Parse failures, a null parse result or a failing open are caught
                                // and logged, so a malformed notice does not reach the
                                // subscriber's error path or the caller.
                                try {
                                    NoticeCmdJson noticeCmdJson = JSON.parseObject(tmp, NoticeCmdJson.class);
                                    LogUtils.logDebug(TAG, "json " + noticeCmdJson);
                                    // The first parse is used only to read the event. The JSON is
                                    // parsed again as OpenWebNoticeCmd to get the URL.
                                    if (NoticeCmdJson.OpenWeb.equals(noticeCmdJson.getEvent())) {
                                        OpenWebNoticeCmd openWebNoticeCmd = JSON.parseObject(tmp, OpenWebNoticeCmd.class);
                                        LogUtils.logDebug(TAG, "OpenWeb " + openWebNoticeCmd.getUrl());
                                        WebUtils.openWebUrl(context, openWebNoticeCmd.getUrl());
                                    }
                                } catch (Exception e) {
                                    LogUtils.logInfo(TAG, "Exception " + e.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.logInfo(TAG, "erro " + throwable.getMessage());
                            }
                        });
            }
        }
    }

    public static void setNoticeJson(String noticeJson) {
        LogUtils.logDebug(TAG, "setNoticeJson " + noticeJson);
        NoticeHandler.noticeJson = noticeJson;
    }

    @Override
    public void process(Object obj) {
        BaseActivity activity = (BaseActivity) obj;
        LogUtils.logDebug(TAG, "handleRequest " + noticeJson);
        handleNotice(noticeJson, activity);
        // handleNotice only schedules work, so the rest of the chain starts before the notice is
        // parsed or its URL opened.
        handle(obj);
    }
}
