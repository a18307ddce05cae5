/*
 * Asks the user for a birthday and saves it through AccountServer. Each onStart opens a date
 * picker after 300 ms. The picker's callback stores year, month and day, marks a date as chosen
 * and shows it on the button, and tapping the button reopens the picker. The enter button submits
 * only when a date was chosen and lies before now, sending the current nickname with the date as a
 * year-month-day string. It then dismisses the dialog and notifies the optional IBirthday
 * listener.
 */
package com.dormetec.Dormetec.view.fragment.Login;

import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.fragment.more.Account.model.AccountServer;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.birthday_dialog_fragment)
public class BirthdayDialogFragment extends BaseDialogFragment {
    @ViewInject(R.id.birthday_dialog_button)
    TextView birthday_dialog_button;
    /**
     * These defaults only seed the first picker; month is zero-based as Calendar and DatePicker
     * use it, so 1 opens the picker on February.
     */
    private int year = 1995;
    int month = 1;
    int day = 1;
    /**
     * Set only by the picker callback, so enter refuses to submit the seeded defaults.
     */
    private boolean dateSelected = false;
    private IBirthday birthdayListener;
    private String logTag = getClass().getSimpleName();

    @Override
    protected void initView() {
    }

    @Event(value = {R.id.birthday_dialog_enter,R.id.birthday_dialog_button})
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.birthday_dialog_enter:
                if(!dateSelected){
                    ToastUtil.showToast(getString(R.string.Setting_Birthday_Wrong));
                    return;
                }

                if(!isSelectedDateInPast()){
                    ToastUtil.showToast(getString(R.string.Setting_Birthday_Date));
                    return;
                }

                // the picker's month is zero-based, the date string is not
                AccountServer.getInstance().setUserInfo(GlobalApplication.getInstance().getUserInfo().getNickname(),"",String.format("%d-%02d-%02d",year,month + 1,day)).subscribe();
                // Dismisses as soon as the request is subscribed, without waiting for its result;
                // the state-loss variant lets this run even after the host has saved its state.
                dismissAllowingStateLoss();

                if(birthdayListener!=null){
                    birthdayListener.onBirthdaySubmitted();
                }
                break;
            case R.id.birthday_dialog_button:
                showDatePicker();
                break;
        }
    }

    /**
     * Builds a Calendar at the current moment and replaces only year, month and day, so the time
     * of day stays at the clock. Choosing today gives a time at or just after currentDate, so
     * compareTo is not negative and today is rejected; yesterday passes.
     */
    private boolean isSelectedDateInPast(){
        Date currentDate = new Date();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.YEAR,year);
        localCalendar.set(Calendar.MONTH,month);
        localCalendar.set(Calendar.DAY_OF_MONTH,day);
        Date tempTime = localCalendar.getTime();
        int df = tempTime.compareTo(currentDate);
        if (df < 0) {
            LogUtils.logDebug(logTag,"GOOG date");
            return true;
        }else{
            return false;
        }
    }

    private void showDatePicker(){
        // A new picker is built on each call and seeded with the stored fields, so reopening it
        // shows the last chosen date.
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y_year, int y_month, int y_day) {
                dateSelected = true;
                year = y_year;
                month = y_month;
                day = y_day;
                // The millisecond value from getTimeMillis is divided by 1000 to seconds before it
                // is formatted.
                birthday_dialog_button.setText(""+ DateFormatUtil.formatDate(DateFormatUtil.getTimeMillis(y_year,y_month,y_day)/1000,false));
                birthday_dialog_button.setTextColor(GlobalApplication.getInstance().getResources()
                        .getColor(R.color.Wathet));
            }
        }, year, month, day).show();
    }
    public void setBirthdayListener(IBirthday birthdayListener) {
        this.birthdayListener = birthdayListener;
    }

    /**
     * Called once the submit request has started, after the dialog is already dismissed.
     */
    public interface IBirthday {
        void onBirthdaySubmitted();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the picker reopens each time the dialog starts again; the
        // toast repeats the missing-date message as a prompt.
        Observable.timer(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        showDatePicker();
                        ToastUtil.showToast(getString(R.string.Setting_Birthday_Wrong));
                    }
                });
    }
}
