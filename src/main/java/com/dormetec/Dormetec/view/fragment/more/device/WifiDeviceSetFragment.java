/*
 * Shows the settings of the current Wi-Fi device and lets the user rename it, open its share-code
 * or friends screens, or remove it. Every value shown is read from the AccountManager singleton,
 * so refreshDeviceInfo is re-run on first load, lazy load and any return that asks for a reload.
 * Server calls go through WifiDeviceServer and finish in RxJava callbacks that hide the loading
 * indicator and update the view. Master status decides which rows are visible and which text the
 * delete button and its dialog carry.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.device.model.WifiDeviceServer;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_wifi_device_set)
public class WifiDeviceSetFragment extends BaseFragment {
  @ViewInject(R.id.ssid_name)
  private TextView ssidName;
  @ViewInject(R.id.ip_address)
  private TextView ipAddress;
  @ViewInject(R.id.local_token)
  private TextView localToken;
  @ViewInject(R.id.device_name_layout)
  private ConstraintLayout deviceNameLayout;
  @ViewInject(R.id.device_name_value)
  private TextView deviceNameValue;
  @ViewInject(R.id.device_normal_title)
  private TextView deviceNormalTitle;
  @ViewInject(R.id.share_code_layout)
  private ConstraintLayout shareCodeLayout;
  @ViewInject(R.id.my_friend_layout)
  private ConstraintLayout myFriendLayout;
  @ViewInject(R.id.device_delete)
  private TextView deviceDelete;

  @Override
  protected void lazyLoad() {
    refreshDeviceInfo();
  }

  /**
   * Called when this fragment is shown again after another one is popped; the title bar is
   * restored every time, while the fields are re-read only when needReload is true.
   */
  @Override
  public void returnLoad(boolean needReload) {
    if (needReload){
      refreshDeviceInfo();
    }
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setTitle(ResourceUtils.getStringRes(R.string.T1262_device_Setting));
  }
  @Override
  protected void standardLoad() {
    refreshDeviceInfo();

    // Non-master users only see the basic info and may leave the device
    if (!AccountManager.getInstance().isDeviceMaster()){
      deviceNormalTitle.setVisibility(View.GONE);
      deviceNameLayout.setVisibility(View.GONE);
      shareCodeLayout.setVisibility(View.GONE);
      myFriendLayout.setVisibility(View.GONE);
      // A non-master keeps only the bottom button, relabelled with the reset text;
      // showDeleteDialog also checks master status to pick its title.
      deviceDelete.setText(getString(R.string.T1269_device_Reset));
    }
  }

  /**
   * Copies the cached device name, network name, server IP and token into the views; it makes no
   * network call, so it only shows what AccountManager already holds.
   */
  private void refreshDeviceInfo(){
    deviceNameValue.setText(AccountManager.getInstance().getDeviceName());

    String ssid = AccountManager.getInstance().getSsid();
    ssidName.setText(ssid);

    ipAddress.setText(AccountManager.getInstance().getServerIp());
    // Concatenation with an empty string turns the token into text whatever its type, and a null
    // token shows as "null".
    localToken.setText("" + AccountManager.getInstance().getToken());
  }

  @Event({R.id.device_name_layout, R.id.share_code_layout, R.id.my_friend_layout, R.id.device_delete})
  private void onClick(View view) {
    int id = view.getId();
    if (id == R.id.device_name_layout) {
      showEditNameDialog();
    }else if (id == R.id.share_code_layout) {
      WifiShareCodeFragment wifiShareCodeFragment = BaseFragment.newInstance(itb, WifiShareCodeFragment.class);
      // Set before the fragment is added, so the share-code screen knows to pop to the root rather
      // than go back one step after its code is reset.
      wifiShareCodeFragment.fromDeviceSet = true;
      itb.addFragment(wifiShareCodeFragment);
    }else if (id == R.id.my_friend_layout) {
      WifiFriendsFragment wifiFriendsFragment = BaseFragment.newInstance(itb, WifiFriendsFragment.class);
      itb.addFragment(wifiFriendsFragment);
    }else if (id == R.id.device_delete) {
      showDeleteDialog();
    }
  }
  /**
   * After confirmation the device is unbound on the server, then the device list is fetched again;
   * a failure in either step lands in the single error consumer.
   */
  private void showDeleteDialog(){
    new TimeBoxDialog(getActivity())
            .builder()
            .setTitle(ResourceUtils.getStringRes(AccountManager.getInstance().isDeviceMaster() ?R.string.T1200_power_deletedevicemessage:R.string.T1270_device_ExitDevice))
            .setNegativeButton(ResourceUtils.getStringRes(R.string.T1057_alarm_cancels), null)
            .setPositiveButton(ResourceUtils.getStringRes(R.string.T1166_common_confirm), new View.OnClickListener() {
              @SuppressLint("CheckResult")
              @Override
              public void onClick(View view) {
                itb.showLoading("");
                WifiDeviceServer.getInstance()
                        .unbind()
                        .flatMap(new Function<BaseResponseJson, ObservableSource<Integer>>() {
                          @Override
                          public ObservableSource<Integer> apply(BaseResponseJson baseResponseJson) {
                            // flatMap runs the list refresh only once unbind has emitted, so the
                            // cached list is reloaded after the server has dropped the device.
                            return AccountManager.getInstance().fetchDeviceList();
                          }
                        })
                        .subscribe(new Consumer<Integer>() {
                                     @Override
                                     public void accept(Integer integer) {
                                       itb.showToast(getString(R.string.T1287_device_DeleteSuccessfully));
                                       itb.hideLoading();
                                       // The device is gone, so the whole stack is popped back to
                                       // the root instead of returning to a settings screen for
                                       // it.
                                       itb.popToRoot();
                                     }
                                   },
                                new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable e) {
                                    itb.hideLoading();
                                    itb.showToast(getString(R.string.T1017_android_common_DeletedFailed));
                                  }
                                });
              }
            }).show();
  }
  /**
   * Opens an edit dialog pre-filled with the current name; nameDialog and timeBoxDialog are used
   * for the same dialog, the first to read the text and the second to keep configuring it.
   */
  private void showEditNameDialog(){
    TimeBoxDialog nameDialog = new TimeBoxDialog(getActivity());
    TimeBoxDialog timeBoxDialog = nameDialog.builder()
            .setEdit(true)
            .setEditText(AccountManager.getInstance().getDeviceName());
    // When the device supports UTF-8 names the input is limited in byte mode to 25, otherwise
    // setMaxStrLen caps it at 50.
    if (DeviceFunction.getInstance().supportUtf8Name){
      timeBoxDialog.setUtf8BytesMode(true).setMaxBytes(25);
    }else{
      timeBoxDialog.setMaxStrLen(50);
    }
    timeBoxDialog.setTitle(ResourceUtils.getStringRes(R.string.T1263_device_Name))
            .setPositiveButton(ResourceUtils.getStringRes(R.string.T1166_common_confirm),  new View.OnClickListener() {
              @SuppressLint("CheckResult")
              @Override
              public void onClick(View view) {
                // An empty name shows a toast and returns before any request is sent.
                if (nameDialog.getEditText().isEmpty()) {
                  ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string.T1152_common_EnterName));
                  return;
                }
                WifiDeviceServer.getInstance()
                        .setName(nameDialog.getEditText(), itb)
                        .subscribe(new Consumer<Boolean>() {
                          @Override
                          public void accept(Boolean aBoolean) {
                            // The label is re-read from AccountManager rather than taken from the
                            // dialog text, so it shows whatever the cache holds once setName
                            // reports success.
                            deviceNameValue.setText(AccountManager.getInstance().getDeviceName());
                            itb.hideLoading();
                          }
                        },
                                new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) {
                                    itb.hideLoading();
                                  }
                                });
              }
            })
            .setNegativeButton(ResourceUtils.getStringRes(R.string.T1057_alarm_cancels), null)
            .show();
  }
}
