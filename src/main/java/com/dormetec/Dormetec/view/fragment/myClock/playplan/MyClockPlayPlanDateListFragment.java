/*
 * Shows the device's date play-plan rules (month and day) as a list sorted by month then day, with
 * adding capped at 10 rules, plus editing, an enable toggle and swipe-to-delete. Rules are loaded
 * from MyClockPlayPlanModel into `rules` and given to the adapter. Adding and editing open
 * MyClockPlayPlanEditFragment with a copy of the list and the chosen index. Its results return as
 * type-1 PlayPlanChangedEvents on the event bus. Every save sends a snapshot of the whole list,
 * and the `saving` flag lets only one request run at a time. A background timeline view is resized
 * after adapter changes or list height changes, and on LCD devices clock data is reloaded and rows
 * redrawn when channel events arrive.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.myClock.GetClockPlayPlanDateResponse;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.PlayPlanSwipeLayout;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockPlayPlanModel;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.adapter.PlayPlanDateRuleAdapter;

import com.dormetec.Dormetec.event.PlayPlanChangedEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;
import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

@ContentView(R.layout.fragment_smart_device_light)
public class MyClockPlayPlanDateListFragment extends BaseFragment {
    @ViewInject(R.id.rv_rule_list)
    RecyclerView rv_rule_list;
    @ViewInject(R.id.iv_add)
    View iv_add;
    @ViewInject(R.id.tv_tip)
    View tv_tip;
    @ViewInject(R.id.iv_back)
    View iv_back;
    @ViewInject(R.id.v_timeline_bg)
    View v_timeline_bg;
    private PlayPlanDateRuleAdapter adapter;
    /**
     * The rules in display order. Every load, event and delete re-sorts this list or keeps its
     * order, and it is what each save sends.
     */
    private final List<PlayPlanDateRuleBean> rules = new ArrayList<>();
    /**
     * Snapshot of each rule's isEnable value, taken after a load, a save or an applied event.
     */
    private final List<Integer> enableStates = new ArrayList<>();
    private boolean rulesChanged;
    private boolean enableChanged;
    /**
     * True while a saveRules request is in flight. It blocks further saveRules calls and deletes
     * until the response or the error arrives.
     */
    private boolean saving;
    /**
     * Rule taken out by deleteRule and held until the save answers, so that onSaveError can put it
     * back at pendingDeletePos.
     */
    private PlayPlanDateRuleBean pendingDeleteRule;
    private int pendingDeletePos = -1;
    /**
     * Event this fragment posts after its own successful delete. onMessage compares by identity to
     * skip it, because the rule is already gone from `rules`.
     */
    private PlayPlanChangedEvent postedDeleteEvent;
    /**
     * Position handed to the editor as its edit index. It is -1 when a new rule is being added.
     */
    public int selectedIndex = -1;
    private View footerView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Any insert, remove or change in the adapter repositions the timeline, because item bounds
     * may have moved.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { scheduleTimelineUpdate(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { scheduleTimelineUpdate(); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { scheduleTimelineUpdate(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { scheduleTimelineUpdate(); }
    };

    @Override
    protected void standardLoad() {
        adapter = new PlayPlanDateRuleAdapter();
        rv_rule_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_rule_list.setAdapter(adapter);
        // Registered before any data arrives, so the first setNewData already triggers a timeline
        // update.
        adapter.registerAdapterDataObserver(adapterObserver);

        // Catches height changes that do not come from the adapter, such as the first layout pass
        // or a resize.
        rv_rule_list.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        if (DeviceFunction.getInstance().isLcdDevice) {
            if (v_timeline_bg != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v_timeline_bg.getLayoutParams();
                if (lp != null) {
                    float timelineLeftDp = 27.5f;
                    // Converts 27.5dp to pixels with rounding. For example, density 3 gives 82.5 +
                    // 0.5 = 83 px.
                    lp.leftMargin = (int) (getResources().getDisplayMetrics().density * timelineLeftDp + 0.5f);
                    v_timeline_bg.setLayoutParams(lp);
                }
            }
        }
        rv_rule_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Closes any row left swiped open as soon as the list starts moving, so no
                // revealed delete button travels with the scroll.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    PlayPlanSwipeLayout.closeOpen();
                }
            }
        });
        bindAdapterListeners(adapter);
        // Must run after the adapter exists, because it attaches the footer to it.
        initFooterView();
        // Registers for events before loading, so edits posted by other screens are not missed.
        EventBusUtils.registerIfNeeded(this);

        loadRules();
    }

    @Override
    protected void lazyLoad() {
    }

    @Event(value = {R.id.iv_back, R.id.iv_add})
    private void onClick(View v) {
        int id = v.getId();
        // Going back first sends any flagged changes.
        if (id == R.id.iv_back) {
            saveIfChanged();
            FragmentUtils.setBackEnabled( false);
        } else if (id == R.id.iv_add) {
            // Adding is only allowed below 10 rules. selectedIndex -1 tells the editor this is a
            // new rule.
            if (rules.size() < 10) {
                selectedIndex = -1;
                openEditor(null);
            }
        }
    }

    /**
     * On LCD devices, clock data is loaded first and rows are redrawn when it is ready. The rule
     * request is tracked in `disposables` so onDestroy can cancel it. Its errors are ignored and
     * the current list stays as it is.
     */
    private void loadRules() {
        if (DeviceFunction.getInstance().isLcdDevice) {
            WifiChannelLcdModel.getInstance()
                    .loadInitialData(this::refreshAdapterAfterLoad);
        }
        disposables.add(MyClockPlayPlanModel.getInstance().loadPlayPlanDate(
                json -> onRulesLoaded(json),
                err -> {}));
    }

    /**
     * Replaces the whole list with the server's rules, or with nothing if the response has no
     * list. It then sorts, rebinds, and clears the change flag and the enable snapshot.
     */
    private void onRulesLoaded(GetClockPlayPlanDateResponse resp) {
        this.rules.clear();
        if (resp.getDateRuleList() != null) {
            this.rules.addAll(resp.getDateRuleList());
        }
        sortRules();
        if (adapter != null) {
            adapter.setNewData(rules);
        }
        rebuildEnableStates();
        rulesChanged = false;
        updateFooterVisibility();
    }

    @Override
    public void returnLoad(boolean isForward) {
        // Returning forward with resumeEnabled set reloads everything. Other forward returns only
        // refresh LCD data, and backward returns just hide the bars.
        hideTopBar();
        if (isForward && FragmentUtils.resumeEnabled) {
            loadRules();
            return;
        }
        if (isForward) {
            refreshAfterLcdChange();
        }
    }

    /**
     * A null ruleData means add, which is refused at 10 rules. Editing an existing rule is always
     * allowed.
     */
    private void openEditor(PlayPlanDateRuleBean ruleData) {
        if (ruleData == null && rules.size() >= 10) {
            return;
        }
        MyClockPlayPlanEditFragment fragment =
                BaseFragment.newInstance(itb, MyClockPlayPlanEditFragment.class);
        fragment.setRuleType(1);
        fragment.setRuleData(ruleData);
        // The editor gets a copy, so its changes reach this list only through a
        // PlayPlanChangedEvent.
        fragment.setList(new ArrayList<>(rules));
        fragment.setEditIndex(selectedIndex);
        itb.addFragment(fragment);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_music_playerlist_footview, rv_rule_list, false);
        if (DeviceFunction.getInstance().isLcdDevice) {
            int marginDp = 10;
            // 10dp becomes pixels with rounding. For example, density 2.75 gives 27.5 + 0.5 = 28
            // px on each side.
            int marginPx = (int) (getResources().getDisplayMetrics().density * marginDp + 0.5f);
            ViewGroup.MarginLayoutParams footerParams = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
            if (footerParams != null) {
                footerParams.leftMargin = marginPx;
                footerParams.rightMargin = marginPx;
                footerView.setLayoutParams(footerParams);
            }
        }
        footerView.setOnClickListener(this::onFooterClick);
        adapter.addFooterView(footerView);
        updateFooterVisibility();
    }

    /**
     * Does the same as the add icon, including the 10-rule cap.
     */
    private void onFooterClick(View v) {
        if (rules.size() >= 10) {
            return;
        }
        selectedIndex = -1;
        openEditor(null);
    }

    private void hideTopBar() {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    private void sortRules() {
        // Orders by month, then by day: (3,15) comes before (4,1), and (4,1) before (4,9). Rules
        // with the same date keep their current order, because Collections.sort is stable.
        Collections.sort(rules, (a, b) -> {
            if (a.getMonth() != b.getMonth()) {
                return Integer.compare(a.getMonth(), b.getMonth());
            }
            return Integer.compare(a.getDay(), b.getDay());
        });
    }

    private void rebuildEnableStates() {
        enableStates.clear();
        for (PlayPlanDateRuleBean rule : rules) {
            enableStates.add(rule.getIsEnable());
        }
        enableChanged = false;
    }

    // Adding is hidden once the list holds 10 rules.
    private void updateFooterVisibility() {
        int vis = rules.size() >= 10 ? View.GONE : View.VISIBLE;
        if (iv_add != null) {
            iv_add.setVisibility(vis);
        }
        if (footerView != null) {
            footerView.setVisibility(vis);
        }
        // Showing or hiding the footer changes the list height, so the timeline must be measured
        // again.
        scheduleTimelineUpdate();
    }

    private void scheduleTimelineUpdate() {
        if (rv_rule_list == null || v_timeline_bg == null) {
            return;
        }
        // Posted rather than run at once, so it runs after the pending layout pass, when item
        // views have their final positions.
        rv_rule_list.post(this::updateTimelineBg);
    }

    // Stretches the timeline background from the first to the last rule item.
    private void updateTimelineBg() {
        if (rv_rule_list == null || v_timeline_bg == null || adapter == null) {
            return;
        }
        int count = adapter.getData().size();
        // An empty list hides the timeline, and no layout params are touched.
        if (count <= 0) {
            v_timeline_bg.setVisibility(View.GONE);
            return;
        }
        int paddingDp = 10;
        int paddingPx = (int) (getResources().getDisplayMetrics().density * paddingDp + 0.5f);
        LinearLayoutManager llm = (LinearLayoutManager) rv_rule_list.getLayoutManager();
        if (llm == null) {
            return;
        }
        View firstItem = llm.findViewByPosition(0);
        View lastItem = llm.findViewByPosition(count - 1);
        int newTop;
        int newHeight;
        // When the first and last rules are both laid out, their real bounds are used. Otherwise
        // the span is estimated from the scroll range minus the footer and the list padding.
        if (firstItem != null && lastItem != null) {
            int startY = getItemTop(firstItem);
            int endY = getItemBottom(lastItem);
            // Extends 10dp above the first item and below the last. For example, at density 2 (20
            // px), with a first top of 20 and a last bottom of 620, topMargin is 0 and height is
            // 640.
            newTop = startY - paddingPx;
            newHeight = endY - startY + paddingPx * 2;
        } else {
            int totalHeight = rv_rule_list.computeVerticalScrollRange()
                    - getFooterHeight()
                    - rv_rule_list.getPaddingBottom()
                    - rv_rule_list.getPaddingTop();
            if (totalHeight <= 0) {
                v_timeline_bg.setVisibility(View.GONE);
                return;
            }
            newTop = rv_rule_list.getPaddingTop() - paddingPx;
            newHeight = totalHeight + paddingPx * 2;
        }
        // Clamped so a negative estimate cannot give the view a negative height.
        if (newHeight < 0) {
            newHeight = 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v_timeline_bg.getLayoutParams();
        // setLayoutParams requests a new layout, so it is skipped when neither value changed,
        // which avoids repeated layout passes.
        if (lp.height != newHeight || lp.topMargin != newTop) {
            lp.height = newHeight;
            lp.topMargin = newTop;
            v_timeline_bg.setLayoutParams(lp);
        }
        v_timeline_bg.setVisibility(newHeight > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the top of the inner cl_item view, offset by the row's position in the list. Rows
     * without cl_item fall back to the row top plus its top padding.
     */
    private static int getItemTop(View itemView) {
        View itemRoot = itemView.findViewById(R.id.cl_item);
        return itemRoot != null ? itemView.getTop() + itemRoot.getTop() : itemView.getTop() + itemView.getPaddingTop();
    }

    /**
     * Mirrors getItemTop for the bottom edge, so decorative space around cl_item is left out of
     * the timeline.
     */
    private static int getItemBottom(View itemView) {
        View itemRoot = itemView.findViewById(R.id.cl_item);
        return itemRoot != null ? itemView.getTop() + itemRoot.getBottom() : itemView.getBottom() - itemView.getPaddingBottom();
    }

    /**
     * A hidden footer counts as 0. Before the first layout its height is 0, so it is measured at
     * the list's exact width with unbounded height. Vertical margins are then added.
     */
    private int getFooterHeight() {
        if (footerView == null || footerView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int h = footerView.getHeight();
        if (h <= 0) {
            int w = Math.max(rv_rule_list.getWidth(), 0);
            footerView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = footerView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            h += mlp.topMargin + mlp.bottomMargin;
        }
        return Math.max(h, 0);
    }

    /**
     * A toggle triggers a save of the whole list at once, rather than waiting for back or destroy.
     */
    private void bindAdapterListeners(PlayPlanDateRuleAdapter adapter) {
        adapter.setActionListener(new PlayPlanDateRuleAdapter.RuleActionListener() {
            @Override
            public void onRuleEnabledChanged(int position, boolean isEnable) {
                saveRuleChange(position, isEnable);
            }
        });
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(adapter, quickAdapter, view, position));
    }

    private void onItemClick(PlayPlanDateRuleAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        PlayPlanSwipeLayout.closeOpen();
        // The adapter position becomes the edit index, which is also the rule's index in the
        // sorted `rules`.
        selectedIndex = position;
        openEditor(adapter.getItem(position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the swipe delete button reacts. Other child views are ignored.
        if (view.getId() != R.id.tv_delete) {
            return;
        }
        confirmDelete(position);
    }

    /**
     * The position is captured when the dialog opens. deleteRule checks it again when the user
     * confirms.
     */
    private void confirmDelete(int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.alarm_clock_sure_to_delete_2))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.btn_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.dial_install_delete), v -> deleteRule(position, v))
                .show();
    }

    /**
     * Deletes optimistically. The row disappears at once, the rule and its index are kept for
     * rollback, and the shortened list is saved. Only after success is a delete event posted, for
     * other screens.
     */
    private void deleteRule(int position, View view) {
        // Rejects positions made stale by list changes, and refuses while another save is running,
        // because saveRules would drop the request.
        if (position < 0 || position >= rules.size() || saving) {
            return;
        }
        PlayPlanSwipeLayout.closeOpen();
        pendingDeleteRule = rules.remove(position);
        pendingDeletePos = position;
        adapter.notifyItemRemoved(position);
        updateFooterVisibility();
        saveRules(() -> {
            // Stored so this fragment's own onMessage can recognise the event by identity and not
            // remove a second rule at the same index.
            postedDeleteEvent = new PlayPlanChangedEvent(1, false, true, position, null);
            EventBusUtils.post(postedDeleteEvent);
        });
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only height changes move the timeline. Width-only or position-only changes are ignored.
        if (bottom - top != oldBottom - oldTop)
            scheduleTimelineUpdate();
    }

    private void refreshAdapterAfterLoad() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshAdapterAfterUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing on non-LCD devices. Otherwise it reloads clock data and then redraws all rows.
     */
    private void refreshAfterLcdChange() {
        if (!DeviceFunction.getInstance().isLcdDevice) {
            return;
        }
        WifiChannelLcdModel.getInstance().loadInitialData(this::refreshAdapterAfterUpdate);
    }

    private void saveRules(Runnable onSuccess) {
        // A second call while one is in flight is dropped, together with its onSuccess callback.
        if (saving) return;
        saving = true;
        if (itb != null) itb.showLoading("");
        // Copied so that later edits to `rules` cannot change the request being sent.
        List<PlayPlanDateRuleBean> toSave = new ArrayList<>(rules);
        disposables.add(MyClockPlayPlanModel.getInstance().setPlayPlanDate(toSave,
                json -> onSaveResponse(onSuccess, json),
                err -> onSaveError(err)));
    }

    private void saveRuleChange(int position, boolean isEnable) {
        // Saves the whole current list. On success it broadcasts a type-1 change with position -1
        // and no rule.
        saveRules(() -> EventBusUtils.post(new PlayPlanChangedEvent(1, false, -1, null)));
    }

    /**
     * The flags are cleared before the request is sent. The request is not added to `disposables`,
     * shows no loading and ignores errors, so when it is called from onDestroy it is not cancelled
     * by the dispose that follows.
     */
    private void saveIfChanged() {
        if (!rulesChanged && !enableChanged) {
            return;
        }
        rulesChanged = false;
        enableChanged = false;
        List<PlayPlanDateRuleBean> toSave = new ArrayList<>(rules);
        rebuildEnableStates();
        MyClockPlayPlanModel.getInstance().setPlayPlanDate(toSave,
                json -> EventBusUtils.post(new PlayPlanChangedEvent(1, false, -1, null)),
                err -> {
                });
    }

    /**
     * Resets state before running onSuccess, so a callback that starts another save is not blocked
     * by `saving`.
     */
    private void onSaveResponse(Runnable onSuccess, BaseResponseJson json) {
        saving = false;
        if (itb != null) itb.hideLoading();
        rebuildEnableStates();
        rulesChanged = false;
        pendingDeleteRule = null;
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    /**
     * Only a pending delete is rolled back. Other changes in the failed request stay in the list
     * as they are.
     */
    private void onSaveError(Throwable err) {
        saving = false;
        if (itb != null) itb.hideLoading();
        if (pendingDeleteRule != null) {
            // Clamps the old index to the current size. For example, a rule removed at index 4
            // from a list that now holds 3 is re-inserted at 3.
            int pos = Math.min(Math.max(pendingDeletePos, 0), rules.size());
            rules.add(pos, pendingDeleteRule);
            pendingDeleteRule = null;
            if (adapter != null) adapter.notifyItemInserted(pos);
            updateFooterVisibility();
        }
    }

    @Override
    public void onResume() {
        hideTopBar();
        super.onResume();
        // LCD rows show clock data that may have changed while this screen was covered, so they
        // are redrawn.
        if (DeviceFunction.getInstance().isLcdDevice && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Sends flagged changes before the requests are disposed.
        saveIfChanged();
        if (adapter != null) {
            try {
                // Failure to unregister, such as when the observer was never registered, is
                // ignored so teardown can continue.
                adapter.unregisterAdapterDataObserver(adapterObserver);
            } catch (Exception ignore) {
            }
        }
        // Cancels in-flight requests, so their success and error callbacks do not run after
        // destruction.
        disposables.dispose();
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlayPlanChangedEvent event) {
        // Only type-1 events concern this list.
        if (event.getType() != 1) {
            return;
        }
        if (event.isDelete()) {
            // This fragment's own delete event is skipped once, because its rule was already
            // removed.
            if (event == postedDeleteEvent) {
                postedDeleteEvent = null;
                return;
            }
            // Delete events from elsewhere remove the rule at the given index, if it is in range,
            // and rebind the re-sorted list.
            int pos = event.getPosition();
            if (pos >= 0 && pos < rules.size()) {
                rules.remove(pos);
                sortRules();
                adapter.setNewData(rules);
                rebuildEnableStates();
                rulesChanged = false;
                updateFooterVisibility();
            }
            return;
        }
        // A rule must be present and must be a PlayPlanDateRuleBean. Adds are appended and then
        // moved by the sort. Updates replace the given index, and an out-of-range update changes
        // nothing except re-sorting.
        if (event.getRule() != null) {
            if (event.isAdd()) {
                rules.add((PlayPlanDateRuleBean) event.getRule());
            } else if (event.getPosition() >= 0 && event.getPosition() < rules.size()) {
                rules.set(event.getPosition(), (PlayPlanDateRuleBean) event.getRule());
            }
            sortRules();
            adapter.setNewData(rules);
            rebuildEnableStates();
            rulesChanged = false;
            updateFooterVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFiveLcdInfoChanged(ChannelRefreshEvent event) {
        // A null event or an update from elsewhere reloads LCD data. A local update only redraws,
        // since the cached data is already current.
        if (event == null || !event.isLocalUpdate()) {
            refreshAfterLcdChange();
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMy5LcdClockAddFlagChanged(My5LcdAddFlagEvent event) {
        // An add flag of 0 only redraws. A null event or any other flag reloads LCD data first.
        if (event == null || event.getAddFlag() != 0) {
            refreshAfterLcdChange();
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
