/*
 * Runs the custom-image page of one Wi-Fi device clock: a grid of uploaded images that ends in an
 * add tile, schedule settings (start and end time, weekdays, enable, voice), a per-image display
 * time, a show-time flag and a play-voice switch, plus like, rename, cover and delete actions.
 * standardLoad builds the views and starts a chain of loads in which each callback issues the next
 * request: custom list, then gallery time, then like state, then custom time, which ends the
 * refresh spinner. Images arrive through ImagePickEvent (upload, showMessage, setCustomPage,
 * onCustomSet) or through a sticky LightMakeSelectEvent. clickPos is shared by these paths to
 * decide whether an incoming image replaces a tile or is added before the add tile. timeItems
 * holds the schedule entries, and every edit sends the whole list.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.event.ClockImageInfo;
import com.dormetec.Dormetec.event.ClockListRefreshEvent;
import com.dormetec.Dormetec.event.StorageChangeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.LightMakeSelectEvent;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.response.channel.wifi.CustomListItem;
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
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomPageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.view.fragment.light.model.AlbumCache;
import com.dormetec.Dormetec.event.ClockRefreshEvent;
import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;
import com.dormetec.Dormetec.event.ImagePickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from ContentView, and each ViewInject field is bound to the view with the given
 * id before standardLoad runs. The class serves as the view callback for several WifiChannelModel
 * and MyClockModel requests.
 */
@ContentView(R.layout.wifi_channel_custom_fragment)
public class WifiChannelCustomFragment extends BaseFragment implements IWifiChannelCustomPageView, SwipeRefreshLayout.OnRefreshListener, IWifiChannelCustomTimeEditView, IWifiChannelConfigTimeView, IWifiChannelLoadingView, IMyClockLikeView {

    @ViewInject(R.id.explain)
    CollapsedTextView tv_explain;
    /**
     * Set through setClockInfo or restored in onCreate. standardLoad reads parentClockId, and most
     * handlers call getItem() without a null check, so it must hold a clock item before the
     * fragment loads.
     */
    private JumpClockInfo clockInfo;

