/*
 * Sleep-settings screen that keeps one SleepBean in step with the local database and the Bluetooth
 * device. standardLoad registers for EventBus, builds the sound grid and the six-entry timer grid,
 * wires the slider and colour listeners, then loads or creates the stored bean, draws it and asks
 * the device for its current state. Device replies come back as SleepBeanHolder and StateEvent
 * events, and a channel picked on the FM screen comes back as an FMChannel event. The title-bar
 * switch decides how edits go out: when it is on, the whole bean is sent; when it is off, only a
 * temporary single-value command is sent. onDestroy saves the bean if the switch is on,
 * unregisters the subscriber and sends a stop-listen command.
 */
package com.dormetec.Dormetec.view.fragment.sleep.normal;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.event.FmChannelEnumMessage;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.custom.normal.SpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicAdapter;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicItem;
import com.dormetec.Dormetec.view.fragment.fm.FmChannelFragment;
import com.dormetec.Dormetec.view.fragment.sleep.model.SleepViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.sleep.SleepBeanHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.SleepSettingsEvent;

import org.greenrobot.eventbus.EventBus;

import com.dormetec.Dormetec.event.LoadEvent;

import com.dormetec.Dormetec.event.FragmentChangedEvent;

import com.dormetec.Dormetec.event.StateEvent;

@ContentView(R.layout.fragment_sleep_normal)
public class SleepMainFragment extends BaseFragment {
    @ViewInject(R.id.sleep_color)
    ColorBar sleep_color;

    @ViewInject(R.id.sleep_time)
    RecyclerView sleep_time;

    @ViewInject(R.id.sleep_music_View)
    RecyclerView sleep_music_View;

    @ViewInject(R.id.sleep_luminance)
    SeekBar sleep_luminance;

    @ViewInject(R.id.sleep_volume)
    SeekBar sleep_volume;

    private SleepTimeAdapter timeAdapter;
    private AlarmMusicAdapter musicAdapter;

    @ViewInject(R.id.state_group)
    RadioGroup mStateGroup;

    /**
     * Shared by every listener and event handler. It is replaced first by the database copy and
     * later by each SleepBeanHolder from the device, and several listeners read it without a null
     * check.
     */
    private SleepBean sleepBean;
    private int colorRed;
    private int colorGreen;
    private int colorBlue;

