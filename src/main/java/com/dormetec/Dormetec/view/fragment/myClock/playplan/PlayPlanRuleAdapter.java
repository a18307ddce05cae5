/*
 * Binds play-plan rules into list rows, reading either weekly cycle rules or date rules according
 * to ruleType. Switch toggles are reported to a listener with the row's adapter position. Each row
 * shows a cover, a name, a subtitle and an orange time field whose meaning depends on the rule
 * type.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

public class PlayPlanRuleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * 0 binds PlayPlanCycleRuleBean items and 1 binds PlayPlanDateRuleBean items. Set it before
     * data is shown, because rows whose item doesn't match keep the empty defaults below.
     */
    private int ruleType = 0;
    private OnRuleActionListener actionListener;

    public interface OnRuleActionListener {
        void onRuleToggled(int position, boolean isEnable);
    }

    public PlayPlanRuleAdapter() {
        super(R.layout.item_play_plan_rule);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        // Defaults for an item that doesn't match ruleType: the name shows "--", the texts stay
        // empty, the cover gets clock id 0 and the switch is off.
        String title = "";
        String subtitle = "";
        String time = "";
        int isEnable = 0;
        int clockId = 0;
        int clockType = 0;
        String cover = null;
        if (ruleType == 0 && item instanceof PlayPlanCycleRuleBean) {
            PlayPlanCycleRuleBean rule = (PlayPlanCycleRuleBean) item;
            title = rule.getClockName();
            // Cycle rows: the subtitle is the repeat days and the time field is the start time of
            // day.
            subtitle = PlayPlanTimeUtils.formatRepeatDays(rule.getRepeatArray());
            time = PlayPlanTimeUtils.formatTimeOfDay(rule.getStartTime());
            isEnable = rule.getIsEnable();
            clockId = rule.getClockId();
            clockType = rule.getClockType();
            cover = PlayPlanCoverHelper.getCoverFileId(clockId, rule.getLcdIndependence(), rule.getImagePixelId());
            // Cycle rows hide the end-time view; date rows show it.
            holder.setGone(R.id.tv_clock_end_time, false);
            holder.setTextColor(R.id.tv_clock_time, 0xFFFF9933);
        } else if (ruleType == 1 && item instanceof PlayPlanDateRuleBean) {
            PlayPlanDateRuleBean rule = (PlayPlanDateRuleBean) item;
            title = rule.getClockName();
            // Date rows: the subtitle is the start-end range and the time field is the month and
            // day as "M-D".
            subtitle = PlayPlanTimeUtils.formatTimeRange(rule.getStartTime(), rule.getEndTime());
            time = PlayPlanTimeUtils.formatMonthDay(rule.getMonth(), rule.getDay());
            isEnable = rule.getIsEnable();
            clockId = rule.getClockId();
            clockType = rule.getClockType();
            cover = PlayPlanCoverHelper.getCoverFileId(clockId, rule.getLcdIndependence(), rule.getImagePixelId());
            holder.setGone(R.id.tv_clock_end_time, true);
            holder.setTextColor(R.id.tv_clock_time, 0xFFFF9933);
        }

        holder.setText(R.id.tv_clock_name, TextUtils.isEmpty(title) ? "--" : title);
        holder.setText(R.id.tv_clock_week, subtitle);
        holder.setText(R.id.tv_clock_time, time);

        StrokeImageView ivCover = (StrokeImageView) holder.getView(R.id.iv_clock);
        PlayPlanCoverHelper.setCover(ivCover, clockId, clockType, cover);

        UISwitchButton switchButton = (UISwitchButton) holder.getView(R.id.ui_switch);
        // Detaching the listener first stops setChecked from firing onRuleToggled while a row is
        // being bound or rebound.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(isEnable == 1);
        switchButton.setClick(false);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (actionListener != null) {
                    // The position is read when the switch is toggled, not captured at bind time,
                    // so it stays correct after items move.
                    actionListener.onRuleToggled(holder.getAdapterPosition(), isChecked);
                }
            }
        });
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setListener(OnRuleActionListener listener) {
        this.actionListener = listener;
    }
}
