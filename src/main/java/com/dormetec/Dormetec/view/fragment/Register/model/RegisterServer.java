/*
 * Wraps the account registration, code-request and binding calls as RxJava observables posted
 * through BaseParams.postRx, each switched to the Android main thread so subscribers can update
 * views directly. Requests that carry a password have it replaced by its Md5Util hash before
 * posting. A separate resend-code countdown posts CountdownEvent values through EventBusUtils. Its
 * state lives in the static countdownSeconds and countdownTimer fields, so every caller in the
 * process shares one countdown.
 */
package com.dormetec.Dormetec.view.fragment.Register.model;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.Md5Util;

import com.dormetec.Dormetec.event.CountdownEvent;

import android.content.Context;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.BindEmailRequest;
import com.dormetec.Dormetec.http.request.user.BindPhoneRequest;
import com.dormetec.Dormetec.http.request.user.PhoneGetRegisterCodeRequest;
import com.dormetec.Dormetec.http.request.user.PhoneRegisterRequest;
import com.dormetec.Dormetec.http.request.user.UserRegisterRequest;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class RegisterServer {
    private static String logTag = "RegisterServer";
    /**
     * Remaining seconds of the shared countdown; it is public and static, so any class can read or
     * overwrite it between ticks.
     */
    public static int countdownSeconds = 60;
    /**
     * Non-null only while a countdown is running; startCountdown treats null as permission to
     * begin a new one.
     */
    static Disposable countdownTimer;

    public static Observable<BaseResponseJson> sendPhoneRegisterCode(String phone) {
        PhoneGetRegisterCodeRequest param = new PhoneGetRegisterCodeRequest();
        param.setPhone(phone);
        return BaseParams.postRx("PhoneGetRegisterCode", param, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same request type as sendPhoneRegisterCode and differs only in the endpoint path.
     */
    public static Observable<BaseResponseJson> sendBindPhoneCode(String phone) {
        PhoneGetRegisterCodeRequest param = new PhoneGetRegisterCodeRequest();
        param.setPhone(phone);
        return BaseParams.postRx("User/BindPhoneGetCode", param, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    // Counts down once per second, posting the remaining seconds; resets to 60 when it reaches zero.
    public static void startCountdown() {
        // A call made while a countdown is already running does nothing, so repeated taps cannot
        // start overlapping timers.
        if (countdownTimer == null) {
            // The first event is posted immediately rather than after one second: starting from
            // 60, subscribers see 59 at once, then 58, 57 and so on, one per interval tick.
            countdownSeconds--;
            EventBusUtils.post(new CountdownEvent(countdownSeconds));
            countdownTimer = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long element) {
                    LogUtils.logDebug(RegisterServer.logTag, "onNext " + RegisterServer.countdownSeconds);
                    RegisterServer.countdownSeconds = RegisterServer.countdownSeconds - 1;
                    // When a tick brings the value to 0, it is reset to 60 before posting, so
                    // subscribers see 1 followed by 60, and the next startCountdown begins again
                    // from 60.
                    if (RegisterServer.countdownSeconds == 0) {
                        RegisterServer.countdownSeconds = 60;
                        RegisterServer.countdownTimer.dispose();
                        RegisterServer.countdownTimer = null;
                    }
                    EventBusUtils.post(new CountdownEvent(RegisterServer.countdownSeconds));
                }
            });
        }
    }

    public static Observable<BaseResponseJson> registerByPhone(PhoneRegisterRequest param, Context context) {
        // The caller's request object is modified in place: after this call its password field
        // holds the MD5 hash, not the value that was entered.
        param.setPassword(Md5Util.md5String(param.getPassword()));
        return BaseParams.postRx("PhoneRegister", param, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponseJson> registerByUser(UserRegisterRequest param, Context context) {
        param.getPassword();
        param.setPassword(Md5Util.md5String(param.getPassword()));
        return BaseParams.postRx("UserRegister", param, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponseJson> bindPhone(String phone, String code, String password) {
        BindPhoneRequest param = new BindPhoneRequest();
        param.setCode(code);
        param.setPhone(phone);
        param.setPassword(password);
        // The plain password set just above is immediately replaced by its hash, so the request is
        // posted only with the hashed value.
        param.setPassword(Md5Util.md5String(param.getPassword()));
        return BaseParams.postRx("User/BindPhone", param, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponseJson> bindEmail(String email, String password) {
        BindEmailRequest param = new BindEmailRequest();
        param.setEmail(email);
        param.setPassword(password);
        param.setPassword(Md5Util.md5String(param.getPassword()));
        return BaseParams.postRx("User/BindEmail", param, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread());
    }
}
