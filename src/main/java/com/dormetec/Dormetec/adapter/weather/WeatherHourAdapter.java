/*
 * Shows eight hourly forecast cells from WeatherManger.resultJson.list, read once in the
 * constructor. On every bind it searches the list for the first entry whose dt equals the start of
 * the current hour or one of the next three, takes that entry and the seven after it, and fills
 * the cell for the bound position from that slice. currentHour is captured when the adapter is
 * created, so the starting hour stays fixed for the adapter's lifetime, and hourData is refilled
 * and emptied within each bind.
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
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.TimeWeatherUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherFiveDay;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class WeatherHourAdapter extends RecyclerView.Adapter<WeatherHourAdapter.HourHolder> implements View.OnClickListener {

    private String tag = WeatherHourAdapter.class.getName();
    private OnItemClickListener itemClickListener = null;
    private List<WeatherFiveDay> allData;
    private List<WeatherFiveDay> hourData = new ArrayList<WeatherFiveDay>();
    /**
     * Hour of day (0-23) captured at construction; every bind derives its four candidate
     * timestamps from it.
     */
    private int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    public WeatherHourAdapter(int day) {
        new TreeSet<>();
        WeatherResult resultJson = WeatherManger.resultJson;
        if (null != resultJson) {
            allData = resultJson.list;
        }
    }

    /**
     * Parses today's date plus the given hour, giving the start of that local hour in epoch
     * seconds; e.g. hour 14 yields today's 14:00:00.
     */
    public long getHourTimestamp(int hour) {
        String pattern = "yyyy-MM-dd-HH";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "-" + hour;
        Date date = null;
        try {
            date = formatter.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    public class HourHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView temp;
        public ImageView icon;

        public HourHolder(View v) {
            super(v);
            time = v.findViewById(R.id.time);
            temp = v.findViewById(R.id.temp);
            icon = v.findViewById(R.id09.icon);
        }
    }

    @Override
    public void onBindViewHolder(HourHolder holder, int position) {

        // Example: at 13:20 the candidates are the starts of 13:00, 14:00, 15:00 and 16:00, and
        // only entries whose dt equals one of them exactly can start the slice.
        long time1 = getHourTimestamp(currentHour);
        long time2 = getHourTimestamp(currentHour + 1);
        long time3 = getHourTimestamp(currentHour + 2);
        long time4 = getHourTimestamp(currentHour + 3);

        // start from the first entry that falls on one of the next hours
        for (int i = 0; i < allData.size(); i++) {


            // The first match ends the loop through the break below, so later matches are never
            // considered.
            if (allData.get(i).dt == time1 || allData.get(i).dt == time2 || allData.get(i).dt == time3 || allData.get(i).dt == time4) {
                // When fewer than seven entries follow the match, get throws, the exception is
                // logged, and this cell's time, temperature and icon keep their inflated values.
                try {
                    hourData.add(allData.get(i));
                    hourData.add(allData.get(i + 1));
                    hourData.add(allData.get(i + 2));
                    hourData.add(allData.get(i + 3));
                    hourData.add(allData.get(i + 4));
                    hourData.add(allData.get(i + 5));
                    hourData.add(allData.get(i + 6));
                    hourData.add(allData.get(i + 7));


                    // position indexes the eight-entry slice, so cell k shows the kth entry
                    // counted from the match.
                    holder.time.setText(TimeWeatherUtil.formatHour(hourData.get(position).dt));

                    if (DevicePrefs.isTempMode()) {
                        holder.temp.setText(String.valueOf(hourData.get(position).main.getTemp()) + "°");
                    } else {
                        holder.temp.setText(((int) (hourData.get(position).main.getTemp() * 1.8 + 32)) + "°");
                    }

                    // Only the first weather item of the entry supplies the icon.
                    holder.icon.setImageDrawable(TimeWeatherUtil.getWeatherIconAlt(hourData.get(position).weather.get(0).getIcon(), GlobalApplication.getInstance()));
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.logInfo(tag, " IndexOutOfBoundsException ");
                }
                // Emptying hourData after each bind lets the next bind rebuild the slice from
                // index 0 instead of appending to the previous one.
                hourData.clear();
                break;
            }

        }

        // Each cell is a sixth of the screen width, so six cells span the screen.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(WindowUtil.getScreenWidth() / 6, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.itemView.setTag(position);
    }

    @Override
    public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_hour, parent, false);
        HourHolder mh = new HourHolder(mainView);
        mainView.setOnClickListener(this);
        return mh;
    }

    @Override
    public int getItemCount() {
        // Eight cells whenever data exists, matching the eight-entry slice built in each bind.
        return allData == null ? 0 : 8;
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
