/*
 * Edits one alarm, new or existing, for a networked device and sends it to the device when the
 * title bar's plus button is pressed. standardLoad fills defaults for a new alarm, picks which
 * screen-image and sound sections to show from DeviceFunction flags, wires the system-sound grid
 * and volume bar, then calls initView to copy the alarm into the widgets. Clicks open dialogs, the
 * gallery, the FM picker or the recorder, and their results come back as EventBus events that
 * update alarmItem and the check marks. Saving runs validation, then WifiAlarmModel, which reports
 * back through onSetSuccess or onError. alarmItem, allAlarmSize and clickScreenIndex survive
 * recreation through the saved-state bundle.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.WifiSoundSelectedEvent;
import com.dormetec.Dormetec.event.WifiUpdateAlarmListEvent;

import com.dormetec.Dormetec.event.FmChannelEnumMessage;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.event.AudioDataEvent;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.adapter.BaseFiveLcdDisplayScreenPixelAdapter;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.normal.SpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicAdapter;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicItem;
import com.dormetec.Dormetec.view.fragment.alarmWifi.model.WifiAlarmModel;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.IAlarmEditView;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.WifiAlarmWeekDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.CloudVoiceFragment;
import com.dormetec.Dormetec.view.fragment.fm.FmChannelFragment;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import com.dormetec.Dormetec.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_wifi_alarm_edit)
public class WifiAlarmEditFragment extends BaseFragment implements IAlarmEditView {
  /**
   * Count of alarms that already exist, set by the caller; checkError uses it to cap new alarms at
   * ten.
   */
  public int allAlarmSize;
  /**
   * The alarm being edited; null until setAlarmItem or standardLoad, and changed in place by every
   * click and event handler.
   */
  public AlarmListItem alarmItem;
  /**
   * Which of the five screen rows was tapped last, so the picture returned from the gallery lands
   * in that row.
   */
  public int clickScreenIndex;
  @ViewInject(R.id.cl_blue_music_layout)
  ConstraintLayout cl_blue_music_layout;
  @ViewInject(R.id.cl_fm_layout)
  ConstraintLayout cl_fm_layout;
  @ViewInject(R.id.cl_image_layout)
  ConstraintLayout cl_image_layout;
  @ViewInject(R.id.cl_sound_bg_layout)
  ConstraintLayout cl_sound_bg_layout;
  @ViewInject(R.id.cl_tf_music_layout)
  ConstraintLayout cl_tf_music_layout;
  @ViewInject(R.id.iv_blue_music_check)
  ImageView iv_blue_music_check;
  @ViewInject(R.id.iv_fm_check)
  ImageView iv_fm_check;
  @ViewInject(R.id.iv_record_check)
  ImageView iv_record_check;
  @ViewInject(R.id.iv_record_state)
  ImageView iv_record_state;
  @ViewInject(R.id.iv_sys_music_check)
  ImageView iv_sys_music_check;
  @ViewInject(R.id.iv_tf_music_check)
  ImageView iv_tf_music_check;
  @ViewInject(R.id.rv_list)
  RecyclerView rv_list;
  @ViewInject(R.id.rv_sys_music_list)
  RecyclerView rv_sys_music_list;
  @ViewInject(R.id.sb_voice)
  AppCompatSeekBar sb_voice;
  @ViewInject(R.id.sv_logo)
  StrokeImageView sv_logo;
  @ViewInject(R.id.tv_fm_state)
  TextView tv_fm_state;
  @ViewInject(R.id.tv_lcd_image_title)
  TextView tv_lcd_image_title;
  @ViewInject(R.id.tv_logo_explain_title)
  TextView tv_logo_explain_title;
  @ViewInject(R.id.tv_name_txt)
  TextView tv_name_txt;
  @ViewInject(R.id.tv_repeat_date_txt)
  TextView tv_repeat_date_txt;
  @ViewInject(R.id.tv_show_title)
  TextView tv_show_title;
  @ViewInject(R.id.tv_time_txt)
  TextView tv_time_txt;
  private AlarmMusicAdapter musicAdapter;
  private BaseFiveLcdDisplayScreenPixelAdapter lcdImageAdapter;
  /**
   * Audio bytes from the last recording made on this screen; handed to saveAlarmWithPicture on
   * save, and its presence counts as an existing recording.
   */
  private byte[] recordData;
  /**
   * Index i names the day at position i of the seven-entry repeat array, so the order must match
   * the array the week dialog fills.
   */
  private final int[] weekdayNameIds = {
      R.string.wifi_alarm_edit_fragment_value,
      R.string.wifi_alarm_edit_fragment_value_2,
      R.string.wifi_alarm_edit_fragment_value_3,
      R.string.wifi_alarm_edit_fragment_value_4,
      R.string.wifi_alarm_edit_fragment_value_5,
      R.string.wifi_alarm_edit_fragment_value_6,
      R.string.wifi_alarm_edit_fragment_value_7
  };

  /**
   * Static route into checkError for the plus-button listener; returns true when a problem was
   * found and already shown.
   */
  static boolean validateAlarm(WifiAlarmEditFragment fragment) {
    return fragment.checkError();
  }

  /**
   * Static route into updateSoundTypeViews for the grid click listener.
   */
  static void setSoundTypeOf(WifiAlarmEditFragment fragment, int soundType) {
    fragment.updateSoundTypeViews(soundType);
  }

  /**
   * List position is the system sound index stored by setSoundSystem and passed to
   * previewAlarmSound, so reordering these twelve entries changes which sound saved alarms play.
   */
  private List buildSystemMusicItems() {
    List items = new ArrayList();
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
    return items;
  }

  /**
   * True when every screen slot is empty, and also when the list has no entries; for example ["",
   * "", "x", "", ""] gives false.
   */
  private boolean isLcdImageListEmpty() {
    boolean allEmpty = true;
    for (String data : this.lcdImageAdapter.getData()) {
      if (!TextUtils.isEmpty(data)) {
        allEmpty = false;
      }
    }
    return allEmpty;
  }

  // Sound types: 0 system music, 1 recording, 2 FM, 3 Bluetooth music, 4 TF card music.
  private void updateSoundTypeViews(int soundType) {
    // The chosen type is stored before the check marks change, so every caller that goes through
    // here also updates the alarm; an unknown type is stored but leaves the marks as they were.
    this.alarmItem.setSoundType(soundType);
    if (soundType == 0) {
      this.iv_sys_music_check.setVisibility(View.VISIBLE);
      this.iv_record_check.setVisibility(View.INVISIBLE);
      this.iv_fm_check.setVisibility(View.INVISIBLE);
      this.iv_blue_music_check.setVisibility(View.INVISIBLE);
      this.iv_tf_music_check.setVisibility(View.INVISIBLE);
    } else if (soundType == 1) {
      this.iv_sys_music_check.setVisibility(View.INVISIBLE);
      this.iv_record_check.setVisibility(View.VISIBLE);
      this.iv_fm_check.setVisibility(View.INVISIBLE);
      this.iv_blue_music_check.setVisibility(View.INVISIBLE);
      this.iv_tf_music_check.setVisibility(View.INVISIBLE);
    } else if (soundType == 2) {
      this.iv_sys_music_check.setVisibility(View.INVISIBLE);
      this.iv_record_check.setVisibility(View.INVISIBLE);
      this.iv_fm_check.setVisibility(View.VISIBLE);
      this.iv_blue_music_check.setVisibility(View.INVISIBLE);
      this.iv_tf_music_check.setVisibility(View.INVISIBLE);
    } else if (soundType == 3) {
      this.iv_sys_music_check.setVisibility(View.INVISIBLE);
      this.iv_record_check.setVisibility(View.INVISIBLE);
      this.iv_fm_check.setVisibility(View.INVISIBLE);
      this.iv_blue_music_check.setVisibility(View.VISIBLE);
      this.iv_tf_music_check.setVisibility(View.INVISIBLE);
    } else if (soundType == 4) {
      this.iv_sys_music_check.setVisibility(View.INVISIBLE);
      this.iv_record_check.setVisibility(View.INVISIBLE);
      this.iv_fm_check.setVisibility(View.INVISIBLE);
      this.iv_blue_music_check.setVisibility(View.INVISIBLE);
      this.iv_tf_music_check.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The dialog caps input at 60 bytes and shows a hint instead of text when the current name is
   * empty.
   */
  private void showEditNameDialog(String initialName) {
    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setEdit(true);
    dialog.setMaxBytes(60);
    LogUtil.e("handleEditName        " + initialName);
    if (TextUtils.isEmpty(initialName)) {
      dialog.setEditTextHint(getString(R.string.wifi_alarm_edit_fragment_edit_text_hint));
    } else {
      dialog.setEditText(initialName);
    }
    dialog.setMsg(getString(R.string.blue_danmaku_main_fragment_show)).setEdit(true).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the positive button writes the name; the label and the alarm are set together so
        // the label check in checkError matches the saved name.
        String editedName = dialog.getEditText();
        WifiAlarmEditFragment.this.tv_name_txt.setText(editedName);
        WifiAlarmEditFragment.this.alarmItem.setAlarmName(editedName);
      }
    }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
  }

  /**
   * Five empty strings, one per screen, which is the size standardLoad requires of an existing
   * alarm's list.
   */
  private List createEmptyLcdImageList() {
    List list = new ArrayList();
    for (int i = 0; i < 5; i++) {
      list.add("");
    }
    return list;
  }

  private boolean isBlueMusicAvailable() {
    // Blue music is hidden only for Wi-Fi architecture devices that lack the feature; any other
    // mode counts as available.
    boolean isWifiArchMode = DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode;
    boolean hasBlueFeature = DeviceFunction.getInstance().blueMusicSupport;
    if (isWifiArchMode && !hasBlueFeature) {
      return false;
    }
    return true;
  }

  /**
   * Checks run in order and stop at the first failure, so the user sees one dialog at a time.
   */
  private boolean checkError() {
    if (TextUtils.isEmpty(this.tv_name_txt.getText().toString())) {
      showErrorDialog(R.string.blue_planner_model_dialog_2);
      return true;
    }
    // Multi-screen devices need at least one screen picture.
    if (DeviceFunction.getInstance().isMultiLcd && isLcdImageListEmpty()) {
      showErrorDialog(R.string.blue_planner_model_dialog);
      return true;
    }
    // The single picture is required only while its section is visible, which standardLoad allows
    // only on single-screen devices without sound-background support.
    if (this.cl_image_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.alarmItem.getImageFileId())) {
      showErrorDialog(R.string.blue_planner_model_dialog);
      return true;
    }
    // Only a new alarm, with id 0, counts against the limit: with 9 existing alarms 9 + 1 = 10
    // passes, with 10 it gives 11 > 10 and fails.
    if (this.alarmItem.getAlarmId() == 0 && this.allAlarmSize + 1 > 10) {
      showErrorDialog(R.string.wifi_alarm_edit_fragment_error_dialog);
      return true;
    }
    return false;
  }

  /**
   * Needs musicAdapter already built, which is why standardLoad creates it before calling this
   * method.
   */
  private void initView() {
    AlarmListItem alarmListItem = this.alarmItem;
    if (alarmListItem != null) {
      List repeatArray = alarmListItem.getRepeatArray();
      String repeatLabel = "";
      // Positions holding 1 add their day name plus a space; for [1,0,1,0,0,0,0] the label is the
      // first and third names from weekdayNameIds.
      for (int i = 0; i < repeatArray.size(); i++) {
        if (((Integer) repeatArray.get(i)).intValue() == 1) {
          repeatLabel = repeatLabel + ResourceUtils.getStringRes(this.weekdayNameIds[i]) + " ";
        }
      }
      if (!TextUtils.isEmpty(repeatLabel)) {
        this.tv_repeat_date_txt.setText(repeatLabel);
      } else {
        // No selected day falls back to a fixed text instead of a blank label.
        this.tv_repeat_date_txt.setText(getString(R.string.wifi_alarm_edit_fragment_text));
      }
      Calendar alarmTime = Calendar.getInstance();
      // The alarm time is stored in seconds, as a long, so multiplying by 1000 doesn't overflow
      // int; for example, 1,700,000,000 s becomes 1,700,000,000,000
      // ms. Calendar.getInstance() reads it in the device's local time zone.
      alarmTime.setTimeInMillis(this.alarmItem.getAlarmTime() * 1000);
      int hour24 = alarmTime.get(Calendar.HOUR_OF_DAY);
      int minute = alarmTime.get(Calendar.MINUTE);
      // The 24-hour form pads both parts, so 7:05 shows as 07:05; otherwise hours 12 to 23 get the
      // text_2 suffix and 0 to 11 the other one.
      if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
        this.tv_time_txt.setText(String.format("%02d", new Object[]{Integer.valueOf(hour24)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}));
      } else if (hour24 >= 12) {
        this.tv_time_txt.setText(BluePlannerModel.hour24To12(hour24) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}) + " " + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
      } else {
        this.tv_time_txt.setText(BluePlannerModel.hour24To12(hour24) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}) + " " + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
      }
      // With no file id the logo keeps whatever the layout shows.
      if (!TextUtils.isEmpty(this.alarmItem.getImageFileId())) {
        this.sv_logo.setImageViewWithFileId(this.alarmItem.getImageFileId());
      }
      this.tv_name_txt.setText(this.alarmItem.getAlarmName());
      this.rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
      this.lcdImageAdapter = new BaseFiveLcdDisplayScreenPixelAdapter(this.alarmItem.getLcdImageArray());
      this.lcdImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Remembered before leaving for the gallery; onMessage uses it to place the returned
          // picture.
          WifiAlarmEditFragment.this.clickScreenIndex = position;
          JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(WifiAlarmEditFragment.this.itb);
        }
      });
      this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          // Adds a 1 dp gap under each screen row, converted to pixels for the current density.
          outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0f);
        }
      });
      this.rv_list.setAdapter(this.lcdImageAdapter);
      this.sb_voice.setProgress(this.alarmItem.getVolume());
      this.musicAdapter.setSelectedPosition(this.alarmItem.getSoundSystem());
      // A stored TF-card or Bluetooth sound type is turned back into system music when this device
      // cannot play it, before the check marks are drawn.
      if (!DeviceFunction.getInstance().tfMusicSupport && this.alarmItem.getSoundType() == 4) {
        this.alarmItem.setSoundType(0);
      }
      if (!isBlueMusicAvailable() && this.alarmItem.getSoundType() == 3) {
        this.alarmItem.setSoundType(0);
      }
      updateSoundTypeViews(this.alarmItem.getSoundType());
      // An FM value of 0 means no station was chosen, so the label shows a placeholder background
      // instead of a number.
      if (this.alarmItem.getSoundFm() == 0.0f) {
        this.tv_fm_state.setText(null);
        this.tv_fm_state.setBackgroundResource(R.drawable.wifi_alarm_edit_fragment_background_resource);
      } else {
        this.tv_fm_state.setText("" + this.alarmItem.getSoundFm());
        this.tv_fm_state.setBackground(null);
      }
      // Each sound source row is hidden when the device lacks it, matching the fallbacks above.
      if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.NotSupportFm) {
        this.cl_fm_layout.setVisibility(View.GONE);
      } else {
        this.cl_fm_layout.setVisibility(View.VISIBLE);
      }
      if (isBlueMusicAvailable()) {
        this.cl_blue_music_layout.setVisibility(View.VISIBLE);
      } else {
        this.cl_blue_music_layout.setVisibility(View.GONE);
      }
      if (DeviceFunction.getInstance().tfMusicSupport) {
        this.cl_tf_music_layout.setVisibility(View.VISIBLE);
      } else {
        this.cl_tf_music_layout.setVisibility(View.GONE);
      }
      // The record icon reflects only whether a saved recording file exists; a fresh recording
      // switches it in onMessageEvent.
      this.iv_record_state.setImageResource(
          TextUtils.isEmpty(this.alarmItem.getRecordFileId())
              ? R.drawable.wifi_alarm_edit_fragment_value
              : R.drawable.wifi_alarm_edit_fragment_value_2
      );
    }
  }

  /**
   * One handler for every clickable view; paired ids such as the name row and its text open the
   * same action.
   */
  @Event({R.id.wifi_alarm_edit_fragment_edit_name_dialog, R.id.tv_name_txt, R.id.wifi_alarm_edit_fragment_wifi_alarm_week_dialog, R.id.tv_repeat_date_txt, R.id.wifi_alarm_edit_fragment_value, R.id.tv_time_txt, R.id.sv_logo, R.id.cl_record_layout, R.id.cl_fm_layout, R.id.cl_blue_music_layout, R.id.cl_tf_music_layout, R.id.cl_sound_layout, R.id.iv_record_state, R.id.tv_fm_state})
  private void mOnClick(View view) {
    switch (view.getId()) {
      case R.id.cl_blue_music_layout: {
        // Each source change except system music first calls previewAlarmSound with all zeros, the
        // same call onDestroyView makes on leaving.
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
        updateSoundTypeViews(3);
        return;
      }
      case R.id.cl_fm_layout: {
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
        // With no station yet, FM cannot be selected, so the channel picker opens and the station
        // comes back through the FMChannel subscriber.
        if (this.alarmItem.getSoundFm() == 0.0f) {
          // Posted sticky so FmChannelFragment, created on the next line, still receives it when
          // it registers later.
          EventBus.getDefault().postSticky(new FmChannelEnumMessage(FmChannelEnum.ALARM_SLEEP_ENUM));
          this.itb.addFragment(BaseFragment.newInstance(this.itb, FmChannelFragment.class));
          return;
        }
        updateSoundTypeViews(2);
        return;
      }
      case R.id.cl_record_layout: {
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
        // An uploaded file or bytes recorded on this screen are enough to select recording without
        // recording again.
        if (!TextUtils.isEmpty(this.alarmItem.getRecordFileId()) || this.recordData != null) {
          updateSoundTypeViews(1);
          return;
        }
        // Recording needs RECORD_AUDIO; the recorder opens only from the granted callback, and its
        // bytes return through the AudioDataEvent subscriber.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
          @Override
          public void superPermission() {
            AppCompatActivity activity = (AppCompatActivity) WifiAlarmEditFragment.this.getActivity();
            CloudVoiceFragment fragment = new CloudVoiceFragment();
            // This first-recording path passes 20000L to setTimes, which the re-record path below
            // does not.
            fragment.setTimes(20000L);
            fragment.show(activity.getSupportFragmentManager(), null);
          }
        }, this, new String[]{"android.permission.RECORD_AUDIO"});
        return;
      }
      case R.id.iv_record_state: {
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
        // Tapping the record icon always records again, even when a recording exists.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
          @Override
          public void superPermission() {
            AppCompatActivity activity = (AppCompatActivity) WifiAlarmEditFragment.this.getActivity();
            new CloudVoiceFragment().show(activity.getSupportFragmentManager(), null);
          }
        }, this, new String[]{"android.permission.RECORD_AUDIO"});
        return;
      }
      case R.id.wifi_alarm_edit_fragment_wifi_alarm_week_dialog:
      case R.id.tv_repeat_date_txt: {
        // The dialog gets the current repeat array and calls onWeekSelected on this fragment when
        // the user confirms.
        WifiAlarmWeekDialog dialog = new WifiAlarmWeekDialog();
        dialog.setCheckedDays(this.alarmItem.getRepeatArray());
        dialog.setEditView(this);
        dialog.show(getChildFragmentManager(), "");
        return;
      }
      // Selecting system music does not stop a running preview, unlike the other sources.
      case R.id.cl_sound_layout: {
        updateSoundTypeViews(0);
        return;
      }
      case R.id.cl_tf_music_layout: {
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
        updateSoundTypeViews(4);
        return;
      }
      case R.id.wifi_alarm_edit_fragment_value:
      case R.id.tv_time_txt: {
        // WifiAlarmModel shows the picker and updates both the time label and the alarm.
        WifiAlarmModel.getInstance().showTimePicker(getActivity(), this.tv_time_txt, this.alarmItem);
        return;
      }
      case R.id.sv_logo: {
        // The chosen picture comes back as a sticky NetworkPixelBeanEvent.
        JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(this.itb);
        return;
      }
      // Tapping the station label always opens the picker, even when a station is already set.
      case R.id.tv_fm_state: {
        WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
        EventBus.getDefault().postSticky(new FmChannelEnumMessage(FmChannelEnum.ALARM_SLEEP_ENUM));
        this.itb.addFragment(BaseFragment.newInstance(this.itb, FmChannelFragment.class));
        return;
      }
      case R.id.wifi_alarm_edit_fragment_edit_name_dialog:
      case R.id.tv_name_txt: {
        showEditNameDialog(this.alarmItem.getAlarmName());
        return;
      }
      default: {
        return;
      }
    }
  }

  static byte[] getRecordData(WifiAlarmEditFragment fragment) {
    return fragment.recordData;
  }

  static AlarmMusicAdapter getMusicAdapter(WifiAlarmEditFragment fragment) {
    return fragment.musicAdapter;
  }

  @Override
  public void onWeekSelected(List repeatDays) {
    // A null list is ignored; otherwise the label is built the same way initView builds it.
    if (repeatDays == null) return;
    String repeatLabel = "";
    for (int i = 0; i < repeatDays.size(); i++) {
      if (((Integer) repeatDays.get(i)).intValue() == 1) {
        repeatLabel = repeatLabel + ResourceUtils.getStringRes(this.weekdayNameIds[i]) + " ";
      }
    }
    if (!TextUtils.isEmpty(repeatLabel)) {
      this.tv_repeat_date_txt.setText(repeatLabel);
    } else {
      this.tv_repeat_date_txt.setText(getString(R.string.wifi_alarm_edit_fragment_text));
    }
  }

  /**
   * Shows a single-button message box; the button has no listener of its own.
   */
  public void showErrorDialog(int messageResId) {
    new TimeBoxDialog(getActivity()).builder().setMsg(ResourceUtils.getStringRes(messageResId)).setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), null).show();
  }

  public void setAllAlarmSize(int size) {
    this.allAlarmSize = size;
  }

  public void setAlarmItem(AlarmListItem item) {
    this.alarmItem = item;
  }

  /**
   * The picked station is stored, FM is selected, and the number replaces the placeholder
   * background.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnMessageEvent(FMChannel event) {
    this.alarmItem.setSoundFm(event.number);
    updateSoundTypeViews(2);
    this.tv_fm_state.setText("" + event.number);
    this.tv_fm_state.setBackground(null);
  }

  @Override
  public void onSetSuccess(AlarmSetResponse response) {
    // The log text is Chinese for "add alarm".
    LogUtil.e("添加闹钟  =======  " + JSON.toJSONString(response));
    // Ends the loading state started by the plus button and tells the alarm list to refresh.
    this.itb.hideLoading();
    EventBusUtils.post(new WifiUpdateAlarmListEvent());
    FragmentUtils.setBackEnabled(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The state is read before super.onCreate, using the keys onSaveInstanceState writes, so a
    // restored fragment already has its alarm when standardLoad runs.
    if (savedInstanceState != null) {
      this.alarmItem = (AlarmListItem) savedInstanceState.getSerializable("item");
      this.allAlarmSize = savedInstanceState.getInt("allAlarmSize");
      this.clickScreenIndex = savedInstanceState.getInt("clickScreenIndex");
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Undoes the registration made at the end of standardLoad and stops any preview left playing.
    EventBusUtils.unregister(this);
    WifiAlarmModel.getInstance().previewAlarmSound(0, 0, 0);
    super.onDestroyView();
  }

  @Override
  public void onError() {
    // Hides the loading indicator so the user can fix the alarm and press save again.
    this.itb.hideLoading();
  }

  @Override
  protected void lazyLoad() {
  }

  /**
   * Sticky so a picture posted while this fragment was unregistered during the gallery visit is
   * still delivered when it registers again.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessage(NetworkPixelBeanEvent event) {
    // Multi-screen devices put the picture into the tapped row; others store it as the alarm's
    // single picture and show it in the logo.
    if (DeviceFunction.getInstance().isMultiLcd) {
      this.lcdImageAdapter.getData().set(this.clickScreenIndex, event.pixelBean.getFileID());
      this.lcdImageAdapter.notifyItemChanged(this.clickScreenIndex);
    } else {
      this.alarmItem.setImageFileId(event.pixelBean.getFileID());
      this.sv_logo.setImageViewWithFileId(event.pixelBean.getFileID());
    }
    // Removing the sticky event stops the same picture from being delivered again on the next
    // registration, for example to another alarm.
    EventBusUtils.removeStickyEvent(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(AudioDataEvent event) {
    // Null or empty recordings are ignored, so an aborted recording keeps the previous choice.
    if (event.getData() != null && event.getData().length > 0) {
      this.recordData = event.getData();
      this.iv_record_state.setImageResource(R.drawable.wifi_alarm_edit_fragment_value_2);
      updateSoundTypeViews(1);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The keys here must match the ones onCreate reads.
    outState.putSerializable("item", this.alarmItem);
    outState.putInt("allAlarmSize", this.allAlarmSize);
    outState.putInt("clickScreenIndex", this.clickScreenIndex);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void returnLoad(boolean isLoaded) {
    // Sets up the title bar with a plus button that saves the alarm.
    this.itb.setPlusVisibility(View.VISIBLE);
    this.itb.setMenuVisibility(View.GONE);
    this.itb.setTitleBarVisibility(View.VISIBLE);
    this.itb.setPlusText(getString(R.string.alarm_add_fragment_title_text));
    this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
    this.itb.setPlusListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A save enables the alarm, shows loading, moves the alarm time to its next occurrence,
        // then sends the alarm with any fresh recording.
        if (!WifiAlarmEditFragment.validateAlarm(WifiAlarmEditFragment.this)) {
          WifiAlarmEditFragment.this.alarmItem.setEnableFlag(1);
          WifiAlarmEditFragment.this.itb.showLoading("");
          WifiAlarmModel.getInstance().adjustNextAlarmTime(WifiAlarmEditFragment.this.alarmItem);
          WifiAlarmModel.getInstance().saveAlarmWithPicture(WifiAlarmEditFragment.this, WifiAlarmEditFragment.this.alarmItem, WifiAlarmEditFragment.getRecordData(WifiAlarmEditFragment.this));
        }
      }
    });
  }

  @Override
  protected void standardLoad() {
    // A new alarm starts with no repeat days, system music when sound backgrounds are supported or
    // FM otherwise, volume 50, five blank screen slots and the current time in seconds.
    if (this.alarmItem == null) {
      this.alarmItem = new AlarmListItem();
      ArrayList repeatArray = new ArrayList();
      for (int i = 0; i < 7; i++) {
        repeatArray.add(Integer.valueOf(0));
      }
      this.alarmItem.setRepeatArray(repeatArray);
      if (DeviceFunction.getInstance().soundBgSupport) {
        this.alarmItem.setSoundType(0);
      } else {
        this.alarmItem.setSoundType(2);
      }
      this.alarmItem.setVolume(50);
      this.alarmItem.setColor("/9gA");
      this.alarmItem.setLcdImageArray(createEmptyLcdImageList());
      this.alarmItem.setAlarmTime(System.currentTimeMillis() / 1000);
    } else if (this.alarmItem.getLcdImageArray() == null || this.alarmItem.getLcdImageArray().size() < 5) {
      this.alarmItem.setLcdImageArray(createEmptyLcdImageList());
    }
    // Multi-screen devices show the five-row list; others show one picture, replaced by the
    // sound-background section when that is supported.
    if (DeviceFunction.getInstance().isMultiLcd) {
      this.tv_lcd_image_title.setVisibility(View.VISIBLE);
      this.rv_list.setVisibility(View.VISIBLE);
      this.cl_image_layout.setVisibility(View.GONE);
      this.cl_sound_bg_layout.setVisibility(View.GONE);
      this.tv_logo_explain_title.setVisibility(View.GONE);
    } else {
      this.tv_lcd_image_title.setVisibility(View.GONE);
      this.rv_list.setVisibility(View.GONE);
      this.cl_image_layout.setVisibility(View.VISIBLE);
      this.tv_logo_explain_title.setVisibility(View.VISIBLE);
      if (DeviceFunction.getInstance().soundBgSupport) {
        this.cl_image_layout.setVisibility(View.GONE);
        this.tv_logo_explain_title.setVisibility(View.GONE);
        this.cl_sound_bg_layout.setVisibility(View.VISIBLE);
      } else {
        this.cl_sound_bg_layout.setVisibility(View.GONE);
      }
    }
    this.musicAdapter = new AlarmMusicAdapter(buildSystemMusicItems());
    // The system sounds are laid out in two columns.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    this.rv_sys_music_list.setLayoutManager(layoutManager);
    this.rv_sys_music_list.addItemDecoration(new SpacesItemDecoration(new int[]{0, 5, 5, 5}, new int[]{1, 2, 3, 4}));
    this.musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A grid tap highlights the sound, stores its index, selects system music, and previews it
        // at the bar's current volume.
        WifiAlarmEditFragment.getMusicAdapter(WifiAlarmEditFragment.this).setSelectedPosition(position);
        WifiAlarmEditFragment.this.alarmItem.setSoundSystem(position);
        WifiAlarmEditFragment.this.alarmItem.setSoundType(0);
        WifiAlarmEditFragment.setSoundTypeOf(WifiAlarmEditFragment.this, 0);
        WifiAlarmModel.getInstance().previewAlarmSound(position, 1, WifiAlarmEditFragment.this.sb_voice.getProgress());
      }
    });
    this.rv_sys_music_list.setAdapter(this.musicAdapter);
    this.sb_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      // Volume is stored and previewed only when the touch ends, so one drag makes one preview
      // call.
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        WifiAlarmEditFragment.this.alarmItem.setVolume(seekBar.getProgress());
        WifiAlarmModel.getInstance().previewAlarmVolume(WifiAlarmEditFragment.this.sb_voice.getProgress());
      }
    });
    // Runs after musicAdapter exists because initView sets its selection.
    initView();
    // Registered last, after the views and alarm are ready for the sticky events that may arrive
    // at once.
    EventBusUtils.registerIfNeeded(this);
  }

  /**
   * No thread mode is given, so this runs on the thread that posts the event.
   */
  @Subscribe
  public void onMessage(WifiSoundSelectedEvent event) {
    LogUtil.e("WifiAlalrmSoundEvent ===============  " + event.getData());
    // Only types 0 and 1 carry data: 0 stores it as music info, 1 as the recording file id; the
    // check marks are not redrawn here.
    this.alarmItem.setSoundType(event.getSoundType());
    if (event.getSoundType() == 0) {
      this.alarmItem.setMusicInfo(event.getData());
    } else if (event.getSoundType() == 1) {
      this.alarmItem.setRecordFileId(event.getData());
    }
  }
}
