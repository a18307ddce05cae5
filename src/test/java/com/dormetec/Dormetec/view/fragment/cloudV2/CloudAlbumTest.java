/*
 * Runs the cloud gallery's albums tab against a local ApiServer that each test seeds, then stops
 * afterwards. One test lists an album's works through the album's info page, and the other checks
 * that the tab copes when the server is gone. The names helper gathers the work names shown across
 * the info page's child pages.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.CloudAlbumFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.CloudAlbumInfoFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;

import apiserver.AlbumCommands;
import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud gallery's albums. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest extends AppTestSupport {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a freshly started
     * server with no data left over from another test.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J82: the gallery's albums tab lists the server's albums; an album opens the list of its works. */
    @Test
    public void albumListsItsWorks() throws Exception {
        // The seed is one artist with two works. The album holds only Sunset, so Moon's absence
        // later shows the album's list is filtered to its own works.
        ApiServer.User artist = CloudTestData.user(server, "Artist");
        int sunset = CloudTestData.work(server, artist, "Sunset");
        CloudTestData.work(server, artist, "Moon");
        server.group(AlbumCommands.class).album("Skies", server.saveFile(new byte[]{1}), sunset);
        HomeActivity home = startLoggedIn(server);
        home.selectGalleryTab();
        // Page 2 of the gallery's pager is taken here as the albums tab that the test opens.
        CloudGalleryTest.find(home, CloudMainFragment.class).mViewPager.setCurrentItem(2);
        idle();
        CloudAlbumFragment albums = CloudGalleryTest.find(home, CloudAlbumFragment.class);
        assertTrue(waitFor(() -> albums.getView() != null && CloudGalleryTest.recycler(albums.getView()).getAdapter().getItemCount() > 0));
        BaseQuickAdapter list = (BaseQuickAdapter) CloudGalleryTest.recycler(albums.getView()).getAdapter();
        // The album's click listener is called directly at position 0, the only album seeded, with
        // a null view.
        list.getOnItemClickListener().onItemClick(list, null, 0);
        CloudAlbumInfoFragment album = top();
        // Works load asynchronously, so the test first waits for Sunset to appear. The exact
        // equality after that proves Moon was not listed.
        assertTrue(waitFor(() -> names(album).contains("Sunset")));
        assertEquals(List.of("Sunset"), names(album));
    }

    /** The albums tab opened while the server can't be reached stops its spinner. */
    @Test
    public void albumsWithoutTheServerStopTheirSpinner() throws Exception {
        HomeActivity home = startLoggedIn(server);
        home.selectGalleryTab();
        // The test lets the start-up requests finish first. Stopping the server then makes only
        // the albums tab's own load fail.
        waitForQuiet(server);
        server.stop();
        CloudGalleryTest.find(home, CloudMainFragment.class).mViewPager.setCurrentItem(2);
        idle();
        SwipeRefreshLayout spinner = CloudGalleryTest.find(home, CloudAlbumFragment.class).getView().findViewById(R.id.refreshLayout);
        // The spinner must end even though the albums request fails.
        assertTrue(waitFor(() -> !spinner.isRefreshing()));
    }

    /**
     * Collects the names of every work shown across the album's child pages, in fragment-manager
     * order. Pages that are not CloudRefreshFragment, or have no view yet, add nothing, so an
     * unloaded album yields an empty list. Each adapter item is cast to PixelBean.
     */
    private static List<String> names(Fragment album) {
        List<String> names = new ArrayList<>();
        for (Fragment page : album.getChildFragmentManager().getFragments()) {
            RecyclerView list = page instanceof CloudRefreshFragment && page.getView() != null ? CloudGalleryTest.recycler(page.getView()) : null;
            if (list != null) {
                for (Object bean : ((BaseQuickAdapter) list.getAdapter()).getData()) {
                    names.add(((PixelBean) bean).getName());
                }
            }
        }
        return names;
    }
}
