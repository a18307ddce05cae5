package com.dormetec.Dormetec.view.fragment.googleCalendars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.CalendarCommands;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleCalendarsFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J123: the Google calendar tile of a Wi-Fi photo frame whose account the server has linked puts the
     * calendar on the device, shows the link, and keeps the pop-up notice switched on.
     */
    @Test
    public void linkedCalendarIsShownAndItsNoticeKept() throws Exception {
        JSONObject config = new JSONObject();
        config.put("Logined", 1);
        config.put("PopUpNotice", 0);
        config.put("EventNotice", 1);
        server.group(CalendarCommands.class).configs.put("WIFI-1", config);
        startHomeWithWifiDevice(server, com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.PhotoFrameWifi);
        GoogleCalendarsFragment page = openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeGoogleCalendars);
        TextView state = page.getView().findViewById(R.id.tv_login_state);
        assertTrue(waitFor(() -> page.getString(R.string.INTL_LOGGED_IN).contentEquals(state.getText())));
        assertTrue(waitFor(() -> config.getIntValue("Shown") == 1)); // the page asks for it (EnterCalendar) beside its config fetch
        UISwitchButton popUp = page.getView().findViewById(R.id.ub_pop_up);
        popUp.setClick(true); // as a touch on the switch marks it
        popUp.setChecked(true);
        assertTrue(waitFor(() -> config.getIntValue("PopUpNotice") == 1));
        assertEquals(1, config.getIntValue("EventNotice"));
    }
}
