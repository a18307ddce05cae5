/*
 * Binds each city search result to a launch_weather_locate_item row, with the city name in the
 * city view and the country in the area view. getItemId returns the row position, so an item's id
 * changes whenever rows shift.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;

public class WeatherLocateAdapter extends BaseQuickAdapter<WeatherSearchCityResponse.CityListBean,BaseViewHolder> {

    private String tag = this.getClass().getSimpleName();

    public WeatherLocateAdapter(){
        super(R.layout.launch_weather_locate_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, WeatherSearchCityResponse.CityListBean item) {
        TextView cityText=    helper.getView(R.id.city);
        TextView areaText=    helper.getView(R.id.area);
        cityText.setText(item.getCityName());
        areaText.setText(item.getCountry());
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
