/*
 * Edits one memorial slot: either a free slot for a new entry, or an existing one whose stored
 * values arrive as arguments from MemorialDayFragment. Date and time are chosen through ViewModel
 * pickers, and the picture comes from the gallery as a sticky PixelBeanEvent. Saving checks the
 * title and picture, then writes the entry into the shared MemorialGetInfo from SendModel and
 * sends it to the device. It sends the picture when one was picked here, then posts the info
 * sticky so the list can refresh. Fields survive recreation through the saved-state Bundle, with
 * the picture's raw bytes kept separately in InstanceStateStore.
 */
package com.dormetec.Dormetec.view.fragment.memorialday;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialGetInfo;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.SendModel;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.ViewModel;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.memorial_day_add_frag)
public class MemorialNewFragment extends BaseFragment {
    /**
     * Argument keys. INDEX is the slot number from 0 to 9, and the PREV_ values are the slot's
     * stored month, day, hour, minute and title when editing.
     */
    public static final String INDEX = "MemorialNewFragment.INDEX";
    public static final String IS_NEW = "MemorialNewFragment.IS_NEW";
    public static final String PREV_MONTH = "MemorialNewFragment.PREV_MONTH";
    public static final String PREV_DAY = "MemorialNewFragment.PREV_DAY";
    public static final String PREV_HOUR = "MemorialNewFragment.PREV_HOUR";
    public static final String PREV_MINUTE = "MemorialNewFragment.PREV_MINUTE";
    public static final String PREV_TITLE = "MemorialNewFragment.PREV_TITLE";

    @ViewInject(R.id.memorial_date_tv_title)
    TextView Date;
    @ViewInject(R.id.memorial_date_tv_name)
    TextView Pattern;
    @ViewInject(R.id.memorial_date_time)
    TextView Time;
    @ViewInject(R.id.memorial_et_title)
    MEditText Title;
    /**
     * The current selection. month holds the slot's stored value or, for a new entry,
     * Calendar.MONTH, which counts from 0.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * The AM or PM label shown before the time; it is set only when the device uses a 12-hour
     * clock.
     */
    private String amPm;
    private int index;
    private String imageName;
    /**
     * Becomes true once a picture arrives through onMessageEvent, and saveMemorial sends picture
     * data only when it is true.
     */
    private boolean isSendGif = false;
    private boolean isNew = false;
    private PixelBean pixelBean;

