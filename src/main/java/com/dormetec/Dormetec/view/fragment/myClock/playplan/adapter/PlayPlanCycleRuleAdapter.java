/*
 * Binds cycle play-plan rules to list rows. The constructor picks one of two row layouts from the
 * device's five-LCD flag. For each row, convert writes the start and end times, the clock name and
 * the repeat days. It then closes any swipe left open, draws the clock preview with the helper for
 * that mode, and rebinds the enable switch. Flipping the switch writes the new state into the bean
 * and reports the row position through RuleActionListener.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.PlayPlanSwipeLayout;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanCoverHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanFiveLcdPreviewHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanTimeUtils;

public class PlayPlanCycleRuleAdapter extends BaseQuickAdapter<PlayPlanCycleRuleBean, BaseViewHolder> {
    /**
     * Read once per adapter, like the layout choice in the constructor, so the layout and the
     * preview binding both follow the flag's value at creation.
     */
    private final boolean fiveLcdMode = DeviceFunction.getInstance().isFiveLcd;
    private RuleActionListener actionListener;

    public PlayPlanCycleRuleAdapter() {
        super(DeviceFunction.getInstance().isFiveLcd
                ? R.layout.item_play_plan_cycle_rule_five_lcd
                : R.layout.item_play_plan_cycle_rule);
    }

    public void setActionListener(RuleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlayPlanCycleRuleBean item) {
        holder.setText(R.id.tv_start_time, PlayPlanTimeUtils.formatTime(item.getStartTime()));
        holder.setText(R.id.tv_end_time, PlayPlanTimeUtils.formatTime(item.getEndTime()));
        // A null or empty clock name shows as "--".
        holder.setText(R.id.tv_clock_name, TextUtils.isEmpty(item.getClockName()) ? "--" : item.getClockName());
        holder.setText(R.id.tv_repeat_days, PlayPlanTimeUtils.formatRepeatDays(item.getRepeatArray()));
        // Taps on delete reach the owner through the base adapter's child-click listener, not
        // through RuleActionListener.
        holder.addOnClickListener(R.id.tv_delete);

        View previewContainer = holder.getView(R.id.preview_container);
        // The null check lets a row layout that has no preview_container still bind.
        if (previewContainer != null) {
            previewContainer.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so a swipe left open on an earlier item would otherwise show on this
        // one.
        if (holder.itemView instanceof PlayPlanSwipeLayout) {
            ((PlayPlanSwipeLayout) holder.itemView).resetClosed();
        }

        if (fiveLcdMode) {
            bindFiveLcdPreview(holder, item);
        } else {
            bindCoverPreview(holder, item);
        }

        UISwitchButton switchButton = holder.getView(R.id.switch_button);
        // The old listener is removed before setChecked, so restoring the stored state does not
        // fire a callback that would write to the bean or notify the listener.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(item.getIsEnable() == 1);
        switchButton.setClick(false);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The bean is changed in place, and the position is read when the switch flips
                // rather than when the row was bound.
                item.setIsEnable(isChecked ? 1 : 0);
                if (actionListener != null) {
                    actionListener.onRuleEnabledChanged(holder.getLayoutPosition(), isChecked);
                }
            }
        });
    }

    private void bindFiveLcdPreview(BaseViewHolder holder, PlayPlanCycleRuleBean item) {
        PlayPlanFiveLcdPreviewHelper.bindPreview(
                holder.getView(R.id.play_frame),
                holder.getView(R.id.preview_recyclerview),
                holder.getView(R.id.iv_time_clock),
                holder.getView(R.id.stroke_clock),
                item.getClockId(),
                item.getLcdIndependence(),
                item.getClockType(),
                item.getImagePixelId());
    }

    /**
     * Adds the preview border, then builds the cover file id from the clock id, the
     * LCD-independence value and the image pixel id, and hands it to the cover helper with the
     * clock type.
     */
    private void bindCoverPreview(BaseViewHolder holder, PlayPlanCycleRuleBean item) {
        ClockCoverImageView clockCoverImageView = holder.getView(R.id.iv_time_clock);
        ClockCoverImageView.applyPlayPlanPreviewBorder(clockCoverImageView);
        PlayPlanCoverHelper.setCover(holder.getView(R.id.stroke_clock), item.getClockId(), item.getClockType(),
                PlayPlanCoverHelper.getCoverFileId(item.getClockId(), item.getLcdIndependence(), item.getImagePixelId()));
    }

    /**
     * Implemented by the screen that owns the list, to act on a rule being turned on or off.
     */
    public interface RuleActionListener {
        void onRuleEnabledChanged(int position, boolean enabled);
    }
}
