/*
 * Runs the first step of a password reset. The user enters an email or phone number, taps
 * loginButton to request a code, then taps confirmButton to have the server verify that code.
 * After a successful send, a dialog appears whose OK starts a one-second countdown; each tick
 * decrements the static countdownSeconds and posts an IndexHolder, which mSubscribe uses to
 * relabel the send button. After a successful verification, the email and code are posted as a
 * sticky NameValuePair, followed by a CodeVerifiedEvent; onMessage handles that event by opening
 * ResetPasswordFragment, which reads the sticky pair. The countdown fields are static, so every
 * instance of this fragment shares them.
 */
package com.dormetec.Dormetec.password.reset;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.CodeVerifiedEvent;
import com.dormetec.Dormetec.event.login.IndexHolder;
import com.dormetec.Dormetec.event.login.NameValuePair;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_forget)
public class ForgetPasswordFragment extends BaseFragment {
    private String tag = "ForgetActivity";
    @ViewInject(R.id.backButton)
    ImageView backButton;
    @ViewInject(R.id.titleView)
    TextView titleView;
    @ViewInject(R.id.editPhoneEmail)
    MEditText emailEdit;
    @ViewInject(R.id.editPassword)
    MEditText codeEdit;
    @ViewInject(R.id.loginButton)
    Button sendButton;

    /**
     * Seconds left in the shared countdown; reset to 60 when the countdown reaches zero or
     * stopCountdown runs.
     */
    public static int countdownSeconds = 60;
    /**
     * True while a countdown runs. When it is false, mSubscribe ignores IndexHolder events and
     * timer ticks do nothing.
     */
    public static boolean counting = false;
    /**
     * Set to the entered address when the user taps OK on the send-success dialog.
     */
    public static String lastEmail="";
    /**
     * The interval subscription. Because it is static, starting a new countdown replaces the
     * reference that every instance sees.
     */
    public static Disposable countdownTimer;
    /**
     * Kept so onDestroy can dispose in-flight send and verify requests, which stops their
     * callbacks from reaching a destroyed fragment.
     */
    private Disposable sendRequest;
    private Disposable verifyRequest;

