package com.dormetec.Dormetec.view.fragment.myClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.ChannelCommands;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The clock pages of a 64-pixel Wi-Fi device: my clocks, the store, the play plan. */
@RunWith(RobolectricTestRunner.class)
public class MyClockMainFragmentTest extends AppTestSupport {
    private ApiServer server;
    private ChannelCommands channels;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        channels = server.group(ChannelCommands.class);
    }

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    private MyClockMainFragment openMyClocks() throws Exception {
        startHomeWithWifiDevice(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(1);
        return top();
    }

    /** The clocks the page lists (without its "add" item). */
    private static List<ClockListItem> clocks(MyClockMainFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_clock_list);
        List<ClockListItem> data = ((BaseQuickAdapter<ClockListItem, ?>) list.getAdapter()).getData();
        return data.stream().filter(c -> !c.isAdd()).collect(Collectors.toList());
    }

    /** J52: the device tab of a 64-pixel Wi-Fi device lists the device's own clocks from the server. */
    @Test
    public void deviceTabListsMyClocks() throws Exception {
        int clock = channels.addStoreClock("Big time", 0);
        channels.addStoreClock("Other", 0);
        channels.device("WIFI-1").myClocks.add(clock);
        MyClockMainFragment page = openMyClocks();
        assertTrue(waitFor(() -> clocks(page).size() == 1));
        assertEquals("Big time", clocks(page).get(0).getClockName());
    }
}
