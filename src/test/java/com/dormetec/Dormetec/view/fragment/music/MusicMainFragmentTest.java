package com.dormetec.Dormetec.view.fragment.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.fm.FmFragment;
import com.dormetec.Dormetec.view.fragment.music.radio.RadioMainFragment;
import com.dormetec.Dormetec.view.fragment.music.radio.RadioRecommendFragment;
import com.dormetec.Dormetec.view.fragment.music.player2.MusicPlayerFragment;
import com.dormetec.Dormetec.adapter.shoutcast.ShoutCastStationListAdapter;

import apiserver.ApiServer;
import apiserver.RadioCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Music, radio and the device's FM tuner, opened as the discover page opens them. */
@RunWith(RobolectricTestRunner.class)
public class MusicMainFragmentTest extends AppTestSupport {

    /** J105: the FM page asks the device for its frequency, starts a search and reads its band; the switch turns the tuner on. */
    @Test
    public void fmPageQueriesAndSwitchesTheTuner() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openFm(home);
        FmFragment fm = top();
        assertEquals(Arrays.asList("60", "63 01", "70"), sent());
        fm.getView().findViewById(R.id.iv_switch).performClick();
        assertEquals(Arrays.asList("70", "05 01", "05 01", "60"), sent());
    }

    /** The first page of the class under the host's fragments, at any depth (the pages inside tabs included). */
    private static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** J103: the radio tab's favourites page lists the user's stations kept on the server; a row's star takes one out there. */
    @Test
    public void radioFavouritesAreKeptOnTheServer() {
        ApiServer server = ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            JSONObject station = new JSONObject();
            station.put("StationId", "42");
            station.put("StationName", "Jazz FM");
            RadioCommands radio = server.group(RadioCommands.class);
            radio.list("Radio", server.findUser("user@b.com").id).add(station);
            JumpControl.create().openMusic(home);
            idle();
            com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getTabCount(); i++) { // each tab's title whole and readable on the ground the code gives the tab
                android.widget.TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_title);
                int ground = ((android.graphics.drawable.BitmapDrawable) ((View) tabs.getTabAt(i).getCustomView().getParent()).getBackground()).getBitmap().getPixel(0, 0);
                assertTrue(title.getLayout().getHeight() <= title.getHeight() && androidx.core.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), ground) >= 4.5);
            }
            View radioTabs = find(home.getSupportFragmentManager(), RadioMainFragment.class).getView().findViewById(R.id.radio_group);
            assertTrue(radioTabs.getBackground() instanceof android.graphics.drawable.ColorDrawable && androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) radioTabs.findViewById(R.id.radio_button_genre)).getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) radioTabs.getBackground()).getColor()) >= 4.5);
            find(home.getSupportFragmentManager(), RadioMainFragment.class).getView().findViewById(R.id.radio_button_genre).performClick();
            RadioRecommendFragment favourites = find(home.getSupportFragmentManager(), RadioRecommendFragment.class);
            RecyclerView list = favourites.getView().findViewById(R.id.baselist_recyclerview);
            assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
            assertEquals("Jazz FM", ((ShoutCastStationListAdapter) list.getAdapter()).getData().get(0).getName());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
            assertTrue(waitFor(() -> radio.list("Radio", server.findUser("user@b.com").id).isEmpty()));
        } finally {
            System.clearProperty(GlobalApplication.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** A station's star tapped while the server cannot be reached: the failed request does not take the app down. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void radioStarWithoutTheServerKeepsTheAppUp() throws Exception {
        ApiServer server = ApiServer.start(0);
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        try {
            HomeActivity home = startLoggedIn(server);
            JSONObject station = new JSONObject();
            station.put("StationId", "42");
            station.put("StationName", "Jazz FM");
            server.group(RadioCommands.class).list("Radio", server.findUser("user@b.com").id).add(station);
            JumpControl.create().openMusic(home);
            idle();
            tapOnWindow(find(home.getSupportFragmentManager(), RadioMainFragment.class).getView().findViewById(R.id.radio_button_genre));
            RecyclerView list = find(home.getSupportFragmentManager(), RadioRecommendFragment.class).getView().findViewById(R.id.baselist_recyclerview);
            assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
            waitForQuiet(server);
            server.stop();
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add); // where an error no one handles goes: on a phone, the app's end
            tapOnWindow(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite));
            assertTrue(!((ShoutCastStationListAdapter) list.getAdapter()).getData().get(0).isFavorite());
            Thread.sleep(500); // the refused request comes back
            idle();
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
            System.clearProperty(GlobalApplication.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** J102: the music page's SD-card tab plays the device's own card: play and next go to the device. */
    @Test
    public void sdCardTabControlsTheDevice() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openMusic(home);
        idle();
        MusicPlayerFragment card = find(home.getSupportFragmentManager(), MusicPlayerFragment.class);
        sent();
        card.getView().findViewById(R.id.img_music_play_play).performClick();
        assertEquals(Arrays.asList("0a 01"), sent());
        card.getView().findViewById(R.id.img_music_play_next).performClick();
        assertEquals(Arrays.asList("12 00"), sent()); // 0: not the previous song
    }

    /** J102: the device's card list of one song whose title has not come is asked for again once the device plays its card. */
    @Test
    public void sdCardListUnfinishedIsAskedAgain() throws Exception {
        startHome();
        connectDevice("TimeboxEvo"); // a device with a card slot
        report(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_SEND_SD_TF_STATUS, 1); // a card is in
        report(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_GET_SD_MUSIC_LIST_TOTAL_NUM, 1, 0); // of one song
        Thread.sleep(1100);
        sent();
        report(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_GET_STDB_MODE, 3); // the device plays its card
        Thread.sleep(1100);
        assertEquals(Arrays.asList("47"), sent());
    }

    /** A report of the device to the app: its command and data bytes. */
    private void report(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE type, int... data) throws Exception {
        byte[] body = new byte[data.length + 2];
        body[0] = (byte) type.value();
        body[1] = 0x55;
        for (int i = 0; i < data.length; i++) {
            body[i + 2] = (byte) data[i];
        }
        device.getInputStreamFeeder().write(com.dormetec.Dormetec.bluetooth.SppProtocol.encodeCommand(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_COMMAND_CHECK, body));
        device.getInputStreamFeeder().flush();
        idle();
    }

    /** J111: a FlowToo's sleep aid tile: a sound of its library tapped is taken into the user's list on the server and then sent to the device. */
    @Test
    public void sleepAidSoundGoesToTheDevice() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            connectDevice("DormetecFlowToo");
            apiserver.AidSleepCommands sleep = server.group(apiserver.AidSleepCommands.class);
            com.alibaba.fastjson.JSONObject rain = new com.alibaba.fastjson.JSONObject();
            rain.put("SleepId", 5);
            rain.put("Type", 1);
            rain.put("Name", "Rain");
            sleep.library.add(rain);
            openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeAidSleep);
            idle();
            com.dormetec.Dormetec.view.fragment.aidSleep.AidSleepListFragment library = (com.dormetec.Dormetec.view.fragment.aidSleep.AidSleepListFragment)
                    home.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                            .filter(f -> f instanceof com.dormetec.Dormetec.view.fragment.aidSleep.AidSleepListFragment).findFirst().get();
            RecyclerView list = library.getView().findViewById(R.id.rv_list);
            assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
            sent();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(waitFor(() -> sleep.mine.getOrDefault(server.findUser("user@b.com").id, List.of()).contains(5)));
            List<String> toDevice = sent();
            assertEquals(1, toDevice.size());
            assertTrue(toDevice.get(0), toDevice.get(0).startsWith("be {") && toDevice.get(0).contains("\"Command\":\"AidSleep/Add\"")
                    && toDevice.get(0).contains("\"SleepId\":5"));
        } finally {
            System.clearProperty(com.dormetec.Dormetec.GlobalApplication.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** J104: on a phone with a Chinese SIM the music page has the QingTing tab, whose favourites are the user's channels kept on the server. */
    @Test
    public void qingTingFavouritesAreKeptOnTheServer() {
        ApiServer server = ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            org.robolectric.Shadows.shadowOf(home.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("cn");
            JSONObject channel = new JSONObject();
            channel.put("ChannelId", "386");
            channel.put("ChannelName", "CNR");
            server.group(RadioCommands.class).list("QingTing", server.findUser("user@b.com").id).add(channel);
            JumpControl.create().openMusic(home);
            idle();
            // The QingTing tab's favourites page, as its tab opens it.
            com.dormetec.Dormetec.view.fragment.music.qingting.QtRadioTabFragment qingTing =
                    find(home.getSupportFragmentManager(), com.dormetec.Dormetec.view.fragment.music.qingting.QtRadioTabFragment.class);
            ((com.google.android.material.tabs.TabLayout) qingTing.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
            idle();
            com.dormetec.Dormetec.view.fragment.music.qingting.QtRadioListFragment favourites =
                    find(home.getSupportFragmentManager(), com.dormetec.Dormetec.view.fragment.music.qingting.QtRadioListFragment.class);
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> channels = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                    ((RecyclerView) favourites.getView().findViewById(R.id.baselist_recyclerview)).getAdapter();
            assertTrue(waitFor(() -> channels.getData().size() == 1));
            com.dormetec.Dormetec.bean.qingting.QtRadio radio = (com.dormetec.Dormetec.bean.qingting.QtRadio) channels.getData().get(0);
            assertEquals("CNR", radio.getTitle());
            assertEquals(386, radio.getId());
        } finally {
            System.clearProperty(GlobalApplication.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The frequency the device reports shows on the FM page; a step up goes to the device in the device's own encoding, and a step past the band's top sends nothing. */
    @Test
    public void fmStepStaysInTheBand() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openFm(home);
        FmFragment fm = top();
        sent();
        android.widget.TextView shown = fm.getView().findViewById(R.id.tv_channel);
        reportFrequency(7, 10); // 100.7 MHz
        assertTrue(waitFor(() -> "100.7".contentEquals(shown.getText())));
        fm.getView().findViewById(R.id.cl_frequency_add_layout).performClick();
        assertEquals(Arrays.asList("61 08 0a"), sent()); // 100.8
        reportFrequency(79, 10); // 107.9 MHz, the top of 87-108 MHz
        assertTrue(waitFor(() -> "107.9".contentEquals(shown.getText())));
        fm.getView().findViewById(R.id.cl_frequency_add_layout).performClick();
        assertEquals(Arrays.asList(), sent());
    }

    /** The device's reply to the frequency query: the frequency in tenths of MHz, two base-100 bytes. */
    private void reportFrequency(int low, int high) throws Exception {
        device.getInputStreamFeeder().write(com.dormetec.Dormetec.bluetooth.SppProtocol.encodeCommand(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_GET_FM_CURRENT_FREQ.value(), 0x55, (byte) low, (byte) high}));
        device.getInputStreamFeeder().flush();
    }

    /** J101: a song tapped in the phone-music tab's song list plays; its notification shows the song's title and artist. */
    @Test
    public void phoneSongPlaysWithItsTitleAndArtist() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            org.robolectric.Robolectric.setupContentProvider(PhoneSongs.class, "media");
            HomeActivity home = startLoggedIn(server);
            org.robolectric.Shadows.shadowOf(home).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            JumpControl.create().openMusic(home);
            MusicMainFragment page = top();
            ((View) ((com.google.android.material.tabs.TabLayout) page.getView().findViewById(R.id.tabs)).getTabAt(1).getCustomView().getParent()).performClick();
            idle();
            com.dormetec.Dormetec.view.fragment.music.playlist.LocalMusicFragment local =
                    find(home.getSupportFragmentManager(), com.dormetec.Dormetec.view.fragment.music.playlist.LocalMusicFragment.class);
            // The phone's songs are read once the tab has the storage permission.
            com.dormetec.Dormetec.view.fragment.music.model.MusicModel music = com.dormetec.Dormetec.view.fragment.music.model.MusicModel.getInstance();
            com.dormetec.Dormetec.view.fragment.music.player.ePlayerType phone = com.dormetec.Dormetec.view.fragment.music.player.ePlayerType.LocalPlayerType;
            waitFor(() -> music.getPlayerData(phone) instanceof List && !((List<?>) music.getPlayerData(phone)).isEmpty());
            Thread.sleep(400); // the tap comes after the page's own permission check (300 ms apart at least)
            local.getView().findViewById(R.id.btn_playlist).performClick();
            RecyclerView list = top().getView().findViewById(R.id.music_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_click_container).performClick();
            android.app.Notification playing = org.robolectric.Shadows.shadowOf(home.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
            assertEquals("Yesterday", playing.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
            assertEquals("The Beatles", playing.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        } finally {
            System.clearProperty(GlobalApplication.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The phone's music, as its media store answers. */
    public static class PhoneSongs extends PhoneMedia {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor songs = new android.database.MatrixCursor(new String[]{"_id", "artist", "title", "album", "duration"});
            songs.addRow(new Object[]{1L, "The Beatles", "Yesterday", "Help!", 125000L});
            return songs;
        }
    }

    /** J101: the phone-music tab's mode button steps the music service's play mode, which the system delivers to the service. */
    @Test
    public void localMusicModeButtonStepsThePlayMode() {
        ApiServer server = ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            // The user has let the app read the phone's music.
            org.robolectric.Shadows.shadowOf(home).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            JumpControl.create().openMusic(home);
            MusicMainFragment page = top();
            // The tabs: radio, phone music, SD card.
            ((View) ((com.google.android.material.tabs.TabLayout) page.getView().findViewById(R.id.tabs)).getTabAt(1).getCustomView().getParent()).performClick();
            idle();
            com.dormetec.Dormetec.view.fragment.music.playlist.LocalMusicFragment local =
                    find(home.getSupportFragmentManager(), com.dormetec.Dormetec.view.fragment.music.playlist.LocalMusicFragment.class);
            com.dormetec.Dormetec.service.MusicNewService music = com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector.getInstance().getService();
            com.dormetec.Dormetec.view.fragment.music.player.ePlayerType phone = com.dormetec.Dormetec.view.fragment.music.player.ePlayerType.LocalPlayerType;
            while (org.robolectric.Shadows.shadowOf(GlobalApplication.getInstance()).getNextStartedService() != null) {
                // what the service was asked before
            }
            for (com.dormetec.Dormetec.view.fragment.music.player.PlayMode next : new com.dormetec.Dormetec.view.fragment.music.player.PlayMode[]{
                    com.dormetec.Dormetec.view.fragment.music.player.PlayMode.PlayOrder, com.dormetec.Dormetec.view.fragment.music.player.PlayMode.Shuffle,
                    com.dormetec.Dormetec.view.fragment.music.player.PlayMode.RepeatOne, com.dormetec.Dormetec.view.fragment.music.player.PlayMode.PlayAll}) {
                local.getView().findViewById(R.id.btn_mode).performClick();
                android.content.Intent request = org.robolectric.Shadows.shadowOf(GlobalApplication.getInstance()).getNextStartedService();
                music.onStartCommand(request, 0, 1);
                idle();
                assertEquals(next, music.getPlayMode(phone));
            }
        } finally {
            System.clearProperty(GlobalApplication.SERVER_PROPERTY);
            server.stop();
        }
    }
}
