/*
 * Shows and edits one Wi-Fi channel clock's EQ page: a header with preview image, name, like count
 * and delete, an EQ list run by WifiChannelEqListDelegate, and a timing panel with start and end
 * time, weekday toggles, and voice and enable switches. standardLoad builds the delegate around a
 * Host whose requestEqData loads the like state. The onLikeChanged callback then requests the
 * custom time, and showTimeList fills the panel and asks the model to load the EQ position into
 * the delegate. Each panel edit writes into the shared customTimeItem and sends that whole item to
 * "Channel/SetEqTime". clockInfo must be set before loading; it survives recreation through the
 * saved instance state.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockComponentPreviewView;
import com.dormetec.Dormetec.view.custom.clock.ClockSystemTopHeaderHelper;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.panel.WifiChannelEqListDelegate;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_wifi_channel_eq)
public class WifiChannelEqFragment
    extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelCustomTimeEditView,
    IWifiChannelLoadingView, IMyClockLikeView {
  @ViewInject(R.id.rv_eq_list) RecyclerView rv_eq_list;
  @ViewInject(R.id.sv_head) ClockComponentPreviewView sv_head;
  @ViewInject(R.id.sl_refresh_layout) SwipeRefreshLayout sl_refresh_layout;
  @ViewInject(R.id.tv_name) TextView tv_name;
  @ViewInject(R.id.tv_like) TextView tv_like;
  @ViewInject(R.id.tv_del) TextView tv_del;
  @ViewInject(R.id.cl_time_layout) ConstraintLayout cl_time_layout;
  @ViewInject(R.id.cl_style_bg_layout) ConstraintLayout cl_style_bg_layout;
  @ViewInject(R.id.tv_timing_show) TextView tv_timing_show;
  @ViewInject(R.id.ub_show_time) UISwitchButton ub_show_time;
  @ViewInject(R.id.cl_manage_layout) ConstraintLayout cl_manage_layout;
  @ViewInject(R.id.tv_start_time) TextView tv_start_time;
  @ViewInject(R.id.tv_start_format) TextView tv_start_format;
  @ViewInject(R.id.tv_end_time) TextView tv_end_time;
  @ViewInject(R.id.tv_end_format) TextView tv_end_format;
  @ViewInject(R.id.ub_voice) UISwitchButton ub_voice;
  @ViewInject(R.id.tv_week_list) RecyclerView tv_week_list;
  @ViewInject(R.id.cl_hide_layout) ConstraintLayout cl_hide_layout;
  /**
   * Timing settings shared by every panel listener. showTimeList replaces it when the server
   * returns one item; otherwise getCustomTimeItem creates it lazily.
   */
  private WifiChannelCustomTimeItem customTimeItem;
  private WifiClockSettingListener settingListener;
  /**
   * Clock being shown. setClockInfo sets it, or onCreate restores it. Most methods here read it
   * and its item without a null check.
   */
  private JumpClockInfo clockInfo;
  /**
   * Local like flag. onLikeChanged sets it from the server value (resid 1 means liked), and each
   * tv_like click flips it.
   */
  private boolean liked;
  /**
   * Decides whether the header shows delete and whether returnLoad shows the plus button.
   */
  private boolean canDelete;
  private WifiChannelCustomTimeWeekAdapter weekAdapter;
  private WifiChannelEqListDelegate listDelegate;

  /**
   * Lazy creation lets a switch or weekday edit work before the server answers. For example,
   * toggling the first weekday first creates an item with seven zeros, then replaces its week
   * array with the adapter's list.
   */
  public WifiChannelCustomTimeItem getCustomTimeItem() {
    if (customTimeItem == null) {
      customTimeItem = new WifiChannelCustomTimeItem();
      customTimeItem.setWeekArray(createWeekList());
    }
    return customTimeItem;
  }

  /**
   * Stores the new file id on the item first, because the header preview reads it back from the
   * item. It then asks the model to set that image on the server clock. It runs on the main thread
   * because it touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(NetworkPixelBeanEvent event) {
    clockInfo.getItem().setImagePixelId(event.pixelBean.getFileID());
    sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
    WifiChannelModel.getInstance()
        .coverPixelClock(clockInfo.getItem().getClockId(), event.pixelBean.getFileID());
  }

  /**
   * Pull-to-refresh goes through the delegate, which is null until standardLoad creates it.
   */
  @Override public void onRefresh() {
    if (listDelegate != null) {
      listDelegate.loadData();
    }
  }

  public void setCanDelete(boolean canDelete) {
    this.canDelete = canDelete;
  }

  public void setClockInfo(JumpClockInfo clockInfo) {
    this.clockInfo = clockInfo;
  }

  public void setSettingListener(WifiClockSettingListener listener) {
    settingListener = listener;
  }

  /**
   * resid is read as a flag, where 1 means liked. For example, likeCount 5 with resid 1 gives the
   * text "5" and the liked icon. Loading the custom time from "Channel/GetEqTime" here chains the
   * timing panel load after the like state; its result comes back through showTimeList.
   */
  @Override public void onLikeChanged(int likeCount, int resid) {
    liked = resid == 1;
    tv_like.setText(likeCount + "");
    if (resid == 1) {
      tv_like.setCompoundDrawablesWithIntrinsicBounds(
          getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds_2), null, null, null);
    } else {
      tv_like.setCompoundDrawablesWithIntrinsicBounds(
          getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds), null, null, null);
    }

    WifiChannelModel.getInstance()
        .loadCustomTime(this, "Channel/GetEqTime", clockInfo);
  }

  /**
   * Falls back to a generic title when clockInfo, its item or the name is missing, or the name is
   * empty.
   */
  private void showClockName() {
    if (clockInfo == null
        || clockInfo.getItem() == null
        || clockInfo.getItem().getClockName() == null
        || clockInfo.getItem().getClockName().length() <= 0) {
      itb.setTitle(getString(R.string.base_activity_content));
    } else {
      itb.setTitle(clockInfo.getItem().getClockName());
    }
  }

  /**
   * The panel shows only when timing applies to this clock and isEnable is on. cl_hide_layout
   * starts GONE in setupViews and is only revealed here; the else branch leaves it as it was.
   */
  private void updateTimeVisibility(boolean isEnable) {
    if (isTimingSupported() && isEnable) {
      tv_timing_show.setVisibility(View.VISIBLE);
      cl_time_layout.setVisibility(View.VISIBLE);
      if (cl_hide_layout != null) {
        cl_hide_layout.setVisibility(View.VISIBLE);
      }
    } else {
      tv_timing_show.setVisibility(View.GONE);
      cl_time_layout.setVisibility(View.GONE);
    }
  }

  /**
   * Attaches the explain tip to the header preview; tapping it opens showSettingTips.
   */
  private void bindExplainTip() {
    ClockSystemTopHeaderHelper.bindExplainTipFromRoot(
        sv_head,
        getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root),
        this::showSettingTips);
  }

  /**
   * Seven entries, one per weekday. Each starts at 0, and weekday clicks toggle it between 0 and
   * 1.
   */
  private List createWeekList() {
    List<Integer> list = new ArrayList<>();
    for (int i = 0; i < 7; i++) {
      list.add(0);
    }
    return list;
  }

  /**
   * Timing applies only when clockInfo is set, the device supports timing and has not disabled it,
   * and the clock is top-level (parentClockId 0).
   */
  private boolean isTimingSupported() {
    return DeviceFunction.getInstance().supportTiming
        && clockInfo != null
        && clockInfo.parentClockId == 0
        && !DeviceFunction.getInstance().disableTiming;
  }

  /**
   * Links the delegate to this fragment. It gives the delegate the clock, the fragment host and
   * context, refresh-indicator control, and the way to start a data request.
   */
  private WifiChannelEqListDelegate.Host createListHost() {
    return new WifiChannelEqListDelegate.Host() {
      @Override public JumpClockInfo getClockInfo() {
        return clockInfo;
      }

      @Override public FragmentHost getFragmentHost() {
        return itb;
      }

      @Override public void onShowLoading() {
        sl_refresh_layout.setRefreshing(false);
      }

      @Override public void onHideLoading() {
        sl_refresh_layout.setRefreshing(true);
      }

      // Stopping the spinner on error lets the user pull to refresh again.
      @Override public void onDataError() {
        sl_refresh_layout.setRefreshing(false);
      }

      // Ignores the delegate argument and starts the load chain with the like state; the result
      // arrives in onLikeChanged.
      @Override public void requestEqData(
          WifiChannelEqListDelegate delegate) {
        MyClockModel.getInstance()
            .loadLikeState(WifiChannelEqFragment.this, clockInfo.getItem().getClockId());
      }

      @Override public Activity getActivity() {
        return WifiChannelEqFragment.this.getActivity();
      }

      @Override public Context getContext() {
        return WifiChannelEqFragment.this.getContext();
      }
    };
  }

  /**
   * The week grid uses seven columns so each weekday entry sits in one row. Timing and
   * style-background rows are hidden for child clocks (parentClockId not 0) or when the device
   * lacks the feature.
   */
  private void setupViews() {
    cl_hide_layout.setVisibility(View.GONE);
    weekAdapter = new WifiChannelCustomTimeWeekAdapter(createWeekList());
    GridLayoutManager cm = new GridLayoutManager(getContext(), 7);
    tv_week_list.setLayoutManager(cm);
    tv_week_list.setAdapter(weekAdapter);
    if (DeviceFunction.getInstance().disableTiming) {
      cl_time_layout.setVisibility(View.GONE);
      tv_timing_show.setVisibility(View.GONE);
    }
    // The style background entry opens the clock style page, so it is offered only for top-level
    // clocks on devices with supportStyleBg.
    if (DeviceFunction.getInstance().supportStyleBg) {
      if (clockInfo.parentClockId != 0) {
        cl_style_bg_layout.setVisibility(View.GONE);
      } else {
        cl_style_bg_layout.setVisibility(View.VISIBLE);
      }
    } else {
      cl_style_bg_layout.setVisibility(View.GONE);
    }
    if (!DeviceFunction.getInstance().supportTiming) {
      cl_time_layout.setVisibility(View.GONE);
      tv_timing_show.setVisibility(View.GONE);
    } else if (clockInfo.parentClockId != 0) {
      tv_timing_show.setVisibility(View.GONE);
      cl_time_layout.setVisibility(View.GONE);
    } else {
      tv_timing_show.setVisibility(View.VISIBLE);
      cl_time_layout.setVisibility(View.VISIBLE);
    }

    // Flips the tapped weekday, for example position 2 from 0 to 1, then copies the adapter's
    // whole list back into the item. Loading shows before the full item is sent, so the server
    // always gets all seven days together.
    weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        weekAdapter.setData(
            position,
            weekAdapter.getItem(position) == 1 ? 0 : 1);
        getCustomTimeItem().setWeekArray(weekAdapter.getWeekList());
        itb.showLoading("");
        WifiChannelModel.getInstance()
            .setCustomTime(
                getCustomTimeItem(),
                "Channel/SetEqTime",
                WifiChannelEqFragment.this,
                clockInfo.getItem().getClockId());
      }
    });

    // Voice is stored as 1 or 0 on the shared item, and the whole item is sent, not just the
    // changed field.
    ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getCustomTimeItem().setVoiceEnable(isChecked ? 1 : 0);
        itb.showLoading("");
        WifiChannelModel.getInstance()
            .setCustomTime(
                getCustomTimeItem(),
                "Channel/SetEqTime",
                WifiChannelEqFragment.this,
                clockInfo.getItem().getClockId());
      }
    });
    // The item is sent to the server, and the panel is shown or hidden at once from the switch
    // state without waiting for a reply.
    ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getCustomTimeItem().setIsEnable(isChecked ? 1 : 0);
        itb.showLoading("");
        WifiChannelModel.getInstance()
            .setCustomTime(
                getCustomTimeItem(),
                "Channel/SetEqTime",
                WifiChannelEqFragment.this,
                clockInfo.getItem().getClockId());

        updateTimeVisibility(isChecked);
      }
    });
    // The model picks the time, writes it into the shared item, updates these text views and sends
    // the item through "Channel/SetEqTime" using itb for loading. true selects the start time; the
    // end-time listener passes false.
    tv_start_time.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WifiChannelModel.getInstance()
            .pickStartOrEndTime(
                getCustomTimeItem().getStartTime(),
                true,
                getCustomTimeItem(),
                tv_start_time,
                tv_start_format,
                getActivity(),
                "Channel/SetEqTime",
                WifiChannelEqFragment.this,
                itb,
                clockInfo.getItem().getClockId());
      }
    });
    tv_end_time.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WifiChannelModel.getInstance()
            .pickStartOrEndTime(
                getCustomTimeItem().getEndTime(),
                false,
                getCustomTimeItem(),
                tv_end_time,
                tv_end_format,
                getActivity(),
                "Channel/SetEqTime",
                WifiChannelEqFragment.this,
                itb,
                clockInfo.getItem().getClockId());
      }
    });
  }

  /**
   * The dialog always gets the explain text; the picture is added only when the clock item exists.
   */
  private void showSettingTips(View v) {
    WifiChannelClockSettingTipsDialog settingTipsDialog =
        new WifiChannelClockSettingTipsDialog();
    settingTipsDialog.setMessage(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
    if (clockInfo != null && clockInfo.getItem() != null) {
      settingTipsDialog.setImagePath(clockInfo.getItem().getClockExPlainPicId());
    }
    settingTipsDialog.show(getChildFragmentManager(), "");
  }

  /**
   * The delegate is told first so the list can re-lay out before the base class handles the
   * change.
   */
  @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
    if (listDelegate != null) {
      listDelegate.onConfigurationChanged(newConfig);
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Order matters: EventBus is registered before any event can arrive, and the delegate is
   * created, started and initialised before it is used. setupViews creates weekAdapter, which
   * showCustomTime needs, before loadData starts a load.
   */
  @Override protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    // The manage area, with its rename, clear and create actions, is offered only for top-level
    // clocks on devices with supportManage.
    if (DeviceFunction.getInstance().supportManage) {
      if (clockInfo.parentClockId != 0) {
        cl_manage_layout.setVisibility(View.GONE);
      } else {
        cl_manage_layout.setVisibility(View.VISIBLE);
      }
    } else {
      cl_manage_layout.setVisibility(View.GONE);
    }
    ClockSystemTopHeaderHelper.bind(
        tv_name, tv_like, null, tv_del, ClockSystemTopHeaderHelper.canShowDelete(canDelete));
    listDelegate = new WifiChannelEqListDelegate(createListHost(), rv_eq_list);
    listDelegate.onStart();
    listDelegate.initView();
    // Header fields are filled only when the item exists; the delegate and timing setup below run
    // either way.
    if (clockInfo.getItem() != null) {
      sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
      tv_name.setText(clockInfo.getItem().getClockName());
      itb.setTitle(clockInfo.getItem().getClockName());
      ClockSystemTopHeaderHelper.bind(
          tv_name, tv_like, null, tv_del, ClockSystemTopHeaderHelper.canShowDelete(canDelete));
    }
    bindExplainTip();
    sl_refresh_layout.setOnRefreshListener(this);
    setupViews();
    listDelegate.loadData();
  }

  /**
   * Left empty because all loading happens in standardLoad.
   */
  @Override protected void lazyLoad() {

  }

  /**
   * When the device switches to BlueArchMode, shows a message whose OK button leaves this page.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(BlueArchModeEvent event) {
    if (DeviceFunction.WifiBlueArchEnum.getMode()
        == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
      TimeBoxDialog.showOKMsg(
          getActivity(),
          getString(R.string.blue_eq64_fragment_ok_msg),
          new View.OnClickListener() {
            @Override public void onClick(View v) {
              itb.goBack();
            }
          });
    }
  }

  /**
   * The delegate is stopped before the base teardown; EventBus is unregistered afterwards so no
   * event reaches a destroyed fragment.
   */
  @Override public void onDestroy() {
    if (listDelegate != null) {
      listDelegate.onStop();
    }
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * xUtils routes clicks on these ids here. The like case updates the UI first, then sends the
   * state: with text "5" and not liked, it shows "6", marks liked and calls likeClock(id, 1).
   */
  @Event(value = {
          R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog, R.id.cl_style_bg_layout, R.id.tv_like, R.id.tv_del, R.id.wifi_channel_subscribe_fragment_rename_dialog,
          R.id.wifi_channel_subscribe_fragment_create, R.id.wifi_channel_subscribe_fragment_clear_dialog
      }
  )
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog:
        WifiChannelClockSettingTipsDialog settingTipsDialog =
            new WifiChannelClockSettingTipsDialog();
        settingTipsDialog.setMessage(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
        settingTipsDialog.setImagePath(clockInfo.getItem().getClockExPlainPicId());
        settingTipsDialog.show(getChildFragmentManager(), "");
        break;
      case R.id.cl_style_bg_layout:
        WifiChannelClockStyleFragment channelClockStyleFragment =
            BaseFragment.newInstance(
                itb,
                WifiChannelClockStyleFragment.class);
        channelClockStyleFragment.setClockId(clockInfo.getItem().getClockId());
        channelClockStyleFragment.setTitle(getString(R.string.blue_eq64_fragment_title_2));
        this.itb.addFragment(channelClockStyleFragment);
        break;
      case R.id.tv_like:
        int like = ResourceUtils.parseInt(tv_like.getText().toString());
        if (liked) {
          tv_like.setCompoundDrawablesWithIntrinsicBounds(
              getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds),
              null,
              null,
              null);
          like--;
          tv_like.setText(like + "");
        } else {
          tv_like.setCompoundDrawablesWithIntrinsicBounds(
              getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds_2),
              null,
              null,
              null);
          like++;
          tv_like.setText(like + "");
        }
        liked = !liked;
        MyClockModel.getInstance()
            .likeClock(clockInfo.getItem().getClockId(), liked ? 1 : 0);
        break;
      case R.id.tv_del:
        showDeleteDialog();
        break;
      // Opens the import gallery in network-gallery mode for this host.
      case R.id.wifi_channel_subscribe_fragment_create:
        JumpControl.create()
            .setGalleryEnum(GalleryEnum.NETWORK_GALLERY)
            .openImportGallery(this.itb);
        break;
      case R.id.wifi_channel_subscribe_fragment_rename_dialog:
        showRenameDialog();
        break;
      case R.id.wifi_channel_subscribe_fragment_clear_dialog:
        showDeleteCloudDialog();
        break;
      default:
        break;
    }
  }

  /**
   * On confirm, sends the delete for the clock and calls setBackEnabled(false) at once, without
   * waiting for a result.
   */
  private void showDeleteCloudDialog() {
    new TimeBoxDialog(getActivity()).builder()
        .setMsg(getString(R.string.wifi_channel_subscribe_fragment_msg))
        .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_value), new View.OnClickListener() {
          @Override public void onClick(View v) {
            WifiChannelModel.getInstance()
                .deletePixelClock(clockInfo.getItem().getClockId());
            FragmentUtils.setBackEnabled(false);
          }
        })
        .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
        .show();
  }

  /**
   * Unlike the cloud delete, this waits for the server. Loading hides in every case, and
   * setBackEnabled(false) is called only when removal succeeds.
   */
  private void showDeleteDialog() {
    new TimeBoxDialog(getActivity())
        .builder()
        .setTitle(ResourceUtils.getStringRes(R.string.blue_eq64_fragment_title))
        .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null)
        .setPositiveButton(ResourceUtils.getStringRes(R.string.blue_eq64_fragment_positive_button), new View.OnClickListener() {
          @Override public void onClick(View v) {
            itb.showLoading("");
            MyClockModel.getInstance()
                .removeClockFromServer(clockInfo.getItem().getClockId(), true, this::onFinished);
          }

          private void onFinished(Boolean isSuccess) {
            itb.hideLoading();
            if (isSuccess) {
              FragmentUtils.setBackEnabled(false);
            }
          }
        })
        .show();
  }

  /**
   * The name is limited to 32 bytes by the dialog.
   */
  private void showRenameDialog() {
    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
    dialog.setMaxBytes(32);
    dialog.setTitle(getString(R.string.wifi_channel_subscribe_fragment_title))
        .setEdit(true)
        .setEditText(clockInfo.getItem().getClockName())
        .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
          // Updates the local item, the header text and the title first; showClockName falls back
          // to the default title if the new name is empty. Then it sends the rename.
          @Override public void onClick(View v) {
            clockInfo.getItem().setClockName(dialog.getEditText());
            tv_name.setText(dialog.getEditText());
            showClockName();
            WifiChannelModel.getInstance()
                .renamePixelClock(clockInfo.getItem().getClockId(), dialog.getEditText());
          }
        })
        .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
        .show();
  }

  /**
   * clockInfo is saved under "info" as a Serializable so onCreate can restore it.
   */
  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putSerializable("info", clockInfo);
    super.onSaveInstanceState(outState);
  }

  /**
   * Restores clockInfo before super.onCreate so it is set before later lifecycle steps use it.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      clockInfo = (JumpClockInfo) savedInstanceState.getSerializable("info");
    }
    super.onCreate(savedInstanceState);
  }

  /**
   * The plus button ends up visible only when canDelete is true, because the later
   * setPlusVisibility call overrides the earlier one. Its click hands the item to settingListener
   * if one is set.
   */
  @Override public void returnLoad(boolean isEnable) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setMenuVisibility(View.GONE);
    itb.setPlusVisibility(View.VISIBLE);
    showClockName();
    itb.setPlusVisibility((canDelete) ? View.VISIBLE : View.GONE);
    itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
    itb.setPlusListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (settingListener != null) {
          settingListener.onClockItemSelected(clockInfo.getItem());
        }
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  @Override public void showLoading() {
    itb.hideLoading();
  }

  /**
   * Only a list of exactly one item is accepted. It becomes customTimeItem, fills the panel, and
   * then the EQ position is loaded into the delegate. An empty list or two items just stop the
   * refresh spinner.
   */
  @Override public void showTimeList(List list) {
    if (list != null && list.size() == 1) {
      customTimeItem = (WifiChannelCustomTimeItem) list.get(0);
      showCustomTime(customTimeItem);
      WifiChannelModel.getInstance()
          .loadEqPosition(listDelegate, clockInfo);
    } else {
      sl_refresh_layout.setRefreshing(false);
    }
  }

  /**
   * Both time rows are formatted by the model from the item's start and end times. setNewData
   * gives the item's week list to the adapter, so later weekday clicks start from the server
   * values. The panel's visibility follows isEnable.
   */
  private void showCustomTime(WifiChannelCustomTimeItem customTimeItem) {
    WifiChannelModel.getInstance()
        .showTime(customTimeItem.getStartTime(), tv_start_time, tv_start_format);
    WifiChannelModel.getInstance()
        .showTime(customTimeItem.getEndTime(), tv_end_time, tv_end_format);
    ub_show_time.setClick(false);
    ub_voice.setClick(false);
    ub_show_time.setChecked(customTimeItem.getIsEnable() == 1);
    ub_voice.setChecked(customTimeItem.getVoiceEnable() == 1);
    weekAdapter.setNewData(customTimeItem.getWeekArray());
    updateTimeVisibility(customTimeItem.getIsEnable() == 1);
  }
}
