/*
 * Shows a clock preview image inside a rounded gray frame, and optionally outlines tappable
 * regions given in canvas coordinates on top of it. Callers load content through bindData,
 * setImageViewWithFileId, setFillCoverImage, setClockCoverImage or presetCanvasSize. Each of these
 * sets the canvas size, chrome style and scale type, and then invalidates both children. A frame
 * is drawn in this order: the parent paints the black content rect, the image child clips itself
 * to a rounded rect, the overlay dims all but the selected region and shows a blurred copy inside
 * it, and finally the parent strokes the outer border. The same centered fit-center mapping from
 * canvas to view is recomputed in drawing, hit testing, blurring and the screen-rect lookup, so
 * these places must change together.
 */
package com.dormetec.Dormetec.view.custom.clock;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockComponentRegionItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

public class ClockComponentPreviewView extends FrameLayout {

    /**
     * The overlay calls this on ACTION_UP, and only when findRegionAt returns a region. Taps that
     * miss every region are consumed silently.
     */
    public interface OnRegionClickListener {
        void onRegionClick(ClockComponentRegionItem region);
    }

    /**
     * Measured in canvas units, not pixels, because computeExpandedHitRect compares it with region
     * sizes in canvas coordinates. For example, a region 40 wide is grown by 40 on each side to
     * reach 120.
     */
    private static final int MIN_REGION_TOUCH_SIZE = 120;

    /**
     * Created as a RoundCornerStrokeImageView and added first, so it sits under the overlay.
     */
    private final StrokeImageView previewImage;
    /**
     * Added after the image, so it draws on top and receives touches first. Both children are
     * MATCH_PARENT, so FrameLayout lays them out inside the padding set by updateContentPadding.
     */
    private final RegionOverlayView overlayView;

    /**
     * Canvas coordinate space of the regions. When the width or height is zero, hasRegions is
     * false and fit-center math falls back to the drawable's intrinsic size.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Never null, because bindData replaces null with an empty list. The caller's list is stored
     * as given, not copied.
     */
    private List<ClockComponentRegionItem> regionList = new ArrayList<>();
    /**
     * Matched against region item ids with equals. A null or empty id selects nothing.
     */
    private String selectedItemId;
    private OnRegionClickListener regionClickListener;
    /**
     * Paired with lastNotifiedPreviewAspect below, so the listener is posted once per distinct
     * positive aspect ratio.
     */
    private Runnable previewSizeReadyListener;
    private float lastNotifiedPreviewAspect;

    /** 填充封面模式：使用填充外框样式，图片 CENTER_CROP 铺满内容区 */
    private boolean coverFillSquare;

    /**
     * These paints and rects are reused on every frame instead of being allocated inside draw.
     * imageDisplayRect is in this view's own coordinates.
     */
    private final Paint outerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outerBorderRect = new RectF();
    private final Paint contentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentMaxRect = new RectF();
    private final RectF imageDisplayRect = new RectF();

    /** 默认模式：外框描边与内容区之间的间距 */
    private final float defaultOuterContentPadding;
    /** 默认模式：外框描边粗细 */
    private final float defaultOuterBorderWidth;
    /** 默认模式：外框圆角（像素） */
    private final float defaultOuterCornerRadius;

    /** 填充模式：内容间距，比默认模式多约 5dp */
    private final float fillOuterContentPadding;
    /** 填充模式：边框粗细 2dp */
    private final float fillOuterBorderWidth;
    /** 填充模式：圆角 13dp */
    private final float fillOuterCornerRadius;

    /**
     * Live chrome values. applyChromeStyle copies them from the default set or the fill set.
     */
    private float outerContentPadding;
    private float outerBorderWidth;
    private float outerCornerRadius;

    /**
     * 描边粗细与内容间距之和：内容区相对 View 边缘的内缩量（与 setPadding 一致）；图片圆角为 outerCornerRadius − 本值。
     */
    private float contentInsetPx;

    /**
     * A transparent layer over the image that maps canvas regions to its own pixels. It darkens
     * the area around the selected region, draws a blurred copy of the image inside that region,
     * and outlines every region.
     */
    private class RegionOverlayView extends View {
        private static final int SCRIM_COLOR = 0xB3000000;
        private static final int SELECTED_BORDER_START = 0xFFFFE566;
        private static final int SELECTED_BORDER_END = 0xFFF5A623;
        private static final int NORMAL_BORDER_COLOR = 0xFF888888;
        private static final int BLUR_RADIUS = 8;
        /**
         * The blur bitmap is rendered at this fraction of the overlay size. For example, a 400x300
         * overlay blurs a 220x165 bitmap.
         */
        private static final float BLUR_DOWNSCALE = 0.55f;