    @Event(value = {R.id.memorial_date_ll_name, R.id.memorial_date_ll_time, R.id.memorial_date_ll_date})
    private void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.memorial_date_ll_name:
                openGallery();
                break;
            case R.id.memorial_date_ll_time:
                // Passes the current hour and minute so the picker opens at the time shown.
                ViewModel.showTimePicker(MemorialNewFragment.this, hour, minute);
                break;
            case R.id.memorial_date_ll_date:
                ViewModel.showDatePicker(MemorialNewFragment.this);
                break;
        }
    }

    /**
     * With a 12-hour clock, 0 becomes 12, 13 to 23 drop by 12, and 12 stays 12; for example, 15
     * gives "03" and 0 gives "12". With a 24-hour clock the hour is only padded, so 7 gives "07".
     */
    public String formatHour() {
        int hour1 = hour;

        if (!DateFormat.is24HourFormat(getContext())) {

            if (0 == hour1) {
                hour1 = 12;
            } else if (hour1 > 12) {
                hour1 -= 12;
            }
        }
        if (hour1 < 10) {
            return "0" + hour1;
        } else {
            return "" + hour1;
        }
    }

    /**
     * Pads to two digits; for example, 5 gives "05".
     */
    public String formatMinute() {
        if (minute < 10) {
            return "0" + minute;
        } else {
            return "" + minute;
        }
    }

    public TextView getTime() {
        return Time;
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

    public void openGallery() {
        JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY)
                .openImportGallery(MemorialNewFragment.this.itb);
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setTimeText(String text) {
        Time.setText(text);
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
    public void onCreate(Bundle savedInstanceState) {
        // The keys must match those written in onSaveInstanceState. If no picture bytes were
        // saved, pixelBean stays null, and saving then sends no picture.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("mYear");
            month = savedInstanceState.getInt("mMonth");
            day = savedInstanceState.getInt("mDay");
            hour = savedInstanceState.getInt("mHour");
            minute = savedInstanceState.getInt("mMin");
            index = savedInstanceState.getInt("index");
            imageName = savedInstanceState.getString("imgName");
            amPm = savedInstanceState.getString("mAM");
            isSendGif = savedInstanceState.getBoolean("isSendGif");
            isNew = savedInstanceState.getBoolean("isNew");
            byte[] bytes = InstanceStateStore.getInstance().restore(this, "animationData", byte[].class);
            if (bytes != null) {
                pixelBean = PixelBean.initWithCloudData(bytes);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters together with the view, matching registerIfNeeded at the end of
        // standardLoad, so a new view subscribes again and gets the sticky picture again.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PixelBeanEvent pixelBeanEvent) {
        LogUtils.logDebug(" NormalPixelBeanEvent-----------> " + pixelBeanEvent.pixelBean.getName());
        // Compares by reference, so a sticky redelivery of the bean already held, as after
        // registering again, is applied without being posted once more.
        boolean alreadyHeld = pixelBean == pixelBeanEvent.pixelBean;
        pixelBean = pixelBeanEvent.pixelBean;
        imageName = pixelBean.getName();
        Pattern.setText(imageName);
        // Marks the picture for sending even when the same bean is delivered again.
        isSendGif = true;
        // Re-posts the same event as a plain, non-sticky post, unless this bean was already held.
        if (!alreadyHeld) {
            EventBusUtils.post(pixelBeanEvent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mYear", year);
        outState.putInt("mMonth", month);
        outState.putInt("mDay", day);
        outState.putInt("mHour", hour);
        outState.putInt("mMin", minute);
        outState.putInt("index", index);
        outState.putString("imgName", imageName);
        outState.putString("mAM", amPm);
        outState.putBoolean("isSendGif", isSendGif);
        outState.putBoolean("isNew", isNew);
        // Only the picture's data bytes are stored, under the same "animationData" key that
        // onCreate reads.
        if (pixelBean != null)
            InstanceStateStore.getInstance().save(pixelBean.getData(), "animationData", MemorialNewFragment.this);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean fromLeft) {
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.piocil_memorial_day));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.memorial_create_msg));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMemorial();
            }
        });
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setBackEnabled(true);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Arguments are applied only on first creation; after recreation the restored fields are
        // kept.
        if (this.isNotRestoreInstance()) {
            Calendar c = Calendar.getInstance();
            String title = getArguments().getString(PREV_TITLE, null);
            if (title != null) {
                Title.setText(title);
            }
            year = c.get(Calendar.YEAR);
            // 0xff marks an absent month, as for a new entry, which then takes the current month;
            // a stored month of 0 is kept as it is.
            month = getArguments().getInt(PREV_MONTH, 0xff);
            if (0xff == month) {
                month = c.get(Calendar.MONTH);
            }
            // A day of 0 likewise means no stored day, so the current day of month is used;
            // without PREV_ values, the time starts at 12:00.
            day = getArguments().getInt(PREV_DAY, 0);
            if (0 == day) {
                day = c.get(Calendar.DAY_OF_MONTH);
            }
            hour = getArguments().getInt(PREV_HOUR, 12);
            minute = getArguments().getInt(PREV_MINUTE, 0);
            index = getArguments().getInt(INDEX, 0);
            isNew = getArguments().getBoolean(IS_NEW, false);
        }

        if (DateFormat.is24HourFormat(getContext())) {
            setTimeText(formatHour() + ":" + formatMinute());
        } else {
            // Hours 0 to 11 get the AM label and 12 to 23 the PM label; for example, hour 12 shows
            // the PM label with "12", and hour 0 shows the AM label with "12".
            if (hour < 12) {
                amPm = getString(R.string.piocil_am);
            } else {
                amPm = getString(R.string.piocil_pm);
            }
            setTimeText(amPm + "  " + formatHour() + ":" + formatMinute());
        }

        // An existing entry shows the picture name that saveMemorial stored for its slot; a new
        // entry starts without one, so a picture must be picked before saving.
        if (!isNew) {
            imageName = PreferenceUtil.getImageName(index);
            if (imageName != null) {
                Pattern.setText(imageName);
            }
        }
        ViewModel.updateDisplay(getMonth(), getDay(), MemorialNewFragment.this.getDate());
        // A sticky PixelBeanEvent already posted is delivered as soon as this registers, filling
        // in the picture name.
        EventBusUtils.registerIfNeeded(this);

    }

    public void saveMemorial() {
        // Checks run in order: empty title, title over 15 characters, then no picture. The first
        // one that fails shows its message and stops the save before anything is sent.
        if (Title.getText().toString().isEmpty()) {
            new TimeBoxDialog(getContext())
                    .builder()
                    .setMsg(getString(R.string.memorial_add_title_msg))
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .show();
            return;
        }
        if (Title.getText().length() > 15) {
            new TimeBoxDialog(getContext())
                    .builder()
                    .setMsg(getString(R.string.memorial_add_title_max_msg))
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .show();
            return;
        }
        // For an existing slot, the name loaded in standardLoad passes this check even though no
        // new picture data is held.
        if (imageName == null) {
            new TimeBoxDialog(getContext())
                    .builder()
                    .setMsg(getString(R.string.memorial_add_image_msg))
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .show();
            return;
        }
        // Changes the slot in place and marks it in use, narrowing month, day, hour and minute to
        // bytes, then stores the info back in SendModel before sending.
        MemorialGetInfo info = SendModel.getInfo();
        info.title_name[index] = Title.getText().toString();
        info.on_off[index] = true;
        info.month[index] = (byte) month;
        info.day[index] = (byte) day;
        info.hour[index] = (byte) hour;
        info.minuter[index] = (byte) minute;
        SendModel.setInfo(info);
        // Sends the entry for its slot; the 1 in second place is the value that sendMemorialData
        // in the list fragment passes as 0 when deleting.
        SendModel.sendMemorialInfo(index, 1, month, day, hour, minute, 1, Title.getText().toString());
        // The picture and its name are sent and stored only when a picture arrived in this editor,
        // so keeping an existing picture sends no image data.
        if (isSendGif && pixelBean != null) {
            PreferenceUtil.saveImageName(index, imageName);
            SendModel.sendPixelBean(pixelBean, index);
        }
        // postSticky reaches MemorialDayFragment through its subscriber if it is registered, or
        // from the sticky event when it next loads.
        EventBusUtils.postSticky(info);
        FragmentUtils.setBackEnabled(false);
    }

    public TextView getDate() {
        return Date;
    }
}
