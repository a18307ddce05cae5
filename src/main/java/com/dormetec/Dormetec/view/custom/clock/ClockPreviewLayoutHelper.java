/*
 * Lays out the clock preview area (preview_group_view) and its action group (action_group_view)
 * inside a ConstraintLayout through ConstraintSet. A normal preview gets a percent width of the
 * parent, capped by a maximum derived from the screen's shorter side minus padding. The action
 * group is anchored to the preview's edges: on a landscape tablet it wraps its content with a
 * fixed gap, and otherwise it stretches to the parent. A 5LCD preview is recognised by a view tag
 * or by a fixed positive height, and apply skips it. Its layout comes from constrainFiveLcdBanner
 * instead, which fixes the height and centres the preview horizontally.
 */
package com.dormetec.Dormetec.view.custom.clock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dormetec.Dormetec.R;

public final class ClockPreviewLayoutHelper {
    private static final float WIDTH_PERCENT = 0.48f;
    /**
     * Pad 横屏时表盘预览区 {@code preview_group_view} 的宽度比例。
     */
    private static final float LANDSCAPE_WIDTH_PERCENT = 0.32f;
    private static final int PARENT_H_PADDING_DP = 32;
    private static final int FIVE_LCD_CHROME_DP = 22;
    private static final int SIDE_ACTION_GAP_DP = 8;

    public static void apply(@Nullable ConstraintLayout constraintLayout) {
        if (constraintLayout == null || constraintLayout.getContext() == null) {
            return;
        }
        View preview = constraintLayout.findViewById(R.id.preview_group_view);
        // Skipping 5LCD previews keeps the percent width from overwriting the banner's fixed
        // constraints.
        if (preview == null || isFiveLcdPreview(preview)) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the current constraints, so only the attributes touched below change.
        constraintSet.clone(constraintLayout);
        applyToConstraintSet(constraintSet, constraintLayout.getContext());
        constraintSet.applyTo(constraintLayout);
    }

    public static void applyFromPreview(@Nullable View previewView) {
        if (previewView == null) {
            return;
        }
        ViewParent parent = previewView.getParent();
        // Acts only when the view's parent is preview_group_view and the grandparent is a
        // ConstraintLayout; any other nesting is ignored.
        if (parent instanceof View && ((View) parent).getId() == R.id.preview_group_view && parent.getParent() instanceof ConstraintLayout) {
            apply((ConstraintLayout) parent.getParent());
        }
    }

    public static void applyToConstraintSet(@NonNull ConstraintSet constraintSet, @Nullable Context context) {
        if (context == null) {
            return;
        }
        // A width of 0 (match constraints) is required for the percent width to take effect.
        constraintSet.constrainWidth(R.id.preview_group_view, 0);
        constraintSet.constrainPercentWidth(R.id.preview_group_view, WIDTH_PERCENT);
        int maxWidth = resolveMaxPreviewWidth(context);
        // A result of 0 means no cap, leaving only the percent width.
        if (maxWidth > 0) {
            constraintSet.constrainMaxWidth(R.id.preview_group_view, maxWidth);
        }
        applySideActions(constraintSet, context);
    }

    private static void applySideActions(@NonNull ConstraintSet constraintSet, @NonNull Context context) {
        if (CommonUtil.isTablet(context) && WindowUtil.isLandscape()) {
            constraintSet.constrainWidth(R.id.action_group_view, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Drops one existing anchor so the wrap-content width is not stretched to the parent.
            constraintSet.clear(R.id.action_group_view, 2);
            constraintSet.connect(R.id.action_group_view, 1, R.id.preview_group_view, 2);
            constraintSet.setMargin(R.id.action_group_view, 6, DensityUtil2.dp2px(context, SIDE_ACTION_GAP_DP));
            // A height of 0 lets the two connections to the preview decide the height, so the
            // action group spans the same extent as the preview.
            constraintSet.constrainHeight(R.id.action_group_view, 0);
            constraintSet.connect(R.id.action_group_view, 3, R.id.preview_group_view, 3);
            constraintSet.connect(R.id.action_group_view, 4, R.id.preview_group_view, 4);
        } else {
            // A width of 0 here fills the space between the preview and the parent.
            constraintSet.constrainWidth(R.id.action_group_view, 0);
            constraintSet.connect(R.id.action_group_view, 1, R.id.preview_group_view, 2);
            // 0：父布局
            constraintSet.connect(R.id.action_group_view, 2, 0, 2);
            constraintSet.setMargin(R.id.action_group_view, 6, 0);
            constraintSet.constrainHeight(R.id.action_group_view, 0);
            constraintSet.connect(R.id.action_group_view, 3, R.id.preview_group_view, 3);
            constraintSet.connect(R.id.action_group_view, 4, R.id.preview_group_view, 4);
        }
    }

    public static void markFiveLcdPreview(@Nullable View previewView) {
        if (previewView != null) {
            // The preview_group_view id is reused as the tag key; isFiveLcdPreview reads the same
            // key.
            previewView.setTag(R.id.preview_group_view, Boolean.TRUE);
        }
    }

    private static boolean isFiveLcdPreview(@NonNull View previewView) {
        if (Boolean.TRUE.equals(previewView.getTag(R.id.preview_group_view))) {
            return true;
        }
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            // Any exact positive height counts as a 5LCD preview; match-parent, wrap-content and 0
            // are all non-positive and do not.
            int constraintHeight = lp.height;
            if (constraintHeight > 0) {
                return true;
            }
        }
        return false;
    }

