/*
 * Registers an account by phone number in two steps. First it requests a verification code for the
 * phone, then it submits the phone, code, password and nickname. Send-code clicks reach
 * sendVerifyCode, which proceeds only while RegisterServer.countdownSeconds is 60. A successful
 * send starts RegisterServer's countdown, whose ticks arrive as CountdownEvents on the main thread
 * and relabel the send button. standardLoad registers the fragment on EventBus and onDestroy
 * unregisters it. While verifyRequired is false, requesting a code first needs a passed
 * VerifyDialog.
 */
package com.dormetec.Dormetec.view.fragment.Register.PhoneRegister;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.CountdownEvent;
import com.dormetec.Dormetec.event.RegisterSuccessEvent;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.PhoneRegisterRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.VerifyDialog;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_phone_register)
public class RegisterPhoneFragment extends BaseFragment {
    private String logTag = "RegisterPhoneFragment ";
    @ViewInject(R.id.textTitle)
    TextView textTitle;
    @ViewInject(R.id.image_back)
    ImageView imageBack;
    @ViewInject(R.id.title_layout)
    View titleLayout;

    @ViewInject(R.id.facebook_send_phone_code)
    Button mSendCode;
    @ViewInject(R.id.phone)
    LoginTextView mPhone;
    @ViewInject(R.id.mPassword_2)
    LoginTextView mPassword;
    @ViewInject(R.id.mConfirmPassword)
    LoginTextView mConfirmPassword;
    @ViewInject(R.id.mNickName)
    LoginTextView mNickName;
    @ViewInject(R.id.verify_code)
    MEditText mVerifyCode;
    @ViewInject(R.id.mRegisterButton)
    Button mRegisterButton;
    @ViewInject(R.id.phone_agreement_cb)
    CheckBox phone_agreement_cb;
    @ViewInject(R.id.phone_agreement_tv)
    TextView phone_agreement_tv;
    @ViewInject(R.id.layout_agreement_state)
    View layout_agreement_state;

    /**
     * The VerifyDialog is shown before sending a code only while this is false. initView clears it
     * when the stored register count is 2 or more, and a passed verification sets it back to true.
     */
    private boolean verifyRequired = true;
    private Fragment fragment = null;

