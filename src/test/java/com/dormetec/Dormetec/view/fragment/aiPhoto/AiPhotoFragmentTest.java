package com.dormetec.Dormetec.view.fragment.aiPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoPartFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AI photo page of a Wi-Fi photo album, against the server stand-in's picture maker. */
@RunWith(RobolectricTestRunner.class)
public class AiPhotoFragmentTest extends WifiClockTestSupport {

    /**
     * J62: the album's AI button opens the page; the second style (Warm), chosen on the style list page, restyles a picked
     * photo: the red photo comes back red (the first style, Mono, would make it grey).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void photoIsRestyled() throws Exception {
        int clock = myClock("Photos", 35);
        item(openMyClocks(), clock).performClick();
        WifiPhotoPartFragment album = top();
        album.getView().findViewById(R.id.cl_add_ai_layout).performClick();
        AiPhotoFragment page = top();
        RecyclerView models = page.getView().findViewById(R.id.model_rv);
        assertTrue(waitFor(() -> models.getAdapter() != null && models.getAdapter().getItemCount() == 3 && models.getChildCount() > 0));
        // the seed's two buttons stand apart, each worded; Seed, tapped by a finger, takes the seed confirmed in its dialog
        // and the chosen ground from Random; each reads on its ground
        Button random = page.getView().findViewById(R.id.random_bt), set = page.getView().findViewById(R.id.set_bt);
        set.requestRectangleOnScreen(new android.graphics.Rect(0, 0, set.getWidth(), set.getHeight()), true);
        idle();
        assertTrue(set.getTop() > random.getBottom() && random.getText().length() > 0 && set.getText().length() > 0);
        int chosen = ground(random);
        tapOnWindow(set);
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertEquals("100", set.getText().toString());
        assertTrue(ground(set) == chosen && ground(random) != chosen);
        for (Button button : new Button[]{random, set}) {
            assertTrue(ColorUtils.calculateContrast(button.getCurrentTextColor(), ground(button)) >= 4.5);
        }
        page.getView().findViewById(R.id.ai_model_tv).performClick();
        AiModelListFragment list = top();
        RecyclerView styles = list.getView().findViewById(R.id.ai_model_recyclerView);
        assertTrue(waitFor(() -> styles.getAdapter() != null && styles.getChildCount() == 3));
        styles.getChildAt(1).performClick();
        assertTrue(waitFor(() -> top() == page));

        ImageItem item = redPhoto();
        ImagePickEvent picked = new ImagePickEvent(1004);
        picked.setImages(Collections.singletonList(item));
        picked.setPictureTypes(Collections.singletonList("AiPixelFragmentType"));
        EventBusUtils.post(picked);
        assertTrue(waitFor(() -> ((ImageView) page.getView().findViewById(R.id.src_view_tv)).getDrawable() != null));

        page.getView().findViewById(R.id.ai_choose_item_view).performClick();
        ImageView result = page.getView().findViewById(R.id.ai_view);
        assertTrue(server.commands().toString(), waitFor(() -> result.isShown() && result.getDrawable() != null));
        assertEquals(1, java.util.Collections.frequency(server.commands(), "ai/image2image/photo"));
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) result.getDrawable()).getBitmap();
        assertEquals(android.graphics.Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    /** The colour of the button's ground. */
    private static int ground(Button button) {
        return ((android.graphics.drawable.BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
    }
}
