/*
 * Wraps a bottom sheet whose three number pickers act either as a year, month and day picker or,
 * with only the middle picker shown, as a picker over a fixed list of string resources. Callers
 * first call initView, then setCheckMonth and setCheckDay, then setDate to fill the pickers for
 * the chosen mode, optionally fixedMonth or fixedYear, and finally showDialog. Each picker value
 * is an index into a string array kept in a field. The sure button parses the chosen labels back
 * to numbers, or passes the chosen label and its index, to the listener for the mode, and then
 * dismisses the sheet.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DidaAlarmBottomDialog implements View.OnClickListener,NumberPicker.OnValueChangeListener {

    private BottomSheetDialog mSheetDialog;

    private NumberPicker mYearPicker;

    private NumberPicker mMonthPicker;

    private NumberPicker mDayPicker;

    private String[] mYearStrs;

    private String[] mMonthStrs;

    private String[] mDayStrs;
    /**
     * 是否是日期启动
     */
    public boolean isDate;

    private OnDateValueListener mDateValueListener;    //  回调接口

    private OnTypeValueListener mTypeValueListener;

    private String[] mTypeStrs;

    /**
     * 1-based month and day to preselect in date mode; setNumberPickerData reads them, so they
     * must be set before setDate(true).
     */
    private int checkMonth, checkDay;

    public DidaAlarmBottomDialog(){

    }

    /**
     * Must run before every method that touches the sheet or pickers, since it assigns them;
     * returns this so calls can be chained.
     */
    public DidaAlarmBottomDialog initView(Context context) {
        mSheetDialog = new BottomSheetDialog(context);
        mSheetDialog.setContentView(R.layout.alarm_time_view);
        mSheetDialog.findViewById(R.id.day_picker_cancel).setOnClickListener(this);
        mSheetDialog.findViewById(R.id.day_picker_sure).setOnClickListener(this);
        mYearPicker = mSheetDialog.findViewById(R.id.day_picker_year);
        mMonthPicker = mSheetDialog.findViewById(R.id.day_picker_month);
        mDayPicker = mSheetDialog.findViewById(R.id.day_picker_day);
        mYearPicker.setOnValueChangedListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        mDayPicker.setOnValueChangedListener(this);
        setDividerColor(mYearPicker);
        setDividerColor(mMonthPicker);
        setDividerColor(mDayPicker);
        setNumberPickerDivider(mYearPicker);
        setNumberPickerDivider(mMonthPicker);
        setNumberPickerDivider(mDayPicker);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values are chosen by scrolling, not typing.
        mYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMonthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return this;
    }


    private void setDividerColor(NumberPicker mDayPicker) {
        try {
            // Replaces the private selection-divider drawable by reflection; if the field cannot
            // be found or set, the exception is printed and the default divider stays.
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            if (selectionDivider != null) {
                selectionDivider.setAccessible(true);
                selectionDivider.set(mDayPicker, new ColorDrawable(Color.parseColor("#DFDFDF")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNumberPickerDivider(NumberPicker numberPicker) {
        // Finds the private divider-height field by name; if no field matches, the loop ends and
        // the picker is left as it was.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /*
    更新视图
     */
    private void setNumberPickerData() {
        if (isDate) {
            buildYearStr();
            buildMonthStr();
            // Starts with the checked month of the current year. The list is rebuilt when
            // the year or month picker changes.
            buildDayStr(getNowYear(), checkMonth);
            mYearPicker.setVisibility(View.VISIBLE);
            mDayPicker.setVisibility(View.VISIBLE);
            // Picker indexes are 0-based, so checked month 3 selects index 2; this runs after the
            // month and day ranges have been built.
            mMonthPicker.setValue(checkMonth - 1);
            mDayPicker.setValue(checkDay - 1);
        } else {
            // Thirteen labels in this fixed order; the position handed to OnTypeValueListener is
            // the index in this array.
            mTypeStrs = new String[]{ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value), ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_6),
            ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_7), ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_8),
            ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_9), ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_10),
            ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_11), ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_12),
            ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_13), ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_2),
            ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_3), ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_4),
            ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_5)};
            mYearPicker.setVisibility(View.GONE);
            mDayPicker.setVisibility(View.GONE);
            // Old labels are cleared before the range changes so they are never read against the
            // new max, then the type labels are attached.
            mMonthPicker.setDisplayedValues(null);
            mMonthPicker.setMinValue(0);
            mMonthPicker.setMaxValue(mTypeStrs.length - 1);
            mMonthPicker.setDisplayedValues(mTypeStrs);
        }
    }

    /*
    生成12个月份，从1到12月
     */
    private void buildMonthStr() {
        mMonthStrs = new String[12];
        for (int i = 0; i < mMonthStrs.length; i++) {
            // Each label is the number followed by the month suffix resource, so index 0 shows 1
            // and index 11 shows 12; onClick splits on that suffix to recover the number.
            mMonthStrs[i] = (i + 1) + ResourceUtils.getStringRes(R.string.month);
        }
        mMonthPicker.setMinValue(0);
        mMonthPicker.setMaxValue(mMonthStrs.length - 1);
        mMonthPicker.setDisplayedValues(mMonthStrs);
    }

    /*
    生成50年
     */
    private void buildYearStr() {
        // Index 0 is the current year and index 49 the year 49 later, so no past year can be
        // picked.
        mYearStrs = new String[50];
        int nowYear = getNowYear();
        for (int i = 0; i < mYearStrs.length; i++) {
            mYearStrs[i] = (nowYear + i) + ResourceUtils.getStringRes(R.string.year);
        }
        mYearPicker.setMinValue(0);
        mYearPicker.setMaxValue(mYearStrs.length - 1);
        mYearPicker.setDisplayedValues(mYearStrs);
    }

    /*
    获取指定年月的天数
     */
    public int getDaysByYearMonth(int year, int month) {
        // Sets day 1 of the month, then rolls the day back by one; roll wraps within the same
        // month, so the result is the last day, e.g. 29 for February of a leap year and 28
        // otherwise.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month arrives 1-based while Calendar.MONTH is 0-based.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /*
    根据年月 初始化天数
     */
    private void buildDayStr(int year, int month) {
        // Labels are cleared before the range changes so a shorter or longer month never reads the
        // old array with the new max.
        int days = getDaysByYearMonth(year, month);
        mDayStrs = new String[days];
        for (int i = 0; i < mDayStrs.length; i++) {
            mDayStrs[i] = (i + 1) + ResourceUtils.getStringRes(R.string.day);
        }
        mDayPicker.setDisplayedValues(null);
        mDayPicker.setMinValue(0);
        mDayPicker.setMaxValue(mDayStrs.length - 1);
        mDayPicker.setDisplayedValues(mDayStrs);
    }

    /**
     * 获取当前年份
     */
    public int getNowYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.day_picker_cancel:
                closeDialog();
                break;
            case R.id.day_picker_sure:
                if (isDate) {
                    if (mDateValueListener != null) {
                        // Each number comes from the label at the picker index, split on its
                        // suffix resource and parsed; the label 12 plus the month suffix yields
                        // month 12.
                        int year = Integer.parseInt(mYearStrs[mYearPicker.getValue()].split(ResourceUtils.getStringRes(R.string.year))[0]);
                        int month = Integer.parseInt(mMonthStrs[mMonthPicker.getValue()].split(ResourceUtils.getStringRes(R.string.month))[0]);
                        int day = Integer.parseInt(mDayStrs[mDayPicker.getValue()].split(ResourceUtils.getStringRes(R.string.day))[0]);
                        mDateValueListener.onValue(year, month, day);
                    }
                }else{
                    if (mTypeValueListener!=null){
                        // Passes the chosen type label together with its index in mTypeStrs.
                        mTypeValueListener.onValue(mTypeStrs[mMonthPicker.getValue()],mMonthPicker.getValue());
                    }
                }
                // Reached in both modes, so the sheet closes on sure even with no listener set.
                closeDialog();
                break;
        }
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        mSheetDialog.dismiss();
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // In type mode the day picker is hidden and nothing depends on the month picker, so
        // changes are ignored.
        if (!isDate) {
            return;
        }
        switch (numberPicker.getId()) {
            case R.id.day_picker_year:
                // newVal is the new value of the picker that changed; the other picker is read
                // directly.
                int yearValue = Integer.parseInt(mYearStrs[newVal].split(ResourceUtils.getStringRes(R.string.year))[0]);
                int monthValue = Integer.parseInt(mMonthStrs[mMonthPicker.getValue()].split(ResourceUtils.getStringRes(R.string.month))[0]);
                // Rebuilding for the new year keeps February's length in step with leap years.
                buildDayStr(yearValue, monthValue);
                break;
            case R.id.day_picker_month:
                int yearValue1 = Integer.parseInt(mYearStrs[mYearPicker.getValue()].split(ResourceUtils.getStringRes(R.string.year))[0]);
                int monthValue1 = Integer.parseInt(mMonthStrs[newVal].split(ResourceUtils.getStringRes(R.string.month))[0]);
                // Rebuilds the day list for the newly chosen month, so a 30-day month ends with 30
                // entries.
                buildDayStr(yearValue1, monthValue1);
                break;
        }
    }

    /**
     * 数字值回调的接口
     */
    public interface OnDateValueListener {
        /**
         * Receives the calendar year, the 1-based month and the day of the month.
         */
        void onValue(int year, int month, int day);
    }

    /**
     * 只是获取单个数字的回调
     */
    public interface OnTypeValueListener {
        /**
         * Receives the chosen type label and its 0-based position in the list.
         */
        void onValue(String value,int position);
    }

    public void setDateValueListener(OnDateValueListener dateValueListener) {
        mDateValueListener = dateValueListener;
    }

    public void setTypeValueListener(OnTypeValueListener typeValueListener) {
        mTypeValueListener = typeValueListener;
    }

    /**
     * 显示日期选择对话框
     */
    public void showDialog() {
        mSheetDialog.show();
    }

    /**
     * 固定月份
     */
    public void fixedMonth() {
        // Calendar.MONTH is 0-based like the picker index, so it is used directly; requires
        // setDate(true) first, since fixedYear reads mYearStrs.
        Calendar calendar = Calendar.getInstance();
        mMonthPicker.setValue(calendar.get(Calendar.MONTH));
        mMonthPicker.setEnabled(false);
        fixedYear();
        buildDayStr(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 固定年
     */
    public void fixedYear() {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < mYearStrs.length; i++) {
            // Compares against the label buildYearStr makes for the current year; as that list
            // starts at the current year, the match is normally index 0.
            if (mYearStrs[i].equals(calendar.get(Calendar.YEAR) + ResourceUtils.getStringRes(R.string.year))) {
                mYearPicker.setValue(i);
                break;
            }
        }
        // Disabling the picker keeps the user from scrolling away from the fixed year.
        mYearPicker.setEnabled(false);
    }

    /**
     * 设置是日期选择对话框
     * @param isDate
     */
    public void setDate(boolean isDate) {
        this.isDate = isDate;
        // Fills the pickers for the mode just set, so initView must have run and, in date mode,
        // the checked month and day must already be set.
        setNumberPickerData();
    }

    public void setCheckMonth(int checkMonth) {
        this.checkMonth = checkMonth;
    }

    public void setCheckDay(int checkDay) {
        this.checkDay = checkDay;
    }
}
