/*
 * Renders multi-tile pixel animations with an optional text layer. Image frames are decoded from
 * the bean's data, split into rows × columns tiles per frame and regrouped into whole images,
 * cached by getFrames. When isMulti is 1 and text JSON exists, a boolean mask from a TextBitmap is
 * painted over the image in the text colour before zooming. buildFrames renders every image with
 * the first text frame, while renderAt steps a shared tick clock that advances picture and text
 * indices at their own speeds, so it must be called in sequence.
 */
package com.dormetec.Dormetec.utils.render;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.font.TextBitmap;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelZoom;

import java.util.ArrayList;
import java.util.List;

public class TextRenderer extends BaseRenderer {
    private int tick = 0;
    private int tickInterval = 20;
    private int picIndex = 0;
    private int textIndex = 0;
    /**
     * Whole images, one per frame, built once on first use.
     */
    private List<int[]> frameCache;
    private TextBitmap textDrawer;
    private Paint paint;


    private List<int[]> getFrames() {
        if (frameCache == null) {
            int[] pixels = ColorUtils.bytesToPixels(bean.getData());
            int count = bean.getListDatas().size();
            List<int[]> tiles = ColorUtils.splitPixelsIntoTiles(pixels, bean.getRowCnt() * bean.getColumnCnt(), count, bean.getWidth(), bean.getHeight());
            frameCache = ColorUtils.regroupTiles(tiles, bean.getRowCnt(), bean.getColumnCnt());

        }
        return frameCache;
    }


    //构建当前帧的文字矩阵
    private boolean[][] buildTextMask(int index, boolean returnClone) {
        TextBitmap textBitmap = getTextDrawer(returnClone);

        boolean[][] textMatrix = textBitmap.getWordMatrix(index);

        return textMatrix;
    }

    //合并单帧图像与文字矩阵
    private int[] overlayText(PixelTextJson textJson, boolean[][] textMatrix, int[] baseWithSkip) {
        int[] base = new int[baseWithSkip.length];
        System.arraycopy(baseWithSkip, 0, base, 0, baseWithSkip.length);
        int rawColor = textJson.funGetRawColor();
        int startX = textJson.getStartX();
        int startY = textJson.getStartY();
        for (int i = 0; i < textMatrix.length; i++) {
            for (int j = 0; j < textMatrix[0].length; j++) {
                if (textMatrix[i][j]) {
                    int position = (startY + i) * (bean.getColumnCnt() * bean.getWidth()) + j + startX;
                    base[position] = rawColor;
                }
            }
        }
        return base;
    }

    private List<Bitmap> buildFrames() {
        int[] pixels = ColorUtils.bytesToPixels(bean.getData());
        int count = bean.getListDatas().size();
        List<int[]> tiles = ColorUtils.splitPixelsIntoTiles(pixels, bean.getRowCnt() * bean.getColumnCnt(), count, bean.getWidth(), bean.getHeight());
        List<int[]> images = ColorUtils.regroupTiles(tiles, bean.getRowCnt(), bean.getColumnCnt());
        List<Bitmap> result = new ArrayList<>();


        boolean[][] textMatrix = null;
        // Text is added only in multi mode with text JSON and skipText off; the mask is the first
        // text frame from a fresh fixed-size preview drawer, reused for every image.
        if (bean.getIsMulti() == 1 && bean.getTextJson() != null && !skipText) {
            long start = System.currentTimeMillis();
            textMatrix = buildTextMask(0, true);
        }

        //先合并再缩放
        for (int[] image : images) {
            if (textMatrix != null) {
                image = overlayText(bean.getTextJson(), textMatrix, image);
            }

            int[] image2 = PixelZoom.zoomIn(image, false, bean.getRowCnt(), bean.getColumnCnt(), scale);


            Bitmap bmp = Bitmap.createBitmap(
                    image2,
                    bean.getColumnCnt() * bean.getWidth() * scale,
                    bean.getRowCnt() * bean.getHeight() * scale,
                    Bitmap.Config.ARGB_8888);


            // The created bitmap is copied to a mutable one because drawGrid draws on it.
            if (hasGrid) {
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                drawGrid(bmp);
            }

            result.add(bmp);
        }

        return result;
    }

