/*
 * Shows the cloud-community guide dialog once, tracked by an AppPrefs flag, and holds the chain
 * until the dialog reports that it closed. The object passed in is the activity, whose support
 * fragment manager hosts the dialog.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.view.fragment.cloudV2.guide.CloudGuideDialog;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;

public class GuideHandler extends ChainHandler {
    private String tag2 = GuideHandler.class.getSimpleName();

    @SuppressLint("CheckResult")
    @Override
    public void process(Object obj) {
        LogUtils.logDebug(tag2, "云社区Guide");
        BaseActivity context = (BaseActivity) obj;
        if (!AppPrefs.isCloudGuideShown("")) {
            LogUtils.logDebug(tag2, "guide " + AppPrefs.isCloudGuideShown(""));
            // Marked as shown before the dialog opens, so later runs skip it even if this one
            // never reports closing.
            AppPrefs.setCloudGuideShown("");
            CloudGuideDialog guideDialog = new CloudGuideDialog();
            guideDialog.closeListener = new IEventClose() {
                @Override
                public void onClose() {
                    handle(obj);
                }
            };
            guideDialog.show(context.getSupportFragmentManager(), "");
        } else {
            handle(obj);
        }
    }
}
