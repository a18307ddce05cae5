/*
 * Settings page of one Wi-Fi channel clock. standardLoad adds the clock's panel from
 * ChildConfigPanelFactory. Panels register their setting lists here through setAdapterAndInfo and
 * bindAdapterClick. A tapped row becomes pendingItem and opens a dialog or child page chosen by
 * the row's type. Each choice comes back through a listener method or an EventBus event, and all
 * of them go through applyValue, which writes the value into pendingItem and passes the list to
 * onSettingChanged. Edits that panels leave in configCache are sent by submitPending when import
 * is confirmed and when the view is destroyed.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.event.ColorChangeEvent;
import com.dormetec.Dormetec.event.SearchItemEvent;
import com.dormetec.Dormetec.event.SelectAuthorEvent;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.ElementStyleListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelClockFontItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockConfigResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelClockSettingAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.config.ConfigCollectionHelper;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.panel.ChildConfigPanelFactory;
import com.dormetec.Dormetec.view.fragment.channelWifi.panel.ComponentInlineClockConfigCache;
import com.dormetec.Dormetec.view.fragment.channelWifi.panel.SettingConfigPanelFactory;
import com.dormetec.Dormetec.view.fragment.channelWifi.panel.WifiChannelNormalClockConfigPanel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings page of one clock (JumpControl.openChannelClock for clock types 0, 37 and 39, and the
 * clock lists in import mode). The clock's own panel comes from ChildConfigPanelFactory; rows that
 * have an inline panel are shown as panels below it. A tapped row opens its picker, whose choice
 * comes back through the on...Selected methods and is written into that row and sent.
 */
@ContentView(R.layout.fragment_wifi_channel_clock_setting)
public class WifiChannelClockSettingFragment extends BaseFragment implements IWifiChannelSettingView {

    @ViewInject(R.id.ll_panel_container)
    LinearLayout ll_panel_container;
    @ViewInject(R.id.ll_inline_panels)
    LinearLayout ll_inline_panels;
    @ViewInject(R.id.tv_tip)
    TextView tv_tip;
    @ViewInject(R.id.tv_explain)
    TextView tv_explain;
    @ViewInject(R.id.iv_explain)
    StrokeImageView iv_explain;
    @ViewInject(R.id.tv_del)
    TextView tv_del;

    /**
     * The clock the page was opened for. When it or its item is null, standardLoad builds no
     * panel.
     */
    private JumpClockInfo jumpClockInfo;
    private WifiClockSettingListener clockSettingListener;
    private boolean importMode;
    /**
     * Only decides whether the delete text is shown.
     */
    private boolean settingChanged;
    /**
     * Copied from DeviceFunction's isFiveLcd in standardLoad. DeleteClockListener reads it to
     * choose which model removes the clock.
     */
    private boolean clockPreviewMode;
    /**
     * Holds one setting list per clock, stored and read by panels through putCacheEntry and
     * getCacheEntry; collectDirty yields the entries still to be sent.
     */
    private final ComponentInlineClockConfigCache configCache = new ComponentInlineClockConfigCache();
    /**
     * This list and currentInfo are set together by setAdapterAndInfo and cleared together by
     * clearPanelAdapter. Picks, colour events and showItemList all act on this pair.
     */
    private WifiChannelClockSettingAdapter currentAdapter;
    private JumpClockInfo currentInfo;
    /**
     * Set only when the factory's panel is a WifiChannelNormalClockConfigPanel. Edits to that
     * panel's own list are handled in onSettingChanged by the panel rather than sent from here.
     */
    private WifiChannelNormalClockConfigPanel mainPanel;
    /**
     * The row the open picker writes into. Each row tap replaces it, and a ColorChangeEvent
     * replaces it too.
     */
    private SettingListItem pendingItem;
    /**
     * A value of -1 means no colour pick is in progress; any other value indexes currentAdapter's
     * data.
     */
    private int sourceMode = -1;

    public void setJumpClockInfo(JumpClockInfo jumpClockInfo) {
        this.jumpClockInfo = jumpClockInfo;
    }

    public void setClockSettingListener(WifiClockSettingListener clockSettingListener) {
        this.clockSettingListener = clockSettingListener;
    }

