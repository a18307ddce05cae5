/*
 * Offers an app update when the server reports a version higher than both the installed one and
 * the last version already offered. The installed version code comes from the PackageManager. The
 * offered version is kept in DevicePrefs, so each version prompts at most once. Both dialog
 * buttons resume the chain; confirm first opens the market.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

public class AppUpdateHandler extends ChainHandler {

    /**
     * Reads the installed versionCode. Any lookup failure is printed and yields 0, which process
     * treats as unknown.
     */
    private int getVersionCode(Context context) {
        int verCode=0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    private void showUpdateDialog(Context context,Object obj,String tips){
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(context);
        timeBoxDialog.builder()
                .setTitle(ResourceUtils.getStringRes(R.string.tip))
                .setMsg(tips)
                .setMsgLeft()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.dialog_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store, then moves on in the same click, so the chain does not
                        // wait for the user to come back.
                        CommonUtil.openMarket(context);

                        handle(obj);
                    }
                })
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle(obj);
                    }
                }).show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void process(Object obj) {
        LogUtils.logDebug(tag, "AppUpdateChain");

        DialogGetInfoResponse dialogGetInfoResponse = (DialogGetInfoResponse) obj;
        BaseActivity activity = dialogGetInfoResponse.activity;
        int versionCode = getVersionCode(GlobalApplication.getInstance());
        // An unknown installed version stops here: handle is not called, and the offered version
        // is not saved.
        if (versionCode == 0) return;
        // last app version the user was already told about
        int appVer = DevicePrefs.getSettingIntAlt();
        // Example: installed 12, stored 12, server 13 shows the dialog. On the next run the stored
        // value is 13, so server 13 gives 13 > 13, which is false, and the handler skips to
        // handle.
        if ( dialogGetInfoResponse.getAppVersion() > versionCode && dialogGetInfoResponse.getAppVersion() > appVer) {
            showUpdateDialog(activity,obj,dialogGetInfoResponse.getAppDescribe());
        } else {
            handle(obj);
        }
        // Saved whether or not the dialog was shown, so the server's value becomes the baseline
        // for the next comparison, even when it is lower than the stored one.
        DevicePrefs.saveSettingIntAlt(dialogGetInfoResponse.getAppVersion());
    }
}
