/*
 * Screen for binding an email address and password to the current account. The click handler
 * checks the email format and then checks for empty fields, asks for confirmation, and only then
 * calls bindEmail. bindEmail shows a loading state, calls RegisterServer.bindEmail and maps the
 * return code. On success it updates the global user info and email, then goes back once the user
 * presses OK. HTTP_REGISTER_ERROR1 gets its own message, and every other code or a stream error
 * gets a generic one. onDestroy posts BindFinishEvent only when bindStatus is 1.
 */
package com.dormetec.Dormetec.view.fragment.Register.PhoneRegister;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.BindFinishEvent;

@ContentView(R.layout.fragment_bind_mail)
public class BindEmailFragment extends BaseFragment {

    @ViewInject(R.id.user_text)
    LoginTextView mAccount;
    @ViewInject(R.id.password_text)
    LoginTextView mPassword;

    private String logTag = "BindEmailFragment ";

    /**
     * Read only in onDestroy: the value 1 makes the fragment post BindFinishEvent, and any other
     * value posts nothing.
     */
    public int bindStatus = 0;

    /**
     * The two raw Consumers cast their argument in accept, so the response must be a
     * BaseResponseJson and the error a Throwable, or a ClassCastException is thrown.
     */
    private void bindEmail(String email, String password) {
        itb.showLoading("");
        RegisterServer.bindEmail(email, password)
                .subscribe(new Consumer() {
                       public void handleResponse(final BaseResponseJson obj) {
                           // Loading is hidden first in both the response and error paths, so no
                           // outcome leaves the spinner showing.
                           itb.hideLoading();
                           int code = obj.getReturnCode();
                           if (code == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                               // The bind type and email are written to the global user state only
                               // on success, so a failed attempt leaves them unchanged.
                               GlobalApplication.getInstance().getUserInfo().setThirdBindType(GetUserInfoResponse.ThirdBindTypeEnum.ThirdBindEmail.getValue());
                               GlobalApplication.getInstance().setEmail(email);
                               TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.binding_complete), new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       itb.goBack();
                                   }
                               });
                           } else {
                               // A non-success code other than HTTP_REGISTER_ERROR1 falls through
                               // to the generic message on the next branch.
                               if (code == HTTP_CODE.HTTP_REGISTER_ERROR1.getCode()) {
                                   showErrorMsg(getString(R.string.bind_email_fragment_error_msg));
                               } else {
                                   showErrorMsg(getString(R.string.bind_email_fragment_error_msg_2));
                               }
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
                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.bind_email_fragment_error_msg_2), null);
                    }

                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }
                });

    }

    @Event(value = {R.id.login_button})
    @SuppressLint("CheckResult")
    private void registerButtonClick(View view) {

        switch (view.getId()) {
            case R.id.login_button:
                // The email is trimmed but the password is not, so leading or trailing spaces in
                // the password are sent as typed.
                String email = mAccount.getText().toString().trim();
                final String password = mPassword.getText().toString();
                // The format check runs before the emptiness check, so an input that fails it
                // shows the format message, not the empty-field one.
                if (!ResourceUtils.isEmail(email)) {
                    showErrorMsg(getString(R.string.login_email_format_error));
                } else if (password.equals("") || email.equals("")) {
                    showErrorMsg(getString(R.string.bind_email_fragment_error_msg_3));
                } else {
                    // bindEmail runs only from the confirm button; the cancel listener is null, so
                    // cancelling sends nothing.
                    TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.confirm_bind_mail), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindEmail(email, password);
                        }
                    }, null);
                }
                break;
        }
    }

    private void showErrorMsg(String msg) {
        // An error notice that can be dismissed with back or an outside touch; its OK listener is
        // empty and does nothing else.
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

        if (bindStatus == 1) {
            EventBusUtils.post(new BindFinishEvent());
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isNeedToBackLoadFrg) {
        // itb comes from BaseFragment and can be null, so the title bar setup is skipped when
        // there is no host.
        if (itb != null) {
            itb.setTitleBarVisibility(View.VISIBLE);
            itb.setBottomBarVisibility(View.GONE);
            itb.setTitle("");
        }
    }

    @Override
    protected void standardLoad() {
        mPassword.showPassword(true);
    }
}
