/*
 * Shows a device's settings and sends each change to the device, either as a raw command through
 * SppService.writeAsync or through SystemSettingsManager calls whose Observables end by hiding the
 * host's loading indicator. Device replies and state reports arrive as EventBus events, and their
 * handlers move the controls back into step. Because most controls send a set command from their
 * change listener, any code that moves a control while its listener is attached also sends that
 * command. standardLoad registers for events, queries the device, fills the controls with
 * refreshUi and only then attaches listeners with initView; a DeviceConfResponseEvent repeats that
 * cycle.
 */
package com.dormetec.Dormetec.about;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.ConnectFlags;
import com.dormetec.Dormetec.bluetooth.DeviceState;
import com.dormetec.Dormetec.bluetooth.ShortHolder;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.cloud.MusicFinishedEvent;
import com.dormetec.Dormetec.event.view.DeviceConfResponseEvent;
import com.dormetec.Dormetec.event.view.NetworkSettingFailedEvent;
import com.dormetec.Dormetec.event.view.SongDisplayChangedEvent;
import com.dormetec.Dormetec.event.view.ViewIndex;
import com.dormetec.Dormetec.event.view.ViewPixelHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.event.payload.LevelHolder;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.event.settings.ActiveFlagCarrier;
import com.dormetec.Dormetec.event.settings.EnabledFlagHolder;
import com.dormetec.Dormetec.event.settings.GlobalFlagHolder;
import com.dormetec.Dormetec.event.settings.PlayMusicEvent;
import com.dormetec.Dormetec.event.settings.ReadyFlagHolder;
import com.dormetec.Dormetec.event.settings.SettingsLevelHolder;
import com.dormetec.Dormetec.event.settings.StaticFlagCarrier;
import com.dormetec.Dormetec.event.settings.VisibleFlagHolder;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.audio.AudioFocusManager;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.GeniusDialog;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_settings)
public class DeviceSettingsFragment extends BaseFragment {

    /**
     * Builds the layout used for the power-off radio icons: a fixed 20 dp square with only a left
     * margin. For example, dp 30 gives a left margin of 30 dp converted to pixels for the current
     * screen, while the top, right and bottom margins stay 0.
     */
    public LinearLayout.LayoutParams createIconLayoutParams(int dp) {
        LinearLayout.LayoutParams tempParmas = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tempParmas.setMargins(DensityUtil2.dp2px(getActivity(), dp), 0, 0, 0);
        tempParmas.width = DensityUtil2.dp2px(getActivity(), 20.0F);
        tempParmas.height = DensityUtil2.dp2px(getActivity(), 20.0F);
        return tempParmas;
    }

    @ViewInject(R.id.auto_switch)
    UISwitchButton autoSwitch;
    @ViewInject(R.id.bluetooth_switch)
    UISwitchButton bluetoothSwitch;
    @ViewInject(R.id.led_switch)
    UISwitchButton ledSwitch;
    @ViewInject(R.id.music_switch)
    UISwitchButton musicSwitch;
    @ViewInject(R.id.song_display_switch)
    UISwitchButton songDisplaySwitch;
    @ViewInject(R.id.mirror_checkbox)
    CheckBox mirrorCheckBox;
    @ViewInject(R.id.auto_power_off_group)
    RadioGroup autoPowerOffGroup;
    /**
     * These six labels are recoloured together by highlightPowerOffLabel. Their order in that
     * method's list, not the order of the fields here, decides which index lights which label.
     */
    @ViewInject(R.id.off_label)
    TextView offLabel;
    @ViewInject(R.id.label15min)
    TextView label15Min;
    @ViewInject(R.id.label30min)
    TextView label30Min;
    @ViewInject(R.id.label60min)
    TextView label60Min;
    @ViewInject(R.id.label120min)
    TextView label120Min;
    @ViewInject(R.id.label0min)
    TextView label0Min;
    /**
     * initView, refreshUi and the ShortHolder handler match these radios by id. radio_first is
     * matched the same way but has no field in this class.
     */
    @ViewInject(R.id.radio_15min)
    RadioButton radio15Min;
    @ViewInject(R.id.radio_30min)
    RadioButton radio30Min;
    @ViewInject(R.id.radio_60min)
    RadioButton radio60Min;
    @ViewInject(R.id.radio_120min)
    RadioButton radio120Min;
    @ViewInject(R.id.radio_off)
    RadioButton radioOff;
    @ViewInject(R.id.off_layout)
    RelativeLayout offLayout;
    @ViewInject(R.id.volume_layout)
    RelativeLayout volumeLayout;
    @ViewInject(R.id.tivi_layout)
    RelativeLayout tiViLayout;
    @ViewInject(R.id.planet_layout)
    RelativeLayout planetLayout;
    @ViewInject(R.id.clock_layout)
    RelativeLayout clockLayout;
    @ViewInject(R.id.mic_layout)
    RelativeLayout micLayout;
    @ViewInject(R.id.preview_image)
    StrokeImageView previewImage;