    /**
     * Builds the sound choices. The position of each item in the list is the value that is later
     * sent as sleepBean.mode.
     */
    private List<AlarmMusicItem> createMusicItems() {
        List<AlarmMusicItem> items = new ArrayList<>();

        int sleepets[] = {
                R.drawable.u1f437,
                R.drawable.u1f3a4,
                R.drawable.u1f484,
                R.drawable.u1f47c,
                R.drawable.u1f37b,
                R.drawable.u1f44a,
                R.drawable.u1f393,
                R.drawable.u1f434,
                R.drawable.u1f436,
                R.drawable.u1f44c,
                R.drawable.u1f382,
                R.drawable.u1f377,
                R.drawable.u1f494,
                R.drawable.u1f47b,
                R.drawable.u1f36b,
                R.drawable.u1f3b5,
                R.drawable.u1f384,
                R.drawable.u1f46b,
                R.drawable.u1f3e1,
                R.drawable.u1f3c0,
                R.drawable.u1f44d,
                R.drawable.u1f3c2,
                R.drawable.u1f47f,
                R.drawable.u1f48a,
        };

        int sleepetStrs[] = {
                R.string.sleep_main_fragment_value_23,
                R.string.alarm_add_fragment_alarm_music_item_8,
                R.string.sleep_main_fragment_value_14,
                R.string.sleep_main_fragment_value_7,
                R.string.sleep_main_fragment_value_4,
                R.string.sleep_main_fragment_value_12,
                R.string.sleep_main_fragment_value_20,
                R.string.sleep_main_fragment_value_13,
                R.string.sleep_main_fragment_value_11,
                R.string.sleep_main_fragment_value_22,
                R.string.sleep_main_fragment_value_18,
                R.string.sleep_main_fragment_value_9,
                R.string.sleep_main_fragment_value_16,
                R.string.sleep_main_fragment_value_5,
                R.string.sleep_main_fragment_value_17,
                R.string.sleep_main_fragment_value_15,
                R.string.sleep_main_fragment_value_21,
                R.string.sleep_main_fragment_value_3,
                R.string.sleep_main_fragment_value_2,
                R.string.sleep_main_fragment_value_10,
                R.string.sleep_main_fragment_value,
                R.string.sleep_main_fragment_value_8,
                R.string.sleep_main_fragment_value_6,
                R.string.sleep_main_fragment_value_19,
        };

        // Icons and labels are paired by index. The loop length comes from the label array, so
        // both arrays must stay the same length (24 each).
        for (int i = 0; i < sleepetStrs.length; i++) {
            items.add(new AlarmMusicItem(sleepets[i], sleepetStrs[i]));
        }

        // Position 1 is replaced so it shows the FM radio entry when the device supports FM, and a
        // different entry otherwise. The click listener in standardLoad branches on the same
        // check.
        if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm)
            items.set(1, new AlarmMusicItem(R.mipmap.com_icn_sleep_kitchen, R.string.com_time_countdown_flash_in));
        else
            items.set(1, new AlarmMusicItem(R.mipmap.sleep_icon_fm, R.string.com_voice_sleep_cycle_logo_radio));
        return items;
    }


    @Event(type = RadioGroup.OnCheckedChangeListener.class,
            value = {
                    R.id.state_group
            })

    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sends the clock/music state selected in the radio group as 0 or 1. The radio group is
        // hidden on the mini UI layout.
        switch (checkedId) {
            case R.id.state_clock:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getSetSleepStateCmd(0));
                break;

            case R.id.state_music:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getSetSleepStateCmd(1));
                break;

        }
    }

    /**
     * Turns a negative value back into its unsigned byte range. For example, -56 becomes 200, and
     * 0..255 passes through unchanged. setUIData uses it before building the colour with
     * Color.rgb.
     */
    public int toUnsignedByte(int intVal) {
        return intVal < 0 ? intVal & 0xff : intVal;
    }

    @Override
    public void returnLoad(final boolean show) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.com_need_to_sleep));
        itb.setMenuVisibility(View.GONE);
        itb.setSwitchVisibility(View.VISIBLE);
        itb.getSwitchButton().setEnabled(true);
        itb.setPlusVisibility(View.GONE);
        // Toggling the switch stores the on state, takes the selected sound as the mode, sends the
        // full payload including the timer and saves the bean. The FM channel handler also arrives
        // here when it turns the switch on.
        itb.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sleepBean.on = isChecked;
                sleepBean.mode = (byte) musicAdapter.getSelectedPosition();
                SleepViewModel.sendSleepSettingsWithTime(sleepBean, itb.isSwitchOn());
                DbUtils.updateRecord("dibot_db", 45, sleepBean);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchModeEvent event) {
        // While the Bluetooth arch mode is active, back navigation is disabled.
        FragmentUtils.setBackEnabled(false);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Order matters here. The EventBus subscriber is registered before the state query is sent, so
     * the reply can be delivered. The adapters are created before the database load because
     * setUIData writes into both of them.
     */
    @Override
    protected void standardLoad() {
        EventBus.getDefault().post(new LoadEvent());
        EventBus.getDefault().post(new FragmentChangedEvent());
        EventBus.getDefault().register(this);
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch)
            mStateGroup.setVisibility(View.GONE);
        // The reply arrives as a StateEvent, which checks the matching radio button.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getQuerySleepStateCmd());
        this.sleep_color.setColor(R.mipmap.com_color_bar, R.mipmap.com_ic_color_bar);
        musicAdapter = new AlarmMusicAdapter(createMusicItems());
        GridLayoutManager dialLayoutManager = new GridLayoutManager(getActivity(), 2);
        sleep_music_View.setLayoutManager(dialLayoutManager);
        // The two arrays are passed to SpacesItemDecoration as they are.
        sleep_music_View.addItemDecoration(new SpacesItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4}));
        sleep_music_View.setAdapter(musicAdapter);


        timeAdapter = new SleepTimeAdapter();
        GridLayoutManager gridTimeLayoutManager = new GridLayoutManager(getActivity(), 3);
        sleep_time.setLayoutManager(gridTimeLayoutManager);
        sleep_time.setAdapter(timeAdapter);

        GradientDrawable drawableTime = new GradientDrawable();
        drawableTime.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10));
        drawableTime.setColor(Color.parseColor("#F5A623"));
        sleep_time.setBackground(drawableTime);

        // Clicks on a sound item always move the highlight. What is sent then depends on the FM
        // case and on the switch state.
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                musicAdapter.setSelectedPosition(position);

                // When FM is supported, position 1 opens the channel picker instead of sending
                // anything. The sticky FmChannelEnumMessage lets FmChannelFragment read which
                // caller opened it, and the chosen channel returns through
                // OnMessageEvent(FMChannel).
                if (position == 1) {
                    if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
                        // With the switch on, the choice becomes the sleep mode and the whole
                        // payload is sent. With it off, the listen command only plays the sound at
                        // the current volume, and sleepBean.mode is left unchanged.
                        if (itb.isSwitchOn()) {
                            sleepBean.mode = (byte) position;
                            SleepViewModel.sendSleepSettings(sleepBean, itb.isSwitchOn());
                            return;
                        }
                        BluetoothManager3.getInstance().sendCommand(CmdManager.getSleepListenCmd(true, (byte) (position), sleepBean.volume));
                    } else {
                        EventBus.getDefault().postSticky(new FmChannelEnumMessage(FmChannelEnum.ALARM_SLEEP_ENUM));
                        itb.addFragment(newInstance(itb, FmChannelFragment.class));
                    }
                } else {
                    if (itb.isSwitchOn()) {
                        sleepBean.mode = (byte) position;
                        SleepViewModel.sendSleepSettings(sleepBean, itb.isSwitchOn());
                        return;
                    }
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getSleepListenCmd(true, (byte) (position), sleepBean.volume));
                }
            }
        });

        // The timer is only changed while the switch is on. A tap clears the other cells so just
        // one stays highlighted. The position is then turned into minutes (position 3 becomes 45)
        // and sent with the timer byte.
        timeAdapter.setOnItemClickListener(new SleepTimeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (sleepBean != null) {
                    if (itb.isSwitchOn()) {
                        timeAdapter.clearSelection();
                        timeAdapter.getSelectedStates()[position] = true;
                        timeAdapter.notifyDataSetChanged();
                        sleepBean.time = (byte) SleepViewModel.indexToSleepMinutes(position);
                        SleepViewModel.sendSleepSettingsWithTime(sleepBean, itb.isSwitchOn());
                    }
                }
            }
        });

        this.sleep_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Brightness is written into the bean even when the switch is off, so a later full
            // send includes it. With the switch off, only the temporary light command is sent.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sleepBean.light = seekBar.getProgress();
                if (itb.getSwitchButton().isChecked()) {
                    SleepViewModel.sendSleepSettings(sleepBean, itb.isSwitchOn());
                    return;
                }
                LogUtil.e("setSleepLightTmp ============ ");
                BluetoothManager3.getInstance().sendCommand(CmdManager.getSetSleepLightTmpCmd((byte) seekBar.getProgress()));
            }
        });

        this.sleep_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Same pattern for volume. The progress is cast to a byte, so the bar's maximum is
            // expected to fit in 0..255.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sleepBean.volume = (byte) seekBar.getProgress();
                if (itb.getSwitchButton().isChecked()) {
                    SleepViewModel.sendSleepSettings(sleepBean, itb.isSwitchOn());
                    return;
                }
                LogUtil.e("getSetSleepListenVolumeCmd ============ ");
                BluetoothManager3.getInstance().sendCommand(CmdManager.getSetSleepListenVolumeCmd((byte) seekBar.getProgress()));
            }
        });

        this.sleep_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The colour bar returns one packed ARGB int, which is split into three 0..255
            // channels. With the switch off, only the temporary colour command is sent, and the
            // alpha channel is dropped.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int copyColor = sleep_color.getColor();
                sleepBean.color_r = Color.red(copyColor);
                sleepBean.color_g = Color.green(copyColor);
                sleepBean.color_b = Color.blue(copyColor);

                colorRed = sleepBean.color_r;
                colorGreen = sleepBean.color_g;
                colorBlue = sleepBean.color_b;

                if (itb.getSwitchButton().isChecked()) {
                    SleepViewModel.sendSleepSettings(sleepBean, itb.isSwitchOn());
                    return;
                }
                BluetoothManager3.getInstance().sendCommand(CmdManager.getSetSleepColorTmpCmd((byte) Color.red(copyColor), (byte) Color.green(copyColor), (byte) Color.blue(copyColor)));
            }
        });

        // Only the first stored record is used. If none exists, a default bean is created and
        // saved, so the switch listener and onDestroy have a record to update.
        List list = DbUtils.findAll2("dibot_db", 45, SleepBean.class);
        if (list != null && list.size() > 0) {
            sleepBean = (SleepBean) list.get(0);
        }
        if(sleepBean == null){
            sleepBean = new SleepBean();
            DbUtils.saveRecord("dibot_db", 45, sleepBean);
        }
        setUIData();
        // The device's answer comes back as a SleepBeanHolder and overrides the stored values on
        // screen.
        SleepViewModel.requestSleepState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(SleepBeanHolder event) {
        // A null bean from the device is ignored, so the screen keeps showing the stored values.
        // The local variable shadows the field until it is assigned to it.
        SleepBean sleepBean = event.sleepBean;
        if (sleepBean != null) {
            this.sleepBean = sleepBean;
            setUIData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(FMChannel channel) {
        sleepBean.fm_freq = channel.number;
        sleepBean.mode = 1;
        if (itb.getSwitchButton().isChecked()) {
            SleepViewModel.sendSleepSettings(sleepBean, itb.isSwitchOn());
            return;
        }
        itb.getSwitchButton().setChecked(true);
    }

    /**
     * Pushes every bean field into the widgets. The colour bar gets the progress value that
     * matchingColor finds for the stored RGB.
     */
    public void setUIData() {
        if (sleepBean != null) {
            itb.setSwitchChecked(sleepBean.on);

            this.sleep_luminance.setProgress(sleepBean.light);
            this.sleep_volume.setProgress(sleepBean.volume);
            this.sleep_color.setProgress((int) this.sleep_color.matchingColor(Color.rgb(toUnsignedByte(sleepBean.color_r), toUnsignedByte(sleepBean.color_g), toUnsignedByte(sleepBean.color_b))));
            musicAdapter.setSelectedPosition(sleepBean.mode);
            timeAdapter.clearSelection();
            // Stored minutes become a grid index. An unknown value such as 0 maps to index 0, so
            // the 10min cell is highlighted instead of throwing.
            timeAdapter.getSelectedStates()[SleepViewModel.sleepMinutesToIndex(sleepBean.time)] = true;
            timeAdapter.notifyDataSetChanged();
        }

        // Runs even when there is no bean. The colour bitmap is scaled to the screen width and 10
        // px high. The old bounds are saved first and put back afterwards, because the new
        // drawable replaces the one that had them.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.com_color_bar)).getBitmap();
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, WindowUtil.getScreenWidth(), 10, true);
        Rect bounds = sleep_color.getProgressDrawable().getBounds();
        sleep_color.setProgressDrawable(new BitmapDrawable(getResources(), bitmap1));
        sleep_color.getProgressDrawable().setBounds(bounds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bean is saved only while the switch is on. The switch listener is then removed, so
        // later toggles of the shared title bar no longer reach this fragment. Any exception here
        // is dropped so teardown can continue.
        if(itb != null) {
            try {
                if (itb.getSwitchButton().isChecked()) {
                    DbUtils.updateRecord("dibot_db", 45, this.sleepBean);
                }
                itb.getSwitchButton().setOnCheckedChangeListener(null);
            } catch (Exception ex) {

            }
        }
        // Ends any sound started by the listen command while the switch was off; the off flag and
        // zero mode and volume form the stop request.
        EventBus.getDefault().unregister(this);
        BluetoothManager3.getInstance().sendCommand(CmdManager.getSleepListenCmd(false, (byte)0, (byte)0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SleepSettingsEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(StateEvent event) {
        // Only 0 and 1 move the radio group; other values are ignored. Calling check() fires
        // onCheckedChanged, which sends the matching set-state command back to the device.
        int type = event.getState();
        switch (type) {
            case 0:
                mStateGroup.check(R.id.state_clock);
                break;
            case 1:
                mStateGroup.check(R.id.state_music);
                break;
            default:
                break;
        }
    }

}
