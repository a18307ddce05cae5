/*
 * Edits one focus record: its start and end date and time, and its note, with a delete action.
 * Times on the FocusItem are held in seconds, and each picker changes only part of a time: the
 * date picker keeps the stored hour and minute, and the time picker keeps the stored date. Saving
 * through the title bar's plus button first checks that the start is not after the end, then
 * copies the note and calls editFocus; deleting goes through a confirm dialog and deleteFocus.
 * refresh() posts a RefreshEvent, which the focus list subscribes to, and then leaves this screen.
 * setFocusItem and setSourceType must be called before standardLoad, because focusItem is
 * dereferenced there and in each handler.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse.FocusItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;
import com.dormetec.Dormetec.view.fragment.tomato.view.ITomatoFocusEditView;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;

@ContentView(R.layout.fragment_tomato_focus_edit)
public class TomatoFocusEditFragment extends BaseFragment implements ITomatoFocusEditView {
    /**
     * The record being edited; changes to it are not rolled back, so a picker change stays on this
     * object even if the user leaves without saving.
     */
    private FocusItem focusItem;
    /**
     * Passed unchanged to editFocus and deleteFocus; the list screen sets it to its own list type.
     */
    private int sourceType;

    @ViewInject(R.id.cl_del_layout)
    ConstraintLayout cl_del_layout;

    @ViewInject(R.id.cl_end_bg_layout)
    ConstraintLayout cl_end_bg_layout;

    @ViewInject(R.id.cl_note_bg_layout)
    ConstraintLayout cl_note_bg_layout;

    @ViewInject(R.id.cl_start_bg_layout)
    ConstraintLayout cl_start_bg_layout;

    @ViewInject(R.id.cl_top_layout)
    ConstraintLayout cl_top_layout;

    @ViewInject(R.id.et_note)
    AppCompatEditText et_note;

    @ViewInject(R.id.tv_end_date)
    TextView tv_end_date;

    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;

    @ViewInject(R.id.tv_start_date)
    TextView tv_start_date;

    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;

    /**
     * The time is in seconds. The field is read in the device's default time zone, e.g.
     * Calendar.HOUR_OF_DAY or Calendar.MINUTE.
     */
    private int getCalendarField(int field, long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar.get(field);
    }

    private long toMillis(int year, int month, int day, int hour, int minute) {
        // The Calendar starts at the current moment and only year through minute are set, so the
        // current seconds and milliseconds stay in the result; callers divide by 1000 to get
        // seconds.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        // The month is zero-based, as DatePickerDialog supplies it, so January is 0.
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, day);
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        return instance.getTimeInMillis();
    }

    private void setTimeText(TextView textView, int hour, int minute) {
        // In 24-hour mode both parts are zero-padded, so 9 and 5 show as 09:05.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            textView.setText(String.format("%02d", Integer.valueOf(hour)) + ":" + String.format("%02d", Integer.valueOf(minute)));
            return;
        }
        // Hours 12 to 23 get pm and 0 to 11 get am; for example, 14 and 5 show as hour24To12(14)
        // followed by :05 pm.
        if (hour >= 12) {
            textView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", Integer.valueOf(minute)) + " pm");
            return;
        }
        textView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", Integer.valueOf(minute)) + " am");
    }

    /**
     * cornerDp is converted to pixels for the current screen, and Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void setRoundBackground(View v, int cornerDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), cornerDp));
        drawable.setColor(Color.parseColor(colorHex));
        v.setBackground(drawable);
    }

    private void showDatePicker(final boolean isStart) {
        // The stored seconds of the side being edited are passed to the picker.
        final long time = isStart ? this.focusItem.getStartTime() : this.focusItem.getEndTime();
        WifiChannelModel.getInstance().showDatePicker(time, getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                if (isStart) {
                    // The date is rebuilt with the stored hour and minute; for example, a start of
                    // 1 March 08:15 with 5 March picked becomes 5 March 08:15.
                    int startHour = TomatoFocusEditFragment.this.getCalendarField(Calendar.HOUR_OF_DAY, TomatoFocusEditFragment.this.focusItem.getStartTime());
                    int startMinute = TomatoFocusEditFragment.this.getCalendarField(Calendar.MINUTE, TomatoFocusEditFragment.this.focusItem.getStartTime());
                    long startSeconds = TomatoFocusEditFragment.this.toMillis(year, monthOfYear, dayOfMonth, startHour, startMinute) / 1000;
                    TomatoFocusEditFragment.this.focusItem.setStartTime(startSeconds);
                    // Only the date text is refreshed, since the time of day is unchanged.
                    TomatoFocusEditFragment.this.tv_start_date.setText(DateFormatUtil.formatDate(startSeconds, false));
                    return;
                }
                int endHour = TomatoFocusEditFragment.this.getCalendarField(Calendar.HOUR_OF_DAY, TomatoFocusEditFragment.this.focusItem.getEndTime());
                int endMinute = TomatoFocusEditFragment.this.getCalendarField(Calendar.MINUTE, TomatoFocusEditFragment.this.focusItem.getEndTime());
                long endSeconds = TomatoFocusEditFragment.this.toMillis(year, monthOfYear, dayOfMonth, endHour, endMinute) / 1000;
                TomatoFocusEditFragment.this.focusItem.setEndTime(endSeconds);
                TomatoFocusEditFragment.this.tv_end_date.setText(DateFormatUtil.formatDate(endSeconds, false));
            }
        });
    }

    private void showDeleteDialog() {
        // Cancel has no listener and only closes the dialog; Delete shows loading and asks
        // TomatoModel to remove the record by id and source type.
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.tomato_delete_record)).setNegativeButton(ResourceUtils.getStringRes(R.string.common_text_cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.common_text_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TomatoFocusEditFragment.this.itb.showLoading("");
                TomatoModel.getInstance().deleteFocus(TomatoFocusEditFragment.this, TomatoFocusEditFragment.this.sourceType, TomatoFocusEditFragment.this.focusItem.getFocusId());
            }
        }).show();
    }

    private void showTimePicker(final boolean isStart, final long time) {
        // The Calendar is captured by the listener, so onTimeSet changes only hour and minute and
        // keeps the stored date and seconds; for example, 5 March 08:15 with 21:40 picked becomes
        // 5 March 21:40.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        System.out.println("showTimeDialog        " + hour + "  " + minute + "  " + time);
        // The dialog opens at the stored hour and minute and follows the device's 12- or 24-hour
        // setting.
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int pickedMinute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, pickedMinute);
                if (isStart) {
                    TomatoFocusEditFragment.this.setTimeText(TomatoFocusEditFragment.this.tv_start_time, hourOfDay, pickedMinute);
                    TomatoFocusEditFragment.this.focusItem.setStartTime(calendar.getTimeInMillis() / 1000);
                } else {
                    TomatoFocusEditFragment.this.setTimeText(TomatoFocusEditFragment.this.tv_end_time, hourOfDay, pickedMinute);
                    TomatoFocusEditFragment.this.focusItem.setEndTime(calendar.getTimeInMillis() / 1000);
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(getContext())).show();
    }

    private boolean checkError() {
        // Returns true when the record may be saved; equal start and end pass, and a start after
        // the end shows an error dialog and returns false.
        if (this.focusItem.getStartTime() <= this.focusItem.getEndTime()) {
            return true;
        }
        showErrorDialog(getActivity(), R.string.tomato_error_time);
        return false;
    }

    @Event({R.id.tv_start_date, R.id.tv_start_date_title, R.id.tv_end_date, R.id.tv_end_date_title, R.id.tv_start_time, R.id.tv_start_time_title, R.id.tv_end_time, R.id.tv_end_time_title, R.id.cl_del_layout})
    private void mOnClick(View view) {
        // Each value and its title label share one case, so tapping either opens the same picker;
        // time pickers are seeded with the current stored seconds.
        switch (view.getId()) {
            case R.id.cl_del_layout:
                showDeleteDialog();
                break;
            case R.id.tv_end_date:
            case R.id.tv_end_date_title:
                showDatePicker(false);
                break;
            case R.id.tv_end_time:
            case R.id.tv_end_time_title:
                showTimePicker(false, this.focusItem.getEndTime());
                break;
            case R.id.tv_start_date:
            case R.id.tv_start_date_title:
                showDatePicker(true);
                break;
            case R.id.tv_start_time:
            case R.id.tv_start_time_title:
                showTimePicker(true, this.focusItem.getStartTime());
                break;
        }
    }

    /**
     * Static so any screen with a Context can show a one-button message from a string resource.
     */
    public static void showErrorDialog(Context context, int messageRes) {
        new TimeBoxDialog(context).builder().setMsg(ResourceUtils.getStringRes(messageRes)).setPositiveButton(ResourceUtils.getStringRes(R.string.common_text_ok), null).show();
    }

    public void setFocusItem(FocusItem focusItem) {
        this.focusItem = focusItem;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void refresh() {
        // The list fragment reloads from page 1 when it receives this event, before this screen is
        // popped.
        EventBusUtils.post(new RefreshEvent());
        this.itb.goBack();
        FragmentUtils.setBackEnabled(false);
    }

    @Override
    public void returnLoad(boolean isReturn) {
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.tomato_history_edit));
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        WindowUtil.setStatusBarColor(getActivity(), R.color.flat_col00);
        this.itb.setTitleBarColor(R.color.flat_col00);
        this.itb.setBackDrawable(getResources().getDrawable(R.drawable.ico_return));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check fails, no loading is shown and nothing is sent.
                if (TomatoFocusEditFragment.this.checkError()) {
                    TomatoFocusEditFragment.this.itb.showLoading("");
                    // The note is copied from the field only here, so typed text reaches the
                    // record just before editFocus.
                    TomatoFocusEditFragment.this.focusItem.setNote(TomatoFocusEditFragment.this.et_note.getText().toString());
                    TomatoModel.getInstance().editFocus(TomatoFocusEditFragment.this, TomatoFocusEditFragment.this.sourceType, TomatoFocusEditFragment.this.focusItem);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Sizes are in dp and colours are hex strings, both as read by setRoundBackground.
        setRoundBackground(this.et_note, 10, "#3C3E44");
        setRoundBackground(this.cl_del_layout, 10, "#2F3135");
        setRoundBackground(this.cl_start_bg_layout, 10, "#2F3135");
        setRoundBackground(this.cl_end_bg_layout, 10, "#2F3135");
        setRoundBackground(this.cl_note_bg_layout, 10, "#2F3135");
        // Fills every field from focusItem, which must already be set, or this line throws
        // NullPointerException.
        this.et_note.setText(this.focusItem.getNote());
        this.tv_start_date.setText(DateFormatUtil.formatDate(this.focusItem.getStartTime(), false));
        this.tv_end_date.setText(DateFormatUtil.formatDate(this.focusItem.getEndTime(), false));
        setTimeText(this.tv_start_time, getCalendarField(Calendar.HOUR_OF_DAY, this.focusItem.getStartTime()), getCalendarField(Calendar.MINUTE, this.focusItem.getStartTime()));
        setTimeText(this.tv_end_time, getCalendarField(Calendar.HOUR_OF_DAY, this.focusItem.getEndTime()), getCalendarField(Calendar.MINUTE, this.focusItem.getEndTime()));
    }

    @Override
    protected void lazyLoad() {
    }
}
