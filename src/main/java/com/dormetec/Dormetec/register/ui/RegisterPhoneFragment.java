/*
 * Phone sign-up screen: the user requests a verification code for a phone number, then submits
 * phone, code, password and nickname through RegisterHelper.registerByPhone. Requesting a code
 * starts a one-second countdown that disables the send button. The counter and subscription are
 * static, so they outlive a single fragment instance, and a recreated fragment picks up the
 * remaining seconds via resumeCountDown in initView. The instance field tells the countdown
 * callback whether this fragment's views may still be touched. Nothing is sent until every check
 * passes, and failures appear as TimeBoxDialog popups or toasts.
 */
package com.dormetec.Dormetec.register.ui;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.register.api.RegisterHelper;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.PhoneRegisterRequest;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_register_1)
public class RegisterPhoneFragment extends Fragment {

    private String TAG = "RegisterPhoneFragment ";
    /**
     * Holds the Flowable.interval source built by the last startCountDown call. Cancelling goes
     * through countDownSubscription, not through this field.
     */
    Flowable countDownDisposable;
    @ViewInject(R.id.phone_edit)
    MEditText phoneEdit;

    @ViewInject(R.id.phone_confirm_password_edit)
    MEditText confirmPasswordEdit;

    @ViewInject(R.id.phone_password_edit)
    MEditText passwordEdit;

    @ViewInject(R.id.phone_nickname_edit)
    MEditText nicknameEdit;

    @ViewInject(R.id.code_edit)
    MEditText codeEdit;

    @ViewInject(R.id.get_code_button)
    Button sendCodeButton;

    // Static like the counter, so a recreated fragment stops the countdown that its predecessor left running
    static Subscription countDownSubscription;
    // Static so a running countdown is picked up again when the fragment is recreated
    static int countDownSeconds = 60;
    /**
     * Set to this in onCreateView and cleared in onDestroy. The countdown callback checks it
     * before updating sendCodeButton, so ticks that arrive after destruction only change the
     * static counter.
     */
    private Fragment instance = null;

