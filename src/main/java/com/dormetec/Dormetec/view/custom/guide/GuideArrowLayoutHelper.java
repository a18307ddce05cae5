/*
 * Lays out a guide tooltip made of an arrow image and a text bubble beside a highlighted target.
 * bind picks the arrow and text views for the chosen direction, flattens and measures the text to
 * set its width and line count, and rewires arrow and text with a ConstraintSet. It then turns off
 * child clipping and paints a rounded bubble background. Widths come from explicit option values
 * when set, otherwise from the free screen space beside the highlight rectangle or from a fixed
 * screen margin. Two package helpers pick a horizontal direction from that free space and map a
 * direction to a gravity.
 */
package com.dormetec.Dormetec.view.custom.guide;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dormetec.Dormetec.R;

/**
 * 提示箭头布局算法：根据方向配置 ConstraintSet 与对齐。
 */
final class GuideArrowLayoutHelper {
    /**
     * 未配置时的默认最大行数。
     */
    private static final int DEFAULT_MAX_LINES = 4;

    /**
     * 无法按侧边计算宽度时，文本区域距屏幕左右的默认边距（dp）。
     */
    private static final int DEFAULT_HORIZONTAL_MARGIN_DP = 32;

    /**
     * 箭头和文字之间的固定间距（dp）。
     */
    private static final int ARROW_TEXT_MARGIN_DP = 10;

    /**
     * 气泡的水平和垂直内边距（dp）。
     */
    private static final int BUBBLE_PADDING_H_DP = 12;
    private static final int BUBBLE_PADDING_V_DP = 8;

    /**
     * 气泡默认圆角半径（dp）。
     */
    private static final int BUBBLE_RADIUS_DP = 12;

    /**
     * 屏幕左右两侧保留的安全边距（dp）。
     */
    private static final int SCREEN_EDGE_DP = 16;

    /**
     * 计算侧边可用宽度时为箭头预留的宽度（dp）。
     */
    private static final int ARROW_RESERVE_DP = 36;

    /**
     * 计算剩余空间时在高亮区域外额外扣除的边距（px）。
     */
    private static final int HIGHLIGHT_PADDING_PX = 20;

    private GuideArrowLayoutHelper() {
    }

