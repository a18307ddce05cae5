/*
 * Shows five day rows built from the forecast entries in WeatherManger.resultJson.list, read once
 * in the constructor. For row n, onBindViewHolder takes the span from local midnight plus n days
 * to the following midnight, uses collectTemps to get the sorted distinct temperatures there for
 * the high and low, and uses getIconsBetween to pick an icon from the middle of that day. The
 * first row also copies its high and low into the host fragment's labels. Row labels come from
 * getWeekdayName with the row offset, and clicks report the tagged position to the listener.
 */
package com.dormetec.Dormetec.adapter.weather;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.home2.WeatherFragment;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.TimeWeatherUtil;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherFiveDay;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherItem;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class WeatherDayAdapter extends RecyclerView.Adapter<WeatherDayAdapter.DayHolder> implements View.OnClickListener {

    private OnItemClickListener itemClickListener = null;
    private RecyclerView recyclerView;
    /**
     * Forecast entries with dt in epoch seconds; null when no result was loaded, which makes
     * getItemCount report zero so no bind runs.
     */
    private List<WeatherFiveDay> days;
    private WeatherFragment host;


    public WeatherDayAdapter(WeatherFragment host, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.host = host;
        WeatherResult resultJson = WeatherManger.resultJson;
        if (null != resultJson) {
            days = resultJson.list;
        }
    }

    /**
     * Both bounds are inclusive and dt is used unshifted, as in collectTemps.
     */
    public List<String> getIconsBetween(long begin, long end) {
        List<String> icons = new ArrayList<>();

        for (int i = 0; i < days.size(); i++) {
            // Because end is inclusive here, an entry stamped exactly at the next midnight
            // contributes icons to both this day and the next.
            if (days.get(i).dt >= begin && days.get(i).dt <= end) {
                List<WeatherItem> weather = days.get(i).weather;
                // Entries with no weather list, and null items inside one, are skipped instead of
                // failing the scan.
                if (weather == null) continue;
                for (int j = 0; j < weather.size(); j++) {
                    if (weather.get(j) == null) continue;
                    icons.add(weather.get(j).getIcon());
                }
            }
        }
        return icons;
    }

    /**
     * begin is inclusive, end exclusive, and dt is used unshifted. The TreeSet drops duplicate
     * temperatures and keeps them sorted, so first() is the low and last() is the high.
     */
    public TreeSet<Integer> collectTemps(TreeSet<Integer> temps, long begin, long end) {
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).dt >= begin && days.get(i).dt < end) {
                temps.add(days.get(i).main.getTemp());
            }
        }
        LogUtils.logDebug("","max------------------>" + temps.size());
        return temps;
    }

    /**
     * Rebuilds today's date as year-month-day text and parses it back, which drops the time of
     * day; the result is local midnight in epoch seconds. Example: at 15:30 local time this
     * returns the seconds value of 00:00 on the same day.
     */
    public long getTodayMidnightSeconds() {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        String todayNow = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        Date date = null;
        try {
            date = formatter.parse(todayNow);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    /**
     * Adds dropDays to the current value of the given Calendar field and wraps once past 7; with
     * DAY_OF_WEEK, Sunday is 1 and Saturday 7. Example: on Friday (6) with dropDays 3 the sum is
     * 9, wrapped to 2, Monday. One subtraction covers the offsets 0 to 4 used by the rows. Values
     * 1 to 7 map to string_week_day_7 and then string_week_day_1 to _6.
     */
    public String getWeekdayName(int calendarType, int dropDays) {
        Calendar calendar = Calendar.getInstance();
        String week;
        if ((calendar.get(calendarType) + dropDays) > 7) {
            week = String.valueOf(calendar.get(calendarType) + dropDays - 7);
        } else {
            week = String.valueOf(calendar.get(calendarType) + dropDays);
        }

        if ("1".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_7);
        } else if ("2".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_1);
        } else if ("3".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_2);
        } else if ("4".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_3);
        } else if ("5".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_4);
        } else if ("6".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_5);
        } else if ("7".equals(week)) {
            week = ResourceUtils.getStringRes(R.string.string_week_day_6);
        }

        return week;
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public ImageView icon;
        public TextView high;
        public TextView low;

        public DayHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            high = v.findViewById(R.id.high);
            low = v.findViewById(R.id.low);
            icon = v.findViewById(R.id.icon);
        }
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        holder.itemView.setTag(position);

        TreeSet<Integer> temps = new TreeSet<>();
        // Row n covers [midnight + n*86400, midnight + (n+1)*86400); e.g. row 1 runs from
        // tomorrow's 00:00 inclusive to the following 00:00 exclusive.
        temps = collectTemps(temps, getTodayMidnightSeconds() + position * 24 * 60 * 60, getTodayMidnightSeconds() + (position + 1) * 24 * 60 * 60);
        if (temps.size() == 0) {
            holder.high.setText("");
            holder.low.setText("");
        } else {
            // When isTempMode is true the value is shown as stored; otherwise it is converted with
            // value*1.8 + 32 and truncated, e.g. 21 becomes 69 (69.8 cut down).
            if (DevicePrefs.isTempMode()) {
                holder.high.setText(temps.last() + "°");

                holder.low.setText(temps.first() + "°");
            } else {
                holder.high.setText((int) (temps.last() * 1.8 + 32) + "°");
                holder.low.setText((int) (temps.first() * 1.8 + 32) + "°");
            }
        }

        // Only row 0 (today) feeds the host labels: the right label gets the low and the left
        // label the high, and both become empty when no temperatures were found.
        if (position == 0) {
            //获取最高和最低温
            host.getRightLabel().setText(holder.low.getText().toString());
            host.getLeftLabel().setText(holder.high.getText().toString());

        }

        temps.clear();

        holder.date.setText(getWeekdayName(Calendar.DAY_OF_WEEK, position));


        List<String> icons = getIconsBetween(getTodayMidnightSeconds() + position * 24 * 60 * 60, getTodayMidnightSeconds() + (position + 1) * 24 * 60 * 60);
        if (null != icons && icons.size() > 0) {
            // pick an entry from the middle of the day
            int avg = 0;
            if (icons.size() == 1) {
                avg = 0;
            } else if (icons.size() % 2 == 0) {
                avg = icons.size() / 2;
            } else {
                avg = (icons.size() / 2) + 1;
            }
            String icon = icons.get(avg);
            // always show the day variant of the icon
            if(icons.get(avg).contains("n")){
                icon = icons.get(avg).replace("n","d");
            }

            holder.icon.setImageDrawable(TimeWeatherUtil.getWeatherIconAlt(icon, GlobalApplication.getInstance()));
            // Row height is a fifth of the list height so the five rows fill it; the height is set
            // only when the day has icons.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerView.getHeight() / 5));
        }
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_day, parent, false);
        DayHolder mh = new DayHolder(mainView);
        mainView.setOnClickListener(this);
        return mh;
    }

    @Override
    public int getItemCount() {
        // Fixed at five rows whenever data exists, however many days the entries cover; a day with
        // no entries shows empty temperature text.
        return days == null ? 0 : 5;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
