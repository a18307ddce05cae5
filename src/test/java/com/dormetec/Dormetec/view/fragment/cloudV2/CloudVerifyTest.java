/*
 * Robolectric tests for a manager's moderation of the cloud gallery. Each test creates a manager
 * account, has other users post works, reports or signatures through CloudTestData, and starts the
 * app logged in as that manager. openTab reaches the moderation page, the gallery pager's page 3,
 * selects one of its tabs and returns that tab's page. Actions are confirmed through the latest
 * dialog's positive button. Outcomes are checked on the server's CloudCommands and ManagerCommands
 * state, or on the fields a registered handler recorded. pullDown, workPicture and the window taps
 * and presses make the UI respond as it would to a finger.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.response.cloudV2.ReportListItem;
import com.dormetec.Dormetec.http.response.manager.ManagerGetSignatureItem;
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
    /**
     * JUnit 4 builds a new instance for each test method, so every test starts with an empty
     * server of its own.
     */
    private final ApiServer server = ApiServer.start(0);

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /** J85: a manager's gallery has the moderation tab, whose reported works list a reported work; hiding it takes it from the gallery. */
    @Test
    public void managerHidesAReportedWork() throws Exception {
        // Created before login. The ManagerFlag assertion below confirms the app's user is this
        // manager.
        newManager();
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        int work = CloudTestData.work(server, bob, "Sunset");
        ApiServer.User carol = CloudTestData.user(server, "Carol");
        // Carol's report of Bob's work gives the server one open report, the one checked at the
        // end.
        CloudTestData.post(server, carol, "ReportGalleryV2", "{\"GalleryId\":" + work + ",\"Text\":\"Stolen\",\"Type\":1}");
        HomeActivity home = startLoggedIn(server);
        assertTrue(GlobalApplication.getInstance().getUserInfo().getManagerFlag());
        // Tab 4 of the moderation page holds the reported works.
        openTab(home, 4);
        CloudReportGalleryFragment reported = CloudGalleryTest.find(home, CloudReportGalleryFragment.class);
        RecyclerView rows = reported.getView().findViewById(R.id.rv_list);
        // the page loads when pulled (or when it comes back); the user pulls again while nothing comes
        assertTrue(waitFor(() -> pullDown(reported.getView().findViewById(R.id.sl_refresh_layout)) && server.commands().contains("Manager/GetReportGallery")));
        // The rows must be laid out and not only held by the adapter, since a row's hide button is
        // clicked next.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0));
        assertEquals("Sunset", ((PixelBean) ((BaseQuickAdapter) rows.getAdapter()).getData().get(0)).getName());
        rows.getChildAt(0).findViewById(R.id.tv_report_hide).performClick();
        // Hiding asks for confirmation, and only the positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> server.group(CloudCommands.class).works.get(work).getBooleanValue("Hidden")));
        // Hiding the work also closes the report behind it.
        assertFalse(server.group(ManagerCommands.class).reports.get(0).getBooleanValue("Open"));
    }

    /**
     * J85: the moderation tabs list the server's open reports of group messages (the row shows the
     * message), comments and users, and the signatures to check; ignoring the group report closes it.
     */
    @Test
    public void managerSeesEachKindOfReport() throws Exception {
        newManager();
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        ApiServer.User carol = CloudTestData.user(server, "Carol");
        // Seeds one report of each kind in turn: a group message, then a comment on Carol's work
        // that Bob writes and Carol reports, then a user report. Bob's new signature is seeded
        // last for checking.
        CloudTestData.post(server, carol, "Message/ReportMessageGroup", "{\"TargetUserId\":" + bob.id + ",\"MessageText\":\"Buy coins\",\"ReportText\":\"Spam\"}");
        int work = CloudTestData.work(server, carol, "Dawn");
        int comment = CloudTestData.post(server, bob, "ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Ugly\"}").getIntValue("CommentId");
        CloudTestData.post(server, carol, "Community/ReportComment", "{\"CommentId\":" + comment + ",\"CommentClassify\":0,\"Text\":\"Rude\"}");
        CloudTestData.post(server, carol, "Cloud/ReportUser", "{\"TargetUserId\":" + bob.id + ",\"Text\":\"Fake\",\"Type\":1}");
        CloudTestData.post(server, bob, "User/SetUserNewSign", "{\"UserNewSign\":\"Hello all\"}");
        HomeActivity home = startLoggedIn(server);
        RecyclerView groups = openTab(home, 0).getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> groups.getChildCount() > 0));
        // The row's text is a fixed prefix followed by the reported message text.
        assertEquals("举报的消息: Buy coins", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_text_content)).getText().toString());
        groups.getChildAt(0).findViewById(R.id.tv_ignore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Report 0 is the group-message report, the first one seeded, and ignoring it closes it on
        // the server.
        assertTrue(waitFor(() -> !server.group(ManagerCommands.class).reports.get(0).getBooleanValue("Open")));
        // Tabs 5, 6 and 7 hold comment reports, user reports and signatures. The first item of
        // each must carry the seeded text.
        assertEquals("Ugly", ((ReportListItem) listed(openTab(home, 5)).get(0)).getComment());
        assertEquals("Fake", ((ReportListItem) listed(openTab(home, 6)).get(0)).getReportInfo());
        assertEquals("Hello all", ((ManagerGetSignatureItem) listed(openTab(home, 7)).get(0)).getSignature());
    }

    /**
     * J85: the stolen-pictures tab shows each copy beside its original, then the pair's buttons; a finger
     * on a pair's reject button hides its copy, one on the next pair's pass button leaves that copy shown.
     */
    @Test
    public void managerRejectsAStolenWork() throws Exception {
        newManager();
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        ApiServer.User carol = CloudTestData.user(server, "Carol");
        int[] copies = new int[2];
        // Each pass seeds three works: Bob's buttons work, whose FileId is then removed, Carol's
        // original and Bob's copy. copies keeps each copy's id by pair number, so copies[1] is
        // filled first.
        for (int pair = 1; pair >= 0; pair--) {
            int buttons = CloudTestData.work(server, bob, "Review " + pair);
            server.group(CloudCommands.class).works.get(buttons).remove("FileId"); // the third cell of a pair holds no picture
            CloudTestData.work(server, carol, "Dawn " + pair);
            copies[pair] = CloudTestData.work(server, bob, "Dawn copy " + pair);
        }
        // The first reject must hide copies[0], the copy seeded in the last pass.
        int copy = copies[0];
        // Every work, the buttons works included, gets Classify 22 before login, giving the six
        // cells awaited below.
        server.group(CloudCommands.class).works.values().forEach(work -> work.put("Classify", 22));
        HomeActivity home = startLoggedIn(server);
        RecyclerView cells = openTab(home, 3).getView().findViewById(R.id.rv_list);
        // Six cells make two pairs of three.
        assertTrue(waitFor(() -> cells.getChildCount() == 6));
        // Lets a second of posted and delayed main-thread work run before the frame is drawn.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.View window = cells.getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // a frame: the pagers' turns land only when the window is drawn
        // Child 2 is the first pair's buttons cell, and its close button is the reject.
        tapOnWindow(cells.getChildAt(2).findViewById(R.id.iv_close_works));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // After the reject the pair leaves the list, so three cells remain.
        assertTrue(waitFor(() -> server.group(CloudCommands.class).works.get(copy).getBooleanValue("Hidden") && cells.getChildCount() == 3));
        // Exactly one hidden work shows that the reject touched no other pair.
        assertEquals(1, server.group(CloudCommands.class).works.values().stream().filter(work -> work.getBooleanValue("Hidden")).count());
        // Child 2 is now the remaining pair's buttons cell, and iv_most on it is the pass button.
        tapOnWindow(cells.getChildAt(2).findViewById(R.id.iv_most));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Passing marks the copy with CheckConfirm on the server. The next check shows it stays
        // shown.
        assertTrue(waitFor(() -> server.group(CloudCommands.class).works.get(copies[1]).containsKey("CheckConfirm")));
        assertFalse(server.group(CloudCommands.class).works.get(copies[1]).getBooleanValue("Hidden"));
    }

    /** J85: a long press on a gallery work opens a manager's menu, where a category moves the work to that category. */
    @Test
    public void managerMovesAWorkToACategory() throws Exception {
        newManager();
        int work = CloudTestData.work(server, CloudTestData.user(server, "Bob"), "Sunset");
        com.alibaba.fastjson.JSONObject moved = new com.alibaba.fastjson.JSONObject();
        // The test's own handler for Manager/ChangeClassify copies the request's fields into
        // moved, so the assertions read exactly what the app sent.
        server.register("Manager/ChangeClassify", (call, answer) -> moved.putAll(call.fields()));
        HomeActivity home = startLoggedIn(server);
        home.selectGalleryTab();
        View[] picture = new View[1];
        // The one-element array lets the lambda keep the found picture. Polling ends once the
        // work's row is laid out with its data and visible.
        assertTrue(waitFor(() -> (picture[0] = workPicture(home.getWindow().getDecorView(), "Sunset")) != null));
        ViewGroup window = (ViewGroup) home.getWindow().getDecorView();
        // Capped at five taps near the corner, stopping as soon as the decor view has a single
        // child left.
        for (int i = 0; i < 5 && window.getChildCount() > 1; i++) {
            pressOnWindow(window, 1, 1, 10); // the first login's guide, tapped away
        }
        // A press held 1000 ms at the picture's centre gives the long press.
        pressOnWindow(picture[0], picture[0].getWidth() / 2f, picture[0].getHeight() / 2f, 1000);
        // The label and id both come from CloudModel.game, so the test follows whatever values it
        // holds.
        String category = com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel.game.label;
        tapOnWindow(CloudGalleryTest.withText(dialogWith(R.id.MultiDialogRecyclerView).getWindow().getDecorView(), category));
        // The recorded request must carry the game category's id and this work's id.
        assertTrue(waitFor(() -> moved.getIntValue("Classify") == com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel.game.id));
        assertEquals(work, moved.getIntValue("GalleryId"));
    }

    /** The picture of the work of that name where a list under the view shows it, once its data is in; else null. */
    private static View workPicture(View view, String name) {
        // Only lists backed by a BaseQuickAdapter are searched here. Other views go straight to
        // the recursive step below.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            RecyclerView list = (RecyclerView) view;
            java.util.List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Header rows are subtracted to map a child to its data index. For example, with
                // one header, adapter position 3 maps to index 2. Headers give negative indexes
                // and footers indexes past the data, and both fail the range check.
                int at = list.getChildAdapterPosition(list.getChildAt(i)) - ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
                if (at >= 0 && at < data.size() && data.get(at) instanceof PixelBean && name.equals(((PixelBean) data.get(at)).getName())
                        && ((PixelBean) data.get(at)).getData() != null) {
                    View picture = list.getChildAt(i).findViewById(R.id.iv_item_picture);
                    // getGlobalVisibleRect is false for a view wholly clipped or off-screen, so
                    // only a picture with some visible part is returned.
                    if (picture.getGlobalVisibleRect(new android.graphics.Rect())) {
                        return picture;
                    }
                }
            }
        }
        // The search descends depth-first through the children and returns the first match. A view
        // that is not a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = workPicture(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A manager who logs in by e-mail (user@b.com, secret), as the register makes one. */
    private void newManager() {
        ApiServer.User manager = server.newUser();
        manager.email = "user@b.com";
        // The stored password is Md5Util's hash of secret, and ManagerFlag makes this user a
        // manager.
        manager.password = Md5Util.md5String("secret");
        manager.info.put("ManagerFlag", true);
        manager.info.put("ThirdBindType", 1);
    }

    /** The gallery's moderation page (the manager's fourth gallery tab) on its tab of that index; answers the tab's page. */
    private static Fragment openTab(HomeActivity home, int tab) {
        home.selectGalleryTab();
        // Page 3 of the gallery pager is the moderation page. idle lets it be created before find.
        CloudGalleryTest.find(home, CloudMainFragment.class).mViewPager.setCurrentItem(3);
        idle();
        CloudVerifyMainFragment verify = CloudGalleryTest.find(home, CloudVerifyMainFragment.class);
        ((com.google.android.material.tabs.TabLayout) verify.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        // Pager pages carry the tag android:switcher:<pager id>:<position>. Building it for the
        // selected tab finds that tab's page; for tab 4 the tag ends in :4.
        return verify.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_page + ":" + tab);
    }

    /** The rows that a page's list shows, once it has some. */
    private static java.util.List<?> listed(Fragment page) {
        RecyclerView rows = page.getView().findViewById(R.id.rv_list);
        // The page's class name labels a failed wait, naming the tab whose list stayed empty.
        assertTrue(page.getClass().getSimpleName(), waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > 0));
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
    }

    /** A finger dragging the list down, as a user pulls it to refresh. */
    private static boolean pullDown(android.view.View list) {
        // Measured and laid out at 320 by 2000 px so the layout has bounds for the touches to land
        // in.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        long time = android.os.SystemClock.uptimeMillis();
        // Down at y 10, then moves every 30 px from 30 to 600, each stamped at time plus y ms,
        // then up at 600 after 700 ms: a 590 px downward drag.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        // A second of main-looper time lets the refresh started by the drag run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Always true, so it can lead a && chain inside a wait.
        return true;
    }
}
