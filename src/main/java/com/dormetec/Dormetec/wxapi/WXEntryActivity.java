/*
 * Handles callbacks from the WeChat SDK for login and share requests. onCreate and onNewIntent
 * pass each incoming intent to api.handleIntent, which then calls onReq or onResp on this
 * activity. A successful auth response exchanges its code for a session through
 * WxHelper.thirdLogin while a loading dialog is shown. On success it posts a LoginSuccessEvent on
 * EventBus and finishes. Failed auth responses and share responses finish the activity straight
 * away.
 */
package com.dormetec.Dormetec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.LoginSuccessEvent;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.wxentry)
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

   /**
    * Created in onCreate and reused by onNewIntent, so intents can only be handled after onCreate
    * has run.
    */
   private IWXAPI api;
    private String tag=WXEntryActivity.class.getSimpleName();
    /**
     * Refers to this activity and is used as the dialog's context inside onResp.
     */
    private Activity activity;

    /**
     * Posts the event before finishing so that subscribers learn of the login while this screen
     * closes.
     */
    private void finishAfterLogin(){
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    //处理从微信传输的数据；
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // An exception from handleIntent here is caught and printed; the call in onNewIntent
            // is not wrapped.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent, since this instance is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //用于将微信传输的数据取出；
    @Override
    public void onReq(BaseReq baseReq) {
        // Only logs the two message request types; it takes no other action.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogUtils.logDebug(tag,"COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogUtils.logDebug(tag,"COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                break;
        }
    }

    // 对结果进行处理；
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logDebug(tag,"baseResp: openId "+baseResp.openId+" tran "+baseResp.transaction);
        if (baseResp instanceof SendAuth.Resp){
            SendAuth.Resp resp=(SendAuth.Resp) baseResp;
            LogUtils.logDebug(tag, "SendAuth "+resp.toString());
            // An errCode of 0 is the SDK's success code; any other value shows a toast and closes
            // the activity.
            if (resp.errCode==0){
                // The dialog ignores touches outside it and is dismissed in both onNext and
                // onError.
                TimeBoxDialog loginDialog = new TimeBoxDialog(activity).builder()
                        .setLoading("")
                        .setCanceledOnTouchOutside(false)
                        .setLoadingTimeoutTime(10000)
                        .show();
                // Type 0 makes WxHelper store the account as AccountBean.TypeWeChat. The activity
                // finishes only in onNext; onError dismisses the dialog and leaves the activity
                // open.
                WxHelper.thirdLogin(0,resp.code).subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson baseResponseJson) {
                        if(loginDialog!=null){
                            loginDialog.dismiss();
                        }
                        //微信授权登录成功获取用户信息
                        finishAfterLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //获取后台信息失败
                        if(loginDialog!=null){
                            loginDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }else {//errCode != 0;
                LogUtils.logDebug(tag,"!!!!!!!!!!! Error !!!!");
                ToastUtil.showToast(getString(R.string.auth_failed));
                finish();
            }
        }else if(baseResp instanceof SendMessageToWX.Resp){
            LogUtils.logDebug(tag,"SendMessageToWX ");
            finish();
        }
    }
}
