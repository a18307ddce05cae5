/*
 * Collects an email, a password with its confirmation, a nickname and a birthday, validates them
 * locally and submits a user registration through RegisterServer. Clicks arrive in
 * registerButtonClick. The birthday field opens a date picker that fills birthYear, birthMonth and
 * birthDay and sets dateSelected. The register button calls submitRegister, first through a
 * VerifyDialog when verified is false. standardLoad clears verified once PreferenceUtil's register
 * count reaches 2, and each successful registration raises that count. On success a
 * RegisterSuccessEvent with the email and password is posted on EventBus.
 */
package com.dormetec.Dormetec.view.fragment.Register.PhoneRegister;

import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.utils.AccountRecorder;

import com.dormetec.Dormetec.event.RegisterSuccessEvent;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.UserRegisterRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.VerifyDialog;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_email_register)
public class RegisterEmailFragment extends BaseFragment {
    private String logTag = "RegisterPhoneFragment ";
    @ViewInject(R.id.textTitle)
    TextView textTitle;
    @ViewInject(R.id.image_back)
    ImageView imageBack;
    @ViewInject(R.id.title_layout)
    View titleLayout;

    @ViewInject(R.id.email)
    LoginTextView mEmail;
    @ViewInject(R.id.password)
    LoginTextView mPassword;
    @ViewInject(R.id.confirm_password)
    LoginTextView mConfirmPassword;
    @ViewInject(R.id.nickname)
    LoginTextView mNickName;
    @ViewInject(R.id.facebook_birthday)
    TextView mBirthday;
    @ViewInject(R.id.facebook_login_email_register)
    Button mRegisterButton;
    @ViewInject(R.id.emailAgreementCb)
    CheckBox email_agreement_cb;
    @ViewInject(R.id.facebook_login_email_agreement)
    TextView email_agreement_tv;

    /**
     * These defaults only seed the date picker's starting position; submitRegister refuses the
     * form until dateSelected is true. birthMonth is zero-based like DatePicker and
     * Calendar.MONTH, so 1 opens the picker on February 1995.
     */
    private int birthYear = 1995;
    int birthMonth = 1;
    int birthDay = 1;
    /**
     * Set only by the date picker callback, so the untouched default date can never be submitted.
     */
    private boolean dateSelected = false;
    /**
     * When false, the register button shows a VerifyDialog before submitting. A passed
     * verification sets it back to true until standardLoad runs again.
     */
    private boolean verified = true;

    private void showOkMessage(String msg) {
        TimeBoxDialog.showOKMsg(getActivity(), msg, null);
    }

    /**
     * Builds a Calendar from the chosen date but keeps the current time of day, then compares it
     * with a Date taken just before. Example: picking today gives a calendar at or slightly after
     * d, so compareTo is not negative and the result is false. Picking yesterday lands about 24
     * hours earlier and returns true.
     */
    private boolean isBirthdayInPast() {
        Date d = new Date();

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, birthYear);
        cal.set(Calendar.MONTH, birthMonth);
        cal.set(Calendar.DAY_OF_MONTH, birthDay);

