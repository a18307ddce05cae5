package com.dormetec.Dormetec.view.fragment.bluePixelPicture;

import static org.junit.Assert.assertTrue;


import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.EventBusUtils;

import apiserver.ApiServer;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluePixelPictureFragmentTest extends AppTestSupport {
    /** A phone photo picked on the discover page's pixel picture card is turned into pixel art, which OK sends
     *  a Bluetooth device through the native encoder: picture commands (5b) carrying the red photo as one picture. */
    @Test
    public void pixelArtOfAPhotoIsSent() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            startLoggedIn(server);
            connectDevice("Tivoo");
            ImageItem item = redPhoto();
            ImagePickEvent picked = new ImagePickEvent(92); // as the picker answers the card's request
            picked.tag = "BluePixelPictureType";
            picked.setImages(Collections.singletonList(item));
            EventBusUtils.post(picked);
            assertTrue(waitFor(() -> top() instanceof BluePixelPictureFragment));
            BluePixelPictureFragment page = top();
            android.widget.Button ok = page.getView().findViewById(R.id.btn_ok);
            org.junit.Assert.assertEquals("Ok", ok.getText().toString()); // the send button tells what it does
            tapOnWindow(ok);
            // The page counts the packets it hands to the link, which it does on another thread.
            android.widget.TextView progress = page.getView().findViewById(R.id.tv_progress_value);
            assertTrue(waitFor(() -> "(100/100)".contentEquals(progress.getText())));
            List<String> commands = sent();
            // the length and packet 0, then the picture: its length, 1 frame, speed 2000, simple mode, 256 red pixels
            assertTrue(commands.stream().anyMatch(c -> c.startsWith("5b 17 01 00 aa 17 01 00 00 01 00 d0 07 01 01 00 ff 00 00 00 01 00 00")));
        } finally {
            server.stop();
        }
    }
}
