/*
 * Screen for binding a phone number to the account using an SMS verification code and a password.
 * Both buttons share one click handler. The send-code branch checks the phone number and requests
 * a code only while RegisterServer.countdownSeconds is 60, then starts the shared countdown if the
 * request succeeds. The countdown reaches this screen as CountdownEvent through EventBus, which is
 * registered in standardLoad and unregistered in onDestroy, and onMessage relabels the send button
 * on each tick. The bind branch checks the code, the phone number and the password, calls
 * RegisterServer.bindPhone and turns each return code into a dialog message.
 */
package com.dormetec.Dormetec.view.fragment.Register.PhoneRegister;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.BindFinishEvent;
import com.dormetec.Dormetec.event.CountdownEvent;

@ContentView(R.layout.fragment_bind_phone)
public class BindPhoneFragment extends BaseFragment {

    @ViewInject(R.id.mPhone)
    LoginTextView mPhone;
    @ViewInject(R.id.mPassword)
    LoginTextView mPassword;

    @ViewInject(R.id.btn_send_code)
    Button mSendCode;

    @ViewInject(R.id.et_verify_code)
    MEditText mVerifyCode;

    private String logTag = "RegisterPhoneFragment ";

    /**
     * Read only in onDestroy: the value 1 posts BindFinishEvent there, and any other value does
     * not.
     */
    public int bindStatus = 0;

    @Event(value = {R.id.login_button, R.id.btn_send_code})
    @SuppressLint("CheckResult")
    private void registerButtonClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                String phone = mPhone.getText().toString().trim();
                // The password and code are taken as typed, while the phone number is trimmed
                // before it is checked and sent.
                final String password = mPassword.getText().toString();
                final String verifyCode = mVerifyCode.getText().toString();
                // The code is checked first, so an empty code is reported even when the phone
                // number is also invalid, and nothing else is checked.
                if (TextUtils.isEmpty(verifyCode)) {
                    showErrorMsg(getString(R.string.string_verification_code_hint));
                    return;
                }
                if (!ResourceUtils.isPhoneNumber(phone)) {
                    // This dialog is built without a positive button, unlike the showErrorMsg
                    // notices.
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wrong_phone_tips2)).show();
                } else if (password.equals("") || phone.equals("")) {
                    showErrorMsg(getString(R.string.bind_email_fragment_error_msg_3));
                } else {
                    itb.showLoading("");
                    // Like the send-code branch, the raw Consumers cast in accept, so the stream
                    // must deliver BaseResponseJson objects and Throwable errors.
                    RegisterServer.bindPhone(phone, verifyCode, password).subscribe(new Consumer() {
                                public void handleResponse(BaseResponseJson response) {
                                    itb.hideLoading();
                                    int returnCode = response.getReturnCode();
                                    if (returnCode == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                        // The bind type and the number are stored in the global
                                        // user state only when the result is HTTP_SUCCESS.
                                        GlobalApplication.getInstance().getUserInfo().setThirdBindType(GetUserInfoResponse.ThirdBindTypeEnum.ThirdBindPhone.getValue());
                                        GlobalApplication.getInstance().setEmail(phone);
                                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.binding_complete), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                itb.goBack();
                                            }
                                        });
                                    } else if (returnCode == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                                        showErrorMsg(getString(R.string.bind_email_fragment_error_msg));
                                    } else if (returnCode == HTTP_CODE.HTTP_PHONE_FORMAT_ERROR.getCode()) {
                                        showErrorMsg(getString(R.string.wrong_phone_tips2));
                                    } else if (returnCode == HTTP_CODE.HTTP_PHONE_CHECK_ERROR.getCode()) {
                                        showErrorMsg(getString(R.string.string_verification_code_incorrect));
                                    } else {
                                        showErrorMsg(getString(R.string.bind_email_fragment_error_msg_2));
                                    }
                                }

                                @Override
                                public void accept(Object o) {
                                    handleResponse((BaseResponseJson) o);
                                }
                            }

                            , new Consumer() {
                        public void handleError(Throwable e) {
                            itb.hideLoading();
                            // A transport or stream failure shows the same generic text as an
                            // unknown return code, in a notice with no listener.
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.bind_email_fragment_error_msg_2), null);
                        }

                        @Override
                        public void accept(Object o) {
                            handleError((Throwable) o);
                        }
                    });
                }
                break;
            case R.id.btn_send_code:
                String phone1 = mPhone.getText().toString().trim();
                if (!ResourceUtils.isPhoneNumber(phone1)) {
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wrong_phone_tips2)).show();
                    return;
                }
                // only when no countdown is running
                if (RegisterServer.countdownSeconds == 60) {
                    itb.showLoading("");
                    RegisterServer.sendBindPhoneCode(phone1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                public void handleResponse(BaseResponseJson baseResponse) {
                                    itb.hideLoading();
                                    if (baseResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                        // The countdown starts only after the server accepts the
                                        // request, so a failed send leaves the button ready for
                                        // another try right away.
                                        RegisterServer.startCountdown();
                                    } else if (baseResponse.getReturnCode() == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                                        // Send-code failures are shown as toasts, while bind
                                        // failures use dialogs.
                                        ToastUtil.showToast(getString(R.string.bind_email_fragment_error_msg));
                                    } else if (baseResponse.getReturnCode() == HTTP_CODE.HTTP_PHONE_FORMAT_ERROR.getCode()) {
                                        ToastUtil.showToast(getString(R.string.wrong_phone_tips2));
                                    } else {
                                        ToastUtil.showToast(getString(R.string.bind_email_fragment_error_msg_2));
                                    }
                                }

                                @Override
                                public void accept(Object o) {
                                    handleResponse((BaseResponseJson) o);
                                }
                            }, new Consumer() {
                                public void handleError(Throwable e) {
                                    itb.hideLoading();
                                    ToastUtil.showToast(getString(R.string.bind_email_fragment_error_msg_2));
                                }

                                @Override
                                public void accept(Object o) {
                                    handleError((Throwable) o);
                                }
                            });
                }
                break;
        }
    }


    private void showErrorMsg(String msg) {
        new TimeBoxDialog(getActivity()).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true).setEdit(false).setMsg(msg)
                .setPositiveButton(getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the right button, unregistering from EventBus and posting BindFinishEvent all
        // sit inside the itb check, so none of them run when itb is null.
        if (itb != null) {
            itb.setRightButton(View.GONE, null, null);
            EventBusUtils.unregister(this);
            if (bindStatus == 1) {
                EventBusUtils.post(new BindFinishEvent());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CountdownEvent event) {
        // Reaching 60 means the countdown is idle again, so the original background and label come
        // back. Any other value is shown as a plain count, for example "42 s".
        if (60 == event.seconds) {
            mSendCode.setBackground(getResources().getDrawable(R.drawable.rect_s_60919191));
            mSendCode.setText(getString(R.string.string_send_code));
        } else {
            mSendCode.setText(event.seconds + " s");
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isNeedToBackLoadFrg) {
        if (itb != null) {
            itb.setTitleBarVisibility(View.VISIBLE);
            itb.setBottomBarVisibility(View.GONE);
            // Titles the screen and hides the bottom bar each time the fragment is returned to,
            // when a host is attached.
            itb.setTitle(getString(R.string.bing_phone));
        }
    }

    @Override
    protected void standardLoad() {
        // Registration must happen before the countdown starts so onMessage gets each tick.
        // registerIfNeeded keeps repeated loads from registering twice.
        EventBusUtils.registerIfNeeded(this);
        mPassword.showPassword(true);
    }
}
