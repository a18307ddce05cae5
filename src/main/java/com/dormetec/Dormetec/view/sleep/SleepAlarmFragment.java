/*
 * Sleep settings screen that sends light, volume, colour, mode and timer choices to a Bluetooth
 * device. standardLoad registers for EventBus events, requests sleep info, wires adapters and
 * listeners, then loads the SleepBean stored under "dibot_db" key 20, creating one if none exists,
 * and fills the UI. sleepData is the state shared by every listener. When the title-bar switch is
 * on, a change is written into sleepData and the full settings go out through SleepCommands. When
 * it is off, most controls send only a preview command for the changed value through SppService.
 * SleepBeanHolder events replace sleepData and redraw the controls. onDestroy saves the record if
 * the switch is on and sends a preview-off command.
 */
package com.dormetec.Dormetec.view.sleep;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.fm.FmChannelAdapter;
import com.dormetec.Dormetec.adapter.fm.TimerAdapter;
import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmConfig;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.event.fm.FmChannelHolder;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.event.settings.SettingsStubD;
import com.dormetec.Dormetec.event.sleep.SleepBeanHolder;
import com.dormetec.Dormetec.event.sleep.SleepDuration;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.SpaceItemDecoration;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.fm.search.FmSearchPage;
import com.dormetec.Dormetec.sleep.command.SleepCommands;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sleep_alarm)
public class SleepAlarmFragment extends BaseFragment {
    /**
     * Components of the last colour chosen on colorBar, copied from sleepData in the colour
     * listener.
     */
    private int red, green, blue;

    /**
     * A holder with a null bean is ignored; otherwise it replaces sleepData as a whole, and every
     * control is redrawn from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(SleepBeanHolder holder) {
        SleepBean sleepBean = holder.sleepBean;
        if (sleepBean != null) {
            sleepData = sleepBean;
            setUIData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessage(SleepDuration sleepDuration) {
        // 0 selects sleep and 1 selects auxiliary; other values leave the radio group as it is. If
        // the selection changes, the mode_group listener below fires and writes the matching type
        // command.
        int i = sleepDuration.getDuration();
        switch (i) {
            case 0:
                modeGroup.check(R.id.radio_button_sleep);
                break;
            case 1:
                modeGroup.check(R.id.radio_button_auxiliary);
                break;
        }
    }

    /**
     * Sets the FM frequency and mode 1. When the switch is not yet checked, this method only
     * checks it and relies on the switch listener set in returnLoad to send and store the
     * settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(FMChannel fmChannel) {
        sleepData.fm_freq = fmChannel.number;
        sleepData.mode = 1;
        if (itb.getSwitchButton().isChecked()) {
            SleepCommands.sendSleepCommand(sleepData, itb.isSwitchOn());
        } else {
            itb.getSwitchButton().setChecked(true);
        }
    }

    @ViewInject(R.id.colorSelectBar)
    ColorBar colorBar;
    @ViewInject(R.id.lightBar)
    SeekBar lightBar;
    @ViewInject(R.id.volume_sb)
    SeekBar volumeBar;
    @ViewInject(R.id.mode_group)
    RadioGroup modeGroup;
    @ViewInject(R.id.modeRecycler)
    RecyclerView modeRecycler;
    @ViewInject(R.id.time)
    RecyclerView timeRecycler;

    private FmChannelAdapter modeAdapter;
    private TimerAdapter timeAdapter;

    /**
     * Current sleep settings shared by all listeners; assigned in standardLoad before setUIData,
     * and replaced by SleepBeanHolder events.
     */
    private SleepBean sleepData;


    @Override
    protected void lazyLoad() {

    }

