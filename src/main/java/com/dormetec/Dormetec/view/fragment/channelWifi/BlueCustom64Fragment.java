/*
 * Drives one clock's custom-picture page: a grid of 64-pixel custom images ending in an add tile,
 * a schedule (start and end time, weekday toggles, enable switch), a per-image display time, a
 * show-time-flag switch and a like/delete header. Loading is a callback chain: standardLoad asks
 * for the gallery time, onGalleryTimeLoaded registers for events and either loads the like state
 * (onLikeChanged) or goes straight to loadCustomTime, showTimeList then requests the id list, and
 * a LightIndexEvent finally reloads the image list into onLoadData. clickPos is shared between the
 * tap handlers and saveItemPixel and decides whether an incoming picture is added or replaces an
 * existing tile. setClockInfo must be called before standardLoad runs, because standardLoad and
 * onGalleryTimeLoaded read clockInfo without a null check.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightCustom64Bean;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelSetCustomResponse;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockComponentPreviewView;
import com.dormetec.Dormetec.view.custom.clock.ClockSystemTopHeaderHelper;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.BlueChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomPageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightCustom64Adapter;
import com.dormetec.Dormetec.view.fragment.light.common.view.ILightCustom64View;
import com.dormetec.Dormetec.view.fragment.light.model.LightMake64Model;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.view.fragment.light.model.AlbumCache;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.event.LightIndexEvent;
import com.dormetec.Dormetec.event.LightMakeSelectEvent;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout is inflated through the xUtils ContentView annotation, and the fields below are filled by
 * ViewInject. The class implements the model view interfaces, so the models call back into the
 * overridden methods further down.
 */
