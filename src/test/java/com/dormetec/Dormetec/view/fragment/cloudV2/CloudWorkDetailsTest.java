/*
 * Robolectric tests that open a work's details page from notices on the messages tab and use what
 * the page offers. The first test connects a device, seeds Bob's work with the app user's comment
 * and Bob's answer to it, and opens the comment notices. From the row's picture it sends the work
 * to the device, saves it, likes the comment, reports the answer and opens the answerer's profile.
 * The second test follows a like notice to the liker's page, to the work and to the list of
 * likers. Device writes are read through sent(), and the server's state confirms each request.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.CloudCommands;
import apiserver.ManagerCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A work's details page, as a notice of the messages tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class CloudWorkDetailsTest extends AppTestSupport {
    /**
     * JUnit 4 builds a new instance for each test method, so every test has a server of its own.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() throws Exception {
        // Only a test that connected a device has one to close.
        if (device != null) {
            device.getOutputStreamSink().close(); // the page keeps playing works on the device: its writes end here
        }
        server.stop();
    }

    /** J74: an answer's notice opens the work, which is sent to the device, saved (a download), whose comment is liked, whose answer is reported, and whose answerer's head opens their page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void noticeOpensTheWorkToSendSaveAndReport() throws Exception {
        HomeActivity home = startLoggedIn(server);
        // The device is connected right after login, before the work is opened, so the page has a
        // device to send to.
        connectDevice("Tivoo");
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        int work = CloudTestData.work(server, bob, "Sunset");
        // A null user posts as the app's own user, so this is the app user's comment on Bob's
        // work.
        int mine = CloudTestData.post(server, null, "ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Nice\"}").getIntValue("CommentId");
        // Bob answers that comment. CommentId points at mine and AckUserId at the app user, which
        // makes the notice the messages tab shows.
        int answer = CloudTestData.post(server, bob, "ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Ugly\",\"CommentId\":" + mine
                + ",\"AckUserId\":" + com.dormetec.Dormetec.http.BaseRequestJson.staticGetUserId() + "}").getIntValue("CommentId");
        BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
        // Item id 3 of the bottom navigation is the tab holding the comment notices.
        tabs.setSelectedItemId(3);
        idle();
        home.findViewById(R.id.message_main_comment).performClick();
        androidx.recyclerview.widget.RecyclerView rows = top().getView().findViewById(R.id.rv_comment_list);
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        String file = server.group(CloudCommands.class).works.get(work).getString("FileId");
        assertTrue(waitFor(() -> com.dormetec.Dormetec.utils.cache.PixelMemoryCache.getInstance().getCacheData(file) != null)); // the row shows the work
        rows.getChildAt(0).findViewById(R.id.siv_gallery).performClick();
        assertTrue(waitFor(() -> top() instanceof CloudWorksDetailsListFragment));
        CloudWorksDetailsListFragment details = top();
        androidx.recyclerview.widget.RecyclerView pages = details.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> pages.getChildCount() > 0));
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        assertTrue(at[1] < pages.getRootView().getHeight() / 2); // the work comes first on the page
        android.view.View page = pages.getChildAt(0);

        // bottom_light sends the shown work to the device.
        page.findViewById(R.id.bottom_light).performClick();
        java.util.List<String> commands = new java.util.ArrayList<>();
        // Each poll drains the newly sent commands into the list, and the wait ends once any of
        // them starts with 1b. An exception from sent() fails the test rather than being polled
        // again.
        assertTrue(waitFor(() -> {
            try {
                commands.addAll(sent());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return commands.stream().anyMatch(command -> command.startsWith("1b"));
        }));
        sent(); // the rest of the picture

        android.view.View image = page.findViewById(R.id.item_img_bg);
        long now = android.os.SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, and two seconds of looper time pass with no ACTION_UP, so
        // the touch stays pressed until the save menu item appears.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(waitFor(() -> menuItem(home.getString(R.string.op_save)) != null));
        menuItem(home.getString(R.string.op_save)).performClick();
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).isShown()));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Confirming the save raises the work's DownloadCnt on the server to 1.
        assertTrue(waitFor(() -> server.group(CloudCommands.class).works.get(work).getIntValue("DownloadCnt") == 1));

        // The comment count opens the comments page.
        page.findViewById(R.id.item_comment_Cnt).performClick();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsCommentFragment));
        com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsCommentFragment comments = top();
        androidx.recyclerview.widget.RecyclerView list = comments.getView().findViewById(R.id.rv_comment_list);
        // More than one row: the app user's comment and Bob's answer.
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        tapOnWindow(list.getChildAt(0).findViewById(R.id.txt_like_num));
        assertTrue(waitFor(() -> server.commands().contains("CommentLikeV2")));
        // The like is checked on the server by fetching the comment list as the app user and
        // finding mine with IsLike 1.
        assertTrue(CloudTestData.post(server, null, "GetCommentListV2", "{\"GalleryId\":" + work + "}").getJSONArray("CommentList").stream()
                .anyMatch(comment -> ((com.alibaba.fastjson.JSONObject) comment).getIntValue("CommentId") == mine && ((com.alibaba.fastjson.JSONObject) comment).getIntValue("IsLike") == 1));
        assertEquals("1", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txt_like_num)).getText().toString());
        // A long press on row 1, Bob's answer, opens the menu whose report item is clicked next.
        list.getChildAt(1).findViewById(R.id.txt_comment).performLongClick();
        menuItem(home.getString(R.string.tools_report)).performClick();
        androidx.fragment.app.Fragment report = top();
        ((android.widget.EditText) report.getView().findViewById(R.id.at_report_msg_txt)).setText("Rude");
        // The send button is found through the activity, not through the report fragment's view.
        home.findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> server.group(ManagerCommands.class).reports.size() == 1));
        assertEquals("Rude", server.group(ManagerCommands.class).reports.get(0).getString("Text"));
        assertEquals(answer, server.group(ManagerCommands.class).reports.get(0).getIntValue("CommentId")); // the answer, not its comment
        // After the report is sent, the report page closes back to the comments.
        assertTrue(waitFor(() -> top() == comments));
        // Row 1's head belongs to Bob, the answerer.
        tapOnWindow(list.getChildAt(1).findViewById(R.id.img_head));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment));
        android.widget.TextView name = top().getView().findViewById(R.id.tv_user_name);
        assertTrue(waitFor(() -> "Bob".equals(name.getText().toString())));
        sent();
    }

    /** J74: a finger on a like's notice opens the liker's page (the head) or the liked work (the picture, the row), whose like count lists who liked it; a finger on a liker opens their page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void likeNoticeListsWhoLikedTheWork() throws Exception {
        HomeActivity home = startLoggedIn(server);
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        // The work belongs to the app user, so Bob's like is a notice to them.
        int work = CloudTestData.work(server, null, "Sunset");
        CloudTestData.post(server, bob, "GalleryLikeV2", "{\"GalleryId\":" + work + ",\"IsLike\":1}");
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(3);
        idle();
        home.findViewById(R.id.message_main_like).performClick();
        androidx.recyclerview.widget.RecyclerView notices = top().getView().findViewById(R.id.rv_like_list);
        assertTrue(waitFor(() -> notices.getChildCount() > 0));
        // Head, picture and name are tapped in turn on the same notice row, going back to the
        // notices between them.
        tapOnWindow(notices.getChildAt(0).findViewById(R.id.item_message_easy_head));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment));
        // Back returns to the like notices, which are awaited before the next tap.
        home.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.messageTop.MessageLikeFragment));
        tapOnWindow(notices.getChildAt(0).findViewById(R.id.item_message_easy_pixel));
        assertTrue(waitFor(() -> top() instanceof CloudWorksDetailsListFragment));
        home.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.messageTop.MessageLikeFragment));
        tapOnWindow(notices.getChildAt(0).findViewById(R.id.item_message_easy_name));
        assertTrue(waitFor(() -> top() instanceof CloudWorksDetailsListFragment));
        androidx.recyclerview.widget.RecyclerView pages = top().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> pages.getChildCount() > 0));
        // The like count opens the list of users who liked the work.
        tapOnWindow(pages.getChildAt(0).findViewById(R.id.item_like_cnt));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudLikeUserListFragment));
        androidx.recyclerview.widget.RecyclerView likers = top().getView().findViewById(R.id.recycleView);
        // The first liker row must be laid out with its username view before it is read.
        assertTrue(waitFor(() -> likers.getChildCount() > 0 && likers.getChildAt(0).findViewById(R.id.cs_tv_username) != null));
        android.widget.TextView liker = likers.getChildAt(0).findViewById(R.id.cs_tv_username);
        assertEquals("Bob", liker.getText().toString());
        tapOnWindow(liker);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment));
        android.widget.TextView name = top().getView().findViewById(R.id.tv_user_name);
        assertTrue(waitFor(() -> "Bob".equals(name.getText().toString())));
    }

    /** The item of that text in the latest menu dialog. */
    private static android.view.View menuItem(String text) {
        // Returns null when no dialog has been shown yet, so menuItem can be polled before the
        // menu exists.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return menu == null ? null : CloudGalleryTest.withText(menu.getWindow().getDecorView(), text);
    }
}
