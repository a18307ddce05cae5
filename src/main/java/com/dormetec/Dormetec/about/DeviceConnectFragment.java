/*
 * Shows the Bluetooth device screen: the connected device's name and status, a list of devices to
 * switch to, a horizontal row of model options, up to four feature tiles and a four-digit password
 * switch. lazyLoad calls setupViews, which registers connectReceiver and builds both adapters; the
 * receiver, the tile clicks and the EventBus handlers then funnel changes into refreshState, which
 * fires the shared rxTimer and re-runs refreshLayout. User actions become SPP commands sent
 * through SppService.writeAsync, and device reports come back as EventBus events that update the
 * switch, the name and the peripheral status. onDestroy undoes the registrations that lazyLoad and
 * standardLoad made.
 */
package com.dormetec.Dormetec.about;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.bluetooth.DeviceManagerListAdapter;
import com.dormetec.Dormetec.adapter.bluetooth.DeviceModelAdapter;
import com.dormetec.Dormetec.bluetooth.BluetoothDialogs;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.globals.GlobalToggle;
import com.dormetec.Dormetec.event.packet.DataPacket;
import com.dormetec.Dormetec.event.settings.DeviceModelSelectedEvent;
import com.dormetec.Dormetec.event.settings.DeviceRefreshEvent;
import com.dormetec.Dormetec.event.settings.SettingsNameHolder;
import com.dormetec.Dormetec.event.view.ViewFlag;
import com.dormetec.Dormetec.view.pairing.flow.StepTwoPage;
import com.dormetec.Dormetec.multiscreen.dialog.MultiShowFragment;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DelayedTrigger;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.about_connect)
public class DeviceConnectFragment extends BaseFragment {

    /**
     * Log tag built from the full class name, used by every debug log in this class.
     */
    public final String TAG = DeviceConnectFragment.class.getName();
    @ViewInject(R.id.deviceNameText)
    TextView deviceNameText;
    @ViewInject(R.id.statusText)
    TextView statusText;
    @ViewInject(R.id.deviceRecycler)
    RecyclerView deviceRecycler;
    @ViewInject(R.id.optionRecycler)
    private RecyclerView optionRecycler;
    private DeviceModelAdapter optionAdapter;
    @ViewInject(R.id.create_id)
    private ConstraintLayout newModeLayout;
    @ViewInject(R.id.aliasText)
    private TextView aliasText;
    @ViewInject(R.id.passwordSwitch)
    UISwitchButton passwordSwitch;
    @ViewInject(R.id.passwordText)
    TextView passwordText;
    @ViewInject(R.id.musicLayout)
    private ConstraintLayout musicLayout;
    @ViewInject(R.id.multiLayout)
    private ConstraintLayout multiLayout;
    @ViewInject(R.id.peripheralLayout)
    private ConstraintLayout peripheralLayout;
    @ViewInject(R.id.deviceLayout)
    private ConstraintLayout deviceLayout;
    @ViewInject(R.id.peripheralStatusText)
    private TextView peripheralStatusText;
    @ViewInject(R.id.labelLeftText)
    private TextView labelLeftText;
    @ViewInject(R.id.labelRightText)
    private TextView labelRightText;
    @ViewInject(R.id.peripheralIcon)
    private ImageView peripheralIcon;
    private DeviceManagerListAdapter deviceAdapter;
    /**
     * Owns the discovery and connecting dialogs that setupViews, the permission callback and
     * connectReceiver open and close.
     */
    private BluetoothDialogs btScanner = new BluetoothDialogs();
    /**
     * Shared trigger: setupViews subscribes updateConnectionStatus to its delay(500) stream, and
     * refreshState calls emitOne on the same instance.
     */
    private DelayedTrigger rxTimer = new DelayedTrigger();
    /**
     * Static, so the count is shared by every instance of this fragment; it is only ever
     * incremented, so after the second failed connection each later failure also shows the help
     * dialog.
     */
    private static int connectErrorCount;
    /**
     * Handles the six actions added in registerConnectReceiver; any action not tested here is
     * ignored even if registered.
     */
    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //搜索完成
            if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.FINISHED".equals(action)) {
                LogUtils.logDebug(TAG, "搜索完成");
                // Discovery is over, so the scan dialog opened by requestLocationPermission is
                // closed.
                btScanner.dismissDiscoveryDialog(getActivity());
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.STARTED".equals(action)) {
                // nothing to do when discovery starts
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT".equals(action)) {
                //连接上了扫描到的设备
                btScanner.dismissConnectingDialog(GlobalApplication.getInstance());

