package com.dormetec.Dormetec.view.fragment.planner.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of the three default planners (rest, child, baby), one 16x16 RGB frame per schedule
 * item. They are plain placeholders: one solid colour per planner, a shade lighter per item, so
 * the items can be told apart. Held only between initPic and clearPic.
 */
public class PicModel {
    private static final int FRAME_SIZE = 16 * 16 * 3;
    private static List<byte[]> restList = new ArrayList<>();
    private static List<byte[]> childList = new ArrayList<>();
    private static List<byte[]> babyList = new ArrayList<>();

    public static void initPic() {
        restList = frames(BluePlannerModel.restEndTime.length, 0x30, 0x60, 0xC0);
        childList = frames(BluePlannerModel.childStartTime.length, 0x30, 0xA0, 0x40);
        babyList = frames(BluePlannerModel.babyStartTime.length, 0xC0, 0x50, 0x90);
    }

    private static List<byte[]> frames(int count, int r, int g, int b) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int lift = i * 4;
            byte[] frame = new byte[FRAME_SIZE];
            for (int p = 0; p < FRAME_SIZE; p += 3) {
                frame[p] = (byte) Math.min(255, r + lift);
                frame[p + 1] = (byte) Math.min(255, g + lift);
                frame[p + 2] = (byte) Math.min(255, b + lift);
            }
            list.add(frame);
        }
        return list;
    }

    public static List<byte[]> getRestList() {
        return restList;
    }

    public static List<byte[]> getChildList() {
        return childList;
    }

    public static List<byte[]> getBabyList() {
        return babyList;
    }

    public static void clearPic() {
        restList = new ArrayList<>();
        childList = new ArrayList<>();
        babyList = new ArrayList<>();
    }
}
