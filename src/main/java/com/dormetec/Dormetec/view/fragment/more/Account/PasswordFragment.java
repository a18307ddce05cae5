/*
 * Changes the user's password from three text fields when the green button is tapped. All three
 * entries are MD5-hashed first and compared as hashes. An empty new password, a confirmation that
 * does not match, or a new password equal to the old one each ends in a dialog with no request
 * sent. Otherwise PasswordServer.changePassword is subscribed with an Observer that hides the
 * loading indicator and reports success with a dialog or failure with a toast.
 */
package com.dormetec.Dormetec.view.fragment.more.Account;

import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.Md5Util;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.Account.model.PasswordServer;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_password)
public class PasswordFragment extends BaseFragment {

    @ViewInject(R.id.mOldPassword)
    LoginTextView mOldPassword;
    @ViewInject(R.id.mNewPassword)
    LoginTextView mNewPassword;
    @ViewInject(R.id.mConfirmPassword)
    LoginTextView mConfirmPassword;

    @Event({
            R.id.register_button_green,
    })
    private void registerButtonClick(final View view) {
        switch (view.getId()) {
            case R.id.register_button_green:

                // Hashing happens before validation, so the comparisons below are between MD5
                // strings. Equal text always gives equal hashes.
                String oldPassword = Md5Util.md5String(mOldPassword.getText().toString());
                String nPassword = Md5Util.md5String(mNewPassword.getText().toString());
                String confirmPassword = Md5Util.md5String(mConfirmPassword.getText().toString());
                // Only the raw new-password text is checked for emptiness. For example, an empty
                // old field with new and confirm both set to abc still reaches the request.
                if (mNewPassword.getText().toString().isEmpty()) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.Login_InputPassword), null);
                    break;
                }
                if (nPassword.equals(confirmPassword)) {
                    // When the old and new hashes are equal, a dialog is shown and no request is
                    // made.
                    if (oldPassword.equals(nPassword)) {
                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ip_info_login_sbutton), null);
                    } else {
                        itb.showLoading("");
                        // Only hashes are passed to the server, never the typed text.
                        PasswordServer.changePassword(oldPassword, nPassword).
                                subscribe(new Observer<BaseResponseJson>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BaseResponseJson response) {
                                        itb.hideLoading();
                                        // Success is judged against HTTP_CODE.HTTP_SUCCESS. The OK
                                        // listener of the success dialog has an empty body.
                                        if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
                                            timeBoxDialog.builder().setMsg(getString(R.string.ble_setting_success_setting)).
                                                    setPositiveButton(getString(R.string.ble_str_ok), new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                        }
                                                    }).show();
                                        } else {
                                            ToastUtil.showToast(getString(R.string.http_reset_password_fail));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        itb.hideLoading();
                                        ToastUtil.showToast(getString(R.string.http_reset_password_fail));
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                } else {
                    // Reached when the new and confirm hashes differ, which means the two fields
                    // hold different text.
                    TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
                    timeBoxDialog.builder().
                            setMsg(getString(R.string.diff_password)).
                            setCanceledOnTouchOutside(true).
                            setCanceledOnTouchOutside(true).
                            setPositiveButton(getString(R.string.ble_str_ok), new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
                break;
        }
    }


    /**
     * Only sets the title, and returnLoad leaves the title bar untouched.
     */
    @Override
    protected void standardLoad() {
        itb.setTitle(getString(R.string.ble_txt_set_title));
    }

    @Override

    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isResume) {

    }
}
