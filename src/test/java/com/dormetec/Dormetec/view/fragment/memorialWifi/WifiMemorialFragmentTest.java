/*
 * Robolectric tests of the Wi-Fi memorial days page and of how the app answers a Bluetooth
 * device's request for memorial days, all run against a local ApiServer. Each test seeds days
 * through MemorialWifiModel.setMemorial, then drives the page or the device link. It then checks
 * the days in the server's MemorialCommands group, or the text the app sent. JUnit builds a new
 * instance for each test, so each test gets its own server, which is stopped after it.
 */
package com.dormetec.Dormetec.view.fragment.memorialWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.MemorialCommands;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.memorial.MemorialSetRequest;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.memorialWifi.model.MemorialWifiModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiMemorialFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J120 (Wi-Fi): the memorial days page lists the days the server keeps for the device; a row's delete removes it there. */
    @Test
    public void daysAreListedAndDeleted() throws Exception {
        startHomeWithWifiDevice(server);
        for (String name : new String[]{"wedding", "birthday"}) {
            MemorialSetRequest day = new MemorialSetRequest();
            day.setMemorialName(name);
            result(MemorialWifiModel.getInstance().setMemorial(day));
        }
        JumpControl.create().openMemorial(home.get());
        WifiMemorialFragment page = top();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The rows appear only after the page's request returns, so the count is polled rather
        // than read at once.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // RecyclerView creates its child views only during layout, so without measure and layout
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Days were seeded as wedding, then birthday, and the asserts below expect birthday to
        // remain, so this row is wedding.
        list.getChildAt(0).findViewById(R.id.Delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete asks for confirmation first, and btn_pos confirms it.
        dialog.findViewById(R.id.btn_pos).performClick();
        List<JSONObject> stored = server.group(MemorialCommands.class).memorials.get("WIFI-1");
        assertTrue(waitFor(() -> stored.size() == 1));
        assertEquals("birthday", stored.get(0).getString("MemorialName"));
    }

    /** A day kept with fewer than five screen images, opened and saved again, keeps them, padded to five. */
    @Test
    public void editedDayKeepsItsScreenImages() throws Exception {
        startHomeWithWifiDevice(server);
        MemorialSetRequest day = new MemorialSetRequest();
        day.setMemorialName("wedding");
        day.setImageFileId("group1/M00/a");
        // One screen image is stored here, so the padded array checked below holds it plus four
        // empty strings, five in all.
        day.setLcdImageArray(new java.util.ArrayList<>(java.util.Arrays.asList("group1/M00/b")));
        result(MemorialWifiModel.getInstance().setMemorial(day));
        JumpControl.create().openMemorial(home.get());
        RecyclerView list = ((WifiMemorialFragment) top()).getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        tapOnWindow(list.getChildAt(0).findViewById(R.id.Name)); // the row, above its delete
        assertTrue(top() instanceof WifiMemorialAddFragment);
        // image_base_add saves the opened day, and the page then returns to the list.
        tapOnWindow(home.get().findViewById(R.id.image_base_add));
        assertTrue(waitFor(() -> top() instanceof WifiMemorialFragment));
        JSONObject stored = server.group(MemorialCommands.class).memorials.get("WIFI-1").get(0);
        assertEquals("[\"group1/M00/b\",\"\",\"\",\"\",\"\"]", stored.getJSONArray("LcdImageArray").toJSONString());
    }

    /** A Bluetooth device asks for the memorial days (Memorial/Get): the app sends it their count, then each day from the server. */
    @Test
    public void deviceGetsTheDays() throws Exception {
        startLoggedIn(server);
        connectDevice("TimeboxEvo");
        bindBluetoothDevice(server, "user@b.com");
        MemorialSetRequest day = new MemorialSetRequest();
        day.setMemorialName("wedding");
        result(MemorialWifiModel.getInstance().setMemorial(day));
        // Reads off what the app has sent so far, so the check below sees only what follows the
        // device's request.
        sent();
        answer("{\"Command\":\"Memorial/Get\"}");
        // Collects what the app sends until the last command, Memorial/SendOneByOne, appears.
        String sent = sentUntil("Memorial/SendOneByOne");
        // ListCount is 1 because exactly one day was seeded above.
        assertTrue(sent, sent.contains("Memorial/ListCount") && sent.contains("\"ListCount\":1") && sent.contains("\"MemorialName\":\"wedding\""));
    }
}
