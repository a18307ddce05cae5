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

    /** J61: the discover tab's AI tile (a TivooLcd connected) opens the page; a typed prompt makes a picture of the asked size, kept in the user's AI pictures, which the page shows in place of its placeholder. */
    @Test
    public void promptMakesAPicture() throws Exception {
        startLoggedIn(server);
        connectDevice("TivooLcd");
        AiPixelFragment page = openTile(HomeBeanType.HomeAI);
        ((EditText) page.getView().findViewById(R.id.promptInput)).setText("red cat");
        page.getView().findViewById(R.id.startButton).performClick();
        assertTrue(waitFor(() -> server.commands().contains("AI/UploadPicV2")));
        List<JSONObject> pictures = server.group(AiCommands.class).pictures(com.dormetec.Dormetec.http.BaseRequestJson.staticGetUserId());
        assertEquals(1, pictures.size());
        assertEquals("red cat", pictures.get(0).getString("Text"));
        Bitmap picture;
        try (InputStream in = new URL(server.url() + "/" + pictures.get(0).getString("AIFileId")).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertEquals(pictures.get(0).getIntValue("Size"), picture.getWidth());
        android.widget.ImageView preview = page.getView().findViewById(R.id.previewImage);
        assertTrue(waitFor(() -> preview.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(picture)));
    }
}