        private final Paint scrimPaint;
        private final Paint selectedPaint;
        private final Paint normalPaint;
        private final Paint blurPaint;
        /**
         * Shared by the even-odd scrim path and the clip used for the blurred region. Each use
         * resets it first.
         */
        private final Path cutPath = new Path();
        private final RectF previewBounds = new RectF();
        private final RectF regionRect = new RectF();
        private final RectF strokeRect = new RectF();
        /**
         * Holds a copy of the selected rect, because toRegionRect returns the shared regionRect,
         * which the border loop later overwrites.
         */
        private final RectF selectedDrawRect = new RectF();
        private final RectF blurDestRect = new RectF();
        /**
         * Keeps the drawable's bounds so they can be put back after drawing it into the blur
         * surface. The same drawable is displayed by previewImage.
         */
        private final Rect drawableBoundsBackup = new Rect();
        private final float selectedBorderWidth;
        private final float normalBorderWidth;
        private final float cornerRadius;

        private Bitmap blurredPreview;
        /**
         * Key describing the input blurredPreview was built from. Zero together with a null bitmap
         * means nothing is cached.
         */
        private int blurCacheKey;

        RegionOverlayView(Context context) {
            super(context);
            // A plain View with no background may skip onDraw unless this flag is cleared.
            setWillNotDraw(false);
            cornerRadius = DensityUtil2.dp2px(context, 10f);
            scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            scrimPaint.setStyle(Paint.Style.FILL);
            scrimPaint.setColor(SCRIM_COLOR);

            selectedBorderWidth = DensityUtil2.dp2px(getContext(), 3f);
            normalBorderWidth = DensityUtil2.dp2px(getContext(), 2f);

            selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectedPaint.setStyle(Paint.Style.STROKE);
            selectedPaint.setStrokeWidth(selectedBorderWidth);

            blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            blurPaint.setAlpha(255);

            normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            normalPaint.setStyle(Paint.Style.STROKE);
            normalPaint.setStrokeWidth(normalBorderWidth);
            normalPaint.setColor(NORMAL_BORDER_COLOR);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The cache key includes the view size, so the old bitmap cannot be reused after a
            // resize.
            recycleBlurredPreview();
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            recycleBlurredPreview();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // This guard also prevents a division by zero below. hasRegions is false whenever
            // canvasWidth or canvasHeight is zero.
            if (!hasRegions() || getWidth() <= 0 || getHeight() <= 0) {
                recycleBlurredPreview();
                return;
            }

            // Fit-center example: a 300x200 overlay with a 600x600 canvas gives scale = min(0.5,
            // 0.333) = 0.333. The drawn size is 200x200, with left 50 and top 0.
            float scale = Math.min(
                    1.0f * getWidth() / canvasWidth,
                    1.0f * getHeight() / canvasHeight);
            float drawWidth = canvasWidth * scale;
            float drawHeight = canvasHeight * scale;
            float left = (getWidth() - drawWidth) / 2f;
            float top = (getHeight() - drawHeight) / 2f;
            previewBounds.set(left, top, left + drawWidth, top + drawHeight);

            // Drawing order matters here: the scrim with a hole goes first, the blurred image
            // fills the hole next, and the region borders are stroked last so they stay visible.
            ClockComponentRegionItem selected = findSelectedRegion();
            if (selected != null) {
                selectedDrawRect.set(toRegionRect(selected, scale, left, top));
                drawScrimWithCutout(canvas, previewBounds, selectedDrawRect);
                updateBlurredPreviewIfNeeded(getWidth(), getHeight());
                drawBlurredSelected(canvas, selectedDrawRect);
            }

            for (ClockComponentRegionItem region : regionList) {
                RectF drawRect = toRegionRect(region, scale, left, top);
                boolean selectedRegion = isSelectedRegion(region, selected);
                // The selected region gets the thicker stroke and a gradient shader. All other
                // regions use the flat gray paint.
                float strokeWidth = selectedRegion ? selectedBorderWidth : normalBorderWidth;
                // Insetting by half the stroke keeps the whole stroke inside the region rect,
                // because Android strokes are centered on the path.
                RectF strokeDrawRect = toStrokeRect(drawRect, strokeWidth);
                float strokeRadius = strokeCornerRadius(strokeWidth);
                if (selectedRegion) {
                    applySelectedGradient(strokeDrawRect);
                    canvas.drawRoundRect(strokeDrawRect, strokeRadius, strokeRadius, selectedPaint);
                } else {
                    canvas.drawRoundRect(strokeDrawRect, strokeRadius, strokeRadius, normalPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false when there are no regions lets touches fall through to views
            // underneath.
            if (!hasRegions()) {
                return false;
            }
            // Only the up event is checked and movement is not measured, so a drag that ends over
            // a region also counts as a click.
            if (event.getAction() == MotionEvent.ACTION_UP && regionClickListener != null) {
                ClockComponentRegionItem clickedRegion = findRegionAt(event.getX(), event.getY());
                if (clickedRegion != null) {
                    regionClickListener.onRegionClick(clickedRegion);
                }
            }
            // Consuming every event, including ACTION_DOWN, is what makes the framework deliver
            // the later ACTION_UP to this view.
            return true;
        }

        /**
         * Repeats the onDraw mapping for the selected region and returns a fresh RectF in overlay
         * coordinates. The copy matters because toRegionRect reuses regionRect. Returns null when
         * nothing is selected or the view has no size yet.
         */
        RectF copySelectedRegionRect() {
            if (!hasRegions() || getWidth() <= 0 || getHeight() <= 0) {
                return null;
            }
            ClockComponentRegionItem selected = findSelectedRegion();
            if (selected == null) {
                return null;
            }
            float scale = Math.min(
                    1.0f * getWidth() / canvasWidth,
                    1.0f * getHeight() / canvasHeight);
            if (scale <= 0f) {
                return null;
            }
            float drawWidth = canvasWidth * scale;
            float drawHeight = canvasHeight * scale;
            float left = (getWidth() - drawWidth) / 2f;
            float top = (getHeight() - drawHeight) / 2f;
            return new RectF(toRegionRect(selected, scale, left, top));
        }

        /**
         * Called from the parent's draw. It schedules another overlay frame only when the drawable
         * or size no longer matches the cached blur, for example after an image finishes loading.
         * Once onDraw rebuilds the cache, the keys match and no further frames are posted.
         */
        void requestBlurRefreshIfNeeded() {
            if (!hasRegions() || findSelectedRegion() == null) {
                return;
            }
            Drawable drawable = previewImage.getDrawable();
            int width = getWidth();
            int height = getHeight();
            if (drawable == null || width <= 0 || height <= 0) {
                return;
            }
            int nextKey = blurCacheKeyOf(drawable, width, height);
            if (blurCacheKey != nextKey) {
                postInvalidate();
            }
        }

        private void buildHighlightCutPath(RectF previewBounds, RectF regionBounds) {
            cutPath.reset();
            // With even-odd fill, the area inside the rounded preview bounds but outside the
            // region is painted, and the region itself stays a hole.
            cutPath.setFillType(Path.FillType.EVEN_ODD);
            float previewRadius = getPreviewImageCornerRadius(previewBounds.width(), previewBounds.height());
            cutPath.addRoundRect(previewBounds, previewRadius, previewRadius, Path.Direction.CW);
            cutPath.addRoundRect(regionBounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        private void drawScrimWithCutout(Canvas canvas, RectF previewBounds, RectF regionBounds) {
            buildHighlightCutPath(previewBounds, regionBounds);
            canvas.drawPath(cutPath, scrimPaint);
        }

        /**
         * The blurred bitmap covers the whole overlay and is stretched back to full size. Clipping
         * to the rounded region shows only the part behind the selected region. The save/restore
         * pair removes the clip again.
         */
        private void drawBlurredSelected(Canvas canvas, RectF regionBounds) {
            if (blurredPreview == null || blurredPreview.isRecycled()) {
                return;
            }
            cutPath.reset();
            cutPath.addRoundRect(regionBounds, cornerRadius, cornerRadius, Path.Direction.CW);
            int saveCount = canvas.save();
            canvas.clipPath(cutPath);
            blurDestRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredPreview, null, blurDestRect, blurPaint);
            canvas.restoreToCount(saveCount);
        }

        /**
         * Rebuilds only when the bitmap is missing or recycled, or when the key has changed.
         * Otherwise the cached blur is reused across frames.
         */
        private void updateBlurredPreviewIfNeeded(int width, int height) {
            Drawable drawable = previewImage.getDrawable();
            if (drawable == null || width <= 0 || height <= 0) {
                recycleBlurredPreview();
                return;
            }

            int nextKey = blurCacheKeyOf(drawable, width, height);
            if (blurredPreview != null && !blurredPreview.isRecycled() && blurCacheKey == nextKey) {
                return;
            }

            recycleBlurredPreview();
            blurredPreview = createBlurredPreview(drawable, width, height);
            blurCacheKey = nextKey;
        }

        /**
         * Combines the drawable's identity, its intrinsic size and the view size into one int.
         * Integer overflow simply wraps.
         */
        private int blurCacheKeyOf(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return 0;
            }
            return System.identityHashCode(drawable)
                    + drawable.getIntrinsicWidth() * 31
                    + drawable.getIntrinsicHeight() * 37
                    + width * 41
                    + height * 43;
        }

        /**
         * Draws the drawable into a downscaled bitmap at the canvas fit-center position, then
         * blurs it, so the blurred pixels line up with the region mapping. For example, with
         * 400x300 and an 800x800 canvas: blur size 220x165, scale 0.375, draw 300x300 at left 50,
         * bounds 28,0,193,165. If the blur throws, the unblurred downscaled surface is returned
         * instead.
         */
        private Bitmap createBlurredPreview(Drawable drawable, int width, int height) {
            if (canvasWidth <= 0 || canvasHeight <= 0) {
                return null;
            }
            int blurWidth = Math.max(1, Math.round(width * BLUR_DOWNSCALE));
            int blurHeight = Math.max(1, Math.round(height * BLUR_DOWNSCALE));
            Bitmap blurSurface = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888);
            Canvas surfaceCanvas = new Canvas(blurSurface);

            float scaleX = blurWidth / (float) width;
            float scaleY = blurHeight / (float) height;
            float scale = Math.min(1.0f * width / canvasWidth, 1.0f * height / canvasHeight);
            float drawWidth = canvasWidth * scale;
            float drawHeight = canvasHeight * scale;
            float left = (width - drawWidth) / 2f;
            float top = (height - drawHeight) / 2f;

            drawableBoundsBackup.set(drawable.getBounds());
            drawable.setBounds(
                    Math.round(left * scaleX),
                    Math.round(top * scaleY),
                    Math.round((left + drawWidth) * scaleX),
                    Math.round((top + drawHeight) * scaleY));
            drawable.draw(surfaceCanvas);
            drawable.setBounds(drawableBoundsBackup);

            try {
                return BitmapUtil.blur(getContext(), blurSurface, BLUR_RADIUS);
            } catch (Throwable ignored) {
                return blurSurface;
            }
        }

        /**
         * Resetting the key to 0 forces the next updateBlurredPreviewIfNeeded to rebuild the
         * bitmap.
         */
        private void recycleBlurredPreview() {
            if (blurredPreview != null && !blurredPreview.isRecycled()) {
                blurredPreview.recycle();
            }
            blurredPreview = null;
            blurCacheKey = 0;
        }

        private void applySelectedGradient(RectF rect) {
            // A new shader is built for each rect so the gradient runs from that region's top-left
            // corner to its bottom-right corner.
            selectedPaint.setShader(new LinearGradient(
                    rect.left, rect.top, rect.right, rect.bottom,
                    SELECTED_BORDER_START, SELECTED_BORDER_END,
                    Shader.TileMode.CLAMP));
        }

        private ClockComponentRegionItem findSelectedRegion() {
            return findRegionByItemId(selectedItemId);
        }

        private boolean isSelectedRegion(ClockComponentRegionItem region, ClockComponentRegionItem selectedRegion) {
            // Compares item ids, so any region that shares the selected id is also drawn as
            // selected.
            return selectedRegion != null && TextUtils.equals(region.getItemId(), selectedRegion.getItemId());
        }

        private float strokeCornerRadius(float strokeWidth) {
            // Shrinks the radius by half the stroke so the stroke's outer edge follows
            // cornerRadius. For example, a radius of 30 with a stroke of 9 gives 25.5, floored at
            // 0.
            return Math.max(0f, cornerRadius - strokeWidth * 0.5f);
        }

        /**
         * Returns the shared strokeRect. When a region is thinner than the stroke, the inset would
         * invert the rect, so the region rect is used as is.
         */
        private RectF toStrokeRect(RectF drawRect, float strokeWidth) {
            float inset = strokeWidth * 0.5f;
            strokeRect.set(
                    drawRect.left + inset,
                    drawRect.top + inset,
                    drawRect.right - inset,
                    drawRect.bottom - inset);
            if (strokeRect.width() <= 0f || strokeRect.height() <= 0f) {
                strokeRect.set(drawRect);
            }
            return strokeRect;
        }

        /**
         * Canvas-to-overlay mapping: canvas coordinates times scale, plus the letterbox offset.
         * Returns the shared regionRect, so callers that keep the result must copy it.
         */
        private RectF toRegionRect(ClockComponentRegionItem region, float scale, float left, float top) {
            regionRect.set(
                    left + region.getX() * scale,
                    top + region.getY() * scale,
                    left + (region.getX() + region.getW()) * scale,
                    top + (region.getY() + region.getH()) * scale);
            return regionRect;
        }
    }

    /**
     * 按圆角裁剪图片：先裁剪圆角路径，再在独立图层内用 DST_IN 遮罩圆角。
     */
    private class RoundCornerStrokeImageView extends StrokeImageView {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF localImageRect = new RectF();
        private final Path localClipPath = new Path();
        private final PorterDuffXfermode localDstIn =
                new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        RoundCornerStrokeImageView(Context context) {
            super(context);
            // The software layer is set here, before the clipPath and offscreen saveLayer are used
            // in draw.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setWillNotDraw(false);
            setBackgroundColor(Color.TRANSPARENT);
            setClipToOutline(false);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(Color.BLACK);
            maskPaint.setAntiAlias(true);
        }

        /**
         * Computes the image rect in this child's own coordinates. It uses the same fit-center
         * rule as the parent's resolveFitCenterRect, but relative to 0,0. In fill mode the whole
         * view is used, matching CENTER_CROP.
         */
        private void resolveLocalFitCenterRect(int w, int h, RectF dst) {
            if (coverFillSquare || w <= 0 || h <= 0) {
                dst.set(0, 0, Math.max(w, 0), Math.max(h, 0));
                return;
            }
            int drawableWidth = 0;
            int drawableHeight = 0;
            // The canvas size takes priority over the drawable size, so the clip follows the
            // region canvas aspect even before an image has loaded.
            if (canvasWidth > 0 && canvasHeight > 0) {
                drawableWidth = canvasWidth;
                drawableHeight = canvasHeight;
            } else {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    drawableWidth = drawable.getIntrinsicWidth();
                    drawableHeight = drawable.getIntrinsicHeight();
                }
            }
            if (drawableWidth <= 0 || drawableHeight <= 0) {
                dst.set(0, 0, w, h);
                return;
            }
            float scale = Math.min(1.0f * w / drawableWidth, 1.0f * h / drawableHeight);
            float drawWidth = drawableWidth * scale;
            float drawHeight = drawableHeight * scale;
            float left = (w - drawWidth) / 2f;
            float top = (h - drawHeight) / 2f;
            dst.set(left, top, left + drawWidth, top + drawHeight);
        }

        /**
         * The image is first clipped to the rounded rect, then drawn into a separate layer. A
         * DST_IN rounded rect keeps only the pixels inside the corners. Restores go in reverse
         * order: the layer first, then the clip.
         */
        @Override
        public void draw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            if (width <= 0 || height <= 0) {
                super.draw(canvas);
                return;
            }
            resolveLocalFitCenterRect(width, height, localImageRect);
            float radius = getPreviewImageCornerRadius(localImageRect.width(), localImageRect.height());
            localClipPath.reset();
            localClipPath.addRoundRect(localImageRect, radius, radius, Path.Direction.CW);
            int clipSave = canvas.save();
            canvas.clipPath(localClipPath);
            int saveCount = canvas.saveLayer(0, 0, width, height, null);
            super.draw(canvas);
            // The xfermode is cleared right after use so the shared maskPaint does not carry it
            // into a later frame.
            maskPaint.setXfermode(localDstIn);
            canvas.drawRoundRect(localImageRect, radius, radius, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
            canvas.restoreToCount(clipSave);
        }
    }

