/*
 * Shows the cycle-mode play plan rules in a RecyclerView, kept sorted by start time, with a footer
 * "add" row and a background strip behind the rules that is sized to match them. Rules load
 * through MyClockPlayPlanModel into cycleRules, which is the same list the adapter displays.
 * Toggling a rule's enable switch or deleting a rule sends the whole list back immediately, and
 * isRequesting lets only one such save run at a time. Edits made on MyClockPlayPlanEditFragment
 * return as PlayPlanChangedEvent messages on EventBus, which update the list in place. Leaving via
 * the back button, or destroying the page, sends the list once more if a save was skipped or
 * failed.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;

import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.myClock.GetClockPlayPlanCycleResponse;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.PlayPlanSwipeLayout;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockPlayPlanModel;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.adapter.PlayPlanCycleRuleAdapter;

import com.dormetec.Dormetec.event.PlayPlanChangedEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 周期模式播放计划规则列表页。
 * <p>
 * 展示周期规则，支持新增、编辑、左滑删除以及单条规则的启用/停用；
 * 启用状态变化和删除会立即保存，页面离开时若仍有未保存的改动会再保存一次。
 */
@ContentView(R.layout.my_fragment_down_white)
public class MyClockPlayPlanCycleListFragment extends BaseFragment {
    @ViewInject(R.id.iv_back)
    View iv_back;
    @ViewInject(R.id.iv_add)
    View iv_add;
    @ViewInject(R.id.rv_rule_list)
    RecyclerView rv_rule_list;
    @ViewInject(R.id.tv_tip)
    View tv_tip;
    @ViewInject(R.id.v_timeline_bg)
    View v_timeline_bg;

