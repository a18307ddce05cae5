/*
 * Shows a dialog for picking and connecting a Bluetooth device and for choosing a device model.
 * When the view is created, it injects the views and registers a receiver for eight custom action
 * strings. It then fills the list with bonded devices and broadcasts either a reconnect action or
 * a discovery-start action, which that same receiver handles. The receiver's branches open and
 * close the connecting and discovery dialogs, refresh the found-device list through a 200 ms
 * delayed trigger, and close this dialog after a successful connect. Permission and activity
 * results go to the PermissionRequester created in onCreateView, and teardown unregisters the
 * receiver.
 */
package com.dormetec.Dormetec.view.fragment.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.bluetooth.BluetoothDeviceAdapter;
import com.dormetec.Dormetec.adapter.bluetooth.DeviceModelAdapter;
import com.dormetec.Dormetec.bluetooth.BluetoothDialogs;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.device.ConnectRequestEvent;
import com.dormetec.Dormetec.event.device.DeviceModelChangedEvent;
import com.dormetec.Dormetec.event.view.ModelActionEvent;
import com.dormetec.Dormetec.event.view.ViewFlag;
import com.dormetec.Dormetec.utils.DelayedTrigger;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设备连接相关的
 */
@ContentView(R.layout.fragment_device_connect)
public class DeviceConnectFragment extends DialogFragment {

    @ViewInject(R.id.deviceRecycler)
    private RecyclerView deviceRecycler; //连接设备

    @ViewInject(R.id.modeRecycler)
    private RecyclerView modeRecycler; //设备模型

    private DeviceModelAdapter modeAdapter; //设备型号适配器.
    private BluetoothDeviceAdapter deviceAdapter; //设备适配器.

    @ViewInject(R.id.refreshButton)
    private ImageView refreshButton; //刷新按钮.

    @ViewInject(R.id.closeButton)
    private ImageView closeButton; //关闭按钮.

    /**
     * These four views form the connected-device banner: updateConnectionState fills or hides all
     * four together, and the disconnect confirmation hides disconnectView and connectedLayout
     * directly.
     */
    @ViewInject(R.id.disconnectView)
    TextView disconnectView;
    @ViewInject(R.id.deviceName)
    TextView deviceNameText;
    @ViewInject(R.id.connectStatus)
    TextView statusText;
    @ViewInject(R.id.deviceLayout)
    RelativeLayout connectedLayout;

    /**
     * Created in onCreateView and set to null in onDestroyView, so it is non-null only between
     * those two callbacks; startDiscovery and the two result callbacks reach it through this
     * field.
     */
    protected com.dormetec.Dormetec.utils.permission.PermissionRequester permissionHelper;

