/*
 * Shows up to five independent LCD groups in a swipe-to-refresh list, each row holding its own LCD
 * slots, and lets the user add, delete, edit or select groups and assign a clock to a slot.
 * Requests go to the WifiChannelLcdModel singleton with this fragment as the
 * IWifiChannelFiveLcdView; its results come back through onLcdInfoLoaded, setLcdState and
 * setLcdSelected, which update the adapter in place. The model also holds the shared selection:
 * every click writes the chosen group into it and posts AllSelectionClearEvent, while
 * SingleSelectionClearEvent clears this list's highlight. While fewer than five groups exist, a
 * trailing placeholder row whose isAdd() is true acts as the add button. A one-time guide overlay
 * and a dismissible tips panel are driven by stored preference flags.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdIndependenceItem;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGet5LcdInfoV2Response;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdSingleGroupAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdView;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.AllSelectionClearEvent;
import com.dormetec.Dormetec.event.SingleSelectionClearEvent;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;
import com.dormetec.Dormetec.event.LcdChangedEvent;

import io.reactivex.Observable;

@ContentView(R.layout.fragment_view_fivelcd_single)
public class WifiChannelFiveLcdSingleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelFiveLcdView {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.cl_tips_layout)
    ConstraintLayout cl_tips_layout;
    /**
     * Built in standardLoad, so onResume, onConfigurationChanged and the event handlers rely on
     * standardLoad having run first.
     */
    private WifiChannelFiveLcdSingleGroupAdapter adapter;
    /**
     * Written only by the LCD slot click handler, which reads it straight back.
     */
    private int selectedPosition;

    @Override
    protected void standardLoad() {
        // Paired with unregister in onDestroy, so the two @Subscribe handlers get events only
        // while the fragment exists.
        EventBusUtils.registerIfNeeded(this);
        updateRefreshLayoutWidth(WindowUtil.isLandscape());
        // Visible until the user taps txt_ok once; mClick then stores false under this same key.
        cl_tips_layout.setVisibility(PreferenceUtil.getBooleanDefaultTrue("LCD_SINGLE_TIPS_SHOW") ? View.VISIBLE : View.GONE);
        sl_refresh_layout.setColorSchemeResources(R.color.orange, R.color.orange_50_alpha, R.color.green);

        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Width is derived once from the current screen width; on tablets onConfigurationChanged
        // recomputes it and passes it to setItemSpacing.
        adapter = new WifiChannelFiveLcdSingleGroupAdapter(this, getItemWidth());
        // Must come before rv_list.setAdapter below, because RecyclerView.Adapter refuses to
        // change stable-id mode once it has registered observers.
        adapter.setHasStableIds(true);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 15dp gap above every row, including the first.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own adapter parameter shadows the field, so the field is reached
                // through the outer class name.
                LcdIndependenceItem item = (LcdIndependenceItem) WifiChannelFiveLcdSingleFragment.this.adapter.getItem(position);
                // The placeholder row starts an add request; a real group becomes the highlighted
                // row and the model's current group, and AllSelectionClearEvent asks other
                // listeners to drop their own selection.
                if (item.isAdd()) {
                    requestAddLcdGroup(position);
                } else {
                    WifiChannelFiveLcdSingleFragment.this.adapter.setSelectedIndependence(item.getLcdIndependence());
                    WifiChannelLcdModel.getInstance().updateLcdIndependence(item.getLcdIndependence(), false);
                    WifiChannelLcdModel.getInstance().setChannelType(1);
                    EventBusUtils.post(new AllSelectionClearEvent());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Edit makes the row current in the model before WifiLcdConfigFragment is opened;
                // delete only opens a confirmation dialog.
                if (view.getId() == R.id.txt_edit) {
                    EventBusUtils.post(new AllSelectionClearEvent());
                    LcdIndependenceItem item = (LcdIndependenceItem) WifiChannelFiveLcdSingleFragment.this.adapter.getItem(position);
                    WifiChannelFiveLcdSingleFragment.this.adapter.setSelectedIndependence(item.getLcdIndependence());
                    WifiChannelLcdModel.getInstance().updateLcdIndependence(item.getLcdIndependence(), false);
                    WifiLcdConfigFragment fragment = newInstance(itb, WifiLcdConfigFragment.class);
                    itb.addFragment(fragment);
                } else if (view.getId() == R.id.cl_delete) {
                    showDeleteDialog(position);
                }
            }
        });
        // subPosition is the slot index inside the group's lcdList. The model gets both the group
        // and the channel index before WifiChannelMainFragment opens in edit mode with that slot's
        // clock preselected.
        adapter.setLcdItemClickListener(new WifiChannelFiveLcdSingleGroupAdapter.OnLcdItemClickListener() {
            @Override
            public void onLcdItemClick(int position, int subPosition) {
                EventBusUtils.post(new AllSelectionClearEvent());
                selectedPosition = position;
                // No parameter is named adapter in this callback, so this reads the field.
                LcdIndependenceItem item = (LcdIndependenceItem) adapter.getItem(selectedPosition);
                WifiChannelFiveLcdSingleFragment.this.adapter.setSelectedIndependence(item.getLcdIndependence());
                WifiChannelLcdModel.getInstance().setChannelIndex(subPosition);
                WifiChannelLcdModel.getInstance().updateLcdIndependence(item.getLcdIndependence(), false);
                WifiChannelMainFragment fragment = BaseFragment.newInstance(itb, WifiChannelMainFragment.class);
                fragment.setSelectedClockId(item.getLcdList().get(subPosition).getLcdClockId());
                fragment.setEditMode(true);
                fragment.setSelectMode(false);
                fragment.setClockSelectListener(new ClockSelectListener() {
                    @Override
                    public void onClockSelect(final ClockListItem clock) {
                        // Once a clock is chosen, the list is reloaded and the model is told to
                        // apply the choice, reporting back to this fragment.
                        reloadLcdList();
                        WifiChannelLcdModel.getInstance().selectClock(WifiChannelFiveLcdSingleFragment.this);
                    }
                });
                itb.addFragment(fragment);
            }
        });
        rv_list.setAdapter(adapter);
        sl_refresh_layout.setOnRefreshListener(this);
    }

    private void requestAddLcdGroup(int position) {
        // The loading indicator is hidden again in the setLcdState and setLcdSelected callbacks.
        itb.showLoading("");
        WifiChannelLcdModel.getInstance().addIndependence(this);
    }

    @Override
    public void returnLoad(boolean isReturn) {

    }

    @Override
    protected void lazyLoad() {

    }

    private void reloadLcdList() {
        // The spinner is turned on here because a reload from code does not go through the swipe
        // gesture; onLcdInfoLoaded turns it off.
        sl_refresh_layout.setRefreshing(true);
        WifiChannelLcdModel.getInstance().getLcdInfo(this);
    }

    private void showDeleteDialog(final int position) {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.cp_fivelcd_single_delete)).setPositiveButton(getString(R.string.cp_confirm), new View.OnClickListener() {
            public void onClick(View v) {
                // position was captured when the dialog opened; BaseQuickAdapter.getItem gives
                // null when the position is outside the data, and then nothing is sent.
                LcdIndependenceItem item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                itb.showLoading("");
                WifiChannelLcdModel.getInstance().deleteIndependence(WifiChannelFiveLcdSingleFragment.this, item.getLcdIndependence());
            }
        }).setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    // Shows the guide overlay only the first time, shortly after the list is loaded
    private void showGuideOnce() {
        // The flag is stored before the timer fires, so the guide is tried only once, even when
        // showGuideOverlay returns early because no row is laid out yet.
        if (!PreferenceUtil.getBoolean("SP_LCD_SINGLE_TIPS")) {
            PreferenceUtil.putBoolean("SP_LCD_SINGLE_TIPS", true);
            // The 300 ms delay gives RecyclerView time to lay out rows so getChildAt can find
            // them; the result is observed on the main thread because views are touched.
            Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

                @Override
                public void accept(Long l) {
                    showGuideOverlay();
                }

            });
        }
    }

    private void showGuideOverlay() {
        List<LcdIndependenceItem> data = this.adapter.getData();
        if (data == null || data.size() <= 0) {
            return;
        }

        // Only the first visible row is used; its nested rv_list holds the LCD slots, and the
        // arrow points at the first slot.
        View child = rv_list.getChildAt(0);
        if (child == null) {
            return;
        }
        RecyclerView rvlcd = (RecyclerView) child.findViewById(R.id.rv_list);
        if (rvlcd == null) {
            return;
        }
        View childAt = rvlcd.getChildAt(0);

        GuideViewUtils createUtils = new GuideViewUtils()
                .build(getContext(), this, System.currentTimeMillis() + "", false);
        GuideViewUtils.GuideArrowOption option2 = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageLeft, GuideViewUtils.GuideLayoutType.GuideLayoutLeft);
        option2.contentWidth = 200;
        createUtils.addGuideArrow(childAt, null, ResourceUtils.getStringRes(R.string.cl_dblelcd_guide_msg2), option2);
        createUtils.setRemoveOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the overlay posts LcdChangedEvent(2) for other subscribers.
                EventBusUtils.post(new LcdChangedEvent(2));
            }
        }).show();

    }

    @Override
    public void onLcdInfoLoaded(WifiChannelGet5LcdInfoV2Response item) {
        // Only a response with return code 0 changes the list or triggers the guide; the spinner
        // is stopped in every case.
        if (item != null && item.getReturnCode() == 0) {
            if (item.getLcdIndependenceList() != null) {
                if (needRefresh(item)) {
                    List<LcdIndependenceItem> lcdIndependenceList = item.getLcdIndependenceList();
                    // A lone group must stay, so its delete control is hidden.
                    if (lcdIndependenceList.size() == 1) {
                        lcdIndependenceList.get(0).setShowDel(false);
                    }
                    // Append the "add" placeholder while there is room for more groups
                    if (lcdIndependenceList.size() < 5) {
                        LcdIndependenceItem add = new LcdIndependenceItem();
                        add.setAdd(true);
                        lcdIndependenceList.add(add);
                    }
                    // The whole list is replaced only when needRefresh finds a difference, so an
                    // identical refresh leaves the rows as they are.
                    adapter.setNewData(lcdIndependenceList);
                }
            }
            // Runs on every successful response, even when the list was left unchanged.
            showGuideOnce();
        }
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onClockListLoaded(WifiGet5LcdClockListResponse item) {
    }

    // Compares the server response with the shown groups to decide whether the list must be reset
    private boolean needRefresh(WifiChannelGet5LcdInfoV2Response item) {
        // The placeholder is excluded from the local count so it is not taken for a real group.
        if (item.getLcdIndependenceList().size() != adapter.countNonAddItems()) {
            System.out.println("数量不一样需要刷新 " + item.getLcdIndependenceList().size() + "  " + adapter.countNonAddItems());
            return true;
        }
        List<LcdIndependenceItem> list = item.getLcdIndependenceList();
        // The server's selected group id must be one of the returned groups, otherwise the list is
        // rebuilt.
        if (!containsIndependenceId(list, item.getLcdIndependence())) {
            System.out.println("服务器返回的选中id 不在 list里面 ");
            return true;
        }
        // Compared by index, so a change in order also counts as a change, as does any slot whose
        // clock id differs.
        for (int i = 0; i < list.size(); i++) {
            LcdIndependenceItem localItem = adapter.getItem(i);
            if (localItem.getLcdIndependence() != list.get(i).getLcdIndependence() || isLcdIdsChanged(localItem.getLcdList(), list.get(i).getLcdList())) {
                System.out.println("id不一样需要刷新  " + localItem.getLcdIndependence() + "  " + list.get(i).getLcdIndependence());
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan; an empty list gives false.
     */
    private boolean containsIndependenceId(List<LcdIndependenceItem> list, int id) {

        for (LcdIndependenceItem lcdIndependenceItem : list) {
            if (lcdIndependenceItem.getLcdIndependence() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the length of the local list only, so extra entries at the end of the new list are not
     * compared.
     */
    private boolean isLcdIdsChanged(List<LcdListItem> local, List<LcdListItem> newItem) {
        for (int i = 0; i < local.size(); i++) {
            if (local.get(i).getLcdClockId() != newItem.get(i).getLcdClockId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLcdState(int lcdIndependence, boolean result) {
        itb.hideLoading();
        // A failed result or an adapter not yet built leaves the list unchanged; the loading
        // indicator is already hidden.
        if (!result || adapter == null) {
            return;
        }
        LcdIndependenceItem localItem = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            LcdIndependenceItem candidate = adapter.getItem(i);
            if (candidate != null && candidate.getLcdIndependence() == lcdIndependence) {
                localItem = candidate;
                // Removing and then breaking at once avoids scanning indexes that have just
                // shifted.
                adapter.remove(i);
                break;
            }
        }

        if (localItem == null) {
            return;
        }

        // The deleted group was the selected one: select the first remaining group
        if (localItem.getLcdIndependence() == WifiChannelLcdModel.getInstance().getLcdIndependence()) {
            if (adapter.getItemCount() > 0 && adapter.getItem(0) != null) {
                adapter.setSelectedIndependence(adapter.getItem(0).getLcdIndependence());
                WifiChannelLcdModel.getInstance().updateLcdIndependence(adapter.getItem(0).getLcdIndependence(), false);
            }
        }

        // Two rows here means one group plus the placeholder, e.g. three rows before the removal;
        // the last group loses its delete control.
        if (adapter.getItemCount() == 2) {
            if (adapter.getItem(0) != null) {
                adapter.getItem(0).setShowDel(false);
                adapter.notifyItemChanged(0);
            }
        } else if (adapter.getItemCount() == 4) {
            // Four rows with no placeholder means four groups, e.g. five full groups minus one, so
            // the add row comes back.
            if (!hasAddItem()) {
                LcdIndependenceItem add = new LcdIndependenceItem();
                add.setAdd(true);
                adapter.addData(add);
            }
        }

    }

    @Override
    public void setLcdSelected(int lcdIndependence, boolean result) {
        itb.hideLoading();
        if (!result || adapter == null) {
            return;
        }
        LcdIndependenceItem validItem = new LcdIndependenceItem();
        List<LcdListItem> lcdList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LcdListItem item = new LcdListItem();
            item.setLcdClockId(0);
            lcdList.add(item);
        }
        validItem.setLcdList(lcdList);

        validItem.setLcdIndependence(lcdIndependence);
        // Inserting at getItemCount() - 1 keeps the trailing placeholder last.
        adapter.addData(adapter.getItemCount() - 1, validItem);

        // The list is full: drop the trailing "add" placeholder
        if (adapter.getItemCount() == 6) {
            adapter.remove(adapter.getItemCount() - 1);
        }

        // A new group means at least two exist, so delete controls are shown again on groups that
        // had them hidden.
        showDeleteButtons();
    }

    private void showDeleteButtons() {
        int count = adapter.getItemCount();
        // Row counts include the placeholder when present, e.g. two groups plus placeholder gives
        // three.
        if (count > 2) {
            for (int i = 0; i < count; i++) {
                LcdIndependenceItem item = adapter.getItem(i);
                if (item.isAdd()) continue;
                if (!item.isShowDel()) {
                    item.setShowDel(true);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private int calcItemWidth(int count, int spacingDip, float parentWidth) {
        // Formula (parentWidth - count * spacing) / (count * 2); e.g. a parentWidth of 1000 px,
        // count 5 and 60dp at density 2 (120 px) gives (1000 - 600) / 10 = 40 px.
        return (int) ((parentWidth - count * DensityUtil2.dp2px(getContext(), spacingDip)) / (count * 2));
    }

    private boolean hasAddItem() {
        List<LcdIndependenceItem> data = adapter.getData();
        for (LcdIndependenceItem item : data) {
            if (item.isAdd()) {
                return true;
            }
        }
        return false;
    }

    private int getItemWidth() {
        // Available width is the screen width less 20dp.
        return calcItemWidth(5, 60, getScreenWidth() - DensityUtil2.dp2px(getContext(), 20));
    }

    private int getScreenWidth() {
        // Phones always use the portrait width; tablets follow the current orientation, and any
        // other orientation value falls back to portrait.
        if (CommonUtil.isTablet(getContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return WindowUtil.getLandscapeWidth();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return WindowUtil.getPortraitWidth();
            }
        }
        return WindowUtil.getPortraitWidth();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets re-measure here; on phones the width set at startup is kept.
        if (CommonUtil.isTablet(getContext())) {
            updateRefreshLayoutWidth(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            adapter.setItemSpacing(getItemWidth());
            adapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void updateRefreshLayoutWidth(boolean isLand) {
        // On tablets the refresh layout is pinned to the window width for the given orientation;
        // on phones its layout params are left alone.
        if (CommonUtil.isTablet(getContext())) {
            ViewGroup.LayoutParams layoutParams = sl_refresh_layout.getLayoutParams();
            if (isLand) {
                layoutParams.width = WindowUtil.getLandscapeWidth();
            } else {
                layoutParams.width = WindowUtil.getPortraitWidth();
            }
            sl_refresh_layout.setLayoutParams(layoutParams);
        }
    }

    @Event({R.id.txt_ok})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.txt_ok -> {
                PreferenceUtil.putBoolean("LCD_SINGLE_TIPS_SHOW", false);
                cl_tips_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so events posted later no longer reach this
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SingleSelectionClearEvent event) {
        System.out.println("收到 ==WifiChannelFiveLcdAllCheckItemEvent======== " + "     ");
        // Clears this list's highlight by passing -1.
        adapter.setSelectedIndependence(-1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelRefreshEvent event) {
        // Posters can set the skip flag to tell this list not to reload.
        if (event != null && event.isSkipRefresh()) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture (the layout shows its own spinner) and by
        // ChannelRefreshEvent; onLcdInfoLoaded stops the spinner.
        WifiChannelLcdModel.getInstance().getLcdInfo(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no rows are shown, such as on the first resume or after a load that
        // changed nothing; returning to a filled list keeps its rows.
        if (adapter.getItemCount() == 0) {
            sl_refresh_layout.setRefreshing(true);
            WifiChannelLcdModel.getInstance().getLcdInfo(this);
        }
    }
}
