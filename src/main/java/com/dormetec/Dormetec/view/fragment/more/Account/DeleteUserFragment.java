/*
 * Deletes the user's account after a confirmation dialog, asking for a password depending on the
 * user's bind type. standardLoad sets needPassword from the cached user info and then wires the
 * confirm button to a dialog. The dialog's OK posts a UserDeleteRequest to User/DeleteUser. A
 * return code of 0 shows success and logs out through LogoutServer, while any other code or an
 * error shows a failure toast.
 */
package com.dormetec.Dormetec.view.fragment.more.Account;

import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.Md5Util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.UserDeleteRequest;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.Account.model.LogoutServer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_delete_user)
public class DeleteUserFragment extends BaseFragment {

    @ViewInject(R.id.delete_user_confirm)
    TextView delete_user_confirm;
    @ViewInject(R.id.password_text)
    LoginTextView password_text;

    /**
     * Starts as true but is overwritten in standardLoad in both branches before the confirm
     * listener is attached.
     */
    private boolean needPassword = true;

    @Override
    public void returnLoad(boolean isResume) {
        itb.setTitle(getString(R.string.delete_account_text));
    }

    @Override
    protected void standardLoad() {
        // The ThirdNoBind type hides the password field and skips the password; every other bind
        // type shows and requires it. INVISIBLE keeps the field's space in the layout.
        if (GlobalApplication.getInstance().getUserInfo().getThirdBindType() == GetUserInfoResponse.ThirdBindTypeEnum.ThirdNoBind.getValue()) {
            needPassword = false;
            password_text.setVisibility(View.INVISIBLE);
        } else {
            needPassword = true;
            password_text.setVisibility(View.VISIBLE);
        }

        delete_user_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                dialog.builder().
                        setMsg(getString(R.string.delete_confirm_text)).
                        setPositiveButton(getString(R.string.ble_str_ok), new OnClickListener() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onClick(View v) {
                                // The password is read when OK is tapped, not when the dialog
                                // opens.
                                String password = password_text.getText().toString();
                                // An empty password blocks the request only when needPassword is
                                // set. In that case a toast is shown and nothing is sent.
                                if (needPassword && TextUtils.isEmpty(password)) {
                                    ToastUtil.showToast(getString(R.string.http_server_fail));
                                    return;
                                }
                                UserDeleteRequest request = new UserDeleteRequest();
                                if (needPassword) {
                                    // The password is sent as its MD5 string. Without
                                    // needPassword, setPassword is never called on the request.
                                    request.setPassword(Md5Util.md5String(password));
                                }
                                itb.showLoading("");
                                // Both callbacks are moved to the main thread because they touch
                                // the loading indicator and show toasts.
                                BaseParams.postRx("User/DeleteUser", request, BaseResponseJson.class)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                new Consumer<BaseResponseJson>() {
                                                    @Override
                                                    public void accept(BaseResponseJson data) {
                                                        itb.hideLoading();
                                                        // A return code of 0 counts as success, and only
                                                        // then is the user logged out.
                                                        if (data.getReturnCode() == 0) {
                                                            ToastUtil.showToast(getString(R.string.delete_success_text));
                                                            LogoutServer.logout(itb);
                                                        } else {
                                                            ToastUtil.showToast(getString(R.string.http_server_fail));
                                                        }
                                                    }
                                                },
                                                new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable data) {
                                                        // The error path also hides the loading indicator,
                                                        // so it does not stay up after a network failure.
                                                        ToastUtil.showToast(getString(R.string.http_server_fail));
                                                        itb.hideLoading();
                                                    }
                                                });
                            }
                        }).
                        setNegativeButton(getString(R.string.ble_str_cancel), null)
                        .show();
            }
        });
    }


    @Override
    protected void lazyLoad() {

    }
}
