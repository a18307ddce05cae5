/*
 * Shows the Bluetooth device list and the settings tiles for the connected device, and drives
 * scanning, connecting, forgetting, renaming and password locking. lazyLoad registers for
 * event-bus messages, builds a list with two header rows, and may start a scan. Discovery and
 * connection results then arrive as events that insert, move or redraw rows. refreshUi decides
 * which setting tiles are visible and places them two per row. The switchUpdating flag lets code
 * set the password switch without re-entering its own listener, and a static failure counter is
 * shared by every instance of the fragment.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;
import com.dormetec.Dormetec.event.settings.BlueConnectEvent;
import com.dormetec.Dormetec.event.BlueArchModeEvent;
import com.dormetec.Dormetec.event.BlueConnectFailEvent;
import com.dormetec.Dormetec.event.DeviceNameEvent;
import com.dormetec.Dormetec.event.NewDeviceFoundEvent;
import com.dormetec.Dormetec.event.SearchCompleteEvent;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.DevicePasswordEvent;

import android.bluetooth.BluetoothDevice;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.BluetoothDialogs;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.mainDevice.DeviceSettingPicAdapter;
import com.dormetec.Dormetec.view.fragment.more.Peripheral.PeripheralStartFragment;
import com.dormetec.Dormetec.view.fragment.more.device.model.ViewBlueDevice;
import com.dormetec.Dormetec.view.fragment.more.device.view.MoreBluetoothListAdapter;
import com.dormetec.Dormetec.view.fragment.more.parts.PartsSettingsFragment;
import com.dormetec.Dormetec.view.fragment.multiscreen.MultiScreenDefaultFragment;

import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.event.ConnectResultEvent;
import com.dormetec.Dormetec.event.DeviceTypeEvent;
import com.dormetec.Dormetec.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.more_bluetooth_layout)
public class MoreBluetoothFragment extends BaseFragment {
    /**
     * Log tag, built from the runtime class name, that is passed to every LogUtils call in this
     * fragment.
     */
    public final String tag = this.getClass().getName();
    /**
     * Shows and dismisses the discovery and connecting dialogs. The scan and connect paths open
     * them, and the search-complete, connect and connect-fail handlers close them.
     */
    private BluetoothDialogs bluetoothHelper = new BluetoothDialogs();

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.device_name_layout)
    private ConstraintLayout device_name_layout;
    @ViewInject(R.id.password_layout)
    private ConstraintLayout password_layout;
    @ViewInject(R.id.password_connect)
    private TextView password_connect;
    /**
     * Held so that showLoadingDialog can dismiss an earlier spinner before it opens a new one.
     */
    TimeBoxDialog loadingDialog;
    /**
     * Held so that the confirm button can read the typed code through
     * passwordDialog.getEditText(), and so that a second open replaces the first dialog.
     */
    TimeBoxDialog passwordDialog;
    @ViewInject(R.id.device_multi_layout)
    private ConstraintLayout device_multi_layout;
    @ViewInject(R.id.device_peripheral_connect)
    private TextView device_peripheral_connect;
    @ViewInject(R.id.device_peripheral_layout)
    private ConstraintLayout device_peripheral_layout;
    @ViewInject(R.id.device_peripheral_set)
    private ImageView device_peripheral_set;
    @ViewInject(R.id.device_peripheral_text)
    private TextView device_peripheral_text;

    @ViewInject(R.id.device_set_layout)
    private ConstraintLayout device_set_layout;

    @ViewInject(R.id.device_pic_list)
    private RecyclerView device_pic_list;

    @ViewInject(R.id.password_switch)
    UISwitchButton device_password_switch;
    @ViewInject(R.id.tv_password)
    TextView device_password;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Set to true only when the password tile, not the switch, opened the dialog. Cancel then just
     * clears this flag instead of turning the switch back off.
     */
    private boolean passwordEditing;
    /**
     * Set to true around programmatic setChecked calls so that the switch listener returns early
     * and does not run togglePasswordLock a second time.
     */
    private boolean switchUpdating;
    private MoreBluetoothListAdapter deviceAdapter;
    private DeviceSettingPicAdapter picAdapter;

    /**
     * Static, so connection failures add up across every instance of this fragment. This class
     * only ever increments it, so once it reaches 2, every later failure also shows the help
     * dialog.
     */
    private static int errorCount = 0;

    /**
     * Runs when the fragment is first shown. It registers for events before it builds the list so
     * that no device events are missed. It scans only under the Bluetooth architecture, because
     * under the WiFi architecture the connect button shows a dialog instead.
     */
    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
        initDeviceList();
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode && GlobalApplication.getInstance().isBluetoothScanEnabled())
            this.requestPermissionAndScan();
    }

    /**
     * Returns true only under the WiFi architecture, with no device connected, when the list holds
     * more than its two header rows and index 1 holds a real device. Index 1 is the slot right
     * under the current-device header, where paired and connected devices are inserted. Any
     * exception, for example when deviceAdapter is still null before lazyLoad, gives false.
     */
    public boolean hasWifiBlueDevice() {
        try {
            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {//WiFi架构
                if (!DeviceFunction.getInstance().isConnected()) {
                    if (deviceAdapter.getItemCount() > 2) {
                        ViewBlueDevice viewBlueDevice = deviceAdapter.getItem(1);
                        if (viewBlueDevice != null) {
                            if (viewBlueDevice.t != null) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Pairs with the registerIfNeeded calls in lazyLoad and standardLoad so that the bus stops
     * delivering to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A peripheral connect result only changes the peripheral tile's text and its settings icon.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(ConnectResultEvent e) {
        updatePeripheralView();
    }

    /**
     * A rename changes how rows display their names, so every row is redrawn rather than one being
     * looked up.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(DeviceNameEvent e) {
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * This event is sticky, so a password state posted before registration still reaches this
     * handler. The switch is set under switchUpdating so that the listener does not open the
     * password dialog. Each byte is appended as a decimal number, so {1,2,3,4} shows as "1234".
     * The sticky copy is then removed so that a later registration does not apply it again.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(DevicePasswordEvent e) {
        switchUpdating = true;
        this.device_password_switch.setChecked(e.getState() == 1);
        switchUpdating = false;
        if (e.getPassword() != null) {
            byte[] tmps = e.getPassword();
            String psw = "";
            for (byte t : tmps) {
                psw += t;
            }
            device_password.setText(psw);
        }
        EventBusUtils.removeStickyEvent(e);
    }

    /**
     * Adds a discovered device unless a row already has the same MAC address. The adapter itself
     * is not changed while the duplicate check runs. Any exception is swallowed, so a bad event
     * simply adds nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NewDeviceFoundEvent e) {
        try {
            if (e.device != null) {
                LogUtils.logDebug(tag, "搜索到新的设备 " + e.device.getName() + " " + deviceAdapter.getItemCount());
                List<ViewBlueDevice> adapterDevices = deviceAdapter.getData();
                for (int i = 0; i < adapterDevices.size(); i++) {
                    ViewBlueDevice t = adapterDevices.get(i);
                    if (t != null && t.t != null) {
                        BluetoothDevice eventDevice = t.t;
                        if (eventDevice.getAddress().equals(e.device.getAddress())) {
                            return;//已存在
                        }
                    }
                }

                // A paired device goes just before the "not bound" header, so it ends up last in
                // the current-device section. Any other device is appended at the end of the list.
                ViewBlueDevice newItem = new ViewBlueDevice(e.device);
                if (DeviceManager.getInstance().isPairedDevice(e.device.getAddress())) {
                    //添加到最后一个匹配的设备
                    for (int i = 0; i < adapterDevices.size(); i++) {
                        ViewBlueDevice t = adapterDevices.get(i);
                        // The header is found by comparing its text with the string resource, so
                        // the header row must keep exactly that text.
                        if (t != null && t.isHeader && t.header.equals(getString(R.string.bluetooth_no_bind))) {
                            LogUtils.logDebug(tag, "插入 " + i);
                            deviceAdapter.addData(i, newItem);
                            break;
                        }
                    }
                } else {
                    LogUtils.logDebug(tag, "添加一个");
                    deviceAdapter.addData(newItem);
                }

            }
        } catch (Exception error) {

        }
    }

    /**
     * A list with more than two rows has at least one device beyond the headers. Only then, and
     * only when nothing is connected, is the user prompted to pick one.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SearchCompleteEvent e) {
        LogUtils.logDebug(tag, "搜索完成");
        bluetoothHelper.dismissDiscoveryDialog(getActivity());
        if (deviceAdapter.getItemCount() > 2) {
            if (!DeviceFunction.getInstance().isConnected()) {
                ToastUtil.showToast(getString(R.string.please_select_device));
            }
        }
    }

    /**
     * Moves the connected device to index 1, right under the current-device header. For example,
     * in [H0, H1, A, B], when B connects, B is removed from 3 and reinserted at 1, giving [H0, B,
     * H1, A]. If no row matches, the check at the last index inserts a new row at 1 instead. The
     * match is tested first in the same pass, so a match on the last row is never added twice.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueConnectEvent e) {
        try {
            bluetoothHelper.dismissConnectingDialog(GlobalApplication.getInstance());
            BluetoothDevice connectDevice = DeviceManager.getInstance().getCurrentDevice();
            if (connectDevice != null) {
                for (int i = 0; i < deviceAdapter.getItemCount(); i++) {
                    ViewBlueDevice t = deviceAdapter.getItem(i);
                    if (t != null && t.t != null) {
                        BluetoothDevice eventDevice = t.t;
                        if (eventDevice.getAddress().equals(connectDevice.getAddress())) {
                            //已存在
                            if (i != 1) {
                                LogUtils.logDebug(tag, "连接移动 " + i);
                                //从原地移走,并插入到第二个位置
                                deviceAdapter.remove(i);
                                deviceAdapter.addData(1, t);
                            } else {
                                //刷新
                                deviceAdapter.notifyItemChanged(1);
                                LogUtils.logDebug(tag, "连接刷新 " + i);
                            }
                            break;
                        }
                    }

                    if (i == deviceAdapter.getItemCount() - 1) {
                        //新添加
                        ViewBlueDevice newItem = new ViewBlueDevice(connectDevice);
                        deviceAdapter.addData(1, newItem);
                        LogUtils.logDebug(tag, "连接添加一个 " + i);
                        break;
                    }
                }
                // Runs after the rows are rearranged so that the settings tiles reflect the newly
                // connected device's capabilities.
                refreshUi();
            }
        } catch (Exception e1) {

        }
    }

    /**
     * The log marks this as a disconnect. Rows are redrawn and the tiles rechecked, and refreshUi
     * hides the settings block when nothing is connected.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent e) {
        LogUtils.logDebug(tag, "断开连接");
        //断开连接
        deviceAdapter.notifyDataSetChanged();
        refreshUi();
    }

    /**
     * Every failure closes the connecting dialog and shows a toast. From the second failure
     * onward, a longer help message built from the connect_fail string array is shown as well.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueConnectFailEvent e) {
        bluetoothHelper.dismissConnectingDialog(GlobalApplication.getInstance());
        Toast.makeText(getActivity(), ResourceUtils.getStringRes(R.string.bluetooth_connect_fail), Toast.LENGTH_LONG).show();
        errorCount++;
        if (errorCount >= 2) {
            new TimeBoxDialog(getActivity()).builder()
                    .setTitle(getString(R.string.connect_fail))
                    .setMsg(ResourceUtils.getJoinedStringArray(R.array.connect_fail))
                    .setMsgLeft()
                    .setPositiveButton(getString(R.string.button_ok), null)
                    .show();
        }
    }

    /**
     * Rechecks connection state and redraws the tiles whenever this fragment's returnLoad override
     * is called.
     */
    @Override
    public void returnLoad(boolean data) {
        refreshUi();
    }

    /**
     * position is the index captured at the long press. It is checked against the current count
     * before removal so that a list that shrank since then cannot cause an out-of-range remove.
     * Forgetting the device whose address is stored as current also disconnects and resets state.
     */
    private void showForgetDeviceDialog(final BluetoothDevice device, final int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceManager.getInstance().forgetDevice(device.getAddress());//忘记设备
                        if (position < deviceAdapter.getItemCount()) {
                            deviceAdapter.remove(position);
                        }
                        if (DeviceManager.getInstance().getDeviceAddress().equals(device.getAddress())) {
                            resetDeviceState();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), null).setMsg(getString(R.string.forget_device_msg)).show();
    }

    /**
     * Builds the starting rows: the current-device header, the current device only if one is
     * connected, and then the "not bound" header. Later discovery and connect handlers insert rows
     * relative to these two headers.
     */
    private void initDeviceList() {
        List<ViewBlueDevice> list = new ArrayList<>();
        ViewBlueDevice headerCurrent = new ViewBlueDevice(true, getString(R.string.bluetooth_current_device));
        ViewBlueDevice headerOther = new ViewBlueDevice(true, getString(R.string.bluetooth_no_bind));
        list.add(headerCurrent);
        if (DeviceFunction.getInstance().isConnected()) {
            BluetoothDevice device = DeviceManager.getInstance().getCurrentDevice();
            if (device != null) {
                list.add(new ViewBlueDevice(DeviceManager.getInstance().getCurrentDevice()));
            }
        }
        list.add(headerOther);
        deviceAdapter = new MoreBluetoothListAdapter(
                R.layout.sb_holder, R.layout.sb_header, list);
        // Header rows have no device, so clicks on them are ignored. The name checks run in order
        // and the first match wins. A match posts a DeviceTypeEvent and returns without any
        // Bluetooth connect.
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (deviceAdapter.getItem(position) != null && deviceAdapter.getItem(position).t != null) {
                    BluetoothDevice device = deviceAdapter.getItem(position).t;
                    LogUtils.logDebug(tag, "device : " + device.getName() + " , " + device.getAddress());

                    if (Constant.isPhotoTimesVibe(device.getName())) {
                        EventBusUtils.post(new DeviceTypeEvent(DeviceFunction.DeviceTypeEnum.PhotoTimesVibe._value));
                        return;
                    }
                    if (Constant.isAstroToo(device.getName())) {
                        EventBusUtils.post(new DeviceTypeEvent(DeviceFunction.DeviceTypeEnum.AstroToo._value));
                        return;
                    }
                    if (Constant.isPhotoFrameWifi(device.getName())) {
                        EventBusUtils.post(new DeviceTypeEvent(DeviceFunction.DeviceTypeEnum.PhotoFrameWifi._value));
                        return;
                    }
                    if (Constant.isLcd5Wifi(device.getName())) {
                        EventBusUtils.post(new DeviceTypeEvent(DeviceFunction.DeviceTypeEnum.Lcd5Wifi._value));
                        return;
                    }
                    if (Constant.isPixoo64Wifi(device.getName())) {
                        EventBusUtils.post(new DeviceTypeEvent(DeviceFunction.DeviceTypeEnum.Pixoo64Wifi._value));
                        return;
                    }
                    if (Constant.isPixoo16Wifi(device.getName())) {
                        EventBusUtils.post(new DeviceTypeEvent(DeviceFunction.DeviceTypeEnum.Pixoo16Wifi._value));
                        return;
                    }

                    //当前连接的设备
                    if (DeviceFunction.getInstance().isConnected()) {
                        if (device.getAddress().equals(DeviceManager.getInstance().getDeviceAddress())) {
                            showResetDialog();
                            return;
                        }
                    }

                    // The current link is dropped before the new connect is started. The connect
                    // and connect-fail handlers both dismiss the dialog opened here.
                    bluetoothHelper.showConnectingDialog(getActivity(), true);
                    BluetoothManager3.getInstance().disconnect();
                    BluetoothManager3.getInstance().connect(device);
                }
            }
        });
        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (deviceAdapter.getItem(position) != null && deviceAdapter.getItem(position).t != null) {
                    BluetoothDevice device = deviceAdapter.getItem(position).t;
                    showForgetDeviceDialog(device, position);
                }
                // Returns true to consume the long press, including on header rows.
                return true;
            }
        });
        // The device list uses a default vertical LinearLayoutManager. The picture list below gets
        // its own horizontal manager.
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        device_pic_list.setLayoutManager(manager);

        // Lets the user pick a device mode. While a device is connected, the choice needs
        // confirmation and then runs the same unselect, disconnect, preference reset and refresh
        // steps as resetDeviceState. After that it selects the mode, posts BlueChangeDeviceEvent
        // and refreshes the account. With nothing connected, it selects the mode and posts the
        // event straight away.
        picAdapter = new DeviceSettingPicAdapter(new View.OnClickListener() {
            @Override
            public void onClick(final View modeView) {
                if (DeviceFunction.getInstance().isConnected()) {
                    new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.device_change)).setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalApplication.getInstance().setDeviceUnselected(true);
                            BluetoothManager3.getInstance().disconnect();
                            PreferenceUtil.reset();
                            refreshUi();
                            picAdapter.selectDeviceMode(modeView);
                            //发送设备改变通知
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BlueChangeDeviceEvent());
                            AccountManager.getInstance().refresh();
                        }
                    }).setNegativeButton(getString(R.string.button_cancel), null).show();
                } else {
                    picAdapter.selectDeviceMode(modeView);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BlueChangeDeviceEvent());
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, false);
        device_pic_list.setAdapter(picAdapter);
        // Scrolls the horizontal list so that the currently selected mode is on screen when the
        // page opens.
        int pos = picAdapter.getSelectPosition();
        device_pic_list.scrollToPosition(pos);
        // Only changes made by the user reach togglePasswordLock. Changes made while
        // switchUpdating is true return before that call.
        device_password_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                device_password_switch.setClick(false);
                if (switchUpdating) return;
                togglePasswordLock();
            }
        });
    }

    /**
     * Confirming runs resetDeviceState, which drops the connection to the tapped current device.
     */
    private void showResetDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetDeviceState();
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), null).setMsg(getString(R.string.reset_connect)).show();
    }

    /**
     * Marks the device as unselected, disconnects, and clears stored preferences. It then calls
     * refreshUi, which hides the settings block because nothing is connected any more.
     */
    private void resetDeviceState() {
        //设备置为非选中
        GlobalApplication.getInstance().setDeviceUnselected(true);
        //断开设备
        BluetoothManager3.getInstance().disconnect();
        PreferenceUtil.reset();
        refreshUi();
    }

    /**
     * Shown instead of a scan under the WiFi architecture. Confirming only refreshes the account.
     */
    private void showWifiBlueDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.dormetec_wifi_msg)).setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().refresh();
            }
        }).setNegativeButton(getString(R.string.button_cancel), null).show();
    }

    @Event(value = {R.id.device_multi_layout, R.id.tv_connect, R.id.device_name_layout,
            R.id.password_layout, R.id.device_peripheral_layout, R.id.device_peripheral_set})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_connect:
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {//WiFi架构
                    showWifiBlueDialog();
                } else {//蓝牙架构
                    // Under the Bluetooth architecture, the connect button asks for permission and
                    // starts a scan.
                    requestPermissionAndScan();
                }
                break;

            case R.id.device_name_layout:
                showRenameDialog();
                break;
            case R.id.password_layout:
                // Marks that the tile opened the dialog, so that cancel leaves the switch as it
                // was.
                passwordEditing = true;
                showPasswordDialog();
                break;

            case R.id.device_multi_layout:
                this.itb.addFragment(BaseFragment.newInstance(this.itb, MultiScreenDefaultFragment.class));
                break;

            case R.id.device_peripheral_set:
                this.itb.addFragment(BaseFragment.newInstance(this.itb, PartsSettingsFragment.class));
                break;

            case R.id.device_peripheral_layout:
                openPeripheralSettings();
                break;

        }
    }

    /**
     * ConnectResultEvent.connected is a static flag. While it is set, tapping the tile offers to
     * disconnect the peripheral, clear the flag and update the tile. Otherwise it opens the
     * peripheral start page.
     */
    private void openPeripheralSettings() {
        if (ConnectResultEvent.connected) {
            new TimeBoxDialog(this.getActivity()).builder().setMsg(this.getString(R.string.reset_connect)).setPositiveButton(this.getString(R.string.button_ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CmdManager.disconnectPeripheral();
                    ConnectResultEvent.connected = false;
                    updatePeripheralView();
                }
            }).setNegativeButton(this.getString(R.string.button_cancel), null).show();
        } else {
            this.itb.addFragment(BaseFragment.newInstance(this.itb, PeripheralStartFragment.class));
        }
    }

    /**
     * Sends the app password command. Setting a code sends five bytes: 0x01, then each of the four
     * digits as its own byte value, so "1234" becomes {0x01,1,2,3,4}. Clearing sends the single
     * byte 0x00. Under the old Bluetooth mode it returns without sending anything.
     */
    private void setDevicePassword(String password, boolean set) {
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode) {//老架构不设置密码
            return;
        }
        if (set) {
            if (password != null && password.length() == 4) {
                byte[] passwordBytes = new byte[5];
                passwordBytes[0] = 0x01;
                passwordBytes[1] = Byte.parseByte(password.substring(0, 1));
                passwordBytes[2] = Byte.parseByte(password.substring(1, 2));
                passwordBytes[3] = Byte.parseByte(password.substring(2, 3));
                passwordBytes[4] = Byte.parseByte(password.substring(3, 4));
                byte[] command = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, passwordBytes);
                BluetoothManager3.getInstance().sendCommand(command);
                device_password_switch.setChecked(true);
                device_password.setText(password);
                showLoadingDialog();
            } else {
                switchUpdating = true;
                device_password_switch.setChecked(false);
                switchUpdating = false;
                ToastUtil.showToast(getString(R.string.password_invalid));
            }
        } else {
            byte[] passwordBytes = new byte[1];
            passwordBytes[0] = 0x00;
            byte[] command = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, passwordBytes);
            BluetoothManager3.getInstance().sendCommand(command);
            device_password.setText(null);
        }

    }

    /**
     * Runs only for user changes to the switch. Turning it on asks for a code. Turning it off
     * sends the clear command when connected. When not connected, it flips the switch back on and
     * shows a toast.
     */
    private void togglePasswordLock() {
        if (device_password_switch.isChecked()) {
            // 显示设置面板
            showPasswordDialog();
        } else {
            if (DeviceFunction.getInstance().isConnected()) {
                setDevicePassword(null, false);
            } else {
                device_password_switch.setChecked(true);
                ToastUtil.showToast(getString(R.string.device_not_connected));
            }
        }
    }

    /**
     * Dismisses any earlier spinner first so that only one is on screen. This spinner cannot be
     * cancelled by the user and carries a 3000 timeout.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new TimeBoxDialog(getContext()).builder(false).setLoading("")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLoadingTimeoutTime(3000)
                .show();
    }

    /**
     * The entry field takes at most four characters with a numeric input type. Confirm clears
     * passwordEditing and sends the code. When the switch opened the dialog, cancel turns the
     * switch back off; when the tile opened it, cancel only clears the flag. With nothing
     * connected, the switch is turned off and a toast is shown.
     */
    private void showPasswordDialog() {
        if (DeviceFunction.getInstance().isConnected()) {
            if (passwordDialog != null) {
                passwordDialog.dismiss();
                passwordDialog = null;
            }
            passwordDialog = new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.password_set_msg))
                    .setEdit(true)
                    .setEditMaxLength(4)
                    .setEditInputType(InputType.TYPE_CLASS_NUMBER)
                    .setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = passwordDialog.getEditText();
                            passwordEditing = false;
                            setDevicePassword(text, true);
                        }
                    }).setNegativeButton(getString(R.string.button_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (passwordEditing) {
                                passwordEditing = false;
                            } else {
                                device_password_switch.setChecked(false);
                            }
                        }
                    }).show();
        } else {
            device_password_switch.setChecked(false);
            ToastUtil.showToast(getString(R.string.device_not_connected));
        }
    }

    /**
     * Asks the device for its settings first, then sets tile visibility from the connected
     * device's capabilities. When nothing is connected, only the container is hidden and the tiles
     * keep their last visibility.
     */
    private void refreshUi() {
        CmdManager.requestDeviceSettings();
        ConstraintLayout[] list = {device_name_layout, password_layout, device_multi_layout, device_peripheral_layout};
        if (DeviceFunction.getInstance().isConnected()) {
            // Only the new Bluetooth mode shows the settings block and the name tile. Under the
            // old mode the whole block is hidden.
            if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {//新架构
                device_set_layout.setVisibility(View.VISIBLE);
                device_name_layout.setVisibility(View.VISIBLE);
            } else {//老架构
                device_set_layout.setVisibility(View.GONE);
            }

            if (DeviceFunction.getInstance().supportPassword) {
                password_layout.setVisibility(View.VISIBLE);
            } else {
                password_layout.setVisibility(View.GONE);
            }
            if (DeviceFunction.MultiSupportEnum.getMode() == DeviceFunction.MultiSupportEnum.SupportMulti) {
                device_multi_layout.setVisibility(View.VISIBLE);
            } else {
                device_multi_layout.setVisibility(View.GONE);
            }
            if (DeviceFunction.PeripheralEnum.getMode() == DeviceFunction.PeripheralEnum.SupportPeripheralEnum) {
                device_peripheral_layout.setVisibility(View.VISIBLE);
                this.updatePeripheralView();
            } else {
                device_peripheral_layout.setVisibility(View.GONE);
            }
        } else {
            device_set_layout.setVisibility(View.GONE);
        }

        // Visible layouts are arranged two per row
        int spacingMargin = DensityUtil2.dp2px(getActivity(), 5);
        int marginL = DensityUtil2.dp2px(getActivity(), 10);
        int marginR = DensityUtil2.dp2px(getActivity(), 10);
        int paddingW = DensityUtil2.dp2px(getActivity(), 15);
        int price_h = DensityUtil2.dp2px(getActivity(), 60);

        // index counts only visible tiles, so hidden tiles leave no gaps. Each tile takes half of
        // the width left after the two outer margins and the middle padding. For example, on a
        // 1080 px screen with margins of 30 px and padding of 45 px, width = (1080-30-30-45)/2 =
        // 487. Odd tiles then get a left margin of 487+45+30 = 562. Tiles from index 2 onward sit
        // one 60 dp tile height plus two spacings lower, which gives a second row.
        int index = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i].getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) list[i].getLayoutParams();
                params.width = (WindowUtil.getScreenWidth() - marginL - marginR - paddingW) / 2;
                params.leftMargin = marginL;

                if (index % 2 == 1) {
                    params.leftMargin = params.width + paddingW + marginL;
                }
                params.topMargin = spacingMargin;
                if (index >= 2) {
                    params.topMargin = price_h + spacingMargin + spacingMargin;
                }
                list[i].setLayoutParams(params);
                index++;
            }
        }
        //自动大小
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(password_connect, 8, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(device_peripheral_text, 8, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        // The name is read back from DeviceManager for the current device, so the label shows
        // whatever name is stored for it.
        tv_name.setText(DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice()));
    }

    /**
     * Reads the static ConnectResultEvent.connected flag. The settings icon appears only while a
     * peripheral is connected, and the status text is empty otherwise.
     */
    private void updatePeripheralView() {
        if (ConnectResultEvent.connected) {
            this.device_peripheral_connect.setText(this.getString(R.string.setting_peripheral_connected));
            this.device_peripheral_set.setVisibility(View.VISIBLE);
        } else {
            this.device_peripheral_connect.setText("");
            this.device_peripheral_set.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when scanning is disabled. Once permission is granted, it checks that
     * Bluetooth is enabled, and it shows the discovery dialog only if startDiscovery reports that
     * discovery started. SearchCompleteEvent later dismisses that dialog.
     */
    private void requestPermissionAndScan() {
        if (!GlobalApplication.getInstance().isBluetoothScanEnabled()) {
            return;
        }

        PermissionHelper.getInstance().requestBluetoothPermission(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                if (DeviceManager.getInstance().checkBluetoothEnabled(getActivity())) {
                    if (DeviceManager.getInstance().startDiscovery(getActivity())) bluetoothHelper.showDiscoveryDialog(getActivity());
                }
            }

        }, this);

    }

    private void showRenameDialog() {
        // Renaming needs a connected device in the new Bluetooth mode. The prefix is fixed in the
        // edit field, and the text is capped at 26 bytes counted as UTF-8.
        if (DeviceFunction.getInstance().isConnected() && DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
            final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
            final String prefix = DeviceFunction.getInstance().getNamePrefix(true);
            dialog.setMsg(getString(R.string.rename_msg))
                    .setEdit(true).setUtf8BytesMode(true)
                    .setEditFixStr(prefix).setMaxBytes(26)
                    .setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The local cache stores the prefix plus the name, but the device
                            // command carries only the typed part. The follow-up message depends
                            // on whether the device is a music type.
                            String name = dialog.getEditText();
                            //1.更新本地缓存
                            DeviceManager.getInstance().saveDeviceName(prefix + name);
                            //2.发送命令
                            byte[] getList = CmdManager.buildSetNameCmd(name);
                            //发送指令
                            BluetoothManager3.getInstance().sendCommand(getList);
                            if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.NotMusic) {
                                new TimeBoxDialog(getActivity()).builder()
                                        .setMsg(getString(R.string.rename_reboot_msg))
                                        .setPositiveButton(getString(R.string.button_ok), null)
                                        .show();
                            } else {
                                new TimeBoxDialog(getActivity()).builder()
                                        .setMsg(getString(R.string.rename_music_msg))
                                        .setPositiveButton(getString(R.string.button_ok), null)
                                        .show();
                            }

                            // The sticky post also reaches this fragment's own DeviceNameEvent
                            // handler, which redraws the rows with the new name.
                            EventBusUtils.postSticky(new DeviceNameEvent(name));
                            tv_name.setText(DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice()));
                        }
                    }).setNegativeButton(getString(R.string.button_cancel), null).show();
        } else {
            ToastUtil.showToast(getString(R.string.device_not_connected));
        }
    }

    /**
     * Registers again when the fragment is loaded the normal way, using the same registerIfNeeded
     * call as lazyLoad.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
    }
}