    /**
     * Cancelable popup with an OK button whose listener is empty. Most validation failures in
     * registerButtonClick use it.
     */
    private void showErrorDialog(String message) {
        new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .setMsg(message)
                .setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Locks the send button and shows the current count at once, e.g. "60 s" on a fresh start or
     * "42 s" on a resume, before the first tick arrives one second later.
     */
    private void startCountDown() {
        sendCodeButton.setBackgroundColor(Color.GRAY);
        sendCodeButton.setClickable(false);
        sendCodeButton.setText(countDownSeconds + " s");
        // Cancels any countdown already running, including one started by an earlier fragment
        // instance. This way two intervals never decrement the shared counter together.
        if (countDownSubscription != null) {
            countDownSubscription.cancel();
        }
        countDownDisposable = Flowable.interval(1L, TimeUnit.SECONDS);
        // Interval ticks are moved to the main thread because onNext updates the button.
        countDownDisposable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        countDownSubscription = s;
                        // Requests an unbounded number of ticks, so the interval never stalls on
                        // backpressure. Stopping relies on the cancel below.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.logDebug(TAG, "onNext "  + countDownSeconds);
                        // The count is decremented before it is shown. Starting from 60, the first
                        // tick shows "59 s" and the sixtieth tick brings the count to 0.
                        countDownSeconds--;
                        if (instance != null) {
                            sendCodeButton.setText(countDownSeconds + " s");
                        }
                        // At zero the counter resets to 60, which resumeCountDown reads as idle,
                        // and the interval is cancelled. If this fragment is still alive, the
                        // button also gets its background, label and clickability back.
                        if (countDownSeconds == 0) {
                            countDownSeconds = 60;
                            if (countDownSubscription != null) {
                                LogUtils.logDebug(TAG, "mCountDownSub.cancel " );
                                countDownSubscription.cancel();
                            }

                            if (instance != null) {
                                LogUtils.logDebug(TAG, "mInstance != null");
                                sendCodeButton.setBackground(getResources().getDrawable(R.drawable.login_button_bg));
                                sendCodeButton.setText(getString(R.string.send_code));
                                sendCodeButton.setClickable(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A value other than 60 means a countdown was cut short partway through, e.g. with 37 seconds
     * remaining. It then restarts from that value rather than from 60.
     */
    private void resumeCountDown(){
        if (countDownSeconds != 60) {
            startCountDown();
        }
    }

    private void initView(){
        // The host activity must implement FragmentHost, otherwise this cast throws
        // ClassCastException.
        LoginModel.setLoginLinks((FragmentHost) getActivity(),null);
        // Must run after view injection, because startCountDown writes to sendCodeButton.
        resumeCountDown();
        // Shared watcher whose callbacks are empty, so nothing is validated while typing. The
        // nickname field has no watcher attached.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }

    /**
     * One handler serves both buttons and dispatches on the clicked view's id.
     */
    @Event({R.id.register_button, R.id.get_code_button})
    private void registerButtonClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                // Phone is trimmed, while password, confirmation, code and nickname are taken as
                // typed.
                String phone = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String nickname = nicknameEdit.getText().toString();
                // Checks run in order and stop at the first failure: code present, phone format,
                // no empty field, nickname of at most 25 chars, then matching passwords. An empty
                // code is therefore reported even when the phone is also wrong.
                if (TextUtils.isEmpty(code)) {
                    showErrorDialog(getString(R.string.phone_code_error));
                    return;
                }
                if (!ResourceUtils.isPhoneNumber(phone)) {
                    // This dialog is built without the cancel and OK settings that showErrorDialog
                    // applies.
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.phone_tips)).show();
                    return;
                }
                if ((password.equals("") || confirmPassword.equals("") || phone.equals("") || nickname.equals(""))) {
                    showErrorDialog(getString(R.string.complete_input));
                    return;
                }
                if (nickname.length() > 25) {
                    showErrorDialog(getString(R.string.nickname_max_tips));
                    return;

                }
                if (!password.equals(confirmPassword)) {
                    showErrorDialog(getString(R.string.password_not_match));
                    return;
                }
                PhoneRegisterRequest request = new PhoneRegisterRequest();
                request.setCode(code);
                request.setPhone(phone);
                request.setPassword(password);
                request.setNickname(nickname);
                // Submitted only after all five checks pass.
                RegisterHelper.registerByPhone(request, getActivity());
                break;
            case R.id.get_code_button:
                String registerPhone = phoneEdit.getText().toString().trim();
                if (!ResourceUtils.isPhoneNumber(registerPhone)) {
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.phone_tips)).show();
                    return;
                }
                // The countdown starts only when the server returns the success code. A rejected
                // or failed request leaves the button clickable for another try.
                RegisterHelper.requestRegisterCode(registerPhone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResponseJson>() {
                            @Override
                            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                                if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                    startCountDown();
                                } else {
                                    // Non-success codes map to toasts: already registered, bad
                                    // phone format, or a generic service error for any other code.
                                    if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                                        ToastUtil.showToastText(getString(R.string.has_register));
                                    } else if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_PHONE_FORMAT_ERROR.getCode()) {
                                        ToastUtil.showToastText(getString(R.string.phone_tips));
                                    } else {
                                        ToastUtil.showToastText(getString(R.string.service_error));
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing failures get the same generic service error
                                // toast.
                                ToastUtil.showToastText(getString(R.string.service_error));
                            }
                        });


            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before injection and initView, so a countdown resumed there can already update
        // the button.
        instance = this;
        View v = x.view().inject(this, inflater, container);
        x.view().inject(this, v);
        initView();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only instance is cleared here; the static subscription is not cancelled. An unfinished
        // countdown therefore keeps ticking the shared counter until it reaches zero or a new
        // instance restarts it.
        instance = null;
    }
}
