/*
 * Wraps the registration calls to the server. requestRegisterCode returns the SMS-code request as
 * an Observable observed on the main thread and leaves subscribing to the caller. registerByPhone
 * and registerByUser each show a loading dialog, replace the password with its MD5 hash and post
 * the request. On the main thread they dismiss the dialog, then post a RegisteredEvent on success
 * or show a message chosen by the return code. A request error shows the same generic message as
 * an unknown code.
 */
package com.dormetec.Dormetec.register.api;

import android.content.Context;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.RegisteredEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.PhoneGetRegisterCodeRequest;
import com.dormetec.Dormetec.http.request.user.PhoneRegisterRequest;
import com.dormetec.Dormetec.http.request.user.UserRegisterRequest;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class RegisterHelper {

    /**
     * 请求用户注册的短信验证码
     */
    public static Observable<BaseResponseJson> requestRegisterCode(String phone) {
        PhoneGetRegisterCodeRequest request = new PhoneGetRegisterCodeRequest();
        request.setPhone(phone);
        // Only observation moves to the main thread; where the request itself runs is left to
        // postRx.
        return BaseParams.postRx("PhoneGetRegisterCode", request, BaseResponseJson.class)
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 手机用户注册
     */
    public static void registerByPhone(PhoneRegisterRequest request, Context context) {
        // The loading dialog stays up until the first response or error arrives.
        final TimeBoxDialog dialog = new TimeBoxDialog(context).builder();
        dialog.setLoading(context.getString(R.string10.register_helper_loading)).show();
        request.getPassword();
        // Hashes in place, so the caller's request object now holds the MD5 hash. Passing the same
        // object again would send a hash of the hash.
        request.setPassword(Md5Util.md5String(request.getPassword()));
        BaseParams.postRx("PhoneRegister", request, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(BaseResponseJson jsonResponses) {
                        int code = jsonResponses.getReturnCode();
                        // Dismissing before the branch closes the loading dialog on every return
                        // code.
                        dialog.dismiss();
                        if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            // Success is only announced through RegisteredEvent; listeners decide
                            // what follows.
                            EventBus.getDefault().post(new RegisteredEvent());
                        } else if (code == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                            // 用户已注册
                            new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_2)).show();
                        } else if (code == HTTP_CODE.HTTP_PHONE_FORMAT_ERROR.getCode()) {
                            // 手机格式错误
                            new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_4)).show();
                        } else if (code == HTTP_CODE.HTTP_PHONE_CHECK_ERROR.getCode()) {
                            // 手机短信校验错误
                            new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_5)).show();
                        } else { // 其他错误
                            // Any code without its own message, including unknown ones, gets the
                            // generic failure text.
                            new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_3)).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the loading dialog too, then show the generic failure text.
                        dialog.dismiss();
                        new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_3)).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 用户注册
     */
    public static void registerByUser(UserRegisterRequest request, Context context) {
        // Same flow as registerByPhone, against the UserRegister action. Only the
        // already-registered code gets its own message, and that message is a different string
        // from the phone path's.
        final TimeBoxDialog dialog = new TimeBoxDialog(context).builder();
        dialog.setLoading(context.getString(R.string10.register_helper_loading)).show();
        request.getPassword();
        // Hashes in place as in registerByPhone, with the same caution about reusing the request.
        request.setPassword(Md5Util.md5String(request.getPassword()));
        BaseParams.postRx("UserRegister", request, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(BaseResponseJson jsonResponses) {
                        int code = jsonResponses.getReturnCode();
                        dialog.dismiss();
                        if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            // Success posts the same RegisteredEvent as phone registration, so one
                            // listener serves both paths.
                            EventBus.getDefault().post(new RegisteredEvent());
                        } else if (code == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                            //用户已注册
                            new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg)).show();
                        } else { //其他错误
                            new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_3)).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        new TimeBoxDialog(context).builder().setMsg(context.getString(R.string10.register_helper_msg_3)).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
