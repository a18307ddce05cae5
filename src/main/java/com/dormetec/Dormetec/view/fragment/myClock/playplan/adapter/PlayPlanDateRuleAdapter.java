/*
 * Binds date-based play-plan rules to list rows, with a layout chosen by the device's five-LCD
 * flag. For each row, convert writes the clock name, the month and day, and the time range. It
 * then resets the swipe state and draws the preview with the five-LCD helper or the cover helper.
 * The enable switch is rebound on every bind: a flip stores 1 or 0 in the bean and passes the
 * current layout position to RuleActionListener.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.PlayPlanSwipeLayout;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanFiveLcdPreviewHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanTimeUtils;

public class PlayPlanDateRuleAdapter extends BaseQuickAdapter<PlayPlanDateRuleBean, BaseViewHolder> {
    /**
     * Captured once at creation and used to pick the preview path. The constructor reads the same
     * flag to choose the layout.
     */
    private final boolean fiveLcdMode = DeviceFunction.getInstance().isFiveLcd;
    private RuleActionListener actionListener;

    public PlayPlanDateRuleAdapter() {
        super(DeviceFunction.getInstance().isFiveLcd
                ? R.layout.item_play_plan_date_rule_five_lcd
                : R.layout.item_play_plan_date_rule);
    }

    public void setActionListener(RuleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlayPlanDateRuleBean item) {
        // A null or empty name is shown as "--".
        holder.setText(R.id.tv_clock_name, TextUtils.isEmpty(item.getClockName()) ? "--" : item.getClockName());
        // Delete taps go through the base adapter's child-click listener.
        holder.addOnClickListener(R.id.tv_delete);

        View previewContainer = holder.getView(R.id.preview_container);
        // Guards layouts that have no preview_container.
        if (previewContainer != null) {
            previewContainer.setVisibility(View.VISIBLE);
        }
        // Closes a swipe row that was recycled while open.
        if (holder.itemView instanceof PlayPlanSwipeLayout) {
            ((PlayPlanSwipeLayout) holder.itemView).resetClosed();
        }

        // Both branches write the same date and time-range text into tv_play_date and
        // tv_repeat_days; only the preview binding differs.
        if (fiveLcdMode) {
            holder.setText(R.id.tv_play_date, PlayPlanTimeUtils.formatMonthDayText(item.getMonth(), item.getDay()));
            holder.setText(R.id.tv_repeat_days,
                    PlayPlanTimeUtils.formatTimeRange(item.getStartTime(), item.getEndTime()));
            bindFiveLcdPreview(holder, item);
        } else {
            holder.setText(R.id.tv_play_date, PlayPlanTimeUtils.formatMonthDayText(item.getMonth(), item.getDay()));
            holder.setText(R.id.tv_repeat_days,
                    PlayPlanTimeUtils.formatTimeRange(item.getStartTime(), item.getEndTime()));
            bindCoverPreview(holder, item);
        }

        UISwitchButton switchButton = holder.getView(R.id.switch_button);
        // Removing the listener first keeps setChecked from reporting a change when the row is
        // only being redrawn for a new item.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(item.getIsEnable() == 1);
        switchButton.setClick(false);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stores 1 for on and 0 for off, matching the "== 1" test used when binding.
                item.setIsEnable(isChecked ? 1 : 0);
                if (actionListener != null) {
                    // The layout position is taken at the moment of the flip, so it reflects any
                    // moves since the bind.
                    actionListener.onRuleEnabledChanged(holder.getLayoutPosition(), isChecked);
                }
            }
        });
    }

    /**
     * Passes the frame, the preview list, the clock image and the stroke view, together with the
     * rule's clock and pixel ids, to the shared five-LCD preview helper.
     */
    private void bindFiveLcdPreview(BaseViewHolder helper, PlayPlanDateRuleBean item) {
        PlayPlanFiveLcdPreviewHelper.bindPreview(
                helper.getView(R.id.play_frame),
                helper.getView(R.id.preview_recyclerview),
                helper.getView(R.id.iv_time_clock),
                helper.getView(R.id.stroke_clock),
                item.getClockId(),
                item.getLcdIndependence(),
                item.getClockType(),
                item.getImagePixelId());
    }

    private void bindCoverPreview(BaseViewHolder helper, PlayPlanDateRuleBean item) {
        ClockCoverImageView clockCoverImageView = helper.getView(R.id.iv_time_clock);
        // The border is applied only when the layout contains iv_time_clock.
        if (clockCoverImageView != null) {
            ClockCoverImageView.applyPlayPlanPreviewBorder(clockCoverImageView);
        }
        // The cover file id is built from the clock id, the LCD-independence value and the image
        // pixel id.
        PlayPlanCoverHelper.setCover(
                helper.getView(R.id.stroke_clock),
                item.getClockId(),
                item.getClockType(),
                PlayPlanCoverHelper.getCoverFileId(item.getClockId(), item.getLcdIndependence(), item.getImagePixelId()));
    }

    public interface RuleActionListener {
        void onRuleEnabledChanged(int position, boolean enabled);
    }
}
