/*
 * Shows and edits one channel clock's settings: preview, name and likes, the per-image gallery
 * time, an optional timed-display window with weekday, voice and enable switches, and a hot-update
 * button with progress. standardLoad hides rows the device lacks, wires the listeners, shows the
 * toolbar indicator and starts a request chain: gallery time, then like state, then custom time.
 * Each handler starts the next request, and the last one hides the indicator through showLoading.
 * Every timed-display edit goes into the shared customTimeItem, which is sent whole to
 * "Channel/SetSubscribeTime". Hot-update events arrive through EventBus between standardLoad and
 * onDestroy. clockInfo and canDelete must be set before loading.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.BlueArchModeEvent;
import com.dormetec.Dormetec.event.device.HotProgressEvent;
import com.dormetec.Dormetec.event.device.HotStatusEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.update.HotUpdateHandle;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockComponentPreviewView;
import com.dormetec.Dormetec.view.custom.clock.ClockSystemTopHeaderHelper;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSubscribeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements five view callbacks so that the models can report loads and edits back to this one
 * fragment. The fields below are injected by xUtils from this layout.
 */
@ContentView(R.layout.blue_hot_fragment_layout)
public class BlueHotFragment extends BaseFragment implements IWifiChannelLoadingView, IMyClockLikeView, IWifiChannelSubscribeView, IWifiChannelCustomTimeEditView, IWifiChannelConfigTimeView
{
  @ViewInject(R.id.cl_hide_layout)
  ConstraintLayout cl_hide_layout;
  @ViewInject(R.id.cl_single_galley_time_layout)
  ConstraintLayout cl_single_galley_time_layout;
  @ViewInject(R.id.cl_style_bg_layout)
  ConstraintLayout cl_style_bg_layout;
  @ViewInject(R.id.cl_time_layout)
  ConstraintLayout cl_time_layout;
  @ViewInject(R.id.pb_progress)
  ProgressBar pb_progress;
  @ViewInject(R.id.sv_head)
  ClockComponentPreviewView sv_head;
  @ViewInject(R.id.tv_del)
  TextView tv_del;
  @ViewInject(R.id.tv_end_format)
  TextView tv_end_format;
  @ViewInject(R.id.tv_end_time)
  TextView tv_end_time;
  @ViewInject(R.id.tv_like)
  TextView tv_like;
  @ViewInject(R.id.tv_lint_2)
  TextView tv_lint_2;
  @ViewInject(R.id.tv_name)
  TextView tv_name;
  @ViewInject(R.id.tv_progress_state)
  TextView tv_progress_state;
  @ViewInject(R.id.tv_progress_value)
  TextView tv_progress_value;
  @ViewInject(R.id.tv_show_time_flag)
  TextView tv_show_time_flag;
  @ViewInject(R.id.tv_single_galley_time_context)
  TextView tv_single_galley_time_context;
  @ViewInject(R.id.tv_start_format)
  TextView tv_start_format;
  @ViewInject(R.id.tv_start_time)
  TextView tv_start_time;
  @ViewInject(R.id.tv_timing_show)
  TextView tv_timing_show;
  @ViewInject(R.id.tv_tips)
  CollapsedTextView tv_tips;
  @ViewInject(R.id.tv_update)
  TextView tv_update;
  @ViewInject(R.id.tv_voice)
  TextView tv_voice;
  /**
   * Laid out in standardLoad as a seven-column grid, so the seven week flags fill one row.
   */
  @ViewInject(R.id.tv_week_list)
  RecyclerView tv_week_list;
  @ViewInject(R.id.ub_show_time)
  UISwitchButton ub_show_time;
  @ViewInject(R.id.ub_show_time_flag)
  UISwitchButton ub_show_time_flag;
  @ViewInject(R.id.ub_voice)
  UISwitchButton ub_voice;
  /**
   * Created in standardLoad from seven zero flags. Each entry is 0 or 1, and a tap flips it and
   * sends the whole week.
   */
  private WifiChannelCustomTimeWeekAdapter weekAdapter;
  /**
   * Created empty in standardLoad and refilled with seven entries each time the gallery-time row
   * is tapped. showTimeSetting reads it by the index the dialog returns.
   */
  private ArrayList<String> timeOptions;
  private JumpClockInfo clockInfo;
  /**
   * Shared by every timed-display edit. It is created lazily by getCustomTimeItem and replaced by
   * the server's item in showTimeList.
   */
  private WifiChannelCustomTimeItem customTimeItem;
  /**
   * Matches the like icon, where true shows picture_icon_like_n. It is set from the server in
   * onLikeChanged and flipped locally on each tap.
   */
  private boolean liked;
  /**
   * Decides whether the delete label and the toolbar settings button are shown.
   */
  private boolean canDelete;
  private WifiClockSettingListener clockSettingListener;
  /**
   * Last gallery time loaded or chosen, with 0 for the default. The show-time-flag switch resends
   * it, so toggling the flag keeps the time.
   */
  private int singleGalleyTime;

