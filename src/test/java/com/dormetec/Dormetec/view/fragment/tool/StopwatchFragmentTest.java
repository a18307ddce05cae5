package com.dormetec.Dormetec.view.fragment.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.ToolsCommands;

import com.dormetec.Dormetec.AppTestSupport;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.bean.discover.DiscoverItem;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StopwatchFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J119 (Wi-Fi): on a Wi-Fi device the stopwatch goes through the server: a running one shows as running, and the button stops it there. */
    @Test
    public void wifiStopwatchFollowsTheServer() throws Exception {
        Map<String, Integer> stopwatches = server.group(ToolsCommands.class).stopwatches;
        stopwatches.put("WIFI-1", 1);
        JumpControl.create().openStopwatch(startHomeWithWifiDevice(server));
        StopwatchFragment page = top();
        Button start = page.getView().findViewById(R.id.btn_tools_start);
        assertTrue(waitFor(() -> page.getString(R.string.tools_stop).contentEquals(start.getText())));
        start.performClick();
        assertTrue(waitFor(() -> stopwatches.get("WIFI-1") == 0));
        assertEquals(page.getString(R.string.tools_start), start.getText().toString());
    }

    /** J119 (Wi-Fi): with the server gone, the stopwatch's button still sends: the failed request ends in no unhandled error (which ends the app). */
    @Test
    public void wifiStopwatchWithoutTheServer() throws Exception {
        java.util.List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            JumpControl.create().openStopwatch(startHomeWithWifiDevice(server));
            Button start = top().getView().findViewById(R.id.btn_tools_start);
            waitForQuiet(server);
            server.stop();
            tapOnWindow(start);
            Thread.sleep(1000);
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** J119 (Wi-Fi): the count-down picked on the wheels and started is held by the server, and the page opened again shows it running. */
    @Test
    public void wifiCountDownIsHeldByTheServer() throws Exception {
        startHomeWithWifiDevice(server);
        View page = openTile(HomeBeanType.HomeCountDown).getView();
        Button start = page.findViewById(R.id.btn_tools_start);
        // the server's count-down has come: 00:00, stopped, which greys the start button
        assertTrue(waitFor(() -> start.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) start.getBackground()).getColor() == page.getContext().getColor(R.color.count_down_fragment_background_color)));
        ToolPagesBluetoothTest.pick(page, 3, 10);
        Map<String, JSONObject> timers = server.group(ToolsCommands.class).timers;
        assertTrue(waitFor(() -> timers.containsKey("WIFI-1")));
        assertEquals(JSON.parseObject("{\"Minute\":3,\"Second\":10,\"Status\":1}"), timers.get("WIFI-1"));
        assertEquals(top().getString(R.string.tools_stop), start.getText().toString());
        home.get().onBackPressed();
        Button again = openTile(HomeBeanType.HomeCountDown).getView().findViewById(R.id.btn_tools_start);
        assertTrue(waitFor(() -> top().getString(R.string.tools_stop).contentEquals(again.getText())));
    }

    /** J119 (Wi-Fi): scores raised by finger are held by the server and shown when the page opens again; Reset sets both to 0. */
    @Test
    public void wifiScoresAreHeldByTheServer() throws Exception {
        startHomeWithWifiDevice(server);
        openTile(null); // the edit tile (the last, of no kind): the add page lists every tile of the device
        View page = openScoreboard();
        TextView red = page.findViewById(R.id.text_tools_red);
        assertTrue(waitFor(() -> "000".contentEquals(red.getText())));
        Map<String, JSONObject> boards = server.group(ToolsCommands.class).scoreBoards;
        tapOnWindow(page.findViewById(R.id.scoreboard_fragment_increase_red)); // red +1
        assertTrue(waitFor(() -> JSON.parseObject("{\"BlueScore\":0,\"RedScore\":1}").equals(boards.get("WIFI-1"))));
        tapOnWindow(page.findViewById(R.id.scoreboard_fragment_increase_blue)); // blue +1
        assertTrue(waitFor(() -> JSON.parseObject("{\"BlueScore\":1,\"RedScore\":1}").equals(boards.get("WIFI-1"))));
        tapOnWindow(page.findViewById(R.id.scoreboard_fragment_close)); // close: back on the add page
        View again = openScoreboard();
        TextView blue = again.findViewById(R.id.text_tools_blue);
        assertTrue(waitFor(() -> "001".contentEquals(blue.getText())));
        assertEquals("001", ((TextView) again.findViewById(R.id.text_tools_red)).getText().toString());
        tapOnWindow(again.findViewById(R.id.scoreboard_fragment_reset_dialog)); // reset, then its dialog's OK
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(waitFor(() -> JSON.parseObject("{\"BlueScore\":0,\"RedScore\":0}").equals(boards.get("WIFI-1"))));
        assertEquals("000", blue.getText().toString());
    }

    /** J119 (Wi-Fi): the noise meter started by finger is held by the server and shown on when the page opens again; stop turns it off there. */
    @Test
    public void wifiNoiseMeterIsHeldByTheServer() throws Exception {
        startHomeWithWifiDevice(server);
        View page = openTile(HomeBeanType.HomeNoise).getView();
        Button stop = page.findViewById(R.id.btn_noise_stop);
        assertTrue(waitFor(() -> active(stop))); // the server's noise meter has come: off
        assertNull(stop.getBackgroundTintList()); // the picture shows in its own colour, not the theme's
        tapOnWindow(page.findViewById(R.id.btn_noise_start));
        Map<String, JSONObject> noise = server.group(ToolsCommands.class).noiseStatuses;
        assertTrue(waitFor(() -> JSON.parseObject("{\"NoiseStatus\":1}").equals(noise.get("WIFI-1"))));
        home.get().onBackPressed();
        View again = openTile(HomeBeanType.HomeNoise).getView();
        assertTrue(waitFor(() -> active(again.findViewById(R.id.btn_noise_start))));
        tapOnWindow(again.findViewById(R.id.btn_noise_stop));
        assertTrue(waitFor(() -> JSON.parseObject("{\"NoiseStatus\":0}").equals(noise.get("WIFI-1"))));
    }

    /** The Wi-Fi device's first eleven tiles leave the scoreboard out: a finger taps it in the add page's list. */
    private View openScoreboard() {
        RecyclerView groups = top().getView().findViewById(R.id.rv_discover_list);
        BaseQuickAdapter<DiscoverItem, ?> list = (BaseQuickAdapter<DiscoverItem, ?>) groups.getAdapter();
        assertTrue(waitFor(() -> list.getData().size() > 0));
        int group = 0, tile;
        while ((tile = list.getData().get(group).getChildList().stream().map(DiscoverItem::getBeanType).collect(Collectors.toList()).indexOf(HomeBeanType.HomeScoreBoard)) < 0) {
            group++;
        }
        groups.scrollToPosition(group);
        idle();
        RecyclerView grid = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.previewRV);
        View scoreboard = grid.findViewHolderForAdapterPosition(tile).itemView;
        int[] at = new int[2], top = new int[2];
        scoreboard.getLocationInWindow(at);
        groups.getLocationInWindow(top);
        groups.scrollBy(0, at[1] - top[1]); // a finger pushes the list up until the tile is at its top
        idle();
        tapOnWindow(scoreboard);
        return top().getView();
    }

    /** The button shows the noise page's picture of the state it stands for (R.drawable.timebox_clock_pic_citynoise). */
    private static boolean active(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.timebox_clock_pic_citynoise;
    }
}
