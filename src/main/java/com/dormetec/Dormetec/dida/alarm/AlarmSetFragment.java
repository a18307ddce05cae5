/*
 * Edits one alarm's type, date, time, volume, name and picture, all held in an AlarmSetRequest
 * received as a sticky event. An alarm id of 0 marks a new alarm, which starts at the current
 * time, today's date and volume 80. Each control writes its value straight into that request.
 * Confirming rejects a one-time alarm that is not in the future, shows a loading dialog and passes
 * the request and picked picture to AlarmCloudManager.saveAlarm. Its onAlarmSet callback either
 * posts AlarmSetEvent and disables back, or shows an error dialog. Types 0, 4 and 12 carry a
 * concrete yyyy-MM-dd date, while other types show a repeating label instead.
 */
package com.dormetec.Dormetec.dida.alarm;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.alarm.AlarmSetEvent;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.dida.alarm.callback.AlarmSetListener;
import com.dormetec.Dormetec.dida.alarm.cloud.AlarmCloudManager;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponset;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.DidaAlarmBottomDialog;
import com.dormetec.Dormetec.view.custom.DidaAlarmVolumeDialog;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dida_alarm_set_fragment)
public class AlarmSetFragment extends BaseFragment implements AlarmSetListener {

    @ViewInject(R.id.nameEdit)
    EditText nameEdit;
    @ViewInject(R.id.pixelPreview)
    StrokeImageView pixelPreview;
    @ViewInject(R.id.volumeText)
    TextView volumeText;
    /**
     * Set by the sticky AlarmSetRequest handler, which has to run before any click handler reads
     * it. For an edit it is the same object the list row holds.
     */
    private AlarmSetRequest request;
    /**
     * Stays null until a picture is picked in the gallery, and is passed to saveAlarm as it
     * stands.
     */
    private PixelBean pixelBean;

    @ViewInject(R.id.typeText)
    TextView typeText;
    @ViewInject(R.id.dateText)
    TextView dateText;
    @ViewInject(R.id.timeText)
    private TextView timeText;

    /**
     * Indexed directly by alarm type, so types must stay within 0 to 12.
     */
    private String[] typeNames;
    private TimeBoxDialog loadingDialog;