    /**
     * Holds the connecting and discovery progress dialogs; closeDialog and the CONNECT_ERROR
     * branch dismiss both through it.
     */
    private BluetoothDialogs bluetoothController = new BluetoothDialogs(); //蓝牙对话框.

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the permission helper retry the pending request identified by requestCode once the
        // launched activity returns.
        permissionHelper.retryPermissions(this, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before standardLoad, because a DISCOVERY.START handled by the receiver calls
        // startDiscovery, which uses permissionHelper.requestPermissions.
        permissionHelper = new com.dormetec.Dormetec.utils.permission.PermissionRequester(getActivity());
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields; standardLoad
        // and updateConnectionState use those fields, so they must run after this.
        View view = x.view().inject(this, inflater, container);
        standardLoad();
        // Tracking starts only when a non-empty login token is present.
        if (!TextUtils.isEmpty(GlobalApplication.getInstance().getToken())) {
            TtackModel.getInstance().startTrack(DeviceConnectFragment.class.getName());
        }
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // 解注册 BroadcastReceiver
            getActivity().unregisterReceiver(deviceReceiver);
            EventBusUtils.unregister(this);

            // hasConnected is set only by a model-row click, so the extra DeviceModelChangedEvent
            // is posted on close only when the user picked a model.
            if (hasConnected) {
                EventBus.getDefault().post(new DeviceModelChangedEvent());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        permissionHelper = null;

    }

    /**
     * Runs on an EventBus background thread and only sets a flag; the CONNECT_ERROR branch of the
     * receiver reads it to decide whether to offer Bluetooth settings.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(ConnectRequestEvent message) {
        connectRequested = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void standardLoad() {
        // The order matters. updateConnectionState needs the injected views. initData registers
        // the receiver and creates deviceList, and initDeviceViews then adds bonded devices to
        // that list. The broadcast below is sent only after registration, so this fragment
        // receives it.
        updateConnectionState();
        // Initialize controllers.
        initData();
        // Initialize display.
        initDeviceViews();
        String last = DevicePrefs.getCurDeviceAddress();
        LogUtils.logDebug("DeviceConnectActivity", "Last device" + last);

        Intent broadCast;
        // Example: a saved address with no active connection sends CONNECT, which the receiver
        // turns into connectByAddress. With no saved address, or when already connected, it sends
        // DISCOVERY.START and the receiver calls startDiscovery.
        if (last != null && !GlobalApplication.getInstance().isBluetoothConnected()) {
            broadCast = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.CONNECT");

        } else {
            broadCast = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.START");

        }

        GlobalApplication.getInstance().sendBroadcast(broadCast);
        GlobalApplication.getInstance().setForeground(false);
        EventBus.getDefault().register(this);
    }


    /**
     * Created on first use and then reused, so repeated FOUND broadcasts all emit into one
     * subscriber rather than each building a new one.
     */
    private DelayedTrigger refreshTask = null;

    /**
     * 关闭对话框.
     */
    private void closeDialog() {
        // Both progress dialogs are dismissed before the fragment closes itself.
        // dismissAllowingStateLoss lets this run even after the host has saved its state, and any
        // exception from it is only logged.
        bluetoothController.dismissConnectingDialog(GlobalApplication.getInstance());
        bluetoothController.dismissDiscoveryDialog(GlobalApplication.getInstance());
        try {
            LogUtils.logDebug("DeviceConnectActivity", "Dimsiss");
            dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logDebug("DeviceConnectActivity", "Dimsiss 错误");
        }
    }


    /**
     * 延迟刷新设备列表.
     */
    private void scheduleDeviceRefresh() {

        // The trigger and its subscriber are built once; every later call only emits into the
        // existing trigger.
        if (refreshTask == null) {
            refreshTask = new DelayedTrigger();
            refreshTask.delay(200).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer seed) throws Exception {
                    LogUtils.logDebug("DeviceConnectActivity", "刷新列表");
                    // Each firing copies DeviceManager's found devices into a new list, passes it
                    // with the bonded deviceList to the adapter, and then redraws.
                    List<BluetoothDevice> devices = new ArrayList<>();
                    devices.addAll(DeviceManager.getInstance().getFoundDevices());
                    deviceAdapter.updateDevices(deviceList, devices);
                    deviceAdapter.notifyDataSetChanged();

                }
            });
        }
        // One emission per call; with delay(200), the redraw follows about 200 ms after the
        // trigger fires.
        refreshTask.emitOne();

    }

    private void updateConnectionState() {
        BluetoothDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        String devicename = DeviceManager.getInstance().getDeviceName(currentDevice);
        //未连接时清空,已连接显示设备名.
        if (SppService.getInstance().getState() != 2) {
            // Only SPP state 2 shows the banner; any other state clears both texts and hides the
            // disconnect controls.
            statusText.setText("");
            deviceNameText.setText("");
            disconnectView.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
        } else {
            statusText.setText(getString(R.string.device_connectedto));
            deviceNameText.setText(devicename);
            disconnectView.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Created empty in initData and filled once in initDeviceViews; both refresh paths pass this
     * same list to updateDevices as the bonded part.
     */
    private List<BluetoothDevice> deviceList; //已配队设备列表

    /**
     * 设备初始化.
     */
    private void initDeviceViews() {

        //获取蓝牙配对设备.
        if (bluetoothAdapter != null) {
            // getDefaultAdapter returns null on hardware without Bluetooth, and then the list
            // stays empty; bonded devices are read only once, when the view is built.
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice bondeddevice :
                        bondedDevices) {
                    deviceList.add(bondeddevice);
                    LogUtils.logDebug("DeviceConnectActivity", "已配对的设备 : " + bondeddevice.getName() + " , " + bondeddevice.getAddress());
                }
            }
        }
        //适配器

        deviceAdapter = new BluetoothDeviceAdapter(deviceList, new ArrayList<BluetoothDevice>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //断开当前连接
                SppService.getInstance().disconnect();
                DeviceManager.getInstance().setAutoConnect(false);
                // The current link is dropped and the connecting dialog is opened before the
                // tapped device is connected. The receiver's CONNECT branch (via closeDialog) or
                // its CONNECT_ERROR branch later dismisses that dialog.
                BluetoothDevice device = (BluetoothDevice) v.getTag();
                //Show connecting dialog.
                bluetoothController.showConnectingDialog(GlobalApplication.getInstance().getTopActivity(), false);
                //连接所选设备
                SppService.getInstance().connect(device);
            }
        });

        //设置deviceRecycler.
        deviceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceRecycler.setAdapter(deviceAdapter);
        //modeRecycler Layoutmanager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Model choices scroll sideways, unlike the vertical device list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        modeRecycler.setLayoutManager(linearLayoutManager);

        //适配器.
        modeAdapter = new DeviceModelAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a model sets hasConnected, so onDestroy posts DeviceModelChangedEvent.
                // If a device is linked, it is also disconnected and its saved address cleared, so
                // the next time this dialog loads it broadcasts DISCOVERY.START instead of
                // CONNECT.
                modeAdapter.selectModel(v);
                hasConnected = true;
                if (GlobalApplication.getInstance().isBluetoothConnected()) {
                    GlobalApplication.getInstance().setForeground(true);
                    SppService.getInstance().disconnect();
                    DevicePrefs.clearCurDeviceAddress();
                    EventBus.getDefault().post(new DeviceModelChangedEvent());
                    EventBus.getDefault().post(new ViewFlag(false));
                    updateConnectionState();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.post(new ModelActionEvent());
                closeDialog();
            }
        }, true);
        modeRecycler.setAdapter(modeAdapter);
        // Scrolls the horizontal list so the model the adapter starts with as selected is in view.
        int selectPosition = modeAdapter.getSelectPosition();
        modeRecycler.scrollToPosition(selectPosition);

        //刷新按钮.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新按钮,扫描蓝牙设备.
                startDiscovery();
                // While the new scan runs, the list is reset to bonded devices only; FOUND
                // broadcasts bring discovered devices back through scheduleDeviceRefresh.
                deviceAdapter.updateDevices(deviceList, new ArrayList<BluetoothDevice>());
                deviceAdapter.notifyDataSetChanged();
            }
        });

        //关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        deviceNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence deviceName = deviceNameText.getText();
                // The name is empty whenever updateConnectionState found no state-2 connection, so
                // a tap then does nothing.
                if (TextUtils.isEmpty(deviceName.toString())) return;
                TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                        .setCanceledOnTouchOutside(true)
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //断开连接监听事件
                                disconnectView.setVisibility(View.GONE);
                                connectedLayout.setVisibility(View.GONE);
                                //断开连接
                                GlobalApplication.getInstance().setForeground(true);
                                SppService.getInstance().disconnect();
                                // With the saved address cleared, the next standardLoad sends
                                // DISCOVERY.START rather than CONNECT.
                                DevicePrefs.clearCurDeviceAddress();
                                //扫描刷新
                                scheduleDeviceRefresh();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setMsg(getString(R.string.device_disconnect));
                dialog.show();
            }
        });
    }


    /**
     * hasConnected is set by a model click and read in onDestroy. connectRequested is set from an
     * EventBus background thread and read in the receiver.
     */
    private boolean hasConnected = false;
    private boolean connectRequested = false;

    private void startDiscovery() {

        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Location permissions come first. Only after they are granted does the callback check
        // whether location is on, and a scan starts only in that case.
        permissionHelper.requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                //有权限了开始扫描
                if (DeviceManager.getInstance().isLocationEnabled(getActivity())) {
                    // The discovery dialog is shown only when DeviceManager reports that the scan
                    // started; the DISCOVERY.FINISHED branch dismisses it.
                    boolean ret = DeviceManager.getInstance().startDiscovery(getActivity());
                    if (ret) {
                        bluetoothController.showDiscoveryDialog(getActivity());
                    }
                } else {
                    // With location off, the user is offered location settings instead. This
                    // dialog cannot be cancelled by an outside touch or the back key, only by its
                    // buttons.
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.location_turnon)).setPositiveButton(getString(R.string.turnon), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).setCanceledOnTouchOutside(false)
                            .setCancelable(false).show();
                }
            }
        }, this, permissions);
    }


    /**
     * 连接失败计数
     */
    private static int connectFailCount = 0;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * One receiver serves every action registered in initData, dispatched by comparing the action
     * string. Broadcast receivers registered this way run onReceive on the main thread, so dialog
     * and toast calls here need no thread switch.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.FINISHED".equals(action)) {
                LogUtils.logDebug("----------->Constant.ACTION_DEVICECONNECTACTIVITY_DISCOVERY_FINISHED");
                bluetoothController.dismissDiscoveryDialog(getActivity());
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.STARTED"
                    .equals(action)) {
                // 发现设备...
                LogUtils.logDebug("---------------->Constant.ACTION_DEVICECONNECTACTIVITY_DISCOVERY_STARTED");
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT"
                    .equals(action)) {
                // 连接成功
                LogUtils.logDebug("-------------->Constant.ACTION_DEVICECONNECTACTIVITY_NEW_DEVICE_CONNECT");
                BluetoothDevice device = SppService.getInstance().getDevice();
                // Shows "connected" plus the current device name, turns auto-connect off, and
                // closes this dialog.
                String str = getString(R.string.connected)
                        + DeviceManager.getInstance().getDeviceName(device);
                Toast.makeText(getActivity(), str, Toast.LENGTH_LONG)
                        .show();
                DeviceManager.getInstance().setAutoConnect(false);
                // A success resets the shared failure counter, so the next failure starts again
                // from zero.
                connectFailCount = 0;
                closeDialog();
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR"
                    .equals(action)) { //连接失败
                bluetoothController.dismissConnectingDialog(GlobalApplication.getInstance());
                Toast.makeText(getActivity(),
                        ResourceUtils.getStringRes(R.string.notificationConnectFail), Toast.LENGTH_LONG)
                        .show();
                bluetoothController.dismissConnectingDialog(GlobalApplication.getInstance());
                bluetoothController.dismissDiscoveryDialog(GlobalApplication.getInstance());
                // When a connect was requested and DeviceManager reports no bond, the user is
                // offered Bluetooth settings instead. Because the else-if is then skipped, this
                // failure does not add to connectFailCount.
                if (connectRequested && !DeviceManager.getInstance().isBonded()) {
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.notificationConnectFail)).setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getString(R.string.cancel), null);
                    dialog.show();
                } else if (++connectFailCount >= 2) {
                    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setTitle(getString(R.string.notificationConnectFailTitle))
                            .setMsg(ResourceUtils.getJoinedStringArray(R.array.bluetooth_connect_fail)).setMsgLeft().setPositiveButton(getString(R.string.dialog_ok), null);
                    dialog.show();
                    connectFailCount = 0;
                }
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECTING"
                    .equals(action)) {
                // Opens the connecting dialog for a connect started elsewhere, such as by the
                // reconnect in the CONNECT branch below.
                bluetoothController.showConnectingDialog(getActivity(), true);
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.FOUND"
                    .equals(action)) { //找到新的设备
                LogUtils.logDebug("---------------------------->Constant.ACTION_DEVICECONNECTACTIVITY_NEW_DEVICE_FOUND");
                scheduleDeviceRefresh();
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.START"
                    .equals(action)) {
                LogUtils.logInfo("DeviceConnectActivity", "--------------------->Constant.ACTION_DEVICECONNECTACTIVITY_DISCOVERY_START.equals(action)");
                startDiscovery();
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.CONNECT"
                    .equals(action)) {
                // Reconnects to the saved address; the connecting dialog appears only when
                // connectByAddress returns true, and nothing happens when no address is saved.
                String address = DevicePrefs.getCurDeviceAddress();
                if (address != null) {
                    if (DeviceManager.getInstance().connectByAddress(address, getActivity())) {
                        bluetoothController.showConnectingDialog(
                                getActivity(), true);
                    }
                }
            }
        }
    };

    private void initData() {
        // Registers all eight actions that deviceReceiver checks, including DISCOVERY.START and
        // CONNECT, which standardLoad itself broadcasts.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.STARTED");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.FINISHED");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECTING");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.FOUND");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.START");
        intent.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.CONNECT");
        getActivity().registerReceiver(deviceReceiver, intent);
        // deviceList is first created here, so initData must run before initDeviceViews adds
        // bonded devices to it.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceList = new ArrayList<>();
    }

}
