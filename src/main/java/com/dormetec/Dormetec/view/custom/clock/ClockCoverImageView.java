/*
 * Styles MaterialCardView containers as rounded cover frames, either through static helpers that
 * accept any card or through a card subclass that builds its own. The four-argument
 * applyCoverBorder is the shared base: each preset converts its dp values to pixels, calls it, and
 * then overrides stroke color, background or clickability. Those overrides must come after the
 * base call, because the base resets the stroke color to STROKE_COLOR and the background to black.
 * The view itself reads optional XML attributes and applies the same border. It then hosts a
 * full-size StrokeImageView whose clip outline uses the inner radius, so the image corners sit
 * inside the card border.
 */
package com.dormetec.Dormetec.view.custom.clock;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.google.android.material.card.MaterialCardView;

/**
 * Card holding one StrokeImageView that fills the padded content area; the card itself never takes
 * clicks or focus.
 */
public class ClockCoverImageView extends MaterialCardView {
    /**
     * Default cover geometry in dp; every use converts it per context through DensityUtil2.dp2px.
     */
    public static final float STROKE_WIDTH_DP = 3f;
    public static final float CORNER_RADIUS_DP = 13f;
    public static final float CONTENT_PADDING_DP = 2f;
    public static final float PLAY_PLAN_STROKE_WIDTH_DP = 2f;
    public static final int STROKE_COLOR = Color.parseColor("#2A2A30");
    public static final int PLAY_PLAN_STROKE_COLOR = Color.parseColor("#FF666666");

    /**
     * 单个 5LCD cell 的描边色
     */
    public static final int PLAY_PLAN_FIVE_LCD_CELL_STROKE_COLOR = Color.parseColor("#2D2E33");

    /**
     * 默认封面边框，描边色为 {@link #STROKE_COLOR}；播放计划预览用 {@link #applyPlayPlanPreviewBorder(MaterialCardView)}。
     */
    public static void applyCoverBorder(@Nullable MaterialCardView coverRoot) {
        if (coverRoot == null) {
            return;
        }
        Context context = coverRoot.getContext();
        // The stroke color comes from the base call, so the default frame keeps STROKE_COLOR and
        // the black background.
        applyCoverBorder(
                coverRoot,
                DensityUtil2.dp2px(context, STROKE_WIDTH_DP),
                DensityUtil2.dp2px(context, CORNER_RADIUS_DP),
                DensityUtil2.dp2px(context, CONTENT_PADDING_DP)
        );
    }

    /**
     * 播放计划：5LCD 单格边框。1dp 描边、10dp 圆角、1dp 内边距，透明背景，
     * 描边色为 {@link #PLAY_PLAN_FIVE_LCD_CELL_STROKE_COLOR}，不拦截点击。
     */
    public static void applyPlayPlanFiveLcdCellBorder(@Nullable MaterialCardView coverRoot) {
        if (coverRoot == null) {
            return;
        }
        Context context = coverRoot.getContext();
        applyCoverBorder(
                coverRoot,
                DensityUtil2.dp2px(context, 1f),                 // strokeWidth
                DensityUtil2.dp2px(context, 10f),                // 圆角
                DensityUtil2.dp2px(context, 1f)                  // contentPadding：1dp 四边空隙
        );
        // 透明背景
        applySolidCardBackground(coverRoot, 0);
        // Set after the base call, which would otherwise leave the default STROKE_COLOR in place.
        coverRoot.setStrokeColor(PLAY_PLAN_FIVE_LCD_CELL_STROKE_COLOR);
        // The cell stops consuming touches, so taps reach the views and parents beneath it.
        passThroughClicks(coverRoot);
    }

    /**
     * 播放计划：5LCD 的整体边框。
     * 无描边、contentPadding=0，使单格 cover cell 紧贴内沿；圆角为传入值，透明背景，不拦截点击。
     */
    public static void applyPlayPlanFiveLcdOverallBorder(@Nullable MaterialCardView bandRoot, float topCornerRadiusPx) {
        if (bandRoot == null) {
            return;
        }
        // These arguments are raw pixels, not dp: the caller's radius is already in px, and 0
        // disables both the stroke and the padding.
        applyCoverBorder(
                bandRoot,
                0,                                     // strokeWidth：不画
                topCornerRadiusPx,                    // 圆角：传入值
                0                                     // contentPadding：0，让 cover cell 紧贴
        );
        // 透明背景
        applySolidCardBackground(bandRoot, 0);
        passThroughClicks(bandRoot);
    }

