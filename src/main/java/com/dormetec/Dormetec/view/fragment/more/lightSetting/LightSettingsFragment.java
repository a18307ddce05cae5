/*
 * Runs a device settings page: it shows or hides each row from DeviceFunction capability flags,
 * queries the device through BluetoothManager3 when loaded, and turns changes on switches, seek
 * bars and radio buttons into CmdManager commands or LightSettingServer calls. Device state comes
 * back as EventBus events handled on the main thread, which set the widgets again. standardLoad
 * registers for events, runs updateVisibility, then initView, which attaches the listeners. A
 * PixelBeanEvent applies and stores a logo, a PlayMusicEvent plays that logo's music for at most
 * ten seconds, and MusicEndEvent then sends the device the stop command.
 */
package com.dormetec.Dormetec.view.fragment.more.lightSetting;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.BlueAutoConnectEvent;
import com.dormetec.Dormetec.event.CarModeEvent;
import com.dormetec.Dormetec.event.EnergySaveEvent;
import com.dormetec.Dormetec.event.EyeProtectionEvent;
import com.dormetec.Dormetec.event.settings.PlayMusicEvent;
import com.dormetec.Dormetec.event.StartVolumeEvent;
import com.dormetec.Dormetec.event.TemperatureTypeEvent;
import com.dormetec.Dormetec.event.TimeTypeEvent;
import com.dormetec.Dormetec.event.UploadSupportEvent;

import com.dormetec.Dormetec.event.BrightnessEvent;
import com.dormetec.Dormetec.event.LuminanceChangeEvent;

import com.dormetec.Dormetec.event.MusicEndEvent;
import com.dormetec.Dormetec.event.PixelBeanEvent;

import com.dormetec.Dormetec.event.SettingVolumeStateEvent;

import com.dormetec.Dormetec.event.MirrorEvent;
import com.dormetec.Dormetec.event.RotateEvent;

import com.dormetec.Dormetec.event.SysSetLogoEvent;

import com.dormetec.Dormetec.utils.PlayerController;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.AutoPowerOffEvent;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.LightPositionEvent;
import com.dormetec.Dormetec.bluetooth.SoundCommandEvent;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.page_light_set)
public class LightSettingsFragment extends BaseFragment implements IWifiSysSelectView {
    @ViewInject(R.id.energy_rLayout)
    RelativeLayout energy_rLayout;

    @ViewInject(R.id.sound_rLayout)
    RelativeLayout sound_rLayout;

    @ViewInject(R.id.time_rLayout)
    RelativeLayout time_rLayout;

    @ViewInject(R.id.song_rLayout)
    RelativeLayout song_rLayout;

    @ViewInject(R.id.temp_rLayout)
    RelativeLayout temp_rLayout;

    @ViewInject(R.id.bluetooth_auto_connect_layout)
    RelativeLayout bluetooth_auto_connect_layout;

    @ViewInject(R.id.notification_sound_layout)
    LinearLayout notification_sound_layout;

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    @ViewInject(R.id.radiobut1)
    RadioButton radiobut1;
    @ViewInject(R.id.radiobut2)
    RadioButton radiobut2;
    @ViewInject(R.id.radiobut3)
    RadioButton radiobut3;
    @ViewInject(R.id.radiobut4)
    RadioButton radiobut4;
    @ViewInject(R.id.radiobut5)
    RadioButton radiobut5;
    @ViewInject(R.id.radiobut6)
    RadioButton radiobut6;

    @ViewInject(R.id.time_type_checkBut)
    UISwitchButton time_type_checkBut;

    @ViewInject(R.id.song_type_checkBut)
    UISwitchButton song_type_checkBut;

    @ViewInject(R.id.temp_type_checkBut)
    CheckBox temp_type_checkBut;

    @ViewInject(R.id.shackBut)
    UISwitchButton shackBut;

    @ViewInject(R.id.soundCommandBtn)
    UISwitchButton soundCommandBtn;

    @ViewInject(R.id.energyCommandBtn)
    UISwitchButton energyCommandBtn;

    @ViewInject(R.id.time1)
    TextView time1;
    @ViewInject(R.id.time2)
    TextView time2;
    @ViewInject(R.id.time3)
    TextView time3;
    @ViewInject(R.id.time4)
    TextView time4;
    @ViewInject(R.id.time5)
    TextView time5;
    @ViewInject(R.id.time6)
    TextView time6;

