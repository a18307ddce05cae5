/*
 * Settings page for a connected Bluetooth device: it shows and renames the device, turns a
 * four-digit device password on or off, and lets the user leave or enter a special mode. User
 * actions become SPP commands written asynchronously through SppService. The device's password
 * state comes back as a sticky DataPacket event, which sets the switch and the digits shown. The
 * switch, the password text and the password dialog share the suppressSwitchChange flag, which
 * decides whether cancelling the dialog turns the switch off. standardLoad registers for events
 * and asks the device for its password state, and returnLoad sets the title and the mode label.
 */
package com.dormetec.Dormetec.about;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.event.settings.SettingsNameHolder;
import com.dormetec.Dormetec.event.packet.DataPacket;
import com.dormetec.Dormetec.event.globals.GlobalToggle;
import com.dormetec.Dormetec.view.pairing.flow.StepTwoPage;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.page_password_setting)
public class PasswordSettingFragment extends BaseFragment {
    @ViewInject(R.id.tv_device)
    TextView deviceNameText;
    @ViewInject(R.id.pw_tv)
    TextView passwordText;
    @ViewInject(R.id.password_switch)
    UISwitchButton passwordSwitch;
    @ViewInject(R.id.layout_music)
    ConstraintLayout musicLayout;
    @ViewInject(R.id.layout_peripheral)
    ConstraintLayout peripheralLayout;
    @ViewInject(R.id.tv_modeName)
    TextView modeText;
    /**
     * Held so that a second open can dismiss the first, and so the confirm handler can read the
     * typed text.
     */
    TimeBoxDialog passwordDialog;
    TimeBoxDialog loadingDialog;
    /**
     * Set only when the password text is tapped, just before showPasswordDialog, which reads and
     * clears it at once.
     */
    private boolean suppressSwitchChange;