    /**
     * 播放计划预览：2dp #666666 圆角框；
     * 其他场景使用默认 {@link #applyCoverBorder(MaterialCardView)}。
     */
    public static void applyPlayPlanPreviewBorder(@Nullable MaterialCardView coverRoot) {
        if (coverRoot == null) {
            return;
        }
        Context context = coverRoot.getContext();
        applyCoverBorder(
                coverRoot,
                DensityUtil2.dp2px(context, PLAY_PLAN_STROKE_WIDTH_DP),
                DensityUtil2.dp2px(context, CORNER_RADIUS_DP),
                DensityUtil2.dp2px(context, CONTENT_PADDING_DP)
        );
        // Overrides the STROKE_COLOR that the base call just set; swapping these two lines would
        // lose the preview color.
        coverRoot.setStrokeColor(PLAY_PLAN_STROKE_COLOR);
        passThroughClicks(coverRoot);
    }

    /**
     * Sets zero elevation, a black background, STROKE_COLOR, the given stroke and radius, and
     * equal padding on all four sides; a null card is a no-op.
     */
    public static void applyCoverBorder(@Nullable MaterialCardView coverRoot,
                                        int strokeWidth,
                                        float cornerRadius,
                                        int contentPadding) {
        if (coverRoot == null) {
            return;
        }
        coverRoot.setCardElevation(0f);
        applySolidCardBackground(coverRoot, Color.BLACK);
        coverRoot.setStrokeColor(STROKE_COLOR);
        coverRoot.setStrokeWidth(strokeWidth);
        coverRoot.setRadius(cornerRadius);
        coverRoot.setContentPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        // Clipping to the rounded outline cuts child views, such as the cover image, at the card
        // corners.
        coverRoot.setClipToOutline(true);
    }

    public static void applySolidCardBackground(@Nullable MaterialCardView coverRoot, int color) {
        if (coverRoot == null) {
            return;
        }
        // Clears any background tint so the plain color shows unmodified; passing 0 gives a fully
        // transparent card.
        coverRoot.setBackgroundTintList(null);
        coverRoot.setCardBackgroundColor(color);
    }

    public static void passThroughClicks(@Nullable View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        view.setFocusable(false);
    }

    /**
     * The radius and padding are fixed at construction and captured for the outline provider, so
     * later setRadius calls do not change the image clip.
     */
    private final StrokeImageView imageView;
    private final float outerCornerRadiusPx;
    private final float contentPaddingPx;

    public ClockCoverImageView(@NonNull Context context) {
        this(context, null);
    }

    public ClockCoverImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockCoverImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel defaults that the XML attributes below replace only when attrs is present.
        int coverStroke = DensityUtil2.dp2px(context, STROKE_WIDTH_DP);
        int coverContentPadding = DensityUtil2.dp2px(context, CONTENT_PADDING_DP);
        float coverCornerRadius = DensityUtil2.dp2px(context, CORNER_RADIUS_DP);
        int coverBg = Color.BLACK;
        // -1 marks that no coverImage attribute was given.
        int imageId = -1;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClockCoverImageView);
            // The attribute holds an id that becomes the inner image's view id, so findViewById
            // with it returns the StrokeImageView.
            imageId = typedArray.getResourceId(R.styleable.ClockCoverImageView_coverImage, -1);
            coverBg = typedArray.getColor(R.styleable.ClockCoverImageView_coverBg, Color.BLACK);
            coverStroke = typedArray.getDimensionPixelSize(R.styleable.ClockCoverImageView_coverStroke, coverStroke);
            coverContentPadding = typedArray.getDimensionPixelSize(R.styleable.ClockCoverImageView_coverContentPadding, coverContentPadding);
            coverCornerRadius = typedArray.getDimension(R.styleable.ClockCoverImageView_coverCornerRadius, coverCornerRadius);
            typedArray.recycle();
        }
        outerCornerRadiusPx = coverCornerRadius;
        contentPaddingPx = coverContentPadding;

        // applyCoverBorder forces a black background, so the following call is needed to honour a
        // custom coverBg.
        applyCoverBorder(this, coverStroke, outerCornerRadiusPx, coverContentPadding);
        applySolidCardBackground(this, coverBg);

        imageView = new StrokeImageView(context);
        if (imageId != -1) {
            imageView.setId(imageId);
        }
        // The image gets the same color, so any area the bitmap leaves uncovered matches the card.
        imageView.setBackgroundColor(coverBg);
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // For example, a 13dp outer radius minus 2dp padding gives 11dp; the result is
                // clamped at 0 when the padding is larger, then capped at half the shorter side,
                // so a 20px-tall image gets at most 10px.
                float innerCornerRadius = Math.max(0f, outerCornerRadiusPx - contentPaddingPx);
                float maxRadius = Math.min(view.getWidth(), view.getHeight()) * 0.5f;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(innerCornerRadius, maxRadius));
            }
        });

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(imageView, imageParams);

        // The card does not consume taps, so touches fall through to the list item or parent.
        setClickable(false);
        setFocusable(false);
    }

    public StrokeImageView getImageView() {
        return imageView;
    }
}
