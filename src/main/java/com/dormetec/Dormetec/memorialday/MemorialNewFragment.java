/*
 * Edits one memorial-day slot, either new or existing, and sends it to the device.
 * MemorialDayFragment passes the slot index and any previous values as arguments, which
 * standardLoad turns into the date text, the time text and the title. The pickers and the gallery
 * change the fields, and a CloudPixelHolder event delivers the chosen picture. save checks the
 * title and image, writes the slot into the shared MemorialGetInfo cache, and sends the settings
 * and any new picture. It then posts the updated info so the list screen refreshes.
 */
package com.dormetec.Dormetec.memorialday;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialAlarmSender;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialGetInfo;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialPickers;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_memorial_day_new_new)
public class MemorialNewFragment extends BaseFragment {

    @ViewInject(R.id.date_new)
    TextView dateText;

    @ViewInject(R.id.text_name)
    TextView nameText;

    @ViewInject(R.id.time_text)
    TextView timeText;

    @ViewInject(R.id.memorial_title)
    MEditText titleEdit;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String amPm;
    private String imageName;
    private int index;
    private boolean isNew = false;
    /**
     * Set only when a picture arrives through onMessageEvent during this edit. imageName alone may
     * come from stored prefs for an existing slot.
     */
    private boolean hasImage = false;
    private PixelBean pixelBean;