    /** 图片显示区圆角：外框圆角减去内缩量，且不超过短边的一半 */
    private float getPreviewImageCornerRadius(float drawWidth, float drawHeight) {
        // Example: with contentInsetPx 18 and outerCornerRadius 60, the radius is 42. A
        // 60-pixel-tall image caps it at 30.
        float radius = Math.max(0, outerCornerRadius - contentInsetPx);
        float maxR = Math.min(drawWidth, drawHeight) * 0.5f;
        return Math.min(radius, maxR);
    }

    public ClockComponentPreviewView(Context context) {
        this(context, null);
    }

    public ClockComponentPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The chrome metrics and padding are set before the children are added. The image is added
     * before the overlay so the overlay stays on top.
     */
    public ClockComponentPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setClipChildren(false);
        setClipToPadding(false);
        setClipToOutline(false);
        defaultOuterBorderWidth = DensityUtil2.dp2px(context, 2f);
        defaultOuterContentPadding = DensityUtil2.dp2px(context, 4f);
        defaultOuterCornerRadius = DensityUtil2.dp2px(context, 20f);
        fillOuterBorderWidth = DensityUtil2.dp2px(context, 2f);
        fillOuterContentPadding = DensityUtil2.dp2px(context, 9f);
        fillOuterCornerRadius = DensityUtil2.dp2px(context, 13f);
        outerBorderWidth = defaultOuterBorderWidth;
        outerContentPadding = defaultOuterContentPadding;
        outerCornerRadius = defaultOuterCornerRadius;
        contentInsetPx = outerBorderWidth + outerContentPadding;
        outerBorderPaint.setStyle(Paint.Style.STROKE);
        outerBorderPaint.setStrokeWidth(outerBorderWidth);
        outerBorderPaint.setColor(0xFF434344);
        contentBgPaint.setStyle(Paint.Style.FILL);
        contentBgPaint.setColor(Color.BLACK);
        // Applies the initial default-mode padding so both children are laid out inside the frame.
        updateContentPadding();

