/*
 * Shows one photo-album clock channel: its header picture and name, its display schedule (start
 * and end time, weekday toggles, enable and voice switches) and entry points to the album's
 * sub-screens. standardLoad fills the header from jumpClockInfo, wires the controls and asks
 * WifiChannelModel for the schedule with the "Channel/GetAlbumTime" path; the model answers
 * through showTimeList, which binds the single returned item. Every later edit changes the shared
 * timeItem in place and sends the whole item back with "Channel/SetAlbumTime". Image picking goes
 * through a permission request and the picker, and comes back as a tagged ImagePickEvent on
 * EventBus that opens a video or image title screen. jumpClockInfo must be set, or restored from
 * saved state, before the fragment loads.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.WIfiPhotoListFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WIfiPhotoSelectLogoFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoImageTitleFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoSettingFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoVideoTitleFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;

import com.dormetec.Dormetec.event.ClockUpdateEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.utils.StatsTracker;

@ContentView(R.layout0c.fragment_wifi_channel_photo_album)
public class WifiChannelPhotoAlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelCustomTimeEditView, IWifiChannelLoadingView {
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @ViewInject(R.id.sv_head)
    StrokeImageView sv_head;

    @ViewInject(R.id.tv_album_name)
    TextView tv_album_name;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;

    @ViewInject(R.id.tv_start_format)
    TextView tv_start_format;

    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;

    @ViewInject(R.id.tv_end_format)
    TextView tv_end_format;

    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;

    @ViewInject(R.id.ub_show_time)
    UISwitchButton ub_show_time;

    @ViewInject(R.id.tv_timing_show)
    TextView tv_timing_show;

    @ViewInject(R.id.cl_hide_layout)
    ConstraintLayout cl_hide_layout;

    @ViewInject(R.id.tv_week_list)
    RecyclerView tv_week_list;

    @ViewInject(R.id.tv_del)
    TextView tv_del;

    @ViewInject(R.id.cl_time_layout)
    ConstraintLayout cl_time_layout;

    @ViewInject(R.id.cl_album_rename_layout)
    ConstraintLayout cl_album_rename_layout;

    @ViewInject(R.id.cl_album_del_layout)
    ConstraintLayout cl_album_del_layout;

    /**
     * Source of the clock id, name, type and image ids used throughout; set through
     * setJumpClockInfo or restored in onCreate, and dereferenced without a null check in
     * standardLoad.
     */
    private JumpClockInfo jumpClockInfo;
    private WifiClockSettingListener settingListener;
    /**
     * When true, the delete button and the title-bar plus action are hidden.
     */
    private boolean readOnly;
    /**
     * The one schedule item for this album; replaced by showTimeList, created lazily by
     * getTimeItem, and mutated in place by every control before being resent whole.
     */
    private WifiChannelCustomTimeItem timeItem;
    /**
     * Built in setupControls; bindTimeItem and the weekday listener both go through it, so
     * setupControls must run first.
     */
    private WifiChannelCustomTimeWeekAdapter weekAdapter;

    /**
     * Seven zeros, one slot per weekday, so a new schedule starts with every day off.
     */
    private List createDefaultWeekArray() {
        List result = new ArrayList();
        for (int i = 0; i < 7; i++) {
            result.add(0);
        }
        return result;
    }

    /**
     * The shared picker settings are applied before the permission request so they are already in
     * place when the callback opens the picker.
     */
    private void pickImages() {
        configureImagePicker();
        fragmentPermission.requestPermissions(
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        // The tag string passed here is the one onMessage checks, which is how the
                        // pick result finds its way back to this fragment.
                        new ImagePickerBuilder().openPicker(itb,
                                "WifiPhotoAlbumFragmentType",
                                1, 1, 1, 1,
                                ImagePickerLoadEnum.ALL);
                    }
                }, this,
                new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Every listener follows the same order: change one field of timeItem, show the host's loading
     * indicator, then send the full item to the album-time path for this clock.
     */
    private void setupControls() {
        cl_hide_layout.setVisibility(View.GONE);
        // The adapter starts with an all-off week; showTimeList later swaps in the server's list
        // through setNewData.
        weekAdapter = new WifiChannelCustomTimeWeekAdapter(createDefaultWeekArray());
        // Seven columns put all seven weekday cells on a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        tv_week_list.setLayoutManager(gridLayoutManager);
        tv_week_list.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggle the tapped weekday between off (0) and on (1)
                weekAdapter.setData(position, (int) weekAdapter.getItem(position) == 1 ? 0 : 1);
                // The adapter's updated list is copied into the item first, so the request carries
                // the toggle just made.
                getTimeItem().setWeekArray(weekAdapter.getWeekList());
                itb.showLoading("");
                // The fragment passes itself as the callback view, so the model's replies arrive
                // at showLoading and showTimeList.
                WifiChannelModel.getInstance().setCustomTime(getTimeItem(), "Channel/SetAlbumTime", WifiChannelPhotoAlbumFragment.this, jumpClockInfo.getItem().getClockId());
            }
        });
        ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean is stored as 1 or 0, the same encoding bindTimeItem reads back.
                getTimeItem().setVoiceEnable(isChecked ? 1 : 0);
                itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(getTimeItem(), "Channel/SetAlbumTime", WifiChannelPhotoAlbumFragment.this, jumpClockInfo.getItem().getClockId());
            }
        });
        ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores 1, and the detail layout below becomes visible;
                // turning it off stores 0 and hides it.
                getTimeItem().setIsEnable(isChecked ? 1 : 0);
                itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(getTimeItem(), "Channel/SetAlbumTime", WifiChannelPhotoAlbumFragment.this, jumpClockInfo.getItem().getClockId());
                // Visibility is read back from the item rather than from isChecked, so it matches
                // what was just sent.
                cl_hide_layout.setVisibility(getTimeItem().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks the start side; the model also gets the text views to update, the
                // host for its loading indicator and the save path.
                WifiChannelModel.getInstance().pickStartOrEndTime(
                        getTimeItem().getStartTime(),
                        true,
                        getTimeItem(),
                        tv_start_time,
                        tv_start_format,
                        getActivity(),
                        "Channel/SetAlbumTime",
                        WifiChannelPhotoAlbumFragment.this,
                        itb,
                        jumpClockInfo.getItem().getClockId()
                );
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same call as for the start time, but with false and the end-time views.
                WifiChannelModel.getInstance().pickStartOrEndTime(
                        getTimeItem().getEndTime(),
                        false,
                        getTimeItem(),
                        tv_end_time,
                        tv_end_format,
                        getActivity(),
                        "Channel/SetAlbumTime",
                        WifiChannelPhotoAlbumFragment.this,
                        itb,
                        jumpClockInfo.getItem().getClockId());
            }
        });
    }

    /**
     * The radius is converted from dp to pixels so the corner keeps its size across screen
     * densities; Color.parseColor throws IllegalArgumentException if the string is not a valid
     * colour.
     */
    private void setRoundedBackground(View target, int radiusDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        drawable.setColor(Color.parseColor(colorHex));
        target.setBackground(drawable);
    }

    /**
     * The album is deleted by clock id only from the positive button; the negative button is given
     * no listener.
     */
    private void confirmDeleteAlbum() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string12.wifi_channel_photo_album_fragment_msg))
                .setPositiveButton(getString(R.string12.wifi_channel_photo_album_fragment_positive_button_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clock id from jumpClockInfo picks the album to delete.
                        PhotoWifiSendModel.getInstance().delNewPhotoAlbum(null, jumpClockInfo.getItem().getClockId(), false);
                        FragmentUtils.setBackEnabled(false);
                    }
                }).setNegativeButton(getString(R.string12.wifi_channel_photo_album_fragment_negative_button), null).show();
    }

    /**
     * Asks for confirmation, then removes the clock from the server.
     */
    private void confirmDeleteClock() {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string12.wifi_channel_photo_album_fragment_msg))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_channel_photo_album_fragment_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_channel_photo_album_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result callback is empty, so nothing here reacts to whether the
                        // removal worked.
                        MyClockModel.getInstance().removeClockFromServer(jumpClockInfo.getItem().getClockId(), true, result -> { });
                        FragmentUtils.setBackEnabled(false);
                    }
                })
                .show();
    }

    /**
     * The edit field starts with the current clock name.
     */
    private void showRenameDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string12.wifi_channel_photo_album_fragment_title)).setEdit(true)
                .setEditText(jumpClockInfo.getItem().getClockName())
                .setPositiveButton(getString(R.string12.wifi_channel_photo_album_fragment_positive_button_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model and both name labels are updated before the rename request is
                        // sent, so the screen shows the new name whatever the request returns.
                        jumpClockInfo.getItem().setClockName(dialog.getEditText());
                        tv_album_name.setText(dialog.getEditText());
                        tv_name.setText(dialog.getEditText());
                        PhotoWifiSendModel.getInstance().renameAlbum(jumpClockInfo.getItem().getClockId(), dialog.getEditText());
                    }
                }).setNegativeButton(getString(R.string12.wifi_channel_photo_album_fragment_negative_button), null).show();
    }

    /**
     * Shows a loaded schedule item: the model formats each time into its value view and its format
     * view, and the switches, weekday grid and detail layout follow the item's flags.
     */
    private void bindTimeItem(WifiChannelCustomTimeItem timeItem) {
        WifiChannelModel.getInstance().showTime(timeItem.getStartTime(), tv_start_time, tv_start_format);
        WifiChannelModel.getInstance().showTime(timeItem.getEndTime(), tv_end_time, tv_end_format);
        // A loaded item is shown, not sent: the switches notify again after the next touch.
        ub_show_time.setClick(false);
        ub_voice.setClick(false);
        ub_show_time.setChecked(timeItem.getIsEnable() == 1);
        ub_voice.setChecked(timeItem.getVoiceEnable() == 1);
        // Replaces the adapter's list with the item's week list, so later taps read and toggle the
        // loaded days.
        weekAdapter.setNewData(timeItem.getWeekArray());
        cl_hide_layout.setVisibility(timeItem.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * xUtils registers this method as the click handler for every id listed, and the switch below
     * routes each one.
     */
    @Event({R.id09.wifi_channel_photo_album_fragment_wifi_channel_clock_setting_tips_dialog, R.id09.wifi_channel_photo_album_fragment_new_instance_3, R.id.tv_del, R.id09.wifi_channel_photo_album_fragment_pick_images, R.id.cl_album_rename_layout, R.id09.wifi_channel_photo_album_fragment_new_instance_2, R.id.cl_album_del_layout, R.id09.wifi_channel_photo_album_fragment_fragment, R.id09.wifi_channel_photo_album_fragment_new_instance})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id09.wifi_channel_photo_album_fragment_pick_images:
                pickImages();
                break;
            case R.id09.wifi_channel_photo_album_fragment_fragment:
                FragmentHost itb = this.itb;
                itb.addFragment(BaseFragment.newInstance(itb, WifiPhotoSettingFragment.class));
                break;
            case R.id09.wifi_channel_photo_album_fragment_new_instance_2:
                WIfiPhotoListFragment wIfiPhotoListFragment = BaseFragment.newInstance(this.itb, WIfiPhotoListFragment.class);
                // Type 33 clocks open the photo list with removal turned off; standardLoad also
                // hides rename and delete for that type.
                wIfiPhotoListFragment.setRemovable(jumpClockInfo.getItem().getClockType() != 33);
                wIfiPhotoListFragment.setClockId(jumpClockInfo.getItem().getClockId());
                wIfiPhotoListFragment.setTitle(jumpClockInfo.getItem().getClockName());
                this.itb.addFragment(wIfiPhotoListFragment);
                break;
            case R.id.tv_del:
                confirmDeleteClock();
                break;
            case R.id.cl_album_rename_layout:
                showRenameDialog();
                break;
            case R.id09.wifi_channel_photo_album_fragment_new_instance:
                WIfiPhotoSelectLogoFragment logoFragment = BaseFragment.newInstance(this.itb, WIfiPhotoSelectLogoFragment.class);
                // The logo screen is given the same clock id and name as the photo list.
                logoFragment.setClockId(jumpClockInfo.getItem().getClockId());
                logoFragment.setTitle(jumpClockInfo.getItem().getClockName());
                this.itb.addFragment(logoFragment);
                break;
            case R.id.cl_album_del_layout:
                confirmDeleteAlbum();
                break;
            case R.id09.wifi_channel_photo_album_fragment_new_instance_3:
                // The clock style screen gets its title from a string resource rather than from
                // the clock name.
                WifiChannelClockStyleFragment clockStyleFragment = BaseFragment.newInstance(this.itb, WifiChannelClockStyleFragment.class);
                clockStyleFragment.setClockId(jumpClockInfo.getItem().getClockId());
                clockStyleFragment.setTitle(getString(R.string12.wifi_channel_photo_album_fragment_title_3));
                this.itb.addFragment(clockStyleFragment);
                break;
            case R.id09.wifi_channel_photo_album_fragment_wifi_channel_clock_setting_tips_dialog:
                // The tips dialog shows a fixed message with the clock's explanation picture id,
                // on the child fragment manager.
                WifiChannelClockSettingTipsDialog clockSettingTipsDialog = new WifiChannelClockSettingTipsDialog();
                clockSettingTipsDialog.setMessage(getString(R.string12.wifi_channel_photo_album_fragment_tip_text));
                clockSettingTipsDialog.setImagePath(jumpClockInfo.getItem().getClockExPlainPicId());
                clockSettingTipsDialog.show(getChildFragmentManager(), "");
                break;
        }
    }

    /**
     * Binds only when the list has exactly one item; an empty or longer list leaves timeItem as it
     * was, but the refresh spinner is stopped in every case.
     */
    @Override
    public void showTimeList(List list) {
        if (list != null && list.size() == 1) {
            this.timeItem = (WifiChannelCustomTimeItem) list.get(0);
            bindTimeItem(timeItem);
        }
        this.sl_refresh_layout.setRefreshing(false);
    }

    /**
     * Lets listeners edit before the server answers: the first call creates an item with an
     * all-off week, and a later showTimeList replaces it.
     */
    public WifiChannelCustomTimeItem getTimeItem() {
        if (timeItem == null) {
            timeItem = new WifiChannelCustomTimeItem();
            timeItem.setWeekArray(createDefaultWeekArray());
        }
        return timeItem;
    }

    /**
     * Writes into the picker's shared config instance: camera shown, several items allowed up to
     * 20, no cropping, and output sized 1000 by 1600.
     */
    protected void configureImagePicker() {
        ImagePickerConfig imagePickerOptions = ImagePickerConfig.getInstance();
        imagePickerOptions.setShowCamera(true);
        imagePickerOptions.setMultiMode(true);
        imagePickerOptions.setCrop(false);
        imagePickerOptions.setSelectLimit(20);
        imagePickerOptions.setOutputWidth(1000);
        imagePickerOptions.setOutputHeight(1600);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }


    /**
     * Called back by the model; it hides the host loading indicator that the control listeners
     * opened.
     */
    @Override
    public void showLoading() {
        this.itb.hideLoading();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Must be called before the fragment loads, since standardLoad and every listener read the
     * clock item from it.
     */
    public void setJumpClockInfo(JumpClockInfo jumpClockInfo) {
        this.jumpClockInfo = jumpClockInfo;
    }

    /**
     * The listener is optional; the plus action checks it for null.
     */
    public void setSettingListener(WifiClockSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Reads back the clock info stored under "info" by onSaveInstanceState, because a fragment
     * recreated by the system does not get setJumpClockInfo called again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            jumpClockInfo = (JumpClockInfo) savedInstanceState.getSerializable("info");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerIfNeeded call in standardLoad, so a destroyed fragment no longer
        // gets picker or clock events.
        EventBusUtils.unregister(this);
    }

    /**
     * Handles only picks tagged for this fragment and ignores an empty selection; the first item's
     * MIME type decides the route: a video opens the video title screen with that one item,
     * anything else opens the image title screen with the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent imagePickEvent) {
        if (imagePickEvent.tags.contains("WifiPhotoAlbumFragmentType")) {
            if (imagePickEvent.getImageItems().size() > 0) {
                ImageItem imageItem = (ImageItem) imagePickEvent.getImageItems().get(0);
                if (MimeTypeUtil.isVideo(imageItem.mimeType)) {
                    WifiPhotoVideoTitleFragment.open(itb, imageItem, jumpClockInfo.getItem().getClockId());
                } else {
                    WifiPhotoImageTitleFragment.start(itb, jumpClockInfo.getItem(), imagePickEvent.getImageItems(), jumpClockInfo.albumShapePicId);
                }
            }
        }
    }

    /**
     * Only type 4 updates refresh the header picture; as in standardLoad, types 33 and 34 load a
     * thumbnail by URL, here using the event's id, and other types load by pixel file id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockUpdateEvent clockUpdateEvent) {
        if (clockUpdateEvent.getType() == 4) {
            if (jumpClockInfo.getItem().getClockType() == 33
                    || jumpClockInfo.getItem().getClockType() == 34) {
                sv_head.setImageViewWithUrl(MyClockModel.getInstance().getThumbnailUrl(clockUpdateEvent.getId()), 15, R.drawable.wifi_channel_photo_album_fragment_image_view_with_url);
            } else {
                sv_head.setImageViewWithFileId(jumpClockInfo.getItem().getImagePixelId());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putSerializable("info", jumpClockInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the host's title bar; the plus button ends up visible only when readOnly is false.
     */
    @Override
    public void returnLoad(boolean fromForeground) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string12.wifi_channel_photo_album_fragment_title_2));
        itb.setPlusVisibility((readOnly) ? View.GONE : View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_photo_album_fragment_plus_icon));
        // The plus action hands the clock item to the setting listener, if one is set, before
        // calling setBackEnabled(false).
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onClockItemSelected(jumpClockInfo.getItem());
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * Setup order matters: EventBus registration comes first so picker and clock events arrive,
     * and setupControls runs before loadCustomTime so weekAdapter exists when showTimeList binds
     * the result.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        setRoundedBackground(tv_del, 7, "#35363C");
        // The delete button shows only when the device reports delete support and the screen is
        // not read-only.
        if (!DeviceFunction.getInstance().supportDelete || readOnly) {
            tv_del.setVisibility(View.GONE);
        }
        // jumpClockInfo itself must be set; a null item only skips the header and name setup.
        if (jumpClockInfo.getItem() != null) {
            // Type 33 albums cannot be renamed or deleted from this screen.
            if (jumpClockInfo.getItem().getClockType() == 33) {
                cl_album_rename_layout.setVisibility(View.GONE);
                cl_album_del_layout.setVisibility(View.GONE);
            }
            tv_album_name.setText(jumpClockInfo.getItem().getClockName());
            if (jumpClockInfo.getItem().getClockType() == 33
                    || jumpClockInfo.getItem().getClockType() == 34) {
                sv_head.setImageViewWithUrl(MyClockModel.getInstance().getThumbnailUrl(jumpClockInfo.getItem().getClockId()), 15, R.drawable.wifi_channel_photo_album_fragment_image_view_with_url);
            } else {
                sv_head.setImageViewWithFileId(jumpClockInfo.getItem().getImagePixelId());
            }
            tv_name.setText(jumpClockInfo.getItem().getClockName());
        }
        sl_refresh_layout.setOnRefreshListener(this);
        setupControls();
        // The spinner is turned on before the request and turned off in showTimeList.
        sl_refresh_layout.setRefreshing(true);
        // The whole jumpClockInfo is passed, together with the read path for the album schedule.
        WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetAlbumTime", jumpClockInfo);
        StatsTracker.getInstance().track();
    }

    @Override
    protected void lazyLoad() {

    }
}