    /**
     * The adapter is given this same list via setNewData, so it is always cleared and refilled
     * rather than replaced, and positions from the adapter or from events index directly into it.
     */
    private final List<PlayPlanCycleRuleBean> cycleRules = new ArrayList<>();
    /**
     * Holds one getIsEnable value per rule, in list order; it is rebuilt by snapshotEnableStates
     * after every sort, load or successful save.
     */
    private final List<Integer> enableStates = new ArrayList<>();
    /**
     * Set when a save could not run or failed, so saveIfChanged sends the list again on leaving;
     * cleared whenever fresh data replaces the list.
     */
    private boolean hasPendingChanges;
    private boolean hasEnableChanges;
    /**
     * True while a setPlayPlanCycle request from saveRules is in flight; it blocks further saves
     * and deletes until the success or error callback clears it.
     */
    private boolean isRequesting;
    /**
     * Holds the delete event this page posted itself, so onMessage can recognise it by identity
     * and skip it, because the rule has already been removed locally.
     */
    private PlayPlanChangedEvent ownDeleteEvent;
    /**
     * Position passed to the edit page as its edit index; -1 means a new rule is being added.
     */
    public int selectedIndex = -1;
    private PlayPlanCycleRuleAdapter cycleRuleAdapter;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** 数据变化后重新计算时间线背景 */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            requestTimelineUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            requestTimelineUpdate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            requestTimelineUpdate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            requestTimelineUpdate();
        }
    };

    /** 列表项删除：确认框 → 弹窗内点击删除才真正删除 */
    private void showDeleteConfirm(int position) {
        // The cancel button has no listener, so only the positive button reaches deleteRule, using
        // the position captured when the dialog opened.
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.tools_delete))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.dialog_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.translate_text_delete), v -> deleteRule(position, v))
                .show();
    }

    /** 加载周期规则列表 */
    private void loadCycleRules() {
        // 多 LCD 设备先刷新 LCD 信息，完成后刷新列表
        if (DeviceFunction.getInstance().isMultiLcd) {
            // On multi-LCD devices the LCD info reloads alongside the rule request, and the
            // adapter is redrawn once it arrives.
            WifiChannelLcdModel.getInstance().loadInitialData(this::refreshAdapterAfterLoad);
        }
        // Adding the request to disposables means onDestroy can cancel it, so no callback touches
        // the views after the page is gone.
        disposables.add(MyClockPlayPlanModel.getInstance().loadPlayPlanCycle(
                res -> onCycleRulesLoaded(res),
                err -> {
                }));
    }

    /** 加载成功后更新列表 */
    private void onCycleRulesLoaded(GetClockPlayPlanCycleResponse res) {
        // A null rule list from the response leaves the page with no rules, which hides the
        // timeline background.
        cycleRules.clear();
        if (res.getCycleRuleList() != null)
            cycleRules.addAll(res.getCycleRuleList());
        sortRules();
        if (cycleRuleAdapter != null)
            cycleRuleAdapter.setNewData(cycleRules);
        // The snapshot is taken after sorting so the enable states line up with the displayed
        // positions; pending changes are dropped because server data now replaces them.
        snapshotEnableStates();
        hasPendingChanges = false;
        updateAddButtonVisibility();
    }

    private void refreshAdapterAfterLoad() {
        if (cycleRuleAdapter != null) {
            cycleRuleAdapter.notifyDataSetChanged();
        }
    }

    /** 根据列表数量控制添加按钮和 Footer 的显隐 */
    private void updateAddButtonVisibility() {
        // Both add entry points are hidden at 10 or more rules. For example, 9 rules keep them
        // visible and 10 hide them; the click handlers check the same limit.
        int visibility = cycleRules.size() >= 10 ? View.GONE : View.VISIBLE;
        if (iv_add != null)
            iv_add.setVisibility(visibility);
        if (footerView != null)
            footerView.setVisibility(visibility);
        requestTimelineUpdate();
    }

    /** 添加底部加号 Footer */
    private void addFooterView() {
        // Inflating with the list as parent but without attaching gives the footer proper layout
        // params, and the adapter attaches it itself.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.my_play_plan_add_footer, rv_rule_list, false);
        if (DeviceFunction.getInstance().isMultiLcd) {
            // Converts 10dp to pixels with rounding. For example, at density 3 this gives
            // (int)(30.5) = 30 px on each side.
            int inset = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = inset;
                lp.rightMargin = inset;
                footerView.setLayoutParams(lp);
            }
        }
        footerView.setOnClickListener(this::onFooterClick);
        cycleRuleAdapter.addFooterView(footerView);
        // Applies the 10-rule limit at once, because calls made before the footer existed skipped
        // it.
        updateAddButtonVisibility();
    }

    private void onFooterClick(View view) {
        if (cycleRules.size() >= 10) {
            return;
        }
        selectedIndex = -1;
        openEditPage(null);
    }

    /**
     * Null until addFooterView runs, so the methods that read it check for null first.
     */
    private View footerView;

    @Override
    protected void lazyLoad() {
    }

    /** 初始化列表、Footer 和事件注册，然后加载规则 */
    @Override
    protected void standardLoad() {
        // The order matters: the adapter must exist before callbacks and the footer are attached,
        // and loading comes last so onCycleRulesLoaded finds the adapter ready.
        cycleRuleAdapter = new PlayPlanCycleRuleAdapter();
        rv_rule_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_rule_list.setAdapter(cycleRuleAdapter);
        cycleRuleAdapter.registerAdapterDataObserver(adapterDataObserver);
        rv_rule_list.addOnLayoutChangeListener(this::onLayoutChange);
        if (DeviceFunction.getInstance().isMultiLcd && v_timeline_bg != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v_timeline_bg.getLayoutParams();
            if (lp != null) {
                // On multi-LCD devices the timeline background is shifted 40dp from the left, with
                // the same rounding as the footer inset.
                lp.leftMargin = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
                v_timeline_bg.setLayoutParams(lp);
            }
        }
        rv_rule_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // Any scroll closes an open swipe row, so a revealed delete button never stays
                    // open while rows move.
                    PlayPlanSwipeLayout.closeOpen();
                }
            }
        });
        setupAdapterCallbacks(cycleRuleAdapter);
        addFooterView();

        EventBusUtils.registerIfNeeded(this);
        loadCycleRules();
    }

    /** 列表高度变化时重新计算时间线背景 */
    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in the list's height affects the background, so changes of width or
        // position alone do not trigger a recalculation.
        if ((bottom - top) != (oldBottom - oldTop)) {
            requestTimelineUpdate();
        }
    }

    /** 绑定启用开关、列表项点击和子控件点击回调 */
    private void setupAdapterCallbacks(PlayPlanCycleRuleAdapter adapter) {
        adapter.setActionListener(new PlayPlanCycleRuleAdapter.RuleActionListener() {
            @Override
            public void onRuleEnabledChanged(int position, boolean enable) {
                // A toggle saves the whole current list at once rather than just one rule.
                saveRuleEnable(position, enable);
            }

        });
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener((baseAdapter, v, pos) -> onItemClick(adapter, baseAdapter, v, pos));
    }

    private void onItemClick(PlayPlanCycleRuleAdapter playPlanCycleRuleAdapter, BaseQuickAdapter baseAdapter, View v, int pos) {
        // Closes any open swipe row before leaving for the editor; pos is in sorted order, which
        // matches cycleRules.
        PlayPlanSwipeLayout.closeOpen();
        selectedIndex = pos;
        PlayPlanCycleRuleBean ruleBean = playPlanCycleRuleAdapter.getItem(pos);
        openEditPage(ruleBean);
    }

    private void onItemChildClick(BaseQuickAdapter baseAdapter, View v, int pos) {
        // Only the delete button inside a row is handled; other child views ignore clicks here.
        if (v.getId() == R.id.tv_delete) {
            showDeleteConfirm(pos);
        }
    }

    @Event({R.id.iv_back, R.id.iv_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Any unsaved changes are sent before the page is left.
                saveIfChanged();
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.iv_add:
                if (cycleRules.size() >= 10) {
                    return;
                }
                selectedIndex = -1;
                openEditPage(null);
                break;
        }
    }

    /** 打开编辑页：ruleData=null 新增，非空编辑 */
    private void openEditPage(PlayPlanCycleRuleBean ruleData) {
        // Adding is blocked at the limit, but editing an existing rule is allowed at any count.
        if (ruleData == null && cycleRules.size() >= 10) {
            return;
        }
        MyClockPlayPlanEditFragment frag = BaseFragment.newInstance(itb, MyClockPlayPlanEditFragment.class);
        frag.setRuleType(0);
        frag.setRuleData(ruleData);
        // The editor gets a copy of the list, so its changes reach this page only through the
        // PlayPlanChangedEvent it posts back.
        frag.setList(new ArrayList<>(cycleRules));
        frag.setEditIndex(selectedIndex);
        itb.addFragment(frag);
    }

    private void saveRuleEnable(int position, boolean enable) {
        // On success it posts a type-0 event with null data and no delete flag; this page's own
        // onMessage does nothing with such an event.
        saveRules(() -> EventBusUtils.post(new PlayPlanChangedEvent(0, false, -1, null)));
    }

    private void requestTimelineUpdate() {
        if (rv_rule_list != null && v_timeline_bg != null) {
            // Posting to the list's queue runs the calculation after the pending layout pass, when
            // row positions are current.
            rv_rule_list.post(this::updateTimelineBackground);
        }
    }

    /** 根据首尾规则项的位置计算时间线背景的位置和高度 */
    private void updateTimelineBackground() {
        // Uses the laid-out first and last rule rows if both are attached; otherwise it estimates
        // from the scroll range.
        if (rv_rule_list == null || v_timeline_bg == null || cycleRuleAdapter == null) {
            return;
        }
        int ruleCount = cycleRuleAdapter.getData().size();
        if (ruleCount <= 0) {
            v_timeline_bg.setVisibility(View.GONE);
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        int verticalInset = (int) (10 * density + 0.5f);
        int backgroundTop;
        int backgroundHeight;

        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_rule_list.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        View firstView = layoutManager.findViewByPosition(0);
        View lastRuleView = layoutManager.findViewByPosition(ruleCount - 1);
        if (firstView != null && lastRuleView != null) {
            // The background extends 10dp beyond the cards. For example, at density 2 the inset is
            // 20 px, so a first card top of 8 and a last card bottom of 400 give top -12 and
            // height 432.
            int contentTop = getFooterTop(firstView) - verticalInset;
            int contentBottom = getFooterBottom(lastRuleView) + verticalInset;
            backgroundTop = contentTop;
            backgroundHeight = contentBottom - backgroundTop;
        } else {
            int footerHeight = getFooterHeight();
            // The total scroll range minus the footer and padding approximates the height of the
            // rows alone; if that is zero or less, the background is hidden.
            int contentHeight = rv_rule_list.computeVerticalScrollRange() - footerHeight - rv_rule_list.getPaddingBottom() - rv_rule_list.getPaddingTop();
            if (contentHeight <= 0) {
                v_timeline_bg.setVisibility(View.GONE);
                return;
            }
            backgroundTop = rv_rule_list.getPaddingTop() - verticalInset;
            backgroundHeight = contentHeight + verticalInset * 2;
        }

        if (backgroundHeight < 0) {
            backgroundHeight = 0;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v_timeline_bg.getLayoutParams();
        // Layout params are reassigned only when a value changed, which avoids requesting a new
        // layout on every call.
        if (lp.height != backgroundHeight || lp.topMargin != backgroundTop) {
            lp.height = backgroundHeight;
            lp.topMargin = backgroundTop;
            v_timeline_bg.setLayoutParams(lp);
        }
        v_timeline_bg.setVisibility(backgroundHeight > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the top of the row's layout_card view in list coordinates, falling back to the row's
     * padded top if the card is absent.
     */
    private static int getFooterTop(View itemView) {
        View card = itemView.findViewById(R.id.layout_card);
        if (card != null) {
            return itemView.getTop() + card.getTop();
        }
        return itemView.getTop() + itemView.getPaddingTop();
    }

    /**
     * Returns the bottom of the card in list coordinates, or the row's bottom minus its padding if
     * there is no card.
     */
    private static int getFooterBottom(View itemView) {
        View card = itemView.findViewById(R.id.layout_card);
        if (card != null) {
            return itemView.getTop() + card.getBottom();
        }
        return itemView.getBottom() - itemView.getPaddingBottom();
    }

    /**
     * A hidden or missing footer counts as zero. Before the footer has been laid out, it is
     * measured at the list's width with free height, and its vertical margins are then added.
     */
    private int getFooterHeight() {
        if (footerView == null || footerView.getVisibility() != View.VISIBLE) {
            return 0;
        }

        int height = footerView.getHeight();
        if (height <= 0) {
            int width = Math.max(rv_rule_list.getWidth(), 0);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            footerView.measure(widthSpec, heightSpec);
            height = footerView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            height += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }
        return Math.max(height, 0);
    }

    @Override
    public void onResume() {
        // On multi-LCD devices, resuming redraws the rows so they show the current LCD info.
        hideBottomBars();
        super.onResume();
        if (DeviceFunction.getInstance().isMultiLcd && cycleRuleAdapter != null) {
            cycleRuleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Saving runs first while the list still holds its contents. That request is not added to
        // disposables, so the dispose call below does not cancel it.
        saveIfChanged();
        if (cycleRuleAdapter != null) {
            try {
                cycleRuleAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            } catch (Exception ignored) {
            }
        }
        // Cancels the load and any saveRules request, so their callbacks never run on a destroyed
        // page.
        disposables.dispose();
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /** 返回本页时：需要时重新拉取列表，否则刷新 LCD 信息 */
    @Override
    public void returnLoad(boolean isLoadSuccess) {
        hideBottomBars();
        // A successful return reloads the rules when FragmentUtils.resumeEnabled is set; otherwise
        // it only refreshes the LCD info, and an unsuccessful return refreshes nothing.
        if (isLoadSuccess && FragmentUtils.resumeEnabled) {
            loadCycleRules();
        } else if (isLoadSuccess) {
            refreshOnDeviceChange();
        }
    }

    private void refreshOnDeviceChange() {
        // Has an effect only on multi-LCD devices; on others this returns without doing anything.
        if (!DeviceFunction.getInstance().isMultiLcd) {
            return;
        }
        WifiChannelLcdModel.getInstance().loadInitialData(this::refreshAdapterAfterDeviceChange);
    }

    private void refreshAdapterAfterDeviceChange() {
        if (cycleRuleAdapter != null) {
            cycleRuleAdapter.notifyDataSetChanged();
        }
    }

    /** EventBus 接收各处派发的 PlayPlanChangedEvent */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlayPlanChangedEvent event) {
        // Only type-0 events are handled; others are ignored.
        if (event.getType() != 0) {
            return;
        }
        if (event.isDelete()) {
            // EventBus delivers on the main thread, so the event posted in deleteRule arrives
            // here, and the rule it names has already been removed.
            if (event == ownDeleteEvent) {
                ownDeleteEvent = null;
                return;
            }
            int pos = event.getPosition();
            // A delete from elsewhere with an out-of-range position is ignored rather than
            // removing the wrong rule.
            if (pos >= 0 && pos < cycleRules.size()) {
                cycleRules.remove(pos);
                sortRules();
                cycleRuleAdapter.setNewData(cycleRules);
                snapshotEnableStates();
                hasPendingChanges = false;
                updateAddButtonVisibility();
            }
            return;
        }
        if (event.getData() != null) {
            if (event.isAdd()) {
                // Events without data do nothing. Data with the add flag is appended; otherwise it
                // replaces the rule at an in-range position. Either way the list is re-sorted, so
                // the rule may move.
                cycleRules.add((PlayPlanCycleRuleBean) event.getData());
            } else if (event.getPosition() >= 0 && event.getPosition() < cycleRules.size()) {
                cycleRules.set(event.getPosition(), (PlayPlanCycleRuleBean) event.getData());
            }
            sortRules();
            cycleRuleAdapter.setNewData(cycleRules);

            snapshotEnableStates();
            hasPendingChanges = false;
            updateAddButtonVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMy5LcdClockAddFlagChanged(My5LcdAddFlagEvent event) {
        // An add flag of 0 only redraws the rows; any other value, or a null event, reloads the
        // LCD info first.
        if (event != null && event.getAddFlag() == 0) {
            if (cycleRuleAdapter != null) {
                cycleRuleAdapter.notifyDataSetChanged();
            }
        } else {
            refreshOnDeviceChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFiveLcdInfoChanged(ChannelRefreshEvent event) {
        // An updated event only redraws; a null or not-updated event reloads the LCD info.
        if (event != null && event.isUpdated()) {
            if (cycleRuleAdapter != null) {
                cycleRuleAdapter.notifyDataSetChanged();
            }
        } else {
            refreshOnDeviceChange();
        }
    }

    /** 本地排序：按开始时间升序排 */
    private void sortRules() {
        // Collections.sort is stable, so rules with equal start times keep their current relative
        // order.
        Collections.sort(cycleRules, Comparator.comparingInt(PlayPlanCycleRuleBean::getStartTime));
    }

    /** 快照：记录当前启用状态，并清除启用状态的改动标记 */
    private void snapshotEnableStates() {
        // Rebuilds the enable states from the current list order and clears the enable-change
        // flag.
        enableStates.clear();
        for (PlayPlanCycleRuleBean r : cycleRules)
            enableStates.add(r.getIsEnable());
        hasEnableChanges = false;
    }

    private void saveIfChanged() {
        if (!hasPendingChanges && !hasEnableChanges) {
            return;
        }
        // Both flags are cleared before the request is sent, so a later call sends nothing unless
        // new changes are made.
        hasPendingChanges = false;
        hasEnableChanges = false;
        ArrayList<PlayPlanCycleRuleBean> snapshot = new ArrayList<>(cycleRules);
        snapshotEnableStates();
        MyClockPlayPlanModel.getInstance().setPlayPlanCycle(snapshot,
                r -> EventBusUtils.post(new PlayPlanChangedEvent(0, false, -1, null)),
                e -> {
                });
    }

    /** 真正调用接口。 */
    private void saveRules(Runnable onSuccess) {
        // Only one save runs at a time. A second call made while a request is in flight is
        // not sent; it marks the list as changed so it is saved on leaving.
        if (isRequesting) {
            // The skipped save is not retried here; the flag lets saveIfChanged send the list when
            // the page is left.
            hasPendingChanges = true;
            return;
        }
        isRequesting = true;
        hasPendingChanges = false;
        if (itb != null)
            itb.showLoading("");
        // The copy lets the request carry the list as it was when sent, even if cycleRules changes
        // before the response.
        ArrayList<PlayPlanCycleRuleBean> snapshot = new ArrayList<>(cycleRules);
        disposables.add(MyClockPlayPlanModel.getInstance().setPlayPlanCycle(snapshot,
                res -> onSaveRulesSuccess(onSuccess, res),
                this::onSaveRulesError));
    }

    private void onSaveRulesSuccess(Runnable runnable, BaseResponseJson baseResponseJson) {
        isRequesting = false;
        if (itb != null)
            itb.hideLoading();
        // After a save succeeds, the enable states are re-snapshotted from the list the server now
        // holds.
        snapshotEnableStates();
        if (runnable != null)
            runnable.run();
    }

    private void onSaveRulesError(Throwable th) {
        isRequesting = false;
        // Marks the list as unsaved, so leaving the page sends it again.
        hasPendingChanges = true;
        if (itb != null)
            itb.hideLoading();
    }

    private void deleteRule(int position, View v) {
        // Ignored while a save is in flight or when the position no longer fits the list, for
        // example after the list changed while the dialog was open.
        if (position < 0 || position >= cycleRules.size() || isRequesting) {
            return;
        }

        PlayPlanSwipeLayout.closeOpen();
        // The rule is removed on screen before the server call. On success the posted event is
        // stored first, so onMessage can skip it.
        cycleRules.remove(position);
        cycleRuleAdapter.notifyItemRemoved(position);
        updateAddButtonVisibility();
        saveRules(() -> {
            ownDeleteEvent = new PlayPlanChangedEvent(0, false, true, position, null);
            EventBusUtils.post(ownDeleteEvent);
        });
    }

    private void hideBottomBars() {
        // Hides the host's bottom bar; called on resume and when returning to this page.
        itb.setBottomBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }
}
