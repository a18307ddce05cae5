/*
 * Wraps the three server calls of the reset flow: send a code, check a code, and set a new
 * password. sendIdentifyCode and checkIdentifyCode return Observables already observed on the main
 * thread, and the caller subscribes to them. resetPassword subscribes by itself, shows a loading
 * dialog that cannot be cancelled, and reports the result through PasswordResetCallback.
 */
package com.dormetec.Dormetec.password.reset;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.CheckIdentifyCodeRequest;
import com.dormetec.Dormetec.http.request.user.FindPasswordRequest;
import com.dormetec.Dormetec.http.request.user.SendCodeRequest;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PasswordApi {

    public static Observable<BaseResponseJson> checkIdentifyCode(String email, String code) {
        CheckIdentifyCodeRequest request = new CheckIdentifyCodeRequest();
        request.setEmail(email);
        // A non-numeric code is caught and printed, and the request is still sent without an
        // identify code set.
        try {
            request.setIdentifyCode(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return BaseParams.postRx("CheckIdentifyCode",
                request, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static void resetPassword(String email, String code, String confirm, final PasswordResetCallback callback) {
        // Uses the top activity because this static method has no Context of its own. The dialog
        // is dismissed in onNext or onError.
        final TimeBoxDialog dialog = new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity())
                .builder().setLoading("").setCancelable(false).setCanceledOnTouchOutside(false).show();
        FindPasswordRequest request = new FindPasswordRequest();
        request.setEmail(email);
        // Parsed without a catch, so a non-numeric code throws NumberFormatException to the
        // caller.
        request.setIdentifyCode(Integer.parseInt(code));
        // Sends the digest that Md5Util.md5String derives from the password, not the password text
        // itself.
        request.setNewPassword(Md5Util.md5String(confirm));
        BaseParams.postRx("FindPassword", request, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseJson o) {
                        dialog.dismiss();
                        if (o.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder()
                                .setMsg(GlobalApplication.getInstance().getString(R.string.no_network)).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static Observable<BaseResponseJson> sendIdentifyCode(String email) {
        SendCodeRequest request = new SendCodeRequest();
        request.setEmail(email);
        return BaseParams.postRx("SendIdentifyCode",
                request, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }
}