        previewImage = new RoundCornerStrokeImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(previewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlayView = new RegionOverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deferred so the layout helper runs after attachment has completed.
        post(() -> ClockPreviewLayoutHelper.applyFromPreview(ClockComponentPreviewView.this));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs the helper directly, unlike onAttachedToWindow, which posts it.
        ClockPreviewLayoutHelper.applyFromPreview(this);
    }

    public void setOnRegionClickListener(OnRegionClickListener regionClickListener) {
        this.regionClickListener = regionClickListener;
    }

    /**
     * 设置预览图片比例变化时的回调：绘制时检测到新的有效比例后 post 执行。
     */
    public void setOnPreviewSizeReady(Runnable listener) {
        // Resetting the last aspect lets a newly set listener fire for the current image on the
        // next draw.
        previewSizeReadyListener = listener;
        lastNotifiedPreviewAspect = 0f;
    }

    /**
     * Runs on every draw through updateImageDisplayRect. It posts only when the aspect is positive
     * and differs from the last one posted. Because it is posted, the listener runs after the draw
     * pass.
     */
    private void maybeNotifyPreviewSizeReady() {
        if (previewSizeReadyListener == null) {
            return;
        }
        float aspect = getPreviewImageAspect();
        if (aspect <= 0f || aspect == lastNotifiedPreviewAspect) {
            return;
        }
        lastNotifiedPreviewAspect = aspect;
        post(previewSizeReadyListener);
    }

