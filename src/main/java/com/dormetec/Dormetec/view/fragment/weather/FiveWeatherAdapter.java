/*
 * Fills a five-row RecyclerView with one row per calendar day starting today, each showing a
 * weekday name, the day's lowest and highest forecast temperature and one icon. Each bind builds
 * the day's window from local midnight plus the row index times 86400 seconds. It then scans the
 * shared forecast list twice, once for temperatures and once for icon codes; that list is read
 * from WeatherManger.resultJson at construction and in refreshData. Row 0 also writes its low and
 * high into the fragment's today labels, so those injected views must exist before the first bind.
 * Row clicks are reported through the listener with the position kept in the view's tag.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherFiveDay;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherItem;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class FiveWeatherAdapter extends RecyclerView.Adapter<FiveWeatherAdapter.ViewHolder> implements View.OnClickListener{
    private RecyclerView recyclerView;
    private WeatherFragment fragment;
    /**
     * Raw list of WeatherFiveDay entries taken from WeatherManger.resultJson; it stays null until
     * a result exists, which keeps getItemCount at zero.
     */
    private List forecastList;
    public FiveWeatherAdapter(WeatherFragment fragment,RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        this.fragment=fragment;
        if(WeatherManger.resultJson!=null){
            forecastList=WeatherManger.resultJson.list;
        }
    }

    /**
     * Set through setOnItemClickListener; while it is null, row clicks are ignored.
     */
    private OnRecyclerViewItemClickListener itemClickListener = null;
    /**
     * Collects the icon codes of every forecast entry whose dt lies in [min, max], both ends
     * inclusive.
     */
    public List  getIconsInRange(long min,long  max){
        List<String> list = new ArrayList();
        for(int i=0;i<forecastList.size();i++){
            if(((WeatherFiveDay)forecastList.get(i)).dt>=min){
                // Unlike collectTemperatures, max is inclusive here, so an entry stamped exactly
                // at the next midnight adds its icon to both adjacent days.
                if(((WeatherFiveDay)forecastList.get(i)).dt<=max){
                    List<WeatherItem>weather=((WeatherFiveDay)forecastList.get(i)).weather;
                    // Entries with a null or empty weather list add nothing and null items inside
                    // it are skipped, so the result can be shorter than the number of matching
                    // entries.
                    if(weather!=null&&weather.size()>0){
                        for(int j=0;j<weather.size();j++){
                            if(weather.get(j)!=null){
                                list.add(weather.get(j).getIcon());
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
    /**
     * Adds the temperature of each entry with min <= dt < max (min inclusive, max exclusive, no
     * offset shift) to the given set, so duplicates collapse and first()/last() give the day's low and
     * high.
     */
    public TreeSet collectTemperatures(TreeSet temperatures, long min,long max){
        // Scans the whole list on every call and needs forecastList to be non-null, which holds
        // whenever getItemCount reports rows.
        for(int i=0;i<forecastList.size();i++){
            if(((WeatherFiveDay)forecastList.get(i)).dt>=min){
                if(((WeatherFiveDay)forecastList.get(i)).dt<max){
                    temperatures.add(((WeatherFiveDay)forecastList.get(i)).main.getTemp());
                    }
            }
        }
        LogUtils.logDebug("","max------------------>"+temperatures.size());
        return temperatures;
    }
    /**
     * Returns the epoch seconds of today's 00:00 in the default time zone by formatting today's
     * date without a time and parsing it back, so every moment of a day maps to that day's first
     * second.
     */
    public long getTodayMidnightSeconds(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar= Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; the unpadded month and day still parse,
        // because SimpleDateFormat accepts fewer digits when parsing numbers.
        int moth=calendar.get(Calendar.MONTH)+1;
        int date=calendar.get(Calendar.DATE);
        Date start = null;
        try {
            start = formatter.parse(year+"-"+moth+"-"+date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
      return start.getTime()/1000;
    }

    /**
     * The adapter itself listens on every inflated row, and onClick reads the position back from
     * the tag that onBindViewHolder sets.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_five_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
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


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Stores the adapter position for onClick to read back as an Integer.
        holder.itemView.setTag(position);
        TreeSet temperatures =new TreeSet();
        // Row n covers midnight plus n days up to, but not including, midnight plus n+1 days; for
        // example, row 2 starts 172800 seconds after today's midnight and ends 86400 seconds
        // later.
        long todayNextDayMinnun=getTodayMidnightSeconds()+(position)*24*60*60;
        long todayNextDayMaxnun=getTodayMidnightSeconds()+(position+1)*24*60*60;
        temperatures=collectTemperatures(temperatures,todayNextDayMinnun,todayNextDayMaxnun);
        // A day with no entries gets blank labels, so a recycled holder does not keep another
        // day's temperatures.
        if(temperatures.size()==0){
            holder.maxTempLabel.setText("");
            holder.minTempLabel.setText("");
        }else{
            if(PreferenceUtil.isCelsius()){
                holder.maxTempLabel.setText(temperatures.last()+"°");
                holder.minTempLabel.setText(temperatures.first()+"°");
            }else{
                // The stored value is cast to int before conversion and the result is truncated:
                // 20 gives 20*1.8+32 = 68, and 21 gives 69.8, shown as 69.
                holder.maxTempLabel.setText(((int)(((int)temperatures.last())*1.8+32)+"°"));
                holder.minTempLabel.setText((int)(((int)temperatures.first())*1.8+32)+"°");

            }

        }
        // Row 0 is today, so its low and high are copied into the fragment's summary labels; those
        // labels change only when row 0 is bound.
        if(position==0){
            fragment.getTodayMinTempView().setText(holder.minTempLabel.getText().toString());
            fragment.getTodayMaxTempView().setText(holder.maxTempLabel.getText().toString());
        }
        temperatures.clear();
        // The row index is the day offset from today's weekday.
        holder.dayLabel.setText(getWeekdayLabel(Calendar.DAY_OF_WEEK, position));
        List list= getIconsInRange(getTodayMidnightSeconds()+(position)*24*60*60,getTodayMidnightSeconds()+(position+1)*24*60*60);
        if(list!=null&&list.size()>0){
            // Picks an icon near the middle of the day's list: 1 icon gives index 0, an even count
            // n gives n/2 (8 gives 4), and an odd count n gives n/2+1 (3 gives 2, 5 gives 3).
            int size=1;
            if(list.size()==1){
                size=0;
            }else if(list.size()%2==0){
                size=list.size()/2;
            }else{
                size=list.size()/2+1;
            }
            String icon=(String)list.get(size);
            // Every "n" in the code becomes "d" before the drawable lookup, so the lookup never
            // receives a code containing "n".
            if (((String)list.get(size)).contains("n")) {
                icon = ((String)list.get(size)).replace("n", "d");
            }
            holder.iconView.setImageDrawable(WeatherUtils.returnDrawableWhetherSmall(icon,GlobalApplication.getInstance()));
        }
    }

    @Override
    public int getItemCount() {
        // Always five rows once a forecast list exists, whatever its length; days without entries
        // show blank temperatures.
        if(forecastList==null){
            return 0;
        }
        return 5;
    }


    /**
     * Adds offset to today's value of the given Calendar field and wraps past 7 once; with
     * DAY_OF_WEEK (1 = Sunday through 7 = Saturday), Friday (6) plus offset 3 gives 9, wrapped to
     * 2, Monday. A result outside 1..7 is returned as its digit string.
     */
    public String getWeekdayLabel(int field, int offset) {
        Calendar calendar =   Calendar.getInstance();
        int  result=calendar.get(field)+offset>7?calendar.get(field)+(offset-7):calendar.get(field)+offset;
        String time = String.valueOf(result);
        if ("1".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_sunday);
        } else if ("2".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_monday);
        } else if ("3".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_tuesday);
        } else if ("4".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_wednesday);
        } else if ("5".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_thursday);
        } else if ("6".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_friday);
        } else if ("7".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_saturday);
        }
        return time;
    }


    /**
     * Holds the four views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dayLabel;
        public TextView maxTempLabel;
        public TextView minTempLabel;
        public ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            dayLabel = view.findViewById(R.id.dayLabel);
            maxTempLabel = view.findViewById(R.id.maxTempLabel);
            minTempLabel = view.findViewById(R.id.minTempLabel);
            iconView = view.findViewById(R.id.iconView);
        }
    }
    /**
     * Re-reads the shared forecast list, keeping the previous one when no result exists, then
     * rebinds every row.
     */
    public void refreshData(){
        if(WeatherManger.resultJson!=null){
            forecastList=WeatherManger.resultJson.list;
        }
        notifyDataSetChanged();

    }

}
