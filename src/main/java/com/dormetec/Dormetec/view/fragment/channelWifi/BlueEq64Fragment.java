/*
 * Shows a device clock page with a grid of EQ presets, a header with the clock's name, like count
 * and delete action, and an optional schedule of start time, end time, days, voice and on/off. The
 * clock info must be supplied through setClockInfo, or restored from saved state, before
 * standardLoad runs, because loading, refreshing and every schedule control read its item.
 * standardLoad registers for events, builds the grid from twelve built-in entries and starts a
 * refresh chain: onRefresh loads the like state, onLikeChanged then loads the schedule, and
 * showTimeList finally asks the device for all its state. A sticky LightModifyEvent leads to
 * showList, which appends the device's entries. SendPixelBeanEvent leads to setPixelData, which
 * inserts a new custom entry. Each schedule edit changes the shared timeItem and sends the whole
 * item to the "Channel/SetEqTime" endpoint together with the clock id.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.BlueArchModeEvent;
import com.dormetec.Dormetec.event.EqListChangedEvent;
import com.dormetec.Dormetec.event.SendPixelBeanEvent;
import com.dormetec.Dormetec.event.LightModifyEvent;
import com.dormetec.Dormetec.event.ClockRefreshEvent;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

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
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockComponentPreviewView;
import com.dormetec.Dormetec.view.custom.clock.ClockSystemTopHeaderHelper;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.BlueEq64Adapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.BlueEqListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.BlueChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IBlueEq64View;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is inflated through the xUtils ContentView annotation, and each ViewInject field
 * below is bound to the view with the matching id before standardLoad runs.
 */
@ContentView(R.layout.fragment_blue_eq64)
public class BlueEq64Fragment extends BaseFragment implements IBlueEq64View, SwipeRefreshLayout.OnRefreshListener, IWifiChannelCustomTimeEditView, IWifiChannelLoadingView, IMyClockLikeView {
    @ViewInject(R.id.cl_hide_layout)
    ConstraintLayout cl_hide_layout;

    @ViewInject(R.id.cl_style_bg_layout)
    ConstraintLayout cl_style_bg_layout;

    @ViewInject(R.id.cl_time_layout)
    ConstraintLayout cl_time_layout;