    /**
     * 绑定箭头与文字的连接关系。
     */
    private static void alignArrowWithText(ConstraintLayout panel, ImageView arrowIv, TextView contentTv, GuideViewUtils.GuideArrowOption option) {
        // With no panel no constraints change; bind still puts the bubble background on root in
        // that case.
        if (panel == null) {
            return;
        }
        // applyTo at the end writes the cloned widths back, so the text width chosen earlier in
        // bind must already be on the text view's params when this clone is taken.
        ConstraintSet params = new ConstraintSet();
        // 先从当前布局复制原有约束。
        params.clone(panel);

        int arrowId = arrowIv.getId();
        int contentId = contentTv.getId();
        // 箭头与文本的固定间距。
        int gap = DensityUtil2.dp2px(panel.getContext(), ARROW_TEXT_MARGIN_DP);

        // For Left and Right the arrow is tied to the text's top and bottom, centring it
        // vertically on the text, and the text's bottom link is cleared so it hangs from the panel
        // top. For Up and Down the text's right link is cleared and the arrow's left and right go
        // to the text's edges, centring it horizontally under or over the text.
        switch (option.guideImageType) {
            case GuideImageLeft:
                // 箭头顶在内容区左侧：箭头左贴 parent.left，文字左贴 arrow.right。
                connectVerticalCenter(params, arrowId, contentId);
                params.connect(arrowId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                params.clear(contentId, ConstraintSet.BOTTOM);
                params.connect(contentId, ConstraintSet.LEFT, arrowId, ConstraintSet.RIGHT);
                params.connect(contentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                params.setMargin(contentId, ConstraintSet.LEFT, gap);
                break;
            case GuideImageRight:
                // 箭头顶在内容区右侧：箭头右贴 parent.right，文字右贴 arrow.left。
                connectVerticalCenter(params, arrowId, contentId);
                params.connect(arrowId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                params.clear(contentId, ConstraintSet.BOTTOM);
                params.connect(contentId, ConstraintSet.RIGHT, arrowId, ConstraintSet.LEFT);
                params.connect(contentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                params.setMargin(contentId, ConstraintSet.RIGHT, gap);
                break;
            case GuideImageDown:
                // 箭头顶在内容区底部：文字在上、箭头在下。
                params.clear(contentId, ConstraintSet.RIGHT);
                connectDownAutoLayout(params, arrowId, contentId);
                // Centre gravity is set here as well because bind skips applyGuideContentLayout
                // when the text is empty.
                if (option.guideLayoutType == GuideViewUtils.GuideLayoutType.GuideLayoutCenter) {
                    contentTv.setGravity(Gravity.CENTER);
                }
                break;
            case GuideImageUP:
                // 箭头顶在内容区顶部：箭头在上、文字在下。
                params.clear(contentId, ConstraintSet.RIGHT);
                connectUpAutoLayout(params, arrowId, contentId);
                if (option.guideLayoutType == GuideViewUtils.GuideLayoutType.GuideLayoutCenter) {
                    contentTv.setGravity(Gravity.CENTER);
                }
                break;
        }
        params.applyTo(panel);
    }

    /**
     * 根据配置与可用空间为文本设置宽度和行数。
     */
    private static void applyAdaptiveTextWidth(Context context, TextView contentTv, String text, GuideViewUtils.GuideArrowOption option,
                                               RectF targetRect, int maxLines) {
        ViewGroup.LayoutParams params = contentTv.getLayoutParams();
        int fixedWidth = resolveFixedContentWidthPx(context, option);
        // A configured contentWidth wins over any measurement, e.g. 200 dp at density 3 gives a
        // 600 px width.
        if (fixedWidth > 0) {
            // 显式配置了宽度就严格按配置走。
            applyTextWidth(contentTv, params, text, fixedWidth, maxLines);
            return;
        }

        int allowedWidth = resolveMaxContentWidthPx(context, option, targetRect);
        int singleLineWidth = measureSingleLineTextWidth(contentTv, text);
        // Example with 600 px allowed: text measuring 450 px stays on one line with wrap-content
        // width capped at 600. Text measuring 700 px goes to applyTextWidth, which then always
        // picks multi-line because the same measurement already exceeds the same width.
        if (singleLineWidth <= allowedWidth) {
            // 文本本身就放得下时，改成 WRAP_CONTENT，并显式限制最大宽度和单行模式。
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentTv.setSingleLine(true);
            contentTv.setMaxLines(1);
            contentTv.setMaxWidth(allowedWidth);
            return;
        }

        // 文本超过可用宽度时，按可用宽度多行显示。
        applyTextWidth(contentTv, params, text, allowedWidth, maxLines);
    }

    /**
     * 给提示框附加统一风格背景和内边距。
     */
    private static void applyBubbleBackground(Context context, View backgroundView, GuideViewUtils.GuideArrowOption option) {
        // A transparent contentBackgroundColor skips both the drawable and the padding, leaving
        // the view's existing background and padding.
        if (backgroundView == null || option.contentBackgroundColor == Color.TRANSPARENT) {
            return;
        }

        float radius = DensityUtil2.dp2px(context, BUBBLE_RADIUS_DP);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(option.contentBackgroundColor);
        drawable.setCornerRadius(radius);
        // 关闭外轮廓裁切，避免箭头被背景层剪掉。
        backgroundView.setBackground(drawable);
        backgroundView.setClipToOutline(false);

        int paddingX = DensityUtil2.dp2px(context, BUBBLE_PADDING_H_DP);
        int paddingY = DensityUtil2.dp2px(context, BUBBLE_PADDING_V_DP);
        // resolveSideMaxWidthPx subtracts twice BUBBLE_PADDING_H_DP to leave room for this
        // horizontal padding.
        backgroundView.setPadding(paddingX, paddingY, paddingX, paddingY);
    }

    /**
     * 统一应用提示框文案布局。
     */
    private static void applyGuideContentLayout(Context context, TextView contentTv, String ellipsizeText, GuideViewUtils.GuideArrowOption option,
                                                View targetView, RectF highlightBounds) {
        // 先把文案里的换行和重复空格展平。
        String normalizedText = normalizeGuideText(ellipsizeText);
        // 显式把内容重新显示出来。
        contentTv.setText(normalizedText);
        contentTv.setVisibility(View.VISIBLE);
        // 多行引导不做尾部省略。
        contentTv.setEllipsize(null);
        contentTv.setHorizontallyScrolling(false);
        ViewGroup.LayoutParams params = contentTv.getLayoutParams();
        // Height always wraps content; the width is decided later by applyAdaptiveTextWidth on
        // this same params object.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) params;
            // 重置约束相关参数。
            constraintParams.bottomToBottom = ConstraintLayout.LayoutParams.MATCH_PARENT;
            constraintParams.constrainedHeight = false;
        }

        // Zero or a negative maxLines falls back to four lines.
        int maxLines = option.maxLines > 0 ? option.maxLines : DEFAULT_MAX_LINES;
        if (option.guideLayoutType == GuideViewUtils.GuideLayoutType.GuideLayoutCenter) {
            // 部分提示需要文字居中，统一在这里补充对齐属性。
            contentTv.setGravity(Gravity.CENTER);
        }

        applyAdaptiveTextWidth(context, contentTv, normalizedText, option, highlightBounds, maxLines);
        // Setting the params again requests a new layout so the width and height changes take
        // effect.
        contentTv.setLayoutParams(params);
    }

    /**
     * 统一设置文本宽度和最大宽度，避免重复逻辑。
     */
    private static void applyTextWidth(TextView contentTv, ViewGroup.LayoutParams params, String text, int availableWidth, int maxLines) {
        // Layout width and maxWidth are both set to availableWidth, so the box is exactly that
        // wide even for short text.
        params.width = availableWidth;
        contentTv.setMaxWidth(availableWidth);
        // 通过测量判断单行是否能放下。
        int estimateLines = measureSingleLineTextWidth(contentTv, text) <= availableWidth ? 1 : 2;
        if (estimateLines <= 1) {
            contentTv.setSingleLine(true);
            contentTv.setMaxLines(1);
        } else {
            contentTv.setSingleLine(false);
            contentTv.setMaxLines(maxLines);
        }
    }

    /**
     * 将配置应用到对应的提示框布局。
     */
    static void bind(Context context, View root, String ellipsizeText, GuideViewUtils.GuideArrowOption option,
                     View targetView, RectF highlightBounds) {
        if (root == null || option == null) {
            return;
        }
        ConstraintLayout panel = root.findViewById(R.id.layout_arrow_panel);
        ArrowContentViews views = resolveViews(root, option.guideImageType);
        // Views missing for the direction, including any direction resolveViews does not handle,
        // end bind before anything is shown.
        if (views.arrowView == null || views.contentView == null) {
            return;
        }

        views.arrowView.setVisibility(View.VISIBLE);
        // With empty text the text view keeps its inflated state, but the arrow is still shown and
        // aligned.
        if (!TextUtils.isEmpty(ellipsizeText)) {
            applyGuideContentLayout(context, views.contentView, ellipsizeText, option, targetView, highlightBounds);
        }
        alignArrowWithText(panel, views.arrowView, views.contentView, option);
        if (panel != null) {
            // 关闭子视图裁剪，允许箭头延伸出文字本身的边界。
            panel.setClipChildren(false);
            panel.setClipToPadding(false);
        }
        // Without a panel the bubble background goes on root instead.
        applyBubbleBackground(context, panel != null ? panel : root, option);
    }

    /**
     * Up 约束：
     * - 箭头在 parent 顶部，与文字左右对齐
     * - 文字在箭头下方
     */
    private static void connectUpAutoLayout(ConstraintSet params, int arrowId, int contentId) {
        // 箭头居中对齐文字
        params.connect(arrowId, ConstraintSet.LEFT, contentId, ConstraintSet.LEFT);
        params.connect(arrowId, ConstraintSet.RIGHT, contentId, ConstraintSet.RIGHT);
        // Arrow and text are chained vertically between the panel's top and bottom, with the text
        // anchored to the panel's left but not its right.
        params.connect(arrowId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        params.connect(arrowId, ConstraintSet.BOTTOM, contentId, ConstraintSet.TOP);
        // 文字受父布局约束
        params.connect(contentId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        // 文字在箭头下方
        params.connect(contentId, ConstraintSet.TOP, arrowId, ConstraintSet.BOTTOM);
        params.connect(contentId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
    }

    /**
     * Down 约束：
     * - 文字在 parent 顶部
     * - 箭头在文字下方，并与文字左右对齐
     */
    private static void connectDownAutoLayout(ConstraintSet params, int arrowId, int contentId) {
        // 文字受父布局约束
        params.connect(contentId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        // Mirrors connectUpAutoLayout: text on top, arrow below, with the same left-only
        // horizontal anchor for the text.
        params.connect(contentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        params.connect(contentId, ConstraintSet.BOTTOM, arrowId, ConstraintSet.TOP);
        // 箭头居中对齐文字：通过左右连接到文字的边缘来实现，而不是父布局的边缘
        params.connect(arrowId, ConstraintSet.LEFT, contentId, ConstraintSet.LEFT);
        params.connect(arrowId, ConstraintSet.RIGHT, contentId, ConstraintSet.RIGHT);
        params.connect(arrowId, ConstraintSet.TOP, contentId, ConstraintSet.BOTTOM);
        params.connect(arrowId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
    }

    /**
     * 文字与箭头垂直居中对齐。
     */
    private static void connectVerticalCenter(ConstraintSet params, int arrowId, int contentId) {
        params.clear(arrowId, ConstraintSet.TOP);
        params.clear(arrowId, ConstraintSet.BOTTOM);
        // 箭头与文字垂直居中对齐
        params.connect(arrowId, ConstraintSet.TOP, contentId, ConstraintSet.TOP);
        params.connect(arrowId, ConstraintSet.BOTTOM, contentId, ConstraintSet.BOTTOM);
    }

    /**
     * 测量给定文本在单行下所需的像素宽度。
     */
    private static int measureSingleLineTextWidth(TextView contentTv, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // A new paint takes the text view's size and, when set, its typeface. Rounding up means
        // text measuring 200.3 px needs 201 px and does not count as fitting in 200.
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(contentTv.getTextSize());
        if (contentTv.getTypeface() != null) {
            paint.setTypeface(contentTv.getTypeface());
        }
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * 清洗提示文案：把 `\n` 和连续空白统一收敛成单个空格，并去掉首尾空白。
     */
    private static String normalizeGuideText(String ellipsizeText) {
        // Example: "  Tap\n\nhere  " becomes "Tap here".
        return ellipsizeText
                .replace('\n', ' ')
                .replaceAll("\\s+", " ")
                .trim();
    }

    private static int resolveFixedContentWidthPx(Context context, GuideViewUtils.GuideArrowOption option) {
        // Zero or negative contentWidth means no fixed width, signalled by returning 0.
        if (option.contentWidth > 0) {
            return DensityUtil2.dp2px(context, option.contentWidth);
        }
        return 0;
    }

    /**
     * 根据高亮区域左右两侧的剩余空间选择方向：右侧空间不小于左侧时箭头在左，否则箭头在右。
     */
    static GuideViewUtils.GuideImageType resolveHorizontalImageType(Context context, RectF highlightBounds) {
        // A missing context or rectangle defaults to the arrow-left layout.
        if (context == null || highlightBounds == null) {
            return GuideViewUtils.GuideImageType.GuideImageLeft;
        }
        int screenWidth = WindowUtil.getScreenWidth();
        int safeEdge = DensityUtil2.dp2px(context, SCREEN_EDGE_DP);
        // Example on a 1080 px screen at density 3 (16 dp = 48 px) with the highlight spanning 100
        // to 300 px: left space is 100 - 20 - 48 = 32 and right space is 1080 - 300 - 20 - 48 =
        // 712, so GuideImageLeft is returned; equal spaces also give GuideImageLeft.
        int leftSafeWidth = Math.round(highlightBounds.left) - HIGHLIGHT_PADDING_PX - safeEdge;
        int rightSafeWidth = screenWidth - Math.round(highlightBounds.right) - HIGHLIGHT_PADDING_PX - safeEdge;
        return rightSafeWidth >= leftSafeWidth
                ? GuideViewUtils.GuideImageType.GuideImageLeft
                : GuideViewUtils.GuideImageType.GuideImageRight;
    }

    /**
     * 把提示内容的最大宽度约束在安全区内。
     */
    private static int resolveMaxContentWidthPx(Context context, GuideViewUtils.GuideArrowOption option, RectF highlightBounds) {
        // Precedence: a configured maxContentWidth comes first. Next is the side width for Left
        // and Right, used when the highlight is non-empty and leaves positive room. Last is the
        // screen width minus 32 dp per side.
        if (option.maxContentWidth > 0) {
            return DensityUtil2.dp2px(context, option.maxContentWidth);
        }
        if (highlightBounds != null && !highlightBounds.isEmpty()
                && (option.guideImageType == GuideViewUtils.GuideImageType.GuideImageLeft
                || option.guideImageType == GuideViewUtils.GuideImageType.GuideImageRight)) {
            int sideAwareWidth = resolveSideMaxWidthPx(context, option.guideImageType, highlightBounds);
            if (sideAwareWidth > 0) {
                return sideAwareWidth;
            }
        }
        int screenWidth = WindowUtil.getScreenWidth();
        int edgePadding = DensityUtil2.dp2px(context, DEFAULT_HORIZONTAL_MARGIN_DP);
        // Example at 1080 px and density 3: a 96 px margin gives 1080 - 192 = 888 px. Below three
        // margins of screen width the result is held at one margin instead of going negative.
        return Math.max(edgePadding, screenWidth - edgePadding * 2);
    }

    /**
     * 按方向计算文本区可用的最大宽度，扣掉屏幕边距、箭头预留宽度和气泡内边距。
     */
    private static int resolveSideMaxWidthPx(Context context, GuideViewUtils.GuideImageType guideImageType, RectF highlightBounds) {
        int screenWidth = WindowUtil.getScreenWidth();
        int screenEdgePadding = DensityUtil2.dp2px(context, SCREEN_EDGE_DP);
        int arrowReservePx = DensityUtil2.dp2px(context, ARROW_RESERVE_DP);
        // Horizontal bubble padding counts twice, once per side.
        int bubblePaddingPx = DensityUtil2.dp2px(context, BUBBLE_PADDING_H_DP) * 2;
        int sideReserveWidth;
        switch (guideImageType) {
            case GuideImageLeft:
                // 箭头在左、文字在右时，文本区只能使用“高亮块右边到屏幕右边”的剩余空间。
                sideReserveWidth = screenWidth - Math.round(highlightBounds.right) - HIGHLIGHT_PADDING_PX - screenEdgePadding;
                return Math.max(0, sideReserveWidth - arrowReservePx - bubblePaddingPx);
            case GuideImageRight:
                // 箭头在右、文字在左时，文本区只能使用“屏幕左边到高亮块左边”的剩余空间。
                sideReserveWidth = Math.round(highlightBounds.left) - HIGHLIGHT_PADDING_PX - screenEdgePadding;
                return Math.max(0, sideReserveWidth - arrowReservePx - bubblePaddingPx);
            case GuideImageDown:
            case GuideImageUP: {
                // 上下方向以高亮块中心为轴，取到屏幕较近一侧距离的两倍。
                int centerX = Math.round((highlightBounds.left + highlightBounds.right) / 2.0F);
                sideReserveWidth = Math.min(centerX, screenWidth - centerX) * 2 - screenEdgePadding * 2;
                return Math.max(0, sideReserveWidth - arrowReservePx - bubblePaddingPx);
            }
            default:
                return 0;
        }
    }

    /**
     * 根据提示方向映射文字的相对对齐方式。
     */
    static int resolveRelativeGravity(GuideViewUtils.GuideImageType guideImageType) {
        // Left maps to RIGHT, Right to LEFT, Down to TOP and Up to BOTTOM; any other value returns
        // RIGHT.
        switch (guideImageType) {
            case GuideImageLeft:
                return Gravity.RIGHT;
            case GuideImageRight:
                return Gravity.LEFT;
            case GuideImageDown:
                return Gravity.TOP;
            case GuideImageUP:
                return Gravity.BOTTOM;
            default:
                return Gravity.RIGHT;
        }
    }

    /**
     * 解析当前方向对应的箭头与文案区视图。
     * 提示框内存在多组箭头资源，统一在这里转换，避免调用方关心具体 view id。
     */
    private static ArrowContentViews resolveViews(View root, GuideViewUtils.GuideImageType guideImageType) {
        ArrowContentViews views = new ArrowContentViews();
        // Each direction selects a view pair by id, e.g. GuideImageLeft uses iv_arrow_right with
        // tv_desc_right. Any other value leaves both fields null, which bind treats as nothing to
        // show.
        switch (guideImageType) {
            case GuideImageLeft:
                views.arrowView = root.findViewById(R.id.iv_arrow_right);
                views.contentView = root.findViewById(R.id.tv_desc_right);
                break;
            case GuideImageRight:
                views.arrowView = root.findViewById(R.id.iv_arrow_left);
                views.contentView = root.findViewById(R.id.tv_desc_left);
                break;
            case GuideImageDown:
                views.arrowView = root.findViewById(R.id.iv_arrow_up);
                views.contentView = root.findViewById(R.id.tv_desc_up);
                break;
            case GuideImageUP:
                views.arrowView = root.findViewById(R.id.iv_arrow_down);
                views.contentView = root.findViewById(R.id.tv_desc_down);
                break;
            default:
                break;
        }
        return views;
    }

    /** 封装箭头视图与文本视图的组合，方便映射。 */
    private static final class ArrowContentViews {
        /**
         * Either field may be null when the root has no view with the looked-up id.
         */
        ImageView arrowView;
        TextView contentView;
    }
}
