/*
 * Edits one alarm slot of a device and pushes the changes to it over the Bluetooth serial link.
 * SelectListFragment hands the alarm over as a sticky AlarmBeanEntry. lazyLoad decodes its stored
 * JSON into an AlarmGetInfo whose fields are arrays indexed by slot, then fills the time picker,
 * volume bar, weekday grid and sound grid from it. Clicks and the EventBus replies from the
 * picture, FM and recording pages all write into that same AlarmGetInfo. The save button
 * serializes it back into the bean, sends it to the device and persists it. Choosing a sound sends
 * a listen command with mode and volume, and onDestroy sends the same command switched off.
 */
package com.dormetec.Dormetec.alarm.ui;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.Manifest;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.alarm.adapter.IconAdapter;
import com.dormetec.Dormetec.alarm.adapter.WeekdayAdapter;
import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmGetInfo;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.event.alarm.AlarmBeanEntry;
import com.dormetec.Dormetec.event.alarm.AlarmData;
import com.dormetec.Dormetec.event.alarm.AlarmRecord;
import com.dormetec.Dormetec.event.alarm.AlarmStubG;
import com.dormetec.Dormetec.event.fm.FmChannelHolder;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.fm.search.FmSearchPage;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.SpaceItemDecoration;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.time.TimePicker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_alarm_edit)
public class AlarmEditFragment extends BaseFragment {
    @ViewInject(R.id.weekdayList)
    RecyclerView weekRecycler;
    @ViewInject(R.id.picList)
    RecyclerView modeRecycler;
    @ViewInject(R.id.volume_bar)
    SeekBar volumeBar;
    @ViewInject(R.id.timePicker)
    TimePicker timePicker;
    private IconAdapter modeAdapter;
    private WeekdayAdapter weekAdapter;
    /**
     * Value taken from AlarmData.getHour() when a picture comes back; it stays 0 otherwise and is
     * passed unchanged to sendAlarm on save.
     */
    private int picIndex;
    /**
     * Picture frames as byte arrays. They are decoded from the slot's picData JSON in lazyLoad or
     * replaced by a picture pick, and sent along with alarmInfo on save.
     */
    private List<byte[]> picData;
    /**
     * Stored alarm record; its itemJson holds the serialized alarmInfo and is only rewritten on
     * save.
     */
    private AlarmBean alarmBean;
    /**
     * Index into every per-slot array of alarmInfo; it stays 0 when no entry was handed over.
     */
    private int slot;
    /**
     * Working copy of the alarm settings; every edit on this page writes into index slot of its
     * arrays.
     */
    private AlarmGetInfo alarmInfo;