    /**
     * Saves the record only while the switch is checked. It then detaches the switch listener so
     * later changes to the shared title-bar switch no longer write into this fragment's data.
     * Exceptions here are swallowed so teardown continues.
     */
    @Override
    public void onDestroy() {
        if (itb != null) {
            try {
                if (itb.getSwitchButton().isChecked()){
                    DbUtils.updateRecord("dibot_db", 20, sleepData);
                }
                itb.getSwitchButton().setOnCheckedChangeListener(null);
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().unregister(this);
        // Ends any preview on the device, passing zero for mode and volume.
        SppService.getInstance().writeAsync(CmdManager.getSleepPreviewCmd(false, (byte)0, (byte)0));
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlarmConfig event) {
    }

    @Event(value = R.id.mode_group, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.radio_button_sleep:
                SppService.getInstance().writeAsync(CmdManager.getSleepTypeCmd(0));
                break;
            case R.id.radio_button_auxiliary:
                SppService.getInstance().writeAsync(CmdManager.getSleepTypeCmd(1));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsStubD event) {
        FragmentUtils.setBackEnabled(false);
    }

    @Override
    protected void returnLoad(boolean isFromBack) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setSwitchVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.menu_sleep_setting));
        itb.getSwitchButton().setEnabled(true);
        itb.setPlusVisibility(View.GONE);
        itb.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sleepData.on = isChecked;
                sleepData.mode = (byte) modeAdapter.getSelectedPosition();
                SleepCommands.sendSleepTimeCommand(sleepData, itb.isSwitchOn());
                DbUtils.updateRecord("dibot_db", 20, sleepData);
            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().post(new LedFrameMarkerC());
        EventBus.getDefault().post(new StopSandEvent());
        // Registration precedes the device requests below so events posted in response can reach
        // this fragment's subscribers.
        EventBus.getDefault().register(this);
        // The mini UI layout has no sleep/auxiliary choice, so the radio group is hidden.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            modeGroup.setVisibility(View.GONE);
        }

        SppService.getInstance().writeAsync(CmdManager.getSleepInfoCmd());

        colorBar.setColor(R.drawable.color_seekbar, R.drawable.color_seek_thumb);;

        modeAdapter = new FmChannelAdapter();
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        modeRecycler.setLayoutManager(manager);
        modeRecycler.addItemDecoration(new SpaceItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4}));
        modeRecycler.setAdapter(modeAdapter);

        timeAdapter = new TimerAdapter();
        final GridLayoutManager timeManager = new GridLayoutManager(getActivity(), 3);
        timeRecycler.setLayoutManager(timeManager);
        timeRecycler.addItemDecoration(new SpaceItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4}));
        timeRecycler.setAdapter(timeAdapter);
        modeAdapter.setOnItemClickListener(new FmChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is shown through the adapter's per-item visibility list; -1 means
                // nothing was selected, so there is no old marker to hide.
                int oldPosition = modeAdapter.getSelectedPosition();
                if (oldPosition != -1) {
                    modeAdapter.getItemVisibilities().set(oldPosition, View.GONE);
                }
                modeAdapter.getItemVisibilities().set(position, View.VISIBLE);
                modeAdapter.notifyDataSetChanged();
                // Position 1 is FM. On devices without FM it is handled like any other mode.
                // Otherwise a sticky FmChannelHolder is posted so the search page can read it
                // after it is created, and that page is opened.
                if (position == 1) {//on fm
                    if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
                        if (itb.isSwitchOn()) {
                            sleepData.mode = (byte) position;
                            SleepCommands.sendSleepCommand(sleepData, itb.isSwitchOn());
                        } else {
                            SppService.getInstance().writeAsync(CmdManager.getSleepPreviewCmd(true,(byte)position,sleepData.volume));
                        }
                    } else {
                        EventBus.getDefault().postSticky(new FmChannelHolder(FmChannelEnum.ALARM_SLEEP_ENUM));
                        itb.addFragment(BaseFragment.newInstance(itb, FmSearchPage.class));
                    }
                } else {
                    // With the switch on, the mode is stored and the full settings are sent. With
                    // it off, only a preview plays, and sleepData.mode stays unchanged.
                    if (itb.isSwitchOn()) {
                        sleepData.mode = (byte) position;
                        SleepCommands.sendSleepCommand(sleepData, itb.isSwitchOn());
                    }else {
                        SppService.getInstance().writeAsync(CmdManager.getSleepPreviewCmd(true,(byte)position,sleepData.volume));
                    }
                }
            }
        });
        timeAdapter.setOnItemClickListener(new TimerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The timer choice is applied only while the switch is on; otherwise the tap does
                // nothing. Selecting one position clears the others first.
                if (sleepData == null) {
                    return;
                }
                if (itb.isSwitchOn()) {
                    timeAdapter.resetSelection();

                    boolean[] selected = timeAdapter.getSelected();
                    selected[position] = true;
                    timeAdapter.notifyDataSetChanged();
                    // The index is converted to minutes and stored as a byte.
                    sleepData.time = (byte) SleepCommands.indexToMinutes(position);
                    SleepCommands.sendSleepTimeCommand(sleepData, itb.isSwitchOn());
                }
            }
        });
        lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The light level is stored in sleepData even while the switch is off, but then
                // only the light preview command is sent.
                sleepData.light = seekBar.getProgress();

                if (itb.getSwitchButton().isChecked()) {
                    SleepCommands.sendSleepCommand(sleepData, itb.isSwitchOn());
                }else {
                    SppService.getInstance().writeAsync(CmdManager.getSleepLightCmd((byte) seekBar.getProgress()));
                }
            }
        });

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same pattern as light; progress is narrowed to a byte for the command.
                sleepData.volume = (byte) seekBar.getProgress();
                if (itb.getSwitchButton().isChecked()) {
                    SleepCommands.sendSleepCommand(sleepData, itb.isSwitchOn());
                }else {
                    SppService.getInstance().writeAsync(CmdManager.getSleepVolumeCmd((byte) seekBar.getProgress()));
                }
            }
        });
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The picked colour is split into 0–255 channels, kept in sleepData and in the
                // red/green/blue fields.
                int newColor = colorBar.getColor();
                sleepData.color_r = Color.red(newColor);
                sleepData.color_g = Color.green(newColor);
                sleepData.color_b = Color.blue(newColor);
                red = sleepData.color_r;
                green = sleepData.color_g;
                blue = sleepData.color_b;
                if (itb.getSwitchButton().isChecked()) {
                    SleepCommands.sendSleepCommand(sleepData, itb.isSwitchOn());
                }else {
                    SppService.getInstance().writeAsync(CmdManager.getSleepColorCmd((byte) Color.red(newColor),(byte) Color.green(newColor),(byte) Color.blue(newColor)));
                }
            }
        }); //end color


        // Runs after all listeners are wired. The first stored record wins; with none, a default
        // SleepBean is created and saved so later updateRecord calls have a row.
        List<Object> sleepList = DbUtils.findAll2("dibot_db", 20, SleepBean.class);
        if (sleepList != null && sleepList.size() > 0) {
            sleepData = (SleepBean) sleepList.get(0);
        }
        if (sleepData == null) {
            sleepData = new SleepBean();
            DbUtils.saveRecord("dibot_db", 20, sleepData);
        }
        setUIData();

        SleepCommands.requestSleepStatus();
    }

    /**
     * Negative values keep only their low 8 bits, so -1 becomes 255 and -128 becomes 128; values
     * of zero or more are returned unchanged, including any above 255.
     */
    public int toUnsigned(int value) {
        if (value < 0) {
            value = value & 0xff;
        }
        return value;
    }

    /**
     * Pushes sleepData into the controls and does nothing while it is null. The colour is rebuilt
     * from possibly sign-extended byte channels and mapped back to a bar position. The stored
     * minutes are converted to a timer index whose flag is set.
     */
    public void setUIData() {
        if (sleepData == null) {
            return;
        }
        itb.setSwitchChecked(sleepData.on);
        lightBar.setProgress(sleepData.light);
        volumeBar.setProgress(sleepData.volume);
        colorBar.setProgress((int) colorBar.matchingColor(Color.rgb(toUnsigned(sleepData.color_r), toUnsigned(sleepData.color_g), toUnsigned(sleepData.color_b))));
        modeAdapter.setSelectedPosition(sleepData.mode);
        modeAdapter.notifyDataSetChanged();
        boolean[] timeArray = timeAdapter.getSelected();
        int selectIndex = SleepCommands.minutesToIndex(sleepData.time);
        timeArray[selectIndex] = true;
        timeAdapter.notifyDataSetChanged();
    }
}
