// Stand-in for the app's server, which can't be had: the city search of the weather settings
// (Weather/SearchCity) over the cities the server holds, under the app's CityListBean names
// (CityId, CityName, Country, Lat, Lon).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherCommands {
    /** The cities the search looks in. */
    public final List<JSONObject> cities = new CopyOnWriteArrayList<>();

    static void register(ApiServer server) {
        WeatherCommands weather = new WeatherCommands();
        server.commandGroups.put(WeatherCommands.class, weather);
        server.registerUser("Weather/SearchCity", (call, answer) -> answer.put("CityList", weather.search(call)));
    }

    /** The cities whose name starts with CityName (any case), rows StartNum to EndNum (from 1). */
    private List<JSONObject> search(ApiServer.Call call) {
        String name = call.json.getString("CityName").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject city : cities) {
            if (city.getString("CityName").toLowerCase(Locale.ROOT).startsWith(name)) {
                found.add(city);
            }
        }
        int start = Math.max(call.json.getIntValue("StartNum"), 1);
        int end = Math.min(call.json.getIntValue("EndNum"), found.size());
        return start > end ? new ArrayList<>() : found.subList(start - 1, end);
    }
}
