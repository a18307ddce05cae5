/*
 * Converts a PixelBean between ordinary grid pixels and a 28-light planet layout, in the direction
 * set by the device UI mode. pointForIndex supplies the light positions shared by both directions.
 * convertToPlanet either samples grid colours at those positions or places planet colours onto a
 * 16×16 frame; beans that already match the mode are returned unchanged.
 */
package com.dormetec.Dormetec.utils.pixel;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanetConverter {


    private DesignPoint pointForIndex(int index, int rowCnt, int columnCnt) {
        // 28 positions on a 16×16 grid forming three rings around the centre: 16 outer, then 8
        // middle, then 4 inner, in index order.
        DesignPoint[] positions = new DesignPoint[]{
                new DesignPoint(9.0f, 0.0f),
                new DesignPoint(12.0f, 1.0f),
                new DesignPoint(14.0f, 3.0f),
                new DesignPoint(15.0f, 6.0f),
                new DesignPoint(15.0f, 9.0f),
                new DesignPoint(14.0f, 12.0f),
                new DesignPoint(12.0f, 14.0f),
                new DesignPoint(9.0f, 15.0f),
                new DesignPoint(6.0f, 15.0f),
                new DesignPoint(3.0f, 14.0f),
                new DesignPoint(1.0f, 12.0f),
                new DesignPoint(0.0f, 9.0f),
                new DesignPoint(0.0f, 6.0f),
                new DesignPoint(1.0f, 3.0f),
                new DesignPoint(3.0f, 1.0f),
                new DesignPoint(6.0f, 0.0f),
                new DesignPoint(9.0f, 3.0f),
                new DesignPoint(12.0f, 6.0f),
                new DesignPoint(12.0f, 9.0f),
                new DesignPoint(9.0f, 12.0f),
                new DesignPoint(6.0f, 12.0f),
                new DesignPoint(3.0f, 9.0f),
                new DesignPoint(3.0f, 6.0f),
                new DesignPoint(6.0f, 3.0f),
                new DesignPoint(9.0f, 6.0f),
                new DesignPoint(9.0f, 9.0f),
                new DesignPoint(6.0f, 9.0f),
                new DesignPoint(6.0f, 6.0f)
        };
        // The index wraps modulo 28; x is scaled by the column count and y by the row count. Index
        // 1 with 2 rows and 3 columns gives (36, 2).
        DesignPoint pt = positions[index % 28];
        return new DesignPoint(pt.x * columnCnt, pt.y * rowCnt);
    }

    public PixelBean convertToPlanet(PixelBean pixelBean) {
        if (pixelBean == null) return null;

        // Conversion happens only when the UI mode and the bean type disagree.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch
                && pixelBean.isAllPlanetType()) {
            return pixelBean;
        } else if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PlanetArch
                && !pixelBean.isAllPlanetType()) {
            return pixelBean;
        }

        if (!pixelBean.isAllPlanetType()) {
            float totalWidth = pixelBean.getWidth() * pixelBean.getColumnCnt();
            float totalHeight = pixelBean.getHeight() * pixelBean.getRowCnt();

            // Reused across frames without clearing, so a point that falls out of range keeps the
            // previous frame's colour, or 0 on the first frame.
            int[] colors = new int[28];
            byte[] rgbData = new byte[0];

            for (byte[] data : pixelBean.getListDatas()) {
                int[] pixelColors = ColorUtils.bytesToPixels(data);
                for (int i = 0; i < 28; i++) {
                    DesignPoint pt = pointForIndex(i, pixelBean.getRowCnt(), pixelBean.getColumnCnt());
                    // Example: width 16 on a 2×2 grid gives totalWidth 32; index 1 maps to (24,
                    // 2), so idx = 2*32 + 24 = 88.
                    int idx = (int) (pt.y * totalWidth + pt.x);
                    if (idx < 0 || idx >= pixelColors.length) continue;
                    colors[i] = pixelColors[idx];
                }
                // Each frame adds 28 RGB colours to one combined buffer for the planet colour
                // bean.
                rgbData = CommonUtil.appendBytes(rgbData, ColorUtils.pixelsToRgbBytes(colors));
            }
            return PixelBean.initWithPlanetData(rgbData, PlanetType.PlanetColorType, pixelBean.getSpeed(), true);
        } else {
            List<byte[]> frames = new ArrayList<>();
            int[] frameColors = new int[256];
            List<byte[]> dataList = pixelBean.getListDatas();
            // At most 60 frames are converted; any beyond that are dropped.
            int maxFrames = Math.min(dataList.size(), 60);

            for (int frameIdx = 0; frameIdx < maxFrames; ++frameIdx) {
                // Cleared for every frame, so cells not on the rings stay 0.
                CommonUtil.fillInts(frameColors, 0);
                byte[] frameData = dataList.get(frameIdx);
                int[] pixelColors = ColorUtils.bytesToPixels(frameData);
                for (int i = 0; i < 28; i++) {
                    DesignPoint pt = pointForIndex(i, 1, 1);
                    // The i-th colour of the frame goes to its ring cell in a 16-wide frame, e.g.
                    // index 1 maps to (12, 1), so cell 28. Frame data needs at least 28 colours.
                    int idx = (int) (pt.y * 16.0F + pt.x);
                    if (idx < 0 || idx >= frameColors.length) continue;
                    frameColors[idx] = pixelColors[i];
                }
                frames.add(ColorUtils.pixelsToRgbBytes(frameColors));
            }

            byte[] combinedData = CommonUtil.concatAll(frames);
            return PixelBean.initWithMultiPixelData(combinedData, 1, 1, pixelBean.getSpeed(), true);
        }
    }
}