    /**
     * Builds a cancelable dialog that also closes on an outside touch. The OK listener adds no
     * action of its own.
     */
    private void showMessage(String msg) {
        new TimeBoxDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true).setEdit(false)
                .setMsg(msg)
                .setPositiveButton(getString(R.string.BUTTON_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void sendVerifyCode() {
        // countdownSeconds is static on RegisterServer, so it is shared by every instance of this
        // form. Any value other than 60 means a countdown from an earlier send is still running,
        // and onMessage treats 60 as the idle label. Repeated taps during the countdown are
        // therefore ignored.
        if (RegisterServer.countdownSeconds != 60)//避免多次点击发送验证码
            return;

        final String phone = mPhone.getText().toString().trim();

        // The number is checked locally before any network call. A bad format shows the same text
        // as the server's HTTP_PHONE_FORMAT_ERROR response.
        if (!ResourceUtils.isPhoneNumber(phone)) {
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(R.string.ONBOARDING_NOT_THE_CORRECT_PHONE_NUMBER)).show();
            return;
        }
        String codeStr = "";
        itb.showLoading(codeStr);
        RegisterServer.sendPhoneRegisterCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson responseInfo) {
                        itb.hideLoading();
                        // The count rises for every server response, failures included, but not
                        // when the request throws.
                        PreferenceUtil.addRegisterCount();
                        int errorCode = responseInfo.getReturnCode();
                        if (errorCode == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            // Only a successful send starts the countdown. After an error the
                            // guard at the top still lets the user retry immediately.
                            RegisterServer.startCountdown();
                        } else if (errorCode == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                            ToastUtil.showToast(getString(R.string.ONBOARDING_THE_MOBILE_PHONE_NUMBER_IS_ALREADY_EXISTED));
                        } else if (errorCode == HTTP_CODE.HTTP_PHONE_FORMAT_ERROR.getCode()) {
                            ToastUtil.showToast(getString(R.string.ONBOARDING_NOT_THE_CORRECT_PHONE_NUMBER));
                        } else {
                            ToastUtil.showToast(getString(R.string.ONBOARDING_REGISTER_FAILED));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        itb.hideLoading();
                        ToastUtil.showToast(getString(R.string.ONBOARDING_REGISTER_FAILED));
                    }
                });
    }

    private void showAgreementGuide() {
        GuideViewUtils.GuideArrowOption option = new GuideViewUtils.GuideArrowOption();
        option.guideImageType = GuideViewUtils.GuideImageType.GuideImageDown;

        (new GuideViewUtils()).build(getContext(), this, "registerAgree", true)
                .addGuideArrow(layout_agreement_state, null, getString(R.string.ONBOARDING_SELECT_THE_REQUIREMENTS), option)
                .show();
    }

    private void initView() {
        try {
            LoginModel.setLoginLinks(itb, phone_agreement_tv);
            if (getParentFragment() instanceof RegisterChooseFragment) {
                if (titleLayout != null) titleLayout.setVisibility(View.GONE);
            } else {
                if (textTitle != null) textTitle.setText(getString(R.string.ONBOARDING_REGISTER));
                if (imageBack != null) {
                    imageBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                FragmentUtils.setBackEnabled(false);
                            } catch (Throwable ignore) {
                            }
                        }
                    });
                    imageBack.setVisibility(View.VISIBLE);
                }
            }
            // Reading the count at view setup fixes, for this load, whether the VerifyDialog
            // guards sending a code.
            if (PreferenceUtil.getRegisterCount() >= 2) {
                verifyRequired = false;
            }
        } catch (Throwable ignore) {
        }
    }

    @Event(value = {R.id.mRegisterButton, R.id.facebook_send_phone_code})
    @SuppressLint("CheckResult")
    private void registerButtonClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mRegisterButton:
                // Only the phone is trimmed. The code, passwords and nickname are used as typed.
                final String phone = mPhone.getText().toString().trim();
                final String password = mPassword.getText().toString();
                final String confPassword = mConfirmPassword.getText().toString();
                final String verify = mVerifyCode.getText().toString();
                final String nickname = mNickName.getText().toString();

                // Checks run in order and stop at the first failure: the agreement box, a
                // non-empty code, a valid phone number, no empty field, a nickname of at most 32
                // characters, then matching passwords.
                if (!phone_agreement_cb.isChecked()) {
                    showAgreementGuide();
                    return;
                }

                if (TextUtils.isEmpty(verify)) {
                    showMessage(getString(R.string.ONBOARDING_PLEASE_ENTER_THE_VERIFICATION_CODE));
                    return;
                }

                if (!ResourceUtils.isPhoneNumber(phone)) {
                    new TimeBoxDialog(getActivity()).builder()
                            .setMsg(getString(R.string.ONBOARDING_NOT_THE_CORRECT_PHONE_NUMBER)).show();
                    return;
                }


                if (password.equals("") || confPassword.equals("") || phone.equals("") || nickname.equals("")) {
                    showMessage(getString(R.string.ALBUM_ALL_FIELDS_ARE_MANDATORY));
                    return;
                } else if (nickname.length() > 32) {
                    showMessage(getString(R.string.CREATIVITY_NICKNAME_IS_TOO_LONG));
                    return;
                } else if (!password.equals(confPassword)) {
                    showMessage(getString(R.string.PASSWORDS_DO_NOT_MATCH));
                    return;
                }
                // Unlike the email form, the request carries the code and no birthday.
                final PhoneRegisterRequest register = new PhoneRegisterRequest();
                register.setCode(verify);
                register.setPhone(phone);
                register.setPassword(password);
                register.setNickname(nickname);
                String codeStr = "";
                itb.showLoading(codeStr);
                RegisterServer.registerByPhone(register, getActivity())
                        .subscribe(new Consumer<BaseResponseJson>() {
                            @Override
                            public void accept(BaseResponseJson responseInfo) {
                                itb.hideLoading();
                                // Four codes are told apart: success, the number already exists, a
                                // bad phone format, and a code that does not match the phone. Any
                                // other code, and any thrown error, shows the generic failure
                                // dialog.
                                int errorCode = responseInfo.getReturnCode();
                                if (errorCode == HTTP_CODE.HTTP_SUCCESS.getCode()) {// 注册成功
                                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ONBOARDING_REGISTERED_SUCCESSFULLY), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            itb.goBack();
                                        }
                                    });
                                    // The event carries the phone and the password as typed. It is
                                    // posted right away, while going back waits for the success
                                    // dialog's OK tap.
                                    EventBus.getDefault().post(new RegisterSuccessEvent(register.getPhone(), password));
                                } else if (errorCode == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {// 该手机号已经存在
                                    new TimeBoxDialog(getActivity()).builder()
                                            .setMsg(getString(R.string.ONBOARDING_THE_MOBILE_PHONE_NUMBER_IS_ALREADY_EXISTED)).show();
                                } else if (errorCode == HTTP_CODE.HTTP_PHONE_FORMAT_ERROR.getCode()) {
                                    new TimeBoxDialog(getActivity()).builder()
                                            .setMsg(getString(R.string.ONBOARDING_NOT_THE_CORRECT_PHONE_NUMBER)).show();
                                } else if (errorCode == HTTP_CODE.HTTP_PHONE_CHECK_ERROR.getCode()) {
                                    new TimeBoxDialog(getActivity()).builder()
                                            .setMsg(getString(R.string.ONBOARDING_PHONE_NUMBER_MISMATCHED_WITH_VERIFICATION_CODE)).show();
                                } else {// 注册失败
                                    new TimeBoxDialog(getActivity()).builder()
                                            .setMsg(getString(R.string.ONBOARDING_REGISTER_FAILED)).show();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                itb.hideLoading();
                                new TimeBoxDialog(getActivity()).builder()
                                        .setMsg(getString(R.string.ONBOARDING_REGISTER_FAILED)).show();
                            }
                        });
                break;
            case R.id.facebook_send_phone_code:


                // The agreement is required before a code can be requested, and it is checked
                // ahead of the verification dialog.
                if (!phone_agreement_cb.isChecked()) {
                    showAgreementGuide();
                    return;
                }

                if (!verifyRequired) {
                    VerifyDialog dialog = new VerifyDialog();
                    dialog.setVerify(new VerifyDialog.IVerify() {
                        @Override
                        public void onSuccess() {
                            verifyRequired = true;
                            sendVerifyCode();
                        }

                        @Override
                        public void fail() {

                        }
                    });
                    // The dialog's fail callback is empty, so a failed verification sends no code
                    // and leaves verifyRequired false.
                    dialog.show(getChildFragmentManager(), null);
                } else {
                    sendVerifyCode();
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerIfNeeded in standardLoad. It stops countdown events from reaching
        // this fragment's views after it is destroyed.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CountdownEvent message) {
        // At 60 the button gets its countdown background and the send-code label back. Every other
        // value shows the remaining seconds, e.g. 42 displays "42 s", and leaves the background
        // unchanged.
        if (message.seconds == 60) {
            mSendCode.setBackground(getResources().getDrawable(R.drawable.register_countdown_bg));
            mSendCode.setText(getString(R.string.ONBOARDING_SEND_CODE));
        } else {
            mSendCode.setText(message.seconds + " s");
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // Subscribing before initView lets countdown ticks relabel mSendCode for as long as this
        // fragment stays registered.
        EventBusUtils.registerIfNeeded(this);
        initView();
    }

    @Override
    public void returnLoad(boolean isNeedFreshData) {
    }
}
