package com.dormetec.Dormetec.view.fragment.photoWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.discover.DiscoverMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The photo pages of a Wi-Fi device's clocks: albums and their settings, the vision lab. */
@RunWith(RobolectricTestRunner.class)
public class WifiPhotoPartFragmentTest extends WifiClockTestSupport {
    /** J56: a photo album clock's page keeps the display order chosen in its dialog on the server. */
    @Test
    public void albumKeepsTheChosenDisplayOrder() throws Exception {
        int clock = myClock("Photos", 35);
        item(openMyClocks(), clock).performClick();
        WifiPhotoPartFragment album = top();
        assertTrue(waitFor(() -> server.commands().contains("Photo/GetAlbumConfig")));
        RecyclerView settings = album.getView().findViewById(R.id.rv_list);
        List<?> rows = ((BaseQuickAdapter<?, ?>) settings.getAdapter()).getData();
        int order = 0;
        while (((com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingsItem) rows.get(order)).getItemType() != 6) {
            order++;
        }
        final int row = order;
        settings.measure(0, 0);
        settings.layout(0, 0, 1080, 4000);
        settings.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) album.getChildFragmentManager().getFragments().get(0);
        RecyclerView options = dialog.getView().findViewById(R.id.rv_list);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "AlbumConfig", 0) != null));
        assertEquals(1, channels.setting("WIFI-1", "AlbumConfig", 0).getIntValue("DisplayOrder"));
    }

    /** J58: a vision lab clock's page keeps the play time chosen for each video (300 s) on the server. */
    @Test
    public void visionLabKeepsTheChosenPlayTime() throws Exception {
        int clock = myClock("Vision", 38);
        item(openMyClocks(), clock).performClick();
        WifiPhotoVisionLabFragment lab = top();
        lab.getView().findViewById(R.id.cl_video_play_duration_layout).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) lab.getChildFragmentManager().getFragments().get(0);
        RecyclerView options = dialog.getView().findViewById(R.id.rv_list);
        options.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "OneDuration", clock) != null));
        assertEquals(300, channels.setting("WIFI-1", "OneDuration", clock).getIntValue("OneDuration"));
    }

    /** J57: the discover page's RGB entry opens the side-light page, which keeps the music light switched on on the server. */
    @Test
    public void sideLightKeepsTheMusicLight() throws Exception {
        startHomeWithWifiDevice(server);
        DiscoverMainFragment discover = (DiscoverMainFragment) home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscoverMainFragment).findFirst().get();
        discover.getView().findViewById(R.id.iv_rgb).performClick();
        WifiPhotoAlbumRGBFragment light = top();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetAmbientLight")));
        idle();
        View music = light.getView().findViewById(R.id.ub_eq);
        long now = SystemClock.uptimeMillis();
        music.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        music.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "AmbientLight", 0) != null));
        assertEquals(1, channels.setting("WIFI-1", "AmbientLight", 0).getIntValue("EqOnOff"));
    }
}
