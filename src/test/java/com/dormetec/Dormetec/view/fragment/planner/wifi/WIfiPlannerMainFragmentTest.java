/*
 * Checks the Wi-Fi planner page against the plans the server stores, and checks the model's
 * overlap rule. The first test saves two plans through the app's own TimePlan/Set request, opens
 * the planner, long-presses the first row, confirms, and expects only "holiday" to be left, with
 * no errors reported to RxJava. The second test calls WifiPlannerModel.checkItemTimeTask directly
 * with start and end values.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.TimePlanCommands;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.planner.WifiTimePlanSetRequest;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanSetResponse;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.planner.wifi.model.WifiPlannerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WIfiPlannerMainFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        // The handler is reset so that the one set in plansAreListedAndDeleted cannot catch errors
        // from later tests.
        RxJavaPlugins.reset();
        server.stop();
    }

    /** J117: a Wi-Fi device's planner page lists the plans the server keeps; a long press deletes one there (with no planner cache kept yet). */
    @Test
    public void plansAreListedAndDeleted() throws Exception {
        // The list is thread-safe because the handler may be called from RxJava's worker threads
        // while the test thread reads it.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        startHomeWithWifiDevice(server);
        for (String name : new String[]{"school", "holiday"}) {
            WifiTimePlanSetRequest plan = new WifiTimePlanSetRequest();
            plan.setPlanName(name);
            // Both plans are saved before the page opens, so its first load lists them.
            result(BaseParams.postRx("TimePlan/Set", plan, WifiTimePlanSetResponse.class));
        }
        JumpControl.create().openPlanner(home.get());
        WIfiPlannerMainFragment page = top();
        RecyclerView list = page.getView().findViewById(R.id.rv_planner_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // measure(0, 0) gives an unspecified size, and the layout then creates the children, so
        // that getChildAt(0) is the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        // stored is the server's live list for the device, so the wait sees the deletion as soon
        // as it happens.
        List<JSONObject> stored = server.group(TimePlanCommands.class).plans.get("WIFI-1");
        assertTrue(waitFor(() -> stored.size() == 1));
        assertEquals("holiday", stored.get(0).getString("PlanName"));
        // The 300 ms pause lets late failures from the delete reach the handler before the check;
        // an empty list prints as "[]".
        Thread.sleep(300);
        assertEquals("[]", errors.toString());
    }

    /** A new task that encloses an existing one, or ends with it, overlaps it; one that only touches it does not. */
    @Test
    public void enclosingTaskOverlaps() {
        // The existing task runs from 3600 to 7200; -1 is passed as the third argument in all
        // three checks.
        List<WifiTimePlanGetPlanResponse.PlanItemBean> tasks = List.of(task(3600, 7200));
        WifiPlannerModel model = WifiPlannerModel.getInstance();
        // 3000 to 9000 encloses 3600 to 7200, and 3000 to 7200 shares its end, so both overlap.
        assertTrue(model.checkItemTimeTask(tasks, task(3000, 9000), -1));
        assertTrue(model.checkItemTimeTask(tasks, task(3000, 7200), -1));
        // 7200 to 9000 starts exactly where the existing task ends, so tasks that only touch do
        // not count as overlapping.
        assertFalse(model.checkItemTimeTask(tasks, task(7200, 9000), -1));
    }

    /**
     * Only the start and the end are set, and every other field keeps its default.
     */
    private static WifiTimePlanGetPlanResponse.PlanItemBean task(int start, int end) {
        WifiTimePlanGetPlanResponse.PlanItemBean task = new WifiTimePlanGetPlanResponse.PlanItemBean();
        task.setPlanItemStart(start);
        task.setPlanItemEnd(end);
        return task;
    }
}
