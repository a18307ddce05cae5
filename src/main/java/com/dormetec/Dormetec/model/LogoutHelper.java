/*
 * Logs the user out. showLogoutDialog asks for confirmation and calls logout2 only when confirmed.
 * logout2 sends a null app IP and signs out of Facebook for Facebook accounts. It then tears down
 * device state, zeroes the request token and user id, and broadcasts LogoutEvent, which for
 * example makes DeviceModel drop its singleton. Finally it disconnects Bluetooth, clears user
 * data, turns off auto-login and replaces all fragments with a new LoginFragment.
 */
package com.dormetec.Dormetec.model;

import android.app.Activity;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.login.LogoutEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.facebook.login.LoginManager;

import io.rong.imkit.RongIM;
import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {
  public static void showLogoutDialog(final FragmentHost callback, Activity activity) {
    new TimeBoxDialog(activity).builder()
        .setMsg(ResourceUtils.getStringRes(R.string.logout_hint))
        .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), new View.OnClickListener() {
          @Override public void onClick(View view) {
            logout2(callback);
          }
        }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
      @Override public void onClick(View view) {

      }
    }).show();
  }

  public static void logout2(final FragmentHost callback) {
    // Sent before the token and user id are zeroed further down.
    AppSetIpRequest.sendNullAppIp();
    // The account is looked up before clearUserData runs at the end of this method.
    AccountBean accountBean = LoginModel.findAccount(GlobalApplication.getInstance().getToken());
    // Only Facebook accounts also sign out of the Facebook login SDK.
    if (accountBean != null && accountBean.getUserType() == AccountBean.TypeFacebook) {
      LoginManager.getInstance().logOut();
    }
    DeviceManager.getInstance().destroy();
    BaseRequestJson.setToken(0);
    BaseRequestJson.setUserId(0);
    // Posted after the credentials are zeroed, so subscribers reacting to it see the logged-out
    // request state.
    EventBus.getDefault().post(new LogoutEvent());
    if (GlobalApplication.getInstance().getTestAccountEnabled()) {
      RongIM.getInstance().logout();
    }
    SppService.getInstance().disconnect();
    GlobalApplication.getInstance().clearUserData();
    DevicePrefs.setAutoLogin(false);
    // Clears the fragment stack and shows a new LoginFragment hosted by the given callback.
    FragmentUtils.clearAllFragments(null,
            BaseFragment.newInstance(callback, LoginFragment.class));
  }
}
