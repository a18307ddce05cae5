/*
 * Collects email, password, confirmation and nickname for email sign-up, checks them in the click
 * handler, and hands a filled UserRegisterRequest to RegisterHelper.registerByUser. xUtils injects
 * the layout and view fields in onCreateView, and that must finish before initView touches the
 * fields. Any validation failure appears in a modal TimeBoxDialog, and nothing is sent to the
 * server in that case.
 */
package com.dormetec.Dormetec.register.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.register.api.RegisterHelper;
import com.dormetec.Dormetec.http.request.user.UserRegisterRequest;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_register_2)
public class RegisterEmailFragment extends Fragment {

    private String TAG = "RegisterPhoneFragment ";

    @ViewInject(R.id.email_edit)
    MEditText emailEdit;

    @ViewInject(R.id.confirm_password_edit)
    MEditText confirmPasswordEdit;

    @ViewInject(R.id.password_edit)
    MEditText passwordEdit;

    @ViewInject(R.id.nickname_edit)
    MEditText nicknameEdit;

    /**
     * Shows a cancelable message with a single OK button. The button's listener body is empty, so
     * confirming runs no extra code here. Every validation failure in registerButtonClick uses
     * this dialog.
     */
    private void showErrorDialog(String message){
        new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .setMsg(message)
                .setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                }).show();;
    }


    private void initView(){
        // The host activity must implement FragmentHost, otherwise this cast throws
        // ClassCastException.
        LoginModel.setLoginLinks((FragmentHost) getActivity(),null);
        // One watcher instance is shared by three fields, and all three callbacks have empty
        // bodies. Typing therefore triggers no validation, and checks happen only on click. The
        // nickname field has no watcher attached.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        emailEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * xUtils binds this method to the register button, and the switch handles only that id.
     */
    @Event(R.id.register_button)
    private void registerButtonClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                // Email is trimmed before checks and submission. Password, confirmation and
                // nickname keep surrounding spaces, so "abc " and "abc" count as different
                // passwords.
                String email = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                String nickname = nicknameEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                // Checks run in a fixed order and stop at the first failure: empty fields,
                // nickname length, email format, then password match. An all-empty form therefore
                // reports incomplete input, not a bad email.
                if (password.equals("") || confirmPassword.equals("") || email.equals("") || nickname.equals("")) {
                    showErrorDialog(getString(R.string.complete_input));
                    return;
                }
                // Length counts UTF-16 chars, so 25 passes and 26 is rejected.
                if (nickname.length() > 25) {
                    showErrorDialog(getString(R.string.nickname_max_tips));
                    return;

                }
                if (!ResourceUtils.isEmail(email)) {
                    showErrorDialog(getString(R.string.input_email_error));
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    showErrorDialog(getString(R.string.password_not_match));
                    return;
                }
                UserRegisterRequest request = new UserRegisterRequest();
                request.setEmail(email);
                request.setPassword(password);
                request.setNickname(nickname);
                // Reached only when every check passed, and the activity is passed along with the
                // request.
                RegisterHelper.registerByUser(request, getActivity());
                break;

            default:
                break;
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the @ContentView layout and binds the @ViewInject fields and the @Event method.
        // initView must come after this, because the MEditText fields are still null before
        // injection.
        View v = x.view().inject(this, inflater, container);
        x.view().inject(this, v);
        initView();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