    /**
     * 将当前数据绑定到预览，并设置画布尺寸、图片文件 ID 与区域列表，默认选中第一个区域。
     * ImageView 使用 FIT_CENTER 保持画布比例；RegionOverlayView 与 ImageView 完全重叠，
     * 使用相同的 fit-center 缩放计算 View 坐标与画布坐标的映射。
     */
    public void bindData(int canvasWidth,
                         int canvasHeight,
                         String fileId,
                         List<ClockComponentRegionItem> regions) {
        // Selects the first region by default. An empty fileId keeps whatever image is already
        // shown, and only the canvas and regions change.
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.regionList = regions == null ? new ArrayList<>() : regions;
        this.selectedItemId = getDefaultSelectedItemId();
        coverFillSquare = false;
        applyChromeStyle(false);
        if (!TextUtils.isEmpty(fileId)) {
            previewImage.setImageViewWithFileId(fileId);
        }
        syncPreviewScaleType();
        invalidate();
        overlayView.invalidate();
    }

    public void clearAlbumCoverCache(int clockType) {
        previewImage.clearAlbumCoverCache(clockType);
    }

    /**
     * Draws the content background rounded rect behind the preview image and the outer
     * border on top of the children. Also updates {@link #imageDisplayRect}.
     */
    @Override
    public void draw(Canvas canvas) {
        // Painting the black background before super.draw places it under the image child, so any
        // letterbox inside the rounded rect shows black.
        if (getWidth() > 0 && getHeight() > 0) {
            updateImageDisplayRect();

            float radius = getPreviewImageCornerRadius(
                    imageDisplayRect.width(), imageDisplayRect.height());
            canvas.drawRoundRect(imageDisplayRect, radius, radius, contentBgPaint);
        }

        super.draw(canvas);

        if (getWidth() > 0 && getHeight() > 0) {
            drawOuterBorder(canvas);
            // Runs after the children have drawn. If the image changed since the overlay's last
            // onDraw, this asks for one more overlay frame so the blur catches up.
            overlayView.requestBlurRefreshIfNeeded();
        }
    }