    @Event({R.id.iv_editDeviceName, R.id.tv_device, R.id.password_switch, R.id.pw_tv,R.id.layout_peripheral})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.layout_peripheral:
                handleModeClick();
                break;
            case R.id.iv_editDeviceName:
            case R.id.tv_device:
                editDeviceName();
                break;
            case R.id.pw_tv:
                // Cancelling the dialog opened from the text must not turn the switch off
                suppressSwitchChange = true;
                showPasswordDialog();
                break;
            // Switch changes are handled by the checked-change listener set in lazyLoad, not here.
            case R.id.password_switch:
                break;
        }
    }

    /**
     * An empty mode label means no mode is active, so the pairing step page opens; otherwise the
     * user is asked to confirm leaving the mode.
     */
    private void handleModeClick() {
        if (TextUtils.isEmpty(modeText.getText())) {
            itb.addFragment(BaseFragment.newInstance(itb, StepTwoPage.class));
        } else {
            new TimeBoxDialog(getActivity())
                    .builder()
                    .setMsg(getString(R.string.quit_magic_tip))
                    .setPositiveButton(getString(R.string.Button_Confirm), v -> {
                        // Tells the device to leave the mode, clears the shared flag and
                        // refreshes, so the label becomes empty.
                        CmdManager.quitMode();
                        GlobalToggle.enabled = false;
                        refreshModeText();
                    })
                    .setNegativeButton(getString(R.string.Button_Cancel), null)
                    .show();
        }
    }

    /**
     * With onLock true, only a four-character password is sent, for example "1234" becomes args
     * {1,1,2,3,4}; any other length puts the switch back off. With onLock false, the disable
     * command is sent.
     */
    private void setPassword(String password, boolean onLock) {
        if (onLock) {
            if (password == null || password.length() != 4) {
                passwordSwitch.setChecked(false);
                ToastUtil.showToastText(getString(R.string
                        .BT_device_password_error));
            } else {
                // Leading 1 enables the password, followed by its four digits
                byte[] args = {1, Byte.parseByte(password.substring(0, 1)), Byte.parseByte(password.substring(1, 2)),
                        Byte.parseByte(password.substring(2, 3)), Byte.parseByte(password.substring(3, 4))};
                byte[] sendCmd = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, args);
                SppService.getInstance().writeAsync(sendCmd);
                // The page shows the new password at once and keeps a non-cancelable loading
                // dialog up while the command is sent.
                passwordSwitch.setChecked(true);
                passwordText.setText(password);
                showLoadingDialog();
            }
        } else {
            // A single 0 byte turns the password off, and the digits shown are cleared.
            byte[] args = {0};
            byte[] sendCmd = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, args);
            SppService.getInstance().writeAsync(sendCmd);
            passwordText.setText(null);
        }
    }

    /**
     * Called from the switch listener after each checked change; turning the switch on only opens
     * the dialog, and the command is sent when the user confirms it.
     */
    private void onSwitchToggled() {
        if (passwordSwitch.isChecked()) {
            showPasswordDialog();
        } else if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            // Turning the password off needs a connection, so the switch is put back on and the
            // user is told why.
            passwordSwitch.setChecked(true);
            ToastUtil.showToastText(getString(R.string
                    .Device_Not_Connected));
        } else {
            setPassword(null, false);
        }
    }

    /**
     * Any earlier loading dialog is dismissed first, so at most one is on screen.
     */
    private void showLoadingDialog() {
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
     * The label is filled only while GlobalToggle.enabled is set, and handleModeClick reads an
     * empty label as no active mode.
     */
    private void refreshModeText() {
        if (GlobalToggle.enabled) {
            modeText.setText("Magic-Q");
        } else {
            modeText.setText("");
        }
    }

    /**
     * Renaming is offered only when Bluetooth is connected and the device reports NewMode;
     * otherwise only a toast is shown.
     */
    private void editDeviceName() {
        if (GlobalApplication.getInstance().isBluetoothConnected() &&
                DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
            TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
            dialog.setMsg(getString(R.string.inputdevice))
                    .setEdit(true)
                    .setPositiveButton(getString(R.string.Button_Confirm), v -> {
                        final String device = dialog.getEditText();
                        // The typed text goes through formatDeviceName before the rename command
                        // is built, so the name sent may differ from the name typed.
                        final String name = DeviceManager.getInstance().formatDeviceName(device);
                        byte[] cmd = CmdManager.getDeviceNameCmd(name);
                        SppService.getInstance().writeAsync(cmd);
                        // Devices without music get one success message, and all others get the
                        // music variant.
                        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction
                                .MusicEnum.NotMusic) {
                            new TimeBoxDialog(getActivity())
                                    .builder()
                                    .setMsg(getString(R.string.BT_device_change_success))
                                    .setPositiveButton(getString(R.string
                                            .Button_Confirm), null)
                                    .show();
                        } else {
                            new TimeBoxDialog(getActivity())
                                    .builder()
                                    .setMsg(getString(R.string.BT_device_change_success_music))
                                    .setPositiveButton(getString(R.string
                                            .Button_Confirm), null)
                                    .show();
                        }
                        EventBusUtils.post(new SettingsNameHolder(name));
                        // The label is read back from DeviceManager for the current device, not
                        // taken from the typed name.
                        String deviceName = DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice());
                        deviceNameText.setText(deviceName);
                    })
                    .setNegativeButton(getString(R.string.Button_Cancel), null)
                    .show();
        } else {
            ToastUtil.showToastText(getString(R.string.Device_Not_Connected));
        }
    }

    private void showPasswordDialog() {
        // The flag is copied and reset before anything else, so the next open from the switch sees
        // false even if this call returns early.
        final boolean openedFromText = suppressSwitchChange;
        suppressSwitchChange = false;
        // With no connection, the switch is forced off and no dialog opens.
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            passwordSwitch.setChecked(false);
            ToastUtil.showToastText(getString(R.string.Device_Not_Connected));
            return;
        }
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
        passwordDialog = new TimeBoxDialog(getContext())
                .builder()
                .setMsg(getString(R.string.BT_device_password_tip))
                .setEdit(true)
                .setEditMaxLength(4)
                .setEditInputType(2)
                .setPositiveButton(getString(R.string
                        .Button_Confirm), v -> {
                    // Reads through the field, which at this point holds the dialog whose button
                    // was pressed.
                    final String password = passwordDialog.getEditText();
                    setPassword(password, true);
                })
                .setNegativeButton(getString(R.string.Button_Cancel), v -> {
                    // The flag is taken when the dialog opens, so cancelling a switch-opened
                    // dialog turns the switch back off.
                    if (!openedFromText) {
                        passwordSwitch.setChecked(false);
                    }
                })
                .show();
    }

    @Override
    protected void lazyLoad() {
        // Each checked change runs onSwitchToggled, including changes made in code by setChecked.
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                passwordSwitch.setClick(false);
                onSwitchToggled();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so the last posted DataPacket is delivered as soon as this fragment registers, even
     * if it was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(DataPacket event) {
        UISwitchButton uiSwitchButton = passwordSwitch;
        boolean checked = true;
        // Only id 1 means the password is on; for example, id 0 or 2 leaves the switch unchecked.
        if (event.getId() != 1) {
            checked = false;
        }
        // A device report is no user toggle, so the listener is not told of it.
        uiSwitchButton.setClick(false);
        uiSwitchButton.setChecked(checked);
        if (event.getData() != null) {
            byte[] pw = event.getData();
            String password = "";
            // Each byte is one digit of the password
            for (byte b : pw) {
                // Digits are joined as decimal text, so bytes {1,2,3,4} give "1234".
                password += b;
            }
            passwordText.setText(password);
        }
    }

    @Override
    protected void returnLoad(boolean isEverLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.BT_device_password_success_tip));
        refreshModeText();
    }

    @Override
    protected void standardLoad() {
        // Registers here, because the sticky DataPacket and GlobalToggle events update the views
        // loaded below.
        EventBusUtils.registerIfNeeded(this);
        String deviceName = DeviceManager.getInstance().getDeviceName(DeviceManager.getInstance().getCurrentDevice());
        deviceNameText.setText(deviceName);
        // Rows for features the device lacks are hidden.
        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction
                .MusicEnum.NotMusic) {
            musicLayout.setVisibility(View.GONE);
        }

        if (DeviceFunction.PeripheralEnum.getMode() == DeviceFunction
                .PeripheralEnum.NotPeripheralEnum) {
            peripheralLayout.setVisibility(View.GONE);
        }
        // Asks the device for its password state, which is then shown by onMessage(DataPacket).
        CmdManager.requestPasswordState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GlobalToggle event) {
        // Keeps the mode label in step when GlobalToggle is posted from elsewhere.
        refreshModeText();
    }
}
