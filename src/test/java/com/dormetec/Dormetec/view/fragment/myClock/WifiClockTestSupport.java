package com.dormetec.Dormetec.view.fragment.myClock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.ChannelCommands;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.stream.Collectors;

/** A logged-in start with a 64-pixel Wi-Fi device ("WIFI-1") whose clocks the server stand-in keeps. */
public abstract class WifiClockTestSupport extends AppTestSupport {
    protected ApiServer server;
    protected ChannelCommands channels;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        channels = server.group(ChannelCommands.class);
    }

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** Starts the program and opens the device tab, which lists the device's clocks. */
    protected MyClockMainFragment openMyClocks() throws Exception {
        startHomeWithWifiDevice(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(1);
        MyClockMainFragment page = top();
        waitFor(() -> !clocks(page).isEmpty());
        return page;
    }

    /** A store clock that is in the device's list. */
    protected int myClock(String name, int clockType) {
        int clock = channels.addStoreClock(name, clockType);
        channels.device("WIFI-1").myClocks.add(clock);
        return clock;
    }

    /** The clocks the page lists (without its "add" item). */
    protected static List<ClockListItem> clocks(MyClockMainFragment page) {
        return adapter(page).getData().stream().filter(c -> !c.isAdd()).collect(Collectors.toList());
    }

    /** The shown item of the clock. */
    protected static View item(MyClockMainFragment page, int clockId) {
        List<ClockListItem> data = adapter(page).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClockId() == clockId && !data.get(i).isAdd()) {
                RecyclerView list = page.getView().findViewById(R.id.rv_clock_list);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("clock " + clockId + " not shown");
    }

    /** The row of the list once the list shows it, laid out as a screen shows it. */
    public static View row(RecyclerView list, int position) {
        if (!waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position)) {
            throw new AssertionError("row " + position + " not shown");
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<ClockListItem, ?> adapter(MyClockMainFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_clock_list);
        return (BaseQuickAdapter<ClockListItem, ?>) list.getAdapter();
    }
}