    /**
     * 计算黑底区域（以父 View 为坐标系）。FIT_CENTER 与 {@link RoundCornerStrokeImageView 裁剪内嵌矩形} 一致。
     */
    private void updateImageDisplayRect() {
        // Approximates the children's bounds. Padding is rounded to whole pixels while this inset
        // stays fractional, so the two can differ by up to half a pixel.
        contentMaxRect.set(
                contentInsetPx,
                contentInsetPx,
                getWidth() - contentInsetPx,
                getHeight() - contentInsetPx);
        if (coverFillSquare) {
            imageDisplayRect.set(contentMaxRect);
        } else {
            resolveFitCenterRect(contentMaxRect, imageDisplayRect);
        }
        // This sits inside the draw path, so a listener is notified the first time a frame is
        // drawn with a new image aspect.
        maybeNotifyPreviewSizeReady();
    }

    /**
     * Must follow every change to coverFillSquare, because RoundCornerStrokeImageView's clip
     * assumes the matching scale type.
     */
    private void syncPreviewScaleType() {
        previewImage.setScaleType(coverFillSquare
                ? ImageView.ScaleType.CENTER_CROP
                : ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Example: bounds 18,18,282,182 (264x164) with an 800x600 canvas give scale = min(0.33,
     * 0.2733) = 0.2733. The drawn size is 218.7x164, giving left 40.67 and top 18. With no usable
     * size, the bounds are returned unchanged.
     */
    private void resolveFitCenterRect(RectF bounds, RectF dst) {
        int drawableWidth = 0;
        int drawableHeight = 0;
        if (canvasWidth > 0 && canvasHeight > 0) {
            drawableWidth = canvasWidth;
            drawableHeight = canvasHeight;
        } else {
            Drawable drawable = previewImage.getDrawable();
            if (drawable != null) {
                drawableWidth = drawable.getIntrinsicWidth();
                drawableHeight = drawable.getIntrinsicHeight();
            }
        }
        if (drawableWidth <= 0 || drawableHeight <= 0 || bounds.width() <= 0 || bounds.height() <= 0) {
            dst.set(bounds);
            return;
        }
        float scale = Math.min(bounds.width() / drawableWidth, bounds.height() / drawableHeight);
        float drawWidth = drawableWidth * scale;
        float drawHeight = drawableHeight * scale;
        float left = bounds.left + (bounds.width() - drawWidth) / 2f;
        float top = bounds.top + (bounds.height() - drawHeight) / 2f;
        dst.set(left, top, left + drawWidth, top + drawHeight);
    }

    /**
     * 灰色外框：在图片显示区外扩 outerContentPadding 加半个描边宽度处，沿描边中线绘制。
     */
    private void drawOuterBorder(Canvas canvas) {
        // The stroke's outer edge lands exactly contentInsetPx outside the image. So when the
        // image fills one dimension of the content area, the border touches the view edge there.
        float inset = outerContentPadding + outerBorderWidth * 0.5f;
        outerBorderRect.set(
                imageDisplayRect.left - inset,
                imageDisplayRect.top - inset,
                imageDisplayRect.right + inset,
                imageDisplayRect.bottom + inset);
        // 外框圆角 = 图片圆角 + 外扩量，与图片圆角同心；不超过外框短边的一半
        float desired = getPreviewImageCornerRadius(imageDisplayRect.width(), imageDisplayRect.height()) + inset;
        float maxR = Math.min(
                outerBorderRect.width(),
                outerBorderRect.height()) * 0.5f;
        float r = Math.min(desired, maxR);
        canvas.drawRoundRect(outerBorderRect, r, r, outerBorderPaint);
    }

    /**
     * 仅按网络文件 ID 显示预览图，清空画布尺寸与区域列表（无 selectedItemId），
     * 与 {@link #bindData} 的区分：后者带区域列表与选中叠加，此处列表置空。
     */
    public void setImageViewWithFileId(String fileId) {
        // A zero canvas size makes the fit-center math use the drawable's intrinsic size and hides
        // the overlay through hasRegions. Unlike bindData, the fileId is passed on even when it is
        // empty.
        this.canvasWidth = 0;
        this.canvasHeight = 0;
        this.regionList = new ArrayList<>();
        this.selectedItemId = null;
        coverFillSquare = false;
        applyChromeStyle(false);
        previewImage.setImageViewWithFileId(fileId);
        syncPreviewScaleType();
        invalidate();
        overlayView.invalidate();
    }

    /**
     * 封面直铺：使用填充模式的外框样式，图片 CENTER_CROP 铺满内容区（只裁切多余部分）；文件 ID 为空时释放图片。
     */
    public void setFillCoverImage(String fileId) {
        // Resets the last aspect so the size-ready listener fires again, even if the new cover has
        // the same aspect as the old one.
        this.canvasWidth = 0;
        this.canvasHeight = 0;
        this.regionList = new ArrayList<>();
        this.selectedItemId = null;
        coverFillSquare = true;
        applyChromeStyle(true);
        lastNotifiedPreviewAspect = 0f;
        if (!TextUtils.isEmpty(fileId)) {
            previewImage.setImageViewWithFileId(fileId);
        } else {
            previewImage.release();
        }
        syncPreviewScaleType();
        invalidate();
        overlayView.invalidate();
    }

    /**
     * 切换外框样式：填充模式（{@link #setFillCoverImage}）或默认模式，并更新内缩量、描边粗细与内边距。
     */
    private void applyChromeStyle(boolean fillCover) {
        // This must run whenever coverFillSquare changes, so that the padding, inset and border
        // width all describe the same mode.
        if (fillCover) {
            outerBorderWidth = fillOuterBorderWidth;
            outerContentPadding = fillOuterContentPadding;
            outerCornerRadius = fillOuterCornerRadius;
        } else {
            outerBorderWidth = defaultOuterBorderWidth;
            outerContentPadding = defaultOuterContentPadding;
            outerCornerRadius = defaultOuterCornerRadius;
        }
        contentInsetPx = outerBorderWidth + outerContentPadding;
        outerBorderPaint.setStrokeWidth(outerBorderWidth);
        updateContentPadding();
    }

    /**
     * 按 contentInsetPx 设置四边相同的内边距。
     */
    private void updateContentPadding() {
        // Rounds to whole pixels, for example an inset of 18.5 gives a padding of 19.
        int p = Math.round(contentInsetPx);
        setPadding(p, p, p, p);
    }

    /**
     * 返回当前图片的宽高比；无图片或尺寸无效时返回 0。
     */
    public float getPreviewImageAspect() {
        // The aspect comes from the drawable's intrinsic size, not from canvasWidth and
        // canvasHeight.
        Drawable d = previewImage.getDrawable();
        if (d == null) {
            return 0;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return 0;
        }
        return (float) w / (float) h;
    }

    public void presetCanvasSize(int width, int height) {
        // Non-positive sizes are ignored. Regions, selection and the image are kept, and only the
        // canvas size and chrome mode change.
        if (width > 0 && height > 0) {
            canvasWidth = width;
            canvasHeight = height;
            coverFillSquare = false;
            applyChromeStyle(false);
            syncPreviewScaleType();
            invalidate();
            overlayView.invalidate();
        }
    }

    public void setSelectedItemId(String selectedItemId) {
        // Only the overlay is redrawn. An id with no matching region leaves nothing highlighted
        // and no cutout drawn.
        this.selectedItemId = selectedItemId;
        overlayView.invalidate();
    }

    /**
     * Returns the first region whose id equals itemId, in list order.
     */
    public ClockComponentRegionItem findRegionByItemId(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        for (ClockComponentRegionItem region : regionList) {
            if (itemId.equals(region.getItemId())) {
                return region;
            }
        }
        return null;
    }

    public boolean hasRegionForItemId(String itemId) {
        return findRegionByItemId(itemId) != null;
    }

    /**
     * Converts the overlay-local rect to screen coordinates by adding the overlay's on-screen
     * origin. Returns null until the view is laid out and a region is selected.
     */
    public RectF getSelectedRegionScreenRect() {
        RectF localRect = overlayView.copySelectedRegionRect();
        if (localRect == null) {
            return null;
        }
        int[] location = new int[2];
        overlayView.getLocationOnScreen(location);
        localRect.offset(location[0], location[1]);
        return localRect;
    }

    /**
     * 直接画到预览区域的封面（ClockId 33/34 相册等）：不画区域描边、不画选中层，仅显示图片。
     */
    public void setClockCoverImage(int clockType, int coverClockSubType, String fileId) {
        this.canvasWidth = 0;
        this.canvasHeight = 0;
        this.regionList = new ArrayList<>();
        this.selectedItemId = null;
        // Only the two album types switch to fill mode. Every other clock type keeps the default
        // chrome and FIT_CENTER.
        coverFillSquare = isAlbumClockType(clockType);
        applyChromeStyle(coverFillSquare);
        previewImage.setClockCoverImage(clockType, coverClockSubType, fileId);
        syncPreviewScaleType();
        invalidate();
        overlayView.invalidate();
    }

    private static boolean isAlbumClockType(int clockType) {
        return clockType == 33
                || clockType == 34;
    }

    public boolean hasRegions() {
        // All three conditions must hold before the overlay draws, accepts touches or reports a
        // selected rect.
        return canvasWidth > 0 && canvasHeight > 0 && !regionList.isEmpty();
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Only the first region is considered. If its id is empty, nothing is selected, even when
     * later regions have ids.
     */
    private String getDefaultSelectedItemId() {
        if (regionList.isEmpty()) {
            return null;
        }
        String firstItemId = regionList.get(0).getItemId();
        return TextUtils.isEmpty(firstItemId) ? null : firstItemId;
    }

    /**
     * x and y are overlay coordinates, because the overlay passes its own event position. Example:
     * with scale 0.333 and left 50, a tap at x=150 maps to canvasX = 300. Taps in the letterbox
     * outside the canvas return null.
     */
    private ClockComponentRegionItem findRegionAt(float x, float y) {
        if (!hasRegions()) {
            return null;
        }
        int viewW = overlayView.getWidth();
        int viewH = overlayView.getHeight();
        if (viewW <= 0 || viewH <= 0) {
            return null;
        }

        float scale = Math.min(
                1f * viewW / canvasWidth,
                1f * viewH / canvasHeight);
        if (scale <= 0f) {
            return null;
        }

        int cw = canvasWidth;
        int ch = canvasHeight;
        float left = (viewW - cw * scale) / 2f;
        float top = (viewH - ch * scale) / 2f;
        float canvasX = (x - left) / scale;
        float canvasY = (y - top) / scale;
        if (canvasX < 0 || canvasY < 0 || canvasX > cw || canvasY > ch) {
            return null;
        }

        ClockComponentRegionItem insideMatch = null;
        ClockComponentRegionItem bestExpandedMatch = null;
        float bestCenterDistSq = Float.MAX_VALUE;
        RectF expandedRect = new RectF();
        // A direct hit ends the search at the first region containing the point, in list order.
        // Otherwise, among the regions whose expanded rect contains the point, the one whose
        // center is closest wins.
        for (ClockComponentRegionItem region : regionList) {
            float regionLeft = region.getX();
            float regionTop = region.getY();
            float regionRight = regionLeft + region.getW();
            float regionBottom = regionTop + region.getH();
            if (canvasX >= regionLeft && canvasX <= regionRight
                    && canvasY >= regionTop && canvasY <= regionBottom) {
                insideMatch = region;
                break;
            }
            computeExpandedHitRect(region, expandedRect);
            if (canvasX >= expandedRect.left && canvasX <= expandedRect.right
                    && canvasY >= expandedRect.top && canvasY <= expandedRect.bottom) {
                float centerX = (regionLeft + regionRight) * 0.5f;
                float centerY = (regionTop + regionBottom) * 0.5f;
                float dx = canvasX - centerX;
                float dy = canvasY - centerY;
                float centerDistSq = dx * dx + dy * dy;
                if (centerDistSq < bestCenterDistSq) {
                    bestCenterDistSq = centerDistSq;
                    bestExpandedMatch = region;
                }
            }
        }
        if (insideMatch != null) {
            return insideMatch;
        }
        return bestExpandedMatch;
    }

    /**
     * Grows a region that is smaller than MIN_REGION_TOUCH_SIZE symmetrically on each short axis,
     * then clamps it to the canvas. For example, x=100, w=40 gives 60..180, and x=0, w=40 gives
     * 0..80 after clamping.
     */
    private void computeExpandedHitRect(ClockComponentRegionItem region, RectF out) {
        float left = region.getX();
        float top = region.getY();
        float right = left + region.getW();
        float bottom = top + region.getH();
        out.set(left, top, right, bottom);

        float candidateWidth = right - left;
        float candidateHeight = bottom - top;
        if (candidateWidth < MIN_REGION_TOUCH_SIZE) {
            float expand = (MIN_REGION_TOUCH_SIZE - candidateWidth) * 0.5f;
            out.left -= expand;
            out.right += expand;
        }
        if (candidateHeight < MIN_REGION_TOUCH_SIZE) {
            float expand = (MIN_REGION_TOUCH_SIZE - candidateHeight) * 0.5f;
            out.top -= expand;
            out.bottom += expand;
        }

        out.left = Math.max(0f, out.left);
        out.top = Math.max(0f, out.top);
        out.right = Math.min(canvasWidth, out.right);
        out.bottom = Math.min(canvasHeight, out.bottom);
    }

}
