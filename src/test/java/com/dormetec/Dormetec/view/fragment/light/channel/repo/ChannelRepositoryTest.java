/*
 * Drives ChannelRepository against an ApiServer after startHomeWithWifiDevice has set up the app.
 * One test checks that editChannels reports success through onEditAllDone and that the stored
 * ChannelConfigBean JSON lists channel 3 ahead of channel 1, the order passed in. The other loads
 * the config back through loadChannelConfig, then stops the server and expects the next edit to
 * report false. Callback results cross threads in AtomicReferences that stay null until the
 * callback fires, so waitFor polls for non-null before the value is read.
 */
package com.dormetec.Dormetec.view.fragment.light.channel.repo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean;
import com.dormetec.Dormetec.http.response.channel.ChannelGetAllResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.ChannelListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** The channel list of the selected device, as the channel select page keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRepositoryTest extends AppTestSupport {
    /** J40: the chosen channels go to the selected device, whose config (Channel/GetConfig for that device) comes back and is stored. */
    @Test
    public void chosenChannelsComeBackAsTheDevicesConfig() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            startHomeWithWifiDevice(server);
            // Null means onEditAllDone has not run yet; once it runs it holds true or false.
            AtomicReference<Boolean> done = new AtomicReference<>();
            ChannelRepository.getInstance().editChannels(new ChannelListener() {
                @Override
                public void onChannelListLoaded(ChannelGetAllResponse response) {
                }

                @Override
                public void onChannelConfigLoaded(ChannelGetConfigResponse response) {
                }

                @Override
                public void onEditAllDone(boolean isSuc) {
                    done.set(isSuc);
                }
            }, new int[]{3, 1});
            // The && needs waitFor to see the callback arrive first and then reads its result, so
            // a timeout and a reported failure both fail here.
            assertTrue(waitFor(() -> done.get() != null) && done.get());
            String stored = SQLite.select().from(ChannelConfigBean.class).querySingle().getChannelConfigJson();
            // The stored JSON is the failure message; channel 3 appearing before channel 1 shows
            // the array order {3, 1} was kept.
            assertTrue(stored, stored.indexOf("\"ChannelId\":3") < stored.indexOf("\"ChannelId\":1"));
        } finally {
            // In finally so the server stops even when an assertion above fails.
            server.stop();
        }
    }

    /** The stored config is the user's, as the channel pages look it up; with the server out of reach, the next edit ends as a failure the page is told of. */
    @Test
    public void editKeepsTheUsersConfigAndReportsAFailedEdit() throws Exception {
        ApiServer server = ApiServer.start(0);
        startHomeWithWifiDevice(server);
        AtomicReference<Boolean> done = new AtomicReference<>();
        AtomicReference<ChannelGetConfigResponse> stored = new AtomicReference<>();
        ChannelListener listener = new ChannelListener() {
            @Override
            public void onChannelListLoaded(ChannelGetAllResponse response) {
            }

            @Override
            public void onChannelConfigLoaded(ChannelGetConfigResponse response) {
                stored.set(response);
            }

            @Override
            public void onEditAllDone(boolean isSuc) {
                done.set(isSuc);
            }
        };
        ChannelRepository.getInstance().editChannels(listener, new int[]{3, 1});
        assertTrue(waitFor(() -> done.get() != null) && done.get());
        // The assertion just after has no waitFor, so it expects onChannelConfigLoaded to have run
        // before loadChannelConfig returns.
        ChannelRepository.getInstance().loadChannelConfig(listener);
        assertNotNull(stored.get());
        server.stop();
        // Cleared so waitFor waits for the new edit's callback instead of seeing the earlier true.
        done.set(null);
        ChannelRepository.getInstance().editChannels(listener, new int[]{1});
        assertTrue(waitFor(() -> done.get() != null));
        assertFalse(done.get());
    }
}
