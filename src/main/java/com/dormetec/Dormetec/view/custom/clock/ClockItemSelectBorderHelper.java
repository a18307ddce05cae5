/*
 * Shapes clock and component list items: root card padding, a square cover card with the default
 * cover frame, a full-size preview image, name margins, and a selection outline. The outline is a
 * custom Drawable installed as the view's foreground, so it draws above the children. The
 * MaterialCardView overload matches the card radius to the outline and removes the card's own
 * stroke, then delegates to the View overload, which builds a fresh drawable on each call. All dp
 * sizes are converted with the application context, so these helpers work without a view context.
 */
package com.dormetec.Dormetec.view.custom.clock;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.google.android.material.card.MaterialCardView;

/**
 * 表盘列表选中边框：外描边；选中 #FFE566→#F5A623 渐变，未选中 #515156。
 */
public final class ClockItemSelectBorderHelper {
    private ClockItemSelectBorderHelper() {
    }

    public static final float GRID_ITEM_WIDTH_DP = 120f;
    /**
     * 卡片内封面区域边长。
     */
    public static final float COVER_SIZE_DP = 95f;
    public static final float CONTENT_PADDING_DP = 6f;
    public static final float NAME_VERTICAL_MARGIN_DP = 13f;

    private static final float CORNER_RADIUS_DP = 19f;
    private static final float STROKE_WIDTH_DP = 2f;

    private static final int SELECTED_START = Color.parseColor("#FFE566");
    private static final int SELECTED_END = Color.parseColor("#F5A623");
    private static final int UNSELECTED = Color.parseColor("#515156");

    public static void apply(@Nullable MaterialCardView cardView, boolean selected) {
        if (cardView == null) {
            return;
        }
        // Uses the same 19dp radius as the outline drawable, so the painted stroke follows the
        // card corners.
        cardView.setRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), CORNER_RADIUS_DP));
        // Removes the card's own stroke so that only the foreground outline is visible.
        cardView.setStrokeWidth(0);
        apply((View) cardView, selected);
    }

    /**
     * 统一设置组件列表 item 尺寸：
     * - 根卡片四边内边距 = {@link #CONTENT_PADDING_DP}；
     * - 封面卡片边长 {@link #COVER_SIZE_DP}，并套用默认封面边框；
     * - 预览图撑满封面卡片。
     */
    public static void applyComponentListItemSize(@Nullable MaterialCardView cardView,
                                                  @Nullable MaterialCardView coverCardView,
                                                  @Nullable View itemImageView) {
        // Sizes are computed up front; any of the three views may be null, and each is then
        // skipped independently.
        int coverPx = DensityUtil2.dp2px(GlobalApplication.getInstance(), COVER_SIZE_DP);
        int padPx = DensityUtil2.dp2px(GlobalApplication.getInstance(), CONTENT_PADDING_DP);
        if (cardView != null) {
            cardView.setContentPadding(padPx, padPx, padPx, padPx);
        }
        if (coverCardView != null) {
            ViewGroup.LayoutParams coverLp = coverCardView.getLayoutParams();
            // With no LayoutParams yet, the size is left alone, but the cover border is still
            // applied.
            if (coverLp != null) {
                coverLp.width = coverPx;
                coverLp.height = coverPx;
                coverCardView.setLayoutParams(coverLp);
            }
            ClockCoverImageView.applyCoverBorder(coverCardView);
        }
        if (itemImageView != null) {
            ViewGroup.LayoutParams imgLp = itemImageView.getLayoutParams();
            if (imgLp != null) {
                imgLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imgLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                itemImageView.setLayoutParams(imgLp);
            }
        }
    }

    /**
     * 统一设置组件列表名称文本上下边距：
     * 普通项上下各 13dp，最后一项仅上边距 13dp、下边距 0dp。
     */
    public static void applyComponentListNameSpacing(@Nullable TextView tv, boolean isLastItem) {
        if (tv == null) {
            return;
        }
        ViewGroup.LayoutParams rawLp = tv.getLayoutParams();
        // Margins are changed only for ConstraintLayout children; any other parent type leaves the
        // text view untouched.
        if (!(rawLp instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) rawLp;
        int verticalMarginPx = DensityUtil2.dp2px(GlobalApplication.getInstance(), NAME_VERTICAL_MARGIN_DP);
        clp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        clp.topMargin = verticalMarginPx;
        // Only the last item drops its bottom margin; every item keeps the top margin.
        clp.bottomMargin = isLastItem ? 0 : verticalMarginPx;
        tv.setLayoutParams(clp);
    }

    /**
     * Equal colors give a solid stroke; different colors give a diagonal gradient from color1 at
     * the top-left to color2 at the bottom-right.
     */
    private static Drawable createStrokeDrawable(int color1, int color2) {
        final float cornerRadius = DensityUtil2.dp2px(GlobalApplication.getInstance(), CORNER_RADIUS_DP);
        final float strokeWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), STROKE_WIDTH_DP);
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final RectF rect = new RectF();

            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                Rect bounds = getBounds();
                float half = strokeWidth / 2f;
                // A stroke is centred on its path, so the rectangle is inset by half the stroke;
                // without this, half the stroke would fall outside the bounds and be cut off.
                rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
                // The radius is reduced by the same half stroke so the stroke's outer edge follows
                // the card's corner radius, floored at 0.
                float r = Math.max(0f, cornerRadius - half);
                canvas.drawRoundRect(rect, r, r, paint);
            }

            @Override
            protected void onBoundsChange(@NonNull Rect bounds) {
                super.onBoundsChange(bounds);
                // The gradient depends on the bounds, so it is rebuilt here whenever the drawable
                // is resized rather than once at creation.
                if (color1 == color2) {
                    paint.setShader(null);
                    paint.setColor(color1);
                } else {
                    paint.setShader(new LinearGradient(
                            bounds.left, bounds.top, bounds.right, bounds.bottom,
                            color1, color2, Shader.TileMode.CLAMP));
                }
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Only an outline is painted and the interior stays empty, so the drawable is
                // never opaque.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    /**
     * Each call replaces the foreground with a new drawable instance; the outline is drawn over
     * the view's children.
     */
    public static void apply(@Nullable View view, boolean selected) {
        if (view == null) {
            return;
        }
        if (selected) {
            view.setForeground(createStrokeDrawable(SELECTED_START, SELECTED_END));
        } else {
            view.setForeground(createStrokeDrawable(UNSELECTED, UNSELECTED));
        }
    }
}
