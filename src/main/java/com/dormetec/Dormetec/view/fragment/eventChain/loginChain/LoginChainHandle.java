/*
 * Builds and starts the sequence of startup steps that run after the client enters. The login
 * state and the user's third-party binding type select which steps run. Each step is linked to the
 * one after it, and only the first is called directly. Each later step runs only when the step
 * before it calls passToNext, so a step that never does stops the sequence there.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

/**
 * 监听客户端进来后应该首先做的事情
 */
public class LoginChainHandle {

    /**
     * New step objects are created on every call, so each run of the chain has its own handlers
     * and links.
     */
    public void startChain(BaseActivity activity) {
        LogUtils.logDebug("TAG", "LoginChainHandle");

        FirstOpenChain firstOpenChain = new FirstOpenChain();//第一次进入


        DeveloperAnimationChain developerAnimationChain = new DeveloperAnimationChain();
        BindEmailPhoneChain bindEmailPhoneChain = new BindEmailPhoneChain();//邮箱和手机绑定
        WifiUpdateChain wifiUpdateChain = new WifiUpdateChain();//Wifi下边更新升级

        KidsDialogChain kidsDialog = new KidsDialogChain();//儿童模式
        NoticeChain noticeChain = new NoticeChain(); //推送的跳转
        DialogInfoChain dialogInfoChain = new DialogInfoChain();//活动对话框
        EventChainHandle[] handles;
        // A logged-out user only gets the first-open report and the developer animation step.
        if (!GlobalApplication.getInstance().isLoggedIn()) {
            handles = new EventChainHandle[]{
                    firstOpenChain,
                    developerAnimationChain
            };
        } else {
            // Users without any third-party binding get the email/phone binding step and never
            // reach the notice or activity-dialog steps.
            if (GlobalApplication.getInstance().getUserInfo().getThirdBindType() == GetUserInfoResponse.ThirdBindTypeEnum.ThirdNoBind.getValue()) {
                //没有三方绑定 强制绑定
                handles = new EventChainHandle[]{
                        firstOpenChain,
                        developerAnimationChain,
                        wifiUpdateChain,
                        bindEmailPhoneChain,
                        kidsDialog
                };
            } else {
                // Bound users skip the binding step but get push-notice navigation and the
                // activity dialog after the kids dialog.
                handles = new EventChainHandle[]{
                        firstOpenChain,
                        developerAnimationChain,
                        wifiUpdateChain,
                        kidsDialog,
                        noticeChain,
                        dialogInfoChain,
                };
            }

        }

        //传递下一个到Next
        for (int i = 1; i < handles.length; i++) {
            handles[i - 1].setNext(handles[i]);
        }
        //开启第一个
        handles[0].handle(activity);


    }
}