    /**
     * Import mode: the page was opened from a clock list to pick this clock; the title bar's plus
     * button hands the clock to the listener.
     */
    public void setImportMode(boolean importMode) {
        this.importMode = importMode;
    }

    /**
     * Set when the clock is one of the user's own (edit mode); the page then offers to delete it.
     */
    public void setSettingChanged(boolean settingChanged) {
        this.settingChanged = settingChanged;
    }

    /**
     * Static accessors that let DeleteClockListener read private state.
     */
    static JumpClockInfo getJumpClockInfo(WifiChannelClockSettingFragment fragment) {
        return fragment.jumpClockInfo;
    }

    static boolean isClockPreviewMode(WifiChannelClockSettingFragment fragment) {
        return fragment.clockPreviewMode;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // Read before the delete listener is built, so the listener sees this device's mode when
        // clicked.
        clockPreviewMode = DeviceFunction.getInstance().isFiveLcd;
        tv_del.setVisibility(settingChanged ? View.VISIBLE : View.GONE);
        tv_del.setOnClickListener(new DeleteClockListener(this));
        // Registered before the early return, so events still arrive when there is no clock;
        // onDestroyView unregisters.
        EventBusUtils.registerIfNeeded(this);
        if (jumpClockInfo == null || jumpClockInfo.getItem() == null) {
            return;
        }
        // The factory may return null, in which case the container stays empty and mainPanel stays
        // null.
        View panel = ChildConfigPanelFactory.createPanel(getContext(), this, jumpClockInfo.getItem(), jumpClockInfo, true);
        if (panel != null) {
            ll_panel_container.addView(panel);
        }
        if (panel instanceof WifiChannelNormalClockConfigPanel) {
            mainPanel = (WifiChannelNormalClockConfigPanel) panel;
        }
        showExplain(jumpClockInfo.getItem().getClockExPlain(), jumpClockInfo.getItem().getClockExPlainPicId());
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.VISIBLE);
        if (jumpClockInfo != null && jumpClockInfo.getItem() != null) {
            itb.setTitle(jumpClockInfo.getItem().getClockName());
        }
        // The plus button is shown and wired only in import mode.
        itb.setPlusVisibility(importMode ? View.VISIBLE : View.GONE);
        if (importMode) {
            itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_title_bar_ok));
            itb.setPlusListener(v -> {
                // Pending edits are sent before the clock is handed to the listener, so the
                // imported clock carries them.
                submitPending();
                if (clockSettingListener != null && jumpClockInfo != null) {
                    clockSettingListener.onClockItemSelected(jumpClockInfo.getItem());
                }
                FragmentUtils.setBackEnabled(false);
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Dirty edits are sent on the way out, before unregistering, so leaving the page does not
        // drop them.
        submitPending();
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /**
     * Sends the edits that panels left marked as pending.
     */
    private void submitPending() {
        for (ComponentInlineClockConfigCache.DirtySubmit dirty : configCache.collectDirty()) {
            // Sent with no view and a false flag, so no answer is routed back to this page.
            WifiChannelModel.getInstance().setClockConfig(dirty.info, dirty.settings, null, false);
        }
    }

    public void setAdapterAndInfo(JumpClockInfo info, WifiChannelClockSettingAdapter adapter) {
        this.currentInfo = info;
        this.currentAdapter = adapter;
    }

    public void clearPanelAdapter(WifiChannelNormalClockConfigPanel panel) {
        // Cleared only when the closing panel owns the current list; a different panel closing
        // leaves the current pair untouched.
        if (panel.getSettingAdapter() == currentAdapter) {
            currentAdapter = null;
            currentInfo = null;
        }
    }

    public ComponentInlineClockConfigCache.Entry getCacheEntry(JumpClockInfo info) {
        return configCache.getEntry(info);
    }

    public void putCacheEntry(JumpClockInfo info, List settings, boolean selected) {
        configCache.putEntry(info, settings, selected);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Rows with an inline panel are left out of the list only while the page can show the panels.
     */
    public boolean isPreviewReady() {
        // Depends only on the inline container having been injected.
        return ll_inline_panels != null;
    }

    /**
     * Builds the inline panels of the current clock's rows again, in the rows' order.
     */
    public void relayoutPanels() {
        // Does nothing until the view exists and a panel has made its list current.
        if (ll_inline_panels == null || currentAdapter == null || currentInfo == null) {
            return;
        }
        // Old panels are removed first, so repeated calls rebuild the panels instead of stacking
        // them.
        ll_inline_panels.removeAllViews();
        String title = currentInfo.getItem() != null ? currentInfo.getItem().getClockName() : "";
        for (SettingListItem item : currentAdapter.getItems()) {
            // Rows whose type the factory cannot turn into a panel stay only in the list.
            if (SettingConfigPanelFactory.canCreatePanel(item.getItemType())) {
                View panel = SettingConfigPanelFactory.createPanel(getContext(), this, item, currentInfo, title, false);
                if (panel != null) {
                    ll_inline_panels.addView(panel);
                }
            }
        }
    }

    /**
     * Taps on a row of the panel's list open the picker of the row's type for that clock.
     */
    public void bindAdapterClick(final WifiChannelClockSettingAdapter adapter, final JumpClockInfo info) {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The tapped list and its clock become current before the picker opens, so the
                // picked value is written into and sent for this list.
                setAdapterAndInfo(info, adapter);
                openItem(adapter.getItem(position), info);
            }
        });
    }

    private void openItem(SettingListItem item, JumpClockInfo info) {
        if (item == null) {
            return;
        }
        // Set for every non-null row, even for a type that matches no branch below.
        pendingItem = item;
        int type = item.getItemType();
        int clockId = info.getItem().getClockId();
        if (type == WifiChannelClockSettingEnum.SINGLE.get_value() || type == WifiChannelClockSettingEnum.LIST.get_value()
                || type == WifiChannelClockSettingEnum.SOUND.get_value() || type == WifiChannelClockSettingEnum.MULTIPLE.get_value()) {
            WifiChannelSelectDialog dialog = new WifiChannelSelectDialog();
            // The flag is true for single-choice types and false for MULTIPLE, whose answer
            // arrives through onItemsSelected instead of setSelectedIndex.
            dialog.setData(item, type != WifiChannelClockSettingEnum.MULTIPLE.get_value());
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), "");
        } else if (type == WifiChannelClockSettingEnum.TIME.get_value()) {
            // The value is seconds from midnight. For example, 27000 gives hour 27000 / 3600 = 7
            // and minute 1800 / 60 = 30. An empty value opens the dialog at 00:00.
            int seconds = TextUtils.isEmpty(item.getItemValue()) ? 0 : Integer.parseInt(item.getItemValue());
            WifiChannelTimeDialog dialog = new WifiChannelTimeDialog();
            dialog.setSettingView(this);
            dialog.setHour(seconds / 3600);
            dialog.setMinute(seconds % 3600 / 60);
            dialog.show(getChildFragmentManager(), "");
        } else if (type == WifiChannelClockSettingEnum.FONT.get_value()) {
            WifiChannelClockFontFragment fragment = BaseFragment.newInstance(itb, WifiChannelClockFontFragment.class);
            fragment.setClockId(clockId);
            fragment.setFontTitle(item.getItemName());
            // The helper turns a missing or non-numeric value into 0.
            fragment.bindSettings(this, parseInt(item.getItemValue()));
            itb.addFragment(fragment);
        } else if (type == WifiChannelClockSettingEnum.DATEELEMENTSTYLE.get_value() || type == WifiChannelClockSettingEnum.TIMEELEMENTSTYLE.get_value()) {
            WifiChannelDateElementStyleFragment fragment = BaseFragment.newInstance(itb, WifiChannelDateElementStyleFragment.class);
            fragment.setupSource(this, type, parseInt(item.getItemValue()));
            itb.addFragment(fragment);
        } else if (type == WifiChannelClockSettingEnum.CIRCULARELEMENTSTYLE.get_value()) {
            WifiChannelRoundElementStyleFragment fragment = BaseFragment.newInstance(itb, WifiChannelRoundElementStyleFragment.class);
            fragment.setArguments(this, type, parseInt(item.getItemValue()));
            itb.addFragment(fragment);
        } else if (type == WifiChannelClockSettingEnum.COLCKSTYLE.get_value()) {
            WifiChannelClockStyleFragment fragment = BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
            fragment.setClockId(clockId);
            fragment.setTitle(item.getItemName());
            itb.addFragment(fragment);
        } else if (type == WifiChannelClockSettingEnum.SEARCH.get_value()) {
            WifiChannelItemSearchFragment fragment = BaseFragment.newInstance(itb, WifiChannelItemSearchFragment.class);
            fragment.setSelectedItem(item);
            itb.addFragment(fragment);
        } else if (type == WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST.get_value() || type == WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST_MANAGE.get_value()) {
            openDisplayListEdit(item);
        } else if (type == WifiChannelClockSettingEnum.AUTHOR.get_value()) {
            // These pages are opened without the row's data.
            itb.addFragment(BaseFragment.newInstance(itb, WifiChannelSearchUserFragment.class));
        } else if (type == WifiChannelClockSettingEnum.TIMEZONE.get_value()) {
            itb.addFragment(BaseFragment.newInstance(itb, WifiChannelClockTimeZoneFragment.class));
        } else if (type == WifiChannelClockSettingEnum.FORMAT.get_value()) {
            itb.addFragment(BaseFragment.newInstance(itb, WifiChannelClockFormatFragment.class));
        } else if (type == WifiChannelClockSettingEnum.TEMPERATURE.get_value()) {
            itb.addFragment(BaseFragment.newInstance(itb, WifiChannelClockTemperatureFragment.class));
        } else if (type == WifiChannelClockSettingEnum.AREA.get_value()) {
            itb.addFragment(BaseFragment.newInstance(itb, WifiChannelClockDeviceAreaFragment.class));
        } else if (type == WifiChannelClockSettingEnum.NOTIFYSWITCH.get_value()) {
            itb.addFragment(BaseFragment.newInstance(itb, WifiChannelClockNotifyFragment.class));
        } else if (type == WifiChannelClockSettingEnum.SUBCLOCK.get_value() || type == WifiChannelClockSettingEnum.LCDSUBCLOCK.get_value()) {
            WifiChannelSelectSubClockFragment fragment = BaseFragment.newInstance(itb, WifiChannelSelectSubClockFragment.class);
            fragment.setSelectedClockId(parseInt(item.getItemValue()));
            fragment.setParentClockId(clockId);
            fragment.setParentItemId(item.getItemId());
            fragment.setTitle(item.getItemName());
            fragment.setSelectMode(true);
            // The listener holds this page, so the chosen sub-clock returns through onSelectClock
            // into pendingItem.
            SubClockSelectListener listener = new SubClockSelectListener();
            listener.fragment = this;
            fragment.setClockSelectListener(listener);
            itb.addFragment(fragment);
        }
    }

    /**
     * Edits the slots a display-list row manages: added slots are built from the row's keys, and on
     * OK the list's slots are replaced by the dialog's in its order and sent.
     */
    private void openDisplayListEdit(final SettingListItem item) {
        // Needs a current list, which bindAdapterClick sets when the row is tapped.
        if (currentAdapter == null) {
            return;
        }
        final WifiChannelClockSettingAdapter adapter = currentAdapter;
        final List items = adapter.getItems();
        // The slots as they were before editing; on confirm, replaceSlots swaps these for the
        // dialog's list.
        final List oldSlots = ConfigCollectionHelper.getSlotsFor(items, item);
        final WifiChannelDisplayListEditDialog dialog = new WifiChannelDisplayListEditDialog();
        dialog.setSlotList(items);
        dialog.setSettingItem(item);
        // The add button is hidden when the row's manager info shows no free slot.
        dialog.setAddHidden(!ConfigCollectionHelper.hasFreeSlot(items, ConfigCollectionHelper.createManagerInfo(items, item)));
        // Each added slot is built against the slots the dialog holds at that moment, not the
        // list's original slots.
        dialog.setAddListener(() -> dialog.addSlot(ConfigCollectionHelper.createSlot(items, item, dialog.getCurrentSlots())));
        dialog.setConfirmListener((displaySlots, removedSlots) -> {
            ConfigCollectionHelper.replaceSlots(items, item, oldSlots, displaySlots);
            // The list is refreshed and then sent through onSettingChanged, like any other edit.
            adapter.refresh();
            onSettingChanged(adapter);
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Integer.parseInt also throws NumberFormatException on null, so a missing value gives 0 here
     * as well.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes a picked value into the row the picker was opened for and sends the clock's settings.
     */
    private void applyValue(String value, String valueName) {
        // Without an open picker's row, the value is dropped.
        if (pendingItem == null) {
            return;
        }
        pendingItem.setItemValue(value);
        // A null name keeps the row's old display name. Colour, time and multi-choice picks pass
        // null.
        if (valueName != null) {
            pendingItem.setItemValueName(valueName);
        }
        // Without a current list, the value is written into the row but neither shown nor sent.
        if (currentAdapter != null) {
            currentAdapter.refresh();
            onSettingChanged(currentAdapter);
        }
    }

    public void onFontSelected(WifiChannelClockFontItem item) {
        // For fonts, the row's display value is the font's pixel image id rather than a name.
        applyValue(String.valueOf(item.getFontId()), item.getFontPixelImageId());
    }

    public void onElementSelected(ElementStyleListItem item, int itemType) {
        applyValue(String.valueOf(item.getElementId()), item.getElementName());
    }

    public void onSelectClock(ClockListItem clock) {
        applyValue(String.valueOf(clock.getClockId()), clock.getClockName());
    }

    /**
     * A row of a panel's list was edited: its settings are sent to the clock at once, through the
     * clock panel's pending-edit cache when the list is the clock panel's own.
     */
    public void onSettingChanged(WifiChannelClockSettingAdapter adapter) {
        // For the clock panel's own list, the panel is marked dirty and refreshed, and nothing is
        // sent from here.
        if (mainPanel != null && mainPanel.getSettingAdapter() == adapter) {
            mainPanel.markDirty();
            mainPanel.refreshIfCached();
            return;
        }
        // The current list goes with currentInfo; any other list is treated as the page clock's
        // list.
        JumpClockInfo info = adapter == currentAdapter ? currentInfo : jumpClockInfo;
        if (info == null) {
            return;
        }
        // This page is passed as the view with a true flag, so the model's answers come back
        // through this page's view methods.
        WifiChannelModel.getInstance().setClockConfig(info, adapter.getItems(), this, true);
    }

    /**
     * Remembers the row whose colour the HSV picker edits.
     */
    public void setSourceMode(int position) {
        this.sourceMode = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ColorChangeEvent event) {
        // Ignored unless a colour pick is in progress and its position still lies inside the
        // current list.
        if (currentAdapter == null || sourceMode < 0 || sourceMode >= currentAdapter.getData().size()) {
            return;
        }
        pendingItem = currentAdapter.getData().get(sourceMode);
        // Alpha is masked off and six hex digits are kept; for example, colour 0xFF336699 becomes
        // "#336699".
        applyValue(String.format("#%06X", 0xFFFFFF & event.color), null);
        // Reset, so a later colour event with no pick in progress is ignored.
        sourceMode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SearchItemEvent event) {
        applyValue(event.itemValue, event.itemValueName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SelectAuthorEvent event) {
        applyValue(event.value, event.nickName);
    }

    public void setClockExPlainValues(String explain, String picId) {
        // The clock's stored explanation changes only while the current list is the page clock's
        // own; the text is shown in either case.
        if (jumpClockInfo != null && jumpClockInfo.getItem() != null && currentInfo == jumpClockInfo) {
            jumpClockInfo.getItem().setClockExPlain(explain);
            jumpClockInfo.getItem().setClockExPlainPicId(picId);
        }
        showExplain(explain, picId);
    }

    public void showExplain(String explain, String picId) {
        if (tv_explain == null) {
            return;
        }
        // Empty text hides the view. The picture is loaded only when an id is present.
        tv_explain.setVisibility(TextUtils.isEmpty(explain) ? View.GONE : View.VISIBLE);
        tv_explain.setText(explain);
        iv_explain.setVisibility(TextUtils.isEmpty(picId) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(picId)) {
            iv_explain.setImageViewWithFileId(picId);
        }
    }

    public void setTipText(String tip, String title) {
        if (tv_tip == null) {
            return;
        }
        tv_tip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        // With a title, it sits on the first line and the tip below it; for example, title "A" and
        // tip "B" give "A\nB". Visibility follows the tip alone.
        tv_tip.setText(TextUtils.isEmpty(title) ? tip : title + "\n" + tip);
    }

    @Override
    public void showMessage(String tip, String title) {
        setTipText(tip, title);
    }

    @Override
    public void showTitle(String title) {
        // An empty title keeps the one already in the bar.
        if (!TextUtils.isEmpty(title)) {
            itb.setTitle(title);
        }
    }

    @Override
    public void setSelectedIndex(int index) {
        // The index is checked against the selection ids only; the display name is read at the
        // same index of the selection names.
        if (pendingItem != null && pendingItem.getSelectionId() != null && index >= 0 && index < pendingItem.getSelectionId().size()) {
            applyValue(pendingItem.getSelectionId().get(index), pendingItem.getSelectionName().get(index));
        }
    }

    @Override
    public void onItemsSelected(List selectedIndexes) {
        if (pendingItem == null || pendingItem.getSelectionId() == null) {
            return;
        }
        List<String> values = new ArrayList<>();
        for (Object index : selectedIndexes) {
            // Each index arrives as an object, is read through its string form, and maps to that
            // position's selection id.
            values.add(pendingItem.getSelectionId().get(Integer.parseInt(String.valueOf(index))));
        }
        pendingItem.setItemValueS(values);
        // The row's value after setItemValueS is sent, with the display name left as it was.
        applyValue(pendingItem.getItemValue(), null);
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        // Stored as seconds from midnight; for example, 7:30 becomes 7 × 3600 + 30 × 60 = 27000.
        applyValue(String.valueOf(hour * 3600 + minute * 60), null);
    }

    @Override
    public void onClockConfigUpdated(WifiChannelGetClockConfigResponse response) {
    }

    @Override
    public void setSwitchState(boolean checked) {
        // Only ends the loading state; the switch state is not used here.
        itb.hideLoading();
    }

    @Override
    public void dismissLoading() {
        itb.hideLoading();
    }

    @Override
    public void showItemList(List list) {
        // New rows replace the current list's data; with no current list they are dropped.
        if (currentAdapter != null) {
            currentAdapter.setNewData(list);
        }
    }

    @Override
    public void onClockConfigLoaded(WifiChannelGetClockConfigResponse response) {
    }

    @Override
    public void setTimeValues(int startTime, int endTime) {
    }

    @Override
    public void onSettingSaved() {
    }

/**
 * Deletes the page's clock. Preview-mode devices use the five-LCD model and other devices use
 * MyClockModel. The loading indicator stays up until either result arrives.
 */
class DeleteClockListener implements View.OnClickListener {
    final WifiChannelClockSettingFragment fragment;

    DeleteClockListener(WifiChannelClockSettingFragment fragment) {
        this.fragment = fragment;
    }

    private void onWifiClockSetResult(Boolean result) {
        fragment.itb.hideLoading();
        // On success, FragmentUtils.setBackEnabled(false) is called. On failure, only the loading
        // indicator goes away.
        if (result.booleanValue()) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    private void onMyClockSetResult(Boolean result) {
        fragment.itb.hideLoading();
        if (result.booleanValue()) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // With no clock or item, the click does nothing and no loading is shown.
        if (WifiChannelClockSettingFragment.getJumpClockInfo(fragment) != null && WifiChannelClockSettingFragment.getJumpClockInfo(fragment).getItem() != null) {
            int clockId = WifiChannelClockSettingFragment.getJumpClockInfo(fragment).getItem().getClockId();
            fragment.itb.showLoading("");
            if (WifiChannelClockSettingFragment.isClockPreviewMode(fragment)) {
                WifiChannelLcdModel.getInstance().removeMy5LcdClock(clockId, result -> onWifiClockSetResult((Boolean) result));
                // Returning here ensures only one of the two removals is requested.
                return;
            }
            MyClockModel.getInstance().removeClockFromServer(clockId, true, result -> onMyClockSetResult((Boolean) result));
        }
    }
}

/**
 * Forwards a picked sub-clock to the page. openItem sets fragment before handing this listener
 * out.
 */
class SubClockSelectListener implements ClockSelectListener {
    WifiChannelClockSettingFragment fragment;

    SubClockSelectListener() {
    }

    @Override
    public void onClockSelect(ClockListItem clock) {
        this.fragment.onSelectClock(clock);
    }
}
}
