package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.medal.MedalListFragment;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumFragment;

import apiserver.ApiServer;
import apiserver.ForumCommands;
import apiserver.MedalCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forum of the old cloud home. */
@RunWith(RobolectricTestRunner.class)
public class CloudForumTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J84: a work's author, opened from the gallery's preview, shows a medal whose dialog opens the old
     * cloud home; its forum lists the server's post, which opens and is liked.
     */
    @Test
    public void medalLeadsToTheForum() throws Exception {
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        CloudTestData.work(server, artist, "Sunset");
        MedalCommands medals = server.group(MedalCommands.class);
        String image = server.saveFile(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        medals.medals.add(JSON.parseObject("{\"MedalId\":1,\"Name\":\"Gallery star\",\"ActionType\":3,\"ValidImageId\":\"" + image + "\"}"));
        medals.award(artist.id, 1);
        int post = server.group(ForumCommands.class).post(artist.id, "Pixel tips", "Draw with few colours.", image, 0, false);
        HomeActivity home = startLoggedIn(server);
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
        strip.performClick();
        MedalListFragment medalList = top();
        View grid = medalList.getView().findViewById(R.id.medal_list);
        assertTrue(waitFor(() -> grid.getHeight() > 0)); // the window gives the medals room under the head
        BaseQuickAdapter rows = (BaseQuickAdapter) list(medalList::getView).getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MedalDialog");
        dialog.getView().findViewById(R.id.primaryButton).performClick();
        CloudHomeFragment cloud = top();
        ((View) ((com.google.android.material.tabs.TabLayout) cloud.getView().findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().getParent()).performClick();
        idle();
        CloudForumFragment forum = CloudGalleryTest.find(home, CloudForumFragment.class);
        RecyclerView posts = forum.getView().findViewById(R.id.forum_recycler_view);
        assertTrue(waitFor(() -> ((BaseQuickAdapter) posts.getAdapter()).getData().size() == 1));
        BaseQuickAdapter postList = (BaseQuickAdapter) posts.getAdapter();
        assertEquals("Pixel tips", ((CloudForumListResponse.ForumListBean) postList.getData().get(0)).getTitle());
        postList.getOnItemClickListener().onItemClick(postList, null, 0);
        CloudForumDetailsFragment details = top();
        View body = details.getView().findViewById(R.id.webContainer);
        assertTrue(waitFor(() -> body.getHeight() > 0 && body.getBottom() <= details.getView().getHeight())); // the post stands on the page, under its author's head
        details.getView().findViewById(R.id.iv_like).performClick();
        assertTrue(waitFor(() -> server.group(ForumCommands.class).posts.get(post).getJSONArray("Likes").contains(BaseRequestJson.staticGetUserId())));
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
