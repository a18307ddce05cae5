package com.dormetec.Dormetec.view.fragment.photoWifi.model;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

/**
 * Sizes of the video trimmer strip: the frames fill the screen width less a padding on each side,
 * MAX_COUNT_RANGE thumbnails at a time. Tablet pages raise MAX_COUNT_RANGE and recompute
 * THUMB_WIDTH, so the fields are shared and writable.
 */
public class VideoTrimmerUtil {
    public static int MAX_COUNT_RANGE = 10;
    public static final int RECYCLER_VIEW_PADDING = DensityUtil2.dp2px(GlobalApplication.getInstance(), 35.0f);
    public static final int VIDEO_FRAMES_WIDTH = WindowUtil.getScreenWidth() - RECYCLER_VIEW_PADDING * 2;
    public static int THUMB_WIDTH = VIDEO_FRAMES_WIDTH / MAX_COUNT_RANGE;
    public static final int THUMB_HEIGHT = DensityUtil2.dp2px(GlobalApplication.getInstance(), 50.0f);
}
