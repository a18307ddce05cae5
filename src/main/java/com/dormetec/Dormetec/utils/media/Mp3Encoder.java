/*
 * Encodes a 16-bit PCM byte array to MP3 through the app's native encoder, writes the result to
 * the upload file out.mp3 and returns it. Samples go to the encoder in blocks of 8192, with the
 * same array passed for both channels, and the encoded pieces are joined in order.
 */
package com.dormetec.Dormetec.utils.media;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Mp3Encoder {
    private String tag = "Mp3Utils";

    public byte[] encode(byte[] buffer) {
        int i;
        // An odd trailing byte is dropped by the integer division.
        short[] audio_16bit_buffer = new short[(buffer.length / 2)];
        for (i = 0; i < audio_16bit_buffer.length; i++) {
            audio_16bit_buffer[i] = CommonUtil.readShort(buffer, i * 2, false);
        }
        // The native encoder is initialised on every call and closed only after the file is
        // written.
        GlobalApplication.getInstance().getNdkMain().mp3Init(44100, 1, 44100, 32, 7);
        // Shared output buffer; each block's encoded bytes are copied out before the next block
        // reuses it.
        byte[] bytes = new byte[81920];
        List<byte[]> data = new ArrayList();
        for (i = 0; i < audio_16bit_buffer.length / 8192; i++) {
            short[] shortBuffer = new short[8192];
            System.arraycopy(audio_16bit_buffer, i * 8192, shortBuffer, 0, 8192);
            int encByte = GlobalApplication.getInstance().getNdkMain().mp3Encode(shortBuffer, shortBuffer, 8192, bytes);
            byte[] mp3Buffer = new byte[encByte];
            System.arraycopy(bytes, 0, mp3Buffer, 0, mp3Buffer.length);
            data.add(mp3Buffer);
        }
        // For 20000 samples, two full blocks cover 16384, and the remaining 3616 go in a
        // zero-padded array with a count of 3616.
        int leftCount = audio_16bit_buffer.length % 8192;
        if (leftCount != 0) {
            short[] shortBuffer2 = new short[8192];
            System.arraycopy(audio_16bit_buffer, audio_16bit_buffer.length - leftCount, shortBuffer2, 0, leftCount);
            int encByte2 = GlobalApplication.getInstance().getNdkMain().mp3Encode(shortBuffer2, shortBuffer2, leftCount, bytes);
            byte[] flushBuffer = new byte[encByte2];
            System.arraycopy(bytes, 0, flushBuffer, 0, flushBuffer.length);
            data.add(flushBuffer);
        }
        int totalLength = 0;
        for (byte[] datum : data) {
            totalLength += datum.length;
        }
        byte[] totalBuffer = new byte[totalLength];
        int index = 0;
        for (byte[] datum2 : data) {
            System.arraycopy(datum2, 0, totalBuffer, index, datum2.length);
            index += datum2.length;
        }
        ResourceUtils.writeToUploadFile("out.mp3", totalBuffer);
        GlobalApplication.getInstance().getNdkMain().mp3Close();
        return totalBuffer;
    }
}
