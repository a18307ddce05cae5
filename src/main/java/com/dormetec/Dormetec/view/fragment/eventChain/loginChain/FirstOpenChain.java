/*
 * Sends a one-time "App/FirstOpen" report when the stored launch count is exactly 1, then always
 * continues the chain at once. The report carries the country code read from the chain's object,
 * which is cast to Context, and the request is not awaited, so later links run while it is in
 * flight.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.content.Context;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.AppFirstOpenRequest;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

public class FirstOpenChain extends EventChainHandle {
    @Override
    public void handle(Object object) {
        int launchCount = PreferenceUtil.getLaunchCount();

        // Only a launch count of 1 triggers the report, so a second launch (count 2) sends
        // nothing.
        if (launchCount == 1) {
            //打点
            AppFirstOpenRequest request = new AppFirstOpenRequest();
            request.setCountryISOCode(CommonUtil.getCountryCode((Context) object));//国家Code
            // Both the success and error callbacks are empty, so a failed report is dropped
            // silently and never retried here.
            BaseParams.postRx("App/FirstOpen", request, BaseResponseJson.class).subscribe(response -> {
            }, throwable -> {
            });
        }
        // Runs whether or not the report was sent.
        passToNext(object);
    }
}
