package com.dormetec.Dormetec.view.fragment.bluePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.ChannelCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The photo album clock of a Bluetooth device, as the channel's clock list opens it through JumpControl. */
@RunWith(RobolectricTestRunner.class)
public class BluePhotoFragmentTest extends AppTestSupport {

    /** An animated WebP of two 64x64 frames, red then blue, 100 ms each, each a one-colour lossless (VP8L) image. */
    private static final String MOVING_WEBP = "524946467c00000057454250565038580a000000020000003f00003f0000414e494d06000000000000000000414e4d46240000000000000000003f00003f0000640000005650384c0c0000002f3fc00f002840ff0bd0ff00414e4d46240000000000000000003f00003f0000640000005650384c0c0000002f3fc00f00284001fadfff00";

    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J59: a phone photo picked for the album opens the send page, whose send starts the picture transfer to the device for that album. */
    @Test
    public void pickedPhotoIsSentToTheAlbum() throws Exception {
        List<String> commands = pickAndSend(png(openAlbum(), "photo.png", Color.RED), "image/png");
        assertTrue(commands.toString(), commands.stream().anyMatch(c -> c.startsWith("8a 00") && c.endsWith("2c 01 00 00 00 01 00")));
    }

    /**
     * J59: two photos picked for a TivooLcd's album (the light tab's album clock), and send all tapped
     * on the send page's first frame, while the photos' pictures are still on their way to their crop
     * pages (they come back on the main thread, which has not run since the frame). The device answers
     * each file's start (8a) with ready (0), then received (1): both photos reach it, red then blue,
     * each followed by its thumbnail, and the page tells the upload is complete.
     */
    @Test
    public void photosSentBeforeTheyShowAreSent() throws Exception {
        HomeActivity home = startLoggedIn(server);
        connectDevice("TivooLcd");
        bindBluetoothDevice(server, "user@b.com");
        server.group(ChannelCommands.class).device("").myClocks.add(server.group(ChannelCommands.class).addStoreClock("Album", 33));
        EventBusUtils.post(new BlueChangeDeviceEvent());
        idle();
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        RecyclerView clocks = top().getView().findViewById(R.id.rv_clock_list);
        WifiClockTestSupport.tap(clocks, 0);
        assertTrue(top() instanceof BluePhotoFragment);
        ImagePickEvent picked = new ImagePickEvent(1003);
        picked.setImages(List.of(item(png(home, "first.png", Color.RED), "image/png"), item(png(home, "second.png", Color.BLUE), "image/png")));
        picked.setPictureTypes(Collections.singletonList("BluePhotoFragmentType"));
        EventBusUtils.post(picked);
        home.getSupportFragmentManager().executePendingTransactions();
        BluePhotoImageFragment send = (BluePhotoImageFragment) FragmentUtils.getTopFragment();
        View pager = send.getView().findViewById(R.id.vp_page); // the first frame: laid out, and its pre-draw asks for the pictures
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 320);
        pager.getViewTreeObserver().dispatchOnPreDraw();
        assertNull(((CropPhotoView) ((ViewGroup) pager).getChildAt(1)).getCropView().getCropImageView().getDrawable());
        send.getView().findViewById(R.id.tv_all_send).performClick();
        List<String> files = new ArrayList<>(); // each file's start, then its packets' data (after 8a 01, the length and the index)
        for (int answer = 0; answer < 8; answer++) {
            for (String command : written()) { // the device answers what it was sent
                if (command.startsWith("8a 00")) {
                    files.add(command + "|");
                } else if (command.startsWith("8a 01")) {
                    files.add(files.remove(files.size() - 1) + " " + command.substring(24));
                }
            }
            device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK, new byte[]{(byte) 0x8a, 0x55, (byte) (answer % 2)}));
            device.getInputStreamFeeder().flush();
        }
        assertEquals(4, files.size()); // a photo (type 0) of two, then its thumbnail (type 1), 32 x 32 in RGB
        assertTrue(files.get(0), files.get(0).contains("00 02 00| "));
        assertTrue(files.get(1), files.get(1).contains("01 02 00| ff 00 00 ff 00 00"));
        assertTrue(files.get(3), files.get(3).contains("01 02 01| 00 00 ff 00 00 ff"));
        assertEquals(Color.RED, png(files.get(0)).getPixel(16, 16));
        assertEquals(Color.BLUE, png(files.get(2)).getPixel(16, 16));
        assertNotNull(dialogWith(R.id.btn_pos));
    }

    /** The picture a file's packets carry. */
    private static Bitmap png(String file) {
        byte[] data = java.util.HexFormat.of().parseHex(file.substring(file.indexOf('|') + 1).replace(" ", ""));
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** J59: an animated WebP picked for the album is cut into frames by the WebP decoder, made a video and sent to the album as one. */
    @Test
    public void pickedAnimatedWebpIsSentAsVideo() throws Exception {
        File webp = new File(openAlbum().getCacheDir(), "moving.webp");
        try (FileOutputStream out = new FileOutputStream(webp)) {
            out.write(new java.math.BigInteger(MOVING_WEBP, 16).toByteArray());
        }
        // the host's H.264 encoder, which Robolectric gives 512-byte buffers, takes whole frames as a phone's does
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        List<String> commands = pickAndSend(webp, "image/webp");
        assertTrue(commands.toString(), commands.stream().anyMatch(c -> c.startsWith("8a 00") && c.endsWith("2c 01 00 00 02 01 00")));
    }

    private HomeActivity openAlbum() throws Exception {
        startHome();
        connectDevice("Tivoo");
        ClockListItem clock = new ClockListItem();
        clock.setClockType(33);
        clock.setClockId(300);
        clock.setClockName("Album");
        JumpControl.create().openChannelClock(home.get(), new JumpClockInfo(clock), false, null, true, null);
        assertTrue(top() instanceof BluePhotoFragment);
        return home.get();
    }

    /** A 64x64 photo of one colour in the app's cache. */
    private static File png(HomeActivity home, String name, int color) throws Exception {
        File png = new File(home.getCacheDir(), name);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The 64x64 file as the picker hands it over. */
    private static ImageItem item(File file, String mimeType) {
        ImageItem item = new ImageItem();
        item.path = android.net.Uri.fromFile(file).toString();
        item.width = 64;
        item.height = 64;
        item.mimeType = mimeType;
        return item;
    }

    /** Picks the file as the album's photo, lets its crop page show it as a screen does, and sends it. */
    private List<String> pickAndSend(File file, String mimeType) throws Exception {
        ImagePickEvent picked = new ImagePickEvent(1003);
        picked.setImages(Collections.singletonList(item(file, mimeType)));
        picked.setPictureTypes(Collections.singletonList("BluePhotoFragmentType"));
        EventBusUtils.post(picked);
        BluePhotoImageFragment send = top();
        View pager = send.getView().findViewById(R.id.vp_page); // the crop frame, laid out as a screen shows it
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 320);
        ImageView shown = ((CropPhotoView) ((ViewGroup) pager).getChildAt(0)).getCropView().getCropImageView();
        waitFor(() -> shown.getDrawable() != null); // the picture loads once its view has a size
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 320);
        android.widget.TextView button = send.getView().findViewById(R.id.tv_single_send); // white on the code's blue, a finger's height
        assertTrue(button.getCurrentTextColor() == Color.WHITE && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        pager.requestLayout(); // the window lays the page out again, the frame in its place under the buttons
        idle();
        tapOnWindow(button);
        return written();
    }

    /** What the app wrote to the device, once it has written: the photos are made ready for it on an io thread. */
    private List<String> written() throws Exception {
        List<String> commands = sent();
        for (int i = 0; i < 20 && commands.isEmpty(); i++) {
            commands = sent();
        }
        return commands;
    }
}
