package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportGalleryFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.CloudVerifyMainFragment;

import apiserver.ApiServer;
import apiserver.CloudCommands;
import apiserver.ManagerCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The managers' moderation of the cloud gallery. */
@RunWith(RobolectricTestRunner.class)
public class CloudVerifyTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J85: a manager's gallery has the moderation tab, whose reported works list a reported work; hiding it takes it from the gallery. */
    @Test
    public void managerHidesAReportedWork() throws Exception {
        ApiServer.User manager = server.newUser();
        manager.email = "user@b.com";
        manager.password = Md5Util.md5String("secret");
        manager.info.put("ManagerFlag", true);
        manager.info.put("ThirdBindType", 1);
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        int work = CloudTestData.work(server, bob, "Sunset");
        ApiServer.User carol = CloudTestData.user(server, "Carol");
        CloudTestData.post(server, carol, "ReportGalleryV2", "{\"GalleryId\":" + work + ",\"Text\":\"Stolen\",\"Type\":1}");
        HomeActivity home = startLoggedIn(server);
        assertTrue(GlobalApplication.getInstance().getUserInfo().getManagerFlag());
        home.selectGalleryTab();
        CloudGalleryTest.find(home, CloudMainFragment.class).mViewPager.setCurrentItem(3);
        idle();
        CloudVerifyMainFragment verify = CloudGalleryTest.find(home, CloudVerifyMainFragment.class);
        ((com.google.android.material.tabs.TabLayout) verify.getView().findViewById(R.id.tab_layout)).getTabAt(4).select();
        idle();
        CloudReportGalleryFragment reported = CloudGalleryTest.find(home, CloudReportGalleryFragment.class);
        RecyclerView rows = reported.getView().findViewById(R.id.rv_list);
        // the page loads when pulled (or when it comes back); the user pulls again while nothing comes
        assertTrue(waitFor(() -> pullDown(reported.getView().findViewById(R.id.sl_refresh_layout)) && server.commands().contains("Manager/GetReportGallery")));
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0));
        assertEquals("Sunset", ((PixelBean) ((BaseQuickAdapter) rows.getAdapter()).getData().get(0)).getName());
        rows.getChildAt(0).findViewById(R.id.tv_report_hide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> server.group(CloudCommands.class).works.get(work).getBooleanValue("Hidden")));
        assertFalse(server.group(ManagerCommands.class).reports.get(0).getBooleanValue("Open"));
    }

    /** A finger dragging the list down, as a user pulls it to refresh. */
    private static boolean pullDown(android.view.View list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return true;
    }
}