                // The connected device is read back from SppService; if it is null the connecting
                // dialog is already closed and nothing else is updated.
                BluetoothDevice btDevice = SppService.getInstance().getDevice();
                if (btDevice == null) {
                    return;
                }

                LogUtils.logDebug(TAG, "连接到了新设备 : " + btDevice.getName() + " , " + btDevice.getAddress());
                // The toast and the name label both use DeviceManager.getDeviceName, not the raw
                // Bluetooth name logged above.
                Toast.makeText(getActivity(), ResourceUtils.getStringRes(R.string.ble_device_connected) + " " + DeviceManager.getInstance().getDeviceName(btDevice), Toast.LENGTH_LONG).show();
                deviceNameText.setText(DeviceManager.getInstance().getDeviceName(btDevice));
                refreshState();
                // The model row is redrawn so its selection matches the newly connected device.
                optionAdapter.notifyDataSetChanged();

            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.FOUND".equals(action)) {

                refreshState();

            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR".equals(action)) {
                btScanner.dismissConnectingDialog(GlobalApplication.getInstance());

                Toast.makeText(getActivity(), ResourceUtils.getStringRes(R.string.device_change_failed), Toast.LENGTH_LONG).show();
                // First failure: count 0 becomes 1, 1 < 2, so only the toast shows. Second
                // failure: count becomes 2 and the help dialog with the joined fix steps opens as
                // well.
                connectErrorCount++;
                if (connectErrorCount < 2) {
                    return;
                }

                new TimeBoxDialog(getActivity())
                        .builder()
                        .setTitle(getString(R.string.device_change_failed_title))
                        .setMsg(ResourceUtils.getJoinedStringArray(R.array.fix_device_name_steps))
                        .setMsgLeft()
                        .setPositiveButton(getString(R.string.ok), null)
                        .show();
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCONNECT".equals(action)) {

