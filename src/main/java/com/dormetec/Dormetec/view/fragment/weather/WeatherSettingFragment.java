/*
 * Shows and edits the weather announcement settings of a connected device, plus how the app picks
 * a weather location. On load it sends a settings query over Bluetooth, and the reply arrives as a
 * WeatherSettingEvent that fills the four mode fields, the switches and the time text. Each switch
 * change sends all four mode flags together with the minute of day read back from `text_specifc`.
 * Location mode, city, longitude and latitude are kept in PreferenceUtil. `updateLocateModeViews`
 * redraws them, both when the screen is shown and after each edit.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import com.dormetec.Dormetec.event.WeatherSettingEvent;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.dialog.MultiDialog;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_weather_setting)
public class WeatherSettingFragment extends BaseFragment {
    @ViewInject(R.id.weather_device)
    LinearLayout weather_device;
    @ViewInject(R.id.toggle_button_change_temp)
    ToggleButton toggle_button_change_temp;
    @ViewInject(R.id.switch_button_hourly)
    UISwitchButton switch_button_hourly;
    @ViewInject(R.id.switch_button_specifc)
    UISwitchButton switch_button_specifc;
    @ViewInject(R.id.switch_button_outdoor)
    UISwitchButton switch_button_outdoor;
    @ViewInject(R.id.text_specifc)
    TextView text_specifc;

    @ViewInject(R.id.weather_locate_mode)
    ConstraintLayout weather_locate_mode;

    @ViewInject(R.id.weather_locate_mode_text)
    TextView weather_locate_mode_text;

    @ViewInject(R.id.weather_select_locate)
    ConstraintLayout weather_select_locate;
    @ViewInject(R.id.weather_select_locate_text)
    TextView weather_select_locate_text;

    @ViewInject(R.id.weather_select_lon)
    ConstraintLayout weather_select_lon;
    @ViewInject(R.id.weather_select_lon_text)
    TextView weather_select_lon_text;

    @ViewInject(R.id.weather_select_lat)
    ConstraintLayout weather_select_lat;
    @ViewInject(R.id.weather_select_lat_text)
    TextView weather_select_lat_text;

    @ViewInject(R.id.layout_display)
    LinearLayout layout_display;

    /**
     * These three flags plus displayMode hold 0 or 1 for each announcement option. They are set by
     * the switches and overwritten by device replies, and every send includes all four.
     */
    private int hourlyMode;
    private int specificMode;
    private int outdoorMode;
    /**
     * Stays 0 until a device reply sets it; nothing on this screen changes it.
     */
    private int displayMode = 0;
    /**
     * Created on first use and reused, so later openings start at the time last picked, not the
     * current clock.
     */
    private TimePickerDialog timePicker;

    @Override
    protected void standardLoad() {
        DeviceFunction deviceFunction = DeviceFunction.getInstance();
        // The device section shows only when a weather device is present and not marked hidden.
        if (deviceFunction.hasWeatherDevice()&&!deviceFunction.weatherDeviceHidden) {
            weather_device.setVisibility(View.VISIBLE);
        } else {
            weather_device.setVisibility(View.GONE);
        }
        toggle_button_change_temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        switch_button_hourly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends the full setting right away, so the other flags and the time text must
                // already match the device.
                if (isChecked) {
                    hourlyMode = 1;
                } else {
                    hourlyMode = 0;
                }
                sendSetting(hourlyMode, specificMode, outdoorMode, displayMode, 0, 0);
            }
        });
        switch_button_specifc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on opens the time picker, but the setting is sent at once
                // with the time already in `text_specifc`; a newly picked time is sent later by
                // the picker callback.
                if (isChecked) {
                    showTimePickerDialog();
                    specificMode = 1;
                } else {
                    specificMode = 0;
                }
                sendSetting(hourlyMode, specificMode, outdoorMode, displayMode, 0, 0);
            }
        });
        switch_button_outdoor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    outdoorMode = 1;
                } else {
                    outdoorMode = 0;
                }
                LogUtils.logDebug("");
                sendSetting(hourlyMode, specificMode, outdoorMode, displayMode, 0, 0);
            }
        });

        // Registers for device replies before the query goes out, so the answer is not missed;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if(DeviceFunction.TempSensorEnum.getMode()==DeviceFunction.TempSensorEnum.NotTempSensor){
            layout_display.setVisibility(View.GONE);
        }else{
            layout_display.setVisibility(View.VISIBLE);
        }
        // Asks the device for its current settings; the answer comes back through mSubscribe.
        byte[] data = CmdManager.getWeatherSettingQueryCmd();
        BluetoothManager3.getInstance().sendCommand(data);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean loadSign) {
        // Runs each time the screen is shown, so the title bar is set up again and the location
        // views pick up any city saved by WeatherLocateFragment.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string.str_weather_settings));
        itb.setBackVisibility(View.VISIBLE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.goBack();
            }
        });
        updateLocateModeViews();
    }

    /**
     * Maps the saved mode to its rows: 0 uses the device location, 1 a chosen city, 2 a typed
     * longitude and latitude. Any other value leaves the views as they were.
     */
    private void updateLocateModeViews() {
        int mode = PreferenceUtil.getWeatherLocateMode();
        if (mode == 0) {
            weather_locate_mode_text.setText(getString(R.string.str_devece_location));
            weather_select_locate.setVisibility(View.GONE);
            weather_select_lon.setVisibility(View.GONE);
            weather_select_lat.setVisibility(View.GONE);
        } else if (mode == 1) {
            weather_locate_mode_text.setText(getString(R.string.str_select_locate));
            weather_select_locate.setVisibility(View.VISIBLE);
            // Before a city has been chosen the label keeps its layout text.
            if (PreferenceUtil.getWeatherCity() != null) {
                weather_select_locate_text.setText(PreferenceUtil.getWeatherCity().getCityName());
            }
            weather_select_lon.setVisibility(View.GONE);
            weather_select_lat.setVisibility(View.GONE);
        } else if (mode == 2) {
            weather_locate_mode_text.setText(getString(R.string.str_select_loc_manual));
            weather_select_locate.setVisibility(View.GONE);
            weather_select_lon.setVisibility(View.VISIBLE);
            weather_select_lat.setVisibility(View.VISIBLE);
            weather_select_lon_text.setText("" + PreferenceUtil.getWeatherLongitude());
            weather_select_lat_text.setText("" + PreferenceUtil.getWeatherLatitude());
        }
    }

    /**
     * Sends the announcement settings to the device; the minute of day is read from text_specifc.
     */
    private void sendSetting(int hourlyMode, int specificMode, int outdoorMode, int displayMode, int reservedMode, int specificMinute) {
        // The minute sent always comes from the text shown in `text_specifc`.
        int minute = parseSpecificMinutes();
        byte[] data = CmdManager.getWeatherSettingCmd((byte)hourlyMode, (byte)specificMode, (byte) outdoorMode, (byte) displayMode, (byte) reservedMode, minute);
        BluetoothManager3.getInstance().sendCommand(data);
    }

    private void showTimePickerDialog() {
        // Used only as the starting time when the dialog is first built.
        final Calendar c = Calendar.getInstance();
        if (timePicker == null) {
            timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    // Pads hour and minute to two digits: 9 and 5 give "09:05", the form
                    // parseSpecificMinutes reads back.
                    text_specifc.setText(((hourOfDay < 10) ? "0" + hourOfDay : hourOfDay) + ":" + ((minute < 10) ? "0" + minute : minute));
                    // If the switch is off, turning it on hands off to the switch listener, which
                    // sends the setting; if it is already on, the new time is sent here with the
                    // current flags.
                    if (!switch_button_specifc.isChecked()) {
                        switch_button_specifc.setClick(true);
                        switch_button_specifc.setChecked(true);
                    } else {
                        if (switch_button_hourly.isChecked()) {
                            byte[] data = CmdManager.getWeatherSettingCmd((byte)hourlyMode, (byte)specificMode, (byte) outdoorMode, (byte) displayMode, (byte) 0, parseSpecificMinutes());
                            BluetoothManager3.getInstance().sendCommand(data);
                        } else{
                            byte[] data = CmdManager.getWeatherSettingCmd((byte)hourlyMode, (byte)specificMode, (byte) outdoorMode, (byte) displayMode, (byte) 0, parseSpecificMinutes());
                            BluetoothManager3.getInstance().sendCommand(data);
                        }
                    }
                }
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), WeatherUtils.is24());
        }
        // Stops a second show when the switch listener and the text tap both ask for the dialog.
        if (!timePicker.isShowing()) {
            timePicker.show();
        }
    }

    /**
     * Turns the `text_specifc` time into minutes after midnight. It adds a date from the current
     * year and month, parses the result, and reads back hour and minute.
     */
    private int parseSpecificMinutes() {
        String time = text_specifc.getText().toString();
        DateFormat sdf = new SimpleDateFormat("");
        Calendar todayCalendar = Calendar.getInstance();
        Date currentTime = new Date();
        todayCalendar.setTime(currentTime);
        String date = "" + todayCalendar.get(Calendar.YEAR) + "-" + todayCalendar.get(Calendar.MONTH) + "-" + 5 + " " + time;
        Date dateFormat = null;
        try {
            dateFormat = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar dateTimePacker = Calendar.getInstance();
        dateTimePacker.setTime(dateFormat);
        int hourOfDay = dateTimePacker.get(Calendar.HOUR_OF_DAY);
        int minute = dateTimePacker.get(Calendar.MINUTE);
        LogUtils.logDebug("   hour==" + hourOfDay + "   minute==" + minute);
        // For a parsed time of 07:30 this gives 7 * 60 + 30 = 450.
        return (hourOfDay * 60 + minute);
    }

    /**
     * xUtils binds this method as the click handler for each listed view id, and the switch below
     * selects by view id.
     */
    @Event(value = {R.id.text_specifc, R.id.switch_button_specifc, R.id.weather_select_locate, R.id.weather_select_lon, R.id.weather_select_lat, R.id.weather_locate_mode}, type = View.OnClickListener.class)
    private void mEvent(View v) {
        switch (v.getId()) {
            case R.id.text_specifc:
                showTimePickerDialog();
                break;
            case R.id.weather_locate_mode:
                int[] texts = new int[]{R.string.str_devece_location,
                        R.string.str_select_locate,
                        R.string.str_select_loc_manual};
                final MultiDialog.Builder builder3 = new MultiDialog.Builder(getContext())
                        .setTitle(R.string.str_select_loc_mode);
                // The saved mode is preselected. Each item keeps its index as info, so picking
                // item 2 saves mode 2 and shows the longitude and latitude rows.
                int sel = PreferenceUtil.getWeatherLocateMode();
                for (int i = 0; i < texts.length; ++i) {
                    final MultiDialog.MultiSelectInfo selectInfo = new MultiDialog.MultiSelectInfo(0, getString(texts[i]), i == sel).setInfo(i);
                    MultiDialog.Builder.Item item = new MultiDialog.Builder.Item(selectInfo.icon, selectInfo.str, selectInfo.color, new MultiDialog.Builder.Item.itemClickListener() {
                        @Override
                        public void onClick() {
                            PreferenceUtil.setWeatherLocateMode(selectInfo.info);
                            updateLocateModeViews();
                        }
                    });
                    builder3.addItem(item);
                }
                MultiDialog.Builder dialog3 = builder3.build();
                dialog3.show();

                break;
            case R.id.weather_select_locate:
                // Opens the city search. The callback only saves the city; this screen's
                // returnLoad then shows its name when the user comes back.
                WeatherLocateFragment locateFragment = BaseFragment.newInstance(itb, WeatherLocateFragment.class);
                locateFragment.setSearchResultListener(new WeatherLocateFragment.ISearchResult() {
                    @Override
                    public void onCitySelected(WeatherSearchCityResponse.CityListBean bean) {
                        PreferenceUtil.setWeatherCity(bean);
                    }
                });
                itb.addFragment(locateFragment);
                break;
            case R.id.weather_select_lon:
                // The longitude dialog starts with the saved value. OK saves the typed text parsed
                // as an int and redraws the rows; Cancel changes nothing.
                final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
                dialog.builder().setMsg(getString(R.string.str_input_latl)).setEdit(true).setEditInputType(12290).setEditText("" + PreferenceUtil.getWeatherLongitude()).setPositiveButton(getString(R.string.str_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceUtil.setWeatherLongitude(ResourceUtils.parseInt(dialog.getEditText()));
                        updateLocateModeViews();
                    }
                }).setNegativeButton(getString(R.string.str_cancel), null).show();

                break;
            case R.id.weather_select_lat:
                // Same flow as longitude, but for the saved latitude.
                final TimeBoxDialog dialog2 = new TimeBoxDialog(getActivity());
                dialog2.builder().setMsg(getString(R.string.str_input_lat)).setEdit(true).setEditInputType(12290).setEditText("" + PreferenceUtil.getWeatherLatitude()).setPositiveButton(getString(R.string.str_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceUtil.setWeatherLatitude(ResourceUtils.parseInt(dialog2.getEditText()));
                        updateLocateModeViews();
                    }
                }).setNegativeButton(getString(R.string.str_cancel), null).show();

                break;
        }
    }

    /**
     * Formats minutes after midnight as HH:mm: 545 gives hour 9, minute 5, so "09:05". Hours are
     * not wrapped at 24.
     */
    public String formatMinutes(int data) {
        int minute = data % 60;
        int hour = data / 60;
        if (hour < 10) {
            if (minute < 10) {
                return "0" + hour + ":" + "0" + minute;
            } else {
                return "0" + hour + ":" + minute;
            }
        } else {
            if (minute < 10) {
                return hour + ":" + "0" + minute;
            } else {
                return hour + ":" + minute;
            }
        }
    }

    /**
     * Runs on the main thread, so the views can be changed here; copies the device's four flags
     * over the local ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(WeatherSettingEvent event) {
        if (event == null) {
            return;
        }
        LogUtils.logDebug(" ----> event.model0=" + event.model0 + "  event.model1=" + event.model1 + " event.model2=" + event.model2 + " event.model3=" + event.model3);
        LogUtils.logDebug("   ----> returnTime(event.time_second)=" + formatMinutes(event.time_second));
        hourlyMode = event.model0;
        specificMode = event.model1;
        outdoorMode = event.model2;
        displayMode = event.model3;
        if ((byte)hourlyMode == 0) {
            switch_button_hourly.setChecked(false);
        } else {
            switch_button_hourly.setChecked(true);
        }
        // The time text is updated whether or not the option is on; only the switch state depends
        // on model1.
        if (event.model1 == 0) {
            text_specifc.setText(formatMinutes(event.time_second));
            switch_button_specifc.setChecked(false);
        } else {
            text_specifc.setText(formatMinutes(event.time_second));
            switch_button_specifc.setChecked(true);
        }
        if (event.model2 == 0) {
            switch_button_outdoor.setChecked(false);
        } else {
            switch_button_outdoor.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in standardLoad, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
