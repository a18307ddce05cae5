/*
 * Robolectric tests that run the logged-in app against an ApiServer and check user profiles,
 * private letters, profile reports, and the medal and ambassador badges on the me page. Each test
 * first puts data on the server, through CloudTestData or the server's command groups. It then
 * starts HomeActivity logged in and drives the UI with clicks, taps and direct listener calls. It
 * polls with waitFor until asynchronous loads land. openArtistsProfile and ambassadorDialog are
 * the shared ways in: the first reaches an expert's profile, the second the ambassador's dialog.
 * Results are checked against server state, such as recorded reports, or against what the screens
 * show.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.expert.CloudNewExpertFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudMeFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.medal.CloudMedalFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.ForumCommands;
import apiserver.MedalCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Users' profiles and medals in the cloud gallery. */
@RunWith(RobolectricTestRunner.class)
public class CloudProfileTest extends AppTestSupport {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own server and no
     * seeded data carries over between tests.
     */
    private final ApiServer server = ApiServer.start(0);

    /**
     * Runs after every test, failed ones included, so the server from the field does not outlive
     * its test.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /** J79: an expert's card opens their profile, which lists their works. */
    @Test
    public void profileListsTheUsersWorks() throws Exception {
        CloudUserDetailsFragment profile = openArtistsProfile();
        // The works list sits in a child fragment of the profile. The poll passes once any
        // CloudRefreshFragment child has a view whose list data includes the work named Sunset
        // that openArtistsProfile put on the server.
        assertTrue(waitFor(() -> profile.getChildFragmentManager().getFragments().stream().anyMatch(works -> works instanceof CloudRefreshFragment
                && works.getView() != null && names(CloudGalleryTest.recycler(works.getView())).contains("Sunset"))));
    }

    /** An artist with a work on the server; the program started and logged in; the artist's card on the gallery's experts tab opens their profile. */
    private CloudUserDetailsFragment openArtistsProfile() throws Exception {
        // Seeded before startLoggedIn, so the artist and their work are already on the server when
        // the gallery first asks for experts.
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        CloudTestData.work(server, artist, "Sunset");
        HomeActivity home = startLoggedIn(server);
        home.selectGalleryTab();
        // Page 1 of the gallery's view pager is the experts tab. idle lets the pager create that
        // page's fragment before find looks it up.
        CloudGalleryTest.find(home, CloudMainFragment.class).mViewPager.setCurrentItem(1);
        idle();
        CloudNewExpertFragment experts = CloudGalleryTest.find(home, CloudNewExpertFragment.class);
        // The experts list fills asynchronously. Waiting for at least one item makes position 0,
        // used below, valid.
        assertTrue(waitFor(() -> experts.getView() != null && CloudGalleryTest.recycler(experts.getView()).getAdapter().getItemCount() > 0));
        BaseQuickAdapter list = (BaseQuickAdapter) CloudGalleryTest.recycler(experts.getView()).getAdapter();
        // A bare View is given the card's id and passed as the clicked child. Calling the
        // adapter's child-click listener directly at position 0 needs no laid-out row to tap.
        android.view.View card = new android.view.View(home);
        card.setId(R.id.rl_card);
        list.getOnItemChildClickListener().onItemChildClick(list, card, 0);
        // top() is read with no wait, so this relies on the card click putting the profile on top
        // at once.
        return top();
    }

