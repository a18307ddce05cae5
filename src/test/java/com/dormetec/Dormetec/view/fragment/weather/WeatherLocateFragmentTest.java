package com.dormetec.Dormetec.view.fragment.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.WeatherCommands;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherLocateFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    private static JSONObject city(int id, String name, String country) {
        JSONObject city = new JSONObject();
        city.put("CityId", id);
        city.put("CityName", name);
        city.put("Country", country);
        return city;
    }

    /**
     * J122: from the weather page's settings, the city search asks the server for the cities
     * matching what was typed and the one picked becomes the weather city.
     */
    @Test
    public void searchedCityIsPickedAsTheWeatherCity() throws Exception {
        server.group(WeatherCommands.class).cities.add(city(1, "Paris", "FR"));
        server.group(WeatherCommands.class).cities.add(city(2, "Lisbon", "PT"));
        server.group(WeatherCommands.class).cities.add(city(3, "Paris", "US"));
        HomeActivity activity = startLoggedIn(server);
        JumpControl.create().openWeather(activity);
        idle();
        activity.findViewById(R.id.image_base_add).performClick();
        top().getView().findViewById(R.id.weather_select_locate).performClick();
        WeatherLocateFragment search = top();
        ((EditText) search.getView().findViewById(R.id.search_edit_text)).setText("par");
        search.getView().findViewById(R.id.start).performClick();
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        assertEquals(3, PreferenceUtil.getWeatherCity().getCityId());
        assertTrue(top() instanceof WeatherSettingFragment);
    }
}
