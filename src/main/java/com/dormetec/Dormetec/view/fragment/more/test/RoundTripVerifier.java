/*
 * Checks that pixel data survives an encode and decode round trip. It builds random frames,
 * reduces their colours, wraps them in a multi-frame PixelBean, encodes with CloudPixelEncoder,
 * decodes with PixelDataDecoder and compares the result byte for byte. It returns 0 whatever the
 * outcome, so the result shows only in the single ok or mismatch log line.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.utils.codec.PixelDataDecoder;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.Random;

import io.reactivex.functions.Function;

class RoundTripVerifier implements Function<Integer, Integer> {
    AboutTestFragment fragment;

    public Integer verifyRandomRoundTrip(Integer o) {
        Random random = new Random();
        int count = 92;
        byte[] bytes = new byte[0];

        // Builds 92 frames of 49,152 bytes each. nextInt(255) yields 0 to 254, so no input byte is
        // 0xff, and each colour-reduced frame is appended to the running buffer.
        for (int i = 0; i < count; i++) {
            final byte[] bytes1 = new byte[49152];
            for (int j = 0; j < bytes1.length; j++) {
                bytes1[j] = (byte) (0xff & random.nextInt(255));
            }
            bytes = CommonUtil.appendBytes(bytes, ColorUtils.reduceColors(bytes1, bytes1.length, 255));
        }
        byte[] data = PixelDataDecoder.decode(CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(bytes, 8, 8, 50, true))).getData();
        // Stops at the first differing byte. The loop runs over the source length, so the decoded
        // data must be at least that long.
        for (int j = 0; j < bytes.length; j++) {
            if (data[j] != bytes[j]) {
                LogUtils.logDebug(fragment.tag, "数据不对");
                return 0;
            }
        }
        LogUtils.logDebug(fragment.tag, "数据ok");
        return 0;
    }

    @Override
    public Integer apply(Integer o) {
        return verifyRandomRoundTrip(o);
    }
}
