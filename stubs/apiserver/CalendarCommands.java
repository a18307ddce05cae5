// Stand-in for the app's server, which can't be had: the Google calendar link of each Wi-Fi device
// (Google/GetCalendarConfig, SetCalendarConfig, EnterCalendar, CalendarLogOut). The Google sign-in
// itself (OAuth in the browser) is not rebuilt: a test links an account by setting Logined.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CalendarCommands {
    /** The calendar settings of each device by DeviceId: Logined, PopUpNotice, EventNotice, Shown. */
    public final Map<String, JSONObject> configs = new HashMap<>();
    private final ApiServer server;

    private CalendarCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        CalendarCommands calendars = new CalendarCommands(server);
        server.commandGroups.put(CalendarCommands.class, calendars);
        server.registerUser("Google/GetCalendarConfig", (call, answer) -> answer.putAll(calendars.config(call)));
        server.registerUser("Google/SetCalendarConfig", (call, answer) -> {
            calendars.config(call).put("PopUpNotice", call.json.getIntValue("PopUpNotice"));
            calendars.config(call).put("EventNotice", call.json.getIntValue("EventNotice"));
        });
        // The device shows the calendar's events.
        server.registerUser("Google/EnterCalendar", (call, answer) -> calendars.config(call).put("Shown", 1));
        server.registerUser("Google/CalendarLogOut", (call, answer) -> calendars.config(call).put("Logined", 0));
    }

    /** The settings of the caller's device (bound to the caller). */
    public synchronized JSONObject config(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return configs.computeIfAbsent(call.deviceId(), id -> {
            JSONObject config = new JSONObject();
            config.put("Logined", 0);
            config.put("PopUpNotice", 0);
            config.put("EventNotice", 0);
            return config;
        });
    }
}