    @ViewInject(R.id.sv_head)
    ClockComponentPreviewView sv_head;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @ViewInject(R.id.rv_imager_list)
    RecyclerView rv_imager_list;
    @ViewInject(R.id.tv_show_time_flag)
    TextView tv_show_time_flag;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_like)
    TextView tv_like;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.cl_manage_layout)
    ConstraintLayout cl_manage_layout;
    @ViewInject(R.id.cl_style_bg_layout)
    ConstraintLayout cl_style_bg_layout;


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
    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;
    @ViewInject(R.id.ub_play_voice)
    UISwitchButton ub_play_voice;
    @ViewInject(R.id.cl_play_voice_layout)
    ConstraintLayout cl_play_voice_layout;

    @ViewInject(R.id.tv_single_galley_time_context)
    TextView tv_single_galley_time_context;
    @ViewInject(R.id.ub_show_time_flag)
    UISwitchButton ub_show_time_flag;

    @ViewInject(R.id.tv_week_list)
    RecyclerView tv_week_list;
    @ViewInject(R.id.tv_timing_show)
    TextView tv_timing_show;
    @ViewInject(R.id.cl_time_layout)
    ConstraintLayout cl_time_layout;
    @ViewInject(R.id.cl_hide_layout)
    ConstraintLayout cl_hide_layout;
    /**
     * Local like state. A tv_like click flips it immediately, and onLikeChanged overwrites it with
     * the state from the server.
     */
    private boolean liked;

    /**
     * Created lazily by getTimeItems and replaced by showTimeList. Every schedule edit changes one
     * entry and sends the whole list to "Channel/SetAllCustomTime".
     */
    private List timeItems;
    private WifiChannelCustomTimeWeekAdapter weekAdapter;
    private WifiChannelCustomAdapter customAdapter;
    /**
     * Rebuilt on each reset click. Index 0 holds the off label and the others hold numeric strings
     * that showTimeSetting parses.
     */
    private ArrayList timeOptions;
    /**
     * The same builder opens the picker in launchImagePicker and is passed on to uploadPixelGif
     * when the picked image comes back.
     */
    private ImagePickerBuilder dataHolder;
    private WifiClockSettingListener settingListener;
    /**
     * Shown when a selected image is sent as a page and dismissed in onCustomSet and in both
     * branches of showMessage.
     */
    private AlbumCache loadingHelper = new AlbumCache();
    /**
     * Adapter position of the tile the next incoming image belongs to. When it equals the last
     * index (the add tile), the image is sent with custom id 0 as a new page. It survives
     * recreation through onSaveInstanceState.
     */
    private int clickPos;
    private boolean canDelete;
    /**
     * singleGalleryTime and playVoice are cached so that every setCustomGalleryTime call sends all
     * three gallery settings, whichever switch changed.
     */
    private int singleGalleryTime;
    private int playVoice;

    @Override
    protected void standardLoad() {
        // The manage block and the play-voice block each need device support, and both are shown
        // only for a clock without a parent (parentClockId == 0).
        if (DeviceFunction.getInstance().supportCustomManage) {
            if (this.clockInfo.parentClockId == 0) {
                cl_manage_layout.setVisibility(View.VISIBLE);
            } else {
                cl_manage_layout.setVisibility(View.GONE);
            }
        } else {
            cl_manage_layout.setVisibility(View.GONE);
        }

        if (DeviceFunction.getInstance().supportPlayVoice) {
            if (this.clockInfo.parentClockId == 0) {
                cl_play_voice_layout.setVisibility(View.VISIBLE);
            } else {
                cl_play_voice_layout.setVisibility(View.GONE);
            }
        } else {
            cl_play_voice_layout.setVisibility(View.GONE);
        }
        ClockSystemTopHeaderHelper.bind(tv_name, tv_like, null, tv_del, ClockSystemTopHeaderHelper.canShowDelete(canDelete));
        dataHolder = new ImagePickerBuilder();
        timeOptions = new ArrayList<>();
        // The adapter starts with only the trailing placeholder marked last, so the add tile shows
        // before any data loads. Later code assumes the placeholder is always the final element.
        List list = new ArrayList();
        CustomListItem o = new CustomListItem();
        o.setLast(true);
        list.add(o);
        customAdapter = new WifiChannelCustomAdapter(list);
        customAdapter.setHasStableIds(true);
        // The column count comes from device type and orientation, and the spacing decoration is
        // computed for that same count.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), getSpanCount());
        rv_imager_list.setLayoutManager(manager);
        rv_imager_list.setHasFixedSize(true);
        updateItemDecoration();
        rv_imager_list.setAdapter(customAdapter);
        rv_imager_list.setHasFixedSize(true);
        //点击事件
        customAdapter.setOnItemClickListener(createItemClickListener());
        customAdapter.setOnItemLongClickListener(createItemLongClickListener());
        //绑定
        customAdapter.bindToRecyclerView(rv_imager_list);


        // Header fields are filled only when the clock item is present. Delete visibility is bound
        // again with the same canDelete flag.
        if (clockInfo.getItem() != null) {
            sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
            tv_name.setText(clockInfo.getItem().getClockName());
            itb.setTitle(clockInfo.getItem().getClockName());
            ClockSystemTopHeaderHelper.bind(tv_name, tv_like, null, tv_del, ClockSystemTopHeaderHelper.canShowDelete(canDelete));
        }
        bindExplainTip();
        sl_refresh_layout.setOnRefreshListener(this);

        // setupViews must run before the load because showTimeList, at the end of the load chain,
        // writes into weekAdapter. The spinner started here stops in showTimeList, or earlier on a
        // null list or gallery-time response.
        setupViews();
        sl_refresh_layout.setRefreshing(true);
        WifiChannelModel.getInstance().loadCustomList(this, clockInfo);
    }

    private void bindExplainTip() {
        ClockSystemTopHeaderHelper.bindExplainTipFromRoot(sv_head, getString(R.string.com_dormetec_imagespixels_custom_explain), view -> showExplainDialog(view));
    }

    /**
     * A tap records clickPos before branching, so a later image from any source is applied to this
     * tile. The add tile opens the image source choice unless storage was last reported full. Any
     * other tile offers replace or delete.
     */
    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!DeviceFunction.getInstance().isConnected()) {
                    ToastUtil.showToast(getString(R.string.tip_broken_box_cannot_be_used));
                    return;
                }
                clickPos = position;
                CustomListItem item = customAdapter.getItem(position);
                LogUtil.e("点击============  " + item.isLast());
                if (item.isLast()) {
                    if (DeviceStorageStatusHelper.isStorageFullCached()) {
                        ToastUtil.showToast(getString(R.string.device_set_alum_full_tip));
                        return;
                    }
                    showImageSourceDialog();
                    return;
                }
                final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true);
                dialog.addItem(getString(R.string.picture_transfer), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // clickPos is set again because another tap may have changed it while this
                        // dialog was open.
                        clickPos = position;
                        showImageSourceDialog();
                    }
                });
                dialog.addItem(getString(R.string.delete_picture), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showDeleteItemDialog(position);
                    }
                });
                dialog.show();
            }
        };
    }

    /**
     * After confirmation, asks the model to delete the page and removes the tile locally without
     * waiting for a reply.
     */
    private void showDeleteItemDialog(final int finalPosition) {
        new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(getActivity().getString(R.string.todo_delete_tips)).setPositiveButton(getActivity().getString(R.string.com_dormetec_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing add tile is never deleted. With two images plus the add tile the
                // size is 3, so position 2 is ignored.
                if (finalPosition == customAdapter.getData().size() - 1) {
                    return;
                }
                WifiChannelModel.getInstance().deleteCustomPage(customAdapter.getItem(finalPosition).getCustomId(), WifiChannelCustomFragment.this, clockInfo);
                customAdapter.remove(finalPosition);
            }
        }).setNegativeButton("", null).show();
    }

    /* 长按 */
    private BaseQuickAdapter.OnItemLongClickListener createItemLongClickListener() {
        // Works like the tap handler with two differences: a long press on the add tile does
        // nothing, and the storage-full check is made only when replace is chosen. It always
        // returns true, so the long press is consumed.
        return new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!DeviceFunction.getInstance().isConnected()) {
                    ToastUtil.showToast(getString(R.string.tip_broken_box_cannot_be_used));
                    return true;
                }
                clickPos = position;
                CustomListItem item = customAdapter.getItem(position);
                LogUtil.e("点击============  " + item.isLast());
                if (item.isLast()) {
                    return true;
                }
                final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true);
                dialog.addItem(getString(R.string.picture_transfer), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (DeviceStorageStatusHelper.isStorageFullCached()) {
                            ToastUtil.showToast(getString(R.string.device_set_alum_full_tip));
                            return;
                        }
                        clickPos = position;
                        showImageSourceDialog();
                    }
                });
                dialog.addItem(getString(R.string.delete_picture), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showDeleteItemDialog(position);
                    }
                });
                dialog.show();
                return true;
            }
        };
    }


    /**
     * Builds the schedule area. The weekday grid has 7 columns, one 0/1 flag per day, and starts
     * all zero until showTimeList binds real data.
     */
    private void setupViews() {
        cl_hide_layout.setVisibility(View.GONE);
        weekAdapter = new WifiChannelCustomTimeWeekAdapter(createEmptyWeekArray());
        GridLayoutManager weekManager = new GridLayoutManager(getContext(), 7);
        tv_week_list.setLayoutManager(weekManager);
        tv_week_list.setAdapter(weekAdapter);

        if (DeviceFunction.getInstance().supportGalleryShowTimeFlag) {
            tv_show_time_flag.setVisibility(View.VISIBLE);
            ub_show_time_flag.setVisibility(View.VISIBLE);
        } else {
            tv_show_time_flag.setVisibility(View.GONE);
            ub_show_time_flag.setVisibility(View.GONE);
        }

        // Timing rows appear only when the device supports timing display and the clock has no
        // parent. isTimingSupported applies the same test later.
        if (DeviceFunction.getInstance().isSupportClockTimingDisplay && clockInfo.parentClockId == 0) {
            tv_timing_show.setVisibility(View.VISIBLE);
            cl_time_layout.setVisibility(View.VISIBLE);
        } else {
            tv_timing_show.setVisibility(View.GONE);
            cl_time_layout.setVisibility(View.GONE);
        }

        if (DeviceFunction.getInstance().supportClockStyleBg) {
            if (this.clockInfo.parentClockId == 0) {
                cl_style_bg_layout.setVisibility(View.VISIBLE);
            } else {
                cl_style_bg_layout.setVisibility(View.GONE);
            }

        } else {
            cl_style_bg_layout.setVisibility(View.GONE);
        }

        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped day between 1 and 0. For example, [0,1,0,0,0,0,0] tapped at 0
                // becomes [1,1,0,0,0,0,0]. The result is copied into the current time item and the
                // full list is sent.
                weekAdapter.setData(position, weekAdapter.getItem(position).intValue() == 1 ? 0 : 1);

                getCurrentTimeItem().setWeekArray(weekAdapter.getWeekList());
                itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTimeList(getTimeItems(), "Channel/SetAllCustomTime", WifiChannelCustomFragment.this, clockInfo);
            }
        });

        ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes only the current time item, but the whole list goes to the server.
                getCurrentTimeItem().setVoiceEnable(isChecked ? 1 : 0);
                itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTimeList(getTimeItems(), "Channel/SetAllCustomTime", WifiChannelCustomFragment.this, clockInfo);
            }
        });

        ub_show_time_flag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The show-time flag is sent together with the cached display time and play-voice
                // values, because the model call takes all three.
                WifiChannelModel.getInstance().setCustomGalleryTime(singleGalleryTime, ub_show_time_flag.isChecked() ? 1 : 0, clockInfo, playVoice);
            }
        });
        ub_play_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // playVoice is updated before the call, so the request carries the new value.
                playVoice = isChecked ? 1 : 0;
                WifiChannelModel.getInstance().setCustomGalleryTime(singleGalleryTime, ub_show_time_flag.isChecked() ? 1 : 0, clockInfo, playVoice);
            }
        });
        ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getCurrentTimeItem().setIsEnable(isChecked ? 1 : 0);
                itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTimeList(getTimeItems(), "Channel/SetAllCustomTime", WifiChannelCustomFragment.this, clockInfo);

                // The time rows are shown or hidden to match the enable switch.
                updateTimeVisibility(isChecked);
            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks the start time (false for the end time). The model receives both text
                // views so it can show the picked value, and the list so it can send it.
                WifiChannelModel.getInstance().pickCustomTime(getCurrentTimeItem().getStartTime(), true, getTimeItems(), tv_start_time, tv_start_format, getActivity(), "Channel/SetAllCustomTime", WifiChannelCustomFragment.this, itb, clockInfo);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelModel.getInstance().pickCustomTime(getCurrentTimeItem().getEndTime(), false, getTimeItems(), tv_end_time, tv_end_format, getActivity(), "Channel/SetAllCustomTime", WifiChannelCustomFragment.this, itb, clockInfo);
            }
        });

    }

    /**
     * Unlike the explain case in onClick, this checks clockInfo and its item before setting the
     * explain picture.
     */
    private void showExplainDialog(View topView) {
        WifiChannelClockSettingTipsDialog dialog = new WifiChannelClockSettingTipsDialog();
        dialog.setMessage(getString(R.string.com_dormetec_imagespixels_custom_explain));
        if (clockInfo != null && clockInfo.getItem() != null) {
            dialog.setImagePath(clockInfo.getItem().getClockExPlainPicId());
        }
        dialog.show(getChildFragmentManager(), "");
    }


    protected void openCustomGallery() {
        JumpControl.create().setGalleryEnum(GalleryEnum.Custom_Wifi).openImportGallery(itb);
    }

    /**
     * Offers the built-in gallery, the phone album or cancel. The cancel item does nothing beyond
     * closing the dialog.
     */
    private void showImageSourceDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setItemHeight(60)
                .setItemTextSize(20)
                .addItem(ResourceUtils.getStringRes(R.string.open_the_gallery), "000000", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCustomGallery();
                    }
                })
                .addItem(ResourceUtils.getStringRes(R.string.device_photo_from_album), "000000", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        requestStoragePermissionAndPick();
                    }
                })
                .addItem(ResourceUtils.getStringRes(R.string.cancel), "000000", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                })
                .show();
    }

    /**
     * The picker is configured before the permission request. It opens only from superPermission,
     * so it stays closed until the permissions are granted.
     */
    private void requestStoragePermissionAndPick() {
        configureImagePicker();
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                launchImagePicker();
            }
        }, this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * One handler for all clickable views listed in Event.
     */
    @Event({R.id.explain, R.id.reset, R.id.cl_add_new, R.id.cl_style_bg_layout, R.id.cl_style_bg_layout, R.id.tv_like, R.id.tv_del, R.id.v_edit_btn, R.id.cl_network_gallery, R.id.cl_delete_clock})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_add_new:
                addNewCustomItem();
                break;
            case R.id.explain:
                WifiChannelClockSettingTipsDialog dialog = new WifiChannelClockSettingTipsDialog();
                dialog.setMessage(getString(R.string.com_dormetec_imagespixels_custom_explain));
                dialog.setImagePath(clockInfo.getItem().getClockExPlainPicId());
                dialog.show(getChildFragmentManager(), "");
                break;
            case R.id.v_edit_btn:
                showRenameDialog();
                break;
            case R.id.reset: {
                WifiChannelConfigTimeDialog configTimeDialog = new WifiChannelConfigTimeDialog();
                // Options become [off, 3, 5, 10, 15, 30, 60], with index 2 as the default.
                // Choosing index 3 sets singleGalleryTime to 10 in showTimeSetting.
                timeOptions.clear();
                timeOptions.add(getString(R.string.com_dormetec_devicesetting_off));
                timeOptions.add(String.valueOf(3));
                timeOptions.add(String.valueOf(5));
                timeOptions.add(String.valueOf(10));
                timeOptions.add(String.valueOf(15));
                timeOptions.add(String.valueOf(30));
                timeOptions.add(String.valueOf(60));
                configTimeDialog.setupData(timeOptions, 2, this);
                configTimeDialog.show(getChildFragmentManager(), "");
                break;
            }
            case R.id.cl_network_gallery:
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
                break;
            case R.id.tv_del:
                showDeleteConfirmDialog();
                break;
            case R.id.tv_like:
                // The like count and icon change right away, by one up or down from the shown
                // number, and the new state is then sent. onLikeChanged later replaces both with
                // the server values.
                int likeNum = ResourceUtils.parseInt(tv_like.getText().toString());
                if (liked) {
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_like_gray_selector), null, null, null);
                    tv_like.setText("" + (--likeNum));
                } else {
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_like_selector), null, null, null);
                    tv_like.setText("" + (++likeNum));
                }
                liked = !liked;
                MyClockModel.getInstance().likeClock(clockInfo.getItem().getClockId(), liked ? 1 : 0);
                break;

            case R.id.cl_style_bg_layout:
                // Opens the icon/background style page for this clock id inside the same
                // container.
                WifiChannelClockStyleFragment fragment = BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
                fragment.setClockId(clockInfo.getItem().getClockId());
                fragment.setTitle(getString(R.string.cloud_clock_icon_background));
                itb.addFragment(fragment);
                break;
            case R.id.cl_delete_clock:
                showDeleteClockDialog();
                break;
        }
    }

    /**
     * After confirmation, clears the locally stored data for this clock, asks the model to delete
     * it, then calls FragmentUtils.setBackEnabled(false) without waiting for a result.
     */
    private void showDeleteClockDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.alarm_delete_tip)).setPositiveButton(getString(R.string.com_dormetec_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.clearClock(clockInfo.getItem().getClockId());
                WifiChannelModel.getInstance().deletePixelClock(clockInfo.getItem().getClockId());
                FragmentUtils.setBackEnabled(false);
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    //删除对时钟的确认弹窗
    private void showDeleteConfirmDialog() {
        // Deletion goes through MyClockModel with a result callback. The loading indicator is
        // hidden either way, and back handling changes only when the result is true.
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.clock_confirm_delete_clock)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.com_dormetec_delete), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                itb.showLoading("");
                MyClockModel.getInstance().removeClockFromServer(clockInfo.getItem().getClockId(), true, result -> handleResult((Boolean) result));

            }

            private void handleResult(Boolean b) {
                itb.hideLoading();
                if (b) {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        }).show();
    }

    /**
     * The name is limited to 32 bytes. On confirm, the local item, header text and toolbar title
     * change first, then the rename request is sent.
     */
    private void showRenameDialog() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMaxBytes(32);
        dialog.setTitle(getString(R.string.button_rename)).setEdit(true).setEditText(clockInfo.getItem().getClockName()).setPositiveButton(getString(R.string.com_dormetec_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clockInfo.getItem().setClockName(dialog.getEditText());
                tv_name.setText(dialog.getEditText());
                updateTitle();
                WifiChannelModel.getInstance().renamePixelClock(clockInfo.getItem().getClockId(), dialog.getEditText());
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }


    /**
     * Needs a connected device. After confirmation it replaces the grid with only the add tile and
     * asks the model to clear the custom pages of this clock.
     */
    public void addNewCustomItem() {
        if (!DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.tip_broken_box_cannot_be_used));
            return;
        }
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(ResourceUtils.getStringRes(R.string.todo_delete_tips)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.com_dormetec_mynew_club_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customAdapter != null) {
                    List<CustomListItem> list = new ArrayList<>();
                    CustomListItem o = new CustomListItem();
                    o.setLast(true);
                    list.add(o);
                    customAdapter.setNewData(list);
                    WifiChannelModel.getInstance().cleanCustom(WifiChannelCustomFragment.this, clockInfo);
                }
            }
        });
        dialog.show();
    }


    /**
     * Any existing decoration at index 0 is removed first. Spacing is computed for 8 columns only
     * on a tablet in landscape and for 4 otherwise, over the screen width minus 30dp.
     */
    private void updateItemDecoration() {
        if (rv_imager_list.getItemDecorationCount() > 0) {
            rv_imager_list.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 处理横屏情况
                int itemSpacing = calcItemOffset(8, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30F));
                addItemSpacing(itemSpacing);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 处理竖屏情况
                int itemSpacing = calcItemOffset(4, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30F));
                addItemSpacing(itemSpacing);
            }
        } else {
            int itemSpacing = calcItemOffset(4, 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(getContext(), 30F));
            addItemSpacing(itemSpacing);
        }
    }

    /**
     * Each item gets half of its share of the leftover width on each side. Example: a 990px usable
     * width, 60dp = 180px, 4 columns gives (990 - 720) / 8 = 33.75, truncated to 33px.
     */
    private int calcItemOffset(final int spanCount, int sideMargin, float screenWidth) {
        int itemSpacing = (int) ((screenWidth - DensityUtil2.dp2px(getContext(), sideMargin) * spanCount) / (spanCount * 2));
        return itemSpacing;
    }

    /**
     * A null list counts as empty. A non-empty list marks this clock's custom logo as set, so
     * uploadClockImage will not pick a cover on its own.
     */
    @Override
    public void onCustomListLoaded(WifiChannelGetCustomListResponse response) {
        if (response != null) {
            List<CustomListItem> list = response.getCustomList();
            if (list == null) {
                list = new ArrayList<>();
            }
            if (list.size() > 0) {
                PreferenceUtil.setCustomLogoSet(clockInfo.getItem().getClockId(), true);
            }
            CustomListItem o = new CustomListItem();
            o.setLast(true);
            // The add tile is appended after the server items so it always stays last.
            list.add(o);
            customAdapter.setNewData(list);

            // EventBus registration happens only after the first successful list load, so the
            // Subscribe methods receive nothing before that. The gallery-time load continues the
            // load chain.
            EventBusUtils.registerIfNeeded(this);
            DeviceStorageStatusHelper.request();
            WifiChannelModel.getInstance().loadCustomGalleryTime(this, clockInfo);
        } else {
            sl_refresh_layout.setRefreshing(false);
        }

    }

    /**
     * A new page is inserted just before the add tile. Data [A, B, +] has size 3, so the item goes
     * in at 2, giving [A, B, new, +]. Otherwise the tile at clickPos takes the new file id.
     */
    @Override
    public void onCustomSet(WifiChannelSetCustomResponse response, String fileId, boolean isNew) {
        if (isNew) {
            CustomListItem item = new CustomListItem();
            item.setFileId(fileId);
            item.setCustomId(response.getCustomId());
            customAdapter.addData(customAdapter.getData().size() - 1, item);
        } else {
            CustomListItem item = customAdapter.getItem(clickPos);
            item.setFileId(fileId);
            customAdapter.setData(clickPos, item);
        }
        // A count of 2 is one image next to the add tile, which happens when the first image is
        // added to an empty grid. On devices with custom management, that image may become the
        // clock's cover.
        if (customAdapter.getItemCount() == 2 && DeviceFunction.getInstance().supportCustomManage) {
            uploadClockImage(fileId);
        }
        loadingHelper.dismiss();
    }

    /**
     * Does nothing once the custom logo flag is set for this clock. Otherwise, after 200ms on the
     * main thread, it posts the image as the clock image, shows it in the header and sets the
     * flag, so this happens once per clock.
     */
    private void uploadClockImage(final String url) {
        System.out.println("getCustomLogo   " + clockInfo.getItem().getClockId() + "  " + PreferenceUtil.isCustomLogoSet(clockInfo.getItem().getClockId()));
        if (PreferenceUtil.isCustomLogoSet(clockInfo.getItem().getClockId())) {
            //自定义喜爱中有数据，就不自动添加了
        } else {
            io.reactivex.Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object o) {
                    ClockImageInfo clockImageInfo = new ClockImageInfo();
                    clockImageInfo.setMode(4);
                    clockImageInfo.setClockType(clockInfo.getItem().getClockType());
                    clockImageInfo.setFileId(url);
                    clockImageInfo.setClockId(clockInfo.getItem().getClockId());
                    EventBusUtils.post(clockImageInfo);
                    sv_head.setImageViewWithFileId(url);
                    PreferenceUtil.setCustomLogoSet(clockInfo.getItem().getClockId(), true);
                }

            });
        }
    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * Only tablets change column count on rotation, to 8 in landscape and 4 in portrait. Phones
     * keep the count chosen in standardLoad.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 处理横屏情况
                updateSpanCount(8);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 处理竖屏情况
                updateSpanCount(4);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Changing the span also rebuilds the spacing for the new column count and redraws every tile.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_imager_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            updateItemDecoration();
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each item gets the same spacing on top, left and right. No bottom offset is set.
     */
    private void addItemSpacing(int spacing) {
        rv_imager_list.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildLayoutPosition(view);
                outRect.top = spacing;
                outRect.right = spacing;
                outRect.left = spacing;
            }
        });
    }

    /**
     * Falls back to the generic clock title when the item or its name is missing or empty.
     */
    private void updateTitle() {
        if (clockInfo != null && clockInfo.getItem() != null && clockInfo.getItem().getClockName() != null && clockInfo.getItem().getClockName().length() > 0) {
            itb.setTitle(clockInfo.getItem().getClockName());
        } else {
            itb.setTitle(getString(R.string.clock_title));
        }
    }

    /**
     * When the device supports timing and the schedule is enabled, the timing rows and
     * cl_hide_layout are shown. Otherwise only the timing rows are hidden and cl_hide_layout keeps
     * its state.
     */
    private void updateTimeVisibility(boolean enable) {
        if (isTimingSupported() && enable) {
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

    private boolean isTimingSupported() {
        return DeviceFunction.getInstance().isSupportClockTimingDisplay && clockInfo != null && clockInfo.parentClockId == 0;
    }

    /**
     * Phones always use 4 columns. Tablets use 8 in landscape, 4 in portrait and 3 for any other
     * orientation value.
     */
    private int getSpanCount() {
        int spanCount = 4;
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 处理横屏情况
                spanCount = 8;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 处理竖屏情况
                spanCount = 4;
            } else {
                spanCount = 3;
            }
        }
        return spanCount;
    }

    private void showFullDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.device_set_alum_full_tip)).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Only pick results whose tag contains the tag given to openPicker are handled. The upload
     * result comes back through showMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent event) {
        if (!event.tag.contains("WifiChannelCustomFragment")) {
            return;
        }
        itb.showLoading("");
        WifiChannelModel.getInstance().uploadPixelGif(dataHolder, event, false, DeviceFunction.getInstance().supportPlayVoice, this);
    }

    /**
     * Sets up the shared picker: camera, video, rectangular crop, one image at a time, 1000x1000
     * output. The crop size is 60, or 92 when the device pixel model value is at least 4.
     */
    protected void configureImagePicker() {
        ImagePickerConfig pickerConfig = ImagePickerConfig.getInstance();
        pickerConfig.setShowCamera(true);
        pickerConfig.setCrop(true);
        pickerConfig.setSaveRectangle(true);
        pickerConfig.setShowVideo(true);
        int pixel = 60;
        if (DeviceFunction.DevicePixelModelEnum.getValue() >= 4) {
            pixel = 92;
        }
        //默认的大小
        pickerConfig.setCropSize(pixel);
        pickerConfig.setStyle(CropImageView.Style.RECTANGLE);
        pickerConfig.setOutputWidth(1000);
        pickerConfig.setOutputHeight(1000);
        pickerConfig.setMultiMode(false);
    }

    private void launchImagePicker() {
        // Pixel models at or above DevicePixel64 may pick all media, and the others only images.
        // The model value is passed as both maximum dimensions.
        ImagePickerLoadEnum loadEnum = DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value ? ImagePickerLoadEnum.ALL : ImagePickerLoadEnum.IMAGE;
        int maxPx = DeviceFunction.DevicePixelModelEnum.getValue();
        dataHolder.openPicker(itb, "WifiChannelCustomFragment", getPixelSize(), 20, maxPx, maxPx, loadEnum);
    }

    /**
     * Returns 92 for pixel models at or above DevicePixel64, else 60.
     */
    private int getPixelSize() {
        int pixels = 60;
        if (DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value) {
            pixels = 92;
        }
        return pixels;
    }

    /**
     * Toolbar setup each time the page is shown. The plus button is visible only when canDelete is
     * set. A press hands the current clock item to settingListener, if one is set, then calls
     * FragmentUtils.setBackEnabled(false).
     */
    @Override
    public void returnLoad(boolean isAnimation) {

        itb.setBackVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        updateTitle();
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_clock_plus));
        itb.setPlusVisibility((canDelete) ? View.VISIBLE : View.GONE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onClockItemSelected(clockInfo.getItem());
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Pull-to-refresh starts the whole load chain again from the custom list.
     */
    @Override
    public void onRefresh() {
        WifiChannelModel.getInstance().loadCustomList(this, clockInfo);
    }

    /**
     * Until the server list arrives, three entries are used, each with seven zero weekday flags
     * and otherwise default values.
     */
    public List getTimeItems() {
        if (timeItems == null) {
            timeItems = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                WifiChannelCustomTimeItem wifiChannelCustomTimeItem = new WifiChannelCustomTimeItem();
                wifiChannelCustomTimeItem.setWeekArray(createEmptyWeekArray());
                timeItems.add(wifiChannelCustomTimeItem);
            }
        }
        return timeItems;
    }

    /**
     * Picks the entry at the model's custom page index. An index past the end falls back to entry
     * 0, so index 3 with three entries returns the first entry.
     */
    public WifiChannelCustomTimeItem getCurrentTimeItem() {
        if (WifiChannelModel.getInstance().getCustomPageIndex() > getTimeItems().size() - 1) {
            return (WifiChannelCustomTimeItem) getTimeItems().get(0);
        }
        return (WifiChannelCustomTimeItem) getTimeItems().get(WifiChannelModel.getInstance().getCustomPageIndex());
    }

    private List createEmptyWeekArray() {
        List itemList = new ArrayList();
        for (int i = 0; i < 7; i++) {
            itemList.add(0);
        }
        return itemList;
    }

    /**
     * A null list keeps the current entries, but the spinner stops in both cases, which ends the
     * load chain.
     */
    @Override
    public void showTimeList(List timeItemList) {
        if (timeItemList != null) {
            timeItems = timeItemList;
            WifiChannelCustomTimeItem currentTimeItem = getCurrentTimeItem();
            bindTimeItem(currentTimeItem);
        }
        sl_refresh_layout.setRefreshing(false);
    }


    /**
     * Copies one entry into the times, enable and voice switches, weekday grid and timing
     * visibility.
     */
    private void bindTimeItem(WifiChannelCustomTimeItem timeItem) {
        WifiChannelModel.getInstance().showTime(timeItem.getStartTime(), tv_start_time, tv_start_format);
        WifiChannelModel.getInstance().showTime(timeItem.getEndTime(), tv_end_time, tv_end_format);
        ub_show_time.setClick(false);
        ub_voice.setClick(false);
        ub_show_time.setChecked(timeItem.getIsEnable() == 1);
        ub_voice.setChecked(timeItem.getVoiceEnable() == 1);
        weekAdapter.setNewData(timeItem.getWeekArray());
        updateTimeVisibility(timeItem.getIsEnable() == 1);
    }

    public void setClockInfo(JumpClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }

    /**
     * Index 0 means off and is sent as 0. Any other index is parsed from the option text, so index
     * 5 sends 30. The label and the request both use the same option.
     */
    @Override
    public void showTimeSetting(int which, int defaultIndex) {
        singleGalleryTime = which == 0 ? 0 : Integer.parseInt((String) timeOptions.get(which));
        tv_single_galley_time_context.setText(WifiChannelModel.formatDuration((String) timeOptions.get(which)));
        WifiChannelModel.getInstance().setCustomGalleryTime(which == 0 ? 0 : Integer.parseInt((String) timeOptions.get(which)), ub_show_time_flag.isChecked() ? 1 : 0, clockInfo, playVoice);
    }

    public void setSettingListener(WifiClockSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * A cover chosen from the network gallery replaces the header image and is sent as the clock
     * cover. The logo flag is set first so automatic cover selection is skipped afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkPixelBeanEvent event) {
        System.out.println(" NetworkPixelBeanEvent   ");
        PreferenceUtil.setCustomLogoSet(clockInfo.getItem().getClockId(), true);
        clockInfo.getItem().setImagePixelId(event.pixelBean.getFileID());
        sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
        WifiChannelModel.getInstance().coverPixelClock(clockInfo.getItem().getClockId(), event.pixelBean.getFileID());
    }

    /**
     * Hides the toolbar loading indicator shown by the schedule edit and upload handlers.
     */
    @Override
    public void showLoading() {
        itb.hideLoading();
    }

    /**
     * Builds a square PixelBean (rows and columns both equal the device pixel model value) with
     * the current user's data on an IO thread. Back on the main thread it sends the bean as a new
     * page (id 0) when clickPos is the add tile, or as a replacement of the tile's custom id
     * otherwise.
     */
    @Override
    public void showMessage(String fileId, String gif) {
        io.reactivex.Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                PixelBean pixelBean = new PixelBean();
                pixelBean.setFileID(fileId);
                pixelBean.setMusicFileId(gif);
                pixelBean.setRowCnt(DeviceFunction.DevicePixelModelEnum.getValue());
                pixelBean.setColumnCnt(DeviceFunction.DevicePixelModelEnum.getValue());
                pixelBean.setUserId(BaseRequestJson.staticGetUserId());
                pixelBean.setUserHeaderId(GlobalApplication.getInstance().getUserInfo().getHeadId());
                pixelBean.setUserName(GlobalApplication.getInstance().getUserInfo().getNickname());
                return pixelBean;
            }

        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                PixelBean pixelBean = (PixelBean) o;
                loadingHelper.dismiss();
                if (clickPos == customAdapter.getData().size() - 1) {
                    WifiChannelModel.getInstance().setCustomPage(pixelBean, 0, WifiChannelCustomFragment.this, WifiChannelModel.getInstance().getCustomPageIndex(), clockInfo);

                } else {
                    WifiChannelModel.getInstance().setCustomPage(pixelBean, customAdapter.getItem(clickPos).getCustomId(), WifiChannelCustomFragment.this, WifiChannelModel.getInstance().getCustomPageIndex(), clockInfo);
                }
            }

        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                loadingHelper.dismiss();
            }
        });
    }

    /**
     * The storage status is requested again after 500ms. The answer arrives as a
     * DeviceGetStorageStatusResponse event.
     */
    @Override
    public void getDelayStorageStatus() {
        io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                DeviceStorageStatusHelper.request();
            }
        });

    }

    /**
     * clickPos and clockInfo are restored before super.onCreate, so they are in place before the
     * restored fragment loads again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clickPos = savedInstanceState.getInt("clickPos");
            clockInfo = (JumpClockInfo) savedInstanceState.getSerializable("info");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sticky, so a selection posted before registration is delivered once this fragment registers
     * after its first list load. The event is removed on both paths so the same selection is not
     * applied twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightMakeSelectEvent event) {
        if (event.getPixelBean() == null || TextUtils.isEmpty(event.getPixelBean().getFileID())) {
            EventBusUtils.removeStickyEvent(event);
            return;
        }

        loadingHelper.show(getActivity());
        // Same rule as showMessage: the add tile gets a new page with id 0, and any other tile is
        // replaced by its custom id.
        if (clickPos == customAdapter.getData().size() - 1) {
            WifiChannelModel.getInstance().setCustomPage(event.getPixelBean(), 0, this, WifiChannelModel.getInstance().getCustomPageIndex(), clockInfo);

        } else {
            WifiChannelModel.getInstance().setCustomPage(event.getPixelBean(), customAdapter.getItem(clickPos).getCustomId(), this, WifiChannelModel.getInstance().getCustomPageIndex(), clockInfo);
        }
        EventBusUtils.removeStickyEvent(event);
    }

    /**
     * Clock, storage and clock-list change events all reload the custom list and so restart the
     * load chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        WifiChannelModel.getInstance().loadCustomList(this, clockInfo);
    }

    /**
     * Unregistering here matches the registration made in onCustomListLoaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StorageChangeEvent event) {
        WifiChannelModel.getInstance().loadCustomList(this, clockInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockListRefreshEvent event) {
        WifiChannelModel.getInstance().loadCustomList(this, clockInfo);
    }

    /**
     * A full flag of 1 shows the album-full dialog. Other values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse event) {
        if (event.getFull() == 1) {
            showFullDialog();
        }

    }

    /**
     * The clock info and the target tile are saved for onCreate to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("info", clockInfo);
        outState.putInt("clickPos", clickPos);
        super.onSaveInstanceState(outState);

    }



    /**
     * Server like state replaces the optimistic one and sets the matching icon. The custom time
     * load that follows is the last step of the load chain.
     */
    @Override
    public void onLikeChanged(int num, int isLiked) {
        liked = isLiked == 1;
        tv_like.setText("" + num);
        if (isLiked == 1) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_like_selector), null, null, null);
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_like_gray_selector), null, null, null);
        }
        WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetAllCustomTime", clockInfo);
    }

    /**
     * Caches the display time and play-voice value for later setCustomGalleryTime calls. A display
     * time of 0 shows the off label. On success the chain continues with the like state, and a
     * null response stops the spinner.
     */
    @Override
    public void onGalleryTimeLoaded(WifiChannelGetCustomGalleryTimeResponse response) {
        if (response != null) {
            singleGalleryTime = response.getSingleGalleyTime();
            tv_single_galley_time_context.setText(response.getSingleGalleyTime() == 0 ? getString(R.string.com_dormetec_devicesetting_off) : WifiChannelModel.formatDuration(response.getSingleGalleyTime() + ""));
            playVoice = response.getSoundOnOff();
            ub_show_time_flag.setChecked(response.getGalleryShowTimeFlag() == 1);
            ub_play_voice.setChecked(response.getSoundOnOff() == 1);

            MyClockModel.getInstance().loadLikeState(this, clockInfo.getItem().getClockId());

        } else {
            sl_refresh_layout.setRefreshing(false);

        }
    }

    /**
     * In blue archive mode an OK dialog is shown, and confirming leaves this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_archive_connect_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
        }

    }
}
