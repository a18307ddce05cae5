/*
 * Shows and edits the device alarm and sends every change to the device over the Bluetooth serial
 * service. standardLoad wires the three switches, registers for EventBus and sends an alarm query;
 * mSubscribe later copies a ByteQuad's four flags and its minute count into the fields and the
 * widgets. Each switch listener updates its flag and resends the whole alarm command. The time
 * always comes from the text in timeText, so that text must be set before a command is sent.
 * applyingDeviceState keeps the time picker from opening while device state is being applied.
 */
package com.dormetec.Dormetec.view.fragment.home2;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.packet.ByteQuad;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.TimeWeatherUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_alarm)
public class AlarmFragment extends BaseFragment {
    @ViewInject(R.id.tv_alarm)
    TextView timeText;
    @ViewInject(R.id.alarm_toggle)
    ToggleButton enableToggle;
    @ViewInject(R.id.tb_alarm_mode)
    UISwitchButton modeSwitch;
    @ViewInject(R.id.ll_sensor_mode)
    LinearLayout sensorPanel;
    @ViewInject(R.id.tb_sensor_mode)
    UISwitchButton sensorSwitch;
    @ViewInject(R.id.tb_display_time)
    UISwitchButton timeSwitch;

    private TimePickerDialog timePicker;
    /**
     * True only while mSubscribe checks timeSwitch, so the switch listener records the flag and
     * sends without opening the time picker.
     */
    private boolean applyingDeviceState = false;
    /**
     * Mode flags sent as the first four bytes of each alarm command; each is 0 or 1 from a switch,
     * or any value copied from a ByteQuad. modeFourth is changed only by mSubscribe.
     */
    private int modeFirst, modeSecond, modeThird, modeFourth = 0;

    public AlarmFragment() {
    }

