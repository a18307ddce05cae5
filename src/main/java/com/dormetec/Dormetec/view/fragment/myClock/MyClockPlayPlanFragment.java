/*
 * Drives the play-plan home screen. It loads two rule lists from MyClockPlayPlanModel, repeating
 * cycle rules and one-off date rules, keeps them sorted in memory and shows them in two
 * RecyclerViews. From both lists PlayPlanTimeUtils derives a current and a next plan for the
 * summary card. Edits happen in MyClockPlayPlanEditFragment, which gets a copy of one list and
 * reports back through a sticky PlayPlanChangedEvent that is applied locally here. Toggles and
 * deletes upload the whole affected list at once, guarded by one in-flight flag; uploads that
 * could not start are flushed later, and five-LCD devices get a stacked card with a five-cell grid
 * preview.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.myClock.GetClockPlayPlanCycleResponse;
import com.dormetec.Dormetec.http.response.myClock.GetClockPlayPlanDateResponse;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.PlayPlanSwipeLayout;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.FiveLcdMyClockListCache;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdSingleItemAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockPlayPlanModel;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.MyClockPlayPlanEditFragment;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanTimeUtils;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.adapter.PlayPlanCycleRuleAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.adapter.PlayPlanDateRuleAdapter;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;

import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

import com.dormetec.Dormetec.event.PlayPlanChangedEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_play_list)
public class MyClockPlayPlanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.ll_root_layout)
    LinearLayout ll_root_layout;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.cl_home_tip)
    View cl_home_tip;
    @ViewInject(R.id.tv_home_tip)
    TextView tv_home_tip;
    @ViewInject(R.id.iv_tip_close)
    View iv_tip_close;
    @ViewInject(R.id.tv_recent_title)
    TextView tv_recent_title;
    @ViewInject(R.id.cl_primary_plan)
    ConstraintLayout cl_primary_plan;
    @ViewInject(R.id.sv_main_content)
    NestedScrollView sv_main_content;
    @ViewInject(R.id.cl_current_plan)
    View cl_current_plan;
    @ViewInject(R.id.tv_current_name)
    TextView tv_current_name;
    @ViewInject(R.id.tv_current_time)
    TextView tv_current_time;
    @ViewInject(R.id.tv_current_schedule)
    TextView tv_current_schedule;
    @ViewInject(R.id.fl_current_preview)
    FrameLayout fl_current_preview;
    @ViewInject(R.id.cv_current_preview)
    ClockCoverImageView cv_current_preview;
    @ViewInject(R.id.sv_current_preview)
    StrokeImageView sv_current_preview;
    @ViewInject(R.id.rv_current_preview)
    RecyclerView rv_current_preview;
    @ViewInject(R.id.v_plan_divider)
    View v_plan_divider;
    @ViewInject(R.id.ll_next_plan)
    LinearLayout ll_next_plan;
    @ViewInject(R.id.tv_next_name)
    TextView tv_next_name;
    @ViewInject(R.id.tv_next_time)
    TextView tv_next_time;
    @ViewInject(R.id.tv_next_schedule)
    TextView tv_next_schedule;
    @ViewInject(R.id.tv_status)
    TextView tv_status;
    @ViewInject(R.id.tv_cycle_section)
    TextView tv_cycle_section;
    @ViewInject(R.id.rv_cycle_list)
    RecyclerView rv_cycle_list;
    @ViewInject(R.id.ll_cycle_add)
    View ll_cycle_add;
    @ViewInject(R.id.tv_date_section)
    TextView tv_date_section;
    @ViewInject(R.id.rv_date_list)
    RecyclerView rv_date_list;
    @ViewInject(R.id.ll_date_add)
    View ll_date_add;
    /**
     * Both adapters are created in setupRuleLists; until then they are null, which is why the
     * refresh helpers check them before notifying.
     */
    private PlayPlanCycleRuleAdapter cycleAdapter;
    private PlayPlanDateRuleAdapter dateAdapter;
    /**
     * Kept sorted by start time after every load or editor result. The add row, onCycleAddClick
     * and openCycleEditor all refuse new entries once the list holds 10 rules.
     */
    private final List<PlayPlanCycleRuleBean> cycleRules = new ArrayList<>();
    /**
     * Kept sorted by month, then day; the same 10-rule cap applies as for cycle rules.
     */
    private final List<PlayPlanDateRuleBean> dateRules = new ArrayList<>();
    /**
     * Snapshot of each rule's getIsEnable() value, in list order, retaken after a load, an editor
     * result or a successful upload.
     */
    private final List<Integer> cycleEnabledStates = new ArrayList<>();
    private final List<Integer> dateEnabledStates = new ArrayList<>();
    /**
     * Set by refreshOverview and read by onClick, so a tap on the card or the next section opens
     * the plan that is currently shown.
     */
    private PlayPlanTimeUtils.OverviewPlan currentPlan;
    private PlayPlanTimeUtils.OverviewPlan nextPlan;
    /**
     * Position of the rule being edited, passed to the editor as its edit index; -1 means a new
     * rule is being added.
     */
    private int selectedCycleIndex = -1;
    private int selectedDateIndex = -1;
    /**
     * Number of load tasks still running for one refresh: 2 on most devices, 3 on five-LCD
     * devices.
     */
    private final AtomicInteger pendingLoadCount = new AtomicInteger(0);
    /**
     * Holds the subscriptions from loads and from immediate uploads so onDestroy can dispose them
     * together; the background flush uploads are not added here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when an upload is requested while another one is in flight. It is cleared by a
     * successful upload of this list, a fresh load or an editor result.
     */
    private boolean cycleNeedsUpload;
    private boolean dateNeedsUpload;
    /**
     * Read together with the needsUpload flags by the pending-upload methods, and cleared whenever
     * the enable states are re-snapshotted.
     */
    private boolean cycleStatesDirty;
    private boolean dateStatesDirty;
    /**
     * One flag covers both cycle and date uploads. While either is in flight, every delete returns
     * without doing anything, and an upload call only marks its list as needing upload.
     */
    private boolean uploading;

    /**
     * 隐藏加载效果。
     */
    private void hideLoading() {
        // The loading overlay belongs to the hosting itb, so nothing happens when it is not set.
        if (this.itb != null) {
            this.itb.hideLoading();
        }
    }

    /**
     * 根据持久化配置初始化首页提示的显隐状态。
     */
    private void setupHomeTip() {
        if (this.cl_home_tip == null) {
            return;
        }
        // Dismissal is stored under "home_tip_dismissed" in the "play_plan_prefs" file, the same
        // key onHomeTipCloseClick writes, so a closed tip stays hidden on later visits.
        SharedPreferences spf = getPlanPreferences();
        if (spf != null && spf.getBoolean("home_tip_dismissed", false)) {
            this.cl_home_tip.setVisibility(View.GONE);
            return;
        }
        this.cl_home_tip.setVisibility(View.VISIBLE);
        setupHomeTipText();
        // Tapping either the container or the text opens the full tip dialog. The close icon gets
        // its own handler, which hides the tip and saves the choice.
        View.OnClickListener clickListener = this::onHomeTipClick;
        this.cl_home_tip.setOnClickListener(clickListener);
        if (this.tv_home_tip != null) {
            this.tv_home_tip.setOnClickListener(clickListener);
        }
        if (this.iv_tip_close != null) {
            this.iv_tip_close.setOnClickListener(this::onHomeTipCloseClick);
        }
    }

    /**
     * 初始化周期规则列表与日期规则列表的 RecyclerView、点击事件、添加入口和开关回调。
     */
    private void setupRuleLists() {
        this.cycleAdapter = new PlayPlanCycleRuleAdapter();
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and only the outer view scrolls.
        this.rv_cycle_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rv_cycle_list.setNestedScrollingEnabled(false);
        this.rv_cycle_list.setAdapter(this.cycleAdapter);
        setupCycleAdapter();
        this.dateAdapter = new PlayPlanDateRuleAdapter();
        this.rv_date_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rv_date_list.setNestedScrollingEnabled(false);
        this.rv_date_list.setAdapter(this.dateAdapter);
        setupDateAdapter();
        if (this.ll_cycle_add != null) {
            // The click goes on the inner add icon when the row has one, and on the whole row
            // otherwise.
            View vIcon = this.ll_cycle_add.findViewById(R.id.iv_add_icon);
            (vIcon != null ? vIcon : this.ll_cycle_add).setOnClickListener(this::onCycleAddClick);
        }
        if (this.ll_date_add != null) {
            View vIcon = this.ll_date_add.findViewById(R.id.iv_add_icon);
            (vIcon != null ? vIcon : this.ll_date_add).setOnClickListener(this::onDateAddClick);
        }
        // Hides an add row when its list already holds 10 rules. At this point both lists are
        // usually still empty, so both rows show.
        updateAddButtons();
    }

    /**
     * 将周期规则适配器变更回调转发到当前页面事件。
     */
    private void setupCycleAdapter() {
        // The adapter reports toggle changes through this listener. The position and new value are
        // forwarded, but onCycleRuleChanged recounts from the rule objects and does not read them.
        this.cycleAdapter.setActionListener(new PlayPlanCycleRuleAdapter.RuleActionListener() {
            @Override
            public void onRuleEnabledChanged(int rulePosition, boolean rulePlayEnabled) {
                onCycleRuleChanged(rulePosition, rulePlayEnabled);
            }
        });
        // Child clicks handle only the swipe-revealed delete button, while a plain row tap opens
        // the editor for that row.
        this.cycleAdapter.setOnItemChildClickListener((adapter, view, position) -> onCycleItemChildClick(adapter, view, position));
        this.cycleAdapter.setOnItemClickListener((adapter, view, position) -> onCycleItemClick(adapter, view, position));
    }

    /**
     * 周期规则删除按钮按压点击回调。
     */
    private void onCycleItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Other child views are ignored, and a delete always goes through a confirmation dialog
        // first.
        if (view.getId() == R.id.tv_delete) {
            showDeleteCycleConfirm(position);
        }
    }

    /**
     * 周期规则整行点击回调。
     */
    private void onCycleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Any row left swiped open is closed. The tapped position is then recorded so the editor
        // can report which entry it replaced.
        PlayPlanSwipeLayout.closeOpen();
        this.selectedCycleIndex = position;
        openCycleEditor(this.cycleAdapter.getItem(position));
    }

    /**
     * 记录当前周期规则的开关状态，并清除状态变更标记。
     */
    private void updateCycleEnabledStates() {
        // Rebuilt in the same order as cycleRules, and the dirty flag is cleared because the
        // snapshot now matches the list.
        this.cycleEnabledStates.clear();
        for (PlayPlanCycleRuleBean rule : this.cycleRules) {
            this.cycleEnabledStates.add(rule.getIsEnable());
        }
        this.cycleStatesDirty = false;
    }

    /**
     * 将日期规则适配器变更回调转发到当前页面事件。
     */
    private void setupDateAdapter() {
        // Same wiring as setupCycleAdapter, but for the date list and its own handlers.
        this.dateAdapter.setActionListener(new PlayPlanDateRuleAdapter.RuleActionListener() {
            @Override
            public void onRuleEnabledChanged(int rulePosition, boolean rulePlayEnabled) {
                onDateRuleChanged(rulePosition, rulePlayEnabled);
            }
        });
        this.dateAdapter.setOnItemChildClickListener((adapter, view, position) -> onDateItemChildClick(adapter, view, position));
        this.dateAdapter.setOnItemClickListener((adapter, view, position) -> onDateItemClick(adapter, view, position));
    }

    /**
     * 日期规则删除按钮按压点击回调。
     */
    private void onDateItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the delete button reacts, and it asks for confirmation before anything is removed.
        if (view.getId() == R.id.tv_delete) {
            showDeleteDateConfirm(position);
        }
    }

    /**
     * 日期规则整行点击回调。
     */
    private void onDateItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Closes an open swipe row, then records the position that the editor will use as its edit
        // index.
        PlayPlanSwipeLayout.closeOpen();
        this.selectedDateIndex = position;
        openDateEditor(this.dateAdapter.getItem(position));
    }

    /**
     * 记录当前日期规则的开关状态，并清除状态变更标记。
     */
    private void updateDateEnabledStates() {
        // Rebuilt in dateRules order; the dirty flag is cleared for the same reason as in
        // updateCycleEnabledStates.
        this.dateEnabledStates.clear();
        for (PlayPlanDateRuleBean rule : this.dateRules) {
            this.dateEnabledStates.add(rule.getIsEnable());
        }
        this.dateStatesDirty = false;
    }

    /**
     * 点击首页提示时弹出完整的提示说明。
     */
    private void onHomeTipClick(View view) {
        showLimitDialog();
    }

    /**
     * 隐藏首页顶部提示，并写入持久化配置。
     * 后续进入页面时不再显示首页提示。
     */
    private void onHomeTipCloseClick(View view) {
        // The tip is hidden at once even when preferences are unavailable; in that case nothing is
        // saved and it shows again next time.
        this.cl_home_tip.setVisibility(View.GONE);
        SharedPreferences spf = getPlanPreferences();
        if (spf != null) {
            spf.edit().putBoolean("home_tip_dismissed", true).apply();
        }
    }

    /**
     * 新增周期规则，已有 10 条时不再新增。
     */
    private void onCycleAddClick(View view) {
        // Same 10-rule cap as updateAddButtons, so a tap that arrives before the row is hidden
        // does nothing.
        if (this.cycleRules.size() >= 10) {
            return;
        }
        // -1 marks a new rule; the editor's result then comes back as an add event.
        this.selectedCycleIndex = -1;
        openCycleEditor(null);
    }

    /**
     * 新增日期规则，已有 10 条时不再新增。
     */
    private void onDateAddClick(View view) {
        // Date rules have the same cap and the same -1 marker for a new rule.
        if (this.dateRules.size() >= 10) {
            return;
        }
        this.selectedDateIndex = -1;
        openDateEditor(null);
    }

    /**
     * 5 灯场景下多灯数据加载完成后，刷新进行中区域和两个规则列表，并计为一个加载任务完成。
     */
    private void onPlansLoadedAll() {
        // Runs when the five-LCD model finishes loading, so the cached previews can now be drawn.
        // It redraws the card and both lists, then counts as the third load task.
        refreshOverview();
        if (this.cycleAdapter != null) {
            this.cycleAdapter.notifyDataSetChanged();
        }
        if (this.dateAdapter != null) {
            this.dateAdapter.notifyDataSetChanged();
        }
        onLoadTaskDone();
    }

    /**
     * 处理周期规则列表加载完成后的用户界面刷新逻辑。
     */
    private void handleCycleResponse(GetClockPlayPlanCycleResponse response) {
        // Errors also count as finished tasks, so the refresh spinner always stops; after an error
        // the rules already shown stay in place.
        applyCycleRules(response);
        onLoadTaskDone();
    }

    private void handleCycleError(Throwable ignored) {
        onLoadTaskDone();
    }

    /**
     * 处理日期规则列表加载完成后的用户界面刷新逻辑。
     */
    private void handleDateResponse(GetClockPlayPlanDateResponse response) {
        // Replaces the date list from the response, then counts one load task as done.
        applyDateRules(response);
        onLoadTaskDone();
    }

    private void handleDateError(Throwable ignored) {
        onLoadTaskDone();
    }

    private void refreshViewsIfAdded() {
        // Posted from onConfigurationChanged, so the fragment may already be detached when this
        // runs; isAdded skips the redraw in that case.
        if (isAdded()) {
            refreshOverview();
            if (this.cycleAdapter != null) {
                this.cycleAdapter.notifyDataSetChanged();
            }
            if (this.dateAdapter != null) {
                this.dateAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshOverviewIfAdded() {
        // The root view is also needed because refreshOverview touches the card's views. This is
        // posted from onResume.
        if (isAdded() && getView() != null) {
            refreshOverview();
        }
    }

    /**
     * 统一刷新进行中区域以及两个规则列表。
     */
    private void refreshAll() {
        // Used as the callback of a five-LCD reload, after new preview data arrives.
        refreshOverview();
        if (this.cycleAdapter != null) {
            this.cycleAdapter.notifyDataSetChanged();
        }
        if (this.dateAdapter != null) {
            this.dateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除指定位置的周期规则后刷新列表和统计区域，并上传。
     */
    private void deleteCycleRule(int position, View view) {
        // The position comes from the confirm dialog and may be stale if the list changed while it
        // was open. Deletes are also dropped while any upload is in flight, which leaves the rule
        // in place.
        if (position < 0 || position >= this.cycleRules.size() || this.uploading) {
            return;
        }
        // Steps: remove the rule from the list, notify only that row, recount titles and the card,
        // then send the shortened list.
        PlayPlanSwipeLayout.closeOpen();
        this.cycleRules.remove(position);
        this.cycleAdapter.notifyItemRemoved(position);
        updateSectionTitles();
        refreshOverview();
        uploadCycleRules();
    }

    /**
     * 删除指定位置的日期规则后刷新列表和统计区域，并上传。
     */
    private void deleteDateRule(int position, View view) {
        // Same checks and order as deleteCycleRule, applied to the date list and its upload.
        if (position < 0 || position >= this.dateRules.size() || this.uploading) {
            return;
        }
        PlayPlanSwipeLayout.closeOpen();
        this.dateRules.remove(position);
        this.dateAdapter.notifyItemRemoved(position);
        updateSectionTitles();
        refreshOverview();
        uploadDateRules();
    }

    /**
     * 处理周期规则保存请求完成后的用户界面刷新逻辑。
     */
    private void onCycleUploadSuccess(BaseResponseJson response) {
        // Success re-snapshots the enable states and clears the pending flag for this list only. A
        // date upload queued in the meantime stays pending until the next flush.
        this.uploading = false;
        hideLoading();
        updateCycleEnabledStates();
        this.cycleNeedsUpload = false;
    }

    private void onCycleUploadFailure(Throwable ignored) {
        // Failure only releases the flag and the overlay. A pending flag set during the request
        // still causes a later flush; otherwise nothing is retried.
        this.uploading = false;
        hideLoading();
    }

    /**
     * 处理日期规则保存请求完成后的用户界面刷新逻辑。
     */
    private void onDateUploadSuccess(BaseResponseJson response) {
        // Mirrors onCycleUploadSuccess for the date list.
        this.uploading = false;
        hideLoading();
        updateDateEnabledStates();
        this.dateNeedsUpload = false;
    }

    private void onDateUploadFailure(Throwable ignored) {
        // Mirrors onCycleUploadFailure for the date list.
        this.uploading = false;
        hideLoading();
    }

    /**
     * 重置待加载任务数量，若当前设备为 5 灯则把加载多灯数据的任务也加上，
     * 然后请求周期规则列表和日期规则列表。
     */
    private void loadPlans() {
        DeviceFunction df = DeviceFunction.getInstance();
        int defaultTaskSize = 2;
        int taskSize = defaultTaskSize + (df.isFiveLcd ? 1 : 0);
        // The count is set before any task starts, so an early callback cannot decrement an old
        // value. Example: on a five-LCD device it starts at 3, and the cycle, date and LCD
        // callbacks bring it to 2, 1 and 0; only the last one stops the spinner.
        this.pendingLoadCount.set(taskSize);
        if (df.isFiveLcd) {
            // The LCD load reports back through onPlansLoadedAll, which also calls onLoadTaskDone.
            WifiChannelLcdModel.getInstance().loadInitialData(this::onPlansLoadedAll);
        }
        this.disposables.add(MyClockPlayPlanModel.getInstance().loadPlayPlanCycle(
                response -> handleCycleResponse(response),
                throwable -> handleCycleError(throwable)));
        this.disposables.add(MyClockPlayPlanModel.getInstance().loadPlayPlanDate(
                response -> handleDateResponse(response),
                throwable -> handleDateError(throwable)));
    }

    /**
     * 每个加载任务结束后递减计数，全部结束后再恢复下拉刷新状态。
     */
    private void onLoadTaskDone() {
        // With <= 0, a late or extra callback after the count reaches zero just stops the spinner
        // again.
        if (this.pendingLoadCount.decrementAndGet() <= 0) {
            stopRefreshing();
        }
    }

    /**
     * 打开周期编辑，未选中已有数据时按新增流程处理。
     */
    private void openCycleEditor(PlayPlanCycleRuleBean rule) {
        // A null rule means the add flow, which is capped at 10 rules; editing an existing rule is
        // always allowed.
        if (rule == null && this.cycleRules.size() >= 10) {
            return;
        }
        // Uploads queued while another request was running are sent before the editor opens.
        flushPendingUploads();
        // The editor receives rule type 0 for cycle rules (1 for date rules), the rule or null, a
        // copy of the whole list and the selected index. It answers with a PlayPlanChangedEvent
        // that onPlayPlanChanged handles.
        MyClockPlayPlanEditFragment editFragment = BaseFragment.newInstance(this.itb, MyClockPlayPlanEditFragment.class);
        editFragment.setRuleType(0);
        editFragment.setRuleData(rule);
        // Shallow copy: the editor cannot add to or reorder this list, but the rule objects
        // themselves are shared.
        editFragment.setList(new ArrayList<Object>(this.cycleRules));
        editFragment.setEditIndex(this.selectedCycleIndex);
        this.itb.addFragment(editFragment);
    }

    /**
     * 辅助接口，处理周期规则“开/关”按钮变更。
     */
    private void onCycleRuleChanged(int position, boolean enabled) {
        // Toggle path: recount enabled rules, recompute the card, then upload the whole cycle
        // list, or queue it if an upload is already running.
        updateSectionTitles();
        refreshOverview();
        uploadCycleRules();
    }

    /**
     * 打开日期编辑，未选中已有数据时按新增流程处理。
     * */
    private void openDateEditor(PlayPlanDateRuleBean rule) {
        if (rule == null && this.dateRules.size() >= 10) {
            return;
        }
        flushPendingUploads();
        MyClockPlayPlanEditFragment editFragment = BaseFragment.newInstance(this.itb, MyClockPlayPlanEditFragment.class);
        // Type 1 tells the editor it is handling a date rule; the other arguments follow
        // openCycleEditor.
        editFragment.setRuleType(1);
        editFragment.setRuleData(rule);
        editFragment.setList(new ArrayList<Object>(this.dateRules));
        editFragment.setEditIndex(this.selectedDateIndex);
        this.itb.addFragment(editFragment);
    }

    /**
     * 辅助接口，处理日期规则“开/关”按钮变更。
     */
    private void onDateRuleChanged(int position, boolean enabled) {
        // Same toggle path as for cycle rules, but it uploads the date list.
        updateSectionTitles();
        refreshOverview();
        uploadDateRules();
    }

    /**
     * 统计已启用的周期规则数量。
     */
    private int countEnabledCycleRules() {
        // Counts only rules whose getIsEnable() is exactly 1 and skips nulls. Example: states 1,
        // 0, 1 give 2.
        int count = 0;
        for (PlayPlanCycleRuleBean rule : this.cycleRules) {
            if (rule != null && rule.getIsEnable() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 统计已启用的日期规则数量。
     */
    private int countEnabledDateRules() {
        int count = 0;
        for (PlayPlanDateRuleBean rule : this.dateRules) {
            if (rule != null && rule.getIsEnable() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 点击进行中或下个状态时，根据状态类型打开周期编辑或日期编辑。
     */
    private void onOverviewClick(PlayPlanTimeUtils.OverviewPlan plan) {
        // sourceRule must be of the class that matches the plan's kind; a mismatch does nothing.
        if (plan == null || plan.sourceRule == null) {
            return;
        }
        if (plan.isDatePlan && plan.sourceRule instanceof PlayPlanDateRuleBean) {
            PlayPlanDateRuleBean ruleBean = (PlayPlanDateRuleBean) plan.sourceRule;
            // indexOf compares with equals. If the rule is no longer in the list, the editor gets
            // -1 as its edit index.
            this.selectedDateIndex = this.dateRules.indexOf(ruleBean);
            openDateEditor(ruleBean);
        } else if (!plan.isDatePlan && plan.sourceRule instanceof PlayPlanCycleRuleBean) {
            PlayPlanCycleRuleBean ruleBean = (PlayPlanCycleRuleBean) plan.sourceRule;
            this.selectedCycleIndex = this.cycleRules.indexOf(ruleBean);
            openCycleEditor(ruleBean);
        }
    }

    /**
     * 保存周期规则响应数据，并立即刷新列表、统计信息和进行中区域。
     */
    private void applyCycleRules(GetClockPlayPlanCycleResponse response) {
        // The list is replaced wholesale; a null list in the response leaves it empty.
        this.cycleRules.clear();
        if (response.getCycleRuleList() != null) {
            this.cycleRules.addAll(response.getCycleRuleList());
        }
        // Sorting happens before binding, so adapter positions match the indexes later used by
        // edits and deletes.
        sortCycleRules();
        if (this.cycleAdapter != null) {
            this.cycleAdapter.setNewData(this.cycleRules);
        }
        // The loaded list becomes the new baseline, so anything queued for this list is dropped.
        updateCycleEnabledStates();
        this.cycleNeedsUpload = false;
        updateSectionTitles();
        refreshOverview();
    }

    /**
     * 刷新进行中区域和两个规则列表。
     */
    private void refreshAfterFiveLcdChange() {
        // Same redraw as refreshAll, used when the cached LCD data changed and no reload is
        // needed.
        refreshOverview();
        if (this.cycleAdapter != null) {
            this.cycleAdapter.notifyDataSetChanged();
        }
        if (this.dateAdapter != null) {
            this.dateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存日期规则响应数据，并立即刷新列表、统计信息和进行中区域。
     */
    private void applyDateRules(GetClockPlayPlanDateResponse response) {
        // Same steps as applyCycleRules, for the date list.
        this.dateRules.clear();
        if (response.getDateRuleList() != null) {
            this.dateRules.addAll(response.getDateRuleList());
        }
        sortDateRules();
        if (this.dateAdapter != null) {
            this.dateAdapter.setNewData(this.dateRules);
        }
        updateDateEnabledStates();
        this.dateNeedsUpload = false;
        updateSectionTitles();
        refreshOverview();
    }

    /**
     * 恢复下拉刷新组件的刷新状态，避免刷新动画常驻。
     */
    private void stopRefreshing() {
        if (this.sl_refresh_layout != null) {
            this.sl_refresh_layout.setRefreshing(false);
        }
    }

    /**
     * 5 灯设备下重新加载多灯数据，完成后刷新页面。
     */
    private void refreshFiveLcdPreview() {
        // Devices that are not five-LCD have no grid preview, so nothing is reloaded.
        DeviceFunction df = DeviceFunction.getInstance();
        if (!df.isFiveLcd) {
            return;
        }
        WifiChannelLcdModel.getInstance().loadInitialData(this::refreshAll);
    }

    /**
     * 将编辑页回传的周期或日期规则新增或替换到对应列表中。
     */
    private void onPlayPlanChangedInternalUpdate(PlayPlanChangedEvent event) {
        // Type 0 carries a cycle rule and type 1 a date rule. A rule of the wrong class for its
        // type is ignored, but titles and the card are still refreshed.
        if (event.getType() == 0 && event.getRule() instanceof PlayPlanCycleRuleBean) {
            PlayPlanCycleRuleBean ruleBean = (PlayPlanCycleRuleBean) event.getRule();
            // Additions are appended and then moved into place by the sort. Replacements use the
            // index from when the editor opened, checked against the current size; an out-of-range
            // index drops the change.
            if (event.isAdd()) {
                this.cycleRules.add(ruleBean);
            } else if (event.getIndex() >= 0 && event.getIndex() < this.cycleRules.size()) {
                this.cycleRules.set(event.getIndex(), ruleBean);
            }
            sortCycleRules();
            if (this.cycleAdapter != null) {
                this.cycleAdapter.setNewData(this.cycleRules);
            }
            // The list now holds the editor's result, so it becomes the baseline and any pending
            // flag is dropped.
            updateCycleEnabledStates();
            this.cycleNeedsUpload = false;
        } else if (event.getType() == 1 && event.getRule() instanceof PlayPlanDateRuleBean) {
            PlayPlanDateRuleBean ruleBean = (PlayPlanDateRuleBean) event.getRule();
            if (event.isAdd()) {
                this.dateRules.add(ruleBean);
            } else if (event.getIndex() >= 0 && event.getIndex() < this.dateRules.size()) {
                this.dateRules.set(event.getIndex(), ruleBean);
            }
            sortDateRules();
            if (this.dateAdapter != null) {
                this.dateAdapter.setNewData(this.dateRules);
            }
            updateDateEnabledStates();
            this.dateNeedsUpload = false;
        }
        updateSectionTitles();
        refreshOverview();
    }

    /**
     * 直接将周期规则或日期规则移除，若规则类型不支持则忽略。
     */
    private void onPlayPlanChangedInternalRemove(PlayPlanChangedEvent event) {
        // The index is the rule's position when the editor opened. Out-of-range positions, or
        // types other than 0 and 1, remove nothing.
        int position = event.getIndex();
        if (event.getType() == 0) {
            if (position >= 0 && position < this.cycleRules.size()) {
                this.cycleRules.remove(position);
                if (this.cycleAdapter != null) {
                    this.cycleAdapter.setNewData(this.cycleRules);
                }
                updateCycleEnabledStates();
                this.cycleNeedsUpload = false;
            }
        } else if (event.getType() == 1) {
            if (position >= 0 && position < this.dateRules.size()) {
                this.dateRules.remove(position);
                if (this.dateAdapter != null) {
                    this.dateAdapter.setNewData(this.dateRules);
                }
                updateDateEnabledStates();
                this.dateNeedsUpload = false;
            }
        }
        updateSectionTitles();
        refreshOverview();
    }

    private static String nonNullText(String s) {
        // Both null and "" become "", so setText never receives null.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * 根据横竖屏动态设置外层 View 的宽度。
     */
    private void setRootLayoutWidth(boolean isLandscape) {
        // Only tablets resize the root; on phones the layout keeps its XML width.
        if (!CommonUtil.isTablet(getContext())) {
            return;
        }
        if (this.ll_root_layout == null) {
            return;
        }
        // The width is replaced by a fixed value from WindowUtil that depends on orientation.
        ViewGroup.LayoutParams ll_params = this.ll_root_layout.getLayoutParams();
        if (isLandscape) {
            ll_params.width = WindowUtil.getLandscapeWidth();
        } else {
            ll_params.width = WindowUtil.getPortraitWidth();
        }
        this.ll_root_layout.setLayoutParams(ll_params);
    }

    /**
     * 移除 RecyclerView 上所有的 ItemDecoration。
     */
    private static void clearItemDecorations(RecyclerView recyclerView) {
        // Index 0 is removed again and again until none are left, since each removal shifts the
        // rest down.
        int old = 0;
        while (recyclerView.getItemDecorationCount() > old) {
            recyclerView.removeItemDecorationAt(old);
        }
    }

    /**
     * 按可用宽度计算多灯预览列表和外层布局的高度。
     */
    private static void adjustPreviewLayoutHeight(FrameLayout fl, RecyclerView rv) {
        if (fl == null || rv == null) {
            return;
        }
        Runnable adjust = () -> {
            // The grid has 5 spans and each cell gets the spacing on both sides, so the row height
            // is one cell's width minus both insets. Example: 500 px available and 6 px spacing
            // give 500/5 - 12 = 88 px.
            int availWidth = fl.getWidth() - fl.getPaddingLeft() - fl.getPaddingRight();
            if (availWidth <= 0) {
                return;
            }
            int spacing = getPreviewPadding();
            int gridItemHeight = availWidth / 5 - spacing * 2;
            // When the spacing leaves no room, the height falls back to a full fifth of the width,
            // and never less than 1 px.
            if (gridItemHeight <= 0) {
                gridItemHeight = Math.max(availWidth / 5, 1);
            }
            ViewGroup.LayoutParams rvLp = rv.getLayoutParams();
            if (rvLp != null) {
                rvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rvLp.height = gridItemHeight;
                rv.setLayoutParams(rvLp);
            }
            // 同步调整 fl 的高
            ViewGroup.LayoutParams flLp = fl.getLayoutParams();
            if (flLp != null) {
                // The frame height is the grid height plus the frame's vertical padding, so the
                // frame wraps the grid exactly.
                flLp.height = gridItemHeight + fl.getPaddingTop() + fl.getPaddingBottom();
                fl.setLayoutParams(flLp);
            }
        };
        // Before the first layout the width is 0, so the work is posted to run after layout; if
        // the width is still 0 then, the posted run does nothing.
        if (fl.getWidth() > 0) {
            adjust.run();
        } else {
            fl.post(adjust);
        }
    }

    /**
     * 多灯预览图列表的间距，至少为 2 像素。
     */
    private static int getPreviewPadding() {
        // dp2px of 2 dp can round below 2 on low-density screens, so max keeps the spacing at 2 px
        // or more.
        return Math.max(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2.0F), 2);
    }

    /**
     * 删除周期规则前弹窗确认。
     */
    private void showDeleteCycleConfirm(int position) {
        // The dialog keeps the position from when it was shown, and deleteCycleRule checks it
        // again on confirm.
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.delete_confirm_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), view -> deleteCycleRule(position, view))
                .show();
    }

    /**
     * 多灯设备下把当前规则卡片中的预览区域和文字改为上下排列。
     */
    private void setupCurrentPlanLayout() {
        if (fl_current_preview == null) {
            return;
        }
        DeviceFunction df = DeviceFunction.getInstance();
        // On other devices, or without the constraint root, the preview frame only loses its card
        // background and padding, and the XML layout stays.
        if (!df.isFiveLcd || cl_primary_plan == null) {
            fl_current_preview.setBackground(null);
            fl_current_preview.setPadding(0, 0, 0, 0);
            return;
        }
        int framePadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0F);
        int rootHorizontalPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
        int rootVerticalPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 16.0F);
        int infoSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0F);
        int infoMarginTop = DensityUtil2.dp2px(GlobalApplication.getInstance(), 12.0F);
        if (this.cl_current_plan instanceof ViewGroup) {
            ViewGroup planRoot = (ViewGroup) this.cl_current_plan;
            planRoot.setPadding(rootHorizontalPadding, rootVerticalPadding, rootHorizontalPadding, rootVerticalPadding);
            planRoot.setClipToPadding(false);
            planRoot.setClipChildren(false);
        }
        this.cl_primary_plan.setClipToPadding(false);
        this.cl_primary_plan.setClipChildren(false);
        // ConstraintSet sides here are 3 TOP, 4 BOTTOM, 6 START and 7 END, and 0 is the parent.
        // The preview gets width 0 (match constraints), spans parent start to end, is pinned to
        // the top and has its bottom anchor cleared.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.cl_primary_plan);
        constraintSet.constrainWidth(R.id.fl_current_preview, 0);
        constraintSet.constrainHeight(R.id.fl_current_preview, ViewGroup.LayoutParams.WRAP_CONTENT);
        constraintSet.connect(R.id.fl_current_preview, 3, 0, 3);
        constraintSet.connect(R.id.fl_current_preview, 6, 0, 6);
        constraintSet.connect(R.id.fl_current_preview, 7, 0, 7);
        constraintSet.clear(R.id.fl_current_preview, 4);
        constraintSet.setMargin(R.id.fl_current_preview, 6, 0);
        constraintSet.setMargin(R.id.fl_current_preview, 7, 0);
        // Each text view loses its bottom and start anchors. It is then placed below the view
        // before it (the preview plus 12 dp, then 4 dp gaps) and centred between the parent's
        // start and end with zero side margins.
        constraintSet.clear(R.id.tv_current_name, 4);
        constraintSet.clear(R.id.tv_current_name, 6);
        constraintSet.connect(R.id.tv_current_name, 3, R.id.fl_current_preview, 4, infoMarginTop);
        constraintSet.connect(R.id.tv_current_name, 6, 0, 6);
        constraintSet.connect(R.id.tv_current_name, 7, 0, 7);
        constraintSet.setMargin(R.id.tv_current_name, 6, 0);
        constraintSet.setMargin(R.id.tv_current_name, 7, 0);
        constraintSet.clear(R.id.tv_current_time, 4);
        constraintSet.clear(R.id.tv_current_time, 6);
        constraintSet.connect(R.id.tv_current_time, 3, R.id.tv_current_name, 4, infoSpacing);
        constraintSet.connect(R.id.tv_current_time, 6, 0, 6);
        constraintSet.connect(R.id.tv_current_time, 7, 0, 7);
        constraintSet.setMargin(R.id.tv_current_time, 6, 0);
        constraintSet.setMargin(R.id.tv_current_time, 7, 0);
        constraintSet.clear(R.id.tv_current_schedule, 4);
        constraintSet.clear(R.id.tv_current_schedule, 6);
        constraintSet.connect(R.id.tv_current_schedule, 3, R.id.tv_current_time, 4, infoSpacing);
        constraintSet.connect(R.id.tv_current_schedule, 6, 0, 6);
        constraintSet.connect(R.id.tv_current_schedule, 7, 0, 7);
        constraintSet.setMargin(R.id.tv_current_schedule, 6, 0);
        constraintSet.setMargin(R.id.tv_current_schedule, 7, 0);
        // Applying the set replaces the constraints of the whole cloned layout with the edited
        // version.
        constraintSet.applyTo(this.cl_primary_plan);
        // The divider and the next-plan section lose their side margins, so they span the same
        // width as the full-width preview.
        if (this.v_plan_divider != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.v_plan_divider.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                this.v_plan_divider.setLayoutParams(lp);
            }
        }
        if (this.ll_next_plan != null) {
            ViewGroup.MarginLayoutParams nextPlanLp = (ViewGroup.MarginLayoutParams) this.ll_next_plan.getLayoutParams();
            if (nextPlanLp != null) {
                nextPlanLp.leftMargin = 0;
                nextPlanLp.rightMargin = 0;
                this.ll_next_plan.setLayoutParams(nextPlanLp);
            }
        }
        // The frame's own params get the same zero width, wrap height and zero side margins that
        // the constraint set uses.
        ViewGroup.LayoutParams flLp = this.fl_current_preview.getLayoutParams();
        if (flLp != null) {
            flLp.width = 0;
            flLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (flLp instanceof ConstraintLayout.LayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ConstraintLayout.LayoutParams) flLp;
                mlp.leftMargin = 0;
                mlp.rightMargin = 0;
            }
            this.fl_current_preview.setLayoutParams(flLp);
        }
        this.fl_current_preview.setBackgroundResource(R.drawable.bg_white_16_conner);
        this.fl_current_preview.setPadding(framePadding, framePadding, framePadding, framePadding);
        this.fl_current_preview.setClipToPadding(false);
        this.fl_current_preview.setClipChildren(false);
        if (this.cv_current_preview != null) {
            // The outer border radius is 10 dp, inside the 16-corner card background and its 8 dp
            // padding.
            float radius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
            ClockCoverImageView.applyPlayPlanFiveLcdOverallBorder(this.cv_current_preview, radius);
        }
    }

    /**
     * 删除日期规则前弹窗确认。
     */
    private void showDeleteDateConfirm(int position) {
        // Same confirmation flow as showDeleteCycleConfirm, ending in deleteDateRule.
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.delete_confirm_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), view -> deleteDateRule(position, view))
                .show();
    }

    private void bindCurrentPlan(PlayPlanTimeUtils.OverviewPlan plan) {
        // Missing names show as empty text, and the time range is formatted by PlayPlanTimeUtils
        // from the plan's start and end.
        this.tv_current_name.setText(nonNullText(plan.clockName));
        this.tv_current_time.setText(PlayPlanTimeUtils.formatTimeRange(plan.startTime, plan.endTime));
        this.tv_current_schedule.setText(plan.repeatText);
        // The schedule row is removed when there is no repeat text, so no blank line remains.
        this.tv_current_schedule.setVisibility(TextUtils.isEmpty(plan.repeatText) ? View.GONE : View.VISIBLE);
        bindCurrentPreview(plan);
    }

    /**
     * 弹出首页提示的完整说明。
     */
    private void showLimitDialog() {
        // No activity means the dialog cannot be built, so the tap is ignored.
        if (getActivity() == null) {
            return;
        }
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.notice))
                .setMsg(ResourceUtils.getStringRes(R.string.play_plan_repeat_tip))
                .setMsgLeft()
                .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), null)
                .show();
    }

    private void bindCurrentPreview(PlayPlanTimeUtils.OverviewPlan plan) {
        DeviceFunction df = DeviceFunction.getInstance();
        // Fallback for devices that are not five-LCD, or when a view is missing: the frame has no
        // decoration, a single cover gets the standard border and the grid is hidden.
        if (!df.isFiveLcd || this.cv_current_preview == null || this.rv_current_preview == null || this.fl_current_preview == null) {
            if (this.fl_current_preview != null) {
                this.fl_current_preview.setBackground(null);
                this.fl_current_preview.setPadding(0, 0, 0, 0);
            }
            if (this.cv_current_preview != null) {
                ClockCoverImageView.applyPlayPlanPreviewBorder(this.cv_current_preview);
                this.cv_current_preview.setVisibility(View.VISIBLE);
            }
            if (this.rv_current_preview != null) {
                this.rv_current_preview.setVisibility(View.GONE);
            }
            PlayPlanCoverHelper.setCover(this.sv_current_preview, plan.clockId, plan.clockType, plan.cover);
            return;
        }
        // A nonzero lcdIndependence selects the five-cell grid; 0 shows one cover across the whole
        // card.
        boolean useFiveLcdPreview = plan.lcdIndependence != 0;
        this.fl_current_preview.setBackgroundResource(R.drawable.bg_white_16_conner);
        int padding = DensityUtil2.dp2px(this.fl_current_preview.getContext(), 8.0F);
        this.fl_current_preview.setPadding(padding, padding, padding, padding);
        if (useFiveLcdPreview) {
            this.cv_current_preview.setVisibility(View.GONE);
            this.rv_current_preview.setVisibility(View.VISIBLE);
            // The cache is keyed by lcdIndependence. A placeholder list is used while nothing is
            // cached, and the five-LCD reload events redraw it later.
            List lcdList = FiveLcdMyClockListCache.getInstance().getLcdList(plan.lcdIndependence);
            if (lcdList == null) {
                lcdList = FiveLcdMyClockListCache.createPlaceholderLcdList();
            }
            // A new adapter is built on every bind from the current list, with stable ids turned
            // on.
            WifiChannelFiveLcdSingleItemAdapter adapter = new WifiChannelFiveLcdSingleItemAdapter(R.layout.grid_list_lcd_device, lcdList);
            adapter.setHasStableIds(true);
            // Decorations are cleared before one is added, so repeated binds do not stack extra
            // spacing.
            clearItemDecorations(this.rv_current_preview);
            this.rv_current_preview.addItemDecoration(createSpacingDecoration(getPreviewPadding()));
            this.rv_current_preview.setLayoutManager(new GridLayoutManager(getContext(), 5));
            this.rv_current_preview.setAdapter(adapter);
            adjustPreviewLayoutHeight(this.fl_current_preview, this.rv_current_preview);
            return;
        }
        ViewGroup.LayoutParams lp = this.fl_current_preview.getLayoutParams();
        if (lp != null) {
            // Single-cover mode uses a fixed 76 dp height, which overrides any grid height set
            // earlier by adjustPreviewLayoutHeight.
            lp.height = DensityUtil2.dp2px(this.fl_current_preview.getContext(), 76.0F);
            this.fl_current_preview.setLayoutParams(lp);
        }
        this.rv_current_preview.setVisibility(View.GONE);
        this.cv_current_preview.setVisibility(View.VISIBLE);
        float radius = DensityUtil2.dp2px(this.fl_current_preview.getContext(), 10.0F);
        ClockCoverImageView.applyPlayPlanFiveLcdOverallBorder(this.cv_current_preview, radius);
        PlayPlanCoverHelper.setCover(this.sv_current_preview, plan.clockId, plan.clockType, plan.cover);
    }

    /**
     * 显示加载效果。
     */
    private void showEmptyLoading() {
        if (this.itb != null) {
            // Shows the overlay with an empty message; a later success or failure callback hides
            // it.
            this.itb.showLoading("");
        }
    }

    /**
     * 设置首页提示文字，超过两行时截断，并在末尾追加高亮的提示文字。
     */
    private void setupHomeTipText() {
        if (this.tv_home_tip == null) {
            return;
        }
        // Newlines become spaces so the whole tip is measured as one run of text.
        final String full = ResourceUtils.getStringRes(R.string.play_plan_repeat_tip).replace('\n', ' ');
        final String ellipsis = ResourceUtils.getStringRes(R.string.more);
        this.tv_home_tip.setText(full);
        this.tv_home_tip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener fires on every layout pass. It waits until the view has a width,
                // then removes itself so the text is set only once.
                if (MyClockPlayPlanFragment.this.tv_home_tip.getWidth() <= 0) {
                    return;
                }
                MyClockPlayPlanFragment.this.tv_home_tip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = MyClockPlayPlanFragment.this.tv_home_tip.getPaint();
                float ellipsisWidth = paint.measureText(ellipsis);
                // The budget is two lines of content width minus the suffix width. Example: width
                // 300 px, 20 px padding on each side and a 40 px suffix give (300 - 40) * 2 - 40 =
                // 480 px.
                float avail = (MyClockPlayPlanFragment.this.tv_home_tip.getWidth()
                        - MyClockPlayPlanFragment.this.tv_home_tip.getPaddingLeft()
                        - MyClockPlayPlanFragment.this.tv_home_tip.getPaddingRight()) * 2.0F - ellipsisWidth;
                // If the suffix alone fills two lines, the full text set earlier stays.
                if (avail <= 0) {
                    return;
                }
                // TextUtils.ellipsize returns shorter text only when the full text does not fit
                // the budget. In that case the suffix is appended after the shortened text.
                CharSequence trimmed = TextUtils.ellipsize(full, paint, avail, TextUtils.TruncateAt.END);
                CharSequence part1;
                if (trimmed.length() < full.length()) {
                    part1 = TextUtils.concat(trimmed, ellipsis);
                } else {
                    part1 = full;
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(part1);
                if (trimmed.length() < full.length()) {
                    // The color span covers exactly the appended suffix characters.
                    int orangeStart = part1.length() - ellipsis.length();
                    ssb.setSpan(new ForegroundColorSpan(0xFFFFFFFF), orangeStart, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                MyClockPlayPlanFragment.this.tv_home_tip.setText(ssb);
            }
        });
    }

    /**
     * 周期规则按开始时间排序。
     */
    private void sortCycleRules() {
        // Collections.sort is stable, so rules with equal start times keep their earlier order.
        Collections.sort(this.cycleRules, Comparator.comparingInt(PlayPlanCycleRuleBean::getStartTime));
    }

    /**
     * xUtils routes taps on the primary card and the next section here. Each opens the editor for
     * the plan last computed by refreshOverview.
     */
    @Event(value = {R.id.cl_primary_plan, R.id.ll_next_plan})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_primary_plan:
                onOverviewClick(this.currentPlan);
                break;
            case R.id.ll_next_plan:
                onOverviewClick(this.nextPlan);
                break;
            default:
                break;
        }

    }

    /**
     * 绑定下一条规则的名称、时间和日程信息，没有下一条时隐藏该区域。
     */
    private void bindNextPlan(PlayPlanTimeUtils.OverviewPlan plan) {
        // With no next plan, the divider and the whole section are hidden.
        if (plan == null) {
            this.v_plan_divider.setVisibility(View.GONE);
            this.ll_next_plan.setVisibility(View.GONE);
            return;
        }
        this.v_plan_divider.setVisibility(View.VISIBLE);
        this.ll_next_plan.setVisibility(View.VISIBLE);
        this.tv_next_name.setText(nonNullText(plan.clockName));
        this.tv_next_time.setText(PlayPlanTimeUtils.formatTimeRange(plan.startTime, plan.endTime));
        this.tv_next_schedule.setText(plan.repeatText);
        this.tv_next_schedule.setVisibility(TextUtils.isEmpty(plan.repeatText) ? View.GONE : View.VISIBLE);
    }

    /**
     * 日期规则按月份和日期排序。
     */
    private void sortDateRules() {
        // Month is compared first, then day; rules with equal dates keep their order.
        Collections.sort(this.dateRules, (left, right) -> {
            if (left.getMonth() != right.getMonth()) {
                return Integer.compare(left.getMonth(), right.getMonth());
            }
            return Integer.compare(left.getDay(), right.getDay());
        });
    }

    /**
     * 创建左右各留出指定间距的分隔装饰。
     */
    private static RecyclerView.ItemDecoration createSpacingDecoration(int spacing) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only horizontal insets are set, and every cell gets the same spacing on both
                // sides; top and bottom stay 0.
                outRect.left = spacing;
                outRect.right = spacing;
            }
        };
    }

    private void uploadCycleRules() {
        // While a request is running, this only marks the cycle list as pending, with no second
        // request and no overlay.
        if (this.uploading) {
            this.cycleNeedsUpload = true;
            return;
        }
        // The flag is set before the request, so toggles made during it are queued instead of
        // overlapping.
        this.uploading = true;
        showEmptyLoading();
        // Shallow copy: adding or removing rules afterwards does not change the list being sent.
        List<Object> backup = new ArrayList<Object>(this.cycleRules);
        this.disposables.add(MyClockPlayPlanModel.getInstance().setPlayPlanCycle(
                backup,
                response -> onCycleUploadSuccess(response),
                throwable -> onCycleUploadFailure(throwable)));
    }

    private void uploadDateRules() {
        // The flag is shared, so a cycle upload in flight also queues date uploads, and the
        // reverse.
        if (this.uploading) {
            this.dateNeedsUpload = true;
            return;
        }
        this.uploading = true;
        showEmptyLoading();
        List<Object> backup = new ArrayList<Object>(this.dateRules);
        this.disposables.add(MyClockPlayPlanModel.getInstance().setPlayPlanDate(
                backup,
                response -> onDateUploadSuccess(response),
                throwable -> onDateUploadFailure(throwable)));
    }

    private void updateSectionTitles() {
        if (this.tv_cycle_section != null) {
            // The format gets the section label and the enabled count. Example: 5 rules with 3
            // enabled give a count of 3.
            this.tv_cycle_section.setText(String.format(Locale.getDefault(), ResourceUtils.getStringRes(R.string.play_plan_section_title_format), ResourceUtils.getStringRes(R.string.play_plan_cycle_play), countEnabledCycleRules()));
        }
        if (this.tv_date_section != null) {
            this.tv_date_section.setText(String.format(Locale.getDefault(), ResourceUtils.getStringRes(R.string.play_plan_section_title_format), ResourceUtils.getStringRes(R.string.play_plan_date_play), countEnabledDateRules()));
        }
        updateAddButtons();
    }

    private void updateAddButtons() {
        if (this.ll_cycle_add != null) {
            // Add rows disappear at 10 rules and come back once a delete brings the count below
            // 10.
            this.ll_cycle_add.setVisibility(this.cycleRules.size() >= 10 ? View.GONE : View.VISIBLE);
        }
        if (this.ll_date_add != null) {
            this.ll_date_add.setVisibility(this.dateRules.size() >= 10 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 计算当前和下一条规则，刷新进行中区域。
     */
    private void refreshOverview() {
        if (this.cl_current_plan == null) {
            return;
        }
        // The status text is always hidden here.
        if (this.tv_status != null) {
            this.tv_status.setVisibility(View.GONE);
        }
        // buildHomeOverview picks current and next from both lists. Both are stored before the
        // null check, so onClick always sees the latest values.
        PlayPlanTimeUtils.HomeOverview overview = PlayPlanTimeUtils.buildHomeOverview(this.cycleRules, this.dateRules);
        PlayPlanTimeUtils.OverviewPlan plan = this.currentPlan = overview.current;
        this.nextPlan = overview.next;
        // With no current plan, the title and the whole card are hidden and the next plan is not
        // bound.
        if (plan == null) {
            if (this.tv_recent_title != null) {
                this.tv_recent_title.setVisibility(View.GONE);
            }
            this.cl_current_plan.setVisibility(View.GONE);
            return;
        }
        if (this.tv_recent_title != null) {
            this.tv_recent_title.setVisibility(View.VISIBLE);
        }
        this.cl_current_plan.setVisibility(View.VISIBLE);
        bindCurrentPlan(this.currentPlan);
        bindNextPlan(this.nextPlan);
    }

    private void uploadPendingCycleRules() {
        // Fire-and-forget upload with empty callbacks. It ignores the uploading flag, and its
        // subscription is not added to disposables, so disposing them in onDestroy does not reach
        // it.
        if (!this.cycleNeedsUpload && !this.cycleStatesDirty) {
            return;
        }
        // Flags are cleared and states re-snapshotted before any result arrives, so a failed flush
        // is not retried.
        this.cycleNeedsUpload = false;
        this.cycleStatesDirty = false;
        List<Object> backup = new ArrayList<Object>(this.cycleRules);
        updateCycleEnabledStates();
        MyClockPlayPlanModel.getInstance().setPlayPlanCycle(backup, response -> {
        }, throwable -> {
        });
    }

    private void uploadPendingDateRules() {
        if (!this.dateNeedsUpload && !this.dateStatesDirty) {
            return;
        }
        // Same flush as uploadPendingCycleRules, for the date list.
        this.dateNeedsUpload = false;
        this.dateStatesDirty = false;
        List<Object> backup = new ArrayList<Object>(this.dateRules);
        updateDateEnabledStates();
        MyClockPlayPlanModel.getInstance().setPlayPlanDate(backup, response -> {
        }, throwable -> {
        });
    }

    private void flushPendingUploads() {
        // Called before opening an editor and in onPause, onRefresh and onDestroy.
        uploadPendingCycleRules();
        uploadPendingDateRules();
    }

    private SharedPreferences getPlanPreferences() {
        // Falls back to the application context, so tip state can still be read or written while
        // the fragment has no context.
        Context context = getContext();
        if (context == null) {
            context = GlobalApplication.getInstance();
        }
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("play_plan_prefs", Context.MODE_PRIVATE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            // Tablets resize the root right away. The redraw is posted so it runs after the new
            // width has been laid out.
            boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            setRootLayoutWidth(landscape);
            if (this.ll_root_layout != null) {
                this.ll_root_layout.post(() -> refreshViewsIfAdded());
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Queued changes are flushed before the subscriptions are disposed and the bus
        // registration is removed.
        flushPendingUploads();
        this.disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 多灯信息变化后刷新页面或重新加载多灯数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFiveLcdInfoChanged(ChannelRefreshEvent event) {
        // A loaded event means the cached data is ready, so only a redraw is needed. Any other
        // event, including null, reloads the LCD data and redraws afterwards.
        if (event != null && event.isLoaded()) {
            refreshAfterFiveLcdChange();
            return;
        }
        refreshFiveLcdPreview();
    }

    /**
     * 多灯时钟添加标记变化后刷新当前页面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMy5LcdClockAddFlagChanged(My5LcdAddFlagEvent event) {
        // Only five-LCD devices react, and null events are ignored.
        if (!DeviceFunction.getInstance().isFiveLcd || event == null) {
            return;
        }
        // Flag 0 redraws from the current cache; any other value reloads first.
        if (event.getAddFlag() == 0) {
            refreshAfterFiveLcdChange();
        } else {
            refreshFiveLcdPreview();
        }
    }

    @Override
    public void onPause() {
        // Pending uploads go out whenever the page stops being in the foreground.
        flushPendingUploads();
        super.onPause();
    }

    /**
     * 处理编辑页回传的周期或日期规则变更。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPlanChanged(PlayPlanChangedEvent event) {
        // The event is sticky, so a result posted while this fragment was not registered still
        // arrives. It is removed first so it is handled only once.
        EventBusUtils.removeStickyEvent(event);
        if (event == null) {
            return;
        }
        // Delete takes precedence over update. An event that carries neither only recounts the
        // titles and the card.
        if (event.isDelete()) {
            onPlayPlanChangedInternalRemove(event);
        } else if (event.getRule() != null) {
            onPlayPlanChangedInternalUpdate(event);
        } else {
            updateSectionTitles();
            refreshOverview();
        }
    }

    @Override
    public void onRefresh() {
        // Queued uploads are sent before the reload starts, because loadPlans replaces both lists
        // and resets their pending flags.
        flushPendingUploads();
        loadPlans();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only five-LCD devices redraw on resume. The redraw is posted to run after layout so the
        // grid height can be measured.
        DeviceFunction df = DeviceFunction.getInstance();
        if (!df.isFiveLcd) {
            return;
        }
        View v = getView();
        if (v != null) {
            v.post(() -> refreshOverviewIfAdded());
        }
    }

    @Override
    public void returnLoad(boolean isVisibleToUser) {
        // The title bar is hidden every time, and refreshFiveLcdPreview does nothing on devices
        // that are not five-LCD.
        this.itb.setTitleBarVisibility(View.GONE);
        if (isVisibleToUser) {
            // 从其他页面切回此页面时，刷新预览图
            refreshFiveLcdPreview();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // 配置页面基本参数
        this.sl_refresh_layout.setOnRefreshListener(this);
        // Sets the width for the current orientation; onConfigurationChanged handles later
        // rotations.
        setRootLayoutWidth(WindowUtil.isLandscape());
        setupHomeTip();
        // 配置计划表
        setupRuleLists();
        // Must run after setupRuleLists and before the first load, so the card already has its
        // five-LCD layout when refreshOverview first binds it.
        setupCurrentPlanLayout();
        // 监听主页面滚动，若页面滚动了，隐藏左滑删除按钮
        if (this.sv_main_content != null) {
            this.sv_main_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v1, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Any vertical scroll closes a row that was swiped open.
                if (scrollY != oldScrollY) {
                    PlayPlanSwipeLayout.closeOpen();
                }
            });
        }
        // 注册事件总线
        EventBusUtils.registerIfNeeded(this);
        if (this.sl_refresh_layout != null) {
            // The first load is posted, so it starts after this setup has finished.
            this.sl_refresh_layout.post(() -> loadPlans());
        } else {
            loadPlans();
        }
    }
}