        if (cal.getTime().compareTo(d) < 0) {
            LogUtils.logDebug(logTag, "GOOG date");
            return true;
        }
        return false;
    }

    private void showAgreementGuide() {
        // Draws a downward guide arrow at the agreement checkbox under the "registerAgree" key,
        // the same key the phone form uses for its own guide.
        GuideViewUtils.GuideArrowOption option = new GuideViewUtils.GuideArrowOption();
        option.guideImageType = GuideViewUtils.GuideImageType.GuideImageDown;

        (new GuideViewUtils()).build(getContext(), this, "registerAgree", true)
                .addGuideArrow(email_agreement_cb, null, getString(R.string.ONBOARDING_SELECT_THE_REQUIREMENTS), option)
                .show();
    }

    private void submitRegister() {
        // Only the email is trimmed. Password, confirmation and nickname are used exactly as
        // typed, so surrounding spaces count toward the 32-character nickname limit and the
        // password match.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        String nickname = mNickName.getText().toString();
        String confPassword = mConfirmPassword.getText().toString();

        // The agreement box is checked before anything else, so an unticked box shows the guide
        // even when every field is empty.
        if (!email_agreement_cb.isChecked()) {
            showAgreementGuide();
            return;
        }

        // Checks run in this order and stop at the first failure: an empty field or no picked
        // date, a nickname over 32 characters, a malformed email, mismatched passwords, then a
        // birthday not strictly before now.
        if (password.equals("") || confPassword.equals("") || email.equals("") || nickname.equals("") || !dateSelected) {
            showOkMessage(getString(R.string.ALBUM_ALL_FIELDS_ARE_MANDATORY));
            return;
        } else if (nickname.length() > 32) {
            showOkMessage(getString(R.string.CREATIVITY_NICKNAME_IS_TOO_LONG));
            return;
        } else if (!ResourceUtils.isEmail(email)) {
            showOkMessage(getString(R.string.LOGIN_INVALID_EMAIL_ADDRESS));
            return;
        } else if (!password.equals(confPassword)) {
            showOkMessage(getString(R.string.PASSWORDS_DO_NOT_MATCH));
            return;
        } else if (!isBirthdayInPast()) {
            showOkMessage(getString(R.string.register_email_fragment_ok_message));
            return;
        }


        UserRegisterRequest register = new UserRegisterRequest();
        register.setEmail(email);
        register.setPassword(password);
        register.setNickname(nickname);
        // The month is stored zero-based, hence the +1. Example: year 1990, birthMonth 4 and day 7
        // give "1990-05-07".
        register.setBirthday(String.format("%d-%02d-%02d", birthYear, birthMonth + 1, birthDay));
        String codeStr = "";
        itb.showLoading(codeStr);
        RegisterServer.registerByUser(register, getActivity())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson responseInfo) {
                        itb.hideLoading();
                        // Besides success, only HTTP_REGISTER_ERROR1 gets its own message, the
                        // address-already-exists text. Every other code, and any thrown error,
                        // shows the generic failure dialog.
                        int errorCode = responseInfo.getReturnCode();
                        if (errorCode == HTTP_CODE.HTTP_SUCCESS.getCode()) {// 注册成功
                            // Raising the count here feeds the comparison against 2 in
                            // standardLoad, which decides whether later registrations need the
                            // VerifyDialog. The email and nickname are also handed to
                            // AccountRecorder.
                            PreferenceUtil.addRegisterCount();
                            AccountRecorder.saveRegisteredAccount(getActivity(), email, nickname);
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ONBOARDING_REGISTERED_SUCCESSFULLY), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itb.goBack();
                                }
                            });

                            // The event carries the trimmed email and the password as typed. It is
                            // posted as soon as the success dialog is shown, while going back
                            // waits for the dialog's OK tap.
                            EventBus.getDefault().post(new RegisterSuccessEvent(register.getEmail(), password));
                        } else if (errorCode == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {// 该邮箱已经存在
                            new TimeBoxDialog(getActivity()).builder()
                                    .setMsg(getString(R.string.ONBOARDING_EMAIL_ADDRESS_ALREADY_EXISTS)).show();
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
    }

    private void initView() {
        try {
            LoginModel.setLoginLinks(itb, email_agreement_tv);
            // Under RegisterChooseFragment the host supplies the tabs and back arrow, so this
            // form's own title bar is hidden. On its own, the form shows the register title and a
            // visible back arrow instead.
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
        } catch (Throwable ignore) {
        }
    }

    @Event(value = {R.id.facebook_login_email_register, R.id.facebook_birthday})
    @SuppressLint("CheckResult")
    private void registerButtonClick(View view) {
        // One handler serves both the register button and the birthday field, dispatching by view
        // id.
        int id = view.getId();
        switch (id) {
            case R.id.facebook_login_email_register:
                if (!verified) {
                    VerifyDialog dialog = new VerifyDialog();
                    dialog.setVerify(new VerifyDialog.IVerify() {
                        @Override
                        public void onSuccess() {
                            verified = true;
                            submitRegister();
                        }

                        @Override
                        public void fail() {

                        }
                    });
                    // The dialog's fail callback is empty, so a failed verification leaves
                    // verified false and nothing is submitted.
                    dialog.show(getChildFragmentManager(), null);
                } else {
                    submitRegister();
                }

                break;
            case R.id.facebook_birthday:


                // The picker opens at the last chosen date, or at the defaults before any choice.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The update is routed through an Observable observed on the main thread,
                        // so the fields and the label change in a later main-thread pass rather
                        // than inside the picker callback.
                        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) {
                                dateSelected = true;
                                birthYear = year;
                                birthMonth = monthOfYear;
                                birthDay = dayOfMonth;

                                // getTimeMillis gives milliseconds, which are divided by 1000
                                // before formatDate receives them.
                                mBirthday.setText("" + DateFormatUtil.formatDate(DateFormatUtil.getTimeMillis(year, monthOfYear, dayOfMonth) / 1000L, false));
                                mBirthday.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.skin_main_text_color_black));
                            }
                        });
                    }
                }, birthYear, birthMonth, birthDay);

                dialog.show();
                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        initView();
        // Two or more recorded registrations make the next submit go through the VerifyDialog
        // first.
        if (PreferenceUtil.getRegisterCount() >= 2) {
            verified = false;
        }
    }

    @Override
    public void returnLoad(boolean isNeedFreshData) {
    }
}
