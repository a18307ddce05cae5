/*
 * Runs the second step of a password reset, where the user types a new password twice. If the two
 * entries match, it takes the email and code from the sticky NameValuePair posted by
 * ForgetPasswordFragment. It then calls PasswordApi.resetPassword, passing itself as the callback.
 * Success shows a dialog whose OK opens LoginFragment; a failure return code or a missing sticky
 * pair shows an error message instead.
 */
package com.dormetec.Dormetec.password.reset;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.NameValuePair;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_reset)
public class ResetPasswordFragment extends BaseFragment
        implements PasswordResetCallback {
    @ViewInject(R.id.backButton)
    ImageView backButton;
    @ViewInject(R.id.titleView)
    TextView titleView;
    @ViewInject(R.id.editEmail)
    MEditText passwordEdit;
    @ViewInject(R.id.editConfirm)
    MEditText confirmEdit;

    /**
     * Called by resetPassword for a non-success return code, and called directly when no sticky
     * pair exists.
     */
    @Override
    public void onFail() {
        showMessage(getString(R.string.login_register_5));
    }

    @Override
    public void onSuccess() {
        new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(false)
                .setMsg(getString(R.string.user_modify_success))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the login page once the user acknowledges the success message.
                        itb.addFragment(BaseFragment.newInstance(itb, LoginFragment.class));
                    }
                })
                .show();
    }

    @Event(value = {R.id.confirmButton, R.id.backButton})
    private void ButtonClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton:
                String password = passwordEdit.getText()
                        .toString();
                String confirm = confirmEdit.getText()
                        .toString();
                // Both fields must be non-empty; if either is empty, the same message is shown.
                if (TextUtils.isEmpty(password)) {
                    showMessage(getString(R.string.login_register_12));
                    return;
                }
                if (TextUtils.isEmpty(confirm)) {
                    showMessage(getString(R.string.login_register_12));
                    return;
                }
                // getStickyEvent reads the pair without removing it, so the pair stays available
                // if the user retries.
                NameValuePair pair = EventBus.getDefault().getStickyEvent(NameValuePair.class);
                // Exact string comparison; a mismatch shows the mismatch message and sends no
                // request.
                if (password.equals(confirm)) {
                    // Without a stored pair there is no email or code to send, so the case is
                    // reported as a failure.
                    if (pair == null) {
                        onFail();
                        return;
                    }
                    String email = pair.name;
                    String code = pair.value;
                    // At this point confirm equals password; it is hashed inside resetPassword
                    // before sending.
                    PasswordApi.resetPassword(email, code, confirm, this);
                } else {
                    showMessage(getString(R.string.login_register_password2));
                }

                break;
            case R.id.backButton:
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }

    /**
     * Dismissible message dialog whose OK button only closes it.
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

    private void initView() {
        titleView.setText(getString(R.string.findPassword));
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void standardLoad() {
        initView();
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    protected void returnLoad(boolean flag) {

    }
}