    private static int resolveMaxPreviewWidth(@NonNull Context context) {
        int screenWidth = WindowUtil.getScreenWidth();
        int screenHeight = WindowUtil.getScreenHeight();
        // 按屏幕较窄边计算；Pad 横屏用更小比例。
        int baseWidth = Math.min(screenWidth, screenHeight);
        int paddingHorizontal = DensityUtil2.dp2px(context, PARENT_H_PADDING_DP);
        float percent = CommonUtil.isTablet(context) && WindowUtil.isLandscape()
                ? LANDSCAPE_WIDTH_PERCENT
                : WIDTH_PERCENT;
        // For example, with a 1080×2400 screen at density 3: base 1080, padding 96px, and 984×0.48
        // = 472.32, which rounds to 472; a negative result is clamped to 0.
        return Math.max(0, Math.round((baseWidth - paddingHorizontal) * percent));
    }

    /**
     * 5LCD 预览条：高度为 60dp 加边框，水平居中；Pad 上按比例撑满预览区内容宽度，
     * 内容宽度不足时按比例缩小高度。
     *
     * @return 是否已应用宽度约束；Pad 上内容宽度或比例未知时为 false
     */
    public static boolean constrainFiveLcdBanner(@NonNull ConstraintSet constraintSet,
                                                 @NonNull Context context,
                                                 @Nullable View previewGroup,
                                                 float bannerRatio) {
        int chrome = DensityUtil2.dp2px(context, FIVE_LCD_CHROME_DP);
        int bannerCellHeight = DensityUtil2.dp2px(context, 60);
        // The height is the 60dp cell plus 22dp of chrome, set before any width decision.
        constraintSet.constrainHeight(R.id.preview_group_view, bannerCellHeight + chrome);
        // 0：父布局
        constraintSet.connect(R.id.preview_group_view, 1, 0, 1);
        constraintSet.connect(R.id.preview_group_view, 2, 0, 2);
        constraintSet.connect(R.id.preview_group_view, 3, 0, 3);
        constraintSet.setHorizontalBias(R.id.preview_group_view, 0.5f);
        // Clears any aspect ratio so it cannot conflict with the fixed height.
        constraintSet.setDimensionRatio(R.id.preview_group_view, "");

        // On phones the width always fills the constraints, and the method reports success.
        if (!CommonUtil.isTablet(context)) {
            constraintSet.constrainWidth(R.id.preview_group_view, 0);
            return true;
        }

        int contentWidth = 0;
        if (previewGroup != null) {
            contentWidth = previewGroup.getWidth()
                    - previewGroup.getPaddingLeft()
                    - previewGroup.getPaddingRight();
        }
        // Before layout, getWidth is 0, so the fixed width cannot be computed; false reports that
        // only match-constraints was set.
        if (contentWidth <= 0 || bannerRatio <= 0f) {
            constraintSet.constrainWidth(R.id.preview_group_view, 0);
            return false;
        }

        int maxFloatW = contentWidth;
        // At density 3: chrome 66px, cell 180px, ratio 5 gives 66 + 900 = 966. With 800px of
        // content, the width becomes 800 and the height becomes round(734 / 5) + 66 = 213.
        int naturalFloatW = chrome + Math.round(bannerRatio * bannerCellHeight);
        int floatWidth = Math.min(naturalFloatW, maxFloatW);
        if (floatWidth < naturalFloatW && bannerRatio > 0f) {
            // The height is floored at chrome + 1 so the cell keeps at least one pixel.
            int h = Math.max(chrome + 1, Math.round((floatWidth - chrome) / bannerRatio) + chrome);
            constraintSet.constrainHeight(R.id.preview_group_view, h);
        }
        constraintSet.constrainWidth(R.id.preview_group_view, floatWidth);
        return true;
    }

    private ClockPreviewLayoutHelper() {
    }
}
