package com.dormetec.Dormetec.controller.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * The LED frames drawn during the current LED session, kept until the session stops.
 */
public class LedTempFrameUtils {
    private static final List<int[]> frames = new ArrayList<>();

    public static synchronized void addFrame(int[] frame) {
        frames.add(frame);
    }

    public static synchronized void clear() {
        frames.clear();
    }
}