    /**
     * Returns the time shown in timeText as minutes since midnight, e.g. "07:30" gives 7 * 60 + 30
     * = 450. The text is joined to a made-up date only so SimpleDateFormat can parse it. On a
     * ParseException the stack trace is printed and date stays null.
     */
    private int parseTimeToMinutes() {
        String timeString = timeText.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // the day part is the constant Calendar.DATE; only hour and minute are read back
        String string = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + Calendar.DATE + " " + timeString;
        Date date = null;
        try {
            date = sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        LogUtils.logDebug("   hour==" + mHour + "   minute==" + mMinute);
        return mHour * 60 + mMinute;
    }

    /**
     * Sends an alarm-set command built from the given flag bytes and fifth byte, with the time
     * taken from parseTimeToMinutes.
     */
    private void sendAlarmCommand(int first, int second, int third, int fourth, int fifth, int minutes) {
        byte[] bytes = CmdManager.getAlarmSetCmd((byte) first, (byte) second, (byte) third, (byte) fourth, (byte) fifth, parseTimeToMinutes());
        SppService.getInstance().writeAsync(bytes);

    }

    /**
     * Builds the dialog on first use only, starting it at the time of that first call; later calls
     * reuse it and skip show() if it is already visible.
     */
    private void showTimePicker() {
        Calendar c = Calendar.getInstance();
        if (null == timePicker) {
            timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                    // Zero-pads both fields, e.g. 7 and 5 give "07:05", the form
                    // parseTimeToMinutes and formatMinutes use.
                    timeText.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "") + ":" + (minute < 10 ? "0" + minute : minute + ""));
                    if (timeSwitch.isChecked()) {
                        if (modeSwitch.isChecked()) {
                            byte[] bytes = CmdManager.getAlarmSetCmd((byte) modeFirst, (byte) modeSecond, (byte) modeThird, (byte) modeFourth, (byte) 0, parseTimeToMinutes());
                            SppService.getInstance().writeAsync(bytes);
                        } else {
                            byte[] bytes = CmdManager.getAlarmSetCmd((byte) modeFirst, (byte) modeSecond, (byte) modeThird, (byte) modeFourth, (byte) 0, parseTimeToMinutes());
                            SppService.getInstance().writeAsync(bytes);
                        }
                    } else {
                        // With the switch off, checking it makes its listener set modeSecond to 1
                        // and send the command with the new time.
                        timeSwitch.setClick(true);
                        timeSwitch.setChecked(true);
                    }
                }
                //设置当前时间
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), TimeWeatherUtil.is24HourFormat());

        }
        if (!timePicker.isShowing()) {
            timePicker.show();
        }
    }

    @Override
    protected void standardLoad() {
        enableToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Each listener below stores its flag and sends all four flags together, so one switch
        // change also resends the others' current values.
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modeFirst = 1;
                } else {
                    modeFirst = 0;
                }
                sendAlarmCommand(modeFirst, modeSecond, modeThird, modeFourth, 0, 0);
            }
        });
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Opens the picker only on a user change; during mSubscribe the time already
                    // comes from the device.
                    if (!applyingDeviceState) {
                        showTimePicker();
                    }
                    modeSecond = 1;
                } else {
                    modeSecond = 0;
                }
                sendAlarmCommand(modeFirst, modeSecond, modeThird, modeFourth, 0, 0);
            }
        });
        sensorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modeThird = 1;
                } else {
                    modeThird = 0;
                }
                LogUtils.logDebug("------->3");
                sendAlarmCommand(modeFirst, modeSecond, modeThird, modeFourth, 0, 0);
            }
        });

        // Registered before the query below is written, so ByteQuad events posted from then on
        // reach mSubscribe.
        EventBus.getDefault().register(this);

        // The sensor switch row is hidden when the device has no temperature sensor.
        if(DeviceFunction.TempSensorEnum.getMode() == DeviceFunction.TempSensorEnum.NotTempSensor){
            sensorPanel.setVisibility(View.GONE);
        }else{
            sensorPanel.setVisibility(View.VISIBLE);
        }

        byte[] bytes = CmdManager.getAlarmQueryCmd();
        SppService.getInstance().writeAsync(bytes);

    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Both views are bound, but only a tap on the time text opens the picker.
     */
    @Event({R.id.tv_alarm, R.id.tb_display_time})
    private void mEvent(View v) {
        if (v.getId() == R.id.tv_alarm) {
            showTimePicker();
        }
    }

    /**
     * Formats minutes since midnight as zero-padded "HH:mm", e.g. 450 gives "07:30" and 605 gives
     * "10:05". Hours are not wrapped at 24.
     */
    public String formatMinutes(int minutes) {
        int m = minutes % 60;
        int h = minutes / 60;
        if (h < 10) {
            if (m < 10)
                return "0" + h + ":0" + m;
            else
                return "0" + h + ":" + m;
        } else {
            if (m < 10)
                return h + ":0" + m;
            else
                return h + ":" + m;

        }
    }


    /**
     * Applies a device alarm state on the main thread: first to fourth are the mode flags and code
     * is the alarm time in minutes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ByteQuad event) {
        if (event == null) return;
        LogUtils.logDebug(" ----> event.model0=" + event.first + "  event.model1=" + event.second + " event.model2=" + event.third + " event.model3=" + event.fourth);
        LogUtils.logDebug("   ----> returnTime(event.time_second)=" + formatMinutes(event.code));
        // Flags are stored before any setChecked call, so a listener fired by those calls resends
        // the device's own values.
        modeFirst = event.first;
        modeSecond = event.second;
        modeThird = event.third;
        modeFourth = event.fourth;

        if (event.first == 0)
            modeSwitch.setChecked(false);
        else
            modeSwitch.setChecked(true);
        if (event.second == 0) {
            // The time text is set first in both branches because a command sent by a fired
            // listener reads it back through parseTimeToMinutes.
            timeText.setText(formatMinutes(event.code));
            timeSwitch.setChecked(false);
        } else {
            timeText.setText(formatMinutes(event.code));
            applyingDeviceState = true;
            timeSwitch.setChecked(true);
            applyingDeviceState = false;
        }
        if (event.third == 0)
            sensorSwitch.setChecked(false);
        else
            sensorSwitch.setChecked(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void returnLoad(boolean isFirst) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.TimeSetFragment_Name));
        itb.setBackVisibility(View.VISIBLE);
        // Closing the alarm screen replaces it with the weather screen.
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.replaceFragment(BaseFragment.newInstance(itb, WeatherFragment.class));
            }
        });
    }
}
