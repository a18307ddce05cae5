/*
 * Bottom-sheet picker for a month and a day, returned as 1-based numbers. Both pickers work with
 * 0-based indexes: the month picker holds 0–11 and shows 1–12. The day picker is rebuilt with the
 * number of days in the chosen month for the current year, taken from
 * PlayPlanTimeUtils.daysInMonth. When the month changes, the day range is rebuilt and the selected
 * day is clamped to it. OK passes month index + 1 and day index + 1 to the listener and closes the
 * dialog, while Cancel only closes it.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.time.QNumberPicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month/day picker for date rules.
 */
public class PlayPlanDatePickerDialog implements View.OnClickListener, QNumberPicker.OnValueChangeListener {

    public interface OnDatePickedListener {
        void onDatePicked(int month, int day);
    }

    private final BottomSheetDialog dialog;
    private final QNumberPicker monthPicker;
    private final QNumberPicker dayPicker;
    private final OnDatePickedListener listener;
    private final int currentYear;

    private String[] monthNames;
    private String[] dayNames;

    public PlayPlanDatePickerDialog(Context context, int month, int day, OnDatePickedListener listener) {
        this.listener = listener;
        // The current year sets February's length, so 29 days are offered only in a leap year.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.time_query_montersdate_view);
        monthPicker = dialog.findViewById(R.id.pkTimeBoxMthes);
        dayPicker = dialog.findViewById(R.id.pkTimeBoxDates);
        View cancelView = dialog.findViewById(R.id.tvCancel);
        View okView = dialog.findViewById(R.id.tvChose);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        configurePicker(monthPicker);
        configurePicker(dayPicker);

        monthPicker.setOnValueChangedListener(this);
        setupMonthPicker();
        setupDayPicker(month, day);
        monthPicker.setValue(month - 1);
        // Clamps the day to the month's length. For example, month 4 with day 31 gives 30, which
        // is index 29.
        dayPicker.setValue(Math.min(day, dayNames.length) - 1);
    }

    public void show() {
        // Set on show so the sheet opens fully expanded, not at the partly collapsed height.
        dialog.setOnShowListener(this::expandBottomSheet);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dialog.dismiss();
            return;
        }
        if (id != R.id.tvChose) {
            return;
        }
        if (listener != null) {
            listener.onDatePicked(monthPicker.getValue() + 1, dayPicker.getValue() + 1);
        }
        dialog.dismiss();
    }

    @Override
    public void onValueChange(QNumberPicker picker, int oldVal, int newVal) {
        // Only month changes rebuild the day range. Changes on the day picker are ignored.
        if (picker.getId() != R.id.pkTimeBoxMthes) {
            return;
        }
        // The new month index is made 1-based, and the current day is kept if it fits. For
        // example, day 31 becomes 28 or 29 when the month changes to February.
        setupDayPicker(newVal + 1, dayPicker.getValue() + 1);
    }

    private void setupDayPicker(int month, int selectedDay) {
        int maxDay = PlayPlanTimeUtils.daysInMonth(currentYear, month);
        if (selectedDay > maxDay) {
            selectedDay = maxDay;
        }
        dayNames = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            dayNames[i] = String.format(Locale.getDefault(), "%d", i + 1);
        }
        // Labels are dropped before min and max change and set again afterwards, so the old labels
        // are never paired with the new range.
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(maxDay - 1);
        dayPicker.setDisplayedValues(dayNames);
        dayPicker.setWrapSelectorWheel(true);
        dayPicker.setValue(selectedDay - 1);
    }

    private void setupMonthPicker() {
        monthNames = new String[12];
        for (int i = 0; i < 12; i++) {
            monthNames[i] = String.format(Locale.getDefault(), "%d", i + 1);
        }
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setWrapSelectorWheel(true);
    }

    private void configurePicker(QNumberPicker picker) {
        // Keeps the picker's children from taking focus, so scrolling the wheel does not open text
        // entry.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(true);
    }

    private void expandBottomSheet(DialogInterface dialogInterface) {
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