    @ViewInject(R.id.eye_protection_layout)
    RelativeLayout eyeProtectionLayout;
    @ViewInject(R.id.eye_protection_switch)
    UISwitchButton eyeProtectionSwitch;

    @ViewInject(R.id.car_mode_layout)
    RelativeLayout carModeLayout;
    @ViewInject(R.id.car_mode_switch)
    UISwitchButton carModeSwitch;
    @ViewInject(R.id.adjust_light)
    LinearLayout adjustLightLayout;
    @ViewInject(R.id.brightness_seekbar)
    SeekBar brightnessSeekBar;
    @ViewInject(R.id.music_seekbar)
    SeekBar musicSeekBar;
    @ViewInject(R.id.music_layout)
    LinearLayout musicLayout;
    @ViewInject(R.id.song_layout)
    RelativeLayout songLayout;
    /**
     * Shared by lazyLoad, the PlayMusicEvent handler on a background thread and the stop timer on
     * the main thread. It is null once released, and each user checks for that before calling it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * When true, releasing a brightness drag applies the value. A ViewIndex event sets it to
     * false, so the next release only sets it back to true and sends nothing.
     */
    private boolean ignoreSeekBarCallback = true;
    /**
     * Holds the pending 10-second stop timer for the clip now playing. It is disposed when a newer
     * clip starts and when the fragment is destroyed.
     */
    private Disposable mDisposable;
    /**
     * Kept as a field so the confirm listener can read the image and voice indexes picked in the
     * dialog after it was built.
     */
    GeniusDialog.Builder dialogBuilder;
    /**
     * The last picture received in a CloudPixelHolder event. The PlayMusicEvent handler reads its
     * music data, so that handler relies on this having been set first.
     */
    private PixelBean currentPixelBean;

