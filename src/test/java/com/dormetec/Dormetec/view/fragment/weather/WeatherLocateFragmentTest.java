/*
 * Drives the weather pages against an ApiServer, using the city search reached from the weather
 * settings and the forecast saved through WeatherSync. searchFromTheWeatherSettings logs in, opens
 * weather, then settings, then the search, types a query and starts it. The search tests fill
 * WeatherCommands' city list first and read the results from the RecyclerView. The last test saves
 * a current and a forecast JSON, waits for WeatherModel to hold both, and only then opens the
 * page.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.WeatherCommands;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.WeatherSync;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class WeatherLocateFragmentTest extends AppTestSupport {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh server that
     * stopServer ends afterwards.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds one city entry with the CityId, CityName and Country keys that the search results are
     * read from.
     */
    private static JSONObject city(int id, String name, String country) {
        JSONObject city = new JSONObject();
        city.put("CityId", id);
        city.put("CityName", name);
        city.put("Country", country);
        return city;
    }

    /** Opens the city search from the weather page's settings and searches for the given text. */
    private WeatherLocateFragment searchFromTheWeatherSettings(String text) {
        HomeActivity activity = startLoggedIn(server);
        JumpControl.create().openWeather(activity);
        idle();
        // The title bar button opens the weather settings, whose locate row opens the search.
        activity.findViewById(R.id.image_base_add).performClick();
        top().getView().findViewById(R.id.weather_select_locate).performClick();
        WeatherLocateFragment search = top();
        ((EditText) search.getView().findViewById(R.id.search_edit_text)).setText(text);
        search.getView().findViewById(R.id.start).performClick();
        return search;
    }

    /**
     * J122: from the weather page's settings, the city search asks the server for the cities
     * matching what was typed and the one picked becomes the weather city.
     */
    @Test
    public void searchedCityIsPickedAsTheWeatherCity() throws Exception {
        // Two of the three cities are named Paris, so "par" matches at least those two. Assuming
        // the server keeps the order in which cities were added, row 1 is Paris, US, with id 3.
        server.group(WeatherCommands.class).cities.add(city(1, "Paris", "FR"));
        server.group(WeatherCommands.class).cities.add(city(2, "Lisbon", "PT"));
        server.group(WeatherCommands.class).cities.add(city(3, "Paris", "US"));
        WeatherLocateFragment search = searchFromTheWeatherSettings("par");
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // The list is measured and laid out by hand so that it has child views to click; until
        // then getChildAt(1) has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        assertEquals(3, PreferenceUtil.getWeatherCity().getCityId());
        assertTrue(top() instanceof WeatherSettingFragment);
    }

    /** A next page of cities that fails to load (the server gone) keeps the cities shown and shows the failure row. */
    @Test
    public void failedNextPageKeepsTheShownCities() {
        // 31 cities fill a first page of 30, as the wait below expects, and leave one more city
        // for the next page.
        for (int i = 1; i <= 31; i++) {
            server.group(WeatherCommands.class).cities.add(city(i, "Paris " + i, "FR"));
        }
        WeatherLocateFragment search = searchFromTheWeatherSettings("par");
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> cities = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(waitFor(() -> cities.getData().size() == 30));
        // With the server gone, the request for the next page can only fail.
        server.stop();
        list.scrollToPosition(cities.getItemCount() - 1); // the end, where the next page loads
        // The scroll is repeated on each poll because the load-more row appears only after a load
        // attempt, and idle() lets that attempt and the layout run.
        assertTrue(waitFor(() -> {
            list.scrollToPosition(cities.getItemCount() - 1);
            idle();
            android.view.View failed = list.findViewById(R.id.load_more_load_fail_view);
            return failed != null && failed.isShown();
        }));
        // The failure adds no cities and removes none of the 30 already shown.
        assertEquals(30, cities.getData().size());
    }

    /**
     * The weather page shows the stored forecast: today's low and high count every entry of the
     * day, the one stamped at local midnight too.
     */
    @Test
    public void todaysLowAndHighCountTheEntryAtMidnight() {
        HomeActivity activity = startLoggedIn(server);
        // Midnight today in the system zone, in epoch seconds, is the stamp of the first forecast
        // entry.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        WeatherSync.saveNowWeatherJson("{\"main\":{\"temp\":9},\"weather\":[{\"icon\":\"01d\"}]}");
        // The entries are at midnight (4°) and 43200 s later, at noon (12°). The low is 4° only if
        // the entry stamped at midnight counts as part of today.
        WeatherSync.saveWeatherJson("{\"list\":[{\"dt\":" + midnight + ",\"main\":{\"temp\":4},\"weather\":[{\"icon\":\"01n\"}]},"
                + "{\"dt\":" + (midnight + 43200) + ",\"main\":{\"temp\":12},\"weather\":[{\"icon\":\"01d\"}]}]}");
        // The page is opened only once WeatherModel holds both saved JSONs, so it reads the stored
        // forecast when it starts.
        assertTrue(waitFor(() -> WeatherModel.getWeather() != null && WeatherModel.getNowWeather() != null));
        JumpControl.create().openWeather(activity);
        WeatherFragment page = top();
        TextView low = page.getView().findViewById(R.id.today_min_temp);
        // The result of this wait is not checked; the assertEquals after it reports the text
        // actually shown if the wait ran out.
        waitFor(() -> "4°".contentEquals(low.getText()));
        assertEquals("4°", low.getText().toString());
        assertEquals("12°", ((TextView) page.getView().findViewById(R.id.today_max_temp)).getText().toString());
    }
}
