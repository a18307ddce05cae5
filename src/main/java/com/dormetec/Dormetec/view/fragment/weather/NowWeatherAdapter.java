/*
 * Shows an hourly strip of eight forecast slots starting at the current hour, each with a time, a
 * temperature and an icon. Each bind scans the shared forecast list for the first entry at or
 * after the top of the current hour. It gathers that entry and the next seven into pendingItems,
 * shows the one at the bound position and then clears the buffer. Rows are sized to a sixth of the
 * screen width. Clicks report the position kept in each row's tag.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherFiveDay;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

public class NowWeatherAdapter extends RecyclerView.Adapter<NowWeatherAdapter.ViewHolder> implements View.OnClickListener{
    private OnRecyclerViewItemClickListener itemClickListener = null;
    private String tag = this.getClass().getName();
    private int position;
    private TreeSet temperatures;
    /**
     * Read from WeatherManger.resultJson at construction and in refreshData; while it is null the
     * strip has no rows.
     */
    private List forecastList;
    private List  pendingItems;
    private int currentHour;
    public NowWeatherAdapter(int position){
        this.position=position;
        temperatures =new TreeSet();
        pendingItems= new ArrayList();
        if(WeatherManger.resultJson!=null){
            forecastList=WeatherManger.resultJson.list;
        }
        Calendar calendar=Calendar.getInstance();
        currentHour=calendar.get(calendar.HOUR_OF_DAY);
    }
    /**
     * Returns the epoch seconds of the current hour's start: minutes and seconds are zeroed and
     * the leftover milliseconds vanish in the division by 1000, so 14:37:12 maps to 14:00:00.
     */
    public long getCurrentHourSeconds(){
      Calendar  mCal = Calendar.getInstance();//获得当前系统日历
        mCal.set(Calendar.MINUTE,0);
        mCal.set(Calendar.SECOND,0);
      return mCal.getTimeInMillis()/1000;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        long currentTime= getCurrentHourSeconds();
        // Entries before the current hour are passed over; the first one at or after it starts the
        // window, and the break below ends the scan after that single match.
        for(int i=0;i<forecastList.size();i++){
            if(((WeatherFiveDay)forecastList.get(i)).dt<currentTime){

                }

            else {
                try {
                    // The eight consecutive entries from the match form the strip, so row k shows
                    // the k-th entry counting from the current hour.
                    pendingItems.add((WeatherFiveDay)forecastList.get(i));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+1));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+2));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+3));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+4));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+5));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+6));
                    pendingItems.add((WeatherFiveDay)forecastList.get(i+7));

                   // position runs 0..7 from getItemCount, which matches the eight gathered
                   // entries.
                   holder.timeLabel.setText(WeatherUtils.TimeStamp2Hour(((WeatherFiveDay)pendingItems.get(position)).dt));
                    if(PreferenceUtil.isCelsius()){
                        holder.tempLabel.setText(String.valueOf(((WeatherFiveDay)pendingItems.get(position)).main.getTemp()+"°"));
                    }else{
                        double nowTemp=((WeatherFiveDay)pendingItems.get(position)).main.getTemp();
                        // The double is converted and then truncated: 21.5 gives 70.7, shown as
                        // 70.
                        holder.tempLabel.setText(String.valueOf((int)(nowTemp*1.8+32))+"°");
                    }

                    // Only the entry's first weather item supplies the icon.
                    holder.iconView.setImageDrawable(WeatherUtils.returnDrawableWhetherSmall(((WeatherFiveDay)pendingItems.get(position)).weather.get(0).getIcon(),GlobalApplication.getInstance()));

                }catch (IndexOutOfBoundsException  e){
                    // If fewer than eight entries remain from the match, an add throws before any
                    // view is set; the exception is logged and this row's views are left as they
                    // were.
                    LogUtils.logError(tag, " IndexOutOfBoundsException ");
                }
                // Cleared after every bind, so the shared buffer never carries entries into the
                // next bind.
                pendingItems.clear();
                break ;
            }

        }
        // Each row is one sixth of the screen width and fills the strip's height.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams( WindowUtil.getScreenWidth()/6,ViewGroup.LayoutParams.MATCH_PARENT));
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_now_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    public void refreshData(){
        if(WeatherManger.resultJson!=null){
            forecastList=WeatherManger.resultJson.list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if(forecastList==null){
            return 0;
        }
        // Eight rows whenever a list exists, matching the eight entries gathered per bind.
        return 8;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {

            itemClickListener.onItemClick(v, (int)v.getTag());

        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeLabel;
        public TextView tempLabel;
        public ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            timeLabel = view.findViewById(R.id.timeLabel);
            tempLabel = view.findViewById(R.id.tempLabel);
            iconView = view.findViewById(R.id.iconView);
        }
    }
}
