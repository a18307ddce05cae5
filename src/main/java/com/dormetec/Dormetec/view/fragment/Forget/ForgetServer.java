/*
 * Static request helpers for password recovery, each posting a request object through
 * BaseParams.postRx under an action name. sendIdentifyCode and checkIdentifyCode return the
 * Observable already moved to the main thread and leave subscription and result handling to the
 * caller. resetPassword instead subscribes itself, shows a blocking loading dialog on the top
 * activity and reports the outcome through a ForgetNewPassListener.
 */
package com.dormetec.Dormetec.view.fragment.Forget;

import com.dormetec.Dormetec.utils.Md5Util;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.CheckIdentifyCodeRequest;
import com.dormetec.Dormetec.http.request.user.FindPasswordRequest;
import com.dormetec.Dormetec.http.request.user.SendCodeRequest;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgetServer {
    public static void resetPassword(String email, String verificationCode, String newPassword, final ForgetNewPassListener listener) {
        //修改密码
        final TimeBoxDialog loadingDailog = new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder(false).setLoading("").setCancelable(false).setCanceledOnTouchOutside(false).show();

        FindPasswordRequest request = new FindPasswordRequest();

        request.setEmail(email);
        // verificationCode must parse as an int; non-numeric text throws NumberFormatException
        // here before any request is posted, and leading zeros are dropped, so "0123" is sent as
        // 123.
        request.setIdentifyCode(Integer.parseInt(verificationCode));
        // The password goes through Md5Util.md5String before it is set on the request.
        request.setNewPassword(Md5Util.md5String(newPassword));

        Observable<BaseResponseJson> findPasswordObs = BaseParams.postRx("FindPassword", request, BaseResponseJson.class);
        findPasswordObs.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseJson responseJson) {
                // The loading dialog is dismissed on both onNext and onError, because it was built
                // non-cancelable and the user cannot close it.
                loadingDailog.dismiss();
                if (responseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors show a generic dialog here and do not call the listener.
                loadingDailog.dismiss();
                new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder().setMsg(GlobalApplication.getInstance().getString(R.string.Login_DefaultError)).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns an Observable that emits the BaseResponseJson from the "SendIdentifyCode" post; the
     * caller handles the return code.
     */
    public static Observable sendIdentifyCode(String email) {
        SendCodeRequest codeRequest = new SendCodeRequest();
        codeRequest.setEmail(email);
        Observable<BaseResponseJson> sendCodeObs = BaseParams.postRx("SendIdentifyCode", codeRequest, BaseResponseJson.class);
        return sendCodeObs.observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable checkIdentifyCode(String email, String code) {
        CheckIdentifyCodeRequest request = new CheckIdentifyCodeRequest();
        request.setEmail(email);
        try {
            // A non-numeric code is caught and printed, and the request is then posted with the
            // identify code left unset, so the server's reply decides the outcome.
            request.setIdentifyCode(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Observable<BaseResponseJson> checkIdentifyCodeOBs = BaseParams.postRx("CheckIdentifyCode", request, BaseResponseJson.class);
        return checkIdentifyCodeOBs.observeOn(AndroidSchedulers.mainThread());
    }
}
