package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.expert.CloudNewExpertFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.localPreview.LocalPreviewFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudMeFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.relation.CloudRelationshipFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.designNew.DesignFragment;
import com.dormetec.Dormetec.view.fragment.gallery.cloud.OldCloudCategoryFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.CloudCommands;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud gallery against the server stand-in, from the home tabs after login. */
@RunWith(RobolectricTestRunner.class)
public class CloudGalleryTest extends AppTestSupport {
    private ApiServer server;
    /** The user whose app the test's own requests stand for (first another artist, later the app's user). */
    private JSONObject author;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        post("UserRegister", "{\"Email\":\"artist@b.com\",\"Password\":\"pw\",\"Nickname\":\"Artist\"}");
        author = post("UserLogin", "{\"Email\":\"artist@b.com\",\"Password\":\"pw\"}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J73: the gallery tab lists the works of the server's categories; each list's works, downloaded
     * at once, all take their places (none stays an empty tile); on a 360 x 740 dp phone a tile shows
     * whole on the window, a row of them and more on one screen.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void galleryTabListsTheWorks() throws Exception {
        upload("Sunset", 3);
        upload("Moon", 3);
        upload("Comet", 3);
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        assertTrue(waitFor(() -> names(pages(home)).containsAll(List.of("Sunset", "Moon", "Comet")) && !names(pages(home)).contains(null)));
        assertTrue(server.commands().contains("GetCategoryFileListV2"));
        android.graphics.Rect shown = new android.graphics.Rect();
        View tile = pages(home).stream().map(page -> page.getView() == null ? null : recycler(page.getView()))
                .filter(list -> list != null && list.getChildCount() > 0 && list.getGlobalVisibleRect(shown)).findFirst().get().getChildAt(0);
        assertTrue(tile.getGlobalVisibleRect(shown) && shown.height() == tile.getHeight() && tile.getHeight() < tile.getRootView().getHeight() / 3);
    }

    /** J74: the heart on a work in the gallery list likes it on the server, a second tap takes the like back. */
    @Test
    public void heartOnAWorkLikesIt() throws Exception {
        int work = upload("Sunset", 3);
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        assertTrue(waitFor(() -> names(pages(home)).contains("Sunset")));
        int me = BaseRequestJson.staticGetUserId();
        tapOnWork(pages(home), "Sunset", R.id.ll_heart_parent);
        assertTrue(waitFor(() -> likes(work).contains(me)));
        tapOnWork(pages(home), "Sunset", R.id.ll_heart_parent);
        assertTrue(waitFor(() -> !likes(work).contains(me)));
    }

    /**
     * J70: a gallery work's menu (a long press on it) opens the work in the editor by its Edit; there a finger's tap on
     * the step button, whose lift stops the repeat that the press started while the repeat still waits, leaves no
     * unhandled error (which ends the app).
     */
    @Test
    public void editorOpenedFromAWorksMenuTakesATapOnItsStepButton() throws Exception {
        View step = editorFromAWorksMenu().getView().findViewById(R.id.repeatStepButton);
        step.requestRectangleOnScreen(new android.graphics.Rect(0, 0, step.getWidth(), step.getHeight()), true); // its strip scrolled to it
        tapOnWindow(step); // the editor's first-use guide goes first
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            int[] at = new int[2];
            step.getLocationInWindow(at);
            float x = at[0] + step.getWidth() / 2f, y = at[1] + step.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            step.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            Thread.sleep(100); // a finger's tap lasts a moment
            step.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
            Thread.sleep(200);
            idle();
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** J68: in the editor opened from a work's menu, the text speed confirmed in the text tool's speed dialog before any
     *  text is written (a one-screen board keeps no text yet) is the speed the text takes: the bar at its start, the fastest. */
    @Test
    public void editorTakesTheTextSpeedConfirmedBeforeAnyText() throws Exception {
        com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment editor = editorFromAWorksMenu();
        View text = editor.getView().findViewById(R.id09.design_edit_fragment_toggle_text_tool);
        text.requestRectangleOnScreen(new android.graphics.Rect(0, 0, text.getWidth(), text.getHeight()), true);
        tapOnWindow(text);
        View speed = editor.getView().findViewById(R.id09.design_edit_fragment_text_speed_dialog);
        speed.requestRectangleOnScreen(new android.graphics.Rect(0, 0, speed.getWidth(), speed.getHeight()), true); // its strip scrolled to it
        idle();
        tapOnWindow(speed);
        Fragment dialog = editor.getActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dormetec.Dormetec.view.fragment.designNew.SpeedDialogFragment).findFirst().get();
        View bar = dialog.getView().findViewById(R.id.scroll_speed_seekbar);
        pressOnWindow(bar, bar.getPaddingLeft(), bar.getHeight() / 2f, 10);
        tapOnWindow(dialog.getView().findViewById(R.id.scroll_bottom_confirm_text));
        assertEquals(200, editor.pixelMainView.getTextSpeed());
    }

    /** A work uploaded, the program started and logged in, and the work opened in the editor by the Edit of its menu (a long press on it in the gallery tab). */
    private com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment editorFromAWorksMenu() throws Exception {
        upload("Sunset", 3);
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        java.util.function.Supplier<BaseQuickAdapter> works = () -> lists(pages(home)).stream()
                .filter(list -> !list.getData().isEmpty() && ((PixelBean) list.getData().get(0)).getData() != null).findFirst().orElse(null);
        assertTrue(waitFor(() -> works.get() != null));
        works.get().getOnItemChildLongClickListener().onItemChildLongClick(works.get(), withId(home, R.id.iv_item_picture), 0);
        java.util.function.Supplier<ViewGroup> menu = () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(android.app.Dialog::isShowing).map(dialog -> (ViewGroup) dialog.findViewById(R.id.lLayout_content))
                .filter(items -> items != null && items.getChildCount() > 0).findFirst().orElse(null);
        assertTrue(waitFor(() -> menu.get() != null));
        tapOnWindow(menu.get().getChildAt(0)); // Edit
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment));
        return top();
    }

    /** J79: on the artist's page, reached from the preview, the heart on a work the user likes takes the like back and the page's like count goes down. */
    @Test
    public void profilesHeartTakesBackALike() throws Exception {
        int work = upload("Sunset", 3);
        HomeActivity home = loggedIn();
        author = me();
        post("GalleryLikeV2", "{\"GalleryId\":" + work + ",\"IsLike\":1}");
        Fragment profile = artistsPage(home);
        TextView likeCount = profile.getView().findViewById(R.id.like_count);
        assertTrue(waitFor(() -> "1".equals(likeCount.getText().toString())));
        List<CloudRefreshFragment> works = List.of((CloudRefreshFragment) profile.getChildFragmentManager().findFragmentById(R.id.browser_layout));
        assertTrue(waitFor(() -> names(works).contains("Sunset")));
        tapOnWork(works, "Sunset", R.id.ll_heart_parent);
        assertTrue(waitFor(() -> likes(work).isEmpty()));
        assertEquals("0", likeCount.getText().toString());
    }

    /** J79: the letter button on the page of an artist the user follows opens the chat with him; a text sent there goes to him. */
    @Test
    public void profilesLetterButtonChatsWithTheArtist() throws Exception {
        upload("Sunset", 3);
        int artist = author.getIntValue("UserId");
        HomeActivity home = loggedIn();
        author = me();
        post("FollowExpertV2", "{\"SomeOneUserId\":" + artist + ",\"IsFollow\":1}");
        Fragment profile = artistsPage(home);
        TextView following = profile.getView().findViewById(R.id.follow_text);
        assertTrue(waitFor(() -> profile.getString(R.string.cloud_following).contentEquals(following.getText())));
        profile.getView().findViewById(R.id.bottom_layout).performClick();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.chat.ChatFragment));
        View chat = top().getView();
        ((TextView) chat.findViewById(R.id.input_edit)).setText("Hello");
        chat.findViewById(R.id.send_button).performClick();
        List<JSONObject> letters = server.group(apiserver.MessageCommands.class).letters;
        assertTrue(waitFor(() -> !letters.isEmpty()));
        assertEquals(artist, letters.get(0).getIntValue("TargetUserId"));
    }

    /** J79: a long text goes out in pieces of 150 characters; a piece that the server refuses stays out of the chat, and the next one shows its own words. */
    @Test
    public void chatShowsEachSentPieceWithItsOwnWords() throws Exception {
        upload("Sunset", 3);
        int artist = author.getIntValue("UserId");
        HomeActivity home = loggedIn();
        author = me();
        post("FollowExpertV2", "{\"SomeOneUserId\":" + artist + ",\"IsFollow\":1}");
        artistsPage(home).getView().findViewById(R.id.bottom_layout).performClick();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.chat.ChatFragment));
        server.registerUser("SendLetterV2", (call, answer) -> {
            if (call.json.getString("Letter").startsWith("a")) {
                throw new ApiServer.Refused(1);
            }
        });
        View chat = top().getView();
        ((TextView) chat.findViewById(R.id.input_edit)).setText("a".repeat(150) + "b");
        chat.findViewById(R.id.send_button).performClick();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        java.util.function.Supplier<List<?>> shown = () -> ((BaseQuickAdapter) list.getAdapter()).getData();
        assertTrue(waitFor(() -> !shown.get().isEmpty()));
        assertEquals("b", ((com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response.LetterListBean) shown.get().get(shown.get().size() - 1)).getLetter());
    }

    /** The page of the artist of the gallery's first work, opened from the work's preview by his head. */
    private Fragment artistsPage(HomeActivity home) {
        home.selectGalleryTab();
        assertTrue(waitFor(() -> lists(pages(home)).stream().anyMatch(list -> list.getData().stream().anyMatch(bean -> ((PixelBean) bean).getData() != null))));
        tapOnWork(pages(home), "Sunset", R.id.iv_item_picture);
        RecyclerView preview = recycler(find(home, com.dormetec.Dormetec.cloud.home.PreviewDialog.class).getView());
        preview.getChildAt(0).findViewById(R.id.iv_head).performClick();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.cloud.explore.UserProfileFragment));
        return top();
    }

    /**
     * J74: with a Tivoo connected, the gallery tab's work's picture opens the preview, which plays the
     * work on the device; once it has played, the save button on the work's page saves it on the device,
     * its like button likes it on the server and its EQ button sends it as the device's EQ animation.
     */
    @Test
    public void previewPlaysAndSavesTheWorkOnTheDevice() throws Exception {
        int work = upload("Sunset", 3);
        HomeActivity home = loggedIn();
        connectDevice("Tivoo");
        home.selectGalleryTab(); // which keeps the device's link
        java.util.function.Supplier<RecyclerView> shown = () -> pages(home).stream().filter(page -> page.getView() != null).map(page -> recycler(page.getView()))
                .filter(list -> list != null && list.getChildCount() > 0 && ((PixelBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getData() != null)
                .findFirst().orElse(null);
        assertTrue(waitFor(() -> shown.get() != null));
        RecyclerView works = shown.get();
        works.getChildAt(0).findViewById(R.id.iv_item_picture).performClick();
        // the work's picture (its one colour b6 00 00 in the encoded picture's colours) is shown on the device
        List<String> played = sent();
        assertTrue(played.toString(), played.stream().anyMatch(c -> c.startsWith("5b ") && c.contains(" b6 00 00 ")));
        View save = recycler(find(home, com.dormetec.Dormetec.cloud.home.PreviewDialog.class).getView()).getChildAt(0).findViewById(R.id.forum_play_mExactIV);
        assertTrue(waitFor(() -> save.getAnimation() == null)); // the play's spinner on it ends
        save.performClick();
        List<String> saved = sent();
        assertTrue(saved.toString(), saved.stream().anyMatch(c -> c.startsWith("52 ") && c.contains(" b6 00 00 ")));
        RecyclerView page = recycler(find(home, com.dormetec.Dormetec.cloud.home.PreviewDialog.class).getView());
        page.getChildAt(0).findViewById(R.id.play_mLikeIV).performClick();
        assertTrue(waitFor(() -> likes(work).contains(BaseRequestJson.staticGetUserId())));
        page.getChildAt(0).findViewById(R.id.play_mFTMMV).performClick();
        List<String> eq = sent();
        assertTrue(eq.toString(), eq.stream().anyMatch(c -> c.startsWith("1b ")));
    }

    /**
     * J74: the preview's comment button opens the work's comments, a compact row each on a 360 x 740 dp
     * phone; the heart on a comment likes it on the server and the row shows the like; a finger on another
     * user's head opens that user's page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void commentOnAWorkIsLiked() throws Exception {
        int work = upload("Sunset", 3);
        post("ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Nice\"}");
        RecyclerView comments = openComments(loggedIn(), "Sunset");
        assertTrue(waitFor(() -> comments.getChildCount() > 0));
        View row = comments.getChildAt(0);
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        idle();
        TextView words = row.findViewById(R.id.CommentContent);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(words.getGlobalVisibleRect(shown) && shown.height() == words.getHeight() && words.getLineCount() == 1);
        assertTrue(row.getHeight() < 100 * row.getResources().getDisplayMetrics().density);
        tapOnWindow(row.findViewById(R.id.mIvLike));
        author = me();
        assertTrue(waitFor(() -> server.commands().contains("CommentLikeV2")));
        assertEquals(1, post("GetCommentListV2", "{\"GalleryId\":" + work + "}").getJSONArray("CommentList").getJSONObject(0).getIntValue("IsLike"));
        assertEquals("1", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_tv_like_num)).getText().toString());
        tapOnWindow(comments.getChildAt(0).findViewById(R.id.mIvCommentHead)); // Artist's head opens Artist's page
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.cloud.explore.UserProfileFragment));
        TextView nickname = top().getView().findViewById(R.id.nickname);
        assertTrue(waitFor(() -> "Artist".equals(nickname.getText().toString())));
    }

    /**
     * J74: on a work's comments the user's own comment offers Delete and another's Report; Delete, once
     * confirmed, deletes the comment on the server and takes its row away; Report opens the report of
     * that comment, where a typed reason is sent as its report.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void ownCommentIsDeletedAnothersReported() throws Exception {
        int work = upload("Sunset", 3);
        int nice = post("ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Nice\"}").getIntValue("CommentId");
        HomeActivity home = loggedIn();
        author = me();
        post("ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Mine\"}");
        RecyclerView comments = openComments(home, "Sunset");
        assertTrue(waitFor(() -> comments.getChildCount() > 1));
        View own = comments.getChildAt(0); // newest first
        assertTrue(shows(own, "Mine") && !own.findViewById(R.id.mIvReport).isShown() && !comments.getChildAt(1).findViewById(R.id.mIvDelete).isShown());
        tapOnWindow(own.findViewById(R.id.mIvDelete));
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(waitFor(() -> server.commands().contains("Community/DeleteComment")));
        assertTrue(waitFor(() -> !shows(comments, "Mine") && shows(comments, "Nice")));
        assertEquals(1, post("GetCommentListV2", "{\"GalleryId\":" + work + "}").getJSONArray("CommentList").size());
        tapOnWindow(comments.getChildAt(0).findViewById(R.id.mIvReport));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudReportFragment));
        TextView reason = top().getView().findViewById(R.id.edit_big);
        tapOnWindow(reason);
        reason.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Rude", 1);
        tapOnWindow(home.findViewById(R.id.image_base_add));
        List<JSONObject> reports = server.group(apiserver.ManagerCommands.class).reports;
        assertTrue(waitFor(() -> reports.size() == 1));
        assertEquals(nice, reports.get(0).getIntValue("CommentId"));
        assertEquals("Rude", reports.get(0).getString("Text"));
    }

    /**
     * J74: a comment by an ambassador shows his badge, a finger's tap target in a compact row; a finger on
     * it shows the ambassador dialog with his name and picture (the work's author is none).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void commentersAmbassadorBadgeShowsHisDialog() throws Exception {
        int work = upload("Sunset", 3);
        ApiServer.User otto = CloudTestData.user(server, "Otto");
        otto.info.putAll(JSON.parseObject("{\"PixelAmbId\":\"" + server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'}) + "\",\"PixelAmbName\":\"Pixel star\"}"));
        CloudTestData.post(server, otto, "ReportCommentV2", "{\"GalleryId\":" + work + ",\"Comment\":\"Nice\"}");
        RecyclerView comments = openComments(loggedIn(), "Sunset");
        assertTrue(waitFor(() -> comments.getChildCount() > 0));
        View badge = comments.getChildAt(0).findViewById(R.id.mIvComment);
        android.graphics.Rect shown = new android.graphics.Rect();
        float dp = badge.getResources().getDisplayMetrics().density;
        assertTrue(badge.getGlobalVisibleRect(shown) && shown.height() == badge.getHeight() && shown.width() == badge.getWidth());
        assertTrue(badge.getHeight() >= 48 * dp && badge.getWidth() >= 48 * dp && comments.getChildAt(0).getHeight() < 100 * dp);
        tapOnWindow(badge);
        android.app.Dialog dialog = dialogWith(R.id.title_view);
        assertTrue(((TextView) dialog.findViewById(R.id.title_view)).getText().toString().endsWith(" Pixel star"));
        assertTrue(waitFor(() -> ((android.widget.ImageView) dialog.findViewById(R.id.icon_view)).getDrawable() != null));
    }

    /** J78: the experts tab lists the users with works; its follow box follows the expert on the server. */
    @Test
    public void expertsTabFollowsAnExpert() throws Exception {
        upload("Sunset", 3);
        HomeActivity home = loggedIn();
        openExperts(home);
        BaseQuickAdapter list = waitForList(find(home, CloudNewExpertFragment.class));
        assertEquals("Artist", ((ExpertListV2Response.ExpertListBean) list.getData().get(0)).getNickName());
        androidx.recyclerview.widget.RecyclerView rows = find(home, CloudNewExpertFragment.class).getView().findViewById(R.id.rv_expert_list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_follow).performClick();
        assertTrue(waitFor(() -> followed().contains(author.getInteger("UserId"))));
    }

    /** J79: an expert's card opens their profile with their name; its follow button follows them. */
    @Test
    public void profileOfAnExpertFollows() throws Exception {
        upload("Sunset", 3);
        HomeActivity home = loggedIn();
        openExperts(home);
        BaseQuickAdapter list = waitForList(find(home, CloudNewExpertFragment.class));
        list.getOnItemChildClickListener().onItemChildClick(list, withId(home, R.id.rl_card), 0);
        CloudUserDetailsFragment profile = top();
        TextView name = profile.getView().findViewById(R.id.tv_user_name);
        assertTrue(waitFor(() -> "Artist".equals(name.getText().toString())));
        profile.getView().findViewById(R.id.ll_follow_bg).performClick();
        assertTrue(waitFor(() -> followed().contains(author.getInteger("UserId"))));
    }

    /** J80: the me tab lists the user's own uploads from the server; its head's rows each show their own picture. */
    @Test
    public void meTabListsMyUploads() throws Exception {
        HomeActivity home = loggedIn();
        author = me();
        upload("Mine", 3);
        selectTab(home, 4);
        View head = find(home, CloudMeFragment.class).getView();
        assertTrue(waitFor(() -> names(pages(home)).contains("Mine")));
        Set<Object> icons = new java.util.HashSet<>(); // the head's six rows, each opening its own page, each show their own picture
        for (int row : new int[] {R.id.me_following, R.id.me_fans, R.id.me_coupon, R.id.me_score, R.id.me_lottery, R.id.me_like}) {
            icons.add(((com.dormetec.Dormetec.view.fragment.cloudV2.me.view.CloudMeItemView) head.findViewById(row)).icon.getDrawable().getConstantState());
        }
        assertEquals(6, icons.size());
    }

    /** The me page, shown again after a page over it, shows each medal the user has then, one earned meanwhile too, and none once none is left. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void meTabShowsAMedalEarnedMeanwhile() throws Exception {
        HomeActivity home = loggedIn();
        apiserver.MedalCommands medals = server.group(apiserver.MedalCommands.class);
        String image = server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        medals.medals.add(JSON.parseObject("{\"MedalId\":1,\"ValidImageId\":\"" + image + "\"}"));
        medals.medals.add(JSON.parseObject("{\"MedalId\":2,\"ValidImageId\":\"" + image + "\"}"));
        medals.award(BaseRequestJson.staticGetUserId(), 1);
        selectTab(home, 4);
        View head = find(home, CloudMeFragment.class).getView();
        assertTrue(waitFor(() -> head.findViewById(R.id.medal_2).getVisibility() == View.GONE)); // one medal: one picture
        medals.award(BaseRequestJson.staticGetUserId(), 2);
        tapOnWindow(head.findViewById(R.id.me_following));
        assertTrue(waitFor(() -> top() instanceof CloudRelationshipFragment));
        home.onBackPressed();
        assertTrue(waitFor(() -> head.findViewById(R.id.medal_2).getVisibility() == View.VISIBLE));
        medals.medals.clear(); // no medal left: no picture
        tapOnWindow(head.findViewById(R.id.me_following));
        assertTrue(waitFor(() -> top() instanceof CloudRelationshipFragment));
        home.onBackPressed();
        assertTrue(waitFor(() -> head.findViewById(R.id.medal_1).getVisibility() == View.GONE));
    }

    /** J81: the me page's following count opens the list of the users the user follows. */
    @Test
    public void followingListShowsTheFollowed() throws Exception {
        upload("Sunset", 3);
        HomeActivity home = loggedIn();
        JSONObject artist = author;
        author = me();
        post("FollowExpertV2", "{\"SomeOneUserId\":" + artist.get("UserId") + ",\"IsFollow\":1}");
        selectTab(home, 4);
        find(home, CloudMeFragment.class).getView().findViewById(R.id.me_following).performClick();
        CloudRelationshipFragment following = top();
        BaseQuickAdapter list = waitForList(following);
        assertEquals("Artist", ((GetFansListV2Response.FollowListBean) list.getData().get(0)).getNickName());
    }

    /** The following list: a user unfollowed there stays unfollowed when their row comes back into view. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void followingListKeepsAnUnfollowWhenScrolledBack() throws Exception {
        HomeActivity home = loggedIn();
        for (int i = 0; i < 20; i++) {
            CloudTestData.post(server, null, "FollowExpertV2", "{\"SomeOneUserId\":" + CloudTestData.user(server, "Artist " + i).id + ",\"IsFollow\":1}");
        }
        selectTab(home, 4);
        tapOnWindow(find(home, CloudMeFragment.class).getView().findViewById(R.id.me_following));
        CloudRelationshipFragment following = top();
        BaseQuickAdapter list = waitForList(following);
        RecyclerView rows = recycler(following.getView());
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        int first = ((GetFansListV2Response.FollowListBean) list.getData().get(0)).getUserId();
        tapOnWindow(rows.getChildAt(0).findViewById(R.id.cloud_btn_follow)); // unfollow
        assertTrue(waitFor(() -> !server.group(CloudCommands.class).follows.get(BaseRequestJson.staticGetUserId()).contains(first)));
        rows.scrollToPosition(list.getData().size() - 1);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) == null));
        rows.scrollToPosition(0);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        assertFalse(((android.widget.CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cloud_btn_follow)).isChecked());
    }

    /** J75: a local work's menu on the me page publishes it: the publish page uploads it to the server's gallery under its title, with the tags typed in its text. */
    @Test
    public void localWorkIsPublished() throws Exception {
        BaseQuickAdapter menu = localWorkMenu();
        menu.getOnItemChildClickListener().onItemChildClick(menu, null, menu.getData().size() - 1);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.publish.PublishFragment));
        Fragment publish = top();
        ((TextView) publish.getView().findViewById(R.id.publish_name)).setText("Harbor Dusk");
        android.widget.EditText text = publish.getView().findViewById(R.id.publish_content);
        for (char typed : "calm evening #sea".toCharArray()) { // typed: its '#' starts the tag search
            text.getText().insert(Math.max(0, text.getSelectionStart()), String.valueOf(typed));
        }
        publish.getView().findViewById(R.id.title_right_text).performClick();
        assertTrue(waitFor(() -> server.group(CloudCommands.class).works.values().stream()
                .anyMatch(work -> "Harbor Dusk".equals(work.getString("FileName")) && work.getIntValue("UserId") == BaseRequestJson.staticGetUserId())));
        JSONObject work = server.group(CloudCommands.class).works.values().stream().filter(w -> "Harbor Dusk".equals(w.getString("FileName"))).findFirst().get();
        assertEquals(List.of("sea"), work.getJSONArray("FileTagArray").toJavaList(String.class));
    }

    /**
     * J75: the publish page's @ button lists the users the user follows (each row set its flag's
     * margin as a ConstraintLayout's); the one picked is mentioned in the text.
     */
    @Test
    public void publishMentionsAFollowedUser() throws Exception {
        BaseQuickAdapter menu = localWorkMenu();
        JSONObject artist = author;
        author = me();
        post("FollowExpertV2", "{\"SomeOneUserId\":" + artist.get("UserId") + ",\"IsFollow\":1}");
        menu.getOnItemChildClickListener().onItemChildClick(menu, null, menu.getData().size() - 1);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.publish.PublishFragment));
        Fragment publish = top();
        publish.getView().findViewById(R.id.add_notice).performClick();
        idle();
        Fragment friends = find(publish.getActivity(), com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudAitFriendsFragment.class);
        BaseQuickAdapter list = waitForList(friends);
        assertTrue(waitFor(() -> recycler(friends.getView()).getChildCount() > 0));
        list.getOnItemClickListener().onItemClick(list, null, 0);
        assertTrue(waitFor(() -> ((TextView) publish.getView().findViewById(R.id.publish_content)).getText().toString().contains("Artist")));
    }

    /**
     * J87: the me page's coupons, opened the first time, list the vouchers the server hands out
     * then, though it takes its time; a valid one's code is copied, an expired one is offered for
     * deletion and deleted on the server.
     */
    @Test
    public void couponsAreListedCopiedAndDeleted() throws Exception {
        apiserver.DiscountCommands discounts = server.group(apiserver.DiscountCommands.class);
        discounts.offers.add(JSON.parseObject("{\"DiscountCode\":\"CODE10\",\"ValidDate\":\"2099-01-01\",\"LinkUrl\":\"http://127.0.0.1/shop\"}"));
        discounts.offers.add(JSON.parseObject("{\"DiscountCode\":\"OLD5\",\"ValidDate\":\"2000-01-01\",\"LinkUrl\":\"http://127.0.0.1/shop\"}"));
        // a server that hands the offers out half a second after it is asked
        server.register("Discount/GetNewDiscount", (call, answer) -> {
            Thread.sleep(500);
            discounts.vouchers(call.user().id).addAll(discounts.offers);
        });
        HomeActivity home = loggedIn();
        selectTab(home, 4);
        find(home, CloudMeFragment.class).getView().findViewById(R.id.me_coupon).performClick();
        BaseQuickAdapter list = waitForList(top());
        assertEquals(2, list.getData().size());
        list.getOnItemClickListener().onItemClick(list, null, 0);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) home.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("CODE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        list.getOnItemClickListener().onItemClick(list, null, 1);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> discounts.vouchers(BaseRequestJson.staticGetUserId()).size() == 1));
        assertEquals("CODE10", discounts.vouchers(BaseRequestJson.staticGetUserId()).get(0).getString("DiscountCode"));
    }

    /**
     * J125: the editor's add menu opens the import gallery, its own activity, which takes the
     * user's login from the extras and lists the server's works (its lists need a logged-in user);
     * a work picked there comes back to the editor, which offers to load it.
     */
    @Test
    public void editorOpensTheImportGallery() throws Exception {
        upload("Sunset", 3);
        HomeActivity home = loggedIn();
        com.dormetec.Dormetec.view.fragment.control.JumpControl.create().openDesign(home);
        com.dormetec.Dormetec.view.fragment.designNew.DesignFragment design = top();
        design.getView().findViewById(R.id.design_onclick_value_32).performClick();
        BaseQuickAdapter menu = (BaseQuickAdapter) recycler(dialogWith(R.id.dialog_recycleview).getWindow().getDecorView()).getAdapter();
        menu.getOnItemChildClickListener().onItemChildClick(menu, null, 3);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(com.dormetec.Dormetec.view.activity.ImportGalleryActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.dormetec.Dormetec.view.activity.ImportGalleryActivity> pick =
                org.robolectric.Robolectric.buildActivity(com.dormetec.Dormetec.view.activity.ImportGalleryActivity.class, intent).setup();
        assertTrue(waitFor(() -> names(pages(pick.get())).contains("Sunset")));
        android.app.Dialog menuDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tapOnWork(pages(pick.get()), "Sunset", R.id.iv_item_picture);
        // the editor's menu for a picture brought in: load all its frames, ...
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != menuDialog
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.design_data_item_3))));
        // rebuilt (the screen turned), the gallery still hears the app's broadcasts; closed, it hears none
        pick.recreate();
        assertEquals(List.of((android.content.BroadcastReceiver) org.robolectric.util.ReflectionHelpers.getField(pick.get(), "receiver")), galleryReceivers());
        pick.destroy();
        assertEquals(List.of(), galleryReceivers());
    }

    private static List<android.content.BroadcastReceiver> galleryReceivers() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new android.content.Intent(com.dormetec.Dormetec.Constant.ACTION_GALLERY));
    }

    /** J83: the me page's level opens the level page: the level the user's score makes and the way to the next one. */
    @Test
    public void levelPageShowsTheScoresLevel() throws Exception {
        HomeActivity home = loggedIn();
        server.findUser("user@b.com").info.put("Score", 250);
        selectTab(home, 4);
        find(home, CloudMeFragment.class).getView().findViewById(R.id.tv_level).performClick();
        com.dormetec.Dormetec.view.fragment.cloudV2.grade.CloudLevelFragment level = top();
        TextView end = level.getView().findViewById(R.id.tv_level_end);
        assertTrue(waitFor(() -> "Lv.4".equals(end.getText().toString())));
        assertEquals("Lv.3", ((TextView) level.getView().findViewById(R.id.tv_level)).getText().toString());
        assertEquals(50, ((android.widget.ProgressBar) level.getView().findViewById(R.id.pb_bar)).getProgress());
    }

    /** J88: a local work's menu opens the picture frames, which lists the server's frames after the no-frame item. */
    @Test
    public void photoFramePageListsTheServersFrames() throws Exception {
        server.group(apiserver.PhotoFrameCommands.class).frames.add(JSON.parseObject("{\"PhotoName\":\"Gold\",\"PixelStartX\":10,\"PixelStartY\":12}"));
        BaseQuickAdapter menu = localWorkMenu();
        // mind, rename, copy, then the photo frame
        menu.getOnItemChildClickListener().onItemChildClick(menu, null, 3);
        assertTrue(waitFor(() -> top() instanceof CloudPhotoFrameFragment));
        BaseQuickAdapter frames = waitForList(top());
        assertEquals(2, frames.getData().size());
        assertEquals("Gold", ((com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse.PhotoListBean) frames.getData().get(1)).getPhotoName());
    }

    /** J70: a local work's picture on the me page's local tab opens its preview, whose Design button opens the work in the editor. */
    @Test
    public void localPreviewsDesignOpensTheWork() throws Exception {
        LocalPreviewFragment preview = localWorkPreview();
        recycler(preview.getView()).getChildAt(0).findViewById(R.id.design_iv).performClick();
        assertTrue(waitFor(() -> top() instanceof DesignFragment && ((DesignFragment) top()).pixelMainView.getCurrentPixels()[5] == 9));
    }

    /** A work saved in the local gallery, the program started and logged in, and the work's menu on the me page's local tab. */
    private BaseQuickAdapter localWorkMenu() {
        LocalPreviewFragment preview = localWorkPreview();
        HomeActivity home = (HomeActivity) preview.getActivity();
        Fragment local = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudLocalFragment.class);
        BaseQuickAdapter list = waitForList(local);
        preview.dismiss();
        list.getOnItemChildLongClickListener().onItemChildLongClick(list, withId(home, 0), 0);
        return (BaseQuickAdapter) recycler(dialogWith(R.id.dialog_recycleview).getWindow().getDecorView()).getAdapter();
    }

    /** A work saved in the local gallery, the program started and logged in, and the work's preview, opened from the me page's local tab. */
    private LocalPreviewFragment localWorkPreview() {
        byte[] rgb = new byte[16 * 16 * 3];
        rgb[5] = 9;
        assertTrue(PixelBean.initWithMultiPixelData(rgb, 1, 1, 0, false).saveToLocal(com.dormetec.Dormetec.GlobalApplication.getInstance(), "Local art"));
        assertTrue(waitFor(() -> com.dormetec.Dormetec.utils.PixelRepository.getInstance().hasLocalDesign()));
        HomeActivity home = loggedIn();
        selectTab(home, 4);
        pager(find(home, CloudMeFragment.class).getView()).setCurrentItem(0);
        Fragment local = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudLocalFragment.class);
        waitForList(local);
        // the local tab has a height below the me page's head, and a tap on a work opens its preview
        assertTrue(local.getView().getHeight() > 0 && waitFor(() -> recycler(local.getView()).getChildCount() > 0));
        recycler(local.getView()).getChildAt(0).findViewById(R.id.featured_imageView).performClick();
        idle();
        LocalPreviewFragment preview = find(home, LocalPreviewFragment.class);
        assertTrue(waitFor(() -> recycler(preview.getView()).getChildCount() > 0));
        return preview;
    }

    /**
     * J71: with a mini device (11-pixel pictures) the gallery tab is the old gallery, whose cloud
     * page opens on its hot list: the server's works of that list, each with its picture; a finger on
     * a work's picture shows it on the device.
     */
    @Test
    public void oldGalleryListsTheWorks() throws Exception {
        upload("Tiny", 1, null, 11);
        HomeActivity home = loggedIn();
        connectDevice("Timebox-Mini");
        com.dormetec.Dormetec.utils.EventBusUtils.post(new com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent());
        idle();
        home.selectGalleryTab();
        assertTrue(waitFor(() -> all(home).stream().anyMatch(f -> f instanceof OldCloudCategoryFragment && f.getView() != null)));
        RecyclerView grid = find(home, OldCloudCategoryFragment.class).getView().findViewById(R.id.rv_cloud_category);
        BaseQuickAdapter list = (BaseQuickAdapter) grid.getAdapter();
        assertTrue(waitFor(() -> list.getData().size() == 1 && ((PixelBean) list.getData().get(0)).getData() != null));
        assertEquals("Tiny", ((PixelBean) list.getData().get(0)).getName());
        assertEquals(11, ((PixelBean) list.getData().get(0)).getHeight());
        assertTrue(waitFor(() -> grid.getChildCount() > 0));
        tapOnWindow(grid.getChildAt(0).findViewById(R.id.cloud_item_image));
        List<String> played = sent();
        assertTrue(played.toString(), played.stream().anyMatch(c -> c.startsWith("5b ")));
    }

    /**
     * J76: the gallery's search finds the works whose name holds the words typed and searched by the
     * keyboard's key, in the works tab; on a 360 x 740 dp phone the found work shows whole on the window,
     * a row of tiles and more on one screen, and a finger on its heart likes it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void searchFindsWorksByName() throws Exception {
        int sunset = upload("Sunset", 3);
        upload("Moon", 3);
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        Fragment search = openSearch(home, 1);
        com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchWorksFragment works = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchWorksFragment.class);
        searchByKeyboard(search, "sun");
        assertTrue(waitFor(() -> names(results(works)).contains("Sunset")));
        assertEquals(List.of("Sunset"), names(results(works)));
        RecyclerView found = recycler(results(works).get(0).getView());
        assertTrue(waitFor(() -> found.getChildCount() == 1));
        View work = found.getChildAt(0);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(work.getGlobalVisibleRect(shown) && shown.height() == work.getHeight() && shown.width() == work.getWidth());
        assertTrue(work.getHeight() < work.getRootView().getHeight() / 3);
        View heart = work.findViewById(R.id.ll_heart_parent);
        assertTrue(heart.getHeight() >= 48 * heart.getResources().getDisplayMetrics().density);
        tapOnWindow(heart);
        assertTrue(waitFor(() -> likes(sunset).contains(BaseRequestJson.staticGetUserId())));
    }

    /** J77: the search's topics tab finds a topic by name; its page lists the topic's works and, behind its users' count, its users, each opening their page; its follow box follows the topic. */
    @Test
    public void topicIsFoundListedAndFollowed() throws Exception {
        upload("Sunset", 3, "sky");
        upload("Moon", 3, "night");
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        find(home, CloudMainFragment.class).mCloudSearch.performClick();
        com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchMainFragment search = top();
        searchByKeyboard(search, "sk");
        BaseQuickAdapter topics = waitForList(find(home, com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchTopicFragment.class));
        assertEquals(1, topics.getData().size());
        tapOnWindow(topics.getRecyclerView().getChildAt(0).findViewById(R.id.bt_follow));
        assertTrue(waitFor(() -> server.group(apiserver.TagCommands.class).followed(BaseRequestJson.staticGetUserId()).contains("sky")));
        topics.getOnItemClickListener().onItemClick(topics, null, 0);
        com.dormetec.Dormetec.view.fragment.cloudV2.topic.CloudTopicFragment topic = top();
        assertTrue(waitFor(() -> names(results(topic)).contains("Sunset")));
        assertEquals(List.of("Sunset"), names(results(topic)));
        tapOnWindow(topic.getView().findViewById(R.id.tv_user_cnt));
        RecyclerView users = top().getView().findViewById(R.id.mUserList);
        assertTrue(waitFor(() -> users.getChildCount() > 0 && users.getChildAt(0).findViewById(R.id.cs_tv_username) != null));
        tapOnWindow(users.getChildAt(0).findViewById(R.id.cs_tv_username));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment));
    }

    /**
     * J76: the search's users tab finds the users whose name holds the words typed and searched by the
     * keyboard's key; on a 360 x 740 dp phone each is a compact row whole on the window, and a tap on
     * one opens that user's page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void searchFindsUsersByKeyboard() throws Exception {
        server.newUser().info.put("Nickname", "Otto");
        server.newUser().info.put("Nickname", "Lotte");
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        Fragment search = openSearch(home, 2);
        searchByKeyboard(search, "ott");
        RecyclerView found = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchUserFragment.class).getView().findViewById(R.id.rv_user_list);
        assertTrue(waitFor(() -> found.getChildCount() == 2));
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < 2; i++) {
            View row = found.getChildAt(i);
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
            assertTrue(row.getHeight() < 80 * row.getResources().getDisplayMetrics().density);
        }
        TextView lotte = found.getChildAt(1).findViewById(R.id.cs_tv_username);
        assertEquals("Lotte", lotte.getText().toString());
        tapOnWindow(lotte);
        assertTrue(waitFor(() -> top() instanceof CloudUserDetailsFragment));
        TextView name = top().getView().findViewById(R.id.tv_user_name);
        assertTrue(waitFor(() -> "Lotte".equals(name.getText().toString())));
    }

    /** J76: the follow box on the user's own row in the search follows no one and shows that it doesn't. */
    @Test
    public void ownRowInTheSearchFollowsNoOne() throws Exception {
        HomeActivity home = loggedIn();
        server.findUser("user@b.com").info.put("Nickname", "Otto");
        home.selectGalleryTab();
        searchByKeyboard(openSearch(home, 2), "ott");
        RecyclerView found = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchUserFragment.class).getView().findViewById(R.id.rv_user_list);
        assertTrue(waitFor(() -> found.getChildCount() == 1));
        android.widget.CheckBox follow = found.getChildAt(0).findViewById(R.id.cloud_search_user_item_cb_follow);
        tapOnWindow(follow);
        org.junit.Assert.assertFalse(follow.isChecked());
    }

    /**
     * J76: the words searched stay in the search's history, shown when the search opens again; on a
     * 360 x 740 dp phone a history row is the readable pill its adapter paints, a finger's tap on it
     * searches those words again, and a tap on its delete removes them.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void searchHistorySearchesAgainAndDeletes() throws Exception {
        server.newUser().info.put("Nickname", "Otto");
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        Fragment search = openSearch(home, 2);
        searchByKeyboard(search, "ott");
        assertTrue(waitFor(() -> server.commands().contains("SearchUser")));
        tapOnWindow(search.getView().findViewById(R.id.back_layout));
        search = openSearch(home, 2);
        View users = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchUserFragment.class).getView();
        RecyclerView history = users.findViewById(R.id.rv_history_list);
        assertTrue(waitFor(() -> history.getChildCount() == 1));
        View pill = history.getChildAt(0).findViewById(R.id.rl_wrapper);
        TextView words = pill.findViewById(R.id.cloud_search_history_item_tv_text); // the words stand on the pill
        View delete = pill.findViewById(R.id.cloud_search_history_item_iv_delete);
        assertEquals("ott", words.getText().toString());
        float dp = pill.getResources().getDisplayMetrics().density;
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(pill.getGlobalVisibleRect(shown) && shown.height() == pill.getHeight() && pill.getHeight() >= 48 * dp && pill.getHeight() < 80 * dp);
        assertTrue(delete.getHeight() >= 48 * dp && delete.getWidth() >= 48 * dp);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(words.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) pill.getBackground()).getColor().getDefaultColor()) >= 4.5);
        tapOnWindow(words);
        assertTrue(waitFor(() -> server.commands().stream().filter("SearchUser"::equals).count() == 2));
        RecyclerView found = users.findViewById(R.id.rv_user_list);
        assertTrue(waitFor(() -> found.getChildCount() == 1 && found.isShown()));
        assertEquals("ott", ((TextView) search.getView().findViewById(R.id.ae_search_txt)).getText().toString());
        tapOnWindow(search.getView().findViewById(R.id.tv_cancel));
        tapOnWindow(delete);
        assertTrue(waitFor(() -> history.getChildCount() == 0
                && com.raizlabs.android.dbflow.sql.language.SQLite.select().from(com.dormetec.Dormetec.bean.cloud.CloudSearchHistoryBean.class).queryList().isEmpty()));
    }

    /**
     * J76: the users tab of the search shows the hot experts, the most followed first; on a 360 x 740 dp
     * phone an expert's head is whole on the window, and a finger's tap on it opens that user's page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void searchShowsHotExpertsMostFollowedFirst() throws Exception {
        upload("Sunset", 3);
        JSONObject artist = author;
        post("UserRegister", "{\"Email\":\"otto@b.com\",\"Password\":\"pw\",\"Nickname\":\"Otto\"}");
        author = post("UserLogin", "{\"Email\":\"otto@b.com\",\"Password\":\"pw\"}");
        upload("Moon", 3);
        JSONObject otto = author;
        author = artist;
        post("FollowExpertV2", "{\"SomeOneUserId\":" + otto.get("UserId") + ",\"IsFollow\":1}");
        HomeActivity home = loggedIn();
        home.selectGalleryTab();
        openSearch(home, 2);
        RecyclerView experts = find(home, com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchUserFragment.class).getView().findViewById(R.id.rv_hot_expert_list);
        assertTrue(waitFor(() -> experts.getChildCount() == 2));
        View head = experts.getChildAt(0).findViewById(R.id.cs_iv_userhead);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(head.getGlobalVisibleRect(shown) && shown.height() == head.getHeight() && shown.width() == head.getWidth());
        assertTrue(head.getHeight() >= 48 * head.getResources().getDisplayMetrics().density);
        tapOnWindow(head);
        assertTrue(waitFor(() -> top() instanceof CloudUserDetailsFragment));
        TextView name = top().getView().findViewById(R.id.tv_user_name);
        assertTrue(waitFor(() -> "Otto".equals(name.getText().toString())));
    }

    /** Opens the gallery's search by finger and turns to its tab (1 works, 2 users); answers the search page. */
    private static Fragment openSearch(HomeActivity home, int tab) throws InterruptedException {
        Thread.sleep(600); // the search icon takes no tap within half a second (of the clock's time) of its last
        tapOnWindow(find(home, CloudMainFragment.class).mCloudSearch);
        Fragment search = top();
        tapOnWindow(((com.google.android.material.tabs.TabLayout) search.getView().findViewById(R.id.mTabLayout)).getTabAt(tab).view);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View window = search.getView().getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // a frame: the pager's turn lands only when the window is drawn
        return search;
    }

    /** Types the words into the search field and presses the keyboard's key as the field asks for it (a new line where it asks for no action). */
    private static void searchByKeyboard(Fragment search, String words) {
        android.widget.EditText field = search.getView().findViewById(R.id.ae_search_txt);
        tapOnWindow(field);
        android.view.inputmethod.EditorInfo key = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection keyboard = field.onCreateInputConnection(key);
        keyboard.commitText(words, 1);
        if ((key.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            keyboard.commitText("\n", 1);
        } else {
            keyboard.performEditorAction(key.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        }
        idle();
    }

    private static List<CloudRefreshFragment> results(Fragment page) {
        List<Fragment> all = new ArrayList<>();
        collect(page.getChildFragmentManager().getFragments(), all);
        List<CloudRefreshFragment> pages = new ArrayList<>();
        for (Fragment f : all) {
            if (f instanceof CloudRefreshFragment) {
                pages.add((CloudRefreshFragment) f);
            }
        }
        return pages;
    }

    /** J91: the me page's cat names the first daily mission not done yet: the day's design, until a work is uploaded today. */
    @Test
    public void meTabNamesTheNextDailyMission() throws Exception {
        HomeActivity home = loggedIn();
        selectTab(home, 4);
        TextView cat = find(home, CloudMeFragment.class).getView().findViewById(R.id.tv_cat_msg);
        assertTrue(waitFor(() -> home.getString(R.string.cat_mission_daily_design).equals(cat.getText().toString())));
        author = me();
        upload("Today", 3);
        find(home, CloudMeFragment.class).onResume();
        assertTrue(waitFor(() -> home.getString(R.string.cat_mission_ai_pixel).equals(cat.getText().toString())));
    }

    /** J91: a level that reaches the next rank since the last visit shows the cat's rank-up message, and a finger on the cat opens the rank-up dialog. */
    @Test
    public void meTabCatShowsARankUp() throws Exception {
        HomeActivity home = loggedIn();
        selectTab(home, 4);
        CloudMeFragment me = find(home, CloudMeFragment.class);
        TextView cat = me.getView().findViewById(R.id.tv_cat_msg);
        assertTrue(waitFor(() -> home.getString(R.string.cat_mission_daily_design).equals(cat.getText().toString())));
        server.findUser("user@b.com").info.put("Score", 7 * apiserver.MissionCommands.LEVEL_POINTS); // level 8, the second rank
        me.onResume();
        assertTrue(waitFor(() -> home.getString(R.string.cat_rank_up_msg).equals(cat.getText().toString())));
        assertEquals(View.VISIBLE, cat.getVisibility());
        tapOnWindow(me.getView().findViewById(R.id.cl_cat_layout));
        assertTrue(waitFor(() -> all(home).stream().anyMatch(f -> f instanceof com.dormetec.Dormetec.view.fragment.cloudV2.me.CatRankUnlockedDialog)));
    }

    /** J90: a work shared to QQ (the QQ result reaches the home activity) reports the share mission; only the day's first share is rewarded. */
    @Test
    public void shareToQqEarnsTheDaysReward() throws Exception {
        HomeActivity home = loggedIn();
        java.lang.reflect.Method result = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
        result.setAccessible(true);
        result.invoke(home, 10103, android.app.Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> (home.getString(R.string.string_370) + " 5").equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
        assertEquals(5, server.findUser("user@b.com").info.getIntValue("Score"));
        result.invoke(home, 10103, android.app.Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> java.util.Collections.frequency(server.commands(), "MissionShare") == 2));
        assertEquals(5, server.findUser("user@b.com").info.getIntValue("Score"));
    }

    /**
     * J90: a local work shared from its menu on the me tab (the first share shows the hint only) to Instagram, and a
     * gallery work shared from its preview to Twitter: on the frame page a finger picks the frame and presses Save;
     * Instagram ends at its chooser with the picture, Twitter at the stand-in's note; each reports the share.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void workIsSharedToTwitterAndInstagram() throws Exception {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(640, 640, android.graphics.Bitmap.Config.ARGB_8888); // the work fills 320 of its pixels
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        frame.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        server.group(apiserver.PhotoFrameCommands.class).frames.add(JSON.parseObject("{\"PhotoName\":\"Gold\",\"BigImageId\":\"" + server.saveFile(png.toByteArray()) + "\"}"));
        upload("Sunset", 3);
        BaseQuickAdapter menu = localWorkMenu();
        HomeActivity home = (HomeActivity) top().getActivity();
        org.robolectric.Shadows.shadowOf(com.dormetec.Dormetec.GlobalApplication.getInstance()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // mind, rename, copy, photo frame, then share
        menu.getOnItemChildClickListener().onItemChildClick(menu, null, 4);
        idle();
        Thread.sleep(350); // the storage permission's check lets one request through in 300 ms
        menu.getOnItemChildClickListener().onItemChildClick(menu, null, 4);
        shareThroughFrame(R.string.str_more_share_ins);
        assertTrue(waitFor(() -> server.commands().contains("MissionShare")));
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", send.getPackage());
        android.net.Uri picture = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // the work drawn into the frame's picture
        assertEquals(640, android.graphics.BitmapFactory.decodeStream(home.getContentResolver().openInputStream(picture)).getWidth());
        home.onBackPressed();
        home.selectGalleryTab();
        assertTrue(waitFor(() -> names(pages(home)).contains("Sunset")));
        tapOnWork(pages(home), "Sunset", R.id.iv_item_picture);
        RecyclerView preview = recycler(find(home, com.dormetec.Dormetec.cloud.home.PreviewDialog.class).getView());
        assertTrue(waitFor(() -> preview.getChildCount() > 0));
        Thread.sleep(350); // the permission's check again
        preview.getChildAt(0).findViewById(R.id.play_mSharedRV).performClick();
        shareThroughFrame(R.string.str_more_share_twitter);
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("Twitter is not available")));
        assertTrue(waitFor(() -> java.util.Collections.frequency(server.commands(), "MissionShare") == 2));
    }

    /** A way in the share dialog, then, on the frame page that it opens, a finger on the frame Gold and on Save. */
    private static void shareThroughFrame(int way) {
        idle();
        ArrayList<View> found = new ArrayList<>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(way), View.FIND_VIEWS_WITH_TEXT);
        Fragment before = top();
        found.get(0).performClick();
        assertTrue(waitFor(() -> top() != before && top() instanceof CloudPhotoFrameFragment));
        View page = top().getView();
        RecyclerView frames = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> frames.getChildCount() == 2));
        finger(frames.getChildAt(1));
        assertTrue(waitFor(() -> ((android.widget.ImageView) page.findViewById(R.id.previewImage)).getDrawable() != null));
        finger(page.findViewById(R.id.btn_save));
    }

    /** A finger on the middle of the view where its window shows it, after the guides a first login shows are tapped away. */
    private static void finger(View view) {
        ViewGroup window = (ViewGroup) view.getRootView();
        for (int i = 0; i < 5 && window.getChildCount() > 1; i++) {
            window.getChildAt(window.getChildCount() - 1).performClick();
            idle();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The comments of the gallery tab's work, opened by the comment button of its preview. */
    private static RecyclerView openComments(HomeActivity home, String work) {
        home.selectGalleryTab();
        assertTrue(waitFor(() -> names(pages(home)).contains(work)));
        tapOnWork(pages(home), work, R.id.iv_item_picture);
        RecyclerView preview = recycler(find(home, com.dormetec.Dormetec.cloud.home.PreviewDialog.class).getView());
        assertTrue(waitFor(() -> preview.getChildCount() > 0));
        tapOnWindow(preview.getChildAt(0).findViewById(R.id.play_mCommentPublishRV));
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudCommentFragment));
        return top().getView().findViewById(R.id.comment_list);
    }

    /** The gallery tab's experts tab. */
    private static void openExperts(HomeActivity home) {
        home.selectGalleryTab();
        find(home, CloudMainFragment.class).mViewPager.setCurrentItem(1);
        idle();
    }

    /** The program started with a logged-in user and its home tabs. */
    private HomeActivity loggedIn() {
        return startLoggedIn(server);
    }

    private static JSONObject me() {
        JSONObject me = new JSONObject();
        me.put("UserId", BaseRequestJson.staticGetUserId());
        me.put("Token", new BaseRequestJson().getToken());
        return me;
    }

    private static void selectTab(HomeActivity home, int index) {
        BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(index);
        idle();
    }

    private static View withId(android.content.Context context, int id) {
        View view = new View(context);
        view.setId(id);
        return view;
    }

    private static BaseQuickAdapter waitForList(Fragment page) {
        assertTrue(waitFor(() -> page.getView() != null && recycler(page.getView()) != null
                && recycler(page.getView()).getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter) recycler(page.getView()).getAdapter()).getData().isEmpty()));
        return (BaseQuickAdapter) recycler(page.getView()).getAdapter();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity home, Class<T> type) {
        for (Fragment f : all(home)) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<Fragment> all(androidx.fragment.app.FragmentActivity home) {
        List<Fragment> all = new ArrayList<>();
        collect(home.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> all) {
        for (Fragment f : fragments) {
            all.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), all);
            }
        }
    }

    private static List<CloudRefreshFragment> pages(androidx.fragment.app.FragmentActivity home) {
        List<CloudRefreshFragment> pages = new ArrayList<>();
        for (Fragment f : all(home)) {
            if (f instanceof CloudRefreshFragment) {
                pages.add((CloudRefreshFragment) f);
            }
        }
        return pages;
    }

    static androidx.viewpager.widget.ViewPager pager(View view) {
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            return (androidx.viewpager.widget.ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.viewpager.widget.ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<BaseQuickAdapter> lists(List<CloudRefreshFragment> pages) {
        List<BaseQuickAdapter> lists = new ArrayList<>();
        for (CloudRefreshFragment page : pages) {
            RecyclerView list = page.getView() == null ? null : recycler(page.getView());
            if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
                lists.add((BaseQuickAdapter) list.getAdapter());
            }
        }
        return lists;
    }

    /** Whether the view or one under it shows that text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> names(List<CloudRefreshFragment> pages) {
        List<String> names = new ArrayList<>();
        for (BaseQuickAdapter list : lists(pages)) {
            for (Object bean : list.getData()) {
                names.add(((PixelBean) bean).getName());
            }
        }
        return names;
    }

    /** Taps the view of that id on the work's item in a list that shows it. */
    private static void tapOnWork(List<CloudRefreshFragment> pages, String name, int id) {
        for (BaseQuickAdapter list : lists(pages)) {
            for (int i = 0; i < list.getData().size(); i++) {
                if (name.equals(((PixelBean) list.getData().get(i)).getName())) {
                    list.getOnItemChildClickListener().onItemChildClick(list, withId(pages.get(0).getActivity(), id), i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no " + name);
    }

    private List<Integer> likes(int work) {
        return server.group(CloudCommands.class).works.get(work).getJSONArray("Likes").toJavaList(Integer.class);
    }

    private Set<Integer> followed() {
        return server.group(CloudCommands.class).follows.getOrDefault(BaseRequestJson.staticGetUserId(), Set.of());
    }

    /** The author uploads a picture (the app's cloud format) and publishes it as a work of the classify. */
    private int upload(String name, int classify) throws Exception {
        return upload(name, classify, null);
    }

    private int upload(String name, int classify, String tag) throws Exception {
        return upload(name, classify, tag, 16);
    }

    /** A picture of side x side pixels. */
    private int upload(String name, int classify, String tag, int side) throws Exception {
        String boundary = "b0undary";
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/upload.php").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upFile\"; filename=\"a\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            byte[] rgb = new byte[side * side * 3];
            rgb[0] = (byte) name.hashCode();
            out.write(CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(rgb, 1, 1, 0, false)));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        String fileId = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("FileId");
        JSONObject work = new JSONObject();
        work.put("FileId", fileId);
        work.put("FileName", name);
        work.put("FileMD5", fileId);
        work.put("Classify", classify);
        work.put("FileType", 0);
        work.put("FileSize", 1);
        work.put("FileTag", tag);
        return post("GalleryUploadV2", work.toJSONString()).getIntValue("GalleryId");
    }

    /** A command as the author's app sends it. */
    private JSONObject post(String command, String body) throws Exception {
        JSONObject json = JSON.parseObject(body);
        if (author != null) {
            json.put("UserId", author.get("UserId"));
            json.put("Token", author.get("Token"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + command).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("ReturnCode"));
        return answer;
    }
}
