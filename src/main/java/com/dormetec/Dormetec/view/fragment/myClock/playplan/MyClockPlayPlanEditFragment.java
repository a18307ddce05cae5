/*
 * Edits one play-plan rule, either a weekly cycle rule (ruleType 0) or a dated rule (any other
 * type, 1 in practice), and saves it by sending the whole rule list back through
 * MyClockPlayPlanModel. The host sets the type, list and edit index first and then passes the rule
 * to setRuleData; standardLoad later copies the rule's fields into month, day, startTime and
 * endTime, builds the views and draws the clock preview. Date, time, weekday and clock pickers
 * change those fields or the working copy of the rule, and savePlan validates them and writes them
 * back before sending a sorted list of copies with the edited rule in place. Deleting sends the
 * same list without the rule, and each successful request posts a PlayPlanChangedEvent. Five-LCD
 * devices get a different preview that is redrawn on LCD-related EventBus events.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.TimePickerDialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockPlayPlanModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import com.dormetec.Dormetec.event.PlayPlanChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_play_plan_edit)
public class MyClockPlayPlanEditFragment extends BaseFragment {
    /**
     * Selects which bean and which branch every method uses: 0 means cycleRule and cycle sorting,
     * any other value means dateRule. It must be set before setRuleData, which branches on it.
     */
    private int ruleType = 0;
    /**
     * The rules shown by the host, typed by ruleType. It is never modified here; saves and deletes
     * work on copies of its elements.
     */
    private List ruleList;
    /**
     * Position of the edited rule in ruleList, or -1. setRuleData overwrites it with indexOf,
     * which gives -1 when the passed rule is not found, and then an edit neither replaces nor
     * deletes anything.
     */
    private int editIndex = -1;
    /**
     * True until setRuleData receives a non-null rule. It decides whether saving appends or
     * replaces, the title text, and whether the delete entry is shown.
     */
    private boolean isNewRule = true;
    private int selectedClockId;
    /**
     * Working copies being edited; only the one matching ruleType is used, so edits never touch
     * ruleList's beans until a save succeeds.
     */
    private PlayPlanCycleRuleBean cycleRule;
    private PlayPlanDateRuleBean dateRule;
    private PlayPlanWeekAdapter weekAdapter;
    /**
     * One flag per weekday, 1 for repeat and 0 for not, filled by setupWeekList and shared with
     * weekAdapter.
     */
    private final List repeatDays = new ArrayList<Integer>();
    /**
     * Defaults of 12/31 and 0 to 86400 seconds (a whole day) are replaced by loadRuleFields; month
     * and day are only read back for date rules.
     */
    private int month = 12;
    private int day = 31;
    private int startTime = 0;
    private int endTime = 86400;
    /**
     * Cached once in standardLoad and used to pick the preview views and LCD reloads.
     */
    private boolean is5LcdDevice;
    /**
     * Holds every pending save or delete request so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @ViewInject(R.id.iv_back)
    View iv_back;
    @ViewInject(R.id.iv_save)
    View iv_save;
    @ViewInject(R.id.tv_delete_plan)
    View tv_delete_plan;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_date_time_title)
    TextView tv_date_time_title;
    @ViewInject(R.id.tv_repeat_title)
    View tv_repeat_title;
    @ViewInject(R.id.tv_month_value)
    TextView tv_month_value;
    @ViewInject(R.id.tv_day_value)
    TextView tv_day_value;
    @ViewInject(R.id.tv_start_value)
    TextView tv_start_value;
    @ViewInject(R.id.tv_end_value)
    TextView tv_end_value;
    @ViewInject(R.id.tv_clock_name)
    TextView tv_clock_name;
    @ViewInject(R.id.cv_clock_preview)
    ClockCoverImageView cv_clock_preview;
    @ViewInject(R.id.fl_clock_preview_5lcd)
    FrameLayout fl_clock_preview_5lcd;
    @ViewInject(R.id.ll_root_layout)
    LinearLayout ll_root_layout;
    @ViewInject(R.id.cl_select_clock)
    View cl_select_clock;
    @ViewInject(R.id.iv_arrow)
    View iv_arrow;
    @ViewInject(R.id.v_clock_preview_click)
    View v_clock_preview_click;
    @ViewInject(R.id.cl_time_row)
    View cl_time_row;
    @ViewInject(R.id.cl_date_section)
    View cl_date_section;
    @ViewInject(R.id.rv_week_list)
    RecyclerView rv_week_list;
    @ViewInject(R.id.sv_clock_preview)
    StrokeImageView sv_clock_preview;
    @ViewInject(R.id.rv_clock_preview_5lcd)
    RecyclerView rv_clock_preview_5lcd;
    @ViewInject(R.id.sv_clock_preview_5lcd)
    StrokeImageView sv_clock_preview_5lcd;
    @ViewInject(R.id.cv_clock_preview_5lcd)
    ClockCoverImageView cv_clock_preview_5lcd;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Orders cycle rules by start second, so a rule starting at 3600 comes before one starting at
     * 27000.
     */
    private void sortCycleRules(List rules) {
        Collections.sort(rules, Comparator.comparingInt(PlayPlanCycleRuleBean::getStartTime));
    }

    /**
     * Orders date rules by month, then by day: (3,5) comes before (3,12), which comes before
     * (4,1).
     */
    private void sortDateRules(List rules) {
        Collections.sort(rules, (PlayPlanDateRuleBean first, PlayPlanDateRuleBean second) -> {
            if (first.getMonth() != second.getMonth()) {
                return Integer.compare(first.getMonth(), second.getMonth());
            } else {
                return Integer.compare(first.getDay(), second.getDay());
            }
        });
    }

    /**
     * Builds the full list with the rule added or replaced, sorts it, and sends it all in one
     * request. The listed rule objects are copies except the edited bean itself, which is also
     * what the success callback publishes.
     */
    private void saveCycleRule(PlayPlanCycleRuleBean rule) {
        List rules = this.buildCycleList(rule);
        this.sortCycleRules(rules);
        itb.showLoading("");
        CompositeDisposable compositeDisposable = this.disposables;
        MyClockPlayPlanModel model = MyClockPlayPlanModel.getInstance();
        // The returned disposable is kept so the request can be cancelled in onDestroy before its
        // callbacks reach destroyed views.
        compositeDisposable.add(model.setPlayPlanCycle(rules, rq -> {
            this.onCycleSaved(rule, rq);
        }, th -> {
            this.onCycleSaveFailed(th);
        }));
    }

    /**
     * Same flow as saveCycleRule, for date rules and the date endpoint.
     */
    private void saveDateRule(PlayPlanDateRuleBean rule) {
        List rules = this.buildDateList(rule);
        this.sortDateRules(rules);
        itb.showLoading("");
        CompositeDisposable compositeDisposable = this.disposables;
        MyClockPlayPlanModel model = MyClockPlayPlanModel.getInstance();
        compositeDisposable.add(model.setPlayPlanDate(rules, rq -> {
            this.onDateSaved(rule, rq);
        }, th -> {
            this.onDateSaveFailed(th);
        }));
    }

    /**
     * Only an existing rule with a known index can be deleted; for a new rule or an index of -1
     * nothing is sent.
     */
    private void deleteRule() {
        if (!this.isNewRule && this.editIndex >= 0 && this.ruleList != null) {
            if (this.ruleType == 0) {
                // Every rule is copied first so removing and sorting never reorder the host's
                // ruleList.
                List cycleRules = new ArrayList();
                Iterator cycleIterator = this.ruleList.iterator();
                while (cycleIterator.hasNext()) {
                    cycleRules.add(this.copyCycleRule((PlayPlanCycleRuleBean) cycleIterator.next()));
                }
                // Guards against an index past the end of the list; in that case no request is
                // made.
                if (this.editIndex < cycleRules.size()) {
                    // Removal happens before sorting because editIndex refers to the unsorted
                    // order of ruleList.
                    cycleRules.remove(this.editIndex);
                    this.sortCycleRules(cycleRules);
                    itb.showLoading("");
                    CompositeDisposable compositeDisposable = this.disposables;
                    MyClockPlayPlanModel model = MyClockPlayPlanModel.getInstance();
                    compositeDisposable.add(model.setPlayPlanCycle(cycleRules, rq -> {
                        this.onCycleDeleted(rq);
                    }, th -> {
                        this.onCycleDeleteFailed(th);
                    }));
                }
            } else {
                // Same copy, remove, sort and send sequence as the cycle branch, for date rules.
                List dateRules = new ArrayList();
                Iterator dateIterator = this.ruleList.iterator();
                while (dateIterator.hasNext()) {
                    dateRules.add(this.copyDateRule((PlayPlanDateRuleBean) dateIterator.next()));
                }
                if (this.editIndex < dateRules.size()) {
                    dateRules.remove(this.editIndex);
                    this.sortDateRules(dateRules);
                    itb.showLoading("");
                    CompositeDisposable compositeDisposable = this.disposables;
                    MyClockPlayPlanModel model = MyClockPlayPlanModel.getInstance();
                    compositeDisposable.add(model.setPlayPlanDate(dateRules, rq -> {
                        this.onDateDeleted(rq);
                    }, th -> {
                        this.onDateDeleteFailed(th);
                    }));
                }
            }

        }
    }

    /**
     * Shows month and day as plain numbers in the device locale, such as 12 and 31.
     */
    private void updateDateText() {
        this.tv_month_value.setText(String.format(Locale.getDefault(), "%d", this.month));
        this.tv_day_value.setText(String.format(Locale.getDefault(), "%d", this.day));
    }

    private void updateTimeText() {
        this.tv_start_value.setText(this.formatTime(this.startTime));
        // The end time is formatted with the end flag so values past a day are capped at 86400.
        this.tv_end_value.setText(this.formatTime(this.endTime, true));
    }

    /**
     * Non-five-LCD devices show the single cover view. Five-LCD devices show the framed preview
     * and move the clock name to the parent's top-left corner, since 0 is the parent id and -1
     * clears a constraint in ConstraintLayout.
     */
    private void setupPreviewViews() {
        if (!this.is5LcdDevice) {
            this.cv_clock_preview.setVisibility(View.VISIBLE);
            this.fl_clock_preview_5lcd.setVisibility(View.GONE);
            ClockCoverImageView.passThroughClicks(this.cv_clock_preview);
        } else {
            this.cv_clock_preview.setVisibility(View.GONE);
            this.fl_clock_preview_5lcd.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) this.tv_clock_name.getLayoutParams();
            nameParams.leftToRight = -1;
            nameParams.leftToLeft = 0;
            nameParams.topToTop = 0;
            nameParams.bottomToBottom = -1;
            nameParams.leftMargin = 0;
            this.tv_clock_name.setLayoutParams(nameParams);
            // Align the arrow vertically with the clock name
            ConstraintLayout.LayoutParams arrowParams = (ConstraintLayout.LayoutParams) this.iv_arrow.getLayoutParams();
            arrowParams.topToTop = R.id.tv_clock_name;
            arrowParams.bottomToBottom = R.id.tv_clock_name;
            this.iv_arrow.setLayoutParams(arrowParams);
            // On five-LCD devices the preview, its overlay, the name and the arrow all open the
            // clock picker.
            View.OnClickListener clockClickListener = this::onClockClick;
            this.fl_clock_preview_5lcd.setOnClickListener(clockClickListener);
            this.v_clock_preview_click.setOnClickListener(clockClickListener);
            this.tv_clock_name.setOnClickListener(clockClickListener);
            this.iv_arrow.setOnClickListener(clockClickListener);
        }
    }

    /**
     * Copies a picked clock into the working rule. A null item, or one with no LCD independence
     * and no positive clock id, leaves the rule unchanged.
     */
    private void applyClockItem(ClockListItem item) {
        if (item != null) {
            int itemLcdIndependence = item.getLcdIndependence();
            int lcdIndependence;
            // Negative independence values are treated as 0, so -1 counts as not independent; an
            // item with independence 2 and clock id 0 is still accepted.
            if (itemLcdIndependence > 0) {
                lcdIndependence = item.getLcdIndependence();
            } else {
                lcdIndependence = 0;
            }
            boolean isIndependent = lcdIndependence != 0;
            if (!isIndependent && item.getClockId() <= 0) {
                return;
            }
            this.selectedClockId = item.getClockId();
            // The cover id depends on whether the clock is independent, so it is computed before
            // the branch and stored in whichever rule is active.
            String coverId = PlayPlanCoverHelper.getItemCoverId(item, isIndependent);
            if (this.ruleType == 0) {
                this.cycleRule.setClockId(this.selectedClockId);
                this.cycleRule.setClockName(item.getClockName());
                this.cycleRule.setImagePixelId(coverId);
                this.cycleRule.setLcdIndependence(lcdIndependence);
                this.cycleRule.setClockType(item.getClockType());
            } else {
                this.dateRule.setClockId(this.selectedClockId);
                this.dateRule.setClockName(item.getClockName());
                this.dateRule.setImagePixelId(coverId);
                this.dateRule.setLcdIndependence(lcdIndependence);
                this.dateRule.setClockType(item.getClockType());
            }
            this.refreshPreview();
        }
    }

    /**
     * Redraws the clock name and preview from the working rule rather than from the fields, so it
     * can run at any time after setRuleData. With no rule, name and id fall back to null and 0.
     */
    private void refreshPreview() {
        String clockName = null;
        String coverId = null;
        int clockId = 0;
        int lcdIndependence = 0;
        int clockType = 0;

        if (this.ruleType == 0 && this.cycleRule != null) {
            clockName = this.cycleRule.getClockName();
            clockId = this.cycleRule.getClockId();
            clockType = this.cycleRule.getClockType();
            lcdIndependence = this.cycleRule.getLcdIndependence();
            coverId = PlayPlanCoverHelper.getCoverFileId(clockId, lcdIndependence, this.cycleRule.getImagePixelId());
        } else if (this.dateRule != null) {
            clockName = this.dateRule.getClockName();
            clockId = this.dateRule.getClockId();
            clockType = this.dateRule.getClockType();
            lcdIndependence = this.dateRule.getLcdIndependence();
            coverId = PlayPlanCoverHelper.getCoverFileId(clockId, lcdIndependence, this.dateRule.getImagePixelId());
        }

        this.tv_clock_name.setText(clockName);
        // Five-LCD devices bind the framed multi-view preview; others draw a single cover into
        // sv_clock_preview.
        if (this.is5LcdDevice) {
            PlayPlanFiveLcdPreviewHelper.bindPreview(this.fl_clock_preview_5lcd, this.rv_clock_preview_5lcd, this.cv_clock_preview_5lcd, this.sv_clock_preview_5lcd, clockId, lcdIndependence, clockType, coverId);
        } else {
            PlayPlanCoverHelper.setCover(this.sv_clock_preview, clockId, clockType, coverId);
        }
    }

    /**
     * Copies every existing rule, then appends the given rule for a new entry or replaces the one
     * at editIndex. If an edit's index is out of range, the copied list is returned unchanged and
     * the edit is not included.
     */
    private List buildCycleList(PlayPlanCycleRuleBean rule) {
        ArrayList rules = new ArrayList();
        if (this.ruleList != null) {
            Iterator iterator = this.ruleList.iterator();

            while (iterator.hasNext()) {
                PlayPlanCycleRuleBean existing = (PlayPlanCycleRuleBean) iterator.next();
                rules.add(this.copyCycleRule(existing));
            }
        }

        if (this.isNewRule) {
            rules.add(rule);
        } else if (this.editIndex >= 0 && this.editIndex < rules.size()) {
            rules.set(this.editIndex, rule);
        }

        return rules;
    }

    /**
     * Same as buildCycleList, for date rules.
     */
    private List buildDateList(PlayPlanDateRuleBean rule) {
        ArrayList rules = new ArrayList();
        if (this.ruleList != null) {
            Iterator iterator = this.ruleList.iterator();

            while (iterator.hasNext()) {
                PlayPlanDateRuleBean existing = (PlayPlanDateRuleBean) iterator.next();
                rules.add(this.copyDateRule(existing));
            }
        }

        if (this.isNewRule) {
            rules.add(rule);
        } else if (this.editIndex >= 0 && this.editIndex < rules.size()) {
            rules.set(this.editIndex, rule);
        }

        return rules;
    }

    /**
     * Field-by-field copy. The repeat array is copied into a new list so weekday edits on the copy
     * do not reach the original bean.
     */
    private PlayPlanCycleRuleBean copyCycleRule(PlayPlanCycleRuleBean source) {
        PlayPlanCycleRuleBean copy = new PlayPlanCycleRuleBean();
        copy.setIsEnable(source.getIsEnable());
        copy.setStartTime(source.getStartTime());
        copy.setEndTime(source.getEndTime());
        copy.setClockId(source.getClockId());
        copy.setClockName(source.getClockName());
        copy.setImagePixelId(source.getImagePixelId());
        copy.setLcdIndependence(source.getLcdIndependence());
        copy.setClockType(source.getClockType());
        if (source.getRepeatArray() != null) {
            copy.setRepeatArray(new ArrayList(source.getRepeatArray()));
        }

        return copy;
    }

    /**
     * Date rules carry no repeat array, so only scalar fields are copied.
     */
    private PlayPlanDateRuleBean copyDateRule(PlayPlanDateRuleBean source) {
        PlayPlanDateRuleBean copy = new PlayPlanDateRuleBean();
        copy.setIsEnable(source.getIsEnable());
        copy.setMonth(source.getMonth());
        copy.setDay(source.getDay());
        copy.setStartTime(source.getStartTime());
        copy.setEndTime(source.getEndTime());
        copy.setClockId(source.getClockId());
        copy.setLcdIndependence(source.getLcdIndependence());
        copy.setClockName(source.getClockName());
        copy.setImagePixelId(source.getImagePixelId());
        copy.setClockType(source.getClockType());
        return copy;
    }

    private String formatTime(int seconds) {
        return this.formatTime(seconds, false);
    }

    /**
     * Only end times are capped, so an end of 90000 is shown as 86400 while a start time is
     * formatted as given.
     */
    private String formatTime(int seconds, boolean isEnd) {
        if (isEnd && seconds >= 86400) {
            seconds = 86400;
        }

        return PlayPlanTimeUtils.formatTimeOfDay(seconds);
    }

    /**
     * A rule needs a non-empty clock name and either a positive clock id or a non-zero LCD
     * independence, the same condition applyClockItem uses to accept an item.
     */
    private boolean isRuleValid() {
        if (this.ruleType == 0) {
            return this.cycleRule != null && !TextUtils.isEmpty(this.cycleRule.getClockName()) && (this.cycleRule.getClockId() > 0 || this.cycleRule.getLcdIndependence() != 0);
        } else {
            return this.dateRule != null && !TextUtils.isEmpty(this.dateRule.getClockName()) && (this.dateRule.getClockId() > 0 || this.dateRule.getLcdIndependence() != 0);
        }
    }

    private void hideLoading() {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    /**
     * After a load it always hides the bars, and on success it reloads LCD data so a five-LCD
     * preview is redrawn.
     */
    @Override
    public void returnLoad(boolean isLoadSuccess) {
        this.hideLoading();
        if (isLoadSuccess) {
            refreshAfterLcdChange();
        }
    }

    /**
     * Runs after setRuleData, since loadRuleFields and refreshPreview read the working rule. Views
     * are configured first so the texts and preview are drawn into the right layout.
     */
    @Override
    protected void standardLoad() {
        this.is5LcdDevice = DeviceFunction.getInstance().isFiveLcd;
        this.updateRootWidth(WindowUtil.isLandscape());
        this.tv_title.setText(this.isNewRule ? R.string.my_clock_play_plan_edit_fragment_text : R.string.my_clock_play_plan_edit_fragment_text_2);
        if (this.tv_delete_plan != null) {
            this.tv_delete_plan.setVisibility(this.isNewRule ? View.GONE : View.VISIBLE);
        }

        // Date rules show the month and day row and hide the weekday row; cycle rules do the
        // reverse.
        boolean isDateRule = this.ruleType == 1;
        this.cl_date_section.setVisibility(isDateRule ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams timeRowParams = (ViewGroup.MarginLayoutParams) this.cl_time_row.getLayoutParams();
        float topMargin;
        if (isDateRule) {
            // Converts dp to pixels with rounding: 12dp at density 2.0 gives 24.0 + 0.5, truncated
            // to 24 pixels.
            topMargin = this.getResources().getDisplayMetrics().density * 12.0F;
        } else {
            topMargin = this.getResources().getDisplayMetrics().density * 8.0F;
        }

        timeRowParams.topMargin = (int) (topMargin + 0.5F);
        this.cl_time_row.setLayoutParams(timeRowParams);
        this.tv_date_time_title.setText(isDateRule ? R.string.my_clock_play_plan_edit_fragment_text_3 : R.string.my_clock_play_plan_edit_fragment_text_4);
        this.tv_repeat_title.setVisibility(isDateRule ? View.GONE : View.VISIBLE);
        this.rv_week_list.setVisibility(isDateRule ? View.GONE : View.VISIBLE);
        this.setupPreviewViews();
        this.loadRuleFields();
        this.updateDateText();
        this.updateTimeText();
        // The week list is only built for cycle rules, so weekAdapter stays null for date rules.
        if (!isDateRule) {
            this.setupWeekList();
        }

        this.refreshPreview();
        // Registering here lets the two Subscribe methods refresh the preview when LCD data
        // changes.
        EventBusUtils.registerIfNeeded(this);
        // The LCD data is loaded in the background and the preview drawn a second time when it
        // arrives.
        if (this.is5LcdDevice) {
            WifiChannelLcdModel lcdModel = WifiChannelLcdModel.getInstance();
            lcdModel.loadInitialData(() -> {
                this.refreshPreview();
            });
        }

    }

    /**
     * Prepares the working copy: null starts a new rule from defaults, otherwise the given rule is
     * copied and its position is looked up in ruleList. setRuleType and setList must be called
     * first, because this reads ruleType and ruleList.
     */
    public void setRuleData(Object rule) {
        if (this.ruleType == 0) {
            if (rule == null) {
                this.isNewRule = true;
                this.cycleRule = PlayPlanCycleRuleBean.createDefault();
                this.selectedClockId = 0;
            } else {
                this.isNewRule = false;
                this.cycleRule = this.copyCycleRule((PlayPlanCycleRuleBean) rule);
                this.selectedClockId = this.cycleRule.getClockId();
                if (this.ruleList != null) {
                    // indexOf overwrites any value given to setEditIndex, and gives -1 when the
                    // rule is not in the list.
                    this.editIndex = this.ruleList.indexOf(rule);
                }
            }
        } else if (rule == null) {
            this.isNewRule = true;
            this.dateRule = PlayPlanDateRuleBean.createDefault();
            this.selectedClockId = 0;
        } else {
            this.isNewRule = false;
            this.dateRule = this.copyDateRule((PlayPlanDateRuleBean) rule);
            this.selectedClockId = this.dateRule.getClockId();
            if (this.ruleList != null) {
                this.editIndex = this.ruleList.indexOf(rule);
            }
        }

    }

    /**
     * Copies the working rule into the fields edited by the pickers; month and day are read only
     * for date rules.
     */
    private void loadRuleFields() {
        if (this.ruleType == 0 && this.cycleRule != null) {
            this.startTime = this.cycleRule.getStartTime();
            this.endTime = this.cycleRule.getEndTime();
        } else if (this.dateRule != null) {
            this.month = this.dateRule.getMonth();
            this.day = this.dateRule.getDay();
            this.startTime = this.dateRule.getStartTime();
            this.endTime = this.dateRule.getEndTime();
        }

    }

    /**
     * Uses the rule's own weekday flags when there are any, and the default repeat pattern
     * otherwise, so an empty array counts as unset.
     */
    private void setupWeekList() {
        this.repeatDays.clear();
        if (this.cycleRule != null && this.cycleRule.getRepeatArray() != null && !this.cycleRule.getRepeatArray().isEmpty()) {
            this.repeatDays.addAll(this.cycleRule.getRepeatArray());
        } else {
            this.repeatDays.addAll(PlayPlanTimeUtils.createDefaultWeekRepeat());
        }

        this.weekAdapter = new PlayPlanWeekAdapter();
        this.weekAdapter.setNewData(this.repeatDays);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rv_week_list.setLayoutManager(layoutManager);
        this.rv_week_list.setAdapter(this.weekAdapter);
        this.weekAdapter.setOnItemClickListener(this::onWeekItemClick);
    }

    private void onClockClick(View view) {
        this.showClockPicker();
    }

    /**
     * Flips the tapped weekday between 1 and 0; any value other than 1 becomes 1. The change stays
     * local until savePlan copies repeatDays into the rule.
     */
    private void onWeekItemClick(BaseQuickAdapter adapter, View view, int position) {
        Integer current = (Integer) this.repeatDays.get(position);
        int toggled = current == 1 ? 0 : 1;
        this.repeatDays.set(position, toggled);
        this.weekAdapter.notifyItemChanged(position);
    }

    /**
     * Posted callbacks may run after the fragment has been detached, so the preview is only
     * redrawn while it is still added.
     */
    private void refreshIfAdded() {
        if (this.isAdded()) {
            this.refreshPreview();
        }
    }

    private void onDateChosen(int chosenMonth, int chosenDay) {
        this.month = chosenMonth;
        this.day = chosenDay;
        this.updateDateText();
    }

    private void onDeleteConfirmed(View view) {
        this.deleteRule();
    }

    /**
     * Picker values become seconds of the day, so 7:30 gives 7 * 3600 + 30 * 60 = 27000. An end of
     * 23:59 or later maps to 86400 for both rule types.
     */
    private void onTimeChosen(boolean isStart, TimePicker startTime, int hourOfDay, int minute) {
        // Hours and minutes become seconds of the day, so 7:30 gives 27000.
        int seconds = hourOfDay * 3600 + minute * 60;
        if (isStart) {
            this.startTime = seconds;
        } else if (seconds >= 86340) {
            // An end of 23:59 means the end of the day
            this.endTime = 86400;
        } else {
            this.endTime = seconds;
        }

        this.updateTimeText();
    }

    /**
     * Passes the type, new-or-edit flag, original index and saved rule to subscribers, then calls
     * setBackEnabled(false).
     */
    private void onCycleSaved(PlayPlanCycleRuleBean rule, BaseResponseJson response) {
        itb.hideLoading();
        EventBusUtils.post(new PlayPlanChangedEvent(0, this.isNewRule, this.editIndex, rule));
        FragmentUtils.setBackEnabled(false);
    }

    private void onCycleSaveFailed(Throwable throwable) {
        itb.hideLoading();
    }

    private void onDateSaved(PlayPlanDateRuleBean rule, BaseResponseJson response) {
        itb.hideLoading();
        EventBusUtils.post(new PlayPlanChangedEvent(1, this.isNewRule, this.editIndex, rule));
        FragmentUtils.setBackEnabled(false);
    }

    private void onDateSaveFailed(Throwable throwable) {
        itb.hideLoading();
    }

    private void onCycleDeleted(BaseResponseJson response) {
        itb.hideLoading();
        // The event carries a null rule and the original index of the deleted rule.
        EventBusUtils.post(new PlayPlanChangedEvent(0, false, true, this.editIndex, null));
        FragmentUtils.setBackEnabled(false);
    }

    private void onCycleDeleteFailed(Throwable throwable) {
        itb.hideLoading();
    }

    private void onDateDeleted(BaseResponseJson response) {
        itb.hideLoading();
        EventBusUtils.post(new PlayPlanChangedEvent(1, false, true, this.editIndex, null));
        FragmentUtils.setBackEnabled(false);
    }

    /**
     * Labels and values share handlers, so tapping either the start label or the start value opens
     * the same time picker.
     */
    @Event({R.id.iv_back, R.id.iv_save, R.id.cl_select_clock, R.id.cl_date_section, R.id.tv_start_value, R.id.tv_start_label, R.id.tv_end_value, R.id.tv_end_label, R.id.tv_delete_plan})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_date_section:
                this.showDatePicker();
                return;
            case R.id.cl_select_clock:
                this.showClockPicker();
                return;
            case R.id.iv_back:
                // Back uses the same call that ends a successful save or delete, without saving
                // anything.
                FragmentUtils.setBackEnabled(false);
                return;
            case R.id.iv_save:
                this.savePlan();
                return;
            case R.id.tv_delete_plan:
                this.showDeleteDialog();
                return;
            case R.id.tv_end_value:
            case R.id.tv_end_label:
                this.showTimePicker(false);
                return;
            case R.id.tv_start_value:
            case R.id.tv_start_label:
                this.showTimePicker(true);
                return;
            default:
        }
    }

    private void onDateDeleteFailed(Throwable throwable) {
        itb.hideLoading();
    }

    /**
     * The picker reports the chosen clock through applyClockItem. The five-LCD check reads
     * DeviceFunction again rather than the cached is5LcdDevice.
     */
    private void showClockPicker() {
        ClockSelectListener listener = new ClockSelectListener() {
            @Override
            public void onClockSelect(ClockListItem item) {
                applyClockItem(item);
            }
        };
        if (DeviceFunction.getInstance().isFiveLcd) {
            int clockId = 0;
            int lcdIndependence = 0;
            if (this.ruleType == 0 && this.cycleRule != null) {
                clockId = this.cycleRule.getClockId();
                lcdIndependence = this.cycleRule.getLcdIndependence();
            } else if (this.dateRule != null) {
                clockId = this.dateRule.getClockId();
                lcdIndependence = this.dateRule.getLcdIndependence();
            }

            // Five-LCD devices open the clock tab with the current rule's clock id and
            // independence; other devices open the plain clock list.
            JumpControl.create().openClockTab(this.itb, 0, clockId, lcdIndependence, listener);
        } else {
            JumpControl.create().openMyClock(this.itb, 0, listener);
        }

    }

    /**
     * Only five-LCD devices reload LCD data; on others this does nothing.
     */
    private void refreshAfterLcdChange() {
        if (this.is5LcdDevice) {
            WifiChannelLcdModel lcdModel = WifiChannelLcdModel.getInstance();
            lcdModel.loadInitialData(() -> {
                this.refreshPreview();
            });
        }
    }

    /**
     * Checks in order: the rule limit, the clock choice, then the time range. Only after all of
     * them pass are the picker values written into the working rule and sent.
     */
    private void savePlan() {
        // A new rule is not added once the list already holds 10 rules
        if (!this.isNewRule || this.ruleList == null || this.ruleList.size() < 10) {
            if (this.ruleType == 0) {
                if (!this.isRuleValid()) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.my_clock_play_plan_edit_fragment_show));
                    return;
                }

                // The start must be strictly before the end, so 27000 to 27000 is rejected and 0
                // to 86400 is accepted.
                if (this.startTime >= this.endTime) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.my_clock_play_plan_edit_fragment_show_2));
                    return;
                }

                this.cycleRule.setStartTime(this.startTime);
                this.cycleRule.setEndTime(this.endTime);
                // repeatDays is copied so later weekday taps cannot change the rule that was sent.
                this.cycleRule.setRepeatArray(new ArrayList(this.repeatDays));
                // Saving always re-enables the rule, whatever its previous state.
                this.cycleRule.setIsEnable(1);
                this.saveCycleRule(this.cycleRule);
            } else {
                if (!this.isRuleValid()) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.my_clock_play_plan_edit_fragment_show));
                    return;
                }

                if (this.startTime >= this.endTime) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.my_clock_play_plan_edit_fragment_show_2));
                    return;
                }

                this.dateRule.setMonth(this.month);
                this.dateRule.setDay(this.day);
                this.dateRule.setStartTime(this.startTime);
                this.dateRule.setEndTime(this.endTime);
                this.dateRule.setIsEnable(1);
                this.saveDateRule(this.dateRule);
            }

        }
    }

    /**
     * Only tablets resize the root; the preview is redrawn on a later frame so it is laid out at
     * the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(this.getContext())) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            this.updateRootWidth(isLandscape);
            if (this.ll_root_layout != null) {
                ViewGroup rootLayout = this.ll_root_layout;
                rootLayout.post(() -> {
                    this.refreshIfAdded();
                });
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * On tablets the root width follows the orientation; on phones the layout's own width is kept.
     */
    private void updateRootWidth(boolean isLandscape) {
        if (CommonUtil.isTablet(this.getContext())) {
            if (this.ll_root_layout != null) {
                ViewGroup.LayoutParams rootParams = this.ll_root_layout.getLayoutParams();
                if (isLandscape) {
                    rootParams.width = WindowUtil.getLandscapeWidth();
                } else {
                    rootParams.width = WindowUtil.getPortraitWidth();
                }

                this.ll_root_layout.setLayoutParams(rootParams);
            }

        }
    }

    private void showDatePicker() {
        // The dialog starts at the current month and day and reports a choice through
        // onDateChosen.
        PlayPlanDatePickerDialog dialog = new PlayPlanDatePickerDialog(this.getActivity(), this.month, this.day, (month, day) -> onDateChosen(month, day));
        dialog.show();
    }

    /**
     * Deleting is offered only for an existing rule, and only after the user confirms in the
     * dialog.
     */
    private void showDeleteDialog() {
        if (this.getActivity() == null) {
            return;
        }

        if (!this.isNewRule) {
            TimeBoxDialog dialog = new TimeBoxDialog(this.getActivity());
            dialog.builder().setTitle(ResourceUtils.getStringRes(R.string.my_clock_play_plan_edit_fragment_title)).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null).setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), v -> {
                this.onDeleteConfirmed(v);
            }).show();
        }

    }

    /**
     * Converts seconds to picker hours and minutes, so 27000 opens at 7:30.
     */
    private void showTimePicker(boolean isStart) {
        int seconds = isStart ? this.startTime : this.endTime;
        // An end of 24:00 is shown as 23:59 in the picker
        if (!isStart && seconds >= 86400) {
            // An end of 86400 opens the picker at 23:59, hour 23 and minute 59, which onTimeChosen
            // maps back to 86400.
            seconds = 86340;
        }

        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        TimePickerDialog dialog = new TimePickerDialog(this.getActivity(), (timeView, hourOfDay, minuteOfHour) -> {
            this.onTimeChosen(isStart, timeView, hourOfDay, minuteOfHour);
        }, hour, minute, DateFormat.is24HourFormat(this.getActivity()));
        dialog.show();
    }

    /**
     * A changed channel only needs a redraw; any other refresh event reloads LCD data first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFiveLcdInfoChanged(ChannelRefreshEvent event) {
        if (event != null && event.isChanged()) {
            this.refreshPreview();
        } else {
            this.refreshAfterLcdChange();
        }

    }

    /**
     * An add flag of 0 only needs a redraw; other values, or a null event, reload LCD data first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMy5LcdClockAddFlagChanged(My5LcdAddFlagEvent event) {
        if (event != null && event.getAddFlag() == 0) {
            this.refreshPreview();
        } else {
            this.refreshAfterLcdChange();
        }

    }

    /**
     * Cancels pending requests before unregistering, so no save callback or event reaches a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        this.disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * A value set here is replaced when setRuleData looks up an existing rule.
     */
    public void setEditIndex(int index) {
        this.editIndex = index;
    }

    /**
     * Must be set before setRuleData so the edited rule's index can be found.
     */
    public void setList(List list) {
        this.ruleList = list;
    }

    /**
     * Must be set before setRuleData and standardLoad, which both branch on it.
     */
    public void setRuleType(int type) {
        this.ruleType = type;
    }
}
