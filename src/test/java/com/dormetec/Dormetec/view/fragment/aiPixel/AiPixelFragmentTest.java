package com.dormetec.Dormetec.view.fragment.aiPixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.HomeBeanType;

import apiserver.AiCommands;
import apiserver.ApiServer;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AI pixel-art page against the server stand-in's picture maker. */
@RunWith(RobolectricTestRunner.class)
public class AiPixelFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() throws Exception {
        if (device != null) {
            device.getOutputStreamSink().close(); // what the page still sends to the device ends here
        }
        server.stop();
    }

    /** J61: the discover tab's Design tile (a Pixoo, 16 x 16, connected) and the editor's AI button open the page; a typed prompt makes a picture of the asked size, kept in the user's AI pictures, which the page shows in place of its placeholder and sends to the device scaled to its 16 x 16. */
    @Test
    public void promptMakesAPicture() throws Exception {
        startLoggedIn(server);
        connectDevice("Pixoo");
        openTile(HomeBeanType.HomeDesign).getView().findViewById(R.id.design_onclick_value_3).performClick();
        AiPixelFragment page = top();
        sent();
        EditText prompt = page.getView().findViewById(R.id.promptInput);
        assertTrue(prompt.getHint().length() > 0 && ((android.widget.Button) page.getView().findViewById(R.id.seedInputButton)).getText().length() > 0);
        assertTrue(prompt.getBottom() <= page.getView().findViewById(R.id.startButton).getTop()); // the field stands before the start picture
        prompt.setText("a red fox under the moon");
        page.getView().findViewById(R.id.startButton).performClick();
        assertTrue(waitFor(() -> server.commands().contains("AI/UploadPicV2")));
        List<JSONObject> pictures = server.group(AiCommands.class).pictures(com.dormetec.Dormetec.http.BaseRequestJson.staticGetUserId());
        assertEquals(1, pictures.size());
        assertEquals("a red fox under the moon", pictures.get(0).getString("Text"));
        Bitmap picture;
        try (InputStream in = new URL(server.url() + "/" + pictures.get(0).getString("AIFileId")).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertEquals(pictures.get(0).getIntValue("Size"), picture.getWidth());
        android.widget.ImageView preview = page.getView().findViewById(R.id.previewImage);
        assertTrue(waitFor(() -> preview.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(picture)));
        // the device's one picture (5b) is the 128 x 128 one at every eighth pixel: the ground and the words' blocks
        String played = sent().stream().filter(c -> c.startsWith("5b ")).findFirst().get();
        String[] hex = played.substring(played.indexOf("aa ")).split(" ");
        byte[] encoded = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) {
            encoded[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        byte[] rgb = com.dormetec.Dormetec.GlobalApplication.getInstance().getNdkMain().PixelDecodeSixteen(encoded, encoded.length);
        assertEquals(256 * 3, rgb.length);
        for (int i = 0; i < 256; i++) {
            int shown = (rgb[i * 3] & 0xFF) << 16 | (rgb[i * 3 + 1] & 0xFF) << 8 | rgb[i * 3 + 2] & 0xFF;
            assertEquals("pixel " + i, picture.getPixel(i % 16 * 8, i / 16 * 8) & 0xFFFFFF, shown);
        }
    }
}
