/*
 * Handler that offers an app update when the server's DialogGetInfoResponse names a version newer
 * than both the installed versionCode and the last version already prompted for. Choosing upgrade
 * opens the app market; cancelling does not. Either choice then passes the response on. The server
 * version is saved after each check, so the same version is offered once. checkNewVersion is a
 * separate query that reports whether any newer version exists.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.update.GetNewAppVersionRequest;
import com.dormetec.Dormetec.http.response.update.GetNewAppVersionResponse;
import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.dialog.UpdateDialog;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

public class AppUpdateChain extends EventChainHandle {
    /**
     * Reads the installed versionCode. If the package lookup throws, it returns 0, which handle
     * treats as unknown.
     */
    private int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e10) {
            e10.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds the dialog with only two buttons, and both continue the chain, so the next link runs
     * only after the user picks one.
     */
    private void showUpdateDialog(final BaseActivity baseActivity, final Object event, String msg) {
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.title = ResourceUtils.getStringRes(R.string.update_new);
        updateDialog.msg = msg;
        updateDialog.showMiddleButton = false;
        updateDialog.okText = ResourceUtils.getStringRes(R.string.common_upgrade);
        updateDialog.cancelText = ResourceUtils.getStringRes(R.string.common_cancel);
        updateDialog.okClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.openMarket(baseActivity);
                AppUpdateChain.this.passToNext(event);
            }
        };
        updateDialog.cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUpdateChain.this.passToNext(event);
            }
        };
        updateDialog.show(baseActivity.getSupportFragmentManager(), "AppUpdate");
    }

    @Override
    public void handle(Object object) {
        LogUtils.logDebug(this.chainName, "AppUpdateChain");
        DialogGetInfoResponse response = (DialogGetInfoResponse) object;
        BaseActivity baseActivity = response.activity;
        int appVersionCode = getAppVersionCode(GlobalApplication.getInstance());
        // When the installed version reads as 0, no dialog is shown, the prompted version is not
        // saved, and passToNext is not called.
        if (appVersionCode != 0) {
            int u10 = PreferenceUtil.getLastPromptedAppVersion();
            // Example: with 30 installed and 31 last prompted, a server version of 32 shows the
            // dialog. A server version of 31 or 30 passes on without one.
            if (response.getAppVersion() <= appVersionCode || response.getAppVersion() <= u10) {
                passToNext(object);
            } else {
                showUpdateDialog(baseActivity, object, response.getAppDescribe());
            }
            // The server version is saved whether or not the dialog was shown, so a later run with
            // the same version skips the prompt.
            PreferenceUtil.setLastPromptedAppVersion(response.getAppVersion());
        }
    }

    /**
     * Posts GetNewAppVersion and maps the reply, on the main thread, to true when its version is
     * above the installed versionCode. If the installed lookup returns 0, any positive server
     * version maps to true.
     */
    public Observable checkNewVersion(BaseActivity baseActivity) {
        return BaseParams.postRx("GetNewAppVersion", new GetNewAppVersionRequest(), GetNewAppVersionResponse.class).observeOn(AndroidSchedulers.mainThread()).map(new Function<GetNewAppVersionResponse, Boolean>() {
            @Override
            public Boolean apply(GetNewAppVersionResponse getNewAppVersionResponse) {
                return Boolean.valueOf(getNewAppVersionResponse.getVersion() > AppUpdateChain.this.getAppVersionCode(GlobalApplication.getInstance()));
            }
        });
    }
}
