/*
 * Confirms and performs sign-out. showLogoutDialog builds a TimeBoxDialog whose positive button
 * calls logout and whose negative button handler does nothing. logout clears the app IP on the
 * server and signs Facebook accounts out of the SDK. It then wipes stored accounts, zeroes the
 * request token and user id, and posts AppEvent. After that it stops MQTT, chat and Bluetooth,
 * clears application user data and the logged-in flag, and last replaces the fragments with a new
 * LoginFragment.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.AppEvent;

import android.app.Activity;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.mqtt.MqttRequest;
import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;

import com.dormetec.Dormetec.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;

import com.facebook.login.LoginManager;

public class LogoutServer {
    public static void showLogoutDialog(final FragmentHost callback, Activity activity) {
        new TimeBoxDialog(activity).builder().setMsg(ResourceUtils.getStringRes(R.string.logout_server_msg)).setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutServer.logout(callback);
            }
        }).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public static void logout(FragmentHost callback) {
        AppSetIpRequest.sendNullAppIp();
        // The account is looked up by the application's token before any of the clearing below
        // runs.
        AccountBean account = LoginModel.findAccount(GlobalApplication.getInstance().getToken());
        // Only Facebook accounts also sign out of the Facebook login SDK. A missing account
        // skips it.
        if (account != null && account.getUserType() == AccountBean.TypeFacebook) {
            LoginManager.getInstance().logOut();
        }
        AccountManager.getInstance().clear();
        BaseRequestJson.setToken(0);
        BaseRequestJson.setUserId(0);
        // AccountServer.onMessage receives this event and drops its cached list and its singleton.
        EventBus.getDefault().post(new AppEvent());
        MqttRequest.getInstance().stopServer();
        RongIMInit.getInstance().disconnect();
        BluetoothManager3.getInstance().reset();
        GlobalApplication.getInstance().clearUserData();
        PreferenceUtil.setLoggedIn(false);
        // Runs last, so the login screen appears only after every session reset above has been
        // done. The new LoginFragment is created with the same host that was passed in.
        FragmentUtils.clearAllFragments(null, BaseFragment.newInstance(callback, LoginFragment.class));
    }
}
