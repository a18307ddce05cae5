package com.dormetec.Dormetec.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixelDataDecoderTest {
    /** H: a drawn 16x16 picture goes through the cloud encoder (encrypted, type 0x08) and the decoder gives back its pixels. */
    @Test
    public void drawnPictureRoundTrips() {
        byte[] rgb = new byte[16 * 16 * 3];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (byte) (i * 7);
        }
        byte[] encoded = CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(rgb, 1, 1, 0, false));
        assertEquals(0x08, encoded[0]);
        PixelBean back = PixelDataDecoder.decode(encoded);
        assertEquals(PixelBean.TYPE_PIC, back.getType());
        assertArrayEquals(rgb, back.getData());
    }
}