    @ViewInject(R.id.seekbar_intensity)
    SeekBar seekbar_intensity;

    @ViewInject(R.id.start_volume)
    SeekBar start_volume;

    @ViewInject(R.id.ll_auto_power_off)
    LinearLayout ll_auto_power_off;
    @ViewInject(R.id.more_start_image)
    StrokeImageView more_start_image;
    @ViewInject(R.id.light_layout)
    LinearLayout light_layout;
    @ViewInject(R.id.on_off_volume_layout)
    RelativeLayout on_off_volume_layout;

    @ViewInject(R.id.car_mode_layout)
    RelativeLayout car_mode_layout;
    @ViewInject(R.id.car_mode_switch)
    UISwitchButton car_mode_switch;
    @ViewInject(R.id.eye_protection)
    UISwitchButton eye_protection;
    @ViewInject(R.id.eye_protection_rlayout)
    RelativeLayout eye_protection_rlayout;

    @ViewInject(R.id.shake_rLayout)
    RelativeLayout shake_rLayout;


    /**
     * Player for the logo music preview; lazyLoad creates it, the PlayMusicEvent handler resets or
     * recreates it, and the completion listener, the ten-second timer and onDestroy release it and
     * set it to null, so null means no clip is loaded.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Logo last received through PixelBeanEvent; the PlayMusicEvent handler reads its music data
     * from here.
     */
    private PixelBean pixelBean;
    /**
     * Handle of the pending ten-second stop timer for a music preview; it is disposed before a new
     * preview starts and in onDestroy, so an old timer cannot stop a newer clip or act on a
     * destroyed page.
     */
    private Disposable subscription;
    @ViewInject(R.id.bluetooth_auto_connect)
    UISwitchButton bluetooth_auto_connect;
    @ViewInject(R.id.ub_volume)
    UISwitchButton ub_volume;

    @ViewInject(R.id.ub_mirror)
    UISwitchButton ub_mirror;
    @ViewInject(R.id.rotate_rLayout)
    RelativeLayout rotate_rLayout;
    @ViewInject(R.id.cl_reset_layout)
    ConstraintLayout cl_reset_layout;

    /**
     * When false, the next end of a drag on the brightness bar sends nothing and only sets this
     * back to true; while true, every drag end sends the level.
     */
    private boolean intensityReady = true;//亮度
    @ViewInject(R.id.tv_rotate)
    TextView tv_rotate;
    @ViewInject(R.id.mirror_rLayout)
    RelativeLayout mirror_rLayout;
    /**
     * Rotation labels in the order 0 to 3 that getRotateText also uses, so a dialog position and a
     * device rotate value pick the same text.
     */
    private List rotateItems;

