/*
 * Edits one alarm slot. The index position picks entries out of the per-slot arrays in
 * AlarmGetInfo, such as hour, minuter, week, mode, volume, trigger_mode, picData, picName and
 * fm_freq. lazyLoad loads the alarm from the instance-state store or from a sticky AlarmBeanEntry,
 * then fills the time picker, volume bar, weekday grid and ring grid. Taps and drags write
 * straight into alarmInfo, and some also send Bluetooth preview commands. The plus button stores
 * alarmInfo as the bean's JSON and sends it. Sticky and regular EventBus events from the
 * custom-picture and FM screens change the selected ring type.
 */
package com.dormetec.Dormetec.view.fragment.alarm;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.AlarmAddEvent;
import com.dormetec.Dormetec.event.AlarmCreateEvent;
import com.dormetec.Dormetec.event.AlarmInfo;
import com.dormetec.Dormetec.event.alarm.AlarmBeanEntry;

import com.dormetec.Dormetec.event.FmChannelEnumMessage;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmGetInfo;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.normal.SpacesItemDecoration;
import com.dormetec.Dormetec.view.custom.time.TimePicker;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicAdapter;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicItem;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmWeekAdapter;
import com.dormetec.Dormetec.view.fragment.fm.FmChannelFragment;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

/**
 * 添加闹钟把控界面
 * 滚轮
 * 重复日期
 * 闹钟类型
 * 音量 铃声
 */
@ContentView(R.layout.fragment_alarm_add)
public class AlarmAddFragment extends BaseFragment {
  @ViewInject(R.id.alarm_time)
  TimePicker alarm_time;
  @ViewInject(R.id.type_list)
  RecyclerView typeList;
  @ViewInject(R.id.week_list)
  RecyclerView weekList;
  @ViewInject(R.id.volume)
  SeekBar volume;
  private AlarmWeekAdapter weekAdapter;
  private AlarmMusicAdapter musicAdapter;
  /**
   * Raw list holding byte[] entries, as parsed from picData. It is passed to sendAlarm on save.
   */
  private List picList;
  /**
   * Set from AlarmAddEvent and kept across recreation under the key "sleep".
   */
  private int sleepId;
  /**
   * Slot index used in every alarmInfo array. It comes from AlarmBeanEntry or the saved bundle and
   * stays 0 when neither supplies one.
   */
  private int position;

  /**
   * alarmBean is the stored record, whose itemJson holds alarmInfo serialized. alarmInfo is the
   * working copy that all edits change.
   */
  private AlarmBean alarmBean;
  private AlarmGetInfo alarmInfo;

