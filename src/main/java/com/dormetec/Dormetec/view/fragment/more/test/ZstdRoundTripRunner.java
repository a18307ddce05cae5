/*
 * Stress-tests Zstd on large random buffers. It fills four DataClass entries from SecureRandom,
 * compresses them one after another on the calling thread, and logs the total compression time. It
 * then schedules one io-thread task per entry that decompresses back to the raw length and
 * compares every byte, logging the first differing index or an OK line. The entries are stored in
 * the fragment's dataList, replacing any earlier list.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import java.security.SecureRandom;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

class ZstdRoundTripRunner implements Consumer<Integer> {
    AboutTestFragment fragment;

    public void runZstdRoundTrip(Integer o) {

        SecureRandom random = new SecureRandom();

        fragment.dataList = new ArrayList();

        long t = 0;
        // Four buffers of 45,219,840 bytes make about 172.5 MiB of raw input. Random data gives
        // Zstd little to remove, so the compressed copies add roughly as much again.
        for (int i = 0; i < 4; i++) {
            fragment.dataList.add(fragment.new DataClass());

            ((AboutTestFragment.DataClass) fragment.dataList.get(i)).raw = new byte[45219840];

            random.nextBytes(((AboutTestFragment.DataClass) fragment.dataList.get(i)).raw);

            // Only the compression call is timed; filling the buffer with random bytes is not
            // counted in t.
            long start = System.currentTimeMillis();
            ((AboutTestFragment.DataClass) fragment.dataList.get(i)).compressed = CompressUtil.compressZstd(((AboutTestFragment.DataClass) fragment.dataList.get(i)).raw);
            t += System.currentTimeMillis() - start;
        }

        LogUtils.logDebug(fragment.tag, "compressForZSTD " + t + " ms; ");

        for (int i = 0; i < fragment.dataList.size(); ++i) {
            Observable.just((AboutTestFragment.DataClass) fragment.dataList.get(i)).observeOn(Schedulers.io()).subscribe(new Consumer<AboutTestFragment.DataClass>() {
                @Override
                public void accept(AboutTestFragment.DataClass dataClass) {

                    // The raw length is passed because decompressZstd takes the expected output
                    // size.
                    byte[] src = CompressUtil.decompressZstd(dataClass.compressed, dataClass.raw.length);

                    for (int i1 = 0; i1 < src.length; ++i1) {
                        if (src[i1] != dataClass.raw[i1]) {
                            LogUtils.logError(fragment.tag, "Error " + i1);
                            return;
                        }
                    }
                    LogUtils.logDebug(fragment.tag, "对比OK ");

                }
            });
        }
    }

    @Override
    public void accept(Integer o) {
        runZstdRoundTrip(o);
    }
}