    /**
     * 获取旋转文字
     */
    private String getRotateText(int currentItem) {
        // Rotate values 0, 1 and 2 get their own labels; 3 and any other value, negatives
        // included, fall to the last label. Example: a RotateEvent with 1 shows the value_4
        // string, the same text as rotateItems index 1.
        if(currentItem == 0){
            return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_3);
        } else if(currentItem == 1){
            return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_4);
        }else if(currentItem == 2){
            return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value);
        }else {
            return ResourceUtils.getStringRes(R.string.wifi_sys_settings_adapter_value_2);
        }
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        // Configures the shared title bar: title and back visible, plus and menu hidden.
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setBackVisibility(View.VISIBLE);
        this.itb.setTitleVisible(true);
        this.itb.setTitle(getString(R.string.wifi_sys_settings_fragment_title));
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside BaseImportActivity, closing goes through the activity's back handling;
                // elsewhere FragmentUtils.setBackEnabled(false) closes the page.
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }

            }
        });
        // The factory reset row is shown only when the device reports supportReset, and this is
        // rechecked on every returnLoad.
        if (DeviceFunction.getInstance().supportReset) {
            cl_reset_layout.setVisibility(View.VISIBLE);
        } else {
            cl_reset_layout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void standardLoad() {
        // Registering first lets events posted by the queries below, and any sticky PixelBeanEvent
        // or SysSetLogoEvent, reach this instance.
        EventBusUtils.registerIfNeeded(this);
        // updateVisibility must run before initView: it sets the sound and energy switches while
        // they have no listeners yet, so those initial states send no commands.
        updateVisibility();
        initView();


        // The visibility, config, status, on-off volume, mirror and rotate queries go out only
        // when the page is not being restored; the queries inside updateVisibility run in either
        // case.
        if (isNotRestoreInstance()) {
            byte[] bytes2 = CmdManager.getVisiCmd();
            BluetoothManager3.getInstance().sendCommand(bytes2);
        }
        if (isNotRestoreInstance()) {
            byte[] bytes3 = CmdManager.getConfigCmd();
            BluetoothManager3.getInstance().sendCommand(bytes3);
            byte[] beuraty = CmdManager.getDeviceStatusCmd();
            BluetoothManager3.getInstance().sendCommand(beuraty);
            CmdManager.queryOnOffVolume();
            CmdManager.queryMirror();
            CmdManager.queryRotate();
        }
    }

    /**
     * 模式命令发送工具方法
     */
    public void sendInitCommand() {
        // Called from updateVisibility on each run, so the mode query is sent every time the page
        // loads.
        byte[] mode1 = CmdManager.getModeCmd();
        BluetoothManager3.getInstance().sendCommand(mode1);
    }

    /**
     * 点击切换界面
     */
    @Event({R.id.more_start_image, R.id.rotate_rLayout, R.id.cl_reset_layout})
    private void mOnClick(View view) {
        // Three click targets: the logo image opens the gallery for normal and LED images, the
        // rotate row opens a single-choice dialog, and the reset row asks for confirmation.
        switch (view.getId()) {
            case R.id.more_start_image:
                JumpControl.create().setGalleryEnum(GalleryEnum.NORMAL_AND_LED).openImportGallery(this.itb);
                break;
            case R.id.rotate_rLayout:
                WifiSysSelectDialog singleSelectDialog = new WifiSysSelectDialog();
                // The dialog gets the four rotation labels and reports the choice back through
                // onSelectResult on this fragment.
                singleSelectDialog.setData(rotateItems, 3,this);
                singleSelectDialog.show(getChildFragmentManager(), "");
                break;
            case R.id.cl_reset_layout:
                new TimeBoxDialog(getActivity()).builder()
                        .setMsg(getString(R.string.light_settings_fragment_msg))
                        .setNegativeButton("", null)
                        .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The device reset is sent first; the server reset follows only
                                // when supportServerReset is set, forces a POST to the server,
                                // ignores the reply and only prints an error.
                                CmdManager.resetAll();
                                if (DeviceFunction.getInstance().supportServerReset) {
                                    BaseRequestJson baseRequestJson = new BaseRequestJson();
                                    baseRequestJson.setForcePostServer(true);
                                    BaseParams.postRx("Device/DeleteResetAll", baseRequestJson, BaseResponseJson.class)
                                            .subscribe(response -> { }, Throwable::printStackTrace);
                                }
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 设置界面
     */
    private void initView() {
        // The auto power off block is shown or hidden from supportAutoPowerOff; the radio listener
        // below is attached either way.
        ll_auto_power_off.setVisibility(DeviceFunction.getInstance().supportAutoPowerOff ? View.VISIBLE : View.GONE);
        start_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, from the user or from setProgress, so a
                // StartVolumeEvent also reaches setMode through here.
                LightSettingServer.getInstance().setMode(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The eye protection and car mode toggles only hand the new state to LightSettingServer;
        // no command is built in this class for them.
        eye_protection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LightSettingServer.getInstance().setFlagEnabled(isChecked);
            }
        });
        car_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LightSettingServer.getInstance().setSettingEnabled(isChecked);
            }
        });
        //震动开关按钮
        shackBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Shake state is kept both in the running application and in saved preferences, so
                // both are written together.
                GlobalApplication.getInstance().setShakeEnabled(checked);
                PreferenceUtil.setShakeEnabled(checked);
            }
        });
        //Volume
        ub_volume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CmdManager.setOnOffVolume(isChecked);
            }
        });
        soundCommandBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The new state is stored in LightSettingServer before the command goes out, so
                // getBluetoothConfig returns the user's choice when updateVisibility reads it
                // again.
                SoundCommandEvent boxLogo = new SoundCommandEvent();
                boxLogo.enabled = checked;
                LightSettingServer.getInstance().setBluetoothConfig(boxLogo);
                byte[] bytes = CmdManager.getSoundCmd(checked);
                BluetoothManager3.getInstance().sendCommand(bytes);
            }
        });
        //energy
        energyCommandBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Same pattern as the sound switch: store a fresh EnergySaveEvent through
                // setSettingState, then send the energy command.
                EnergySaveEvent boxLogo = new EnergySaveEvent();
                boxLogo.enabled = checked;
                LightSettingServer.getInstance().setSettingState(boxLogo);
                byte[] bytes = CmdManager.getEnergyCmd(checked);
                BluetoothManager3.getInstance().sendCommand(bytes);
            }
        });


        temp_type_checkBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The checked state is the inverse of the stored Celsius flag: checking stores
                // Celsius false and sends getTempTypeCmd(true).
                PreferenceUtil.setTemperatureCelsius(!checked);
                byte[] tempType = CmdManager.getTempTypeCmd(checked);
                BluetoothManager3.getInstance().sendCommand(tempType);
            }
        });
        time_type_checkBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The time format is only sent to the device, not stored here; TimeTypeEvent later
                // sets the switch from the device's answer.
                byte[] timeType = CmdManager.getTimeTypeCmd(checked);
                BluetoothManager3.getInstance().sendCommand(timeType);
            }
        });
        song_type_checkBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The switch becomes 1 or 0 for setPowerState; the loading view is hidden on
                // success and on error alike, and the Boolean result is not checked.
                int checks = checked ? 1 : 0;
                LightSettingServer.getInstance().setPowerState(checks, itb).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) {
                        itb.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        itb.hideLoading();
                    }
                });
            }
        });
        //定时关机
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio buttons 1 to 5 send 30, 60, 180, 360 and 720 and highlight labels 1 to 5;
                // radio button 6 sends 0 and highlights label 0, which highlightTimeLabel maps to
                // time6. AutoPowerOffEvent uses the same table in reverse.
                if (checkedId == R.id.radiobut1) {
                    highlightTimeLabel(1);
                    saveRotateTime(30, itb);
                } else if (checkedId == R.id.radiobut2) {
                    highlightTimeLabel(2);
                    saveRotateTime(60, itb);
                } else if (checkedId == R.id.radiobut3) {
                    highlightTimeLabel(3);
                    saveRotateTime(180, itb);
                } else if (checkedId == R.id.radiobut4) {
                    highlightTimeLabel(4);
                    saveRotateTime(360, itb);
                } else if (checkedId == R.id.radiobut5) {
                    highlightTimeLabel(5);
                    saveRotateTime(720, itb);
                } else if (checkedId == R.id.radiobut6) {
                    highlightTimeLabel(0);
                    saveRotateTime(0, itb);
                }
            }
        });


        // This runs after the shake listener is attached. If it changes the switch state, the
        // listener writes the same value back into GlobalApplication and PreferenceUtil.
        shackBut.setChecked(PreferenceUtil.isShakeEnabled());
        // Radio buttons 2 to 6 get a 20 dp square size with the given dp as a left margin;
        // radiobut1 keeps what the layout file gives it.
        radiobut2.setLayoutParams(createRadioLayoutParams(30));
        radiobut3.setLayoutParams(createRadioLayoutParams(30));
        radiobut4.setLayoutParams(createRadioLayoutParams(30));
        radiobut5.setLayoutParams(createRadioLayoutParams(30));
        radiobut6.setLayoutParams(createRadioLayoutParams(40));

        // Only the end of a drag sends a brightness value, so setProgress from BrightnessEvent or
        // LightPositionEvent moves the bar without sending anything back.
        seekbar_intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (intensityReady) {
                    // The level goes to the device through sendByteCommand, and
                    // LuminanceChangeEvent passes the same value to other subscribers.
                    LightSettingServer.getInstance().sendByteCommand(seekBar.getProgress());
                    EventBusUtils.post(new LuminanceChangeEvent(seekBar.getProgress()));
                } else
                    intensityReady = true;
            }
        });
        bluetooth_auto_connect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CmdManager.setBluetoothAutoConnect(isChecked);
            }
        });
        ub_mirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror state is sent as a byte, 1 when checked and 0 when not; MirrorEvent maps
                // it back the same way.
                CmdManager.setMirror((byte) (isChecked ? 1 : 0));
            }
        });
    }




    /**
     * 更新相关界面显示
     */
    public void updateVisibility() {
        // The rotation list is rebuilt on each call, and the label starts at value 0 until a
        // RotateEvent reports the real setting.
        rotateItems = new ArrayList<String>();
        rotateItems.add(getString(R.string.wifi_sys_settings_adapter_value_3));
        rotateItems.add(getString(R.string.wifi_sys_settings_adapter_value_4));
        rotateItems.add(getString(R.string.wifi_sys_settings_adapter_value));
        rotateItems.add(getString(R.string.wifi_sys_settings_adapter_value_2));
        tv_rotate.setText(getRotateText(0));

        // Device state, then mode, then light setting, timezone and alarm queries go out on every
        // call, restored page or not, the last two spaced by timers.
        LightSettingServer.getInstance().queryDeviceState();
        sendInitCommand();
        sendDelayedQueries();


        // The last logo saved in preferences is shown at once; nothing is drawn when none is
        // saved.
        byte[] logoData = PreferenceUtil.getLogoData();
        if (logoData != null) {
            PixelBean pixelBean = PixelBean.initWithCloudData(logoData);
            more_start_image.setImageWithPixelBean(pixelBean);
        }


        // When called from standardLoad these switches have no listeners yet, so restoring their
        // state from LightSettingServer sends no commands.
        if (LightSettingServer.getInstance().getBluetoothConfig().enabled) {
            soundCommandBtn.setChecked(true);
        } else {
            soundCommandBtn.setChecked(false);
        }

        if (LightSettingServer.getInstance().getSettingState().enabled) {
            energyCommandBtn.setChecked(true);
        } else {
            energyCommandBtn.setChecked(false);
        }
        // The time format row is hidden on the Mini and Planet UI types and shown on every other
        // type.
        if (!((DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) ||
                DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch)) {
            time_rLayout.setVisibility(View.VISIBLE);
        } else {
            time_rLayout.setVisibility(View.GONE);
        }
        //显示/隐藏温度类型的按钮
        if (DeviceFunction.getInstance().supportTemperature) {
            temp_rLayout.setVisibility(View.VISIBLE);
        } else {
            temp_rLayout.setVisibility(View.GONE);
        }

        // The song row needs all three: the TiVi UI type, microphone support, and disableSongType
        // false.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch && DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum
                .SupportMic && !DeviceFunction.getInstance().disableSongType) {
            song_rLayout.setVisibility(View.VISIBLE);
        } else {
            song_rLayout.setVisibility(View.GONE);
        }
        //显示/隐藏节能模式按钮
        energy_rLayout.setVisibility(DeviceFunction.getInstance().supportEnergy ? View.VISIBLE : View.GONE);
        //显示/隐藏背景音乐按钮
        sound_rLayout.setVisibility(DeviceFunction.getInstance().supportSound ? View.VISIBLE : View.GONE);
        //眼部保护
        if (DeviceFunction.EyeProtectionMode.getMode() == DeviceFunction.EyeProtectionMode.SupportEyeProtection) {
            // When eye protection is supported, refreshState runs and the switch takes the static
            // EyeProtectionEvent.enabled value, which the EyeProtectionEvent handler reads again
            // on each later post.
            LightSettingServer.getInstance().refreshState();
            eye_protection_rlayout.setVisibility(View.VISIBLE);
            eye_protection.setChecked(EyeProtectionEvent.enabled);
        } else {
            eye_protection_rlayout.setVisibility(View.GONE);
        }
        //车载模式
        if (DeviceFunction.CarModeEnum.getMode() == DeviceFunction.CarModeEnum.SupportCarMode) {
            // Car mode follows the same pattern: resetDevice is called and the switch reads the
            // static CarModeEvent.enabled.
            LightSettingServer.getInstance().resetDevice();
            car_mode_layout.setVisibility(View.VISIBLE);
            car_mode_switch.setChecked(CarModeEvent.enabled);
        } else {
            car_mode_layout.setVisibility(View.GONE);
        }
        // The brightness and on-off volume rows are only ever hidden here, never shown, so when
        // supported they keep the visibility the layout file gives them.
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight) {
            light_layout.setVisibility(View.GONE);
        }
        if (!DeviceFunction.getInstance().supportOnOffVolume) {
            on_off_volume_layout.setVisibility(View.GONE);
        }
        // Auto connect needs both music support and the new Bluetooth mode; then its state is
        // queried and the switch shows the static value until BlueAutoConnectEvent updates it.
        // Otherwise the auto connect and notification sound rows are both hidden.
        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic && DeviceFunction.BlueModeEnum.getMode() == DeviceFunction
                .BlueModeEnum
                .NewMode) {
            LightSettingServer.getInstance().stopLightSettings();
            CmdManager.queryBluetoothAutoConnect();
            bluetooth_auto_connect.setChecked(BlueAutoConnectEvent.enabled);
        } else {
            bluetooth_auto_connect_layout.setVisibility(View.GONE);
            notification_sound_layout.setVisibility(View.GONE);
        }

        if (DeviceFunction.getInstance().supportRotate) {
            rotate_rLayout.setVisibility(View.VISIBLE);
        } else {
            rotate_rLayout.setVisibility(View.GONE);
        }
        if (DeviceFunction.getInstance().supportMirror) {
            mirror_rLayout.setVisibility(View.VISIBLE);
        } else {
            mirror_rLayout.setVisibility(View.GONE);
        }
    }

    private void sendDelayedQueries() {
        // The light setting query goes out at once, the timezone query after 100 ms and the alarm
        // query after 200 ms, each timer firing once on the main thread.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getLightSettingCmd());
        Observable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        byte[] p = CmdManager.getTimezoneCmd();
                        BluetoothManager3.getInstance().sendCommand(p);
                    }
                });
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        byte[] bytes5 = CmdManager.getAlarmCmd();
                        BluetoothManager3.getInstance().sendCommand(bytes5);
                    }
                });


    }

    @Override
    public void onSelectResult(String selectText, int selectPosition, int value) {
        // The chosen text is shown as is and the dialog's value is sent as the rotate setting; the
        // position argument is not used.
        tv_rotate.setText(selectText);
        CmdManager.setRotate(value);
        System.out.println("onSingleList ==========> " + value);
    }

    @Override
    protected void lazyLoad() {
        // This player's completion listener posts MusicEndEvent, resumes PlayerController and
        // releases itself; a player created later in the PlayMusicEvent handler gets no such
        // listener and is ended by the ten-second timer.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventBusUtils.post(new MusicEndEvent());
                PlayerController.getInstance().resume();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, releases any player and disposes a pending stop timer so it cannot run
        // against this destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(final PixelBeanEvent event) {
        // Sticky, so a logo posted before registration is still delivered; the event is removed at
        // the end in every case so it is not delivered again.
        if (event != null && event.pixelBean != null) {
            pixelBean = event.pixelBean;
            // On success the play command (type 1) is sent only when logo music is supported, the
            // logo has music data and the UI type is not Pixoo; then loading stays until the
            // MusicEndEvent handler hides it. Every other outcome hides loading here, and a false
            // result or an error also shows the failure toast.
            LightSettingServer.getInstance().applyPixelBean(event.pixelBean, itb).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isSuccess) {
                    if (!isSuccess) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_settings_fragment_show_2));
                        itb.hideLoading();
                        return;
                    }
                    if (DeviceFunction.getInstance().supportLogoMusic()) {
                        if (pixelBean.getMusicData() != null && pixelBean.getMusicData().length > 0 && DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PixooArch) {
                            Integer type = 1;
                            byte[] bytes = CmdManager.getMusicPlayCmd(type.byteValue());
                            BluetoothManager3.getInstance().sendCommand(bytes);
                        } else {
                            itb.hideLoading();
                        }
                    } else {
                        itb.hideLoading();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_settings_fragment_show_2));
                    itb.hideLoading();
                }
            });
        }
        EventBusUtils.removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadSupportEvent event) {
        if (event.enabled) {
            // The check skips setChecked when the switch already matches the reported state.
            if (!song_type_checkBut.isChecked()) {
                song_type_checkBut.setChecked(true);
            }
        } else {
            if (song_type_checkBut.isChecked()) {
                song_type_checkBut.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrightnessEvent event) {
        if (event != null) {
            LogUtils.logDebug("----------->返回屏幕亮度数值 event " + event.brightness);
            // setProgress never reaches onStopTrackingTouch, so the reported brightness is shown
            // without being sent back.
            seekbar_intensity.setProgress(event.brightness);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LightPositionEvent event) {
        if (event != null) {
            LogUtils.logDebug("----------->lightTiViInfo sys_light" + event.sysLight);
            // The system light level reported by the device moves the same bar as BrightnessEvent,
            // again without sending anything.
            seekbar_intensity.setProgress(event.sysLight);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EyeProtectionEvent event) {
        if (event != null) {
            // The state comes from the static EyeProtectionEvent.enabled; the event object only
            // signals that it changed.
            eye_protection.setChecked(EyeProtectionEvent.enabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingVolumeStateEvent event) {
        ub_volume.setChecked(event.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueAutoConnectEvent event) {
        if (event != null) {
            // Reads the static BlueAutoConnectEvent.enabled, as the eye protection and car mode
            // handlers do.
            bluetooth_auto_connect.setChecked(BlueAutoConnectEvent.enabled);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SoundCommandEvent event) {
        // A copy holding only the enabled flag is stored, so LightSettingServer keeps the device's
        // state even when the switch already matches.
        SoundCommandEvent syncLogoEvent = new SoundCommandEvent();
        syncLogoEvent.enabled = event.enabled;
        LightSettingServer.getInstance().setBluetoothConfig(syncLogoEvent);
        if (event.enabled) {
            if (!soundCommandBtn.isChecked()) {
                soundCommandBtn.setChecked(true);
            }
        } else {
            if (soundCommandBtn.isChecked()) {
                soundCommandBtn.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CarModeEvent event) {
        if (event != null) {
            car_mode_switch.setChecked(CarModeEvent.enabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)

    public void onMessage(PlayMusicEvent event) {
        // Runs on a background thread, so writing the file and the synchronous prepare do not
        // block the main thread; the other player is paused first so the two do not play together.
        if (event == null || !DeviceFunction.getInstance().supportLogoMusic()) {
            return;
        }
        PlayerController.getInstance().pause();
        // The music data of the last PixelBeanEvent logo is written to musicData.mp3, and that
        // file is what the player loads.
        File localFile = ResourceUtils.writeToUploadFile("musicData.mp3", pixelBean.getMusicData());
        try {
            // A stop still pending from an earlier clip must not end this one.
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            // 重置音频播放
            if (mediaPlayer != null) {
                // An existing player is reset to idle so a new data source can be set; otherwise a
                // fresh non-looping player is made.
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
                // 播放不循环
                mediaPlayer.setLooping(false);
            }
            // 设置播放文件的路径
            mediaPlayer.setDataSource(localFile.getPath());
            // 播放器准备
            mediaPlayer.prepare();
            // 10秒后关闭音乐
            Observable.timer(10L, TimeUnit.SECONDS).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Keeping the handle lets the next preview or onDestroy cancel this timer.
                    subscription = d;
                }

                @Override
                public void onNext(Long aLong) {
                    // 音乐已播放完并释放时不再处理
                    if (mediaPlayer == null) {
                        return;
                    }
                    // Stop, release and null the player, then post MusicEndEvent so the stop
                    // command (type 2) is sent, and resume the other player.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    EventBusUtils.post(new MusicEndEvent());
                    PlayerController.getInstance().resume();
                }

                @Override
                public void onError(Throwable e) {
                    if (subscription != null && !subscription.isDisposed()) {
                        subscription.dispose();
                        subscription = null;
                    }
                }

                @Override
                public void onComplete() {
                    // The timer emits once and then completes, so the handle is dropped here once
                    // the stop has run.
                    if (subscription != null && !subscription.isDisposed()) {
                        subscription.dispose();
                        subscription = null;
                    }
                }
            });
            // Playback starts right after the timer is armed, so the ten-second limit counts from
            // about the start of playback.
            mediaPlayer.start();
        } catch (IOException e) {
            // If the file cannot be loaded, MusicEndEvent and resume still run, so the device gets
            // the stop command and the other player does not stay paused.
            e.printStackTrace();
            EventBusUtils.post(new MusicEndEvent());
            PlayerController.getInstance().resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartVolumeEvent event) {
        // The value goes to setMode here, and setProgress then runs the seek bar listener, which
        // passes it to setMode once more.
        LightSettingServer.getInstance().setMode(event.volume);
        start_volume.setProgress(event.volume);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnergySaveEvent event) {
        // The incoming event object itself is stored, unlike the sound handler, which stores a
        // copy.
        LightSettingServer.getInstance().setSettingState(event);
        if (event.enabled) {
            if (!energyCommandBtn.isChecked()) {
                energyCommandBtn.setChecked(true);
            }
        } else {
            if (energyCommandBtn.isChecked()) {
                energyCommandBtn.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicEndEvent event) {
        if (event == null || !DeviceFunction.getInstance().supportLogoMusic()) {
            return;
        }
        // Type 2 is sent for every end of a preview, whether by completion, the ten-second timer
        // or a load error, and the loading view is then hidden.
        Integer type = 2;
        byte[] bytes = CmdManager.getMusicPlayCmd(type.byteValue());
        BluetoothManager3.getInstance().sendCommand(bytes);
        itb.hideLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MirrorEvent event) {
        // Only a mirror value of 1 checks the switch; any other value unchecks it.
        ub_mirror.setChecked(event.getMirror() == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RotateEvent event) {
        // Device rotate values go through getRotateText, so 3 or any unknown value shows the last
        // label.
        tv_rotate.setText(this.getRotateText(event.getRotate()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoPowerOffEvent event) {
        // Maps the reported time to the radio button and label used by the radio listener; a time
        // not in the table leaves the selection unchanged and highlights label 0. RadioGroup.check
        // fires the group's listener when the selection changes, so that listener also highlights
        // and calls saveRotateTime with the same time.
        int index = 0;
        short state = event.time;
        switch (state) {
            case 0:
                radioGroup.check(R.id.radiobut6);
                index = 0;
                break;
            case 30:
                radioGroup.check(R.id.radiobut1);
                index = 1;
                break;
            case 60:
                radioGroup.check(R.id.radiobut2);
                index = 2;
                break;
            case 180:
                radioGroup.check(R.id.radiobut3);
                index = 3;
                break;
            case 360:
                radioGroup.check(R.id.radiobut4);
                index = 4;
                break;
            case 720:
                radioGroup.check(R.id.radiobut5);
                index = 5;
                break;
        }
        highlightTimeLabel(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TemperatureTypeEvent event) {
        // The preference stores the inverse of the event's flag, as in the checkbox listener; a
        // change of the checkbox runs that listener too, which stores the same value and sends the
        // temperature command.
        PreferenceUtil.setTemperatureCelsius(!event.isEnabled());
        temp_type_checkBut.setChecked(event.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimeTypeEvent event) {
        time_type_checkBut.setChecked(event.isEnabled());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SysSetLogoEvent event) {
        System.out.println("SysSetLogoEvent +++++++++  ");
        PixelBean pixelBean = event.getPixelBean();
        if (pixelBean != null) {
            more_start_image.setImageWithPixelBean(pixelBean);
        }
        EventBusUtils.removeStickyEvent(event);
    }

    public LinearLayout.LayoutParams createRadioLayoutParams(int rightValue) {
        LinearLayout.LayoutParams radioLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom, so the dp value becomes the left margin; for
        // example 30 becomes 30 dp converted to pixels for this screen's density.
        radioLayoutParams.setMargins(DensityUtil2.dp2px(getActivity(), rightValue), 0, 0, 0);
        radioLayoutParams.width = DensityUtil2.dp2px(getActivity(), 20.0F);
        radioLayoutParams.height = DensityUtil2.dp2px(getActivity(), 20.0F);
        return radioLayoutParams;
    }

    public void highlightTimeLabel(int type) {
        // Index 0 is time6, the label for the off choice, and indexes 1 to 5 are time1 to time5;
        // the matching label turns #FF9900 and the rest white. Any index outside 0 to 5 leaves all
        // six white.
        List<TextView> textViewList = new ArrayList<TextView>();
        textViewList.add(time6);
        textViewList.add(time1);
        textViewList.add(time2);
        textViewList.add(time3);
        textViewList.add(time4);
        textViewList.add(time5);
        for (int i = 0; i < textViewList.size(); i++) {
            if (i == type) {
                textViewList.get(i).setTextColor(Color.parseColor("#FF9900"));
            } else {
                textViewList.get(i).setTextColor(Color.parseColor("#ffffff"));
            }
        }
        textViewList.clear();
    }

    private void saveRotateTime(int rotate, final FragmentHost host) {
        // Sends the time through sendShortCommand with the host passed along; a false result or an
        // error shows the same toast, and the loading view is hidden in every case.
        LightSettingServer.getInstance().sendShortCommand(rotate, host).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                if (!success) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_settings_fragment_show));
                }
                host.hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_settings_fragment_show));
                host.hideLoading();
            }
        });
    }
}