  /**
   * The list order matters: the click handler treats index 0 as custom, index 1 as the FM/voice
   * entry, and any other index as the mode value itself.
   */
  private List buildMusicItems() {
    List<AlarmMusicItem> items = new ArrayList<>();
    items.add(new AlarmMusicItem(R.drawable.u1f437, R.string.alarm_add_fragment_alarm_music_item_12));
    items.add(new AlarmMusicItem(R.drawable.u1f3a4, R.string.alarm_add_fragment_alarm_music_item_8));
    items.add(new AlarmMusicItem(R.drawable.u1f48b, R.string.alarm_add_fragment_alarm_music_item_15));
    items.add(new AlarmMusicItem(R.drawable.u1f47d, R.string.alarm_add_fragment_alarm_music_item_9));
    items.add(new AlarmMusicItem(R.drawable.u1f381, R.string.alarm_add_fragment_alarm_music_item_6));
    items.add(new AlarmMusicItem(R.drawable.u1f3b2, R.string.alarm_add_fragment_alarm_music_item_11));
    items.add(new AlarmMusicItem(R.drawable.u1f4a1, R.string.alarm_add_fragment_alarm_music_item_14));
    items.add(new AlarmMusicItem(R.drawable.u1f48d, R.string.alarm_add_fragment_alarm_music_item_10));
    items.add(new AlarmMusicItem(R.drawable.u1f389, R.string.alarm_add_fragment_alarm_music_item_7));
    items.add(new AlarmMusicItem(R.drawable.u1f4a2, R.string.alarm_add_fragment_alarm_music_item_5));
    items.add(new AlarmMusicItem(R.drawable.u1f44e, R.string.alarm_add_fragment_alarm_music_item_2));
    items.add(new AlarmMusicItem(R.drawable.u1f46a, R.string.alarm_add_fragment_alarm_music_item_13));
    items.add(new AlarmMusicItem(R.drawable.u1f451, R.string.alarm_add_fragment_alarm_music_item_3));
    items.add(new AlarmMusicItem(R.drawable.u1f44f, R.string.alarm_add_fragment_alarm_music_item_4));
    // Without FM support, entry 1 is swapped for a variant chosen by the Bluetooth mode. The other
    // entries keep their positions.
    if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
      if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
        items.set(1, new AlarmMusicItem(R.drawable.u1f3a4, R.string.alarm_add_fragment_alarm_music_item));
      } else {
        items.set(1, new AlarmMusicItem(R.drawable.alarm_add_fragment_alarm_music_item, R.string.alarm_add_fragment_alarm_music_item_16));
      }
    }
    return items;
  }

  /**
   * A picked FM channel stores its number as the slot's frequency and selects entry 1 as mode 1.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnMessageEvent(FMChannel fMChannel) {
    alarmInfo.fm_freq[position] = fMChannel.number;
    musicAdapter.setSelectedPosition(1);
    alarmInfo.mode[position] = 1;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnMessageEvent(AlarmCreateEvent event) {
    musicAdapter.setSelectedPosition(1);
    alarmInfo.mode[position] = 1;
  }

  /**
   * Sticky, so a result posted by the custom screen is delivered when registerIfNeeded runs at the
   * end of lazyLoad. It sets trigger mode 5, stores the picture list as a JSON string, and is
   * removed so it is not delivered again.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(AlarmAddEvent event) {
    alarmInfo.trigger_mode[position] = 5;
    sleepId = event.getSleepId();
    picList = event.getPicData();
    alarmInfo.picData[position] = com.alibaba.fastjson.JSON.toJSONString(picList);
    alarmInfo.picName[position] = event.getPicName();
    musicAdapter.setSelectedPosition(event.getMode());
    alarmInfo.mode[position] = (byte) event.getMode();
    EventBusUtils.removeStickyEvent(event);
  }

  @Override
  protected void standardLoad() {
    weekAdapter = new AlarmWeekAdapter();
    // The weekday grid has 4 columns and the ring grid has 2.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
    weekList.setLayoutManager(gridLayoutManager);
    weekList.setAdapter(weekAdapter);
    musicAdapter = new AlarmMusicAdapter(buildMusicItems());
    GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 2);
    typeList.setLayoutManager(gridLayoutManager1);
    typeList.addItemDecoration(new SpacesItemDecoration(new int[]{5, 5, 5, 5}, new int[]{1, 2, 3, 4}));
    typeList.setAdapter(musicAdapter);
    weekAdapter.setOnItemClickListener(new AlarmWeekAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int date) {
        // After toggling, the whole selection is packed again into one week byte for the slot.
        weekAdapter.toggleDay(date);
        weekAdapter.notifyDataSetChanged();
        alarmInfo.week[position] = (byte) AlarmViewModel.weekBitsToInt(weekAdapter.getSelectedDays());
      }
    });
    musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
        // Entry 0 hands the slot's picture data to AlarmCustomFragment through a sticky AlarmInfo.
        // Mode is not changed here; it arrives later through AlarmAddEvent. The picName null check
        // guards against an alarm that has no picture names.
        if (index == 0) {
          EventBus.getDefault().postSticky(new AlarmInfo(alarmBean.getBluetooth_address(), alarmInfo.trigger_mode[position], alarmInfo.picName == null ? null : alarmInfo.picName[position], alarmInfo.picData[position]));
          itb.addFragment(BaseFragment.newInstance(itb, AlarmCustomFragment.class));
          return;
        } else if (index == 1) {
          // Entry 1 resets the trigger mode. On the mini UI it either previews directly (no FM) or
          // opens the channel picker, whose choice returns as an FMChannel event. On other UIs it
          // opens the voice screen only when music is supported and RECORD_AUDIO is granted.
          alarmInfo.trigger_mode[position] = 0;
          if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
              musicAdapter.setSelectedPosition(index);
              alarmInfo.mode[position] = (byte) index;
              BluetoothManager3.getInstance().sendCommand(CmdManager.getAlarmListenCmd(true, alarmInfo.mode[position], alarmInfo.volume[position]));
            } else {
              EventBus.getDefault().postSticky(new FmChannelEnumMessage(FmChannelEnum.ALARM_SLEEP_ENUM));
              itb.addFragment(BaseFragment.newInstance(itb, FmChannelFragment.class));
            }
          } else {
            if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic) {
              PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                @Override
                public void superPermission() {
                  AlarmVoiceFragment fragment = BaseFragment.newInstance(itb, AlarmVoiceFragment.class);
                  // The slot index is passed to the voice fragment.
                  fragment.setTriggerMode(position);
                  itb.addFragment(fragment);
                }
              }, AlarmAddFragment.this, new String[]{Manifest.permission.RECORD_AUDIO});
            }
          }
          return;
        }
        // Any other index becomes the mode byte. For example, tapping index 4 stores mode 4 and
        // previews it at the slot's current volume.
        alarmInfo.trigger_mode[position] = 0;
        musicAdapter.setSelectedPosition(index);
        alarmInfo.mode[position] = (byte) index;
        BluetoothManager3.getInstance().sendCommand(CmdManager.getAlarmListenCmd(true, alarmInfo.mode[position], alarmInfo.volume[position]));
      }
    });
    // Volume is applied only when the thumb is released, so a drag sends one command instead of
    // one per step.
    volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        alarmInfo.volume[position] = (byte) seekBar.getProgress();
        BluetoothManager3.getInstance().sendCommand(CmdManager.getAlarmVolumeCmd(alarmInfo.volume[position]));
      }
    });
  }

  @Override
  protected void lazyLoad() {
    // Restoring reads the same keys that onSaveInstanceState writes. position was already read
    // from the bundle in onCreate.
    if (isRestoreInstance) {
      picList = InstanceStateStore.getInstance().restoreList(this, "picData", byte[].class);
      alarmBean = InstanceStateStore.getInstance().restore(this, "mAlarmBean", AlarmBean.class);
      alarmInfo = InstanceStateStore.getInstance().restore(this, "mInfo", AlarmGetInfo.class);
    } else {
      // The sticky entry supplies the alarm and slot and is then removed, so a later opening does
      // not reuse it.
      AlarmBeanEntry event = EventBus.getDefault().getStickyEvent(AlarmBeanEntry.class);
      if (event != null) {
        alarmBean = event.getAlarm();
        position = event.getPosition();
        EventBus.getDefault().removeStickyEvent(event);
      }
      // Without an entry, a new bean and an empty info object are used, and position keeps its
      // current value.
      if (alarmBean == null) {
        alarmBean = new AlarmBean();
        alarmInfo = new AlarmGetInfo();
      } else {
        alarmInfo = JSON.parseObject(alarmBean.getItemJson(), AlarmGetInfo.class);
      }
    }
    // This step uses weekAdapter and musicAdapter, so standardLoad must already have created them.
    alarm_time.setHourValue(getActivity(), alarmInfo.hour[position]);
    alarm_time.setMinValue(alarmInfo.minuter[position]);
    volume.setProgress(alarmInfo.volume[position]);
    weekAdapter.setSelectedDays(AlarmViewModel.toWeekBits(alarmInfo.week[position]));
    byte mode = alarmInfo.mode[position];
    // A negative mode leaves the ring grid with no selection.
    if (mode >= 0) {
      musicAdapter.setSelectedPosition(mode);
    }
    // picList is always rebuilt from the slot's picData, replacing any list restored above.
    picList = com.alibaba.fastjson.JSON.parseArray(alarmInfo.picData[position], byte[].class);
    // Registration comes last so that event handlers, which write into alarmInfo, only run once it
    // exists.
    EventBusUtils.registerIfNeeded(this);
  }

  @Override
  public void returnLoad(boolean noTitle) {
    itb.setPlusVisibility(View.VISIBLE);
    itb.setMenuVisibility(View.GONE);
    itb.setTitle(getString(R.string.alarm_add_fragment_title_text));
    itb.setPlusDrawable(getResources().getDrawable(R.drawable.alarm_add_fragment_plus_drawable));
    itb.setCloseListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Close clears the back-enabled flag, and a successful save sets it again.
        FragmentUtils.setBackEnabled(false);
      }
    });
    itb.setPlusListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The picker's strings are parsed as bytes, so the hour is stored in 24-hour form.
        alarmInfo.hour[position] = Byte.parseByte(alarm_time.get24HourValue());
        alarmInfo.minuter[position] = Byte.parseByte(alarm_time.getMinValue());
        // Saving always switches the slot on.
        alarmInfo.on_off[position] = true;
        // The JSON is written before sendAlarm and update, so the stored record matches what is
        // sent.
        alarmBean.setItemJson(com.alibaba.fastjson.JSON.toJSONString(alarmInfo));
        AlarmViewModel.sendAlarm(alarmInfo, position, picList, sleepId, true);
        alarmBean.update();
        FragmentUtils.setBackEnabled(true);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Reads back the slot index and sleepId stored under "pos" and "sleep".
    if (savedInstanceState != null) {
      position = savedInstanceState.getInt("pos");
      sleepId = savedInstanceState.getInt("sleep");
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt("pos", position);
    outState.putInt("sleep", sleepId);
    // The picker's current time is copied into alarmInfo before it is stored, so unsaved edits
    // survive recreation.
    alarmInfo.hour[position] = Byte.parseByte(alarm_time.get24HourValue());
    alarmInfo.minuter[position] = Byte.parseByte(alarm_time.getMinValue());
    InstanceStateStore.getInstance().save(picList, "picData", this);
    InstanceStateStore.getInstance().save(alarmBean, "mAlarmBean", this);
    InstanceStateStore.getInstance().save(alarmInfo, "mInfo", this);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After unregistering, the listen command is sent with its flag false and zero mode and
    // volume, the counterpart of the true calls made when a ring type is picked.
    EventBus.getDefault().unregister(this);
    BluetoothManager3.getInstance().sendCommand(CmdManager.getAlarmListenCmd(false, (byte) 0, (byte) 0));
  }
}
