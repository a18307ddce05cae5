package com.dormetec.Dormetec.view.fragment.channelWifi;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The clock pages of a 64-pixel charger (a Bluetooth device of the charger architecture), opened from its device tab's clocks. */
@RunWith(RobolectricTestRunner.class)
public class ChargerClockPagesTest extends WifiClockTestSupport {

    /** Starts logged in with the charger connected, and taps that clock of its device tab. */
    private void openClock(int clock) throws Exception {
        // A Bluetooth device's requests carry no device id: the server keeps its clocks under none.
        JSONObject bluetooth = new JSONObject();
        bluetooth.put("Users", new JSONArray());
        server.devices.put("", bluetooth);
        channels.device("").myClocks.add(clock);
        startLoggedIn(server);
        connectDevice("ChargerPixel");
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        MyClockMainFragment page = top();
        assertTrue(waitFor(() -> !clocks(page).isEmpty()));
        item(page, clock).performClick();
        sent();
    }

    /** The charger's EQ clock opens its EQ page; an EQ tapped there goes to the device as its music light mode (45 04, the fourth: 03). */
    @Test
    public void eqChosenGoesToTheDevice() throws Exception {
        openClock(channels.addStoreClock("Rhythm", 2));
        BlueEq64Fragment page = top();
        RecyclerView eqs = page.getView().findViewById(R.id.rv_eq_list);
        eqs.findViewHolderForAdapterPosition(3).itemView.performClick();
        List<String> sent = sent();
        assertTrue(sent.toString(), sent.contains("45 04 03"));
    }

    /** The charger's second custom clock opens its custom page, whose clear button clears that page (1) on the device. */
    @Test
    public void customPageIsClearedOnTheDevice() throws Exception {
        openClock(channels.addStoreClock("Mine", 4));
        BlueCustom64Fragment page = top();
        page.getView().findViewById(R.id.tv_add_function).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        List<String> sent = sent();
        assertTrue(sent.toString(), sent.contains("b1 03 01"));
    }
}
