/*
 * Drives the first step of password recovery: the user enters an email or phone number, requests a
 * verification code, then submits that code. ButtonClick validates the input and either asks
 * ForgetServer to send a code through sendIdentifyCode, possibly behind a VerifyDialog, or to
 * check the entered code. A successful check opens ForgetNewPassFragment carrying the email and
 * code in a VerifyInfo. The send button is gated by the static RegisterServer.countdownSeconds,
 * and its label follows CountdownEvent posts received over EventBus, so the fragment registers in
 * standardLoad and unregisters in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.Forget;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.CountdownEvent;
import com.dormetec.Dormetec.view.fragment.Forget.model.VerifyInfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.VerifyDialog;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget)
public class ForgetFragment extends BaseFragment {

    @ViewInject(R.id.mEmail)
    MEditText mEmail;

    @ViewInject(R.id.iv_back)
    ImageView mBack;

    @ViewInject(R.id.tv_title)
    TextView mTitle;

    @ViewInject(R.id.forget_verification_code)
    MEditText forget_verification_code;

    @ViewInject(R.id.btn_send_code)
    Button btn_send_code;

    private String tag = "ForgetActivity";

    /**
     * Handles the submit and send-code buttons; each validation failure shows a message and
     * returns before any request is made.
     */
    @Event(value = {R.id.forget_send, R.id.iv_back, R.id.btn_send_code})
    private void ButtonClick(View view) {
        String email;
        String verification_code;
        switch (view.getId()) {
            case R.id.forget_send:
                 email = mEmail.getText().toString();
                 verification_code = forget_verification_code.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    showMessageDialog(getString(R.string.Login_InputEmailAndPassword));
                    return;
                } else if (!ResourceUtils.isEmail(email) && !ResourceUtils.isPhoneNumber(email)) {
                    showMessageDialog(getString(R.string.Login_InputRightEmail));
                    return;
                } else if (TextUtils.isEmpty(verification_code)) {
                    showMessageDialog(getString(R.string.Login_InputCorrectCode));
                    return;
                } else {
                    // Stored in fields so the success callback hands the values submitted here to
                    // the next screen, rather than whatever the text fields hold when the reply
                    // arrives.
                    this.email = email;
                    this.verificationCode = verification_code;
                    ForgetServer.checkIdentifyCode(email, verification_code).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
                        @Override
                        public void accept(BaseResponseJson response) {
                            // Any return code other than HTTP_SUCCESS is treated as a wrong code;
                            // transport errors go to the second consumer instead.
                            if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {

                                ForgetNewPassFragment forgetNewPassFragment = newInstance(itb,ForgetNewPassFragment.class);
                                forgetNewPassFragment.verifyInfo = new VerifyInfo(ForgetFragment.this.email, ForgetFragment.this.verificationCode);
                                itb.addFragment(forgetNewPassFragment);

                            } else {
                                showMessageDialog(getString(R.string.Login_IncorrectCode));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.Login_DefaultError)).show();
                        }
                    });
                }
                break;
            case R.id.btn_send_code:

                // A send happens only when the shared countdown reads 60, the same value at which
                // mSubscribe restores the button label; a press while the label shows seconds does
                // nothing.
                if (RegisterServer.countdownSeconds == 60){
                    // verified starts false and becomes true either in initView outside CN or
                    // after a successful VerifyDialog, after which later sends skip the dialog for
                    // this fragment's lifetime.
                    if (verified){
                        sendIdentifyCode();
                    }else {
                        VerifyDialog verifyDialog = new VerifyDialog();
                        verifyDialog.setVerify(new VerifyDialog.IVerify() {
                            @Override
                            public void onSuccess() {
                                verified = true;
                                sendIdentifyCode();
                            }

                            @Override
                            public void fail() {

                            }
                        });
                        verifyDialog.show(getChildFragmentManager(),null);
                    }
                }
                break;
        }
    }

    /**
     * Cancelable message dialog whose OK button does nothing beyond closing it.
     */
    private void showMessageDialog(String msg) {
        TimeBoxDialog itbBluetoothSportDialog = new TimeBoxDialog(getActivity()).builder();
        itbBluetoothSportDialog.setCancelable(true).setCanceledOnTouchOutside(true).setEdit(false).setMsg(msg).setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    /**
     * Repeats the address checks because it is reached from the dialog callback as well as the
     * button; the loading indicator is hidden on both the reply and the error path so it does not
     * stay up.
     */
    private void sendIdentifyCode(){
        String email = mEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showMessageDialog(getString(R.string.Login_InputEmailAndPassword));
        } else if (!ResourceUtils.isEmail(email) && !ResourceUtils.isPhoneNumber(email)) {
            showMessageDialog(getString(R.string.Login_InputRightEmail));
        }else{
            itb.showLoading("");
            ForgetServer.sendIdentifyCode(email).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
                @Override
                public void accept(BaseResponseJson response) {
                    itb.hideLoading();
                    if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                        showMessageDialog(getString(R.string.Login_EmailIdentifyCodeSuccess));
                        // The countdown starts only after a successful send, which keeps further
                        // presses ignored until it reads 60 again.
                        RegisterServer.startCountdown();
                    } else {
                        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.Login_EmailIdentifyCodeFail)).show();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    itb.hideLoading();
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.Login_DefaultError)).show();
                }
            });
        }
    }

    private String email;
    private String verificationCode;

    @Override
    protected void standardLoad() {
        initView();
        // Registration pairs with the unregister in onDestroy; mSubscribe receives no countdown
        // updates before this runs.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean data) {

    }

    private void initView() {
        // This screen shows neither bar.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        mTitle.setText(getString(R.string.Personal_ForgetPassword));

        // In CN the hint names both phone number and email, matching the validation that accepts
        // either.
        if (CommonUtil.getCountryCode(GlobalApplication.getInstance()).equals("CN")) {
            mEmail.setHint(getString(R.string.phone_number) + "/" + getString(R.string.Login_Email));
        }else {
            // The verification dialog is only required in CN
            verified = true;
        }

        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    private boolean verified= false;

    /**
     * Runs on the main thread so it can touch the button; at 60 the background and label are
     * reset, otherwise the label shows the remaining seconds, so an event with seconds 42 renders
     * "42 s".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(CountdownEvent timeEvent) {
        if (timeEvent.seconds == 60){
            btn_send_code.setBackground(getResources().getDrawable(R.drawable.tv_text_bg));
            btn_send_code.setText(getString(R.string.Mine_ResetPassword));
        }else {
            btn_send_code.setText(timeEvent.seconds+" s");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further CountdownEvent posts from reaching this destroyed fragment's
        // views.
        EventBus.getDefault().unregister(this);
    }

}