    /**
     * Disposes only a subscription that is non-null and still active, so it can be called even
     * before any request was made.
     */
    private static void disposeIfActive(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * No case handles backButton; its click behavior comes from the listener attached in initView.
     */
    @Event(value = {R.id.loginButton, R.id.backButton,R.id.confirmButton})
    private void ButtonClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton: {
                String email = emailEdit.getText().toString();
                String code = codeEdit.getText().toString();
                // An empty field is rejected first, then input that is neither an email nor a
                // phone number. Each failure shows a dialog and returns before any request is
                // made.
                if (TextUtils.isEmpty(email)){
                    showMessage(getString(R.string.login_register_3));
                    return;
                }else if (!ResourceUtils.isEmail(email)&&!ResourceUtils.isPhoneNumber(email)) {
                    showMessage(getString(R.string.login_register_13));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showMessage(getString(R.string.login_register_10));
                    return;
                }
                // Stores the validated pair so notifyCodeVerified can publish it once the server
                // accepts the code.
                ForgetPasswordFragment.this.email = email;
                ForgetPasswordFragment.this.code = code;
                // On a success return code this goes on to notifyCodeVerified. Any other code
                // shows the wrong-code dialog, and a thrown error shows a no-network dialog.
                verifyRequest = PasswordApi.checkIdentifyCode(email, code)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResponseJson>() {
                            @Override
                            public void accept(BaseResponseJson basejson) throws Exception {
                                if (basejson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                    notifyCodeVerified();
                                } else {
                                    showVerifyFailed();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.no_network)).show();
                            }
                        });
            }
            break;
            case R.id.loginButton: {
                String email = emailEdit.getText().toString();
                if (TextUtils.isEmpty(email)){
                    showMessage(getString(R.string.login_register_3));
                    return;
                }else if (!ResourceUtils.isEmail(email)&&!ResourceUtils.isPhoneNumber(email)) {
                    showMessage(getString(R.string.login_register_13));
                    return;
                }

                // Requests a code for the address. The countdown does not start here; it starts
                // only after the user taps OK in showResetSuccess.
                sendRequest = PasswordApi.sendIdentifyCode(email).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson basejson) throws Exception {
                        if (basejson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            showResetSuccess();
                        } else {
                            //发送失败
                            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.user_mailfail)).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.no_network)).show();
                    }
                });
                break;
            }
        }
    }

    /**
     * Shows a dismissible message dialog whose OK button only closes it.
     */
    private void showMessage(String msg) {
        new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .setMsg(msg)
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Hides the host's title and bottom bars; the layout's own title and back button are shown
     * instead.
     */
    private void initView() {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);

        titleView.setText(getString(R.string.findPassword));

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        initView();
        // Registers this instance for IndexHolder and CodeVerifiedEvent. onDestroy unregisters it,
        // and EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {

    }
    private String email;
    private String code;

    /**
     * Shown after a successful send. Its OK greys and disables the send button, starts the
     * countdown and records lastEmail.
     */
    public void showResetSuccess() {
        new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(false)
                .setMsg(getString(R.string.user_timeBoxSuccess))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendButton.setBackgroundColor(Color.GRAY);
                        sendButton.setClickable(false);
                        startCountdown(sendButton);
                        lastEmail = emailEdit.getText()
                                .toString();
                    }
                })
                .show();
    }


    /**
     * Ticks once per second on the main thread. Starting from 60, the ticks post IndexHolder(59),
     * then (58), and so on. The tick that reaches 0 posts IndexHolder(0) while counting is still
     * true, so mSubscribe restores the button. That tick then resets the value to 60, clears
     * counting, disposes the timer and, if this fragment is still attached, calls stopCountdown.
     */
    public void startCountdown(final Button sender) {
        ForgetPasswordFragment.counting = true;
        // Shows the starting value right away, because the first tick arrives only after one
        // second.
        sender.setText(countdownSeconds + " s");
        countdownTimer = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Skips any tick that arrives after counting was cleared elsewhere.
                        if (ForgetPasswordFragment.counting) {
                            ForgetPasswordFragment.countdownSeconds--;
                            // Posted to every registered instance, so whichever page is registered
                            // relabels its own send button.
                            EventBus.getDefault().post(new IndexHolder(countdownSeconds));
                            if (ForgetPasswordFragment.counting && ForgetPasswordFragment.countdownSeconds == 0) {
                                ForgetPasswordFragment.countdownSeconds = 60;
                                ForgetPasswordFragment.counting = false;
                                // Disposing from inside its own tick stops any further emissions.
                                if (!countdownTimer.isDisposed()) {
                                    countdownTimer.dispose();
                                }
                                // The countdown outlives the page; a page opened since then resets its own button.
                                if (isAdded()) {
                                    stopCountdown(sender);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Resets the shared state, restores the button's blue resend look and label, and disposes the
     * timer. countdownTimer must already be set, or the isDisposed check throws
     * NullPointerException.
     */
    public void stopCountdown(Button sender) {
        countdownSeconds = 60;
        ForgetPasswordFragment.counting = false;
        sender.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
        sender.setText(getString(R.string.user_resend));
        sender.setClickable(true);

        if (!countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
    }
    /**
     * The sticky post is sent first so the pair is still held by EventBus when the page opened by
     * CodeVerifiedEvent calls getStickyEvent.
     */
    public void notifyCodeVerified() {
        EventBus.getDefault().postSticky(new NameValuePair(email, code));
        EventBus.getDefault().post(new CodeVerifiedEvent());
    }

    public void showVerifyFailed() {
        showMessage(getString(R.string.verification_code_error));
    }

    @Subscribe
    public void mSubscribe(IndexHolder event){
       if (event == null){
           return;
       }
        if (!counting){
           return;
        }
        sendButton.setClickable(false);
        sendButton.setText( event.index + " s");
        LogUtils.logDebug("------------->event.i==" + event.index);
        if (event.index ==0 ){
            sendButton.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
            sendButton.setText(getString(R.string.user_resend));
            sendButton.setClickable(true);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposeIfActive(sendRequest);
        disposeIfActive(verifyRequest);
    }


    /**
     * Runs on the main thread and adds a new ResetPasswordFragment through itb.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CodeVerifiedEvent event){
        itb.addFragment(BaseFragment.newInstance(itb,ResetPasswordFragment.class));
    }

    @Override
    protected void returnLoad(boolean flag) {

    }
}