  // Accessors used by the listener classes
  static WifiChannelCustomTimeWeekAdapter getWeekAdapter(BlueHotFragment fragment)
  {
    return fragment.weekAdapter;
  }

  static ArrayList<String> getTimeOptions(BlueHotFragment fragment)
  {
    return fragment.timeOptions;
  }

  static WifiClockSettingListener getClockSettingListener(BlueHotFragment fragment)
  {
    return fragment.clockSettingListener;
  }

  static int getSingleGalleyTime(BlueHotFragment fragment)
  {
    return fragment.singleGalleyTime;
  }

  static void applyGradientBackground(BlueHotFragment fragment, int[] colors)
  {
    fragment.setGradientBackground(colors);
  }

  static JumpClockInfo getClockInfo(BlueHotFragment fragment)
  {
    return fragment.clockInfo;
  }

  private void showClockName()
  {
    // Falls back to the generic channel name when clock info, its item or the name is null, or
    // when the name is empty.
    if ((this.clockInfo != null) && (this.clockInfo.getItem() != null) && (this.clockInfo.getItem().getClockName() != null) && (this.clockInfo.getItem().getClockName().length() > 0)) {
      this.itb.setTitle(this.clockInfo.getItem().getClockName());
    } else {
      this.itb.setTitle(getString(R.string.channel_system_name));
    }
  }

  private void bindExplainTip()
  {
    // Wires the explain tip in the header preview to showTipsDialog, titled with the same string
    // that the dialog shows as its message.
    ClockSystemTopHeaderHelper.bindExplainTipFromRoot(this.sv_head, getString(R.string.wifi_channel_clock_setting_tips_dialog_title2), view -> showTipsDialog(view));
  }

  private List<Integer> createEmptyWeek()
  {
    // Seven zero flags, one per grid column. They are used both for the adapter's first data and
    // for a newly created custom item.
    ArrayList week = new ArrayList();
    for (int i = 0; i < 7; i++) {
      week.add(Integer.valueOf(0));
    }
    return week;
  }

