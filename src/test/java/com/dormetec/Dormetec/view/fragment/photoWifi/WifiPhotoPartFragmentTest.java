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

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabStoreClassifyFragment;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabStoreFragment;

import apiserver.PhotoCommands;
import apiserver.VisionCommands;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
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
        assertTrue(home.get().findViewById(R.id.image_base_add).isShown()); // the title bar shows, with its plus
        View row = lab.getView().findViewById(R.id.cl_video_play_duration_layout);
        tapOnWindow(row);
        DialogFragment dialog = (DialogFragment) lab.getChildFragmentManager().getFragments().get(0);
        RecyclerView options = dialog.getView().findViewById(R.id.rv_list);
        options.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "OneDuration", clock) != null));
        assertEquals(300, channels.setting("WIFI-1", "OneDuration", clock).getIntValue("OneDuration"));
        android.widget.TextView chosen = lab.getView().findViewById(R.id.tv_video_play_duration_context);
        assertTrue(chosen.getParent() == row && chosen.isShown() && "5min".contentEquals(chosen.getText())); // the row shows the chosen time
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

    /**
     * J56: a phone photo picked on a photo album clock's page is sent from its adjust page: the
     * file goes to the server's object store, and the server keeps it as a photo of the album.
     */
    @Test
    public void pickedPhotoIsSentToTheAlbum() throws Exception {
        int clock = myClock("Photos", 35);
        item(openMyClocks(), clock).performClick();
        WifiPhotoPartFragment album = top();
        for (int button : new int[]{R.id.cl_add_ai_layout, R.id.cl_add_album_layout, R.id.cl_album_photo_manage_layout}) { // each tells what it does
            View word = ((android.view.ViewGroup) album.getView().findViewById(button)).getChildAt(0);
            assertTrue(word instanceof android.widget.TextView && word.isShown() && ((android.widget.TextView) word).getText().length() > 0);
        }
        ImageItem picked = redPhoto();
        ImagePickEvent event = new ImagePickEvent(1003);
        event.setImages(Collections.singletonList(picked));
        event.setPictureTypes(Collections.singletonList("WifiPhotoAlbumFragmentType"));
        EventBusUtils.post(event);
        WifiPhotoImageAdjFragment send = top();
        View pager = send.getView().findViewById(R.id.vp_page); // sent once the picture shows in its crop frame, as a user sees it
        assertTrue(waitFor(() -> ((com.dormetec.Dormetec.view.custom.photo.CropPhotoView) ((android.view.ViewGroup) pager).getChildAt(0)).getCropView().getCropImageView().getDrawable() != null));
        android.widget.TextView button = send.getView().findViewById(R.id.tv_single_send); // white on the code's blue, a finger's height
        assertTrue(button.getCurrentTextColor() == Color.WHITE && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        tapOnWindow(button);
        PhotoCommands photos = server.group(PhotoCommands.class);
        assertTrue(waitFor(() -> photos.device("WIFI-1").albums.getOrDefault(clock, List.of()).size() == 1));
        String fileId = photos.device("WIFI-1").photos.values().iterator().next().getString("FileId");
        assertTrue(server.hasFile(fileId));
    }

    /** J56: a phone photo stored turned (EXIF orientation 90), whose frame on the adjust page reaches past the stored picture's height, is cut and sent to the album. */
    @Test
    public void turnedPhotoIsSentToTheAlbum() throws Exception {
        int clock = myClock("Photos", 35);
        item(openMyClocks(), clock).performClick();
        assertTrue(top() instanceof WifiPhotoPartFragment);
        File jpg = new File(home.get().getCacheDir(), "upright.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(jpg.getAbsolutePath());
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, "6"); // turned 90 degrees
        exif.saveAttributes();
        ImageItem picked = new ImageItem();
        picked.path = android.net.Uri.fromFile(jpg).toString();
        picked.width = 40; // the size as stored, as the phone's media store tells it
        picked.height = 30;
        picked.mimeType = "image/jpeg";
        ImagePickEvent event = new ImagePickEvent(1003);
        event.setImages(Collections.singletonList(picked));
        event.setPictureTypes(Collections.singletonList("WifiPhotoAlbumFragmentType"));
        EventBusUtils.post(event);
        WifiPhotoImageAdjFragment send = top();
        View pager = send.getView().findViewById(R.id.vp_page);
        for (int pass = 0; pass < 2; pass++) { // the crop frame as a screen shows it; the picture loads once its view has a size
            pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 320, 320);
            waitFor(() -> ((com.dormetec.Dormetec.view.custom.photo.CropPhotoView) ((android.view.ViewGroup) pager).getChildAt(0)).getCropView().getCropImageView().getDrawable() != null);
        }
        send.getView().findViewById(R.id.tv_single_send).performClick();
        PhotoCommands photos = server.group(PhotoCommands.class);
        assertTrue(waitFor(() -> photos.device("WIFI-1").albums.getOrDefault(clock, List.of()).size() == 1));
    }

    /** J58: the vision lab's store lists the server's effects by classify; an effect added on its classify page is the device's on the server. */
    @Test
    public void visionLabStoreAddsAnEffect() throws Exception {
        VisionCommands lab = server.group(VisionCommands.class);
        lab.classifies.add(JSON.parseObject("{'ClassifyId':1,'ClassifyName':'Fire'}"));
        lab.visions.add(JSON.parseObject("{'VisionId':11,'ClassifyId':1,'ImageFileId':'f11'}"));
        lab.visions.add(JSON.parseObject("{'VisionId':12,'ClassifyId':1,'ImageFileId':'f12'}"));
        int clock = myClock("Vision", 38);
        item(openMyClocks(), clock).performClick();
        WifiPhotoVisionLabFragment page = top();
        page.getView().findViewById(R.id.cl_add_display_layout).performClick();
        WifiPhotoVisionLabStoreFragment store = top();
        row(store.getView().findViewById(R.id.rv_list), 0).findViewById(R.id.tv_more).performClick();
        WifiPhotoVisionLabStoreClassifyFragment classify = top();
        tap(classify.getView().findViewById(R.id.rv_list), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> lab.added.getOrDefault("WIFI-1", List.of()).contains(12)));
        assertEquals(1, lab.added.get("WIFI-1").size());
    }

    /** J56: a photo picked on an album's photo list and added to another album is that album's on the server. */
    @Test
    public void listedPhotoIsAddedToAnotherAlbum() throws Exception {
        int clock = myClock("Photos", 34);
        int other = channels.addStoreClock("Trip", 34);
        channels.store.get(other).put("ClassifyId", 100);
        PhotoCommands photos = server.group(PhotoCommands.class);
        photos.device("WIFI-1").photos.put(1, JSON.parseObject("{'PhotoId':1,'FileId':'/p1'}"));
        photos.device("WIFI-1").albums.put(clock, new java.util.ArrayList<>(List.of(1)));
        item(openMyClocks(), clock).performClick();
        tapOnWindow(top().getView().findViewById(R.id09.wifi_channel_photo_album_fragment_new_instance_2));
        WIfiPhotoListFragment list = top();
        tap(list.getView().findViewById(R.id.rv_list), 0);
        tapOnWindow(list.getView().findViewById(R.id.tv_add));
        RecyclerView albums = ((WifiPhotoAlbumAddFragment) top()).getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> albums.findViewHolderForAdapterPosition(1) != null)); // its tiles bind, the name under the cover
        tapOnWindow(albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_clock_name));
        assertTrue(waitFor(() -> photos.device("WIFI-1").albums.getOrDefault(other, List.of()).contains(1)));
    }
}