    /**
     * Sends three queries 0, 100 and 200 ms apart, in that order. The two later writes are started
     * by RxJava timers whose callbacks run on the main thread.
     */
    private void sendInitialQueries() {
        SppService.getInstance().writeAsync(CmdManager.getInitialQueryCmd());
        Observable.timer((long) 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Long>() {


                    @Override
                    public void accept(Long aLong) throws Exception {
                        SppService.getInstance().writeAsync(CmdManager.getFollowUpQueryCmd());
                    }
                });
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Long>() {


                    @Override
                    public void accept(Long aLong) throws Exception {
                        SppService.getInstance().writeAsync(CmdManager.getLastQueryCmd());
                    }
                });
    }

    /**
     * Sends the given power-off value through SystemSettingsManager. The host's loading indicator
     * is hidden on success, on a false result and on an error, so no path leaves it showing.
     */
    private void setAutoPowerOffMinutes(int autoPowerOff, final FragmentHost activityCallback) {
        SystemSettingsManager.getInstance().setAutoPowerOff(autoPowerOff, activityCallback).subscribe(new Consumer<Boolean>() {


            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A false result means the setting was not applied. It gets the same toast as a
                // thrown error.
                if (aBoolean == false) {
                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.set_failed));
                }
                activityCallback.hideLoading();
            }
        }, new Consumer<Throwable>() {


            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.set_failed));
                activityCallback.hideLoading();
            }
        });
    }

    /**
     * Attaches the change listeners that send each setting to the device, then restores the shake
     * switch from saved prefs. refreshUi and the DeviceConfResponseEvent handler rely on this
     * running after the controls are filled, so that filling them sends nothing.
     */
    private void initView() {
        eyeProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSettingsManager.getInstance().setVoiceMode(isChecked);
            }
        });
        carModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSettingsManager.getInstance().setDisplayMode(isChecked);
            }
        });
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the setting to the running app at once and persists it, so the
                // setChecked call at the end of this method can restore it on the next load.
                GlobalApplication.getInstance().setShakeEnabled(isChecked);
                DevicePrefs.saveShakeMode(isChecked);

            }
        });
        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cached state is updated before the command goes out, so a later refreshUi
                // reads the new value even before the device answers.
                ConnectFlags connectFlags = new ConnectFlags();
                connectFlags.enabled = isChecked;
                SystemSettingsManager.getInstance().setBluetoothState(connectFlags);
                SppService.getInstance().writeAsync(CmdManager.getSetBluetoothStateCmd(isChecked));
            }
        });
        ledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as Bluetooth: update the cached player state, then send the command
                // with the same flag.
                ActiveFlagCarrier activeFlagCarrier = new ActiveFlagCarrier();
                activeFlagCarrier.active = isChecked;
                SystemSettingsManager.getInstance().setPlayerState(activeFlagCarrier);
                SppService.getInstance().writeAsync(CmdManager.getSetPlayerStateCmd(isChecked));
            }
        });

        mirrorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The saved pref is the inverse of the box, while the command carries the box's
                // own state. The ReadyFlagHolder handler keeps the same inversion.
                DevicePrefs.saveTempMode(!isChecked);
                SppService.getInstance().writeAsync(CmdManager.getSetTempModeCmd(isChecked));
            }
        });
        songDisplaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a command is sent here; no cache or pref is updated, so the switch's state
                // comes back only through an EnabledFlagHolder event.
                SppService.getInstance().writeAsync(CmdManager.getSetSongDisplayCmd(isChecked));
            }
        });
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends 1 for on and 0 for off. On an error the trace is printed without a toast,
                // and loading is hidden on both paths.
                SystemSettingsManager.getInstance().setSongDisplay(isChecked ? 1 : 0, itb).subscribe(new Consumer<Boolean>() {


                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        itb.hideLoading();
                    }
                }, new Consumer<Throwable>() {


                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        itb.hideLoading();
                    }
                });
            }
        });
        // Each radio maps to a label index and a value sent to the device. For example,
        // radio_30min lights label index 3 and sends 180. radio_off lights index 0 and sends 0.
        // The ShortHolder handler reverses this mapping.
        autoPowerOffGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_first) {
                    highlightPowerOffLabel(1);
                    setAutoPowerOffMinutes(30, itb);
                } else if (checkedId == R.id.radio_15min) {
                    highlightPowerOffLabel(2);
                    setAutoPowerOffMinutes(60, itb);
                } else if (checkedId == R.id.radio_30min) {
                    highlightPowerOffLabel(3);
                    setAutoPowerOffMinutes(180, itb);
                } else if (checkedId == R.id.radio_60min) {
                    highlightPowerOffLabel(4);
                    setAutoPowerOffMinutes(360, itb);
                } else if (checkedId == R.id.radio_120min) {
                    highlightPowerOffLabel(5);
                    setAutoPowerOffMinutes(720, itb);
                } else if (checkedId == R.id.radio_off) {
                    highlightPowerOffLabel(0);
                    setAutoPowerOffMinutes(0, itb);
                }
            }
        });
        // setChecked fires the listener attached just above, which writes the same value back to
        // prefs and applies it to the app.
        autoSwitch.setChecked(DevicePrefs.isShakeMode());
        // The four timed radios get a 30 dp left margin and the off radio 40 dp. All five icons
        // are 20 dp square.
        radio15Min.setLayoutParams(createIconLayoutParams(30));
        radio30Min.setLayoutParams(createIconLayoutParams(30));
        radio60Min.setLayoutParams(createIconLayoutParams(30));
        radio120Min.setLayoutParams(createIconLayoutParams(30));
        radioOff.setLayoutParams(createIconLayoutParams(40));

        // Brightness is applied only when the user releases the thumb, not on each step.
        // Programmatic setProgress calls from the event handlers therefore send nothing.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A true flag applies the released value, both through SystemSettingsManager and
                // as a LevelHolder event. A false flag, set by a ViewIndex event, skips one
                // release and re-arms for the next one.
                if (ignoreSeekBarCallback) {
                    SystemSettingsManager.getInstance().setBrightness(seekBar.getProgress());
                    EventBusUtils.post(new LevelHolder(seekBar.getProgress()));
                } else {
                    ignoreSeekBarCallback = true;
                }


            }
        });

    }
    /**
     * Handles the two clickable views: the planet row opens the image and voice picker dialog, and
     * the preview image opens the gallery.
     */
    @Event({R.id.planet_layout, R.id.preview_image})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.planet_layout:
                // A new builder is made on each click, replacing the field, so the confirm
                // listener always reads the dialog now showing.
                dialogBuilder = new GeniusDialog.Builder(getContext());
                dialogBuilder.setImageData(SystemSettingsManager.getInstance().getSpiritImageCache().getImageList())
                        .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Sends the picked image and voice indexes. A false result
                                        // or an error shows the same failure toast, and loading is
                                        // hidden either way.
                                        SystemSettingsManager.getInstance().setSpiritConf(
                                                dialogBuilder.getSpiritImageIndex(),
                                                dialogBuilder.getSpiritVoiceIndex(), itb).subscribe(
                                                new Consumer<Boolean>() {


                                                    @Override
                                                    public void accept(Boolean aBoolean) throws Exception {
                                                        if (aBoolean == false) {
                                                            ToastUtil.showToastText(getString(R.string.set_spirit_failed));
                                                        }
                                                        itb.hideLoading();
                                                    }
                                                }, new Consumer<Throwable>() {


                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        ToastUtil.showToastText(getString(R.string.set_spirit_failed));
                                                        itb.hideLoading();
                                                    }
                                                });
                                    }
                                })
                        .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                        .build().show();
                break;
            case R.id.preview_image:
                // Opens the normal gallery with the host as navigation target. This handler does
                // not wait for or apply any result.
                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
                navigator.openGallery(itb);
                break;
        }
    }


    /**
     * Writes the refresh command once. refreshUi sends it before the three staged queries in
     * BlueArch mode.
     */
    public void sendRefreshCommand() {
        byte[] message = CmdManager.getRefreshCmd();
        SppService.getInstance().writeAsync(message);
    }

    /**
     * Colours the label at index orange and the other five white. The list order is label0Min,
     * offLabel, label15Min, label30Min, label60Min, label120Min. For example, index 3 lights
     * label30Min, and any index outside 0 to 5 leaves all six white.
     */
    public void highlightPowerOffLabel(int index) {
        List<TextView> labelList = new ArrayList<>();
        labelList.add(label0Min);
        labelList.add(offLabel);
        labelList.add(label15Min);
        labelList.add(label30Min);
        labelList.add(label60Min);
        labelList.add(label120Min);
        for (int i = 0; i < labelList.size(); i++) {
            if (i == index) {
                labelList.get(i).setTextColor(Color.parseColor("#FF9900"));
            } else {
                labelList.get(i).setTextColor(Color.parseColor("#ffffff"));
            }
        }
        labelList.clear();
    }

    /**
     * Fills the controls from cached settings or stored data, then shows or hides rows by the
     * device's reported features. Later feature checks can override earlier ones for the same row.
     */
    public void refreshUi() {

        SystemSettingsManager.getInstance().queryBrightness();
        // BlueArch devices are queried directly and their switches come from
        // SystemSettingsManager's cached flags. Other devices take power-off, brightness and the
        // startup picture from the conf and brightness caches.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {

            sendRefreshCommand();
            sendInitialQueries();
            // The stored start logo, if any, is decoded into a PixelBean and shown at once, before
            // the device answers the queries above.
            byte[] buff = AppPrefs.getStartLogo();
            if (buff != null) {
                PixelBean pixelBean = PixelBean.initWithCloudData(buff);
                previewImage.setImageWithPixelBean(pixelBean);
            }
            // If the listeners are already attached, a change here fires them and sends the set
            // command. The DeviceConfResponseEvent handler detaches them first for that reason.
            if (SystemSettingsManager.getInstance().getBluetoothState().enabled) {
                bluetoothSwitch.setChecked(true);
            } else {
                bluetoothSwitch.setChecked(false);
            }
            if (SystemSettingsManager.getInstance().getPlayerState().active) {
                ledSwitch.setChecked(true);
            } else {
                ledSwitch.setChecked(false);
            }
        } else {
            // Here the conf holds an index from 0 to 5, not the value sent. For example, 3 checks
            // radio_30min. Any other number leaves the selection unchanged, and a missing conf
            // selects off.
            if (SystemSettingsManager.getInstance().getConfCache() != null) {
                switch (SystemSettingsManager.getInstance().getConfCache().getAutoPowerOff()) {
                    case 0:
                        autoPowerOffGroup.check(R.id.radio_off);
                        break;
                    case 1:
                        autoPowerOffGroup.check(R.id.radio_first);
                        break;
                    case 2:
                        autoPowerOffGroup.check(R.id.radio_15min);
                        break;
                    case 3:
                        autoPowerOffGroup.check(R.id.radio_30min);
                        break;
                    case 4:
                        autoPowerOffGroup.check(R.id.radio_60min);
                        break;
                    case 5:
                        autoPowerOffGroup.check(R.id.radio_120min);
                        break;
                }
            } else {
                autoPowerOffGroup.check(R.id.radio_off);
            }
            // Uses the same conf index as the switch above, so index 3 lights label30Min. A
            // missing conf lights index 0.
            highlightPowerOffLabel(
                    SystemSettingsManager.getInstance().getConfCache() == null ? 0 :
                            SystemSettingsManager.getInstance().getConfCache().getAutoPowerOff());
            // With no brightness cache the bar shows 100.
            brightnessSeekBar.setProgress(
                    SystemSettingsManager.getInstance().getBrightnessCache() == null ? 100 :
                            SystemSettingsManager.getInstance().getBrightnessCache().getBrightness());
            if (SystemSettingsManager.getInstance().getConfCache() != null) {
                previewImage.setImageViewWithFileId(SystemSettingsManager.getInstance().getConfCache().getStartupFileId());
            }
        }

        // The mini UI hides the volume row, and the mini and planet UIs hide the off row. The
        // WifiPixoo block below may hide these rows again whatever was set here.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            volumeLayout.setVisibility(View.GONE);
        } else {
            volumeLayout.setVisibility(View.VISIBLE);
        }
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch
                || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            //星球
            offLayout.setVisibility(View.GONE);
        } else {
            offLayout.setVisibility(View.VISIBLE);
        }

        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch) {
            //TiVi
            tiViLayout.setVisibility(View.VISIBLE);
        } else {
            tiViLayout.setVisibility(View.GONE);
        }
        // Mic support shows or hides the song row and the mic row together.
        if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.SupportMic) {
            songLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        } else {
            songLayout.setVisibility(View.GONE);
            micLayout.setVisibility(View.GONE);
        }
        // When eye protection is supported, resumeCommand is called, and the switch reads the
        // static flag on StaticFlagCarrier, not a cached conf.
        if (DeviceFunction.EyeProtectionMode.getMode() == DeviceFunction.EyeProtectionMode.SupportEyeProtection) {
            SystemSettingsManager.getInstance().resumeCommand();
            eyeProtectionLayout.setVisibility(View.VISIBLE);
            eyeProtectionSwitch.setChecked(StaticFlagCarrier.flagActive);
        } else {
            eyeProtectionLayout.setVisibility(View.GONE);
        }
        // When car mode is supported, stopCommand is called, and the switch takes the static flag
        // on GlobalFlagHolder.
        if (DeviceFunction.CarModeEnum.getMode() == DeviceFunction.CarModeEnum.SupportCarMode) {
            SystemSettingsManager.getInstance().stopCommand();
            carModeLayout.setVisibility(View.VISIBLE);
            carModeSwitch.setChecked(GlobalFlagHolder.enabled);
        } else {
            carModeLayout.setVisibility(View.GONE);
        }
        // This only hides the brightness row. Nothing in this class makes it visible again.
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight) {
            adjustLightLayout.setVisibility(View.GONE);
        }
        // Applied last so it overrides the earlier UI-arch and mic checks: only the TiVi row is
        // forced visible. The music switch follows the conf's song-display value, where 1 means
        // on.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch) {
            offLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            tiViLayout.setVisibility(View.VISIBLE);
            planetLayout.setVisibility(View.GONE);
            clockLayout.setVisibility(View.GONE);
            songLayout.setVisibility(View.GONE);
            micLayout.setVisibility(View.GONE);
            if (SystemSettingsManager.getInstance().getConfCache() != null) {
                musicSwitch.setChecked(SystemSettingsManager.getInstance().getConfCache().getSongDisplay() == 1);
            } else {
                musicSwitch.setChecked(false);
            }

        }
        // The volume row is kept only when both music support and the new Bluetooth mode are
        // reported. The listener is attached again on every refresh, replacing the previous one.
        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic
                && DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
            SystemSettingsManager.getInstance().turnOffWifiMode();
            musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for programmatic changes as well as for drags. A setProgress from the
                    // SettingsLevelHolder handler that changes the value therefore calls setVolume
                    // a second time with that level.
                    SystemSettingsManager.getInstance().setVolume(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            musicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the player used for clip playback. When a clip ends on its own, the completion
     * listener announces the end, gives up audio focus and releases the player.
     */
    @Override
    protected void lazyLoad() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        // Posting MusicFinishedEvent makes this fragment's own handler send music state 2 and hide
        // loading.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


            @Override
            public void onCompletion(MediaPlayer player) {
                EventBusUtils.post(new MusicFinishedEvent());
                AudioFocusManager.getInstance().abandonFocus();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    /**
     * Unregisters from EventBus first so no handler runs on a destroyed view, then releases the
     * player and cancels any pending stop timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Receives a picture chosen for startup, keeps it for playback and uploads it. Loading is
     * hidden here unless a music clip is about to play.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder cloudPixelHolder) {
        if (cloudPixelHolder == null || cloudPixelHolder.pixelBean == null) {
            return;
        }
        currentPixelBean = cloudPixelHolder.pixelBean;
        SystemSettingsManager.getInstance().uploadPixelBean(cloudPixelHolder.pixelBean, itb).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean == false) {
                            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.set_startup_picture_failed));
                            itb.hideLoading();
                        } else if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode
                                && GlobalApplication.getInstance().isMusicPlaybackEnabled()) {
                            // Music play state 1 is sent only for BlueArch devices with playback
                            // enabled, music data that is present and non-empty, and a UI arch
                            // other than PixooArch. In that case loading stays shown until the
                            // MusicFinishedEvent handler sends state 2 and hides it.
                            if (currentPixelBean.getMusicData() != null && currentPixelBean.getMusicData().length > 0
                                    && DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PixooArch) {
                                byte musicId = 1;
                                SppService.getInstance().writeAsync(CmdManager.getMusicPlayStateCmd(musicId));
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
                        ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.set_startup_picture_failed));
                        itb.hideLoading();
                    }
                });

    }

    /**
     * Moves the brightness bar to the reported value. The bar's listener only acts on touch
     * release, so nothing is sent back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayloadIntHolder brightnessInfo) {
        if (brightnessInfo == null) {
            return;
        }
        LogUtils.logDebug("----------->返回屏幕亮度数值 event " + brightnessInfo.value);
        brightnessSeekBar.setProgress(brightnessInfo.value);
    }

    /**
     * Sets up the host's bars for this screen. setPlusVisibility(GONE) is called twice with the
     * same effect as once.
     */
    @Override
    protected void returnLoad(boolean animate) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.settings));
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        // The close button only disables back handling through FragmentUtils. It does not itself
        // leave the screen.
        itb.setCloseListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });

    }

    /**
     * Registration is guarded because this can run more than once, and EventBus rejects a second
     * register of the same subscriber.
     */
    @Override
    protected void standardLoad() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // WifiArch devices skip the three direct queries. They rely on the caches read in
        // refreshUi.
        if (DeviceFunction.WifiBlueArchEnum.WifiArchMode != DeviceFunction.WifiBlueArchEnum.getMode()) {
            SppService.getInstance().writeAsync(CmdManager.getDeviceSettingsQueryCmd());
            SppService.getInstance().writeAsync(CmdManager.getSystemInfoQueryCmd());
            SppService.getInstance().writeAsync(CmdManager.getSystemStateQueryCmd());
        }
        // refreshUi runs before initView so that, on a first load, filling the controls finds no
        // listeners and sends no set commands.
        refreshUi();
        initView();
    }

    /**
     * Moves the music switch only when its state differs. A change fires the musicSwitch listener,
     * which calls setSongDisplay with the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisibleFlagHolder songDisplayInfo) {
        if (songDisplayInfo.visible) {
            if (!musicSwitch.isChecked()) {
                musicSwitch.setChecked(true);
            }
        } else {
            if (musicSwitch.isChecked()) {
                musicSwitch.setChecked(false);
            }
        }
    }

    /**
     * Uses the state's mode field as the brightness value for the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeviceState mDeviceState) {
        if (mDeviceState == null) return;
        LogUtils.logDebug("----------->lightTiViInfo sys_light" + mDeviceState.mode);
        brightnessSeekBar.setProgress(mDeviceState.mode);
    }

    /**
     * The switch reads the static flag, not a field of the event. The event only triggers the
     * update, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StaticFlagCarrier eyeProtection) {
            if (eyeProtection == null) {
                return;
            }
            eyeProtectionSwitch.setChecked(StaticFlagCarrier.flagActive);
    }

       /**
        * Same pattern as eye protection: the event triggers an update from the static
        * GlobalFlagHolder flag.
        */
       @Subscribe(threadMode = ThreadMode.MAIN)
       public void onMessage(GlobalFlagHolder carModeInfo) {
           if (carModeInfo == null) {
               return;
           }
           carModeSwitch.setChecked(GlobalFlagHolder.enabled);
       }




    /**
     * Stores a fresh copy of the reported flag in SystemSettingsManager, then moves the switch
     * only if it differs. A change fires the switch's listener, which stores the flag again and
     * writes the Bluetooth command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectFlags connectStateInfo) {
        ConnectFlags connectFlags = new ConnectFlags();
        connectFlags.enabled = connectStateInfo.enabled;
        SystemSettingsManager.getInstance().setBluetoothState(connectFlags);
        if (connectStateInfo.enabled) {
            if (!bluetoothSwitch.isChecked()) {
                bluetoothSwitch.setChecked(true);
            }
        } else {
            if (bluetoothSwitch.isChecked()) {
                bluetoothSwitch.setChecked(false);
            }
        }
    }

    /**
     * Sticky, so on registration this also receives the last ViewIndex posted earlier. It sets the
     * bar and clears ignoreSeekBarCallback, so the next touch release sends no brightness.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(ViewIndex lightTiViInfo) {
        ignoreSeekBarCallback = false;
        brightnessSeekBar.setProgress(lightTiViInfo.getIndex());
    }

    /**
     * Runs on a background thread, so player setup and the blocking prepare stay off the main
     * thread. Playback only happens in BlueArch mode with music playback enabled.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessage(PlayMusicEvent playMusic) {
        if (playMusic == null) {
            return;
        }
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode
                && GlobalApplication.getInstance().isMusicPlaybackEnabled()) {
            AudioFocusManager.getInstance().requestFocus();
            // Writes the current picture's music bytes to an upload file named musicData.mp3. The
            // player then reads it by path.
            File tempMusicFile = ResourceUtils.writeToUploadFile("musicData.mp3", currentPixelBean.getMusicData());
            // Locks the fragment, the same monitor the stop timer's callback takes, so a stop
            // cannot run between reset and start.
            synchronized (this) {
            try {
                // A stop still pending from an earlier clip must not end this one.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                // An existing player is reset and reused. Otherwise a new non-looping one is made,
                // which is why the timer below also stops playback.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                } else {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setLooping(false);
                }
                mediaPlayer.setDataSource(tempMusicFile.getPath());
                mediaPlayer.prepare();
                // Caps playback at 10 seconds. When it fires on the main thread, the player is
                // stopped and released, the end is announced and audio focus is given up.
                Observable.timer((long) 10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<Long>() {

                            // This timer's own handle, kept apart from mDisposable, which a newer
                            // clip overwrites.
                            private Disposable timerDisposable;

                            @Override
                            public void onNext(Long aLong) {//回调
                                synchronized (DeviceSettingsFragment.this) {
                                    // the player may already have been released by its completion listener,
                                    // and a timer cancelled by a newer clip leaves that clip playing
                                    if (mediaPlayer != null && !timerDisposable.isDisposed()) {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        EventBusUtils.post(new MusicFinishedEvent());
                                        AudioFocusManager.getInstance().abandonFocus();
                                    }
                                }
                            }

                            // Once the timer has emitted and finished, the shared handle is
                            // cleared.
                            @Override
                            public void onComplete() {//回调
                                if (mDisposable != null && !mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                    mDisposable = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {//回调
                                if (mDisposable != null && !mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                    mDisposable = null;
                                }
                            }

                            // RxJava calls this during subscribe, still inside the lock, so
                            // mDisposable already points at this timer when start runs.
                            @Override
                            public void onSubscribe(Disposable d) {//回调
                                timerDisposable = d;
                                mDisposable = d;
                            }
                        });
                mediaPlayer.start();


            } catch (IOException e) {
                // If the file cannot be read or prepared, focus is released and MusicFinishedEvent
                // is posted, so its handler still sends state 2 and hides loading.
                e.printStackTrace();
                AudioFocusManager.getInstance().abandonFocus();
                EventBusUtils.post(new MusicFinishedEvent());
            }
            }

        }

    }

    /**
     * Stores the reported volume and then moves the bar. The bar's listener may pass the same
     * level to setVolume again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsLevelHolder volumeInfo) {
        SystemSettingsManager.getInstance().setVolume(volumeInfo.level);
        musicSeekBar.setProgress(volumeInfo.level);
    }

    /**
     * Stores the incoming object itself as the player state, then moves the LED switch only if it
     * differs. A change fires the LED listener, which sends the command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActiveFlagCarrier playerState) {
        SystemSettingsManager.getInstance().setPlayerState(playerState);
        if (playerState.active) {
            if (!ledSwitch.isChecked()) {
                ledSwitch.setChecked(true);
            }
        } else {
            if (ledSwitch.isChecked()) {
                ledSwitch.setChecked(false);
            }
        }
    }

    /**
     * Maps a reported value back to a radio and label. For example, 180 checks radio_30min and
     * lights index 3. A value outside the six cases leaves the radios alone but lights index 0. A
     * changed check fires the group listener, which sends the same value back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortHolder shutdownTimeHolder) {
        short autoOff;
        autoOff = shutdownTimeHolder.value;
        int index = 0;
        switch (autoOff) {
            case 0:
                autoPowerOffGroup.check(R.id.radio_off);
                index = 0;
                break;
            case 30:
                autoPowerOffGroup.check(R.id.radio_first);
                index = 1;
                break;
            case 60:
                autoPowerOffGroup.check(R.id.radio_15min);
                index = 2;
                break;
            case 180:
                autoPowerOffGroup.check(R.id.radio_30min);
                index = 3;
                break;
            case 360:
                autoPowerOffGroup.check(R.id.radio_60min);
                index = 4;
                break;
            case 720:
                autoPowerOffGroup.check(R.id.radio_120min);
                index = 5;
                break;
        }
        highlightPowerOffLabel(index);

    }

    /**
     * Sends music state 2 and hides loading, closing the state 1 sent when the picture upload
     * succeeded. Other modes ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicFinishedEvent musicFinishedEvent) {
        if (musicFinishedEvent == null) {
            return;
        }
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode
                && GlobalApplication.getInstance().isMusicPlaybackEnabled()) {
            byte musicId = 2;
            SppService.getInstance().writeAsync(CmdManager.getMusicPlayStateCmd(musicId));
            itb.hideLoading();
        }
    }

    /**
     * Applies the reported mirror state with the same inverted pref as the checkbox listener. If
     * the box changes, its listener also sends the command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadyFlagHolder isTempModeStatus) {
        DevicePrefs.saveTempMode(!isTempModeStatus.isReady());
        mirrorCheckBox.setChecked(isTempModeStatus.isReady());
    }

    /**
     * Sets the song-display switch to the reported state. A change fires its listener, which sends
     * the command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlagHolder songDisplayStatus) {
        songDisplaySwitch.setChecked(songDisplayStatus.isEnabled());
    }

    /**
     * Shows the reported startup picture. A null picture keeps the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewPixelHolder startupPicStatus) {
        if (startupPicStatus.getPixelBean() != null) {
            previewImage.setImageWithPixelBean(startupPicStatus.getPixelBean());
        }
    }

    /**
     * Reads the song display from the conf cache, not the event. Any value other than 0 checks the
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SongDisplayChangedEvent songDisplayStatus) {
        musicSwitch.setChecked(!(SystemSettingsManager.getInstance().getConfCache().getSongDisplay() == 0));
    }

    /**
     * A fresh device conf rebuilds the screen: the WifiArch check and queries match standardLoad,
     * and listeners are attached again after the controls are filled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceConfResponseEvent device_conf_response) {
        if (DeviceFunction.WifiBlueArchEnum.WifiArchMode != DeviceFunction.WifiBlueArchEnum.getMode()) {
            SppService.getInstance().writeAsync(CmdManager.getDeviceSettingsQueryCmd());
            SppService.getInstance().writeAsync(CmdManager.getSystemInfoQueryCmd());
            SppService.getInstance().writeAsync(CmdManager.getSystemStateQueryCmd());
        }
        // Detach the power-off and switch listeners before refreshUi, so its calls only move the
        // controls and send no set command. initView attaches the listeners again right after.
        autoPowerOffGroup.setOnCheckedChangeListener(null);
        bluetoothSwitch.setOnCheckedChangeListener(null);
        ledSwitch.setOnCheckedChangeListener(null);
        refreshUi();
        initView();
        // Hidden here because the screen has been rebuilt from the new conf.
        itb.hideLoading();
    }

    /**
     * Hides loading and shows the no-internet failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkSettingFailedEvent networkPicStatus) {
        itb.hideLoading();
        ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.not_connected_to_the_internet_setting_failed));
    }
}
