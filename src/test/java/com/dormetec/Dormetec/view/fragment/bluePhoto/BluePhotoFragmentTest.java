package com.dormetec.Dormetec.view.fragment.bluePhoto;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** The photo album clock of a Bluetooth device, as the channel's clock list opens it through JumpControl. */
@RunWith(RobolectricTestRunner.class)
public class BluePhotoFragmentTest extends AppTestSupport {

    /** J59: a phone photo picked for the album opens the send page, whose send starts the picture transfer to the device for that album. */
    @Test
    public void pickedPhotoIsSentToTheAlbum() throws Exception {
        startHome();
        connectDevice("Tivoo");
        ClockListItem clock = new ClockListItem();
        clock.setClockType(33);
        clock.setClockId(300);
        clock.setClockName("Album");
        JumpControl.create().openChannelClock(home.get(), new JumpClockInfo(clock), false, null, true, null);
        assertTrue(top() instanceof BluePhotoFragment);

        File png = new File(home.get().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = android.net.Uri.fromFile(png).toString();
        item.width = 64;
        item.height = 64;
        item.mimeType = "image/png";
        ImagePickEvent picked = new ImagePickEvent(1003);
        picked.setImages(Collections.singletonList(item));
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
        send.getView().findViewById(R.id.tv_single_send).performClick();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.stream().anyMatch(c -> c.startsWith("8a 00") && c.endsWith("2c 01 00 00 00 01 00")));
    }
}
