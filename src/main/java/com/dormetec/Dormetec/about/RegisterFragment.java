/*
 * Registration screen with an email field and two password fields. Tapping register compares MD5
 * digests of the two passwords: a mismatch shows a dialog, and a match sends a UserRegisterRequest
 * through RegisterServer, then reports the outcome by dialog or toast. The loading indicator is
 * shown before the request and hidden in both the next and error callbacks.
 */
package com.dormetec.Dormetec.about;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.UserRegisterRequest;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_register) public class RegisterFragment extends BaseFragment {

  @ViewInject(R.id.password_edit) MEditText passwordEdit;

  @ViewInject(R.id.username_edit) MEditText usernameEdit;

  @ViewInject(R.id.confirm_password_edit) MEditText confirmPasswordEdit;

  @Override protected void standardLoad() {
    // The title is set once on first load; returnLoad leaves the title bar alone.
    itb.setTitle(getString(R.string.registration));
  }

  @Override protected void lazyLoad() {

  }

  @Override protected void returnLoad(boolean saveStatus) {

  }

  @Event(R.id.register_button) private void registerButtonClick(View v) {
    // The switch has one case because only the register button is bound to this handler.
    switch (v.getId()) {
      case R.id.register_button:
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirm = confirmPasswordEdit.getText().toString();
        // Equal inputs give equal digests, so comparing the password and confirm hashes decides
        // whether the two texts match; the request below reads the field text straight from the
        // views.
        username = Md5Util.md5String(username);
        password = Md5Util.md5String(password);
        confirm = Md5Util.md5String(confirm);
        // A mismatch stops here with a dialog whose OK button only closes it; no request is sent.
        if (!password.equals(confirm)) {
          new TimeBoxDialog(getActivity()).builder()
              .setMsg(getString(R.string.register_password_not_correct))
              .setCanceledOnTouchOutside(true).setCanceledOnTouchOutside(true)
              .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
              }).show();
        } else {
          itb.showLoading("");
          UserRegisterRequest request = new UserRegisterRequest();
          // The username field's text is sent as the email.
          request.setEmail(usernameEdit.getText().toString());
          request.setPassword(passwordEdit.getText().toString());
          RegisterServer.registerByUser(request, getActivity()).subscribe(new Observer<BaseResponseJson>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(BaseResponseJson baseResponseJson) {
              itb.hideLoading();
              // Only the success code shows the confirm-email dialog; any other code in a
              // delivered response gets the same error toast as a failed call.
              if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(R.string.register_confirm_email))
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                      @Override public void onClick(View v) {

                      }
                    }).show();
              } else {
                ToastUtil.showToastText(getString(R.string.register_error));
              }
            }

            // Any error from the request stream ends here, with loading hidden just as it is after
            // a response.
            @Override public void onError(Throwable e) {
              itb.hideLoading();
              ToastUtil.showToastText(getString(R.string.register_error));
            }

            @Override public void onComplete() {

            }
          });
        }
        break;
    }
  }
}
