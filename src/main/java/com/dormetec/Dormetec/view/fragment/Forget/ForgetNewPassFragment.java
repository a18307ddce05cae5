/*
 * Second step of password recovery: collects the new password twice and submits it with the email
 * and code that ForgetFragment verified. verifyInfo is assigned by ForgetFragment before this
 * fragment is added, and ButtonClick reads it only when both entries are non-empty and equal. The
 * fragment passes itself to ForgetServer.resetPassword as the ForgetNewPassListener, so the server
 * reply comes back through onSuccess or onFail.
 */
package com.dormetec.Dormetec.view.fragment.Forget;

import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.view.fragment.Forget.model.VerifyInfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_new_password)
public class ForgetNewPassFragment extends BaseFragment implements ForgetNewPassListener {

    /**
     * Holds the email and code from the previous step; it must be set before the submit button is
     * tapped, since the submit path dereferences it.
     */
    public VerifyInfo verifyInfo;

    @ViewInject(R.id.forget_send)
    Button forget_send;

    @ViewInject(R.id.iv_back)
    ImageView imageBack;

    @ViewInject(R.id.tv_title)
    TextView textTitle;

    @ViewInject(R.id.ps_old_password)
    LoginTextView ps_old_password;

    @ViewInject(R.id.ps_new_password)
    LoginTextView ps_new_password;

    @Event(value = {R.id.forget_send, R.id.iv_back})
    private void ButtonClick(View view) {
        switch (view.getId()) {
            case R.id.forget_send:
                String oldPassword = ps_old_password.getText().toString();
                String newPassword = ps_new_password.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    showMessageDialog(getString(R.string.Login_InputPassword));
                } else if (TextUtils.isEmpty(newPassword)) {
                    showMessageDialog(getString(R.string.Login_InputPassword));
                } else if (!oldPassword.equals(newPassword)) {
                    showMessageDialog(getString(R.string.Login_OldNewPassword));

                } else {
                    // Only the plain new password is passed; ForgetServer hashes it before
                    // posting.
                    ForgetServer.resetPassword(verifyInfo.email, verifyInfo.verifyCode, newPassword, this);
                }
                break;
            case R.id.iv_back:
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }


    private void initView() {
        textTitle.setText(getString(R.string.Personal_ForgetPassword));
        imageBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void standardLoad() {
        initView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean data) {

    }

    private void showMessageDialog(String msg) {
        TimeBoxDialog itbBluetoothSportDialog = new TimeBoxDialog(getActivity()).builder();
        itbBluetoothSportDialog.setCancelable(true).setCanceledOnTouchOutside(true).setEdit(false).setMsg(msg).setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    @Override
    public void onFail() {
        showMessageDialog(getString(R.string.Login_Err_ChangePassword));
    }

    @Override
    public void onSuccess() {
        TimeBoxDialog itbBluetoothSportDialog = new TimeBoxDialog(getActivity()).builder();
        // Outside touches do not close this dialog, so the user leaves through OK, which adds
        // LoginFragment.
        itbBluetoothSportDialog.setCancelable(true).setCanceledOnTouchOutside(false).setEdit(false).setMsg(getString(R.string.Login_Success_ChangePassword)).setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.addFragment(newInstance(itb,LoginFragment.class));
            }
        }).show();
    }
}