    /**
     * Cell size is bitmap width / (16 × columns): 2 columns at scale 10 give a 320-pixel width,
     * 10-pixel cells and 31 vertical lines at 10 … 310; horizontal lines reuse the same spacing,
     * 16 × rows − 1 of them.
     */
    private Bitmap drawGrid(Bitmap bmp) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(1);
        int color333 = ColorUtils.parseColorWithAlpha(53, "1e1e1e");
        paint.setColor(color333);


        float scaleValue = (float) bmp.getWidth() / (16 * bean.getColumnCnt());
        int gridCols = 16 * bean.getColumnCnt();
        int gridRows = 16 * bean.getRowCnt();

        //画布 在 bmp上绘图
        Canvas canvas = new Canvas(bmp);
        //将原图位图画入画布
        canvas.drawBitmap(bmp, new Matrix(), paint);
        //绘制网格
        for (int i = 0; i < gridCols - 1; i++) {
            canvas.drawLine((i + 1) * scaleValue, 0, (i + 1) * scaleValue, bmp.getHeight(), paint);
        }
        for (int i = 0; i < gridRows - 1; i++) {
            canvas.drawLine(0, (i + 1) * scaleValue, bmp.getWidth(), (i + 1) * scaleValue, paint);
        }
        return bmp;
    }

    @Override
    public int getDelay() {
        return bean.getSpeed();
    }

    @Override
    public List<Bitmap> renderFrames() {
        return buildFrames();
    }

    @SuppressLint("CheckResult")
    public void advanceTick() {
        int baseSpeed = bean.getSpeed();
        int textSpeed = bean.getTextJson().speed;
        while (true) {

            if (tick % baseSpeed == 0 && tick != 0) {
                picIndex++;
                LogUtils.logDebug(tag, "picIndex++");
            }
            if (tick % textSpeed == 0 && tick != 0) {
                textIndex++;
                LogUtils.logDebug(tag, "textIndex++");
            }

            if (tick % tickInterval == 0) {
                tick++;
                break;
            } else {
                tick++;
            }
        }
    }

    /**
     * Returns indices of lit text pixels in a frame frameWidth wide, row by row: x 3, y 2 in a
     * 32-wide frame gives 67. Null without text JSON, empty for an empty mask; uses the kept
     * drawer, not a preview clone.
     */
    public List<Integer> getTextPixels(int frame) {
        PixelTextJson textJson = bean.getTextJson();
        if (textJson == null) return null;

        boolean[][] textBitmap = getTextDrawer(false).getWordMatrix(frame);
        List<Integer> arrays = new ArrayList<>();

        if (textBitmap == null || textBitmap.length == 0) return arrays;

        for (int y = 0; y < textBitmap.length; y++) { // y 轴（行）
            for (int x = 0; x < textBitmap[0].length; x++) { // x 轴（列）
                // 检查当前像素在蒙版中是否被标记为 true
                if (textBitmap[y][x]) {
                    int pixelIndex = textJson.getFrameWidth() * y + x;
                    arrays.add(pixelIndex);
                }
            }
        }
        return arrays;
    }

    public int getFrameCount() {
        int imageCount = getFrames().size();
        int textLength = 0;
        if (getTextDrawer(false) != null) {
            textLength = getTextDrawer(false).getLength();
        }
        if (textLength == 0) {
            return imageCount;
        }
        int baseSpeed = bean.getSpeed();
        int textSpeed = bean.getTextJson().speed;
        // With text, the count covers whichever lasts longer, text or images, in tickInterval
        // units: text speed 50 over 10 text steps is 500, image speed 100 over 3 images is 300,
        // giving 500 / 20 + 1 = 26.
        int base = Math.max(textSpeed * textLength, baseSpeed * imageCount) / tickInterval;
        return base + 1;
    }

    public int getStepDelay() {
        if (bean.getIsMulti() == 1 && bean.getTextJson() != null) {
            // In text mode each rendered step is one tickInterval long, matching advanceTick.
            return tickInterval;
        } else {
            return bean.getSpeed();
        }
    }

    /**
     * The plain drawer is created once and kept; returnClone gives a new drawer in fixed-size
     * preview mode each time, leaving the kept one as it is. It is null when there is no text.
     */
    public TextBitmap getTextDrawer(boolean returnClone) {
        if ((textDrawer == null || returnClone) && bean.getTextJson() != null) {
            PixelTextJson textJson = bean.getTextJson();
            TextBitmap textDrawer = new TextBitmap(GlobalApplication.getInstance());
            textDrawer.setScale(textJson.getSize());
            textDrawer.setLayoutMode(textJson.getTextEffect());
            textDrawer.setFixedSize(returnClone);
            textDrawer.setPreviewEnabled(returnClone);
            textDrawer.setPreviewWidth(textJson.getFrameWidth());//预览宽高
            textDrawer.setOffset(textJson.getFrameHeight());
            textDrawer.initWords(textJson.funGetRawText(), textJson.getFont(), textJson.getTextEffect());
            if (returnClone) {
                return textDrawer;
            }
            this.textDrawer = textDrawer;
        }
        return textDrawer;
    }

    public void prepareText() {
        getTextDrawer(false);
    }

    //预览第一帧
    public Bitmap renderFirstFrame() {
        // Only the first entry of the frame list is decoded and no text is overlaid; the first
        // regrouped image is returned, or null if there is none.
        List<int[]> tiles = ColorUtils.splitPixelsIntoTiles(ColorUtils.bytesToPixels(bean.getListDatas().get(0)), bean.getRowCnt() * bean.getColumnCnt(), 1, bean.getWidth(), bean.getHeight());
        List<int[]> images = ColorUtils.regroupTiles(tiles, bean.getRowCnt(), bean.getColumnCnt());
        for (int[] image : images) {

            image = PixelZoom.zoomIn(image, false, bean.getRowCnt(), bean.getColumnCnt(), scale);


            Bitmap bmp = Bitmap.createBitmap(
                    image,
                    bean.getColumnCnt() * bean.getWidth() * scale,
                    bean.getRowCnt() * bean.getHeight() * scale,
                    Bitmap.Config.ARGB_8888);

            if (hasGrid) {
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                drawGrid(bmp);
            }

            return bmp;
        }
        return null;
    }

    /**
     * 获取指定索引的帧图像
     */
    public Bitmap renderAt(int index) {
        // In text mode index is ignored and the tick clock picks both frames, so calls must follow
        // playback order; otherwise index picks the image and text frame alike.
        if (bean.getIsMulti() == 1 && bean.getTextJson() != null) {
            advanceTick();
            return renderFrame(picIndex, textIndex);
        } else {
            return renderFrame(index, index);
        }

    }

    public Bitmap renderFrame(int imageIndex, int textIndex) {
        boolean[][] textMatrix = null;
        if (bean.getIsMulti() == 1 && bean.getTextJson() != null) {
            long start = System.currentTimeMillis();
            // Mask from the kept, non-preview drawer, unlike buildFrames, which uses a fixed-size
            // clone.
            textMatrix = buildTextMask(textIndex, false);
            long end = System.currentTimeMillis();
            LogUtils.logDebug(tag, "handleText " + (end - start));
        }
        // The image index wraps at the valid frame count.
        int[] baseImage = getFrames().get(imageIndex % bean.getValidCnt());

        //合并单帧图像与文字矩阵
        if (textMatrix != null) {
            baseImage = overlayText(bean.getTextJson(), textMatrix, baseImage);
        }
        int[] scaled = PixelZoom.zoomIn(baseImage, false, bean.getRowCnt(), bean.getColumnCnt(), scale);
        Bitmap bmp = Bitmap.createBitmap(scaled, bean.getColumnCnt() * bean.getWidth() * scale,
                bean.getRowCnt() * bean.getHeight() * scale, Bitmap.Config.ARGB_8888);


        if (hasGrid) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            drawGrid(bmp);
        }

        return bmp;
    }
}