    private DidaAlarmBottomDialog bottomDialog;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean from) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // One dialog is reused for both date and type picking. setDate switches its mode, and each
        // click installs a new listener.
        bottomDialog = new DidaAlarmBottomDialog().initView(getActivity());
        EventBusUtils.registerIfNeeded(this);
    }

    @Event({R.id.typeText, R.id.btnTypeSelect, R.id.dateText, R.id.btnDateSelect, R.id.volumeText, R.id.btnVolumeSelect, R.id.pixelPreview, R.id.btnFaceSelect, R.id.sureText, R.id.timeText, R.id.timeSet})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateText:
            case R.id.btnDateSelect:
                // types 0, 4 and 12 carry a concrete date
                if (request.getAlarmType() == 0 || request.getAlarmType() == 4 || request.getAlarmType() == 12) {
                    // alarmDate is split on '-', as in yyyy-MM-dd. Parts 1 and 2 give the month
                    // and day that preselect the dialog.
                    bottomDialog.setCheckMonth(Integer.parseInt(request.getAlarmDate().split("-")[1]));
                    bottomDialog.setCheckDay(Integer.parseInt(request.getAlarmDate().split("-")[2]));
                }
                bottomDialog.setDate(true);
                if (request.getAlarmType() == 4) {
                    bottomDialog.fixedMonth();
                } else if (request.getAlarmType() == 12) {
                    bottomDialog.fixedYear();
                }
                bottomDialog.setDateValueListener(new DidaAlarmBottomDialog.OnDateValueListener() {
                    @Override
                    public void onValue(int year, int month, int day) {
                        // Picking a date for any type other than 4 or 12 turns the alarm into a
                        // one-time alarm of type 0.
                        if (request.getAlarmType() != 4 && request.getAlarmType() != 12) {
                            typeText.setText(getString(R.string.word_once_only));
                            request.setAlarmDate(dateText.getText().toString());
                            request.setAlarmType(0);
                        }
                        // Month and day are zero-padded, so 3 becomes "03". This keeps the stored
                        // date readable by the split above and by the yyyy-MM-dd parse in
                        // isTimeInPast.
                        request.setAlarmDate(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                        dateText.setText(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                    }
                });
                bottomDialog.showDialog();
                break;
            case R.id.typeText:
            case R.id.btnTypeSelect:
                bottomDialog.setDate(false);
                bottomDialog.setTypeValueListener(new DidaAlarmBottomDialog.OnTypeValueListener() {
                    @Override
                    public void onValue(String value, int type) {
                        // Every type change resets the stored date to today. Only the dated types
                        // 0, 4 and 12 also show that date.
                        request.setAlarmType(type);
                        if (type == 0 || type == 4 || type == 12) {
                            dateText.setText(getTodayDate());
                        } else {
                            dateText.setText(getString(R.string.word_everyday_alarm));
                        }
                        typeText.setText(value);
                        request.setAlarmDate(getTodayDate());
                    }
                });
                bottomDialog.showDialog();
                break;
            case R.id.pixelPreview:
            case R.id.btnFaceSelect:
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
                pageNavigator.openGallery(itb);
                break;
            case R.id.sureText:
                // Only type 0 can fail this check. Repeating types always pass.
                if (isTimeInPast()) {
                    ToastUtil.showToastText(getString(R.string.alarm_time_error));
                    return;
                }
                showLoadingDialog();
                request.setAlarmName(nameEdit.getText().toString());
                // The third argument is true for id 0, which marks the request as a new alarm
                // rather than an update.
                AlarmCloudManager.getInstance().saveAlarm(this, request, request.getAlarmId() == 0, pixelBean);
                break;
            case R.id.timeText:
            case R.id.timeSet:
                // The picker writes its result into both timeText and request.
                AlarmCloudManager.getInstance().showTimePicker(getActivity(), timeText, request);
                break;
            case R.id.volumeText:
            case R.id.btnVolumeSelect:
                DidaAlarmVolumeDialog didaAlarmVolumeDialog = new DidaAlarmVolumeDialog();
                didaAlarmVolumeDialog.setDefVol(request.getVolume());
                didaAlarmVolumeDialog.setVolumeListener(new DidaAlarmVolumeDialog.OnVolumeListener() {
                    @Override
                    public void onVolume(int volume) {
                        volumeText.setText(volume + "");
                        request.setVolume(volume);
                    }
                });
                didaAlarmVolumeDialog.show(getActivity().getFragmentManager(), null);
                break;
        }
    }

    /**
     * Fills every control from request. The type must lie within typeNames, and alarmTime must be
     * "HH:mm" with numeric parts, or parsing throws.
     */
    private void setUIData() {
        typeNames = new String[]{
                ResourceUtils.getStringRes(R.string.word_once_only),//一次
                ResourceUtils.getStringRes(R.string.word_every_monday),//每周
                ResourceUtils.getStringRes(R.string.word_every_tuesday),
                ResourceUtils.getStringRes(R.string.word_every_wednesday),
                ResourceUtils.getStringRes(R.string.word_every_thursday),
                ResourceUtils.getStringRes(R.string.word_every_friday),
                ResourceUtils.getStringRes(R.string.word_every_saturday),
                ResourceUtils.getStringRes(R.string.word_every_sunday),
                ResourceUtils.getStringRes(R.string.word_every_day),
                ResourceUtils.getStringRes(R.string.weekday),
                ResourceUtils.getStringRes(R.string.weekend),
                ResourceUtils.getStringRes(R.string.word_every_month),
                ResourceUtils.getStringRes(R.string.word_every_year)};
        nameEdit.setText(request.getAlarmName());
        volumeText.setText(request.getVolume() + "");
        if (request.getAlarmType() == 0) {
            typeText.setText(getString(R.string.word_once_only));
            dateText.setText(request.getAlarmDate());
        } else if (request.getAlarmType() == 4) {
            typeText.setText(typeNames[request.getAlarmType()]);
            dateText.setText(request.getAlarmDate());
        } else if (request.getAlarmType() == 12) {
            typeText.setText(typeNames[request.getAlarmType()]);
            dateText.setText(request.getAlarmDate());
        } else {
            typeText.setText(typeNames[request.getAlarmType()]);
            dateText.setText(getString(R.string.word_everyday_alarm));
        }
        // The saved picture is shown only when the request has a file id. Otherwise the preview is
        // left unchanged.
        if (!TextUtils.isEmpty(request.getFileId())) {
            pixelPreview.setImageViewWithFileId(request.getFileId());
        }
        // In 12-hour display, "13:05" gives hour 13, which is at least 12, so it is shown as
        // formatTime(13, 5) = "01:05" followed by PM.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            timeText.setText(request.getAlarmTime());
        } else {
            int hour = Integer.parseInt(request.getAlarmTime().split(":")[0]);
            int minute = Integer.parseInt(request.getAlarmTime().split(":")[1]);
            if (hour >= 12)
                timeText.setText(formatTime(hour, minute) + "\t" + "PM");
            else
                timeText.setText(formatTime(hour, minute) + "\t" + "AM");

        }
    }

    private void showLoadingDialog() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder()
                .setLoading(getString(R.string.word_loading)).show();
    }

    private void hideoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    /**
     * Parses date and time as yyyy-MM-dd HH:mm in the default time zone. A time equal to now
     * counts as past. A value that cannot be parsed also counts as past, so saving is blocked.
     */
    public boolean isTimeInPast() {
        if (request.getAlarmType() != 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timePoint = 0;
        try {
            timePoint = format.parse(request.getAlarmDate() + " " + request.getAlarmTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        long current = Calendar.getInstance().getTimeInMillis();
        return timePoint <= current;
    }

    /**
     * Produces the yyyy-MM-dd form that every other date in this class is split or parsed as.
     */
    public String getTodayDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formatted = simpleDateFormat.format(new Date());
        return formatted;
    }

    /**
     * Hours 0 and 12 both give "12:mm". For other hours, Calendar.HOUR returns the hour of day
     * modulo 12: hour 13 becomes 1, so the result is "01:05" for minute 5.
     */
    public static String formatTime(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        if (hour == 12 || hour == 0) {
            return "12:" + String.format("%02d", minute);
        } else {
            return String.format("%02d", cal.get(Calendar.HOUR)) + ":" + String.format("%02d", minute);
        }

    }


    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Receives the gallery selection on the posting thread, keeps it for saving and previews it.
     */
    @Subscribe
    public void onMessage(CloudPixelHolder eventHolder) {
        pixelBean = eventHolder.pixelBean;
        pixelPreview.setImageWithPixelBean(pixelBean);

    }

    @Subscribe(sticky = true)
    public void onMessage(AlarmSetRequest request) {
        this.request = request;
        // A new alarm gets the current time as zero-padded "HH:mm", today's date and volume 80
        // before the controls are filled.
        if (request.getAlarmId() == 0) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            this.request.setAlarmTime(String.format("%02d", hour) + ":" + String.format("%02d", minute));
            this.request.setAlarmDate(getTodayDate());
            this.request.setVolume(80);
        }
        setUIData();
    }

    /**
     * Both buttons have empty labels. The positive one calls FragmentUtils.setBackEnabled(false).
     */
    private void showTimeErrorDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.alarm_set_time_error))
                .setNegativeButton("", null)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentUtils.setBackEnabled(false);
                    }
                })
                .show();

    }

    /**
     * Always hides the loading dialog first. On success the event carries isAdd, which tells the
     * list whether to append a row or replace the tapped one.
     */
    @Override
    public void onAlarmSet(AlarmSetResponset response) {
        hideoadingDialog();
        if (response.isFlag()) {
            EventBusUtils.post(new AlarmSetEvent(response.isAdd(), response.getBean()));
            FragmentUtils.setBackEnabled(false);
        } else {
            showTimeErrorDialog();
        }
    }


}