  private String getMusicTipText()
  {
    // Picks desc2 when the device supports music and desc3 otherwise. The same text feeds the
    // collapsed tips view and the tips dialog.
    if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic) {
      return getString(R.string.wifi_channel_clock_setting_tips_desc2);
    }
    return getString(R.string.wifi_channel_clock_setting_tips_desc3);
  }

  private void showTipsDialog(View view)
  {
    WifiChannelClockSettingTipsDialog dialog = new WifiChannelClockSettingTipsDialog();
    dialog.setMessage(getString(R.string.wifi_channel_clock_setting_tips_dialog_title2));
    // The explain picture is set only when an item exists, so the dialog still opens without clock
    // info.
    if ((this.clockInfo != null) && (this.clockInfo.getItem() != null)) {
      dialog.setImagePath(this.clockInfo.getItem().getClockExPlainPicId());
    }
    dialog.show(getChildFragmentManager(), "");
  }

  private void setGradientBackground(int[] colors)
  {
    GradientDrawable background = new GradientDrawable();
    // The 23 dp radius is converted to pixels for the rounded update button, and the colours blend
    // from top-left to bottom-right.
    background.setCornerRadius(DensityUtil2.dp2px(getContext(), 23.0F));
    background.setColors(colors);
    background.setOrientation(GradientDrawable.Orientation.TL_BR);
    this.tv_update.setBackground(background);
  }

  private void showTimeBoxDialog()
  {
    // Cancel only closes the box. Confirm hands off to DeleteClockClickListener, which starts the
    // server delete.
    new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.delete_clock_99)).setNegativeButton(ResourceUtils.getStringRes(R.string.public_cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), new DeleteClockClickListener(this)).show();
  }

  /**
   * Pushes a loaded time item into the views. cl_hide_layout is shown only when isEnable is 1.
   * The week array replaces the adapter data.
   */
  private void bindTimeItem(WifiChannelCustomTimeItem item)
  {
    // showTime fills both the time text and its format label, first for the item's start and then
    // for its end.
    WifiChannelModel.getInstance().showTime(item.getStartTime(), this.tv_start_time, this.tv_start_format);
    WifiChannelModel.getInstance().showTime(item.getEndTime(), this.tv_end_time, this.tv_end_format);
    this.ub_show_time.setClick(false);
    this.ub_voice.setClick(false);
    this.ub_show_time.setChecked(item.getIsEnable() == 1);
    this.ub_voice.setChecked(item.getVoiceEnable() == 1);
    // setNewData replaces the adapter list, so the grid shows the server's weekday flags instead
    // of the seven zeros.
    this.weekAdapter.setNewData(item.getWeekArray());
    this.cl_hide_layout.setVisibility(item.getIsEnable() != 1 ? View.GONE : View.VISIBLE);
  }

  private void setProgressVisible(boolean visible)
  {
    // State text, value text and bar are always shown or hidden together.
    this.tv_progress_state.setVisibility(visible ? View.VISIBLE : View.GONE);
    this.tv_progress_value.setVisibility(visible ? View.VISIBLE : View.GONE);
    this.pb_progress.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Event({R.id.tv_tips, R.id.cl_style_bg_layout, R.id.tv_like, R.id.tv_del})
  private void onClick(View view)
  {
    switch (view.getId())
    {
    // Pushes the style page for this clock onto the toolbar's fragment stack.
    case R.id.cl_style_bg_layout:
      {
        WifiChannelClockStyleFragment styleFragment = BaseFragment.newInstance(this.itb, WifiChannelClockStyleFragment.class);
        styleFragment.setClockId(this.clockInfo.getItem().getClockId());
        styleFragment.setTitle(getString(R.string.wifi_channel_clock_setting_menu_title2));
        this.itb.addFragment(styleFragment);
        return;
      }
    case R.id.tv_del:
      showTimeBoxDialog();
      return;
    case R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog:
      {
        WifiChannelClockSettingTipsDialog dialog = new WifiChannelClockSettingTipsDialog();
        dialog.setMessage(getString(R.string.wifi_channel_clock_setting_tips_dialog_title2));
        dialog.setImagePath(this.clockInfo.getItem().getClockExPlainPicId());
        dialog.show(getChildFragmentManager(), "");
        return;
      }
    case R.id.tv_like:
      {
        // The count is read back from the label rather than kept in a field. For example, "12"
        // while liked becomes 11 with picture_icon_like, and "12" while not liked becomes 13 with
        // picture_icon_like_n.
        int likeCount = ResourceUtils.parseInt(this.tv_like.getText().toString());
        if (this.liked)
        {
          this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.picture_icon_like), null, null, null);
          likeCount--;
          this.tv_like.setText("" + likeCount);
        }
        else
        {
          this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.picture_icon_like_n), null, null, null);
          likeCount++;
          this.tv_like.setText("" + likeCount);
        }
        // The flip comes after the label update so that the request sends the new state: 1 to
        // like, 0 to unlike.
        this.liked ^= true;
        MyClockModel.getInstance().likeClock(this.clockInfo.getItem().getClockId(), this.liked ? 1 : 0);
        return;
      }
    case R.id.tv_tips:
      {
        WifiChannelClockSettingTipsDialog dialog = new WifiChannelClockSettingTipsDialog();
        // This tips dialog carries the music-dependent text and no picture.
        dialog.setMessage(getMusicTipText());
        dialog.show(getChildFragmentManager(), "");
        return;
      }
    default:
      return;
    }
  }

  public WifiChannelCustomTimeItem getCustomTimeItem()
  {
    // Created lazily with a full seven-day week, so edits made before the server answers, or when
    // it returns no single item, still have an object to write into.
    if (this.customTimeItem == null)
    {
      this.customTimeItem = new WifiChannelCustomTimeItem();
      this.customTimeItem.setWeekArray(createEmptyWeek());
    }
    return this.customTimeItem;
  }

  @Override
  public void onDestroy()
  {
    // Pairs with registerIfNeeded in standardLoad, so EventBus no longer delivers events to this
    // fragment after destroy.
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  /**
   * mode is 1 when liked. Next step of the load chain: fetch the custom time.
   */
  @Override
  public void onLikeChanged(int likeCount, int mode)
  {
    this.liked = (mode == 1);
    this.tv_like.setText("" + likeCount);
    if (mode == 1) {
      this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.picture_icon_like_n), null, null, null);
    } else {
      this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.picture_icon_like), null, null, null);
    }
    WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetSubscribeTime", this.clockInfo);
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onMessage(BlueArchModeEvent event)
  {
    // The warning appears only when the device is in BlueArchMode, and tapping OK goes back. In
    // other modes the event changes nothing.
    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
      TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.clock_setting_device_no_support), new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          BlueHotFragment.this.itb.goBack();
        }
      });
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onMessage(HotProgressEvent event)
  {
    setProgressVisible(true);
    // Progress is shown as a value out of 100. For example, 42 gives "(42/100)" and moves the bar
    // to 42.
    this.tv_progress_value.setText("(" + event.progress + "/100)");
    this.pb_progress.setProgress(event.progress);
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onMessage(HotStatusEvent event)
  {
    setProgressVisible(true);
    // Wait and both in-progress states change only the label. OK forces the bar to 100 and then
    // hides the bar and the value, leaving the success text. Other statuses leave the label as it
    // was, but the views are still made visible.
    if (event.status == HotUpdateHandle.HotStatusEnum.HotStatusWait) {
      this.tv_progress_state.setText(getString(R.string.music_share_hot_wait));
    } else if ((event.status == HotUpdateHandle.HotStatusEnum.HotStatusIngWaitDevice) || (event.status == HotUpdateHandle.HotStatusEnum.HotStatusIng)) {
      this.tv_progress_state.setText(getString(R.string.music_share_hot_loading));
    } else if (event.status == HotUpdateHandle.HotStatusEnum.HotStatusOK) {
      this.tv_progress_state.setText(getString(R.string.common_hot_success));
      this.pb_progress.setProgress(100);
      this.tv_progress_value.setText("(100/100)");
      this.tv_progress_value.setVisibility(View.GONE);
      this.pb_progress.setVisibility(View.GONE);
    }
  }

  @Override
  protected void lazyLoad()
  {
  }

  @Override
  public void onSubscribeGalleryTimeLoaded(WifiChannelGetSubscribeGalleryTimeResponse response)
  {
    if (response != null)
    {
      String str;
      // 0 shows the default label. Any other value goes through formatDuration, so 15 is formatted
      // from "15".
      if (response.getSingleGalleyTime() == 0) {
        str = getString(R.string.wifi_channel_clock_time_setting_default);
      } else {
        str = WifiChannelModel.formatDuration("" + response.getSingleGalleyTime());
      }
      this.tv_single_galley_time_context.setText(str);
      // Stored so that a later flag toggle resends this time.
      this.singleGalleyTime = response.getSingleGalleyTime();
      this.ub_show_time_flag.setChecked(response.getGalleryShowTimeFlag() == 1);
      // Next request in the chain. Without a clock item the chain stops here and the indicator is
      // hidden.
      if ((this.clockInfo != null) && (this.clockInfo.getItem() != null)) {
        MyClockModel.getInstance().loadLikeState(this, this.clockInfo.getItem().getClockId());
      } else {
        showLoading();
      }
    }
    else
    {
      // A null response also ends the chain and hides the indicator.
      showLoading();
    }
  }

  @Override
  public void onSubscribeLoaded(WifiChannelGetSubscribeResponse response) {}

  @Override
  public void returnLoad(boolean isReturn)
  {
    this.itb.setBackVisibility(View.VISIBLE);
    this.itb.setRightButton(View.GONE, null, null);
    showClockName();
    this.itb.setPlusVisibility(View.VISIBLE);
    // This overrides the VISIBLE set just above, so the settings button appears only when
    // canDelete is true.
    this.itb.setPlusVisibility((this.canDelete) ? View.VISIBLE : View.GONE);
    this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.picture_icon_setting_n));
    this.itb.setPlusListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Hands the current clock item to the listener if one was set. Back handling is switched
        // off in either case.
        if (BlueHotFragment.getClockSettingListener(BlueHotFragment.this) != null) {
          BlueHotFragment.getClockSettingListener(BlueHotFragment.this).onClockItemSelected(BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem());
        }
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  @Override
  protected void standardLoad()
  {
    // Hot-update events arrive on the main thread from here until onDestroy.
    EventBusUtils.registerIfNeeded(this);
    ClockSystemTopHeaderHelper.bind(this.tv_name, this.tv_like, null, this.tv_del, ClockSystemTopHeaderHelper.canShowDelete(this.canDelete));
    // The voice, gallery show-time flag, timed display and clock style rows are each shown or
    // hidden from the device's capability flags.
    if (!DeviceFunction.getInstance().supportVoice)
    {
      this.tv_voice.setVisibility(View.GONE);
      this.ub_voice.setVisibility(View.GONE);
      this.tv_lint_2.setVisibility(View.GONE);
    }
    if (DeviceFunction.getInstance().supportGalleryShowTime)
    {
      this.tv_show_time_flag.setVisibility(View.VISIBLE);
      this.ub_show_time_flag.setVisibility(View.VISIBLE);
    }
    else
    {
      this.tv_show_time_flag.setVisibility(View.GONE);
      this.ub_show_time_flag.setVisibility(View.GONE);
    }
    if (DeviceFunction.getInstance().supportTimingShow)
    {
      this.tv_timing_show.setVisibility(View.VISIBLE);
      this.cl_time_layout.setVisibility(View.VISIBLE);
    }
    else
    {
      this.tv_timing_show.setVisibility(View.GONE);
      this.cl_time_layout.setVisibility(View.GONE);
    }
    this.timeOptions = new ArrayList();
    if ((this.clockInfo != null) && (this.clockInfo.getItem() != null))
    {
      // The preview image, name label and toolbar title all come from the clock item. The header
      // is then bound again now that the name is set.
      this.sv_head.setImageViewWithFileId(this.clockInfo.getItem().getImagePixelId());
      this.tv_name.setText(this.clockInfo.getItem().getClockName());
      this.itb.setTitle(this.clockInfo.getItem().getClockName());
      ClockSystemTopHeaderHelper.bind(this.tv_name, this.tv_like, null, this.tv_del, ClockSystemTopHeaderHelper.canShowDelete(this.canDelete));
    }
    bindExplainTip();
    if (DeviceFunction.getInstance().supportClockStyle) {
      this.cl_style_bg_layout.setVisibility(View.VISIBLE);
    } else {
      this.cl_style_bg_layout.setVisibility(View.GONE);
    }
    // The timed-display details stay hidden until a loaded or toggled item has isEnable 1.
    this.cl_hide_layout.setVisibility(View.GONE);
    this.ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Writes the flag into the shared item, sends the whole item, and then shows or hides the
        // details to match.
        BlueHotFragment.this.getCustomTimeItem().setIsEnable(isChecked ? 1 : 0);
        BlueHotFragment.this.itb.showLoading("");
        WifiChannelModel.getInstance().setCustomTime(BlueHotFragment.this.getCustomTimeItem(), "Channel/SetSubscribeTime", BlueHotFragment.this, BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem().getClockId());
        BlueHotFragment.this.cl_hide_layout.setVisibility(BlueHotFragment.this.getCustomTimeItem().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
      }
    });
    this.ub_show_time_flag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Resends the stored gallery time with the new flag, so the chosen time is not reset. The
        // third argument is 0 here and in showTimeSetting.
        WifiChannelModel.getInstance().setSubscribeGalleryTime(BlueHotFragment.getSingleGalleyTime(BlueHotFragment.this), BlueHotFragment.this.ub_show_time_flag.isChecked() ? 1 : 0, 0, BlueHotFragment.getClockInfo(BlueHotFragment.this));
      }
    });
    this.tv_start_time.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // true picks the start time and the end-time handler below passes false. The picker gets
        // the shared item, the two labels and the endpoint, so it can update and send the item
        // itself.
        WifiChannelModel.getInstance().pickStartOrEndTime(BlueHotFragment.this.getCustomTimeItem().getStartTime(), true, BlueHotFragment.this.getCustomTimeItem(), BlueHotFragment.this.tv_start_time, BlueHotFragment.this.tv_start_format, BlueHotFragment.this.getActivity(), "Channel/SetSubscribeTime", BlueHotFragment.this, BlueHotFragment.this.itb, BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem().getClockId());
      }
    });
    this.tv_end_time.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WifiChannelModel.getInstance().pickStartOrEndTime(BlueHotFragment.this.getCustomTimeItem().getEndTime(), false, BlueHotFragment.this.getCustomTimeItem(), BlueHotFragment.this.tv_end_time, BlueHotFragment.this.tv_end_format, BlueHotFragment.this.getActivity(), "Channel/SetSubscribeTime", BlueHotFragment.this, BlueHotFragment.this.itb, BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem().getClockId());
      }
    });
    this.tv_update.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        // ACTION_DOWN starts the hot update and greys the button. ACTION_UP sets the disabled
        // background. Returning true consumes the touch, so no click is
        // delivered.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
          BlueHotFragment.this.tv_progress_value.setVisibility(View.VISIBLE);
          BlueHotFragment.this.pb_progress.setVisibility(View.VISIBLE);
          HotUpdateHandle.getInstance().startHotUpdate(BlueHotFragment.this.getActivity());
          BlueHotFragment.applyGradientBackground(BlueHotFragment.this, new int[] { Color.parseColor("#9395BC"), Color.parseColor("#9395BC") });
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
          BlueHotFragment.this.tv_update.setBackgroundResource(R.drawable.public_btn_gradient_red_disable);
        }
        return true;
      }
    });
    this.cl_single_galley_time_layout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WifiChannelConfigTimeDialog dialog = new WifiChannelConfigTimeDialog();
        // Options are rebuilt on every open: the default label at index 0, then 3, 5, 10, 15, 30
        // and 60. This matches what showTimeSetting parses back.
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).clear();
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(BlueHotFragment.this.getString(R.string.wifi_channel_clock_time_setting_default));
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(String.valueOf(3));
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(String.valueOf(5));
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(String.valueOf(10));
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(String.valueOf(15));
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(String.valueOf(30));
        BlueHotFragment.getTimeOptions(BlueHotFragment.this).add(String.valueOf(60));
        dialog.setupData(BlueHotFragment.getTimeOptions(BlueHotFragment.this), 2, BlueHotFragment.this);
        dialog.show(BlueHotFragment.this.getChildFragmentManager(), "");
      }
    });
    this.weekAdapter = new WifiChannelCustomTimeWeekAdapter(createEmptyWeek());
    this.weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position)
      {
        // Flips the tapped day between 0 and 1, copies the adapter's list into the shared item and
        // sends it. For example, tapping a 0 at index 2 makes it 1 and sends the new week.
        BlueHotFragment.getWeekAdapter(BlueHotFragment.this).setData(position, BlueHotFragment.getWeekAdapter(BlueHotFragment.this).getItem(position).intValue() == 1 ? 0 : 1);
        BlueHotFragment.this.getCustomTimeItem().setWeekArray(BlueHotFragment.getWeekAdapter(BlueHotFragment.this).getWeekList());
        BlueHotFragment.this.itb.showLoading("");
        WifiChannelModel.getInstance().setCustomTime(BlueHotFragment.this.getCustomTimeItem(), "Channel/SetSubscribeTime", BlueHotFragment.this, BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem().getClockId());
      }
    });
    this.ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Same pattern as the enable switch: write the flag into the shared item, show the
        // indicator, then send the whole item.
        BlueHotFragment.this.getCustomTimeItem().setVoiceEnable(isChecked ? 1 : 0);
        BlueHotFragment.this.itb.showLoading("");
        WifiChannelModel.getInstance().setCustomTime(BlueHotFragment.this.getCustomTimeItem(), "Channel/SetSubscribeTime", BlueHotFragment.this, BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem().getClockId());
      }
    });
    this.cl_style_bg_layout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WifiChannelClockStyleFragment styleFragment = BaseFragment.newInstance(BlueHotFragment.this.itb, WifiChannelClockStyleFragment.class);
        styleFragment.setClockId(BlueHotFragment.getClockInfo(BlueHotFragment.this).getItem().getClockId());
        styleFragment.setTitle(BlueHotFragment.this.getString(R.string.wifi_channel_clock_setting_menu_title2));
        BlueHotFragment.this.itb.addFragment(styleFragment);
      }
    });
    this.tv_tips.setText(getMusicTipText());
    setProgressVisible(false);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
    this.tv_week_list.setLayoutManager(layoutManager);
    this.tv_week_list.setAdapter(this.weekAdapter);
    // The indicator stays up until the request chain ends or a step finds no data.
    this.itb.showLoading("");
    // Replays the handler's current status so that an update already in progress shows on entry.
    // The handler shows the progress views, which undoes the hide done just above.
    onMessage(new HotStatusEvent(HotUpdateHandle.getInstance().getHotStatus()));
    if ((this.clockInfo != null) && (this.clockInfo.getItem() != null)) {
      // First request of the chain. Without a clock item the indicator is hidden at once.
      WifiChannelModel.getInstance().loadSubscribeGalleryTime(this, 0, this.clockInfo);
    } else {
      showLoading();
    }
  }

  public void setCanDelete(boolean canDelete)
  {
    // Read in standardLoad and returnLoad, so it must be set before the fragment loads.
    this.canDelete = canDelete;
  }

  public void setClockInfo(JumpClockInfo clockInfo)
  {
    this.clockInfo = clockInfo;
  }

  public void setClockSettingListener(WifiClockSettingListener clockSettingListener)
  {
    this.clockSettingListener = clockSettingListener;
  }

  @Override
  public void showLoading()
  {
    // Ends the toolbar indicator. Each end of the load chain calls this, whether or not data
    // arrived.
    this.itb.hideLoading();
  }

  @Override
  public void showSubscribeEmpty() {}

  @Override
  public void showTimeList(List list)
  {
    // Only a one-item list is bound. Empty or longer lists keep the current item, but the
    // indicator is hidden either way.
    if ((list != null) && (list.size() == 1))
    {
      this.customTimeItem = ((WifiChannelCustomTimeItem)list.get(0));
      bindTimeItem(this.customTimeItem);
    }
    showLoading();
  }

  /**
   * position is an index into timeOptions and requestCode is not used. Index 0 holds the
   * non-numeric default label and maps to 0. For example, index 4 is "15" and sends 15. This
   * relies on the dialog having filled timeOptions.
   */
  @Override
  public void showTimeSetting(int position, int requestCode)
  {
    int time = 0;
    if (position == 0) {
      time = 0;
    } else {
      time = Integer.parseInt(this.timeOptions.get(position));
    }
    // Stored so that the show-time-flag switch resends this value.
    this.singleGalleyTime = time;
    this.tv_single_galley_time_context.setText(WifiChannelModel.formatDuration(this.timeOptions.get(position)));
    if (position == 0) {
      time = 0;
    } else {
      time = Integer.parseInt(this.timeOptions.get(position));
    }
    // Sends with the current flag state, so choosing a time does not change the flag.
    WifiChannelModel.getInstance().setSubscribeGalleryTime(time, this.ub_show_time_flag.isChecked() ? 1 : 0, 0, this.clockInfo);
  }

}
