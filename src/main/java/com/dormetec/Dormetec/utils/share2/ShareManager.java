/*
 * Wraps the share flow of the utils.share ShareManager with a loading dialog, progress updates and
 * result toasts. The constructor registers the instance on EventBus so that IntHolder events move
 * the dialog's progress during a share. When the share ends, either way, the dialog closes and the
 * instance unregisters. Registration happens only in the constructor, so a second share on the
 * same instance gets no progress updates.
 */
package com.dormetec.Dormetec.utils.share2;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.event.share.IntHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.LoadingDialogHelper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ShareManager {
    private String tag = ShareManager.class.getSimpleName();
    private LoadingDialogHelper loadingHelper = new LoadingDialogHelper();

    public ShareManager() {
        EventBusUtils.registerIfNeeded(this);
    }

    @SuppressLint("CheckResult")
    public void share(Activity activity, RenderParams params) {
        // The dialog is shown before the work starts so progress events have a dialog to update.
        loadingHelper.showLoading(activity);
        new com.dormetec.Dormetec.utils.share.ShareManager(activity)
                .share(params, true)
                .subscribe(new Consumer<ShareInfo>() {
                    @Override
                    public void accept(ShareInfo shareInfo) throws Exception {
                        // On success a toast shows the string resource, then teardown runs the
                        // same way as on failure.
                        ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.action_successful));
                        loadingHelper.dismissLoading();
                        EventBusUtils.unregister(ShareManager.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logInfo(tag, "throwable " + throwable.getMessage());
                        ToastUtil.showToastText("Share failed");
                        // Failures are logged and shown to the user; the dialog still closes and
                        // the instance still unregisters.
                        loadingHelper.dismissLoading();
                        EventBusUtils.unregister(ShareManager.this);
                    }
                });
    }

    /**
     * Runs on the main thread because it touches the dialog, and passes the event value straight
     * to updateProgress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntHolder event) {
        LogUtils.logDebug(tag, "event " + event.value);
        loadingHelper.updateProgress(event.value);
    }
}