                // Both labels are blanked before refreshState recomputes which tiles are shown.
                deviceNameText.setText("");
                statusText.setText("");
                refreshState();
            }
        }
    };

    /**
     * Common refresh path for the receiver, the disconnect confirmations and DeviceRefreshEvent:
     * fire the shared trigger, then recompute tile visibility and positions.
     */
    private void refreshState(){
        rxTimer.emitOne();
        refreshLayout();
    }

    /**
     * 注册相关广播
     */
    private void registerConnectReceiver() {
        // These six actions must match the strings tested in connectReceiver; an action listed
        // only there is never delivered, and one listed only here is received but ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.STARTED");
        filter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.FINISHED");
        filter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT");
        filter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR");
        filter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.FOUND");
        filter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCONNECT");
        // Registered on the host activity; onDestroy unregisters from the same activity.
        getActivity().registerReceiver(connectReceiver, filter);
    }

    @Override
    protected void returnLoad(boolean isRefresh) {
        // Coming back to this fragment only re-lays out the tiles; the adapters built in
        // setupViews are kept.
        refreshLayout();
    }

    @Override
    protected void standardLoad() {
        // Both standardLoad and lazyLoad make this call.
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * 显示哪些菜单
     */
    private void refreshLayout() {
        CmdManager.requestDeviceStatus();
        // Array order decides grid order: the first visible tile takes the top-left slot, the next
        // the top-right, and so on.
        ConstraintLayout[] layouts = {newModeLayout, musicLayout, multiLayout, peripheralLayout};
        if (GlobalApplication.getInstance().isBluetoothConnected()) {
            // Only NewMode shows deviceLayout and the rename tile; in any other mode only
            // deviceLayout is hidden and newModeLayout keeps its earlier visibility.
            if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
                deviceLayout.setVisibility(View.VISIBLE);
                newModeLayout.setVisibility(View.VISIBLE);
            } else {
                deviceLayout.setVisibility(View.GONE);
            }
            if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic) {
                musicLayout.setVisibility(View.VISIBLE);
            } else {
                musicLayout.setVisibility(View.GONE);
            }
            if (DeviceFunction.MultiSupportEnum.getMode() == DeviceFunction.MultiSupportEnum.SupportMulti) {
                multiLayout.setVisibility(View.VISIBLE);
            } else {
                multiLayout.setVisibility(View.GONE);
            }
            if (DeviceFunction.PeripheralEnum.getMode() == DeviceFunction.PeripheralEnum.SupportPeripheralEnum) {
                peripheralLayout.setVisibility(View.VISIBLE);
                updatePeripheralStatus();
            } else {
                peripheralLayout.setVisibility(View.GONE);
            }
        } else {
            // When disconnected only deviceLayout is hidden; the four tiles keep whatever
            // visibility they last had.
            deviceLayout.setVisibility(View.GONE);
        }
        int margin5 = DensityUtil2.dp2px(getActivity(), 5f);
        int margin10 = DensityUtil2.dp2px(getActivity(), 10f);
        // Same 10 dp as margin10; it stands for the right-hand screen margin in the width formula.
        int margin10_2 = DensityUtil2.dp2px(getActivity(), 10f);
        int margin15 = DensityUtil2.dp2px(getActivity(), 15f);
        int margin60 = DensityUtil2.dp2px(getActivity(), 60f);
        int count = 0;
        // Visible tiles fill a two-column grid. Example at 1080 px wide and 3 px per dp: width =
        // (1080 - 30 - 30 - 45) / 2 = 487; tile 0 left 30, top 15; tile 1 left 487 + 45 + 30 =
        // 562, top 15; tile 2 left 30, top 180 + 15 + 15 = 210; tile 3 left 562, top 210.
        for (int i = 0; i < 4; i++) {
            if (layouts[i].getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layouts[i].getLayoutParams();
                params.width = (WindowUtil.getScreenWidth() - margin10 - margin10_2 - margin15) / 2;
                params.leftMargin = margin10;
                if (count % 2 == 1) {
                    params.leftMargin = params.width + margin15 + margin10;
                }
                params.topMargin = margin5;
                if (count >= 2) {
                    params.topMargin = margin60 + margin5 + margin5;
                }
                layouts[i].setLayoutParams(params);
                count++;
            }
        }
        // Both labels shrink from 13 sp to 8 sp in 1 sp steps so long translations fit the tile.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(labelLeftText, 8, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(labelRightText, 8, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        // The rename tile shows the current device's name as DeviceManager reports it.
        aliasText.setText(DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice()));
    }

    /**
     * 更新外设状态
     */
    private void updatePeripheralStatus() {
        // GlobalToggle.enabled is a static flag, also read by handleSettingsClick and cleared
        // there after a peripheral disconnect.
        if (GlobalToggle.enabled) {
            peripheralStatusText.setText(getString(R.string.mesg_connected));
            peripheralIcon.setVisibility(View.VISIBLE);
        } else {
            peripheralStatusText.setText("");
            peripheralIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the password on requires exactly four characters; any other length, or null, resets
     * the switch and shows a hint. Payload is a flag byte then one byte per character: "0427"
     * becomes {1, 0, 4, 2, 7}. Turning it off sends the single byte {0}.
     */
    private void setPassword(String text, boolean toggleOn) {
        if (toggleOn) {
            if (text == null || text.length() != 4) {
                passwordSwitch.setChecked(false);
                ToastUtil.showToastText(getString(R.string.dormetec_APP_password_set_understand_X));
                return;
            }

            byte[] params = new byte[5];
            params[0] = 1;
            params[1] = Byte.parseByte(text.substring(0, 1));
            params[2] = Byte.parseByte(text.substring(1, 2));
            params[3] = Byte.parseByte(text.substring(2, 3));
            params[4] = Byte.parseByte(text.substring(3, 4));
            byte[] sppCmd = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, params);
            SppService.getInstance().writeAsync(sppCmd);
            // The switch and label are updated when the command is queued, not when the device
            // answers; the loading dialog covers the wait.
            passwordSwitch.setChecked(true);
            passwordText.setText(text);
            showLoading();
        } else {
            byte[] params = new byte[1];
            params[0] = 0;
            byte[] sppCmd = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, params);
            SppService.getInstance().writeAsync(sppCmd);
            // Turning off clears the shown code and shows no loading dialog.
            passwordText.setText(null);
        }
    }

    /**
     * xUtils binds each listed view id to this method; ids not listed here never reach the switch.
     */
    @Event({R.id.deviceNameText, R.id.searchBtn, R.id.backBtn, R.id.create_id, R.id.musicLayout, R.id.multiLayout, R.id.peripheralLayout, R.id.peripheralIcon})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.searchBtn:
                // In WifiArchMode no Bluetooth scan runs; the user is asked to disconnect instead.
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    showDisconnectDialog();
                    break;
                }
                requestLocationPermission();
                break;
            case R.id.deviceNameText:
                // An empty label means no device is connected, since setupViews,
                // updateConnectionStatus and the DISCONNECT branch blank it in that state.
                if (TextUtils.isEmpty(deviceNameText.getText().toString())) {
                    return;
                }
                new TimeBoxDialog(getActivity())
                        .builder()
                        .setCanceledOnTouchOutside(true)
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GlobalApplication.getInstance().setForeground(true);
                                SppService.getInstance().disconnect();
                                DevicePrefs.clearCurDeviceAddress();
                                // Disconnect, forget the stored device address, then redraw tiles
                                // and list.
                                refreshState();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setMsg(getString(R.string.disconnect_device_confirm)).show();
                break;
            case R.id.create_id:
                showEditNameDialog();
                break;
            case R.id.musicLayout:
                // Marks that the password dialog came from this tile rather than the switch, so
                // its Cancel button leaves the switch unchanged.
                pendingPasswordSet = true;
                showPasswordDialog();
                break;
            case R.id.multiLayout:
                itb.addFragment(BaseFragment.newInstance(itb, MultiShowFragment.class));
                break;
            case R.id.peripheralLayout:
                // Depending on GlobalToggle.enabled this either confirms a peripheral disconnect
                // or opens the pairing flow.
                handleSettingsClick();
                break;
            case R.id.peripheralIcon:
                itb.addFragment(BaseFragment.newInstance(itb, PartsSettingsFragment.class));
                break;

            default:
                break;
        }
    }

    private void handleSettingsClick(){
        // When a peripheral is marked connected, OK sends the disconnect command and clears the
        // flag locally without waiting for the device; otherwise StepTwoPage is pushed.
        if (GlobalToggle.enabled) {
            new TimeBoxDialog(getActivity())
                    .builder()
                    .setMsg(getString(R.string.disconnect_device_confirm))
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CmdManager.disconnectPeripheral();
                            GlobalToggle.enabled = false;
                            updatePeripheralStatus();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
        } else {
            itb.addFragment(BaseFragment.newInstance(itb, StepTwoPage.class));
        }
    }

    /**
     * Set only by the music tile and cleared by either password dialog button, or when
     * showPasswordDialog finds no connection.
     */
    boolean pendingPasswordSet;

    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
        // setupViews runs before any scan so the receiver is registered before discovery
        // broadcasts can arrive.
        setupViews();
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            return;
        }
        // Bluetooth discovery starts only after the location permission request.
        requestLocationPermission();
    }

    private void setupViews() {
        // The name is set first and then blanked unless SppService reports state 2.
        BluetoothDevice curDevice = DeviceManager.getInstance().getCurrentDevice();
        String currName = DeviceManager.getInstance().getDeviceName(curDevice);
        deviceNameText.setText(currName);
        // state 2: connected
        if (SppService.getInstance().getState() != 2) {
            deviceNameText.setText("");
            statusText.setText("");
        } else {
            statusText.setText(getString(R.string.mesg_connected));
        }
        // Registered here, so onDestroy can find it unregistered if this method never ran; that
        // IllegalArgumentException is caught there.
        registerConnectReceiver();

        // Each row's tag holds its BluetoothDevice. Tapping the current device only shows a toast;
        // any other device gets the connecting dialog, a disconnect and then a connect, and
        // connectReceiver's CONNECT or CONNECT_ERROR branch closes the dialog.
        deviceAdapter = new DeviceManagerListAdapter(currName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    showDisconnectDialog();
                    return;
                }

                BluetoothDevice bluetoothDevice = (BluetoothDevice) v.getTag();

                LogUtils.logDebug(TAG, "device : " + bluetoothDevice.getName() + " , " + bluetoothDevice.getAddress());
                // Devices are matched by MAC address, not by object identity.
                if (DeviceManager.getInstance().getCurrentDevice() != null && bluetoothDevice.getAddress().equals(DeviceManager.getInstance().getCurrentDevice().getAddress())) {
                    ToastUtil.showToast("Device already connected!!!");
                    return;
                }
                btScanner.showConnectingDialog(getActivity(), true);
                SppService.getInstance().disconnect();
                SppService.getInstance().connect(bluetoothDevice);
            }
        });

        deviceRecycler.setAdapter(deviceAdapter);
        deviceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayoutManager modelLayoutManager = new LinearLayoutManager(getActivity());
        modelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        optionRecycler.setLayoutManager(modelLayoutManager);
        // While connected, choosing a model first needs a confirmed disconnect; the model is then
        // selected and DeviceModelSelectedEvent and ViewFlag(false) are posted. While disconnected
        // the model is selected at once and only DeviceModelSelectedEvent is posted.
        optionAdapter = new DeviceModelAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalApplication.getInstance().isBluetoothConnected()) {
                    new TimeBoxDialog(getActivity())
                            .builder()
                            .setMsg(getString(R.string.ble_device_disconnect))
                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    GlobalApplication.getInstance().setForeground(true);
                                    SppService.getInstance().disconnect();
                                    DevicePrefs.clearCurDeviceAddress();
                                    refreshState();
                                    // v is the tapped model view captured from the outer listener,
                                    // not the dialog button.
                                    optionAdapter.selectModel(v);
                                    EventBus.getDefault().post(new DeviceModelSelectedEvent());
                                    EventBus.getDefault().post(new ViewFlag(false));
                                }
                            }).setNegativeButton(getString(R.string.cancel), null).show();
                } else {

                    optionAdapter.selectModel(v);
                    EventBus.getDefault().post(new DeviceModelSelectedEvent());
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, false);
        optionRecycler.setAdapter(optionAdapter);
        // Scrolls the horizontal row so the already selected model is in view.
        int selectPosition = optionAdapter.getSelectPosition();
        optionRecycler.scrollToPosition(selectPosition);

        // Each value from the trigger redraws the device list and the connection labels.
        rxTimer.delay(500).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                updateConnectionStatus();
            }
        });

        // Every change of the switch goes through handleSwitchToggle, which decides between asking
        // for a code and sending the off command.
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                passwordSwitch.setClick(false);
                handleSwitchToggle();
            }
        });

    }

    /**
     * 更新连接状态
     */
    private void updateConnectionStatus() {
        // With no current device an empty MAC is passed, so no row matches it.
        String curDeviceMac = DeviceManager.getInstance().getCurrentDevice() != null ? DeviceManager.getInstance().getCurrentDevice().getAddress() : "";
        deviceAdapter.refresh(curDeviceMac);
        deviceAdapter.notifyDataSetChanged();

        LogUtils.logDebug(TAG, "notifyDataSetChanged");

        // state 2: connected
        if (SppService.getInstance().getState() != 2) {
            deviceNameText.setText("");
            statusText.setText("");

        } else {
            statusText.setText(getString(R.string.mesg_connected));
        }
    }

    private void handleSwitchToggle() {
        // Turning on only opens the code dialog; the command is sent after OK.
        if (passwordSwitch.isChecked()) {
            showPasswordDialog();
            return;
        }
        //关闭密码
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            // Turning off needs a live connection; without one the switch is put back on and a
            // toast explains why.
            passwordSwitch.setChecked(true);
            ToastUtil.showToastText(getString(R.string.device_disconnected));
            return;
        }

        setPassword(null, false);

    }

    /**
     * OK only posts ViewFlag(false); the disconnect itself happens in whatever handles that event.
     */
    private void showDisconnectDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wifi_device_disconnect))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBusUtils.post(new ViewFlag(false));
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }


    /**
     * Kept so showLoading can close the previous loading dialog before opening a new one.
     */
    TimeBoxDialog loadingDialog;

    /**
     * At most one loading dialog is kept; it cannot be cancelled by Back or by an outside touch
     * and ends after the timeout value 3000.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new TimeBoxDialog(getContext())
                .builder()
                .setLoading("")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLoadingTimeoutTime(3000)
                .show();
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {


        // Both coarse and fine location are requested together.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        fragmentPermission.requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {

                // Discovery opens only when location services are on and Bluetooth is enabled;
                // with location off, a dialog that cannot be dismissed by an outside touch or Back
                // offers the system location settings.
                if (DeviceManager.getInstance().isLocationEnabled(getActivity())) {
                    if (DeviceManager.getInstance().checkBluetoothEnabled(getActivity())) {
                        btScanner.showDiscoveryDialog(getActivity());
                    }
                } else {
                    new TimeBoxDialog(getActivity())
                            .builder()
                            .setMsg(getString(R.string.ble_location_))
                            .setPositiveButton(getString(R.string.go_setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }).setNegativeButton(getString(R.string.cancel), null).setCanceledOnTouchOutside(false).setCancelable(false).show();
                }
            }
        }, this, permissions);


    }

    private void showEditNameDialog() {
        // A missing connection and a non-NewMode device both show the same disconnected toast.
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            ToastUtil.showToastText(getString(R.string.device_disconnected));
            return;
        }
        if (DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.NewMode) {
            ToastUtil.showToastText(getString(R.string.device_disconnected));
            return;
        }
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMsg(getString(R.string.scan_title_edit)).setEdit(true)
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = dialog.getEditText();
                        // The typed name is formatted by DeviceManager before it is encoded, and
                        // the same formatted value is posted in SettingsNameHolder.
                        value = DeviceManager.getInstance().formatDeviceName(value);
                        byte[] sppCmd = CmdManager.getSetNameCmd(value);
                        SppService.getInstance().writeAsync(sppCmd);

                        // NotMusic devices get the reconnect message; all other modes get the edit
                        // notice.
                        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.NotMusic) {
                            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.ble_device_reconnect)).setPositiveButton(getString(R.string.ok), null).show();
                        } else {
                            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.ble_device_edittext)).setPositiveButton(getString(R.string.ok), null).show();
                        }
                        EventBusUtils.post(new SettingsNameHolder(value));
                        aliasText.setText(DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice()));

                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showPasswordDialog() {
        // Without a connection the pending flag is cleared and the switch turned off before
        // returning.
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            pendingPasswordSet = false;
            passwordSwitch.setChecked(false);
            ToastUtil.showToastText(getString(R.string.device_disconnected));
            return;
        }
        // Any earlier password dialog is closed so only one is open and the OK listener reads the
        // current one.
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
        // Entry is capped at four characters, matching the length check in setPassword.
        passwordDialog = new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.dormetec_APP_password_set_Y)).setEdit(true)
                .setEditMaxLength(4).setEditInputType(2)
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingPasswordSet = false;
                        String text = passwordDialog.getEditText();
                        setPassword(text, true);

                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opened from the music tile: only clear the flag. Opened from the switch:
                        // turn it back off because no code was set.
                        if (pendingPasswordSet) {
                            pendingPasswordSet = false;
                            return;
                        }
                        passwordSwitch.setChecked(false);

                    }
                }).show();
    }

    /**
     * Read inside the OK listener, so it must still point at the dialog that was shown.
     */
    TimeBoxDialog passwordDialog;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from standardLoad and lazyLoad.
        EventBusUtils.unregister(this);
        try {
            // Throws IllegalArgumentException if setupViews never registered the receiver; that
            // case is caught here.
            getActivity().unregisterReceiver(connectReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Sticky, so the last posted DataPacket arrives as soon as this fragment registers. id 1 means
     * the password is on, and each data byte is appended as a decimal number: {0, 4, 2, 7} shows
     * "0427". Null data leaves the code label unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(DataPacket dataPacket) {
        // A device report is no user toggle, so the listener is not told of it.
        passwordSwitch.setClick(false);
        passwordSwitch.setChecked(dataPacket.getId() == 1);
        if (dataPacket.getData() != null) {
            byte[] arr = dataPacket.getData();
            String str = "";
            for (byte b : arr) {
                str = str + b;
            }
            passwordText.setText(str);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(SettingsNameHolder obj) {
        // Null or empty names are ignored; otherwise the label is re-read from DeviceManager
        // rather than taken from the event.
        if (obj != null && !TextUtils.isEmpty(obj.name)) {
            deviceNameText.setText(DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(GlobalToggle obj) {
        // Status comes from the static GlobalToggle.enabled flag, not from the event object.
        updatePeripheralStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(DeviceRefreshEvent obj) {
        // A refresh request from elsewhere takes the same path as a broadcast from the connection
        // service.
        refreshState();
    }

}