    @ViewInject(R.id.rv_eq_list)
    RecyclerView rv_eq_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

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

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_start_format)
    TextView tv_start_format;

    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;

    @ViewInject(R.id.tv_timing_show)
    TextView tv_timing_show;

    @ViewInject(R.id.tv_week_list)
    RecyclerView tv_week_list;

    @ViewInject(R.id.ub_show_time)
    UISwitchButton ub_show_time;

    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;
    /**
     * Comes from setClockInfo or from the "info" entry in saved state; it must be non-null once
     * loading starts, since standardLoad, onRefresh and every schedule listener call getItem() on
     * it.
     */
    private JumpClockInfo clockInfo;
    /**
     * Controls whether the header shows the delete action (through canShowDelete) and whether
     * returnLoad enables the plus button.
     */
    private boolean canDelete;
    /**
     * Created in standardLoad; every event handler and both load callbacks add to or reset this
     * adapter.
     */
    private BlueEq64Adapter eqAdapter;
    /**
     * Flipped locally at once when the like label is tapped, then overwritten by the server value
     * in onLikeChanged.
     */
    private boolean isLiked;
    /**
     * Optional; the plus button in returnLoad notifies it only when it is non-null.
     */
    private WifiClockSettingListener settingListener;
    /**
     * Holds seven 0/1 flags shown in a seven-column grid; its list is copied into timeItem on each
     * tap.
     */
    private WifiChannelCustomTimeWeekAdapter weekAdapter;
    /**
     * Schedule state shared by every schedule control; created lazily by getTimeItem and replaced
     * by the server's item in showTimeList.
     */
    private WifiChannelCustomTimeItem timeItem;

    /**
     * Falls back to the generic title when clockInfo, its item or its name is null or the name is
     * empty.
     */
    private void showClockName() {
        if (this.clockInfo == null || this.clockInfo.getItem() == null || this.clockInfo.getItem().getClockName() == null || this.clockInfo.getItem().getClockName().length() <= 0) {
            this.itb.setTitle(getString(R.string.base_activity_content));
        } else {
            this.itb.setTitle(this.clockInfo.getItem().getClockName());
        }
    }

    /**
     * Uses the same message string as showClockSettingTips, so the header tip and the dialog it
     * opens show the same text.
     */
    private void bindExplainTip() {
        ClockSystemTopHeaderHelper.bindExplainTipFromRoot(this.sv_head, getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlueEq64Fragment.this.showClockSettingTips(view);
            }
        });
    }

    /**
     * Returns seven Integer zeros, so every day starts off; it seeds both the week grid and a
     * fresh timeItem.
     */
    private List createWeekList() {
        List list = new ArrayList();
        for (int i = 0; i < 7; i++) {
            list.add(Integer.valueOf(0));
        }
        return list;
    }

    private int calcItemSpacing(int count, int itemWidthDp, float width) {
        // Gives the offset per side: the width left after count items of itemWidthDp dp each, split over 2*count
        // gaps. For example, width = 1000 px with 4 items of 150 px gives (1000 - 600) / 8 = 50. The
        // cast truncates, and the result is negative when the items are wider than width.
        return (int) ((width - ((float) (DensityUtil2.dp2px(getContext(), (float) itemWidthDp) * count))) / ((float) (count * 2)));
    }

    private int getSpanCount() {
        // 8 columns on tablets in landscape, 4 everywhere else.
        if (CommonUtil.isTablet(getContext()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 8;
        }
        return 4;
    }

    /**
     * Twelve built-in entries, each with a drawable and no pixel data. ClockRefreshEvent and
     * EqListChangedEvent also reset the grid to exactly this list, which drops anything that
     * showList or setPixelData appended.
     */
    private List createEqItems() {
        List arrayList = new ArrayList();
        arrayList.add(new BlueEqListItem(null, R.drawable.gallery_icon_plus, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.fragment_tv_game_down_ellipse, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.game_bg_arcade, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.fragme_tv_light_time_type_bg, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.game_bg_down_b, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.game_bg_smile, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.game_bg_top_b, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.game_btn_box, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.game_icon_s1_h, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.fm_tab_icon_ss, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.fragme_tv_game_down_bg, false, false));
        arrayList.add(new BlueEqListItem(null, R.drawable.fragme_tv_game_top_bg, false, false));
        return arrayList;
    }

    /**
     * Hides the schedule details and the style row, then wires each schedule control. Every change
     * edits getTimeItem(), shows loading and sends the whole item with the clock id, so clockInfo
     * and its item must already be set.
     */
    private void setupListeners() {
        this.cl_hide_layout.setVisibility(View.GONE);
        this.weekAdapter = new WifiChannelCustomTimeWeekAdapter(createWeekList());
        this.tv_week_list.setLayoutManager(new GridLayoutManager(getContext(), 7));
        this.tv_week_list.setAdapter(this.weekAdapter);
        this.cl_style_bg_layout.setVisibility(View.GONE);
        this.weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Flips entry i between 0 and 1; any value other than 1 becomes 1. The full week
                // list is then copied into the time item so the request carries all seven flags.
                BlueEq64Fragment.this.weekAdapter.setData(i, BlueEq64Fragment.this.weekAdapter.getItem(i).intValue() == 1 ? 0 : 1);
                BlueEq64Fragment.this.getTimeItem().setWeekArray(BlueEq64Fragment.this.weekAdapter.getWeekList());
                BlueEq64Fragment.this.itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(BlueEq64Fragment.this.getTimeItem(), "Channel/SetEqTime", BlueEq64Fragment.this, BlueEq64Fragment.this.clockInfo.getItem().getClockId());
            }
        });
        this.ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Switch state is stored as 1 or 0, the same encoding that bindTimeItem reads
                // back.
                BlueEq64Fragment.this.getTimeItem().setVoiceEnable(isChecked ? 1 : 0);
                BlueEq64Fragment.this.itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(BlueEq64Fragment.this.getTimeItem(), "Channel/SetEqTime", BlueEq64Fragment.this, BlueEq64Fragment.this.clockInfo.getItem().getClockId());
            }
        });
        this.ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BlueEq64Fragment.this.getTimeItem().setIsEnable(isChecked ? 1 : 0);
                BlueEq64Fragment.this.itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(BlueEq64Fragment.this.getTimeItem(), "Channel/SetEqTime", BlueEq64Fragment.this, BlueEq64Fragment.this.clockInfo.getItem().getClockId());
                // Detail visibility follows the flag that was just set locally, not any server
                // reply.
                BlueEq64Fragment.this.cl_hide_layout.setVisibility(BlueEq64Fragment.this.getTimeItem().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        this.tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean is true here and false in the end-time picker below. The picker also
                // gets the text views, the endpoint and the clock id, so it can show the chosen
                // time and send the item.
                WifiChannelModel.getInstance().pickStartOrEndTime(BlueEq64Fragment.this.getTimeItem().getStartTime(), true, BlueEq64Fragment.this.getTimeItem(), BlueEq64Fragment.this.tv_start_time, BlueEq64Fragment.this.tv_start_format, BlueEq64Fragment.this.getActivity(), "Channel/SetEqTime", BlueEq64Fragment.this, BlueEq64Fragment.this.itb, BlueEq64Fragment.this.clockInfo.getItem().getClockId());
            }
        });
        this.tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiChannelModel.getInstance().pickStartOrEndTime(BlueEq64Fragment.this.getTimeItem().getEndTime(), false, BlueEq64Fragment.this.getTimeItem(), BlueEq64Fragment.this.tv_end_time, BlueEq64Fragment.this.tv_end_format, BlueEq64Fragment.this.getActivity(), "Channel/SetEqTime", BlueEq64Fragment.this, BlueEq64Fragment.this.itb, BlueEq64Fragment.this.clockInfo.getItem().getClockId());
            }
        });
    }

    /**
     * An image path is set only when clockInfo and its item exist; otherwise the dialog gets only
     * the message.
     */
    private void showClockSettingTips(View view) {
        WifiChannelClockSettingTipsDialog wifiChannelClockSettingTipsDialog = new WifiChannelClockSettingTipsDialog();
        wifiChannelClockSettingTipsDialog.setMessage(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
        if (!(this.clockInfo == null || this.clockInfo.getItem() == null)) {
            wifiChannelClockSettingTipsDialog.setImagePath(this.clockInfo.getItem().getClockExPlainPicId());
        }
        wifiChannelClockSettingTipsDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Puts i px on the top, left and right of every cell and nothing on the bottom. Left plus
     * right gives 2*i between neighbours, which matches the 2*count gaps that calcItemSpacing
     * divides by.
     */
    private void addItemSpacing(final int i) {
        this.rv_eq_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                recyclerView.getChildLayoutPosition(view);
                rect.top = i;
                rect.left = i;
                rect.right = i;
            }
        });
    }

    /**
     * On confirm, removes the clock from the server and hides loading when the callback returns;
     * back navigation is disabled only when the callback reports true.
     */
    private void showDeleteConfirm() {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.blue_eq64_fragment_title)).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null).setPositiveButton(ResourceUtils.getStringRes(R.string.blue_eq64_fragment_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BlueEq64Fragment.this.itb.showLoading("");
                MyClockModel.getInstance().removeClockFromServer(BlueEq64Fragment.this.clockInfo.getItem().getClockId(), true, isDelete -> {
                    BlueEq64Fragment.this.itb.hideLoading();
                    if ((Boolean) isDelete) {
                        FragmentUtils.setBackEnabled(false);
                    }
                });
            }
        }).show();
    }

    /**
     * Removes decoration 0 first so that repeated calls, such as after a rotation, do not stack
     * offsets. The width passed is the screen width minus 30 dp. Example at density 3 on a 1080 px
     * phone: 1080 - 90 = 990, and four 180 px cells give (990 - 720) / 8 = 33. A tablet whose
     * orientation is neither landscape nor portrait ends up with no decoration.
     */
    private void updateItemSpacing() {
        if (this.rv_eq_list.getItemDecorationCount() > 0) {
            this.rv_eq_list.removeItemDecorationAt(0);
        }
        if (CommonUtil.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                addItemSpacing(calcItemSpacing(8, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f)));
                return;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                addItemSpacing(calcItemSpacing(4, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f)));
                return;
            } else {
                return;
            }
        }
        addItemSpacing(calcItemSpacing(4, 60, ((float) WindowUtil.getScreenWidth()) - DensityUtil2.dp2px(getContext(), 30.0f)));
    }

    /**
     * Acts only when the grid uses a GridLayoutManager; it recomputes the spacing for the new
     * column count and redraws every cell.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = this.rv_eq_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            updateItemSpacing();
            this.eqAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the server schedule into the views. The week grid takes the item's own week array, so
     * later taps edit that list. Details stay hidden unless isEnable is exactly 1.
     */
    private void bindTimeItem(WifiChannelCustomTimeItem wifiChannelCustomTimeItem) {
        WifiChannelModel.getInstance().showTime(wifiChannelCustomTimeItem.getStartTime(), this.tv_start_time, this.tv_start_format);
        WifiChannelModel.getInstance().showTime(wifiChannelCustomTimeItem.getEndTime(), this.tv_end_time, this.tv_end_format);
        this.ub_show_time.setClick(false);
        this.ub_voice.setClick(false);
        this.ub_show_time.setChecked(wifiChannelCustomTimeItem.getIsEnable() == 1);
        this.ub_voice.setChecked(wifiChannelCustomTimeItem.getVoiceEnable() == 1);
        this.weekAdapter.setNewData(wifiChannelCustomTimeItem.getWeekArray());
        this.cl_hide_layout.setVisibility(wifiChannelCustomTimeItem.getIsEnable() != 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the tips dialog, opens the style screen, asks to delete, or toggles the like state,
     * depending on the view id.
     */
    @Event({R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog, R.id.wifi_photo_part_fragment_new_instance_2, R.id.blue_eq64_fragment_value, R.id.wifi_photo_part_fragment_confirm_dialog})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog:
                WifiChannelClockSettingTipsDialog wifiChannelClockSettingTipsDialog = new WifiChannelClockSettingTipsDialog();
                wifiChannelClockSettingTipsDialog.setMessage(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
                wifiChannelClockSettingTipsDialog.setImagePath(this.clockInfo.getItem().getClockExPlainPicId());
                wifiChannelClockSettingTipsDialog.show(getChildFragmentManager(), "");
                return;
            case R.id.cl_style_bg_layout:
                WifiChannelClockStyleFragment wifiChannelClockStyleFragment = (WifiChannelClockStyleFragment) newInstance(this.itb, WifiChannelClockStyleFragment.class);
                wifiChannelClockStyleFragment.setClockId(this.clockInfo.getItem().getClockId());
                wifiChannelClockStyleFragment.setTitle(getString(R.string.blue_eq64_fragment_title_2));
                this.itb.addFragment(wifiChannelClockStyleFragment);
                return;
            case R.id.tv_del:
                showDeleteConfirm();
                return;
            case R.id.tv_like:
                // The like update is applied locally before the server call. Example: label "5"
                // while not liked shows 6, sets isLiked to true, then sends likeClock(id, 1).
                int likeCount = ResourceUtils.parseInt(this.tv_like.getText().toString());
                if (this.isLiked) {
                    this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds), null, null, null);
                    likeCount--;
                    this.tv_like.setText("" + likeCount);
                } else {
                    this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds_2), null, null, null);
                    likeCount++;
                    this.tv_like.setText("" + likeCount);
                }
                this.isLiked = !this.isLiked;
                MyClockModel.getInstance().likeClock(this.clockInfo.getItem().getClockId(), this.isLiked ? 1 : 0);
                return;
            default:
                return;
        }
    }

    /**
     * A lazy default with every day off lets the listeners run before any server schedule arrives.
     */
    public WifiChannelCustomTimeItem getTimeItem() {
        if (this.timeItem == null) {
            this.timeItem = new WifiChannelCustomTimeItem();
            this.timeItem.setWeekArray(createWeekList());
        }
        return this.timeItem;
    }

    /**
     * When isReplace is true, the new entry is inserted at index getUncheckedCount(), and the
     * entries that carry pixel data are then saved. Loading is hidden in both cases.
     */
    @Override
    public void setPixelData(PixelBean bean, boolean isReplace) {
        if (isReplace) {
            this.eqAdapter.addData(this.eqAdapter.getUncheckedCount(), new BlueEqListItem(bean.pixelToBytes(), 0, false, true));
            BlueChannelModel.getInstance().saveEqList(this.eqAdapter.getItemsWithPixel());
        }
        this.itb.hideLoading();
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setClockInfo(JumpClockInfo jumpClockInfo) {
        this.clockInfo = jumpClockInfo;
    }

    /**
     * If the count differs from max, the given items are ignored and max placeholder entries with
     * one icon are appended instead; for example, max 3 with 2 items appends three placeholders.
     * After that, one final entry is always appended.
     */
    @Override
    public void showList(List items, int max) {
        if (items.size() != max) {
            for (int i = 0; i < max; i++) {
                this.eqAdapter.addData(new BlueEqListItem(null, R.drawable.icon_mixer_home_n, false, true));
            }
        } else {
            this.eqAdapter.addData((java.util.Collection<BlueEqListItem>) items);
        }
        this.eqAdapter.addData(new BlueEqListItem(null, R.drawable.blue_eq64_fragment_blue_eq_list_item, true, false));
        // Selects the entry at the device's music-mode index only when that index is below
        // getUncheckedCount(); for example, mode 2 with 15 unchecked selects item 2. This is the
        // only place the pull-to-refresh spinner stops.
        if (this.eqAdapter.getUncheckedCount() > LightViewModel.getInstance().getDeviceLightInfo().getMusicMode()) {
            this.eqAdapter.getItem(LightViewModel.getInstance().getDeviceLightInfo().getMusicMode()).setSelected(true);
            this.eqAdapter.notifyDataSetChanged();
        }
        this.sl_refresh_layout.setRefreshing(false);
    }

    public void setSettingListener(WifiClockSettingListener wifiClockSettingListener) {
        this.settingListener = wifiClockSettingListener;
    }

    /**
     * Mode 1 means liked and any other mode means not liked. Loading the schedule here keeps the
     * refresh order: like state first, then the schedule.
     */
    @Override
    public void onLikeChanged(int likeCount, int mode) {
        boolean liked = true;
        if (mode != 1) {
            liked = false;
        }
        this.isLiked = liked;
        this.tv_like.setText("" + likeCount);
        if (mode == 1) {
            this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds_2), null, null, null);
        } else {
            this.tv_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_eq64_fragment_compound_drawables_with_intrinsic_bounds), null, null, null);
        }
        WifiChannelModel.getInstance().loadCustomTime(this, "Channel/GetEqTime", this.clockInfo);
    }

    /**
     * Takes the server schedule only when exactly one item comes back; otherwise the current
     * timeItem stays. The device query is sent in every case, including null.
     */
    @Override
    public void showTimeList(List items) {
        if (items != null && items.size() == 1) {
            this.timeItem = (WifiChannelCustomTimeItem) items.get(0);
            bindTimeItem(this.timeItem);
        }
        LightViewModel.getInstance().sendQueryAllCmd();
    }

    @Override
    public void showLoading() {
        this.itb.hideLoading();
    }

    /**
     * Replaces all entries with the twelve built-in ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        this.eqAdapter.setNewData(createEqItems());
    }

    /**
     * Only tablets change columns: orientation 2 is landscape and gets 8, 1 is portrait and gets
     * 4. Phones keep the 4 columns set at load.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (CommonUtil.isTablet(getContext())) {
            int i = configuration.orientation;
            if (i == 2) {
                updateSpanCount(8);
            } else if (i == 1) {
                updateSpanCount(4);
            }
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Restores the clock info written by onSaveInstanceState under the same "info" key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.clockInfo = (JumpClockInfo) savedInstanceState.getSerializable("info");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Pairs with the registration in standardLoad, so events stop reaching the fragment after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Reacts only when the current mode is BlueArchMode; confirming the message leaves the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_eq64_fragment_ok_msg), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BlueEq64Fragment.this.itb.goBack();
                }
            });
        }
    }

    /**
     * Sticky, so an event posted before registration is delivered when standardLoad registers. Its
     * item count becomes the expected size passed to loadEqList, and removing the event stops it
     * being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LightModifyEvent event) {
        System.out.println("BlueEq64Fragment LightModifyItemsEvent=========> " + event.getItems());
        BlueChannelModel.getInstance().loadEqList(this, event.getItems().size());
        EventBusUtils.removeStickyEvent(event);
    }

    /**
     * The result comes back through setPixelData, which hides the loading shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendPixelBeanEvent event) {
        this.itb.showLoading("");
        BlueChannelModel.getInstance().saveEqPixel(this, event.getPixelBean());
    }

    /**
     * Same reset as for ClockRefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EqListChangedEvent event) {
        this.eqAdapter.setNewData(createEqItems());
    }

    /**
     * First step of the refresh chain; onLikeChanged then loads the schedule.
     */
    @Override
    public void onRefresh() {
        MyClockModel.getInstance().loadLikeState(this, this.clockInfo.getItem().getClockId());
    }

    /**
     * The clock info must be Serializable-compatible for this to work, and onCreate reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("info", this.clockInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the title bar: the clock name as title, a plus button enabled by canDelete, and a
     * plus click that passes the clock item to the listener and then disables back navigation.
     */
    @Override
    public void returnLoad(boolean canNotEdit) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setPlusVisibility(View.VISIBLE);
        showClockName();
        this.itb.setPlusEnabled(this.canDelete);
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (BlueEq64Fragment.this.settingListener != null) {
                    BlueEq64Fragment.this.settingListener.onClockItemSelected(BlueEq64Fragment.this.clockInfo.getItem());
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * Sends position minus 11 as the custom EQ index, so adapter position 13 is sent as 2. It then
     * removes the row and lowers the stored custom EQ count by one. Both buttons are given empty
     * text.
     */
    public void showDelDialog(final int position) {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.blue_eq64_fragment_msg)).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LightViewModel.getInstance().deleteCustomEq(position - 11);
                BlueEq64Fragment.this.eqAdapter.remove(position);
                PreferenceUtil.setCustomEqCount(PreferenceUtil.getCustomEqCount() - 1);
            }
        }).setNegativeButton("", null).show();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * The order matters: views must be bound, and clockInfo set, before this runs. The spacing
     * decoration is added before the adapter, and the schedule listeners are attached before the
     * refresh starts.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        ClockSystemTopHeaderHelper.bind(this.tv_name, this.tv_like, null, this.tv_del, ClockSystemTopHeaderHelper.canShowDelete(this.canDelete));
        // The schedule section is shown only when the device reports EQ-time support.
        if (DeviceFunction.getInstance().supportEqTime) {
            this.tv_timing_show.setVisibility(View.VISIBLE);
            this.cl_time_layout.setVisibility(View.VISIBLE);
        } else {
            this.tv_timing_show.setVisibility(View.GONE);
            this.cl_time_layout.setVisibility(View.GONE);
        }
        this.eqAdapter = new BlueEq64Adapter(createEqItems());
        this.rv_eq_list.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        updateItemSpacing();
        this.rv_eq_list.setAdapter(this.eqAdapter);
        this.eqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                BlueEqListItem eqList = BlueEq64Fragment.this.eqAdapter.getItem(i);
                LogUtil.e("onItemClick  eq    " + i);
                // A normal entry is selected and its position is sent to updateBrightness. An add
                // entry opens the maker only when custom EQ is supported and getUncheckedCount() +
                // 1 is below 25; for example, 24 unchecked gives 25 and shows the limit message.
                if (!eqList.isAddItem()) {
                    BlueEq64Fragment.this.eqAdapter.selectItem(i);
                    LightViewModel.getInstance().updateBrightness(i);
                } else if (!DeviceFunction.getInstance().isCustomEqSupported()) {
                    ToastUtil.showToast(BlueEq64Fragment.this.getString(R.string.wifi_channel_eq_make_fragment_show_2));
                } else if (BlueEq64Fragment.this.eqAdapter.getUncheckedCount() + 1 >= 25) {
                    ToastUtil.showToast(BlueEq64Fragment.this.getString(R.string.blue_eq64_fragment_show));
                } else {
                    BlueEq64Fragment.this.itb.addFragment(BaseFragment.newInstance(BlueEq64Fragment.this.itb, WifiChannelEqMakeFragment.class));
                }
            }
        });
        this.eqAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only checked entries offer deletion. Returning true consumes the long press, so
                // no click follows.
                if (BlueEq64Fragment.this.eqAdapter.getItem(position).isChecked()) {
                    BlueEq64Fragment.this.showDelDialog(position);
                }
                return true;
            }
        });
        // Header fields are filled only when the clock item exists, but clockInfo itself must
        // still be non-null here.
        if (this.clockInfo.getItem() != null) {
            this.sv_head.setImageViewWithFileId(this.clockInfo.getItem().getImagePixelId());
            this.tv_name.setText(this.clockInfo.getItem().getClockName());
            this.itb.setTitle(this.clockInfo.getItem().getClockName());
            ClockSystemTopHeaderHelper.bind(this.tv_name, this.tv_like, null, this.tv_del, ClockSystemTopHeaderHelper.canShowDelete(this.canDelete));
        }
        bindExplainTip();
        this.sl_refresh_layout.setOnRefreshListener(this);
        setupListeners();
        // SwipeRefreshLayout does not call onRefresh when refreshing is set from code, so the
        // spinner is shown here and onRefresh is called directly.
        this.sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }


}