    /** J96: the letter button on an expert's profile opens the private chat with them; each text sent there shows as a row of its own. */
    @Test
    public void letterFromAProfileShowsTheSentTexts() throws Exception {
        CloudUserDetailsFragment profile = openArtistsProfile();
        // The wait polls the messaging client's connected flag, so the letter button is pressed
        // only once the chat connection is up.
        assertTrue(waitFor(() -> com.dormetec.Dormetec.view.fragment.message.model.RongIMInit.getInstance().isConnected()));
        profile.getView().findViewById(R.id.ll_letter_bg).performClick();
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.message.MessageConversationFragment));
        android.view.View chat = top().getView();
        // Each text is typed into the input and then sent before the next one, so two sends should
        // give two separate rows.
        for (String text : new String[]{"Hello", "Bye"}) {
            ((android.widget.EditText) chat.findViewById(R.id.input_edit)).setText(text);
            chat.findViewById(R.id.send_button).performClick();
        }
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        // Exactly two rows, one per sent text. The checks below expect them in send order, Hello
        // first.
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        assertEquals("Hello", ((TextView) rows.getChildAt(0).findViewById(R.id.pcText)).getText().toString());
        assertEquals("Bye", ((TextView) rows.getChildAt(1).findViewById(R.id.pcText)).getText().toString());
    }

    /** J79: the report of a profile's more menu, sent once the server takes it, closes to the profile, with no loading left on it. */
    @Test
    public void reportFromAProfileReturnsToIt() throws Exception {
        CloudUserDetailsFragment profile = openArtistsProfile();
        // The more button opens a menu dialog. The report entry is then found in the latest dialog
        // by its localized title.
        tapOnWindow(profile.getView().findViewById(R.id.iv_shape));
        tapOnWindow(CloudGalleryTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                profile.getString(R.string.tab_report_user_title)));
        // The report entry puts the report form on top of the profile.
        assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserReportFragment));
        ((android.widget.EditText) top().getView().findViewById(R.id.at_report_msg_txt)).setText("Fake");
        // The send button is looked up through the activity rather than the report fragment's
        // view.
        tapOnWindow(profile.getActivity().findViewById(R.id.image_base_add));
        // One wait covers three conditions: the server recorded exactly one report, the profile is
        // on top again, and no shown dialog still displays a loading text. A dialog only fails the
        // check when it is showing and its loading view is both present and shown.
        assertTrue(waitFor(() -> server.group(apiserver.ManagerCommands.class).reports.size() == 1 && top() == profile
                && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                        && dialog.findViewById(R.id.txt_loading) != null && dialog.findViewById(R.id.txt_loading).isShown())));
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, so items scrolled out of view count
     * too. Every item is cast to PixelBean, so it only suits lists whose data are all PixelBean.
     */
    private static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object bean : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((PixelBean) bean).getName());
        }
        return names;
    }

    /** J83: the me page's medal strip shows the user's medal; it opens the medal list, whose medal opens its dialog. */
    @Test
    public void medalStripOpensTheMedals() throws Exception {
        // The medals are defined on the server before login, so the me page's load sees both of
        // them.
        MedalCommands medals = server.group(MedalCommands.class);
        // A few bytes are saved as a file, and the returned file id serves as every medal image
        // here.
        String image = server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Medal 1 carries both a valid and an invalid image id. Medal 2 below carries only the
        // valid one.
        medals.medals.add(JSON.parseObject("{\"MedalId\":1,\"Name\":\"First work\",\"Explain\":\"Upload a work\",\"ValidImageId\":\"" + image
                + "\",\"InValidImageId\":\"" + image + "\"}"));
        medals.medals.add(JSON.parseObject("{\"MedalId\":2,\"Name\":\"Star\",\"Explain\":\"100 likes\",\"ValidImageId\":\"" + image + "\"}"));
        HomeActivity home = startLoggedIn(server);
        // The award is made after login, reading the logged-in user's id. Medal 1 becomes the only
        // medal owned, which the count label must show as 1.
        medals.award(BaseRequestJson.staticGetUserId(), 1);
        BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
        // Item id 4 of the bottom navigation leads to the page where CloudMeFragment is found.
        // idle lets the tab switch finish.
        tabs.setSelectedItemId(4);
        idle();
        CloudMeFragment me = CloudGalleryTest.find(home, CloudMeFragment.class);
        // Called directly so the page runs its resume work again after the award was made on the
        // server.
        me.onResume();
        android.view.View strip = me.getView().findViewById(R.id.cv_medal).findViewById(R.id.medalLayout);
        // The strip's click listener is awaited before the click, since performClick does nothing
        // without one.
        assertTrue(waitFor(strip::hasOnClickListeners));
        strip.performClick();
        CloudMedalFragment list = top();
        RecyclerView rows = list.getView().findViewById(R.id.rv_medal_list);
        // Both server medals are listed, the unowned one included.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2));
        // The count label ends in :1, the number of medals awarded.
        assertTrue(((TextView) list.getView().findViewById(R.id.tv_medal_num)).getText().toString().endsWith(":1"));
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        // The row click is fired at position 0 with a null view, so the test relies on the item
        // listener not using the view.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        idle();
        // The medal dialog is found in the activity's fragment manager by the tag MedalDialog.
        // Position 0 is medal 1, so its name reads First work.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MedalDialog");
        assertEquals("First work", ((TextView) dialog.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    /** J86: an ambassador's me page shows the badge with its name; its dialog opens the server's ambassadors' page. */
    @Test
    public void ambassadorBadgeOpensTheDescription() throws Exception {
        String image = server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ForumCommands forum = server.group(ForumCommands.class);
        // An editor's forum post holds the ambassador description. post returns the id that keys
        // the server's posts map, and ForumType 0 is set on it next.
        int post = forum.post(CloudTestData.user(server, "Editor").id, "Ambassadors", "How to become one.", image, 0, false);
        forum.posts.get(post).put("ForumType", 0);
        DialogFragment dialog = ambassadorDialog(image);
        // The dialog's details button should lead to the forum details page for that post.
        dialog.getView().findViewById(R.id.tv_details).performClick();
        assertTrue(waitFor(() -> top() instanceof CloudForumDetailsFragment));
        CloudForumDetailsFragment page = top();
        // The web view on the details page must have loaded the post's LinkUrlNoComment as the
        // server stores it.
        assertEquals(forum.posts.get(post).getString("LinkUrlNoComment"),
                shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.webContainer)).getLastLoadedUrl());
    }

    /** The ambassador's dialog: its details, tapped while the server can't be reached, leave it open. */
    @Test
    public void ambassadorDetailsWithoutTheServerKeepTheDialog() throws Exception {
        DialogFragment dialog = ambassadorDialog(server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // A failing request whose error is not handled inside the app reaches RxJava's global
        // error handler. Collecting into a thread-safe list lets the test assert that none
        // arrived.
        java.util.List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Pending requests are let finish before the server stops, so only the details tap
            // meets an unreachable server.
            waitForQuiet(server);
            server.stop();
            tapOnWindow(dialog.getView().findViewById(R.id.tv_details));
            // Real time passes so the failing request can fail on its own thread. idle then runs
            // whatever it posted back to the main thread.
            Thread.sleep(1000);
            idle();
            // Comparing the list's string form with [] prints any captured errors in the failure
            // message.
            assertEquals("[]", errors.toString());
            assertTrue(dialog.isAdded());
        } finally {
            // The global hook is cleared in finally, so a failure here does not leave the handler
            // set for later tests.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** The program started and logged in as an ambassador; the me page's badge opens their dialog. */
    private DialogFragment ambassadorDialog(String image) {
        HomeActivity home = startLoggedIn(server);
        // The ambassador fields are written into the logged-in user's server info after login. The
        // me page picks them up when it is resumed below.
        server.users.get(BaseRequestJson.staticGetUserId()).info.putAll(JSON.parseObject(
                "{\"PixelAmbId\":\"" + image + "\",\"PixelAmbName\":\"Pixel star\",\"PixelAmbTypeId\":3}"));
        BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(4);
        idle();
        CloudMeFragment me = CloudGalleryTest.find(home, CloudMeFragment.class);
        // As in the medal test, resume is run directly so the page reloads after the server info
        // changed.
        me.onResume();
        TextView badge = me.getView().findViewById(R.id.tv_pixelAmb);
        // The badge must be both shown and carrying PixelAmbName before it is clicked.
        assertTrue(waitFor(() -> badge.isShown() && "Pixel star".equals(badge.getText().toString())));
        badge.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) me.getChildFragmentManager().findFragmentByTag("");
        // The dialog title ends with a space and the ambassador name, showing the dialog was built
        // from the server's data.
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_pixel_amb__down_title)).getText().toString().endsWith(" Pixel star"));
        return dialog;
    }
}