@ContentView(R.layout.frg_wifi_channel_custom_64)
public class BlueCustom64Fragment extends BaseFragment implements IWifiChannelCustomPageView, SwipeRefreshLayout.OnRefreshListener, IWifiChannelCustomTimeEditView,
    IWifiChannelConfigTimeView, IWifiChannelLoadingView, IMyClockLikeView, ILightCustom64View {
  @ViewInject(R.id.sl_refresh_layout) SwipeRefreshLayout sl_refresh_layout;
  @ViewInject(R.id.rv_imager_list) RecyclerView rv_imager_list;
  @ViewInject(R.id.tv_show_time_flag) TextView tv_show_time_flag;
  @ViewInject(R.id.sv_head) ClockComponentPreviewView sv_head;
  @ViewInject(R.id.tv_like) TextView tv_like;
  @ViewInject(R.id.tv_name) TextView tv_name;
  @ViewInject(R.id.tv_explain) CollapsedTextView tv_explain;
  @ViewInject(R.id.tv_del) TextView tv_del;
  @ViewInject(R.id.tv_end_time) TextView tv_end_time;
  @ViewInject(R.id.tv_end_format) TextView tv_end_format;
  @ViewInject(R.id.tv_start_time) TextView tv_start_time;
  @ViewInject(R.id.tv_start_format) TextView tv_start_format;
  @ViewInject(R.id.tv_single_galley_time_context) TextView tv_single_galley_time_context;
  @ViewInject(R.id.tv_lint_2) TextView tv_lint_2;
  @ViewInject(R.id.tv_timing_show) TextView tv_timing_show;
  @ViewInject(R.id.tv_week_list) RecyclerView tv_week_list;
  @ViewInject(R.id.ub_show_time) UISwitchButton ub_show_time;
  @ViewInject(R.id.ub_show_time_flag) UISwitchButton ub_show_time_flag;
  @ViewInject(R.id.cl_hide_layout) ConstraintLayout cl_hide_layout;
  @ViewInject(R.id.cl_style_bg_layout) ConstraintLayout cl_style_bg_layout;
  @ViewInject(R.id.cl_time_layout) ConstraintLayout cl_time_layout;
  /**
   * Its last element is always a placeholder bean with isLast true, which acts as the add tile.
   * Each full reload, clear and initial setup appends that tile again, and new images are inserted
   * just before it.
   */
  private LightCustom64Adapter adapter;
  /**
   * Set from outside through setCanDelete. It controls the header delete action and whether the
   * title-bar plus button is shown in returnLoad.
   */
  private boolean canDelete;
  private WifiClockSettingListener clockSettingListener;
  /**
   * Saved under "info" in onSaveInstanceState and restored in onCreate, so it survives recreation
   * of the fragment.
   */
  private JumpClockInfo clockInfo;
  /**
   * Set from the server in onLikeChanged and flipped locally each time the like view is tapped.
   */
  private boolean isLiked;
  /**
   * Position of the tile last tapped. When it equals the add tile's index, saveItemPixel creates a
   * new entry. Any other value makes it overwrite the bean at that position. The value is
   * persisted across recreation.
   */
  private int clickPos;
  /**
   * Schedule entries indexed by the custom page index. The list is lazily created with three
   * defaults and later replaced by the list passed to showTimeList.
   */
  private List timeItems;
  private WifiChannelCustomTimeWeekAdapter weekAdapter;
  /**
   * Value sent as the per-image display time. Zero is shown as the auto string.
   */
  private int singleGalleryTime;
  /**
   * Cleared and refilled each time the display-time dialog opens. Index 0 is the auto label and
   * the later indexes hold numeric strings, which showTimeSetting parses back.
   */
  private ArrayList timeOptions;
  /**
   * Read from the gallery-time response and passed back unchanged with every setCustomGalleryTime
   * call, so changing other settings does not alter it.
   */
  private int soundOnOff;

  /**
   * Returns seven zeros, one per weekday. The week toggle handler flips entries between 0 and 1.
   */
  private List createWeekList() {
    List list = new ArrayList();
    for (int i = 0; i < 7; i += 1) {
      list.add(0);
    }
    return list;
  }

  /**
   * Gives the spacing for each side of a cell: it subtracts count cells of dpi dp each from width,
   * then splits the rest over 2*count sides. For example, width 1000 px, 60 dp = 180 px and count
   * 4 give (1000 - 720) / 8 = 35 px.
   */
  private int getCount(int count, int dpi, float width) {
    return (int) ((width - DensityUtil2.dp2px(getContext(), dpi) * count) / (count * 2));
  }

  /**
   * Tablets use 8 columns in landscape, 4 in portrait and 3 for any other orientation value.
   * Phones always use 4 columns.
   */
  private int spanCount() {
    if (CommonUtil.isTablet(getContext())) {
      int orientation = getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return 8;
      }
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        return 4;
      }
      return 3;
    } else {
      return 4;
    }
  }

  /**
   * The result is 92 when the device pixel model is at or above the 64-pixel value, and 60
   * otherwise. It is passed to the picker as a size argument.
   */
  private int getPixelSize() {
    if (DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value) {
      return 92;
    }
    return 60;
  }

  /**
   * Asks for confirmation, then removes one custom image from the device, from the id model, from
   * the local database and from the grid, in that order.
   */
  private void showDeleteConfirm(int position) {
    TimeBoxDialog dialog =
        new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(
            getActivity().getString(R.string.clock_custom_delete_message)).setPositiveButton(getActivity().getString(R.string.sure),
            new View.OnClickListener() {
              @Override public void onClick(View v) {
                // The add tile (the last position) is never deleted, even if this dialog is
                // reached with its position.
                if (position != adapter.getData().size() - 1) {
                  LightCustom64Bean bean = adapter.getItem(position);
                  CmdManager.deleteCustomImage(WifiChannelModel.getInstance().getCustomPageIndex(), bean.getIndex());
                  LightMake64Model.getInstance().removeId(WifiChannelModel.getInstance().getCustomPageIndex(), bean.getIndex());
                  bean.delete();
                  adapter.remove(position);
                }
                // Storage status is re-queried in both cases, after the delay in
                // getDelayStorageStatus.
                getDelayStorageStatus();
              }
            }).setNegativeButton("", null);
    dialog.show();
  }

  /**
   * 像素点保存后回调
   */
  public void onPixelSaved(PixelBean result) {
    itb.hideLoading();
    saveItemPixel(result);
    loadingHelper.dismiss();
  }

  /**
   * 保存编辑后的像素点
   */
  private void saveItemPixel(PixelBean result) {
    // Add path: the new index is one past the highest known index. For example, a max of 5 gives
    // index 6.
    if (clickPos == adapter.getData().size() - 1) {
      int index = LightMake64Model.getInstance().getMaxIndex() + 1;
      LightCustom64Bean bean;
      // If a stored row already exists for that index, it is updated in place rather than saved a
      // second time.
      bean = BlueChannelModel.getInstance().getCustom64Bean(index);
      if (bean != null) {
        bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
        bean.setPage(WifiChannelModel.getInstance().getCustomPageIndex());
        bean.setIndex(index);
        bean.setData(result.pixelToBytes());
        bean.update();
      } else {
        bean = new LightCustom64Bean();
        bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
        bean.setPage(WifiChannelModel.getInstance().getCustomPageIndex());
        bean.setIndex(index);
        bean.setData(result.pixelToBytes());
        bean.save();
      }
      // Inserts at size - 1 so the add tile stays last. With three images plus the tile (size 4),
      // the new bean goes to position 3.
      adapter.addData(adapter.getData().size() - 1, bean);
      // The add path passes false and the replace path below passes true, each with the bean's
      // index.
      LightMake64Model.getInstance().sendEditedPixel(result, index, false);
    } else {
      LightCustom64Bean bean = adapter.getItem(clickPos);
      bean.setData(result.pixelToBytes());
      // A zero id is treated as not yet stored, so the bean is saved. Otherwise the existing row
      // is updated.
      if (bean.get_id() == 0) {
        bean.save();
      } else {
        bean.update();
      }
      adapter.notifyItemChanged(clickPos);
      LightMake64Model.getInstance().sendEditedPixel(result, bean.getIndex(), true);
    }
  }

  /**
   * Falls back to entry 0 when the page index is past the end. For example, a two-entry list with
   * page index 2 returns entry 0.
   */
  public WifiChannelCustomTimeItem getCurrentTimeItem() {
    if (WifiChannelModel.getInstance().getCustomPageIndex() > getTimeItems().size() - 1) {
      return (WifiChannelCustomTimeItem) getTimeItems().get(0);
    }
    return (WifiChannelCustomTimeItem) getTimeItems().get(WifiChannelModel.getInstance().getCustomPageIndex());
  }

  /**
   * Until showTimeList supplies a list, this returns three default entries whose week arrays are
   * all zeros. The same list instance is returned on every later call.
   */
  public List getTimeItems() {
    if (timeItems == null) {
      timeItems = new ArrayList();
      for (int i = 0; i < 3; i += 1) {
        WifiChannelCustomTimeItem model = new WifiChannelCustomTimeItem();
        model.setWeekArray(createWeekList());
        timeItems.add(model);
      }
      return timeItems;
    }
    return timeItems;
  }

  /**
   * Shows one schedule entry: start and end time, the enable switch, the weekday grid, and the
   * detail area, which is visible only when isEnable is 1.
   */
  private void bindTimeItem(WifiChannelCustomTimeItem model) {
    WifiChannelModel.getInstance().showTime(model.getStartTime(), tv_start_time, tv_start_format);
    WifiChannelModel.getInstance().showTime(model.getEndTime(), tv_end_time, tv_end_format);
    ub_show_time.setClick(false);
    ub_show_time.setChecked(model.getIsEnable() == 1);
    weekAdapter.setNewData(model.getWeekArray());
    cl_hide_layout.setVisibility(model.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
  }

  /**
   * Opens the explanation popup. The image path is set only when clockInfo and its item exist;
   * otherwise only the message is shown.
   */
  private void showExplainDialog(View view) {
    WifiChannelClockSettingTipsDialog easyPopup = new WifiChannelClockSettingTipsDialog();
    easyPopup.setMessage(getString(R.string.device_set_names_explains));
    if (clockInfo != null && clockInfo.getItem() != null) {
      easyPopup.setImagePath(clockInfo.getItem().getClockExPlainPicId());
    }
    easyPopup.show(getChildFragmentManager(), "");
  }

  /**
   * Builds the schedule and option controls. Weekday taps, the enable switch and the two time
   * pickers all write into the current entry, then send the whole timeItems list with the method
   * name "Channel/SetAllCustomTime".
   */
  private void setupViews() {
    cl_hide_layout.setVisibility(View.GONE);
    weekAdapter = new WifiChannelCustomTimeWeekAdapter(createWeekList());
    // Seven columns, so the weekday cells fit in one row.
    GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
    tv_week_list.setLayoutManager(manager);
    tv_week_list.setAdapter(weekAdapter);
    // The show-time-flag label and switch appear only when the device reports support for them.
    if (DeviceFunction.getInstance().supportShowTimeFlag) {
      tv_show_time_flag.setVisibility(View.VISIBLE);
      ub_show_time_flag.setVisibility(View.VISIBLE);
    } else {
      tv_show_time_flag.setVisibility(View.GONE);
      ub_show_time_flag.setVisibility(View.GONE);
    }
    cl_style_bg_layout.setVisibility(View.GONE);
    weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips the tapped day between 0 and 1, then copies the adapter's full week list back into
        // the current entry before sending.
        weekAdapter.setData(position, weekAdapter.getItem(position).intValue() == 1 ? 0 : 1);
        getCurrentTimeItem().setWeekArray(weekAdapter.getWeekList());
        itb.showLoading("");
        WifiChannelModel model = WifiChannelModel.getInstance();
        model.setCustomTimeList(getTimeItems(), "Channel/SetAllCustomTime", BlueCustom64Fragment.this, clockInfo);
      }
    });
    ub_show_time_flag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends the current display time and soundOnOff unchanged, together with the new flag as 1
        // or 0.
        WifiChannelModel.getInstance()
            .setCustomGalleryTime(singleGalleryTime, ub_show_time_flag.isChecked() ? 1 : 0, clockInfo, soundOnOff);
      }
    });

    ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the switch state as 1 or 0 and sends all entries. The detail area's visibility is
        // then updated from the stored value.
        getCurrentTimeItem().setIsEnable(isChecked ? 1 : 0);
        itb.showLoading("");
        WifiChannelModel model = WifiChannelModel.getInstance();
        model.setCustomTimeList(getTimeItems(), "Channel/SetAllCustomTime", BlueCustom64Fragment.this, clockInfo);
        cl_hide_layout.setVisibility(getCurrentTimeItem().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
      }
    });

    tv_start_time.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WifiChannelModel model = WifiChannelModel.getInstance();
        // The boolean argument is true here, for the start time, and false in the end-time
        // handler. The model also receives the views to update and the full entry list to send.
        model.pickCustomTime(getCurrentTimeItem().getStartTime(), true, getTimeItems(), tv_start_time, tv_start_format, getActivity(),
            "Channel/SetAllCustomTime", BlueCustom64Fragment.this, itb, clockInfo);
      }
    });

    tv_end_time.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WifiChannelModel model = WifiChannelModel.getInstance();
        model.pickCustomTime(getCurrentTimeItem().getEndTime(), false, getTimeItems(), tv_end_time, tv_end_format, getActivity(),
            "Channel/SetAllCustomTime", BlueCustom64Fragment.this, itb, clockInfo);
      }
    });
  }

  /**
   * Created in standardLoad. It opens the picker and is later handed to uploadPixelGif when the
   * picked images arrive.
   */
  private ImagePickerBuilder imagePicker;

  /**
   * The picker config is applied before permissions are requested. The picker opens only from the
   * granted callback.
   */
  private void requestImagePermission() {
    configureImagePicker();
    PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
      @Override public void superPermission() {
        launchImagePicker();
      }
    }, this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
        "android.permission.WRITE_EXTERNAL_STORAGE"});
  }

  /**
   * Devices at or above the 64-pixel model may load all media types; others load images only. The
   * tag string is the one onMessage(ImagePickEvent) filters on, and 20 matches the select limit in
   * configureImagePicker.
   */
  private void launchImagePicker() {
    ImagePickerLoadEnum imagePickerLoadEnum = DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value
        ? ImagePickerLoadEnum.ALL : ImagePickerLoadEnum.IMAGE;
    int value = DeviceFunction.DevicePixelModelEnum.getValue();
    imagePicker.openPicker(itb, "WifiChannelCustomFragment",getPixelSize(),20, value,value, imagePickerLoadEnum);
  }

  /**
   * Offers three entries: the first opens the import gallery through JumpControl, the second goes
   * through the permission request to the image picker, and cancel does nothing. Whichever picture
   * comes back is applied at clickPos.
   */
  private void showAddMenuDialog() {
    new TimeBoxDialog(getActivity()).builder()
        .setItemHeight(60)
        .setItemTextSize(20)
        .addItem(ResourceUtils.getStringRes(R.string.light_camera), "000000", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int which) {
            openGallery();
          }
        })
        .addItem(ResourceUtils.getStringRes(R.string.gallery), "000000", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int which) {
            requestImagePermission();
          }
        })
        .addItem(ResourceUtils.getStringRes(R.string.cancel), "000000", new TimeBoxDialog.OnItemClickListener() {
          @Override public void onClick(int which) {

          }
        })
        .show();
  }

  protected void openGallery() {
    JumpControl.create().setGalleryEnum(GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY_64).openImportGallery(itb);
  }

  /**
   * After confirmation, replaces the grid with only the add tile, sends a clear command for the
   * current page, and re-queries storage. Devices without custom support get a toast instead.
   */
  public void addLastItem() {
    if (DeviceFunction.getInstance().isSupportCustom()) {
      TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
      dialog.setTitle(ResourceUtils.getStringRes(R.string.clock_custom_delete_message))
          .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
          .setPositiveButton(ResourceUtils.getStringRes(R.string.clock_clear), new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (adapter != null) {
                List<LightCustom64Bean> list = new ArrayList<>();
                LightCustom64Bean bean = new LightCustom64Bean();
                bean.setLast(true);
                list.add(bean);
                adapter.setNewData(list);
                CmdManager.clearCustomPage(WifiChannelModel.getInstance().getCustomPageIndex());
                getDelayStorageStatus();
              }
            }
          });
      dialog.show();
    } else {
      ToastUtil.showToast(getString(R.string.device_not_support));
    }
  }

  /**
   * item 点击事件
   */
  private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
    return new BaseQuickAdapter.OnItemClickListener() {

      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (DeviceFunction.getInstance().isSupportCustom()) {
          // Recorded before the bean lookup, so a later saveItemPixel knows whether this tap
          // targets the add tile.
          clickPos = position;
          LightCustom64Bean bean = BlueCustom64Fragment.this.adapter.getItem(position);
          if (bean.isLast()) {
            if (DeviceStorageStatusHelper.isStorageFullCached()) {
              ToastUtil.showToast(BlueCustom64Fragment.this.getString(R.string.device_storage_not_enough_toast));
              return;
            }
            if (LightMake64Model.getInstance().getTotalCount() >= 32) {
              ToastUtil.showToast(ResourceUtils.getStringRes(R.string.light_mode_over_32_hint));
              return;
            }
            showAddMenuDialog();
          } else {

            TimeBoxDialog dialog =
                new TimeBoxDialog(BlueCustom64Fragment.this.getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true);
            dialog.addItem(BlueCustom64Fragment.this.getString(R.string.light_edite), "", new TimeBoxDialog.OnItemClickListener() {
              @Override public void onClick(int which) {
                // Set again on selection because another tap may have changed clickPos while this
                // menu was open.
                clickPos = position;
                showAddMenuDialog();
              }
            });
            dialog.addItem(BlueCustom64Fragment.this.getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
              @Override public void onClick(int which) {
                showDeleteConfirm(position);
              }
            });
            dialog.show();
          }
        } else {
          ToastUtil.showToast(getString(R.string.device_not_support));
        }
      }
    };
  }

  /**
   * Long press acts only on image tiles; long-pressing the add tile shows nothing. Unlike the tap
   * menu, the edit entry here checks cached storage before opening the add menu. Every branch
   * returns true, so the long press is reported as handled.
   */
  private BaseQuickAdapter.OnItemLongClickListener createItemLongClickListener() {
    return new BaseQuickAdapter.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (DeviceFunction.getInstance().isSupportCustom()) {
          clickPos = position;
          LightCustom64Bean bean = BlueCustom64Fragment.this.adapter.getItem(position);
          LogUtil.e("点击============  " + bean.isLast());
          if (!bean.isLast()) {
            TimeBoxDialog dialog =
                new TimeBoxDialog(BlueCustom64Fragment.this.getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true);
            dialog.addItem(BlueCustom64Fragment.this.getString(R.string.light_edite), "", new TimeBoxDialog.OnItemClickListener() {
              @Override public void onClick(int which) {
                if (DeviceStorageStatusHelper.isStorageFullCached()) {
                  ToastUtil.showToast(BlueCustom64Fragment.this.getString(R.string.device_storage_not_enough_toast));
                  return;
                }
                clickPos = position;
                showAddMenuDialog();
              }
            });
            dialog.addItem(BlueCustom64Fragment.this.getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
              @Override public void onClick(int which) {
                showDeleteConfirm(position);
              }
            });
            dialog.show();
          }
        } else {
          ToastUtil.showToast(getString(R.string.device_not_support));
        }
        return true;
      }
    };
  }

  /**
   * Adds the given space above and to both sides of every cell, with none below.
   */
  private void addSpacingDecoration(int space) {
    rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildLayoutPosition(view);
        outRect.top = space;
        outRect.right = space;
        outRect.left = space;
      }
    });
  }

  /**
   * The first decoration is removed first so that repeated calls, as after rotation, do not stack
   * spacing. The width passed is the screen width minus 30 dp. A tablet whose orientation is
   * neither landscape nor portrait gets no decoration.
   */
  private void updateSpacing() {
    if (rv_imager_list.getItemDecorationCount() > 0) {
      rv_imager_list.removeItemDecorationAt(0);
    }
    if (CommonUtil.isTablet(getContext())) {
      int orientation = getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        addSpacingDecoration(getCount(8, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30.0F)));
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        addSpacingDecoration(getCount(4, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30.0F)));
      }
    } else {
      addSpacingDecoration(getCount(4, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30.0F)));
    }
  }

  /**
   * Changes columns only when the layout manager is a grid, then recomputes spacing and rebinds
   * every cell.
   */
  private void setSpanCount2(int spanCount) {
    RecyclerView.LayoutManager layoutManager = rv_imager_list.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      gridLayoutManager.setSpanCount(spanCount);
      updateSpacing();
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Only tablets react to rotation, using 8 columns in landscape and 4 in portrait. Phones keep
   * the count set in standardLoad.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    if (CommonUtil.isTablet(getContext())) {
      int orientation = newConfig.orientation;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        setSpanCount2(8);
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        setSpanCount2(4);
      }
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Writes to the shared picker config singleton, so these values apply to the next picker opened
   * anywhere: multi-select up to 20, rectangular crop at 1000 by 1000 output, camera shown, video
   * hidden.
   */
  protected void configureImagePicker() {
    ImagePickerConfig config = ImagePickerConfig.getInstance();
    config.setShowCamera(true);
    config.setCrop(true);
    config.setSaveRectangle(true);
    config.setMultiMode(true);
    config.setSelectLimit(20);

    config.setStyle(CropImageView.Style.RECTANGLE);

    config.setOutputWidth(1000);
    config.setOutputHeight(1000);
    config.setShowVideo(false);
  }

  /**
   * Setup order matters: the adapter starts with only the add tile so the grid is usable before
   * data arrives, and the refresh spinner is turned on right before loadCustomGalleryTime starts
   * the load chain. When clockInfo has no item, the header image, name and title are left unset.
   */
  @Override protected void standardLoad() {
    ClockSystemTopHeaderHelper.bind(tv_name, tv_like, null, tv_del, ClockSystemTopHeaderHelper.canShowDelete(canDelete));
    if (DeviceFunction.getInstance().supportTiming) {
      tv_timing_show.setVisibility(View.VISIBLE);
      cl_time_layout.setVisibility(View.VISIBLE);
    } else {
      tv_timing_show.setVisibility(View.GONE);
      cl_time_layout.setVisibility(View.GONE);
    }
    imagePicker = new ImagePickerBuilder();
    timeOptions = new ArrayList();
    List<LightCustom64Bean> list = new ArrayList<>();
    LightCustom64Bean bean = new LightCustom64Bean();
    bean.setLast(true);
    list.add(bean);
    adapter = new LightCustom64Adapter(list);
    adapter.setHasStableIds(true);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount());
    rv_imager_list.setLayoutManager(gridLayoutManager);
    rv_imager_list.setHasFixedSize(true);
    updateSpacing();
    rv_imager_list.setAdapter(adapter);
    rv_imager_list.setHasFixedSize(true);
    adapter.setOnItemClickListener(createItemClickListener());
    adapter.setOnItemLongClickListener(createItemLongClickListener());
    adapter.bindToRecyclerView(rv_imager_list);
    if (clockInfo.getItem() != null) {
      sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
      tv_name.setText(clockInfo.getItem().getClockName());
      itb.setTitle(clockInfo.getItem().getClockName());
      ClockSystemTopHeaderHelper.bind(tv_name, tv_like, null, tv_del, ClockSystemTopHeaderHelper.canShowDelete(canDelete));
    }
    // Attaches the explanation tip to the header preview. Its handler is showExplainDialog, which
    // checks clockInfo for null.
    ClockSystemTopHeaderHelper.bindExplainTipFromRoot(sv_head, getString(R.string.device_set_names_explains), this::showExplainDialog);
    sl_refresh_layout.setOnRefreshListener(this);
    setupViews();
    sl_refresh_layout.setRefreshing(true);
    WifiChannelModel model = WifiChannelModel.getInstance();
    model.loadCustomGalleryTime(this, clockInfo);
  }

  @Override protected void lazyLoad() {
  }

  /**
   * A null list becomes empty. The add tile is appended to the given list before it replaces the
   * adapter data, so three beans become four items.
   */
  @Override public void onLoadData(List list) {
    if (list == null) {
      list = new ArrayList();
    }
    LightCustom64Bean bean = new LightCustom64Bean();
    bean.setLast(true);
    list.add(bean);
    adapter.setNewData(list);
  }

  /**
   * Shows the storage-full message with a positive button that only closes the dialog.
   */
  private void showFullDialog() {
    TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.device_storage_not_enough_toast)).setPositiveButton("", new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });
    dialog.show();
  }

  /**
   * Sticky, so an index event posted before registration in onGalleryTimeLoaded is still
   * delivered. It reloads the image list, stops the spinner, and removes the sticky event so it is
   * not delivered again on a later registration.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onMessageEvent(LightIndexEvent event) {
    System.out.println("BlueCustom64Fragment LightCustomIndexEvent =============  " + event.getIndex());
    BlueChannelModel.getInstance().loadLightList(this);
    sl_refresh_layout.setRefreshing(false);
    EventBusUtils.removeStickyEvent(event);
  }


  /**
   * The edited picture is applied at clickPos through saveItemPixel. The sticky event is then
   * removed for the same reason as above.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onMessageEvent(LightMakeSelectEvent event) {
    saveItemPixel(event.getPixelBean());
    EventBusUtils.removeStickyEvent(event);
  }

  /**
   * The plus button, showing a back icon, is visible only when canDelete is set. Tapping it hands
   * the clock item to the settings listener when one is set, then turns back navigation off
   * through FragmentUtils.
   */
  @Override public void returnLoad(boolean editMode) {
    itb.setPlusVisibility(View.VISIBLE);
    itb.setMenuVisibility(View.GONE);
    itb.setTitleBarVisibility(View.VISIBLE);
    showClockNameToast();

    itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ic_back_blue));
    itb.setPlusVisibility((canDelete) ? View.VISIBLE : View.GONE);
    itb.setPlusListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (clockSettingListener != null) {
          clockSettingListener.onClockItemSelected(clockInfo.getItem());
        }
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  @Override public void showMessage(String clockId, String message) {

  }

  @Override public void onCustomListLoaded(WifiChannelGetCustomListResponse response) {
  }


  /**
   * A null list keeps the current entries. Whether or not a list arrived, the id list is requested
   * next, which continues the load chain.
   */
  @Override public void showTimeList(List timeList) {
    if (timeList != null) {
      this.timeItems = timeList;
      bindTimeItem(getCurrentTimeItem());
    }
    LightMake64Model.getInstance().requestIdList();
  }


  /**
   * Dismisses loadingHelper whatever the response holds.
   */
  @Override public void onCustomSet(WifiChannelSetCustomResponse response, String method, boolean is) {
    loadingHelper.dismiss();
  }


  /**
   * Entry point of the load chain after standardLoad or a pull-to-refresh. EventBus registration
   * happens here, so sticky events wait until the gallery time has arrived.
   */
  @Override public void onGalleryTimeLoaded(WifiChannelGetCustomGalleryTimeResponse response) {
    System.out.println("打印===================onGetCustomGalleryTime  " + response);

    if (response != null) {
      EventBusUtils.registerIfNeeded(this);
      singleGalleryTime = response.getSingleGalleyTime();
      // Zero is shown as the auto string; any other value goes through formatDuration.
      tv_single_galley_time_context.setText(response.getSingleGalleyTime() == 0 ? getString(R.string.auto)
          : WifiChannelModel.formatDuration(response.getSingleGalleyTime() + ""));
      soundOnOff = response.getSoundOnOff();
      ub_show_time_flag.setChecked(response.getGalleryShowTimeFlag() == 1);
      DeviceStorageStatusHelper.request();
      // With a clock item, the like state is loaded first, and onLikeChanged then loads the
      // schedule. Without one, the schedule is loaded directly.
      if (clockInfo.getItem() != null) {
        MyClockModel.getInstance().loadLikeState(this, clockInfo.getItem().getClockId());
      } else {
        WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetAllCustomTime", clockInfo);
      }
    } else {
      // A null response ends the chain and only stops the spinner.
      sl_refresh_layout.setRefreshing(false);
    }
  }

  /**
   * Must be set before the fragment loads, because standardLoad and returnLoad read it.
   */
  public void setCanDelete(boolean canDelete) {
    this.canDelete = canDelete;
  }

  public void setClockSettingListener(WifiClockSettingListener clockSettingListener) {
    this.clockSettingListener = clockSettingListener;
  }

  @Override public void onRefresh() {
    WifiChannelModel.getInstance().loadCustomGalleryTime(this, clockInfo);
  }

  /**
   * Must be set before standardLoad; the value is also restored from saved state in onCreate.
   */
  public void setClockInfo(JumpClockInfo clockInfo) {
    this.clockInfo = clockInfo;
  }

  /**
   * Keeps clockInfo and clickPos so an edit in progress still targets the right tile after
   * recreation.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("info", clockInfo);
    outState.putInt("clickPos", clickPos);
    super.onSaveInstanceState(outState);
  }

  /**
   * State is read before super.onCreate, so these fields are set before the base fragment goes on
   * with creation.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      clickPos = savedInstanceState.getInt("clickPos");
      clockInfo = (JumpClockInfo) savedInstanceState.getSerializable("info");
    }
    super.onCreate(savedInstanceState);
  }

  /**
   * Pairs with registerIfNeeded in onGalleryTimeLoaded.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * One handler for all annotated views, dispatched by id. The explain, style and like cases read
   * clockInfo.getItem() directly.
   */
  @Event(value = {R.id.tv_explain, R.id.cl_single_galley_time, R.id.tv_add_function, R.id.cl_style_bg_layout, R.id.cl_style_bg_layout, R.id.tv_like, R.id.tv_del}) private void onClick(
      View view) {
    switch (view.getId()) {
      case R.id.tv_explain:
        WifiChannelClockSettingTipsDialog easyPopup = new WifiChannelClockSettingTipsDialog();
        easyPopup.setMessage(getString(R.string.device_set_names_explains));
        easyPopup.setImagePath(clockInfo.getItem().getClockExPlainPicId());
        easyPopup.show(getChildFragmentManager(), "");
        break;
      case R.id.cl_single_galley_time:
        WifiChannelConfigTimeDialog dialog = new WifiChannelConfigTimeDialog();
        // The options are rebuilt on each open: index 0 is auto, then 3, 5, 10, 15, 30 and 60. The
        // 2 passed to setupData is the option index the dialog starts on.
        timeOptions.clear();
        timeOptions.add(getString(R.string.auto));
        timeOptions.add(String.valueOf(3));
        timeOptions.add(String.valueOf(5));
        timeOptions.add(String.valueOf(10));
        timeOptions.add(String.valueOf(15));
        timeOptions.add(String.valueOf(30));
        timeOptions.add(String.valueOf(60));
        dialog.setupData(timeOptions, 2, this);
        dialog.show(getChildFragmentManager(), "");
        break;
      case R.id.tv_add_function:
        addLastItem();
        break;
      case R.id.cl_style_bg_layout:
        WifiChannelClockStyleFragment fragment2 = BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
        fragment2.setClockId(clockInfo.getItem().getClockId());
        fragment2.setTitle(getString(R.string.title_select_clock_style));
        itb.replaceFragment(fragment2);
        break;
      case R.id.tv_like:
        // Updates the counter before the server call. For example, 10 with isLiked true shows 9
        // and sends 0; 10 with isLiked false shows 11 and sends 1.
        int like = ResourceUtils.parseInt(tv_like.getText().toString());
        if (isLiked) {
          tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.music_heart_nor), null, null, null);
          like -= 1;
          tv_like.setText(like + "");
        } else {
          tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.music_heart_press), null, null, null);
          like += 1;
          tv_like.setText(like + "");
        }
        isLiked = !isLiked;
        MyClockModel.getInstance().likeClock(clockInfo.getItem().getClockId(), isLiked ? 1 : 0);
        break;
      case R.id.tv_del:
        showClearDialog();
        break;
    }
  }

  /**
   * Confirms deleting the whole clock, shows loading, and asks the server to remove it.
   */
  private void showClearDialog() {
    TimeBoxDialog dialog =
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.title_delete_clock)).setNegativeButton(
            ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.clock_clear_sure),
            new View.OnClickListener() {
              @Override public void onClick(View v) {
                itb.showLoading("");
                MyClockModel.getInstance()
                    .removeClockFromServer(clockInfo.getItem().getClockId(), true, aBoolean -> {
                      itb.hideLoading();
                      // The page closes only when the server confirms the removal.
                      if ((Boolean) aBoolean) {
                        FragmentUtils.setBackEnabled(false);
                      }
                    });
              }
            });
    dialog.show();
  }

  /**
   * time is an index into timeOptions. Index 0 sends 0; any other index parses its string, so
   * index 3 gives "10" and sends 10. The show-time flag and soundOnOff are sent along with it.
   */
  @Override public void showTimeSetting(int time, int dasd) {
    singleGalleryTime = time == 0 ? 0 : Integer.parseInt((String) timeOptions.get(time));
    tv_single_galley_time_context.setText(WifiChannelModel.formatDuration((String) timeOptions.get(time)));
    WifiChannelModel.getInstance().setCustomGalleryTime(time == 0 ? 0 : Integer.parseInt((String) timeOptions.get(time)), ub_show_time_flag.isChecked() ? 1 : 0, clockInfo, soundOnOff);
  }

  /**
   * Only pick results tagged by launchImagePicker are handled. They are uploaded through
   * BlueChannelModel, which later calls back into onPixelSaved.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(ImagePickEvent event) {
    if (!event.tag.contains("WifiChannelCustomFragment")) {
      return;
    }
    itb.showLoading("");
    BlueChannelModel.getInstance().uploadPixelGif(imagePicker, event, this);
  }

  /**
   * When the device reports the blue arch mode, the user is shown a message and sent back when
   * they confirm it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(BlueArchModeEvent event) {
    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
      TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.device_is_in_makeup_mode), new View.OnClickListener() {
        @Override public void onClick(View v) {
          itb.goBack();
        }
      });
    }
  }

  /**
   * Fired after each storage query made here; a full device shows the storage dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(DeviceGetStorageStatusResponse event) {
    if (event.getFull() == 1) {
      showFullDialog();
    }
  }

  /**
   * The model calls this; the fragment answers by hiding the loading shown by the schedule, switch
   * and upload handlers.
   */
  @Override public void showLoading() {
    itb.hideLoading();
  }

  /**
   * Uses the clock name as the title when it is non-null and non-empty, and the smiley-style
   * string otherwise.
   */
  private void showClockNameToast() {
    if (clockInfo != null && clockInfo.getItem() != null && clockInfo.getItem().getClockName() != null && clockInfo.getItem().getClockName().length() > 0) {
      itb.setTitle(clockInfo.getItem().getClockName());
    } else {
      itb.setTitle(getString(R.string.clock_smiley_style));
    }
  }

  /**
   * Queries storage on the main thread half a second after the call, so the query follows the
   * delete or clear command sent just before.
   */
  @Override public void getDelayStorageStatus() {
    io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
      @Override public void accept(Object aLong) {
        DeviceStorageStatusHelper.request();
      }
    });
  }

  /**
   * Applies the server like count and state, with the pressed heart for 1 and the normal heart
   * otherwise, then continues the load chain by loading the schedule.
   */
  @Override public void onLikeChanged(int like, int onGetPropResult) {
    System.out.println("打印===================onGetMyClockLike  ");
    isLiked = onGetPropResult == 1;
    tv_like.setText(like + "");
    if (onGetPropResult == 1) {
      tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.music_heart_press), null, null, null);
    } else {
      tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.music_heart_nor), null, null, null);
    }
    WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetAllCustomTime", clockInfo);
  }

  /**
   * Dismissed in onPixelSaved and onCustomSet.
   */
  private AlbumCache loadingHelper = new AlbumCache();
}
