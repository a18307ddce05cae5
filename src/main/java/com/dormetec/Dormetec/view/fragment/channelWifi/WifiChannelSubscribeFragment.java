/*
 * Shows and edits the subscription settings of one network clock. It covers which content source
 * the clock plays (subscribe types 0 to 4: recommend gallery, collection, subscribed users, album,
 * play list), the list of subscribed users, the per-gallery display time, and a timed-display
 * window with weekdays and voice. It also handles like, rename, clear, delete and cover changes.
 * standardLoad wires the views and starts a chain of loads: loadSubscribe answers in
 * onSubscribeLoaded, which requests the gallery time; onSubscribeGalleryTimeLoaded requests the
 * like state; onLikeChanged requests the custom time, which lands in showTimeList. Each user edit
 * first changes the shared subscribeResponse or customTimeItem and then sends it through
 * WifiChannelModel. Results from picker screens and refresh requests come back as EventBus events,
 * registered in standardLoad and unregistered in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.AddUsersEvent;
import com.dormetec.Dormetec.event.ChannelRefreshEvent2;
import com.dormetec.Dormetec.event.PlayListSelectEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.channel.wifi.SubscribeUserListItem;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetSubscribeRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeResponse;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.http.response.discover.AlbumListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockComponentPreviewView;
import com.dormetec.Dormetec.view.custom.clock.ClockSystemTopHeaderHelper;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelSubscribeAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSubscribeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;
import com.dormetec.Dormetec.view.fragment.playList.CloudPlayListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ClockRefreshEvent;
import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_wifi_channel_subscribe)
public class WifiChannelSubscribeFragment extends BaseFragment implements IWifiChannelSubscribeView,
    IWifiChannelLoadingView, SwipeRefreshLayout.OnRefreshListener, IWifiChannelCustomTimeEditView,
    IWifiChannelConfigTimeView, IMyClockLikeView, IWifiChannelSubscribeAlbumCallback {
  @ViewInject(R.id.cl_hide_layout)
  ConstraintLayout cl_hide_layout;
  @ViewInject(R.id.cl_time_layout)
  ConstraintLayout cl_time_layout;
  @ViewInject(R.id.cl_collection_layout)
  ConstraintLayout cl_collection_layout;
  @ViewInject(R.id.cl_manage_layout)
  ConstraintLayout cl_manage_layout;
  @ViewInject(R.id.cl_subscribe_add_layout)
  ConstraintLayout cl_subscribe_add_layout;
  @ViewInject(R.id.cl_style_bg_layout)
  ConstraintLayout cl_style_bg_layout;
  @ViewInject(R.id.cl_play_list_layout)
  ConstraintLayout cl_play_list_layout;
  @ViewInject(R.id.cl_single_galley_time_layout)
  ConstraintLayout cl_single_galley_time_layout;
  @ViewInject(R.id.rv_list)
  RecyclerView rv_list;
  @ViewInject(R.id.tv_subscribe)
  TextView tv_subscribe;
  @ViewInject(R.id.tv_subscribe_type)
  TextView tv_subscribe_type;
  @ViewInject(R.id.sl_refresh_layout)
  SwipeRefreshLayout sl_refresh_layout;
  @ViewInject(R.id.iv_recommend_gallery_check)
  ImageView iv_recommend_gallery_check;
  @ViewInject(R.id.iv_collection_check)
  ImageView iv_collection_check;
  @ViewInject(R.id.iv_subscribe_check)
  ImageView iv_subscribe_check;
  @ViewInject(R.id.iv_play_list_check)
  ImageView iv_play_list_check;
  @ViewInject(R.id.iv_album_check)
  ImageView iv_album_check;
  @ViewInject(R.id.tv_name)
  TextView tv_name;
  @ViewInject(R.id.sv_head)
  ClockComponentPreviewView sv_head;
  @ViewInject(R.id.tv_recommend_gallery)
  TextView tv_recommend_gallery;
  @ViewInject(R.id.tv_album)
  TextView tv_album;
  @ViewInject(R.id.tv_album_context)
  TextView tv_album_context;
  @ViewInject(R.id.tv_like)
  TextView tv_like;
  @ViewInject(R.id.tv_del)
  TextView tv_del;
  @ViewInject(R.id.tv_tips)
  CollapsedTextView tv_tips;
  @ViewInject(R.id.tv_component_tip)
  CollapsedTextView tv_component_tip;
  @ViewInject(R.id.cl_author_layout)
  View cl_author_layout;
  @ViewInject(R.id.iv_album_add)
  ImageView iv_album_add;
  @ViewInject(R.id.iv_tips)
  ImageView iv_tips;
  @ViewInject(R.id.tv_start_time)
  TextView tv_start_time;
  @ViewInject(R.id.tv_start_format)
  TextView tv_start_format;
  @ViewInject(R.id.tv_end_time)
  TextView tv_end_time;
  @ViewInject(R.id.tv_end_format)
  TextView tv_end_format;
  @ViewInject(R.id.ub_show_time)
  UISwitchButton ub_show_time;
  @ViewInject(R.id.ub_show_time_flag)
  UISwitchButton ub_show_time_flag;
  @ViewInject(R.id.tv_timing_show)
  TextView tv_timing_show;
  @ViewInject(R.id.tv_single_galley_time_context)
  TextView tv_single_galley_time_context;
  @ViewInject(R.id.ub_voice)
  UISwitchButton ub_voice;
  @ViewInject(R.id.tv_week_list)
  RecyclerView tv_week_list;
  @ViewInject(R.id.tv_show_time_flag)
  TextView tv_show_time_flag;
  private WifiChannelCustomTimeWeekAdapter weekAdapter;
  /**
   * Working copy of the subscription that every selection edits before it is sent. standardLoad
   * starts it as an empty response so that clicks made before the first load do not hit null; each
   * onSubscribeLoaded replaces it.
   */
  private WifiChannelGetSubscribeResponse subscribeResponse;
  private WifiChannelSubscribeAdapter subscribeAdapter;
  /**
   * Page of the clock being edited, passed with every subscribe, gallery-time and reload request.
   */
  private int pageIndex;
  /**
   * Push-time settings, created on demand by getCustomTimeItem and replaced when showTimeList
   * receives a single item from the server.
   */
  private WifiChannelCustomTimeItem customTimeItem;
  private String logTag = "WifiChannelSubscribeFragment.class";
  /**
   * Local like state, toggled at once on tap so the count and icon change before the server
   * answers.
   */
  private boolean liked;
  /**
   * Labels for the gallery-time dialog, rebuilt on each open. Index 0 is a text label that stands
   * for 0, and the other entries are numeric strings.
   */
  private ArrayList timeOptions;
  /**
   * Decides whether the delete button and the title-bar plus button are shown.
   */
  private boolean canEdit;
  private JumpClockInfo clockInfo;
  /**
   * Receives the clock item when the title-bar plus button is tapped; it may stay null.
   */
  private WifiClockSettingListener clockSettingListener;

  /**
   * Uses the clock name as the title only when clockInfo, its item and the name are all present
   * and the name is not empty; otherwise it uses the default string.
   */
  private void updateTitle(){
    if (clockInfo != null && clockInfo.getItem() != null && clockInfo.getItem().getClockName() != null
        && clockInfo.getItem().getClockName().length() > 0) {
      itb.setTitle(clockInfo.getItem().getClockName());
    } else {
      itb.setTitle(getString(R.string.base_activity_content));
    }
  }

  /**
   * The time rows are shown only when the device and clock allow timing and the caller asks for
   * them. The else branch hides only the two time views and leaves cl_hide_layout as it was.
   */
  private void updateTimeVisibility(boolean shouldShow) {
    if (isTimingAvailable() && shouldShow) {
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
   * Builds the five-line explanation text and attaches a tap handler that opens it in a dialog.
   * When tv_component_tip exists, the helper gets the name, date and like views found inside
   * cl_author_layout; otherwise it binds from the sv_head root. The method runs from initListeners
   * and again once sv_head has been laid out.
   */
  private void initTipsBinding() {
    String tipMessage = getString(R.string.wifi_channel_subscribe_fragment_tip_message) + "\n"
        + getString(R.string.wifi_channel_subscribe_fragment_value_3) + "\n"
        + getString(R.string.wifi_channel_subscribe_fragment_value_4) + "\n"
        + getString(R.string.wifi_channel_subscribe_fragment_value_5) + "\n"
        + getString(R.string.wifi_channel_subscribe_fragment_value_6) + "\n";
    // The lambda captures the finished message, so every later tap shows the same text built here.
    View.OnClickListener listener = v -> showTipsDialog(tipMessage, v);
    if (tv_tips != null) {
      // The plain tip text view is hidden; the helper-bound tip takes its place.
      tv_tips.setVisibility(View.GONE);
    }
    if (tv_component_tip != null) {
      View heroLayout = cl_author_layout;
      View tvName = heroLayout == null ? null : heroLayout.findViewById(R.id.wifi_channel_subscribe_fragment_find_view_by_id);
      View tvDate = heroLayout == null ? null : heroLayout.findViewById(R.id.wifi_channel_subscribe_fragment_find_view_by_id_3);
      View tvLike = heroLayout == null ? null : heroLayout.findViewById(R.id.wifi_channel_subscribe_fragment_find_view_by_id_2);
      ClockSystemTopHeaderHelper.bindExplainTip(cl_author_layout, tvName, tvDate, tvLike, tv_component_tip,
          tipMessage, listener);
    } else {
      ClockSystemTopHeaderHelper.bindExplainTipFromRoot(sv_head, tipMessage, listener);
    }
  }

  /**
   * Returns seven zeros, one per weekday. The week adapter treats 1 as a selected day and 0 as
   * unselected.
   */
  private List createWeekList() {
    List weekList = new ArrayList();
    for (int i = 0; i < 7; i++) {
      weekList.add(0);
    }
    return weekList;
  }

  /**
   * True only when the device reports subscribe-time support and clockInfo is a top-level clock,
   * meaning parentClockId is 0. A null clockInfo gives false.
   */
  private boolean isTimingAvailable() {
    boolean isTimingAvailable = false;
    if (DeviceFunction.getInstance().supportSubscribeTime && clockInfo != null && clockInfo.parentClockId == 0) {
      isTimingAvailable = true;
    }
    return isTimingAvailable;
  }

  /**
   * Makes exactly one of the five check icons visible, matching the subscribe type: 0 recommend, 1
   * collection, 2 subscribe, 3 album, 4 play list. Any other value leaves the icons as they were,
   * and a null response changes nothing.
   */
  private void updateSubscribeCheckIcons() {
    if (subscribeResponse == null) {
      return;
    }
    if (subscribeResponse.getSubscribeType() == 0) {//推荐
      iv_recommend_gallery_check.setVisibility(View.VISIBLE);
      iv_collection_check.setVisibility(View.INVISIBLE);
      iv_subscribe_check.setVisibility(View.INVISIBLE);
      iv_album_check.setVisibility(View.INVISIBLE);
      iv_play_list_check.setVisibility(View.INVISIBLE);
    }else if (subscribeResponse.getSubscribeType() == 1) {
      iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
      iv_collection_check.setVisibility(View.VISIBLE);
      iv_subscribe_check.setVisibility(View.INVISIBLE);
      iv_album_check.setVisibility(View.INVISIBLE);
      iv_play_list_check.setVisibility(View.INVISIBLE);
    }else if (subscribeResponse.getSubscribeType() == 2) {//订阅
      iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
      iv_collection_check.setVisibility(View.INVISIBLE);
      iv_subscribe_check.setVisibility(View.VISIBLE);
      iv_album_check.setVisibility(View.INVISIBLE);
      iv_play_list_check.setVisibility(View.INVISIBLE);
    }else if (subscribeResponse.getSubscribeType() == 3) {//album
      iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
      iv_collection_check.setVisibility(View.INVISIBLE);
      iv_subscribe_check.setVisibility(View.INVISIBLE);
      iv_album_check.setVisibility(View.VISIBLE);
      iv_play_list_check.setVisibility(View.INVISIBLE);
    }else if (subscribeResponse.getSubscribeType() == 4) {//play list
      iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
      iv_collection_check.setVisibility(View.INVISIBLE);
      iv_subscribe_check.setVisibility(View.INVISIBLE);
      iv_album_check.setVisibility(View.INVISIBLE);
      iv_play_list_check.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Asks for confirmation before removing the subscribed user at position. On confirm, the user is
   * removed from the adapter, the remaining list is sent, and a relayout is scheduled so the
   * shorter list is measured again.
   */
  private void showDeleteDialog(final int position) {
    TimeBoxDialog mTimeBoxDialog = new TimeBoxDialog(getActivity()).builder();
    mTimeBoxDialog.setTitle(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_title_2))
        .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null)
        .setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            subscribeAdapter.remove(position);
            submitSubscribe(subscribeAdapter.getData(), true);
            scheduleRelayout();
          }
        });
    mTimeBoxDialog.show();
  }

  /**
   * Turns the current subscribeResponse plus pageIndex into a set-subscribe request and sends it,
   * with this fragment as the view that receives the result. With a null response nothing is sent
   * and no loading indicator appears.
   */
  private void submitSubscribe(List<SearchUserResponse.UserListBean> itemList, boolean showLoading) {
    LogUtil.d("handleSetSubscribe============     type  ");
    if (subscribeResponse == null) {
      return;
    }
    // Keeps the response's user list in step with the adapter, so later screens and resubmits see
    // the same users that are sent now.
    subscribeResponse.setUserList(subscribeAdapter.getData());
    WifiChannelSetSubscribeRequest param = new WifiChannelSetSubscribeRequest();
    param.setAuthorType(subscribeResponse.getAuthorType());
    param.setSubscribeType(subscribeResponse.getSubscribeType());
    param.setAlbumId(subscribeResponse.getAlbumId());
    param.setAlbumName(subscribeResponse.getAlbumName());
    param.setPageIndex(pageIndex);
    param.setPlayId(subscribeResponse.getPlayId());
    param.setPlayName(subscribeResponse.getPlayName());
    // Only the user id and select flag of each user go to the server. Every caller in this class
    // passes subscribeAdapter.getData(), the same list stored just above.
    List<SubscribeUserListItem> subscribeUserListItemList = new ArrayList<>();
    for (SearchUserResponse.UserListBean item : itemList) {
      SubscribeUserListItem subscribeUserListItem = new SubscribeUserListItem();
      subscribeUserListItem.setUserId(item.getUserId());
      subscribeUserListItem.setSelectFlag(item.getSelectFlag());
      subscribeUserListItemList.add(subscribeUserListItem);
    }
    param.setUserList(subscribeUserListItemList);
    // The play-list event path passes false, so that change is sent without the loading overlay.
    if (showLoading) {
      itb.showLoading("");
    }
    WifiChannelModel.getInstance().setSubscribe(param, this, clockInfo);
  }

  /**
   * Redraws the check icons and the source labels from the response. An author type of 0 shows the
   * value_7 label and any other value shows value_8, the same mapping the subscribe-type dialog
   * uses.
   */
  private void refreshSubscribeViews() {
    if (subscribeResponse != null) {
      this.updateSubscribeCheckIcons();
      tv_subscribe_type.setText(getString(
          subscribeResponse.getAuthorType() == 0 ? R.string.wifi_channel_subscribe_fragment_value_7
              : R.string.wifi_channel_subscribe_fragment_value_8));
      tv_album_context.setText(subscribeResponse.getAlbumName());
      tv_play_list_context.setText(subscribeResponse.getPlayName());
    }
  }

  @ViewInject(R.id.tv_play_list_context)
  TextView tv_play_list_context;

  /**
   * Sets up the gallery-time dialog, the weekday grid, the feature-dependent rows and the switch
   * and time-picker handlers. Several handlers read clockInfo.getItem().getClockId(), so they need
   * a loaded clock item.
   */
  private void initListeners() {

    cl_single_galley_time_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WifiChannelConfigTimeDialog wifiChannelConfigTimeDialog = new WifiChannelConfigTimeDialog();
        // The options are rebuilt on every open: index 0 is the value_2 label, followed by 3, 5,
        // 10, 15, 30 and 60. showTimeSetting reads the chosen index back from this same list.
        timeOptions.clear();
        timeOptions.add(getString(R.string.wifi_channel_subscribe_fragment_value_2));
        timeOptions.add(String.valueOf(3));
        timeOptions.add(String.valueOf(5));
        timeOptions.add(String.valueOf(10));
        timeOptions.add(String.valueOf(15));
        timeOptions.add(String.valueOf(30));
        timeOptions.add(String.valueOf(60));
        wifiChannelConfigTimeDialog.setupData(timeOptions, 2,
            WifiChannelSubscribeFragment.this);
        wifiChannelConfigTimeDialog.show(getChildFragmentManager(), "");
      }
    });
    //初始化推送日
    weekAdapter = new WifiChannelCustomTimeWeekAdapter(createWeekList());
    // Seven columns put all weekdays on one row, one cell per entry of the week list.
    GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 7);
    tv_week_list.setLayoutManager(linearLayoutManager);
    tv_week_list.setAdapter(weekAdapter);
    if (DeviceFunction.getInstance().supportShowTimeFlag) {
      tv_show_time_flag.setVisibility(View.VISIBLE);
      ub_show_time_flag.setVisibility(View.VISIBLE);
    } else {
      tv_show_time_flag.setVisibility(View.GONE);
      ub_show_time_flag.setVisibility(View.GONE);
    }
    // This is the inverse of isTimingAvailable, giving the initial visibility before any server
    // data arrives.
    if (!DeviceFunction.getInstance().supportSubscribeTime || clockInfo == null || clockInfo.parentClockId != 0) {
      tv_timing_show.setVisibility(View.GONE);
      cl_time_layout.setVisibility(View.GONE);
    } else {
      tv_timing_show.setVisibility(View.VISIBLE);
      cl_time_layout.setVisibility(View.VISIBLE);
    }
    // Starts hidden; updateTimeVisibility shows it once timing is enabled.
    cl_hide_layout.setVisibility(View.GONE);
    weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips the tapped day between 1 and 0; for example, Wednesday at 0 becomes 1. The whole
        // week array is then copied into customTimeItem and sent to the set-subscribe-time
        // endpoint.
        weekAdapter.setData(position, weekAdapter.getItem(position) == 1 ? 0 : 1);
        getCustomTimeItem().setWeekArray(weekAdapter.getWeekList());
        itb.showLoading("");
        WifiChannelModel.getInstance().setCustomTime(getCustomTimeItem(),
            "Channel/SetSubscribeTime", WifiChannelSubscribeFragment.this, clockInfo.getItem().getClockId());//发送数据为当前设置的模式下的数据
      }
    });
    ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores voice as 1 or 0 in the shared time item and sends the whole item, so every other
        // time field is sent again with it.
        getCustomTimeItem().setVoiceEnable(isChecked ? 1 : 0);
        itb.showLoading("");
        WifiChannelModel.getInstance().setCustomTime(getCustomTimeItem(),
            "Channel/SetSubscribeTime", WifiChannelSubscribeFragment.this, clockInfo.getItem().getClockId());//发送数据为当前设置的模式下的数据
      }
    });
    ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends the enable flag first and then shows or hides the time rows to match the new
        // state.
        getCustomTimeItem().setIsEnable(isChecked ? 1 : 0);
        itb.showLoading("");
        WifiChannelModel.getInstance().setCustomTime(getCustomTimeItem(),
            "Channel/SetSubscribeTime", WifiChannelSubscribeFragment.this, clockInfo.getItem().getClockId());//发送数据为当前设置的模式下的数据
        updateTimeVisibility(isChecked);
      }
    });
    ub_show_time_flag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Resends the current singleGalleyTime together with the new flag, because the server call
        // takes both values at once. No loading overlay is shown for this call.
        WifiChannelModel.getInstance()
            .setSubscribeGalleryTime(singleGalleyTime, ub_show_time_flag.isChecked() ? 1 : 0, pageIndex, clockInfo);
      }
    });
    tv_start_time.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The model's picker gets the current start time, the views to update and the endpoint, so
        // it can both show the picked time and send it.
        int startTime = getCustomTimeItem().getStartTime();
        WifiChannelModel.getInstance().pickStartOrEndTime(startTime, true, getCustomTimeItem(), tv_start_time,
            tv_start_format, getActivity(), "Channel/SetSubscribeTime",
            WifiChannelSubscribeFragment.this, itb, clockInfo.getItem().getClockId());
      }
    });
    cl_style_bg_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the clock-style screen for this clock. Its row is only visible on top-level clocks
        // whose device supports clock styles.
        WifiChannelClockStyleFragment fragment =
            BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
        fragment.setClockId(clockInfo.getItem().getClockId());
        fragment.setTitle(getString(R.string.blue_eq64_fragment_title_2));
        itb.addFragment(fragment);
      }
    });
    tv_end_time.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int endTime = getCustomTimeItem().getEndTime();
        WifiChannelModel.getInstance().pickStartOrEndTime(endTime, false, getCustomTimeItem(), tv_end_time,
            tv_end_format, getActivity(), "Channel/SetSubscribeTime",
            WifiChannelSubscribeFragment.this, itb, clockInfo.getItem().getClockId());
      }
    });
    initTipsBinding();
  }

  /**
   * Shows the explanation dialog. The picture is added only when clockInfo and its item exist;
   * otherwise the text is shown alone.
   */
  private void showTipsDialog(String message, View v) {
    WifiChannelClockSettingTipsDialog wifiChannelClockSettingTipsDialog =
        new WifiChannelClockSettingTipsDialog();
    wifiChannelClockSettingTipsDialog.setMessage(message);
    if (clockInfo != null && clockInfo.getItem() != null) {
      wifiChannelClockSettingTipsDialog.setImagePath(clockInfo.getItem().getClockExPlainPicId());
    }
    wifiChannelClockSettingTipsDialog.show(getChildFragmentManager(), "");
  }

  private void requestLayoutList() {
    rv_list.requestLayout();
  }

  /**
   * Gallery display time last loaded or chosen, where 0 stands for the first, non-numeric option.
   * The show-time-flag switch reuses it when it resends.
   */
  private int singleGalleyTime;

  /**
   * Applies the like count and state (state 1 means liked) and then asks for the push-time
   * settings, the next step of the load chain.
   */
  @Override
  public void onLikeChanged(int cnt, int state) {
    liked = state == 1;
    tv_like.setText("" + cnt);
    if (state == 1) {
      tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds_2), null,
          null, null);
    } else {
      tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds), null,
          null, null);
    }
    //查询推送时间结果
    WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetSubscribeTime", clockInfo);
  }

  /**
   * Uses the result only when the list holds exactly one item; with none or several, the existing
   * time settings stay. Either way this ends the refresh spinner, since it is the last step of the
   * chain.
   */
  @Override
  public void showTimeList(List timeList) {
    if (timeList != null && timeList.size() == 1) {
      customTimeItem = (WifiChannelCustomTimeItem) timeList.get(0);
      applyTimeItem(customTimeItem);
    }
    sl_refresh_layout.setRefreshing(false);
  }

  /**
   * One handler for every id listed in the annotation. The subscribe-type branches change
   * subscribeResponse first, redraw the icons, and then send the whole subscription.
   */
  @Event({ R.id.wifi_channel_subscribe_fragment_rename_dialog, R.id.wifi_channel_subscribe_fragment_create, R.id.wifi_channel_subscribe_fragment_clear_dialog, R.id.cl_recommend_gallery_layout, R.id.cl_collection_layout,
      R.id.cl_album_layout, R.id.wifi_channel_subscribe_fragment_subscribe_type_dialog, R.id.tv_subscribe_type, R.id.cl_subscribe_layout,
      R.id.cl_subscribe_add_layout, R.id.tv_album_context, R.id.iv_album_add, R.id.iv_tips, R.id.tv_tips,
      R.id.tv_like, R.id.tv_del, R.id.cl_play_list_layout, R.id.tv_play_list_context, R.id.wifi_channel_subscribe_fragment_new_instance })
  private void buttonClick(View view) {
    switch (view.getId()) {
      case R.id.tv_like: {
        //点赞点击
        int likeCount = ResourceUtils.parseInt(tv_like.getText().toString());
        if (liked) {
          tv_like.setCompoundDrawablesWithIntrinsicBounds(
              getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds), null, null, null);
          likeCount--;
          tv_like.setText("" + likeCount);
        } else {
          tv_like.setCompoundDrawablesWithIntrinsicBounds(
              getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds_2), null, null, null);
          likeCount++;
          tv_like.setText("" + likeCount);
        }
        liked = !liked;
        MyClockModel.getInstance().likeClock(clockInfo.getItem().getClockId(), liked ? 1 : 0);
        break;
      }
      case R.id.tv_del:
        showDeleteClockDialog();
        break;
      case R.id.iv_tips:
        new WifiChannelSubscribeTipsDialog().show(getChildFragmentManager(), "");
        break;
      // Switching to collection, recommend or subscribe needs no extra data, so the new type is
      // sent right away.
      case R.id.cl_collection_layout:
        subscribeResponse.setSubscribeType(1);
        updateSubscribeCheckIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
        break;
      case R.id.cl_recommend_gallery_layout:
        subscribeResponse.setSubscribeType(0);
        updateSubscribeCheckIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
        break;
      case R.id.cl_subscribe_layout:
        subscribeResponse.setSubscribeType(2);
        updateSubscribeCheckIcons();
        submitSubscribe(subscribeAdapter.getData(), true);
        break;
      case R.id.wifi_channel_subscribe_fragment_subscribe_type_dialog:
      case R.id.tv_subscribe_type:
        showSubscribeTypeDialog();
        break;
      // With no album chosen yet, the album list opens so the user can pick one, and the choice
      // comes back through onAlbumSelected. Once an album name exists, tapping the row just
      // switches the type to 3.
      case R.id.cl_album_layout:
        if (TextUtils.isEmpty(subscribeResponse.getAlbumName())) {
          WifiChannelAlbumListFragment fragment =
              BaseFragment.newInstance(itb, WifiChannelAlbumListFragment.class);
          fragment.setListType(subscribeResponse.getAlbumId());
          fragment.setSubscribeFragment(this);
          itb.addFragment(fragment);
        } else {
          subscribeResponse.setSubscribeType(3);
          updateSubscribeCheckIcons();
          submitSubscribe(subscribeAdapter.getData(), true);
        }
        break;
      case R.id.iv_album_add:
      // Always opens the album list to change the album, preselected with the current album id.
      case R.id.tv_album_context: {
        WifiChannelAlbumListFragment fragment =
            BaseFragment.newInstance(itb, WifiChannelAlbumListFragment.class);
        fragment.setListType(subscribeResponse.getAlbumId());
        fragment.setSubscribeFragment(this);
        itb.addFragment(fragment);
        break;
      }
      case R.id.cl_play_list_layout:
        // Works like the album row. With no play list chosen, the picker opens in select mode, and
        // its choice returns as a PlayListSelectEvent; otherwise the type switches to 4.
        if (TextUtils.isEmpty(subscribeResponse.getPlayName())) {
          CloudPlayListFragment fragment =
              BaseFragment.newInstance(itb, CloudPlayListFragment.class);
          fragment.setSelectMode(true);
          fragment.setSelectedId(subscribeResponse.getPlayId());
          itb.addFragment(fragment);
        } else {
          subscribeResponse.setSubscribeType(4);
          updateSubscribeCheckIcons();
          submitSubscribe(subscribeAdapter.getData(), true);
        }
        break;
      case R.id.tv_play_list_context:
      case R.id.wifi_channel_subscribe_fragment_new_instance: {
        CloudPlayListFragment fragment =
            BaseFragment.newInstance(itb, CloudPlayListFragment.class);
        fragment.setSelectMode(true);
        fragment.setSelectedId(subscribeResponse.getPlayId());
        itb.addFragment(fragment);
        break;
      }
      case R.id.cl_subscribe_add_layout: {
        // Devices without subscribe search get a toast and the handler returns before the search
        // screen opens.
        if (!DeviceFunction.getInstance().supportSubscribeSearch()) {
          ToastUtil.showToast(getString(R.string.wifi_channel_eq_make_fragment_show_2));
          return;
        }
        WifiChannelSearchFragment fragment =
            BaseFragment.newInstance(itb, WifiChannelSearchFragment.class);
        // The search screen receives the current users so it can mark them as already chosen; the
        // users picked there arrive through AddUsersEvent.
        fragment.setSelectedUsers(subscribeAdapter.getData());
        itb.addFragment(fragment);
        break;
      }
      case R.id.wifi_channel_subscribe_fragment_create:
        JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
        break;
      case R.id.wifi_channel_subscribe_fragment_clear_dialog:
        showClearDialog();
        break;
      case R.id.wifi_channel_subscribe_fragment_rename_dialog:
        showRenameDialog();
        break;
      // Shows the same five-line message that initTipsBinding builds, with the explanation
      // picture. It reads clockInfo.getItem() without a null check.
      case R.id.tv_tips:
        WifiChannelClockSettingTipsDialog wifiChannelClockSettingTipsDialog =
            new WifiChannelClockSettingTipsDialog();
        wifiChannelClockSettingTipsDialog.setMessage(getString(R.string.wifi_channel_subscribe_fragment_tip_message) + "\n"
            + getString(R.string.wifi_channel_subscribe_fragment_value_3) + "\n"
            + getString(R.string.wifi_channel_subscribe_fragment_value_4) + "\n"
            + getString(R.string.wifi_channel_subscribe_fragment_value_5) + "\n"
            + getString(R.string.wifi_channel_subscribe_fragment_value_6) + "\n");
        wifiChannelClockSettingTipsDialog.setImagePath(clockInfo.getItem().getClockExPlainPicId());
        wifiChannelClockSettingTipsDialog.show(getChildFragmentManager(), "");
        break;
      default:
        break;
    }
  }

  /**
   * Confirms and then asks the model to delete this pixel clock on the server by its id.
   */
  private void showClearDialog() {
    TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder()
        .setMsg(getString(R.string.wifi_channel_subscribe_fragment_msg)).setPositiveButton(
            getString(R.string.wifi_channel_subscribe_fragment_value), new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                WifiChannelModel.getInstance().deletePixelClock(clockInfo.getItem().getClockId());
                FragmentUtils.setBackEnabled(false);
              }
            });
    timeBoxDialog.setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null);
    timeBoxDialog.show();
  }

  /**
   * Shows the loading overlay while the clock is removed from the server. The overlay is hidden
   * whatever the result, and back navigation is changed only when the removal succeeded.
   */
  private void showDeleteClockDialog() {
    TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.blue_eq64_fragment_title))
        .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null)
        .setPositiveButton(ResourceUtils.getStringRes(R.string.blue_eq64_fragment_positive_button), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            itb.showLoading("");
            MyClockModel.getInstance().removeClockFromServer(clockInfo.getItem().getClockId(), true, result -> {
              itb.hideLoading();
              if (result) {
                FragmentUtils.setBackEnabled(false);
              }
            });
          }


        });
    timeBoxDialog.show();
  }

  /**
   * The edit box is limited to 32 bytes and starts with the current name. On confirm, the local
   * item, the name view and the title update before the rename request goes out.
   */
  private void showRenameDialog() {
    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
    dialog.setMaxBytes(32);
    dialog.setTitle(getString(R.string.wifi_channel_subscribe_fragment_title)).setEdit(true).setEditText(clockInfo.getItem().getClockName())
        .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                clockInfo.getItem().setClockName(dialog.getEditText());
                tv_name.setText(dialog.getEditText());
                updateTitle();
                WifiChannelModel.getInstance().renamePixelClock(clockInfo.getItem().getClockId(), dialog.getEditText());
              }
            }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
  }

  /**
   * Both entries set subscribe type 2 and differ only in author type: the value_7 entry sets 0 and
   * the value_8 entry sets 1. They set the check icons directly instead of calling
   * updateSubscribeCheckIcons.
   */
  private void showSubscribeTypeDialog() {
    TimeBoxDialog tTimeBoxDialog = new TimeBoxDialog(getContext()).builder();
    tTimeBoxDialog.addItem(getString(R.string.wifi_channel_subscribe_fragment_value_7), "", new TimeBoxDialog.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
        iv_collection_check.setVisibility(View.INVISIBLE);
        iv_subscribe_check.setVisibility(View.VISIBLE);
        subscribeResponse.setSubscribeType(2);
        iv_album_check.setVisibility(View.INVISIBLE);
        iv_play_list_check.setVisibility(View.INVISIBLE);
        subscribeResponse.setAuthorType(0);
        submitSubscribe(subscribeAdapter.getData(), true);
        tv_subscribe_type.setText(getString(R.string.wifi_channel_subscribe_fragment_value_7));
      }
    }).addItem(getString(R.string.wifi_channel_subscribe_fragment_value_8), "", new TimeBoxDialog.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        subscribeResponse.setAuthorType(1);
        iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
        iv_collection_check.setVisibility(View.INVISIBLE);
        iv_subscribe_check.setVisibility(View.VISIBLE);
        subscribeResponse.setSubscribeType(2);
        iv_album_check.setVisibility(View.INVISIBLE);
        iv_play_list_check.setVisibility(View.INVISIBLE);
        submitSubscribe(subscribeAdapter.getData(), true);
        tv_subscribe_type.setText(getString(R.string.wifi_channel_subscribe_fragment_value_8));
      }
    }).show();
  }

  /**
   * Posting defers the relayout until after the adapter change has been handled. The list has a
   * fixed size and nested scrolling turned off, so a change in its content alone does not make it
   * measure itself again.
   */
  private void scheduleRelayout() {
    rv_list.post(() -> requestLayoutList());
  }

  /**
   * Shows the start and end times through the model's formatter, sets both switches and the
   * weekday grid, and then applies the time-row visibility from the enable flag.
   */
  private void applyTimeItem(WifiChannelCustomTimeItem item) {
    WifiChannelModel.getInstance()
        .showTime(item.getStartTime(), tv_start_time, tv_start_format);
    WifiChannelModel.getInstance()
        .showTime(item.getEndTime(), tv_end_time, tv_end_format);
    ub_show_time.setClick(false);
    ub_voice.setClick(false);
    ub_show_time.setChecked(item.getIsEnable() == 1);
    ub_voice.setChecked(item.getVoiceEnable() == 1);
    // The server's week array replaces the local seven-zero list, so later toggles start from the
    // stored days.
    weekAdapter.setNewData(item.getWeekArray());
    updateTimeVisibility(item.getIsEnable() == 1);
  }

  /**
   * Creates the time item the first time it is needed, with all seven days at 0. Switches and day
   * toggles used before the server answers then still send a full week array.
   */
  public WifiChannelCustomTimeItem getCustomTimeItem() {
    if (customTimeItem == null) {
      customTimeItem = new WifiChannelCustomTimeItem();
      List weekArray = createWeekList();
      customTimeItem.setWeekArray(weekArray);
    }
    return customTimeItem;
  }

  /**
   * Replaces the working response and the user list and redraws the labels. Without a clock item
   * the chain stops here and the spinner ends; otherwise the gallery time is requested next.
   */
  @Override
  public void onSubscribeLoaded(WifiChannelGetSubscribeResponse data) {
    subscribeResponse = data;
    subscribeAdapter.setNewData(data.getUserList());
    refreshSubscribeViews();
    if (clockInfo == null || clockInfo.getItem() == null) {
      sl_refresh_layout.setRefreshing(false);
      return;
    }
    WifiChannelModel.getInstance()
        .loadSubscribeGalleryTime(this, pageIndex, clockInfo);
  }

  /**
   * Read by lazyLoad, standardLoad and returnLoad to decide whether the delete and plus buttons
   * appear.
   */
  public void setCanEdit(boolean canEdit) {
    this.canEdit = canEdit;
  }

  /**
   * Must be set before standardLoad. Its parentClockId also decides whether the timing, style and
   * manage rows are shown.
   */
  public void setClockInfo(JumpClockInfo clockInfo) {
    this.clockInfo = clockInfo;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public void setClockSettingListener(WifiClockSettingListener clockSettingListener) {
    this.clockSettingListener = clockSettingListener;
  }

  @Override
  public void showLoading() {
    itb.hideLoading();
  }

  /**
   * Called by the album list screen, which got this fragment through setSubscribeFragment. It
   * stores the album, switches to type 3 and sends the subscription.
   */
  @Override
  public void onAlbumSelected(AlbumListItem item) {
    subscribeResponse.setAlbumId(item.getAlbumId());
    subscribeResponse.setAlbumName(item.getAlbumName());
    subscribeResponse.setSubscribeType(3);
    tv_album_context.setText(item.getAlbumName());
    updateSubscribeCheckIcons();
    submitSubscribe(subscribeAdapter.getData(), true);
  }

  /**
   * Hides four of the check icons (the play-list icon is left as it is) and binds the header,
   * showing delete only if canEdit allows it.
   */
  @Override
  protected void lazyLoad() {
    iv_recommend_gallery_check.setVisibility(View.INVISIBLE);
    iv_collection_check.setVisibility(View.INVISIBLE);
    iv_subscribe_check.setVisibility(View.INVISIBLE);
    iv_album_check.setVisibility(View.INVISIBLE);
    ClockSystemTopHeaderHelper.bind(tv_name, tv_like, null, tv_del,
        ClockSystemTopHeaderHelper.canShowDelete(canEdit));
  }

  /**
   * Position 0 is the text label and maps to 0; other positions parse the stored number. For
   * example, position 3 gives "10" and sends 10 with the current show-time flag.
   */
  @Override
  public void showTimeSetting(int position, int time) {
    // the first option is not a number and stands for 0
    singleGalleyTime = position == 0 ? 0 : Integer.parseInt((String) timeOptions.get(position));
    tv_single_galley_time_context.setText(
        WifiChannelModel.formatDuration((String) timeOptions.get(position)));
    WifiChannelModel.getInstance().setSubscribeGalleryTime(
        position == 0 ? 0 : Integer.parseInt((String) timeOptions.get(position)),
        ub_show_time_flag.isChecked() ? 1 : 0, pageIndex, clockInfo);
  }

  /**
   * Ends the registration made in standardLoad, so events stop arriving once the fragment is
   * destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }
  /**
   * The play list picker reports its choice here. The name and id are stored, the type switches to
   * 4, and the change is sent without the loading overlay.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(PlayListSelectEvent event) {
    tv_play_list_context.setText(event.getPlayName());
    subscribeResponse.setPlayId(event.getPlayId());
    subscribeResponse.setPlayName(event.getPlayName());
    subscribeResponse.setSubscribeType(4);
    updateSubscribeCheckIcons();
    submitSubscribe(subscribeAdapter.getData(), false);
  }

  /**
   * A newly picked pixel image becomes the clock cover, both on screen and on the server. This
   * reads clockInfo.getItem() without a null check.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NetworkPixelBeanEvent event) {
    clockInfo.getItem().setImagePixelId(event.pixelBean.getFileID());
    sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
    WifiChannelModel.getInstance().coverPixelClock(clockInfo.getItem().getClockId(), event.pixelBean.getFileID());
  }

  /**
   * A pull to refresh restarts the whole load chain from the subscription.
   */
  @Override
  public void onRefresh() {
    WifiChannelModel.getInstance().loadSubscribe(this, pageIndex, clockInfo);
  }

  /**
   * A null result ends the spinner. Otherwise 0 shows the value_2 label, as option 0 does in the
   * dialog, and any other value is formatted as a duration. The chain then moves on to the like
   * state when a clock item exists.
   */
  @Override
  public void onSubscribeGalleryTimeLoaded(WifiChannelGetSubscribeGalleryTimeResponse data) {
    if (data == null) {
      sl_refresh_layout.setRefreshing(false);
      return;
    }
    // the first option is not a number and stands for 0
    tv_single_galley_time_context.setText(data.getSingleGalleyTime() == 0
        ? getString(R.string.wifi_channel_subscribe_fragment_value_2)
        : WifiChannelModel.formatDuration(data.getSingleGalleyTime() + ""));
    singleGalleyTime = data.getSingleGalleyTime();
    ub_show_time_flag.setChecked(data.getGalleryShowTimeFlag() == 1);
    if (clockInfo == null || clockInfo.getItem() == null) {
      sl_refresh_layout.setRefreshing(false);
      return;
    }
    MyClockModel.getInstance().loadLikeState(this, clockInfo.getItem().getClockId());
  }

  /**
   * Both refresh events reload the subscription, which also reruns the later steps of the chain.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ClockRefreshEvent event) {
    WifiChannelModel.getInstance().loadSubscribe(this, pageIndex, clockInfo);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ChannelRefreshEvent2 event) {
    WifiChannelModel.getInstance().loadSubscribe(this, pageIndex, clockInfo);
  }

  /**
   * Sets up the title bar each time this screen returns to the front. The plus button is shown
   * first and then set from canEdit, so the canEdit value decides in the end.
   */
  @Override
  public void returnLoad(boolean isBack) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setMenuVisibility(View.GONE);
    itb.setPlusVisibility(View.VISIBLE);
    updateTitle();
    itb.setPlusVisibility((canEdit) ? View.VISIBLE : View.GONE);
    itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
    itb.setPlusListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The clock item is handed on only if a listener was set; back navigation is changed in
        // either case.
        if (clockSettingListener != null) {
          clockSettingListener.onClockItemSelected(clockInfo.getItem());
        }
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  /**
   * Runs the one-time setup: view visibility, the list adapter and its handlers, EventBus
   * registration, header binding and the first subscription load.
   */
  @Override
  protected void standardLoad() {
    //初始化播放列表显示
    cl_play_list_layout.setVisibility(DeviceFunction.getInstance().supportPlayList? View.VISIBLE: View.GONE);
    timeOptions = new ArrayList<>();
    sl_refresh_layout.setOnRefreshListener(this);
    // An empty placeholder so that early clicks and submitSubscribe have an object to work on
    // before the server answers.
    subscribeResponse = new WifiChannelGetSubscribeResponse();
    subscribeAdapter = new WifiChannelSubscribeAdapter();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    rv_list.setLayoutManager(linearLayoutManager);
    // The list sits inside a scrolling parent, so it does not scroll or take focus by itself;
    // relayouts after data changes are requested through scheduleRelayout.
    rv_list.setNestedScrollingEnabled(false);
    rv_list.setHasFixedSize(true);
    rv_list.setFocusable(false);
    rv_list.setAdapter(subscribeAdapter);
    EventBusUtils.registerIfNeeded(this);
    sl_refresh_layout.setRefreshing(true);
    subscribeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchUserResponse.UserListBean item = subscribeAdapter.getItem(position);
        LogUtil.e("点击==================  " + view);
        // Taps on the avatar, name or badge open that user's details. Any other child view flips
        // the user's select flag between 0 and 1 and sends the updated list.
        if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_name || view.getId() == R.id.iv_item_badge) {
          CloudUserDetailsFragment fragment =
              BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
          fragment.setEvent(new SomeOneUserIdEvent(item.getUserId()));
          fragment.setSign(logTag);
          itb.addFragment(fragment);
        } else {
          item.setSelectFlag(item.getSelectFlag() == 0 ? 1 : 0);
          subscribeAdapter.setData(position, item);
          submitSubscribe(subscribeAdapter.getData(), true);
        }
      }
    });
    subscribeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.e("mSubAdapter =======onItemLongClick======  " + position);
        // Returning true marks the long press as handled, so no click follows it.
        showDeleteDialog(position);
        return true;
      }
    });
    initListeners();
    // clockInfo itself is used without a null check here, so setClockInfo must have been called.
    if (clockInfo.getItem() != null) {
      sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
      tv_name.setText(clockInfo.getItem().getClockName());
      itb.setTitle(clockInfo.getItem().getClockName());
      ClockSystemTopHeaderHelper.bind(tv_name, tv_like, null, tv_del,
          ClockSystemTopHeaderHelper.canShowDelete(canEdit));
    }
    if (sv_head != null) {
      // Rebinds the tips after sv_head has been laid out, when the header views it attaches to
      // have their final layout.
      sv_head.post(() -> initTipsBinding());
    }
    sl_refresh_layout.setRefreshing(true);
    // The style and manage rows appear only on devices that support them and only for top-level
    // clocks (parentClockId 0); a null clockInfo counts as top-level here.
    if (DeviceFunction.getInstance().supportClockStyle) {
      if (clockInfo != null && clockInfo.parentClockId != 0) {
        cl_style_bg_layout.setVisibility(View.GONE);
      } else {
        cl_style_bg_layout.setVisibility(View.VISIBLE);
      }
    } else {
      cl_style_bg_layout.setVisibility(View.GONE);
    }
    if (DeviceFunction.getInstance().supportClockManage) {
      if (clockInfo != null && clockInfo.parentClockId != 0) {
        cl_manage_layout.setVisibility(View.GONE);
      } else {
        cl_manage_layout.setVisibility(View.VISIBLE);
      }
    } else {
      cl_manage_layout.setVisibility(View.GONE);
    }
    // Starts the load chain; the spinner set above stays on until a later step ends it.
    WifiChannelModel.getInstance().loadSubscribe(this, pageIndex, clockInfo);
  }

  /**
   * An empty subscription result ends the spinner, and the rest of the chain is not started.
   */
  @Override
  public void showSubscribeEmpty() {
    sl_refresh_layout.setRefreshing(false);
  }

  /**
   * Users picked on the search screen are inserted at the top of the list, then the full list is
   * sent and the list is measured again. A null or empty list is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(AddUsersEvent event) {
    List<SearchUserResponse.UserListBean> itemlist = event.getUsers();
    if (itemlist == null || itemlist.size() == 0) {
      return;
    }
    subscribeAdapter.addData(0, event.getUsers());
    subscribeAdapter.notifyDataSetChanged();
    submitSubscribe(subscribeAdapter.getData(), true);
    scheduleRelayout();
  }
}
