package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.cloud.explore.ExpertListFragment;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.medal.MedalListFragment;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import apiserver.ApiServer;
import apiserver.ForumCommands;
import apiserver.MedalCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forum of the old cloud home. */
@RunWith(RobolectricTestRunner.class)
public class CloudForumTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    /** The picture of the posts and the medal. */
    private String image;

    @Before
    public void saveImage() throws Exception {
        image = server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J84: a work's author, opened from the gallery's preview, shows a medal whose dialog opens the old
     * cloud home; its forum lists the server's post, which opens and is liked; back in the forum, a finger on the
     * post's follow button unfollows its author, and on the author's head opens their page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void medalLeadsToTheForum() throws Exception {
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        int post = server.group(ForumCommands.class).post(artist.id, "Pixel tips", "Draw with few colours.", image, 0, false);
        CloudForumDetailsFragment details = openThePost(artist);
        View body = details.getView().findViewById(R.id.webContainer);
        assertTrue(waitFor(() -> body.getHeight() > 0 && body.getBottom() <= details.getView().getHeight())); // the post stands on the page, under its author's head
        details.getView().findViewById(R.id.iv_like).performClick();
        assertTrue(waitFor(() -> server.group(ForumCommands.class).posts.get(post).getJSONArray("Likes").contains(BaseRequestJson.staticGetUserId())));
        home.get().onBackPressed();
        RecyclerView posts = CloudGalleryTest.find(home.get(), CloudForumFragment.class).getView().findViewById(R.id.forum_recycler_view);
        tapOnWindow(shown(posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id09.iv_icon_forum_follow))); // the post, under the banner's header
        assertTrue(waitFor(() -> !server.group(apiserver.CloudCommands.class).follows.get(BaseRequestJson.staticGetUserId()).contains(artist.id)));
        tapOnWindow(shown(posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id09.header_img)));
        artistsPageIsShown();
    }

    /** The view, its list scrolled so that the window shows it whole, after a frame (the cloud home's pager turns only when the window is drawn). */
    private static View shown(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View window = view.getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * J84: on a post's page, a reply and a comment are answered, the comment is liked and its author's
     * profile opens, each by finger on the comment's row; held by finger, the user's answer is deleted
     * from its options (the server drops it) and Anna's comment reported (the report page opens).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void commentsAreAnsweredLikedAndOpened() throws Exception {
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        ApiServer.User anna = CloudTestData.user(server, "Anna");
        ApiServer.User bob = CloudTestData.user(server, "Bob");
        int post = server.group(ForumCommands.class).post(artist.id, "Pixel tips", "Draw with few colours.", image, 0, false);
        int annas = CloudTestData.post(server, anna, "Forum/ReportComment", "{\"ForumId\":" + post + ",\"Comment\":\"Nice tips\"}").getIntValue("CommentId");
        CloudTestData.post(server, bob, "Forum/ReportComment", "{\"ForumId\":" + post + ",\"CommentId\":" + annas + ",\"Comment\":\"Agreed\"}");
        CloudForumDetailsFragment details = openThePost(artist);
        RecyclerView rows = details.getView().findViewById(R.id.rv_comment_list);
        assertTrue(waitFor(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 2)); // Anna's comment, Bob's reply under it
        tapOnWindow(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_comment));
        answer(details, "Me too");
        tapOnWindow(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment));
        answer(details, "Thanks");
        com.alibaba.fastjson.JSONArray answers = annasComment(post).getJSONArray("CommentChildList");
        assertEquals(3, answers.size());
        assertEquals("Me too", answers.getJSONObject(1).getString("Comment"));
        assertEquals(bob.id, answers.getJSONObject(1).getIntValue("AckUserId"));
        assertEquals("Thanks", answers.getJSONObject(2).getString("Comment"));
        assertEquals(0, answers.getJSONObject(2).getIntValue("AckUserId"));
        tapOnWindow(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_like_num));
        assertTrue(waitFor(() -> annasComment(post).getIntValue("IsLike") == 1));
        tapOnWindow(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name));
        assertTrue(waitFor(() -> top() instanceof CloudUserDetailsFragment));
        TextView name = top().getView().findViewById(R.id.tv_user_name);
        assertTrue(waitFor(() -> "Anna".equals(name.getText().toString())));
        home.get().onBackPressed();
        idle();
        View mine = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_comment); // the user's answer, held by finger, is deleted from its options
        pressOnWindow(mine, mine.getWidth() / 2f, mine.getHeight() / 2f, 1000);
        tapOnWindow(option(2)); // copy, a divider, delete
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(waitFor(() -> !annasComment(post).getJSONArray("CommentChildList").toString().contains("Thanks")));
        View words = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment); // Anna's comment, held by finger, is reported from its options
        pressOnWindow(words, words.getWidth() / 2f, words.getHeight() / 2f, 1000);
        tapOnWindow(option(2)); // copy, a divider, report
        assertTrue(waitFor(() -> top() instanceof CloudReportFragment));
    }

    /**
     * J84: the old cloud home's experts tab lists the artist, whom the user follows; by finger on his row,
     * the follow box unfollows him on the server and his head opens his page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void expertIsUnfollowedAndOpened() throws Exception {
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        CloudHomeFragment cloud = openTheCloudHome(artist);
        tapOnWindow((View) ((com.google.android.material.tabs.TabLayout) cloud.getView().findViewById(R.id.tab_layout)).getTabAt(1).getCustomView().getParent());
        RecyclerView rows = CloudGalleryTest.find(home.get(), ExpertListFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapOnWindow(shown(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox)));
        assertTrue(waitFor(() -> !server.group(apiserver.CloudCommands.class).follows.get(BaseRequestJson.staticGetUserId()).contains(artist.id)));
        tapOnWindow(shown(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_header)));
        artistsPageIsShown();
    }

    /**
     * The old cloud home's mine tab: a finger on the followers' count, whole on the window and 48 dp high,
     * opens the user's followers, where the artist's head opens his page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void followerIsOpenedFromTheMineTab() throws Exception {
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        CloudHomeFragment cloud = openTheCloudHome(artist);
        CloudTestData.post(server, artist, "FollowExpertV2", "{\"SomeOneUserId\":" + BaseRequestJson.staticGetUserId() + ",\"IsFollow\":1}");
        tapOnWindow((View) ((com.google.android.material.tabs.TabLayout) cloud.getView().findViewById(R.id.tab_layout)).getTabAt(3).getCustomView().getParent());
        View fans = shown(CloudGalleryTest.find(home.get(), com.dormetec.Dormetec.cloud.chat.MyCloudFragment.class).getView().findViewById(R.id.cloud_me_fans_bt));
        android.graphics.Rect whole = new android.graphics.Rect();
        assertTrue(fans.getGlobalVisibleRect(whole) && whole.height() == fans.getHeight() && fans.getHeight() >= 48 * fans.getResources().getDisplayMetrics().density);
        tapOnWindow(fans);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.cloud.chat.CloudRelationshipFragment));
        RecyclerView rows = top().getView().findViewById(R.id.cloud_follow_list);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapOnWindow(shown(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_head)));
        artistsPageIsShown();
    }

    /** The mine tab opened while the server can't be reached leaves no unhandled error (which ends the app). */
    @Test
    public void mineTabWithoutTheServerLeavesNoUnhandledError() throws Exception {
        CloudHomeFragment cloud = openTheCloudHome(CloudTestData.user(server, "Artist"));
        waitForQuiet(server);
        server.stop();
        java.util.List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            tapOnWindow((View) ((com.google.android.material.tabs.TabLayout) cloud.getView().findViewById(R.id.tab_layout)).getTabAt(3).getCustomView().getParent());
            Thread.sleep(1000);
            idle();
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * The mine tab's letters list the writers; scrolled down before the first rows' profiles answer,
     * each row shows the level of its own writer, however late those answers come.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void scrolledLettersShowTheirOwnWritersLevel() throws Exception {
        CloudHomeFragment cloud = openTheCloudHome(CloudTestData.user(server, "Artist"));
        java.util.Set<Integer> writers = new java.util.HashSet<>();
        for (int i = 0; i < 10; i++) {
            ApiServer.User writer = CloudTestData.user(server, "Writer" + i);
            writers.add(writer.id);
            writer.info.put("Score", i * apiserver.MissionCommands.LEVEL_POINTS);
            CloudTestData.post(server, writer, "SendLetterV2", "{\"TargetUserId\":" + BaseRequestJson.staticGetUserId() + ",\"Letter\":\"Hi\"}");
        }
        tapOnWindow((View) ((com.google.android.material.tabs.TabLayout) cloud.getView().findViewById(R.id.tab_layout)).getTabAt(3).getCustomView().getParent());
        View letters = shown(CloudGalleryTest.find(home.get(), com.dormetec.Dormetec.cloud.chat.MyCloudFragment.class).getView().findViewById(R.id.cloud_message_layout));
        java.util.concurrent.atomic.AtomicBoolean holding = new java.util.concurrent.atomic.AtomicBoolean(true), late = new java.util.concurrent.atomic.AtomicBoolean(true);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger(), answered = new java.util.concurrent.atomic.AtomicInteger();
        server.registerUser("GetSomeoneInfoV2", (call, answer) -> { // the writers' profiles asked before the scroll answer late
            boolean writer = writers.contains(call.json.getIntValue("SomeOneUserId"));
            asked.addAndGet(writer ? 1 : 0);
            boolean held = writer && holding.get();
            while (held && late.get()) {
                server.wait(50); // lets the server answer other calls meanwhile
            }
            answer.put("Level", server.users.get(call.json.getIntValue("SomeOneUserId")).info.getIntValue("Score") / apiserver.MissionCommands.LEVEL_POINTS + 1);
            answer.put("RegionId", "0");
            answered.addAndGet(writer ? 1 : 0);
        });
        tapOnWindow(letters);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.cloud.chat.CloudChatListFragment));
        RecyclerView rows = top().getView().findViewById(R.id.chatRecyclerView);
        com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel.getInstance().loadNewLetters(null, -1); // as the app's start does
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0 && asked.get() >= rows.getChildCount()));
        holding.set(false);
        rows.scrollToPosition(9);
        java.util.function.BooleanSupplier ownLevels = () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                int writer = ((com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response.LetterListBean) ((BaseQuickAdapter) rows.getAdapter()).getData().get(rows.getChildAdapterPosition(rows.getChildAt(i)))).getUserId();
                String level = "Lv. " + (server.users.get(writer).info.getIntValue("Score") / apiserver.MissionCommands.LEVEL_POINTS + 1);
                if (!level.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_level)).getText())) {
                    return false;
                }
            }
            return true;
        };
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(9) != null && ownLevels.getAsBoolean()));
        late.set(false);
        long until = System.currentTimeMillis() + 1000; // the late answers reach the phone
        assertTrue(waitFor(() -> answered.get() == asked.get() && System.currentTimeMillis() > until));
        assertTrue(ownLevels.getAsBoolean());
    }

    /**
     * The old cloud home's search button, whole at the window's top and 48 dp: its users tab finds the artist
     * by name, and a finger on his row opens his page.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void userIsFoundFromTheTopButton() throws Exception {
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        View button = openTheCloudHome(artist).getView().findViewById(R.id.iv_top_right_button);
        android.graphics.Rect whole = new android.graphics.Rect();
        assertTrue(button.getGlobalVisibleRect(whole) && whole.height() == button.getHeight() && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        tapOnWindow(button);
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.search.SearchFragment));
        View search = top().getView();
        tapOnWindow(((com.google.android.material.tabs.TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(1).view);
        tapOnWindow(search.findViewById(R.id.etDesignText));
        ((TextView) search.findViewById(R.id.etDesignText)).setText("Artist");
        tapOnWindow(search.findViewById(R.id.searchBtn));
        RecyclerView rows = CloudGalleryTest.find(home.get(), com.dormetec.Dormetec.search.SearchUserFragment.class).getView().findViewById(R.id.rcy_search_view);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        tapOnWindow(shown(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick_name)));
        artistsPageIsShown();
    }

    /** The artist's page (UserProfileFragment) is on top, showing his name. */
    private void artistsPageIsShown() {
        assertTrue(waitFor(() -> top() instanceof UserProfileFragment));
        TextView nickname = top().getView().findViewById(R.id.nickname);
        assertTrue(waitFor(() -> "Artist".equals(nickname.getText().toString())));
    }

    /**
     * The program started and logged in, the user following the artist; the artist's work opened from the
     * gallery, their profile from the preview; their medal, tapped by finger on the profile at 360 x 740
     * dp, leads to the old cloud home's forum, whose first post opens.
     */
    private CloudForumDetailsFragment openThePost(ApiServer.User artist) throws Exception {
        CloudHomeFragment cloud = openTheCloudHome(artist);
        ((View) ((com.google.android.material.tabs.TabLayout) cloud.getView().findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().getParent()).performClick();
        idle();
        CloudForumFragment forum = CloudGalleryTest.find(home.get(), CloudForumFragment.class);
        RecyclerView posts = forum.getView().findViewById(R.id.forum_recycler_view);
        assertTrue(waitFor(() -> ((BaseQuickAdapter) posts.getAdapter()).getData().size() == 1));
        BaseQuickAdapter postList = (BaseQuickAdapter) posts.getAdapter();
        assertEquals("Pixel tips", ((CloudForumListResponse.ForumListBean) postList.getData().get(0)).getTitle());
        postList.getOnItemClickListener().onItemClick(postList, null, 0);
        return top();
    }

    /** The way to the old cloud home, as openThePost takes it: from the artist's profile, by his medal's dialog. */
    private CloudHomeFragment openTheCloudHome(ApiServer.User artist) throws Exception {
        CloudTestData.work(server, artist, "Sunset");
        MedalCommands medals = server.group(MedalCommands.class);
        medals.medals.add(JSON.parseObject("{\"MedalId\":1,\"Name\":\"Gallery star\",\"ActionType\":3,\"ValidImageId\":\"" + image + "\"}"));
        medals.award(artist.id, 1);
        HomeActivity home = startLoggedIn(server);
        CloudTestData.post(server, null, "FollowExpertV2", "{\"SomeOneUserId\":" + artist.id + ",\"IsFollow\":1}");
        home.selectGalleryTab();
        RecyclerView works = list(() -> CloudGalleryTest.find(home, CloudRefreshFragment.class).getView());
        assertTrue(waitFor(() -> ((com.dormetec.Dormetec.bean.cloud.PixelBean) ((BaseQuickAdapter) works.getAdapter()).getData().get(0)).getData() != null));
        works.getChildAt(0).findViewById(R.id.iv_item_picture).performClick();
        idle();
        DialogFragment preview = CloudGalleryTest.find(home, com.dormetec.Dormetec.cloud.home.PreviewDialog.class);
        RecyclerView pages = list(preview::getView);
        pages.getChildAt(0).findViewById(R.id.iv_head).performClick();
        UserProfileFragment profile = top();
        View strip = profile.getView().findViewById(R.id.cloud_medal_view).findViewById(R.id.medalLayout);
        assertTrue(waitFor(strip::hasOnClickListeners));
        TextView following = profile.getView().findViewById(R.id.follow_text); // the user follows the artist: white words on the button's picture
        assertEquals(profile.getString(R.string.cloud_following), following.getText().toString());
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(following.getCurrentTextColor(),
                ((android.graphics.drawable.BitmapDrawable) profile.getView().findViewById(R.id.follow_button).getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        strip.requestRectangleOnScreen(new android.graphics.Rect(0, 0, strip.getWidth(), strip.getHeight()), true); // the page scrolled to it
        idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(strip.getGlobalVisibleRect(shown) && shown.height() == strip.getHeight() && shown.bottom <= profile.getView().getRootView().getHeight()
                && strip.getHeight() >= 48 * strip.getResources().getDisplayMetrics().density);
        tapOnWindow(strip);
        MedalListFragment medalList = top();
        View grid = medalList.getView().findViewById(R.id.medal_list);
        assertTrue(waitFor(() -> grid.getHeight() > 0)); // the window gives the medals room under the head
        BaseQuickAdapter rows = (BaseQuickAdapter) list(medalList::getView).getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MedalDialog");
        dialog.getView().findViewById(R.id.primaryButton).performClick();
        return top();
    }

    /** In the answer box that a tap on a comment row opened: the words typed and sent by finger; the box closes once the server has them. */
    private static void answer(CloudForumDetailsFragment details, String words) {
        assertTrue(waitFor(() -> details.getChildFragmentManager().findFragmentByTag("") instanceof CloudDetailsInputBoxDialog));
        CloudDetailsInputBoxDialog box = (CloudDetailsInputBoxDialog) details.getChildFragmentManager().findFragmentByTag("");
        ((TextView) box.getView().findViewById(R.id.et_enter)).setText(words);
        tapOnWindow(box.getView().findViewById(R.id.tv_send_out));
        assertTrue(waitFor(() -> !box.isAdded()));
    }

    /** The item at the index in the options that a long press opened. */
    private static View option(int index) {
        return ((android.view.ViewGroup) dialogWith(R.id.lLayout_content).findViewById(R.id.lLayout_content)).getChildAt(index);
    }

    /** Anna's comment, the post's only one, as the server gives it to the app's user. */
    private JSONObject annasComment(int post) {
        try {
            return CloudTestData.post(server, null, "Forum/GetCommentList", "{\"ForumId\":" + post + ",\"StartNum\":1,\"EndNum\":30}")
                    .getJSONArray("CommentList").getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first list of the page once it shows rows, laid out as a screen shows it. */
    private static RecyclerView list(java.util.function.Supplier<View> page) {
        assertTrue(waitFor(() -> {
            RecyclerView list = page.get() == null ? null : CloudGalleryTest.recycler(page.get());
            if (list == null) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 4000);
            return list.getChildCount() > 0;
        }));
        return CloudGalleryTest.recycler(page.get());
    }
}
