/*
 * Shows two stacked lists inside one NestedScrollView with pull-to-refresh: the independent LCD
 * sets, each a row of clock slots, and the user's saved whole clocks. Requests go to the
 * WifiChannelLcdModel singleton with this fragment as the callback target. onLcdInfoLoaded and
 * onMyClockListLoaded fill the adapters, setLcdSelected, setLcdState and setClockState apply adds
 * and deletes, and two loading flags keep the spinner up until both loads finish. One selection,
 * either a whole clock or an LCD set, is kept in fields, mirrored into both adapters and the
 * model, and cleared on the other side through EventBus events. In select mode taps become a
 * ClockListItem for an external listener instead of edits, and pendingClockId and
 * pendingSingleScroll carry scroll targets across asynchronous loads until the page is visible.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;
import com.dormetec.Dormetec.event.music.RefreshEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdIndependenceItem;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.My5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGet5LcdInfoV2Response;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdMergeAllAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdMergeSingleAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMy5LcdClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanFiveLcdPreviewHelper;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.AllSelectionClearEvent;
import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;
import com.dormetec.Dormetec.event.SingleSelectionClearEvent;

/**
 * Implements OnRefreshListener for pull-to-refresh and the two view interfaces through which
 * WifiChannelLcdModel delivers results; the annotated fields are injected by xUtils from this
 * layout.
 */