    /**
     * The date and time rows hand this fragment to MemorialPickers, and set_pic opens the picture
     * gallery.
     */
    @Event({R.id.time_rel, R.id.date_rel, R.id.set_pic})
    private void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.time_rel:
                //设置时间点击事件
                MemorialPickers.showTimePicker(this);
                break;
            case R.id.date_rel:
                MemorialPickers.showDatePicker(this);
                break;
            case R.id.set_pic:
                //切换界面
                openGallery();
                break;
        }
    }

    public void save() {
        // Three checks run in order and the first failure shows a dialog and stops the save: an
        // empty title, a title over 15 characters, then no image name.
        if (this.titleEdit.getText().toString().isEmpty()) {
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(this.getContext()).builder().setMsg(this.getString(R.string.memorial_no_title_text)).setCanceledOnTouchOutside(true).setCancelable(true);
            timeBoxDialog.show();
            return;
        }
        if (this.titleEdit.getText().length() > 15) {
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(this.getContext()).builder().setMsg(this.getString(R.string.memorial_too_long_text)).setCanceledOnTouchOutside(true).setCancelable(true);
            timeBoxDialog.show();
            return;
        }
        if (this.imageName == null) {
            TimeBoxDialog mTimeBoxDialog = new TimeBoxDialog(this.getContext()).builder().setMsg(this.getString(R.string.memoria_no_image_text)).setCanceledOnTouchOutside(true).setCancelable(true);
            mTimeBoxDialog.show();
            return;
        }
        // The fields are written into the shared cached object, so the list screen's reference
        // sees the same changes.
        MemorialGetInfo mMemorialGetInfo = GlobalApplication.getInstance().getMemorialInfo();
        mMemorialGetInfo.title_name[this.index] = this.titleEdit.getText().toString();
        mMemorialGetInfo.on_off[this.index] = true;
        // The values are stored as bytes, and month keeps the zero-based Calendar value set in
        // standardLoad.
        mMemorialGetInfo.month[this.index] = (byte) month;
        mMemorialGetInfo.day[this.index] = (byte) day;
        mMemorialGetInfo.hour[this.index] = (byte) hour;
        mMemorialGetInfo.minuter[this.index] = (byte) minute;
        GlobalApplication.getInstance().setMemorialInfo(mMemorialGetInfo);
        MemorialAlarmSender.sendDialySettings(this.index, 1, month, day, hour, minute, 1, this.titleEdit.getText().toString());
        // A picture is saved and sent only if one was picked now. An existing entry that keeps its
        // old image passes the imageName check without resending frames.
        if (hasImage && pixelBean != null){
            DevicePrefs.saveMemorialName(this.index, this.imageName);
            MemorialAlarmSender.sendPictureFrames(pixelBean, this.index);
        }
        // MemorialDayFragment is subscribed to MemorialGetInfo, so this post updates its count.
        EventBusUtils.post(mMemorialGetInfo);
        FragmentUtils.setBackEnabled(false);
    }

    public TextView getDateText() {
        return this.dateText;
    }

    /**
     * Pads to two digits. In 12-hour mode 0 shows as 12 and 13 to 23 drop by 12, so hour 15 gives
     * "03".
     */
    public String getHourText() {
        int tempHour = 12;
        if (DateFormat.is24HourFormat(getContext())) {
            tempHour = hour;
        } else if (hour != 0) {
            tempHour = hour > 12 ? hour - 12 : hour;
        }

        if (tempHour < 10) {
            return 0 + "" + tempHour;
        }
        return tempHour + "";
    }

    public String getMinuteText() {
        if (minute < 10) {
            return 0 + "" + minute;
        }
        return minute + "";
    }

    public TextView getTimeText() {
        return timeText;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * The picked picture comes back later as a CloudPixelHolder event, handled by onMessageEvent.
     */
    public void openGallery() {
        PageNavigator pageNavigator = PageNavigator.create();
        pageNavigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
        pageNavigator.openGallery(this.itb);
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setTimeText(String s) {
        this.timeText.setText(s);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudPixelHolder pixelHolder) {
        LogUtils.logDebug(" ----------->");
        pixelBean = pixelHolder.pixelBean;
        imageName = pixelBean.getName();
        nameText.setText(imageName);
        hasImage = true;
    }

    @Override
    protected void returnLoad(boolean b) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.memorial_title));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ic_finish));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setBackVisibility(View.VISIBLE);

    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        boolean b24Hour = DateFormat.is24HourFormat(this.getContext());
        Calendar prepareCalendar = Calendar.getInstance();
        // Only an existing entry passes a title. A new one leaves the edit box empty.
        String prevTitle = this.getArguments().getString("MemorialNewFragment.PREV_TITLE", null);
        if (prevTitle != null) {
            this.titleEdit.setText(prevTitle);
        }
        year = prepareCalendar.get(Calendar.YEAR);
        // 0xFF marks a missing month, because 0 is January in Calendar.MONTH.
        month = this.getArguments().getInt("MemorialNewFragment.PREV_MONTH", 0xFF);
        if (0xFF == month) {
            month = prepareCalendar.get(Calendar.MONTH);
        }
        // Day 0 means none was given, so today's date is used.
        day = this.getArguments().getInt("MemorialNewFragment.PREV_DAY", 0);
        if (0 == day) {
            day = prepareCalendar.get(Calendar.DATE);
        }
        // Without a previous time the editor starts at 12:00.
        hour = this.getArguments().getInt("MemorialNewFragment.PREV_HOUR", 12);
        minute = this.getArguments().getInt("MemorialNewFragment.PREV_MINUTE", 0);
        if (b24Hour) {
            setTimeText(this.getHourText() + ":" + this.getMinuteText());
        } else {
            // Hours 0 to 11 use the AM string and 12 to 23 the PM string. For example, 15:05 shows
            // as the PM text followed by "  03:05".
            if (hour < 12) {
                amPm = this.getString(R.string.ys_am);
            } else {
                amPm = this.getString(R.string.ys_pm);
            }
            setTimeText(amPm + "  " + this.getHourText() + ":" + this.getMinuteText());
        }
        index = this.getArguments().getInt("MemorialNewFragment.INDEX", 0);
        isNew = this.getArguments().getBoolean("MemorialNewFragment.IS_NEW", false);
        // Only an existing slot looks up its stored image name, which lets save pass the image
        // check without a new pick.
        if (!isNew) {
            imageName = DevicePrefs.getMemorialName(index);
            if (imageName != null) {
                nameText.setText(imageName);
            }
        }
        // Runs after month and day are settled so the date label shows the prefilled or current
        // date.
        MemorialPickers.formatDate(this.getMonth(), this.getDay(), this.getDateText());
    }


    @Override
    protected void lazyLoad() {

    }
}