    /**
     * Marks icon 1 as the only selected sound and sets the slot's mode to 1, like an FM channel
     * pick but without changing fm_freq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(AlarmStubG event) {
        // Clearing all badges first leaves exactly one icon marked once entry 1 is set to 0, the
        // value of View.VISIBLE.
        modeAdapter.resetBadges();
        modeAdapter.getBadgeVisibilities().set(1, 0);
        modeAdapter.notifyDataSetChanged();
        alarmInfo.mode[slot] = 1;
    }

    @Override
    protected void lazyLoad() {
        // Takes the entry posted by SelectListFragment and removes it, so no later page picks up
        // the same stale hand-off.
        AlarmBeanEntry entry = EventBus.getDefault().getStickyEvent(AlarmBeanEntry.class);
        if (entry != null) {
            alarmBean = entry.getAlarm();
            slot = entry.getPosition();
            EventBus.getDefault().removeStickyEvent(entry);
        }
        // With no entry, a fresh bean and default settings are used and slot remains 0.
        if (alarmBean == null) {
            alarmBean = new AlarmBean();
            alarmInfo = new AlarmGetInfo();
        } else {
            // Otherwise the settings come from the bean's JSON; all slots live in one object but
            // only index slot is shown.
            alarmInfo = JSON.parseObject(alarmBean.getItemJson(), AlarmGetInfo.class);
        }
        // Needs the adapters created in standardLoad, so standardLoad must have run before this.
        timePicker.setHourValue(getActivity(), alarmInfo.hour[slot]);
        timePicker.setMinValue(alarmInfo.minuter[slot]);
        volumeBar.setProgress(alarmInfo.volume[slot]);
        weekAdapter.setSelectedDays(AlarmViewModel.toWeekBits(alarmInfo.week[slot]));
        // The stored mode is used directly as a grid position, so mode values and icon positions
        // must stay in step.
        modeAdapter.getBadgeVisibilities().set(alarmInfo.mode[slot], 0);
        modeAdapter.notifyItemChanged(alarmInfo.mode[slot]);
        picData = JSON.parseArray(alarmInfo.picData[slot], byte[].class);
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no late reply writes into this fragment. It then sends a listen
        // command with false and zero mode and volume to end any sound started from the sound
        // grid.
        EventBus.getDefault().unregister(this);
        SppService.getInstance().writeAsync(CmdManager.getAlarmListenCmd(false, (byte) 0, (byte) 0));
        super.onDestroy();
    }

    //来自FM列表的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(FMChannel channel) {
        alarmInfo.fm_freq[slot] = channel.number;
        modeAdapter.resetBadges();
        modeAdapter.getBadgeVisibilities().set(1, 0);
        modeAdapter.notifyDataSetChanged();
        alarmInfo.mode[slot] = 1;
    }

    //来自图片选择页的回调
    @Subscribe
    public void onMessageEvent(AlarmData data) {
        alarmInfo.trigger_mode[slot] = (byte) data.getAlarmId();
        // Trigger mode 5 is the value PicturePickFragment sets after a cloud picture is chosen.
        // Only then are the frames, their JSON copy and the name replaced; other modes keep the
        // slot's previous picture data.
        if (data.getAlarmId() == 5) {
            picIndex = data.getHour();
            picData = data.getPayloads();
            alarmInfo.picData[slot] = JSON.toJSONString(picData);
            alarmInfo.picName[slot] = data.getName();
        }
        modeAdapter.resetBadges();
        // getMinute carries the grid position to mark, and the same number becomes the slot's
        // mode.
        modeAdapter.getBadgeVisibilities().set(data.getMinute(), 0);
        modeAdapter.notifyDataSetChanged();
        alarmInfo.mode[slot] = (byte) data.getMinute();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string10.alarm_edit_fragment_message));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.alarm_edit_fragment_right_image));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values arrive as strings. Byte.parseByte accepts -128 to 127, which
                // covers hours 0 to 23 and minutes 0 to 59, and throws NumberFormatException on
                // anything non-numeric.
                alarmInfo.hour[slot] = Byte.parseByte(timePicker.get24HourValue());
                alarmInfo.minuter[slot] = Byte.parseByte(timePicker.getMinValue());
                // Saving always switches the alarm on.
                alarmInfo.on_off[slot] = true;
                // The JSON is refreshed before update so the persisted bean holds these edits.
                // sendAlarm gets the same alarmInfo, frames and picIndex.
                alarmBean.setItemJson(JSON.toJSONString(alarmInfo));
                AlarmViewModel.sendAlarm(alarmInfo, slot, picData, picIndex, true);
                alarmBean.update();
                FragmentUtils.setBackEnabled(true);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registers for the FM, picture and stub replies; onDestroy unregisters.
        EventBus.getDefault().register(this);
        weekAdapter = new WeekdayAdapter();
        // Weekday grid in four columns; the sound grid below uses two.
        GridLayoutManager weekManager = new GridLayoutManager(getActivity(), 4);
        weekRecycler.setLayoutManager(weekManager);
        weekRecycler.setAdapter(weekAdapter);

        modeAdapter = new IconAdapter();
        GridLayoutManager modeManager = new GridLayoutManager(getActivity(), 2);
        modeRecycler.setLayoutManager(modeManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4});
        modeRecycler.addItemDecoration(decoration);
        modeRecycler.setAdapter(modeAdapter);

        weekAdapter.setOnItemClickListener(new WeekdayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped day, then folds the whole selection back into one bit field
                // cast to byte, the reverse of toWeekBits in lazyLoad.
                weekAdapter.toggleDay(position);
                weekAdapter.notifyDataSetChanged();
                alarmInfo.week[slot] = (byte) AlarmViewModel.weekBitsToInt(weekAdapter.getSelectedDays());
            }
        });

        modeAdapter.setOnItemClickListener(new IconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the picture picker. It hands over the device address, the
                // slot's trigger mode, picture name and picture JSON as a sticky AlarmRecord,
                // which PicturePickFragment reads and removes.
                if (position == 0) {
                    EventBus.getDefault().postSticky(new AlarmRecord(
                        alarmBean.getBluetooth_address(),
                        alarmInfo.trigger_mode[slot],
                        alarmInfo.picName == null ? null : alarmInfo.picName[slot],
                        alarmInfo.picData[slot]
                    ));
                    itb.addFragment(BaseFragment.newInstance(itb, PicturePickFragment.class));
                } else if (position == 1) {
                    // Position 1 clears the trigger mode, then depends on UI type and device. On
                    // the mini UI, a TIMEBOX_MIN selects it at once and sends a listen command,
                    // while a TIMEBOX_NORMAL opens FM search, whose pick returns through the
                    // FMChannel handler. On the TiVi UI, the recording page opens only once
                    // RECORD_AUDIO is granted. Any other combination only clears the trigger mode.
                    alarmInfo.trigger_mode[slot] = 0;
                    // 第二项：按界面和设备型号选择 FM 或需要录音权限的页面
                    if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
                        if (DeviceFunction.DeviceTypeEnum.getDeviceType() == DeviceFunction.DeviceTypeEnum.TIMEBOX_MIN) {
                            modeAdapter.resetBadges();
                            modeAdapter.getBadgeVisibilities().set(position, 0);
                            modeAdapter.notifyDataSetChanged();
                            alarmInfo.mode[slot] = (byte) position;
                            SppService.getInstance().writeAsync(CmdManager.getAlarmListenCmd(true, alarmInfo.mode[slot], alarmInfo.volume[slot]));
                        } else if (DeviceFunction.DeviceTypeEnum.getDeviceType() == DeviceFunction.DeviceTypeEnum.TIMEBOX_NORMAL) {
                            EventBus.getDefault().postSticky(new FmChannelHolder(FmChannelEnum.ALARM_SLEEP_ENUM));
                            itb.addFragment(BaseFragment.newInstance(itb, FmSearchPage.class));
                        }
                    } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch) {
                        checkPermission(new PermissionCallback() {
                            @Override
                            public void superPermission() {
                                DidaPlayFragment didaPlayFragment = BaseFragment.newInstance(itb, DidaPlayFragment.class);
                                // The recording page receives the slot index through setMode.
                                didaPlayFragment.setMode(slot);
                                itb.addFragment(didaPlayFragment);
                            }
                        }, new String[]{Manifest.permission.RECORD_AUDIO});

                    }
                } else {
                    // Any other position is a direct sound choice: it becomes the mode at once and
                    // is sent with the current volume in a listen command.
                    alarmInfo.trigger_mode[slot] = 0;
                    modeAdapter.resetBadges();
                    modeAdapter.getBadgeVisibilities().set(position, 0);
                    modeAdapter.notifyDataSetChanged();
                    alarmInfo.mode[slot] = (byte) position;
                    SppService.getInstance().writeAsync(CmdManager.getAlarmListenCmd(true, alarmInfo.mode[slot], alarmInfo.volume[slot]));
                }
            }
        });
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is stored and sent only when the finger lifts, so a drag sends one
                // command instead of one per progress step.
                alarmInfo.volume[slot] = (byte) seekBar.getProgress();
                SppService.getInstance().writeAsync(CmdManager.getAlarmVolumeCmd(alarmInfo.volume[slot]));
            }
        });
    }
}