@ContentView(R.layout.wifi_channel_five_lcd_my_clock)
public class WifiChannelFiveLcdMyClockFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelFiveLcdView, IWifiChannelMy5LcdClockView {
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_single)
    RecyclerView rv_single;
    @ViewInject(R.id.rv_all)
    RecyclerView rv_all;
    @ViewInject(R.id.iv_add_single)
    View iv_add_single;
    @ViewInject(R.id.iv_add_all)
    View iv_add_all;
    @ViewInject(R.id.ll_root_layout)
    LinearLayout ll_root_layout;
    @ViewInject(R.id.tv_single_title)
    TextView tv_single_title;
    @ViewInject(R.id.tv_all_title)
    TextView tv_all_title;
    /**
     * Sole scroller for both lists: both RecyclerViews have nested scrolling turned off, and
     * scrolling to a row means computing its offset into this view.
     */
    @ViewInject(R.id.ns_scroll)
    NestedScrollView ns_scroll;

    /**
     * 单个lcd显示的适配器
     */
    private WifiChannelFiveLcdMergeSingleAdapter singleAdapter;
    /**
     * 所有的myClock的适配器
     */
    private WifiChannelFiveLcdMergeAllAdapter allAdapter;
    /** 0=all(clock), 1=single(lcd), -1=none */
    private int selectionType = -1;
    /**
     * Clock id of the highlighted whole clock. It is 0 whenever an LCD set is selected or nothing
     * is, and updateSelectionHighlight only highlights values above 0.
     */
    private int selectedClockId;
    /**
     * lcdIndependence value of the highlighted LCD set, or -1. This value is what
     * singleAdapter.setSelectedIndex receives; no row index is computed here.
     */
    private int selectedLcdId = -1;
    /**
     * Receives the ClockListItem built in select mode; while it is null, emitClockSelection does
     * nothing.
     */
    private ClockSelectListener selectListener;
    /**
     * Read once in standardLoad for the adapters' edit mode and the add buttons, and on every tap
     * by the listeners. It must be set before the view loads for the first of these to take
     * effect.
     */
    private boolean selectMode;
    /**
     * Clock id to scroll to once the my-clock list contains it and the page is active; a positive
     * value means a scroll is pending. It is reset to 0 only after a scroll actually runs, so a
     * miss is retried on the next load, resume or returnLoad.
     */
    private int pendingClockId;
    /**
     * Set after a new LCD set is appended; cleared only when scrollSingleToPosition finds the last
     * row's view.
     */
    private boolean pendingSingleScroll;
    /**
     * True while an LCD-info request is outstanding; together with clockListLoading it keeps the
     * refresh spinner up until both requests have answered.
     */
    private boolean lcdLoading;
    private boolean clockListLoading;

    /**
     * Shows the add-LCD button only outside select mode and while fewer than five sets exist: 4
     * sets leave it visible, 5 hide it. It is called after every change to the LCD list.
     */
    private void updateAddSingleVisibility() {
        if (iv_add_single == null || singleAdapter == null) {
            return;
        }
        if (selectMode) {
            iv_add_single.setVisibility(View.GONE);
            return;
        }
        iv_add_single.setVisibility(singleAdapter.getItemCount() < 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pushes the stored selection into both adapters after their data is replaced, so a highlight
     * survives reloads. An LCD selection needs selectedLcdId >= 0 and a clock selection needs
     * selectedClockId > 0; anything else clears both highlights.
     */
    private void updateSelectionHighlight() {
        if (singleAdapter == null || allAdapter == null) {
            return;
        }
        if (selectionType == 1 && selectedLcdId >= 0) {
            singleAdapter.setSelectedIndex(selectedLcdId);
            allAdapter.clearSelection();
            return;
        }
        if (selectionType == 0 && selectedClockId > 0) {
            singleAdapter.setSelectedIndex(-1);
            allAdapter.setSelection(selectedClockId, true);
            return;
        }
        singleAdapter.setSelectedIndex(-1);
        allAdapter.clearSelection();
    }

    /**
     * 在选择模式下隐藏添加按钮
     */
    private void hideAddButtonsInSelectMode() {
        // This method only hides the buttons; while selectMode holds, updateAddSingleVisibility
        // also keeps the single one hidden.
        if (selectMode) {
            if (iv_add_single != null) iv_add_single.setVisibility(View.GONE);
            if (iv_add_all != null) iv_add_all.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 allAdapter 的所有监听器
     */
    private void setupAllAdapterListeners() {
        // 子控件点击
        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClockListItem item = allAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // In select mode any tap on a row, its child views or its card hands the clock to
                // selectListener instead of editing or deleting it.
                if (selectMode) {
                    emitClockSelection(item);
                    return;
                }
                // Outside select mode the tapped child decides what happens: the delete view asks
                // for confirmation, and the select view makes this clock the active whole clock.
                if (view.getId() == R.id.deleteView) {
                    showDeleteClockDialog(position);
                } else if (view.getId() == R.id.selectView) {
                    applySelectedClock(item);
                }
            }
        });
        // 卡片点击
        allAdapter.setCardClickListener(new WifiChannelFiveLcdMergeAllAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position, ClockListItem item) {
                if (item == null) {
                    return;
                }
                if (selectMode) {
                    emitClockSelection(item);
                    return;
                }
                // The card opens the clock settings screen, which also marks the clock selected.
                openClockSettings(item);
            }
        });
        // item 点击
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClockListItem item = allAdapter.getItem(position);
                if (item == null) return;
                if (selectMode) {
                    emitClockSelection(item);
                } else {
                    applySelectedClock(item);
                }
            }
        });
    }

    /**
     * 设置 singleAdapter 的所有监听器
     */
    private void setupSingleAdapterListeners() {
        // 子控件点击
        singleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LcdIndependenceItem item = singleAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // In select mode an LCD set is offered to selectListener as a synthetic clock with
                // channel type 1.
                if (selectMode) {
                    selectLcdAsClock(item, position);
                    return;
                }
                if (view.getId() == R.id.deleteView) {
                    showDeleteLcdDialog(position);
                } else if (view.getId() == R.id.selectView) {
                    selectLcdItem(item);
                }
            }
        });
        // item 点击
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LcdIndependenceItem item = singleAdapter.getItem(position);
                if (item == null) return;
                if (selectMode) {
                    selectLcdAsClock(item, position);
                } else {
                    selectLcdItem(item);
                }
            }
        });
        // 点击单个 LCD 时打开 WifiChannelMainFragment
        singleAdapter.setLcdItemClickListener(new WifiChannelFiveLcdMergeSingleAdapter.OnLcdItemClickListener() {
            @Override
            public void onLcdItemClick(int lcdSetIndex, int clockPosition) {
                LcdIndependenceItem item = singleAdapter.getItem(lcdSetIndex);
                // lcdSetIndex is the row in singleAdapter and clockPosition is the slot inside
                // that row's lcd list; a missing row, a missing list or a slot past the end of the
                // list ends the click.
                if (item == null || item.getLcdList() == null || clockPosition >= item.getLcdList().size()) {
                    return;
                }
                if (selectMode) {
                    selectLcdAsClock(item, lcdSetIndex);
                    return;
                }
                // 选中当前 LedSet
                selectLcdItem(item);
                // The model is told which slot and which set are being edited before the main
                // fragment is created, and the fragment gets that slot's clock id to preselect.
                WifiChannelLcdModel.getInstance().setChannelIndex(clockPosition);
                WifiChannelLcdModel.getInstance().updateLcdIndependence(item.getLcdIndependence(), false);
                WifiChannelMainFragment fragment = newInstance(itb, WifiChannelMainFragment.class);
                fragment.setSelectedClockId(item.getLcdList().get(clockPosition).getLcdClockId());
                fragment.setEditMode(true);
                fragment.setSelectMode(false);
                fragment.setClockSelectListener(new ClockSelectListener() {
                    @Override
                    public void onClockSelect(ClockListItem item) {
                        // When the main fragment reports a choice, both lists reload with the
                        // spinner shown and the model's clock id is reset.
                        sl_refresh_layout.setRefreshing(true);
                        refreshAll();
                        WifiChannelLcdModel.getInstance().resetClockId();
                    }
                });
                itb.addFragment(fragment);
            }
        });
    }

    /**
     * 多于一行时为所有行显示删除按钮
     */
    private void markItemsDeletable() {
        // Runs after a set is appended. With two or more rows every row gets a delete button, and
        // only the rows that change are rebound; with one row nothing changes, matching
        // onLcdInfoLoaded and setLcdState, which hide the button on a lone row.
        int count = singleAdapter.getItemCount();
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            LcdIndependenceItem item = singleAdapter.getItem(i);
            if (item != null && !item.isShowDel()) {
                item.setShowDel(true);
                singleAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 计算 itemCount 个宽 itemWidthDp 的项目在 screenWidth 内每侧的间距
     */
    private int calculateItemSpacing(int itemCount, int itemWidthDp, float screenWidth) {
        // The space left after the items is split into 2 × itemCount gaps and floored at 0. If
        // 60dp were 120px and screenWidth were 952px, five items would take 600px and leave 352px,
        // so each side gets 352 / 10 = 35px; if the items are wider than the screen, the result is
        // 0.
        int totalItemWidth = (int) (DensityUtil2.dp2px(getContext(), itemWidthDp) * itemCount);
        int totalPadding = (int) (screenWidth - totalItemWidth);
        int paddingPerSide = totalPadding / (itemCount * 2);
        return Math.max(0, paddingPerSide);
    }

    /**
     * 禁用 RecyclerView 的 item change 动画
     */
    private static void disableChangeAnimation(RecyclerView recyclerView) {
        // Turning off change animations keeps notifyItemChanged and notifyDataSetChanged from
        // cross-fading rows when the selection or the delete flags change.
        if (recyclerView != null
                && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }
    }

    private void finishRefresh() {
        // Stops the spinner only when neither request is outstanding. Each loaded callback clears
        // its own flag before calling this, so whichever response arrives last ends the refresh,
        // even a failed one.
        if (lcdLoading || clockListLoading) {
            return;
        }
        if (sl_refresh_layout != null) {
            sl_refresh_layout.setRefreshing(false);
        }
    }

    private void emitClockSelection(ClockListItem item) {
        if (item == null || selectListener == null) {
            return;
        }
        // A JSON round trip gives the listener its own copy, so changes to it leave the adapter's
        // item untouched. Any channel type other than 1 is normalised to a whole clock with
        // lcdIndependence 0, while an LCD-set item with type 1 keeps its set id.
        ClockListItem copy = JSON.parseObject(JSON.toJSONString(item), ClockListItem.class);
        if (copy.getChannelType() != 1) {
            copy.setChannelType(0);
            copy.setLcdIndependence(0);
        }
        selectListener.onClockSelect(copy);
        FragmentUtils.setBackEnabled(false);
    }

    private void selectLcdAsClock(LcdIndependenceItem item, int position) {
        if (item == null) {
            return;
        }
        // Wraps the set as a ClockListItem with clock id 0, the adapter's display name for that
        // row and the first pixel id found among its slots.
        ClockListItem clockItem = new ClockListItem();
        clockItem.setChannelType(1);
        clockItem.setLcdIndependence(item.getLcdIndependence());
        clockItem.setClockId(0);
        clockItem.setClockName(singleAdapter.getDisplayName(item, position));
        clockItem.setImagePixelId(findImagePixelId(item));
        emitClockSelection(clockItem);
    }

    private static String findImagePixelId(LcdIndependenceItem item) {
        if (item == null || item.getLcdList() == null) {
            return null;
        }
        // Returns the first slot with a non-empty pixel id and skips null slots; the result is
        // null when the list is missing or no slot has an id.
        for (LcdListItem lcd : item.getLcdList()) {
            if (lcd == null) {
                continue;
            }
            if (!TextUtils.isEmpty(lcd.getClockImagePixelId())) {
                return lcd.getClockImagePixelId();
            }
        }
        return null;
    }

    /**
     * 适配器使用的项目间距: 平板取预览助手的值, 否则按 5 列 60dp 计算
     */
    private int calcAdapterItemWidth() {
        int ret;
        // Tablets take the spacing from PlayPlanFiveLcdPreviewHelper; phones fit five 60dp items
        // into the screen width minus 64dp.
        if (CommonUtil.isTablet(getContext())) {
            ret = PlayPlanFiveLcdPreviewHelper.getGridSpacing();
        } else {
            ret = calculateItemSpacing(5, 60, getScreenWidth() - DensityUtil2.dp2px(getContext(), 64));
        }
        return ret;
    }

    /**
     * Sums getTop of the view and of each ancestor up to, but not including, container, which
     * gives the view's top within the container's content; it stops early at the first parent that
     * is not a View. A row at top 40 inside a list at top 300 that sits directly in container
     * yields 340.
     */
    private static int computeTopOffset(View view, View container) {
        int top = 0;
        View current = view;
        while (current != null && current != container) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
        }
        return top;
    }

    private int getScreenWidth() {
        // Phones always use the portrait width; tablets pick the width that matches the current
        // orientation.
        if (CommonUtil.isTablet(getContext())) {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? WindowUtil.getLandscapeWidth() : WindowUtil.getPortraitWidth();
        }
        return WindowUtil.getPortraitWidth();
    }

    private boolean isActiveUi() {
        // Scrolling is attempted only while this check passes; otherwise the pending flags stay
        // set for onResume or a later load.
        return isAdded() && isResumed() && !isHidden();
    }

    /**
     * Second attempt, made after scrollAllToPositionDeferred found no view. If the row is still
     * not laid out, it gives up without posting again and leaves pendingClockId set for a later
     * retry.
     */
    private void scrollAllToPosition(int targetIndex) {
        if (!isActiveUi() || rv_all == null) {
            return;
        }
        RecyclerView.LayoutManager lm = rv_all.getLayoutManager();
        if (lm == null) {
            return;
        }
        View targetView = lm.findViewByPosition(targetIndex);
        if (targetView == null) {
            return;
        }
        scrollNsTo(targetView);
        pendingClockId = 0;
    }

    /**
     * First attempt, run after one post to rv_all; when the row has no view yet, it posts once
     * more to scrollAllToPosition.
     */
    private void scrollAllToPositionDeferred(int targetIndex) {
        if (!isActiveUi() || rv_all == null || ns_scroll == null) {
            return;
        }
        RecyclerView.LayoutManager lm = rv_all.getLayoutManager();
        if (lm == null) {
            return;
        }
        View targetView = lm.findViewByPosition(targetIndex);
        if (targetView == null) {
            rv_all.post(() -> scrollAllToPosition(targetIndex));
            return;
        }
        scrollNsTo(targetView);
        pendingClockId = 0;
    }

    /**
     * Scrolls to a row of the LCD list and clears pendingSingleScroll only when that row's view
     * exists.
     */
    private void scrollSingleToPosition(int targetIndex) {
        if (!isActiveUi() || rv_single == null || ns_scroll == null) {
            return;
        }
        RecyclerView.LayoutManager lm = rv_single.getLayoutManager();
        if (lm == null) {
            return;
        }
        View targetView = lm.findViewByPosition(targetIndex);
        if (targetView == null) {
            return;
        }
        scrollNsTo(targetView);
        pendingSingleScroll = false;
    }

    private void loadMyClocks() {
        sl_refresh_layout.setRefreshing(true);
        WifiChannelLcdModel.getInstance().getMy5LcdClockList(this, 0, 1, 100);
    }

    private void openStoreFragment() {
        WifiChannelFiveLcdStoreFragment fragment = newInstance(itb, WifiChannelFiveLcdStoreFragment.class);
        fragment.setListType(0);
        fragment.setSelectListener(new ClockSelectListener() {
            @Override
            public void onClockSelect(ClockListItem item) {
                if (item == null) {
                    return;
                }
                // The chosen store clock is selected and remembered, then only the my-clock list
                // reloads, so onMyClockListLoaded can scroll to the clock once it appears in the
                // data.
                pendingClockId = item.getClockId();
                applySelectedClock(item);
                reloadClockPage();
            }
        });
        itb.addFragment(fragment);
    }

    private void openClockSettings(ClockListItem item) {
        applySelectedClock(item);
        WifiChannelClockSettingFragment fragment = newInstance(itb, WifiChannelClockSettingFragment.class);
        // The settings screen receives a JSON copy, so its edits cannot alter the adapter's item.
        JumpClockInfo jumpClockInfo = new JumpClockInfo(JSON.parseObject(JSON.toJSONString(item), ClockListItem.class));
        fragment.setJumpClockInfo(jumpClockInfo);
        fragment.setImportMode(true);
        fragment.setClockSettingListener(new WifiClockSettingListener() {
            @Override
            public void onClockItemSelected(ClockListItem item) {
            }
        });
        itb.addFragment(fragment);
    }

    private void refreshAll() {
        // Both flags go up before either request is sent, so the first response cannot end the
        // spinner while the other request is still outstanding.
        lcdLoading = true;
        clockListLoading = true;
        WifiChannelLcdModel.getInstance().getLcdInfo(this);
        WifiChannelLcdModel.getInstance().getMy5LcdClockList(this, 0, 1, 100);
    }

    private void reloadClockPage() {
        // Only the clock flag is raised, so the spinner waits on this request and on any LCD load
        // already running.
        clockListLoading = true;
        WifiChannelLcdModel.getInstance().getMy5LcdClockList(this, 0, 1, 100);
    }

    private void scrollToPendingClock(int targetClockId) {
        // Finds the first row whose clock id matches. With no match, or with a target of 0 or
        // less, nothing happens and pendingClockId stays as it is, so a later load can still reach
        // the clock.
        if (allAdapter == null || rv_all == null || ns_scroll == null || targetClockId <= 0) {
            return;
        }
        int targetIndex = -1;
        List<ClockListItem> aClockList = allAdapter.getData();
        for (int i = 0; i < aClockList.size(); i++) {
            ClockListItem item = aClockList.get(i);
            if (item != null && item.getClockId() == targetClockId) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex < 0) {
            return;
        }
        final int index = targetIndex;

        // 等待列表布局完成后再滚动
        rv_all.post(() -> scrollAllToPositionDeferred(index));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SingleSelectionClearEvent event) {
        if (singleAdapter != null) {
            singleAdapter.setSelectedIndex(-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectionClearEvent event) {
        if (allAdapter != null) {
            allAdapter.clearSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelRefreshEvent event) {
        // A skip flag suppresses the reload. Otherwise only the LCD sets reload, without showing
        // the spinner, and only lcdLoading is raised.
        if (event != null && event.isSkipRefresh()) {
            return;
        }
        lcdLoading = true;
        WifiChannelLcdModel.getInstance().getLcdInfo(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Full reload of both lists with the spinner shown.
        sl_refresh_layout.setRefreshing(true);
        refreshAll();
    }

    /**
     * xUtils routes clicks on both add buttons here: the single button creates a set through the
     * model, and the other opens the store with list type 0.
     */
    @Event({R.id.iv_add_single, R.id.iv_add_all})
    private void onAddClick(View view) {
        if (view.getId() == R.id.iv_add_single) {
            //新增LCD独立
            addLcdIndependence();
        } else if (view.getId() == R.id.iv_add_all) {
            openStoreFragment();
        }
    }

    private void scrollSingleToLast() {
        if (singleAdapter == null || rv_single == null || ns_scroll == null) {
            return;
        }
        // The lookup is posted so that a just-appended row is laid out before its view is searched
        // for; an empty list does nothing.
        int lastIndex = singleAdapter.getItemCount() - 1;
        if (lastIndex < 0) {
            return;
        }
        rv_single.post(() -> scrollSingleToPosition(lastIndex));
    }

    private void applySelectedClock(ClockListItem item) {
        // Switches to a whole-clock selection. The model gets channel type 0 and the clock id,
        // both in its history and as the whole clock id, and the LCD highlight is cleared both
        // locally and through the event.
        selectionType = 0;
        selectedClockId = item.getClockId();
        selectedLcdId = -1;
        WifiChannelLcdModel.getInstance().updateChannelType(0);
        WifiChannelLcdModel.getInstance().addHistory(item.getClockId());
        WifiChannelLcdModel.getInstance().setWholeClockId(item.getClockId());
        allAdapter.setSelection(selectedClockId, true);
        singleAdapter.setSelectedIndex(-1);
        EventBusUtils.post(new SingleSelectionClearEvent());
    }

    private void selectLcdItem(LcdIndependenceItem item) {
        // Switches to an LCD-set selection. The set's lcdIndependence becomes the selected id, the
        // clock id drops to 0, and the model is told the set and channel type 1.
        selectionType = 1;
        selectedLcdId = item.getLcdIndependence();
        selectedClockId = 0;
        singleAdapter.setSelectedIndex(selectedLcdId);
        WifiChannelLcdModel.getInstance().updateLcdIndependence(selectedLcdId, false);
        WifiChannelLcdModel.getInstance().setChannelType(1);
        allAdapter.clearSelection();
        EventBusUtils.post(new AllSelectionClearEvent());
    }

    //监听旋转屏幕事件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets react to rotation. The root width is set for the new orientation, the
        // spacing is recalculated and pushed into both adapters, and every row is rebound.
        if (CommonUtil.isTablet(getContext())) {
            updateLayoutWidth(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (singleAdapter != null && allAdapter != null) {
                int itemWidth = calcAdapterItemWidth();
                singleAdapter.setItemSpacing(itemWidth);
                allAdapter.ignoreClockId(itemWidth);
                singleAdapter.notifyDataSetChanged();
                allAdapter.notifyDataSetChanged();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private void updateLayoutWidth(boolean isLandscape) {
        if (CommonUtil.isTablet(getContext()) && ll_root_layout != null) {
            ViewGroup.LayoutParams layParams = ll_root_layout.getLayoutParams();
            if (isLandscape) {
                layParams.width = WindowUtil.getLandscapeWidth();
            } else {
                layParams.width = WindowUtil.getPortraitWidth();
            }
            ll_root_layout.setLayoutParams(layParams);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerIfNeeded in standardLoad, so no further events reach this fragment
        // once its view is destroyed.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    public void setClockSelectListener(ClockSelectListener listener) {
        this.selectListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(My5LcdAddFlagEvent event) {
        // Only an add flag of 1 with a positive clock id is recorded. The scroll itself happens
        // after the next my-clock load, resume or returnLoad.
        if (event != null && event.getAddFlag() == 1 && event.getClockId() > 0) {
            pendingClockId = event.getClockId();
        }
    }

    //删除我的myClock
    private void showDeleteClockDialog(int position) {
        ClockListItem target = allAdapter.getItem(position);
        if (target == null) {
            return;
        }
        final int clockId = target.getClockId();
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.common_delete_)).setPositiveButton(getString(R.string.setting_newVersionAlert_confirm_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock id is taken when the dialog opens, because the row at position may
                // change before confirm.
                itb.showLoading("");
                // setClockState hides this loading indicator and removes the row whose clock id
                // matches.
                WifiChannelLcdModel.getInstance().removeMy5LcdClockAndNotify(WifiChannelFiveLcdMyClockFragment.this, clockId);
            }
        }).setNegativeButton(getString(R.string.common_cancel), null).show();
    }

    //删除LCD独立
    private void showDeleteLcdDialog(int position) {
        // The set is taken when the dialog opens, because the row at position may change before
        // confirm.
        LcdIndependenceItem item = singleAdapter.getItem(position);
        if (item == null) {
            return;
        }
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.common_delete_)).setPositiveButton(getString(R.string.setting_newVersionAlert_confirm_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.showLoading("");
                // setLcdState hides this loading indicator and removes the set whose
                // lcdIndependence matches.
                WifiChannelLcdModel.getInstance().deleteIndependence(WifiChannelFiveLcdMyClockFragment.this, item.getLcdIndependence());
            }
        }).setNegativeButton(getString(R.string.common_cancel), null).show();
    }

    /**
     * 将 ns_scroll 滚动到 target 所在位置(上方留 12dp)
     */
    private void scrollNsTo(View target) {
        if (ns_scroll == null || target == null) return;
        int offset = computeTopOffset(target, ns_scroll);        // target 位置
        int padding = DensityUtil2.dp2px(getContext(), 12);     // margin top
        // Scrolls so the target sits 12dp below the top, never past 0. An offset of 500px with a
        // 36px margin scrolls to 464px, and an offset of 20px scrolls to 0.
        ns_scroll.smoothScrollTo(0, Math.max(0, offset - padding));
    }

    /**
     * 页面可见时执行待处理的滚动: 单个列表滚到末尾, 或滚到 pendingClockId 对应的表盘
     */
    private void scrollToPendingIfVisible() {
        if (!isActiveUi()) return;
        // Both pending scrolls may run in one call; each clears its own flag only when it actually
        // scrolls.
        if (pendingSingleScroll) {
            scrollSingleToLast();
        }
        if (pendingClockId > 0) {
            scrollToPendingClock(pendingClockId);
        }
    }

    private void addLcdIndependence() {
        // setLcdSelected receives the result and hides this loading indicator.
        itb.showLoading("");
        WifiChannelLcdModel.getInstance().addIndependence(this);
    }

    @Override
    protected void standardLoad() {
        // Registers for the events handled in this class; onDestroyView unregisters.
        EventBusUtils.registerIfNeeded(this);
        updateLayoutWidth(WindowUtil.isLandscape());

        // 初始化 SwipeRefreshLayout
        sl_refresh_layout.setColorSchemeResources(R.color.color_ff6c00, R.color.color_59_white, R.color.color_24_white);
        sl_refresh_layout.setOnRefreshListener(this);

        // 根据当前模式计算item间距
        int adaptiveItemSpacing = calcAdapterItemWidth();

        // Both adapters are built with the same spacing value, and select mode is copied into
        // their edit mode only here.
        singleAdapter = new WifiChannelFiveLcdMergeSingleAdapter(adaptiveItemSpacing);
        allAdapter = new WifiChannelFiveLcdMergeAllAdapter(adaptiveItemSpacing);
        singleAdapter.setEditMode(selectMode);
        allAdapter.setEditMode(selectMode);
        rv_single.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_all.setLayoutManager(new LinearLayoutManager(getContext()));

        // 由外层 NestedScrollView 负责滚动
        rv_single.setNestedScrollingEnabled(false);
        rv_all.setNestedScrollingEnabled(false);

        disableChangeAnimation(rv_single);
        disableChangeAnimation(rv_all);
        
        //项目间距为0
        rv_single.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemSpace = DensityUtil2.dp2px(GlobalApplication.getInstance(), 0);
                outRect.top = itemSpace;
            }
        });

        // 设置 singleAdapter 的所有监听器
        setupSingleAdapterListeners();

        // 设置 allAdapter 的所有监听器
        setupAllAdapterListeners();

        hideAddButtonsInSelectMode();

        rv_single.setAdapter(singleAdapter);
        rv_all.setAdapter(allAdapter);

        // 初始加载
        sl_refresh_layout.setRefreshing(true);
        // The spinner is shown here by hand because setRefreshing(true) does not invoke onRefresh;
        // refreshAll sets the flags that finishRefresh waits on.
        refreshAll();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
        // A pull gesture has already shown the spinner, so only the requests are sent.
        refreshAll();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {

    }

    @Override
    public void setLcdSelected(int result, boolean isSuccess) {
        itb.hideLoading();
        // result is the lcdIndependence id of the created set; on failure the method only hides
        // the loading indicator.
        if (!isSuccess || singleAdapter == null) {
            return;
        }
        // 新增的 LCD 独立组默认 5 个空表盘
        LcdIndependenceItem newItem = new LcdIndependenceItem();
        List<LcdListItem> lcdList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LcdListItem lcdItem = new LcdListItem();
            lcdItem.setLcdClockId(0);
            lcdList.add(lcdItem);
        }
        newItem.setLcdList(lcdList);
        newItem.setLcdIndependence(result);
        singleAdapter.addData(newItem);
        markItemsDeletable();
        updateAddSingleVisibility();
        // The scroll is flagged before it is attempted, so it survives if the page is not active
        // now.
        pendingSingleScroll = true;
        scrollToPendingIfVisible();
    }

    @Override
    public void setLcdState(int CNT_DATA, boolean isSuccess) {
        itb.hideLoading();
        if (!isSuccess) {
            return;
        }
        if (singleAdapter == null) {
            return;
        }
        int deleteIndex = -1;
        // Whether the deleted set was selected is read before removal. CNT_DATA is the deleted
        // set's lcdIndependence, and only the first matching row is removed.
        boolean deletedSelected = CNT_DATA == selectedLcdId;
        for (int i = 0; i < singleAdapter.getItemCount(); i++) {
            LcdIndependenceItem item = singleAdapter.getItem(i);
            if (item != null && item.getLcdIndependence() == CNT_DATA) {
                deleteIndex = i;
                singleAdapter.remove(i);
                break;
            }
        }
        // If no row matched, the selection and the delete buttons are left as they are.
        if (deleteIndex < 0) {
            return;
        }
        if (deletedSelected) {
            if (singleAdapter.getItemCount() > 0) {
                // The selection moves to the row that took the deleted one's place, or to the new
                // last row: deleting index 2 of three rows selects index 1 of the two that remain.
                int nextIndex = Math.min(deleteIndex, singleAdapter.getItemCount() - 1);
                LcdIndependenceItem nextItem = singleAdapter.getItem(nextIndex);
                if (nextItem != null) {
                    selectLcdItem(nextItem);
                }
            } else {
                selectedLcdId = -1;
                selectionType = -1;
                singleAdapter.setSelectedIndex(-1);
            }
        }
        // A lone remaining set has its delete button hidden.
        if (singleAdapter.getItemCount() == 1) {
            LcdIndependenceItem lastItem = singleAdapter.getItem(0);
            if (lastItem != null) {
                lastItem.setShowDel(false);
                singleAdapter.notifyItemChanged(0);
            }
        }
        updateAddSingleVisibility();
    }

    @Override
    public void onStoreClassifyLoaded(Store5LcdClockGetClassifyResponse resp) {

    }

    @Override
    public void onStoreListLoaded(Store5LcdClockGetListResponse resp) {

    }

    @Override
    public void onClockListLoaded(WifiGet5LcdClockListResponse resp) {

    }

    @Override
    public void onLcdInfoLoaded(WifiChannelGet5LcdInfoV2Response wifi) {
        lcdLoading = false;
        // A failed or missing response leaves the current LCD list in place, but the flag is still
        // cleared and the spinner may end.
        if (wifi != null && wifi.getReturnCode() == 0) {
            List<LcdIndependenceItem> lcdList = wifi.getLcdIndependenceList();
            if (lcdList == null) {
                lcdList = new ArrayList<>();
            }
            //只有一个的时候不要显示删除按键
            if (lcdList.size() == 1) {
                lcdList.get(0).setShowDel(false);
            }
            singleAdapter.setNewData(lcdList);
            updateSelectionHighlight();
            updateAddSingleVisibility();
        }
        finishRefresh();
    }

    @Override
    public void setClockState(int position, boolean isSuccess) {
        itb.hideLoading();
        if (!isSuccess) {
            return;
        }
        if (allAdapter == null) {
            return;
        }
        int deleteIndex = -1;
        List<ClockListItem> aClockList = allAdapter.getData();
        for (int i = 0; i < aClockList.size(); i++) {
            ClockListItem item = aClockList.get(i);
            // position is compared with clock ids, so it carries the deleted clock's id; the first
            // matching row is removed.
            if (item.getClockId() == position) {
                deleteIndex = i;
                allAdapter.remove(i);
                break;
            }
        }
        // Deleting a clock that was not selected ends here, even when no row matched.
        if (selectedClockId != position) {
            return;
        }
        if (allAdapter.getItemCount() > 0) {
            // The selection goes to the row now at the deleted index, clamped to the last row, or
            // to row 0 if the id was not in the list: deleting the selected C at index 2 of [A, B,
            // C] selects B.
            int targetIndex = deleteIndex >= 0 ? deleteIndex : 0;
            int nextIndex = Math.min(Math.max(targetIndex, 0), allAdapter.getItemCount() - 1);
            ClockListItem nextItem = allAdapter.getItem(nextIndex);
            if (nextItem != null) {
                applySelectedClock(nextItem);
            }
            return;
        }
        // With no clocks left, the first LCD set is selected instead; with neither clocks nor
        // sets, every selection is cleared.
        if (singleAdapter != null && singleAdapter.getItemCount() > 0) {
            LcdIndependenceItem fallbackItem = singleAdapter.getItem(0);
            if (fallbackItem != null) {
                selectLcdItem(fallbackItem);
            }
            return;
        }
        selectedClockId = 0;
        selectionType = -1;
        selectedLcdId = -1;
        allAdapter.clearSelection();
    }

    @Override
    public void onMyClockListLoaded(My5LcdClockGetListResponse resp) {
        clockListLoading = false;
        // A null clock list becomes an empty one; a failed response keeps the old rows.
        if (resp != null && resp.getReturnCode() == 0) {
            List<ClockListItem> aClockList = resp.getClockList();
            allAdapter.setNewData(aClockList == null ? new ArrayList<>() : aClockList);
            updateSelectionHighlight();
        }
        finishRefresh();
        // Runs after the data is replaced, so a clock added from the store or announced by
        // My5LcdAddFlagEvent can be found in it.
        scrollToPendingIfVisible();
    }

    @Override
    public void returnLoad(boolean isSuccess) {
        itb.setMenuVisibility(View.GONE);
        // In select mode the toolbar shows back without plus and with the done text, and its close
        // listener switches back off through FragmentUtils; onResume applies the same setup.
        if (selectMode) {
            itb.setPlusVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setPlusText(getString(R.string.device_editeanimation_done));
            itb.setBackEnabled(true);
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }
        // Pending scrolls run only after a successful load.
        if (!isSuccess) {
            return;
        }
        scrollToPendingIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the select-mode toolbar setup from returnLoad each time the page resumes, then
        // retries the pending scrolls now that isActiveUi can pass.
        if (selectMode) {
            itb.setPlusVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setPlusText(getString(R.string.device_editeanimation_done));
            itb.setMenuVisibility(View.GONE);
            itb.setBackEnabled(true);
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }
        scrollToPendingIfVisible();
    }

    /**
     * Stores a preselection without touching the adapters; it shows once updateSelectionHighlight
     * runs after the next LCD or clock load. A positive lcdId wins over clockId, and when both are
     * 0 or less the previous selection is kept.
     */
    public void setSelection(int clockId, int lcdId) {
        if (lcdId > 0) {
            selectionType = 1;
            selectedLcdId = lcdId;
            selectedClockId = 0;
        } else if (clockId > 0) {
            selectionType = 0;
            selectedClockId = clockId;
            selectedLcdId = -1;
        }
    }

}
