/*
 * Checks the pomodoro task pages against a local API server that is made fresh for each test and
 * stopped after it. Tasks are created through the app's own Tomato/Set request. The tests then
 * list and delete them, put one back from the history, run a countdown on the page, or send them
 * to a Bluetooth device that asks for them. Results are read from the server's stored tasks or
 * from what the app sent, with waits covering the asynchronous requests.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.TomatoCommands;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.tomato.TomatoSetRequest;
import com.dormetec.Dormetec.http.response.tomato.TomatoSetResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TomatoMainFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J118: a Wi-Fi photo frame's pomodoro tile lists the user's open tasks from the server; a long press deletes one there. */
    @Test
    public void tasksAreListedAndDeleted() throws Exception {
        startHomeWithWifiDevice(server, com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.PhotoFrameWifi);
        // Both tasks go through the app's own request path and are awaited with result, so they
        // exist on the server before the tile opens.
        for (String name : new String[]{"read", "write"}) {
            TomatoSetRequest task = new TomatoSetRequest();
            task.setTomatoName(name);
            task.setWorkTime(25);
            result(BaseParams.postRx("Tomato/Set", task, TomatoSetResponse.class));
        }
        TomatoMainFragment page = openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeTomato);
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Laying the list out at 1080 by 1920 creates the row views, so the first row can take the
        // long press.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        // The first value of the server's task map is the list checked; after row 0 is deleted,
        // only the task named write should remain.
        List<JSONObject> stored = server.group(TomatoCommands.class).tomatoes.values().iterator().next();
        assertTrue(waitFor(() -> stored.size() == 1));
        assertEquals("write", stored.get(0).getString("TomatoName"));
    }

    /** A finished task opened from the history and put back among the open tasks keeps the name typed on its page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void aTaskPutBackKeepsItsNewName() throws Exception {
        startHomeWithWifiDevice(server, com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.PhotoFrameWifi);
        TomatoSetRequest task = new TomatoSetRequest();
        task.setTomatoName("read");
        task.setImageFileId("picture");
        // Finish flag 1 puts the task in the history rather than in the open list.
        task.setFinishFlag(1);
        result(BaseParams.postRx("Tomato/Set", task, TomatoSetResponse.class));
        TomatoMainFragment page = openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeTomato);
        tapOnWindow(page.getView().findViewById(R.id.tv_history));
        RecyclerView list = top().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        tapOnWindow(list.getChildAt(0));
        TomatoAddFragment edit = top();
        ((android.widget.EditText) edit.getView().findViewById(R.id.et_name)).setText("read again");
        tapOnWindow(edit.getView().findViewById(R.id.tv_ok));
        dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        List<JSONObject> stored = server.group(TomatoCommands.class).tomatoes.values().iterator().next();
        // Putting the task back sets its finish flag to 0 on the server, and the name check
        // follows once that has happened.
        assertTrue(waitFor(() -> stored.get(0).getIntValue("FinishFlag") == 0));
        assertEquals("read again", stored.get(0).getString("TomatoName"));
    }

    /** The focus countdown of a page left before it ends stops with the page (an unhandled error ends the app). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void pageLeftDuringTheCountdownLeavesTheAppUp() throws Exception {
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Undelivered RxJava errors go to this list instead of the default handler, and the
        // finally block restores the default by passing null.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            startHomeWithWifiDevice(server, com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.PhotoFrameWifi);
            TomatoSetRequest task = new TomatoSetRequest();
            task.setTomatoName("read");
            result(BaseParams.postRx("Tomato/Set", task, TomatoSetResponse.class));
            TomatoMainFragment page = openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeTomato);
            RecyclerView list = page.getView().findViewById(R.id.rv_list);
            assertTrue(waitFor(() -> list.getChildCount() == 1));
            android.widget.TextView focus = list.getChildAt(0).findViewById(R.id.tv_focus_flag);
            tapOnWindow(focus);
            // The countdown's first shown value is 3, and the page is left while it runs.
            assertTrue(waitFor(() -> "3".contentEquals(focus.getText())));
            home.get().onBackPressed();
            // Sleeping past the three-second count and then idling the main looper lets any tick
            // queued for the left page run, so an error it raised would land in the list.
            Thread.sleep(3500);
            idle();
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A Bluetooth device asks for the open tasks (Tomato/GetList): the app sends it their count, then each task. */
    @Test
    public void deviceGetsTheOpenTasks() throws Exception {
        startLoggedIn(server);
        connectDevice("TimeboxEvo");
        TomatoSetRequest task = new TomatoSetRequest();
        task.setTomatoName("read");
        result(BaseParams.postRx("Tomato/Set", task, TomatoSetResponse.class));
        // Feeds a Tomato/GetList request from the device; if a piece is missing, the assertion
        // message shows everything sent up to Tomato/SendOneByOne.
        answer("{\"Command\":\"Tomato/GetList\"}");
        String sent = sentUntil("Tomato/SendOneByOne");
        assertTrue(sent, sent.contains("Tomato/ListCount") && sent.contains("\"ListCount\":1") && sent.contains("\"TomatoName\":\"read\""));
    }
}
