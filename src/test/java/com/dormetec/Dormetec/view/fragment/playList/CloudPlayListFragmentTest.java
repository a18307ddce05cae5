/*
 * Uses WifiClockTestSupport's server and its logged-in Wi-Fi device. A cloud clock (type 1) is put
 * in the device's list and its page is opened. A "Trip" playlist is made for the user, the
 * playlist page is opened from the clock page, and the first row is tapped. The test then expects
 * the server to store that playlist's id with SubscribeType 4 as the clock's Subscribe setting.
 */
package com.dormetec.Dormetec.view.fragment.playList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;

import apiserver.PlaylistCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudPlayListFragmentTest extends WifiClockTestSupport {
    /** J64: a cloud clock shows one of the user's playlists: the list page lists them and the picked one is kept as the clock's source. */
    @Test
    public void pickedPlaylistBecomesTheCloudClocksSource() throws Exception {
        int clock = myClock("Cloud", 1);
        item(openMyClocks(), clock).performClick();
        // The playlist is created before the list page opens, so that page's load can include it.
        int playId = server.group(PlaylistCommands.class).newList(server.findUser("wifi@b.com").id, "Trip");
        // The clock page's own GetSubscribe request must have arrived before the playlist row is
        // tapped.
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetSubscribe")));
        top().getView().findViewById(R.id.cl_play_list_layout).performClick();
        CloudPlayListFragment lists = top();
        RecyclerView shown = lists.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> shown.findViewHolderForAdapterPosition(0) != null));
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        // setting returns null until something is stored, so the null check comes before the
        // PlayId is read.
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "Subscribe", clock) != null
                && channels.setting("WIFI-1", "Subscribe", clock).getIntValue("PlayId") == playId));
        assertEquals(4, channels.setting("WIFI-1", "Subscribe", clock).getIntValue("SubscribeType"));
    }
}
