/*
 * Fits a stack of action views into the available height. Item gaps are shrunk first, then each
 * child's vertical padding, and finally the padding drops to its minimum with whatever space
 * remains split as gaps. Only visible children count. Measurement writes trial padding and zero
 * top margins onto the children before measuring them, so it changes them as a side effect;
 * applyLayout then writes the final padding and the top margins, with 0 for the first visible
 * child. Gaps take effect only on children with MarginLayoutParams.
 */
package com.dormetec.Dormetec.view.custom.clock;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class ClockSideActionLayoutHelper {
    private ClockSideActionLayoutHelper() {
    }

    public static void adapt(@Nullable ViewGroup actionRoot,
                             int availableHeight,
                             int itemGapPx,
                             int minItemGapPx,
                             int verticalPaddingPx,
                             int minVerticalPaddingPx) {
        if (actionRoot == null || actionRoot.getVisibility() != View.VISIBLE) {
            return;
        }
        // Before layout the root height is 0, so the caller's availableHeight is used instead; if
        // both are non-positive, nothing changes.
        int actionHeight = actionRoot.getHeight() > 0 ? actionRoot.getHeight() : availableHeight;
        if (actionHeight <= 0) {
            return;
        }
        int childCount = actionRoot.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int visibleChildCount = 0;
        for (int i = 0; i < childCount; i++) {
            View child = actionRoot.getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                visibleChildCount++;
            }
        }
        if (visibleChildCount <= 0) {
            return;
        }
        int gapCount = Math.max(0, visibleChildCount - 1);
        // Requested values are raised to their minimums; with a single visible child there are no
        // gaps at all.
        int chosenPadding = Math.max(minVerticalPaddingPx, verticalPaddingPx);
        int chosenGap = gapCount > 0 ? Math.max(minItemGapPx, itemGapPx) : 0;
        int measuredHeight = measureContentHeight(actionRoot, chosenPadding);
        int totalHeight = measuredHeight + chosenGap * gapCount;

        // 先压缩间距，再压缩内边距，最后按最小内边距平分剩余空间
        if (totalHeight > actionHeight && gapCount > 0) {
            // Example: height 600, measured 500, three gaps of 40 gives 620; the gap becomes
            // max(min, 100/3 = 33), so the total is 599.
            chosenGap = Math.max(minItemGapPx, (actionHeight - measuredHeight) / gapCount);
            totalHeight = measuredHeight + chosenGap * gapCount;
        }
        if (totalHeight > actionHeight) {
            // Each child has two padded edges, so the overflow is spread over 2 × visible children
            // and rounded up; an overflow of 5 across 4 children removes 1px per edge.
            int reducePaddingStep = Math.max(1, visibleChildCount * 2);
            int overflow = totalHeight - actionHeight;
            int reducePerChild = (overflow + reducePaddingStep - 1) / reducePaddingStep;
            chosenPadding = Math.max(minVerticalPaddingPx, verticalPaddingPx - reducePerChild);
            int contentHeight = measureContentHeight(actionRoot, chosenPadding);
            int remain = actionHeight - contentHeight;
            // The gap is recomputed from the remaining space, capped at itemGapPx and allowed to
            // drop below minItemGapPx down to 0.
            chosenGap = gapCount > 0 ? Math.max(0, Math.min(itemGapPx, remain / gapCount)) : 0;
            totalHeight = contentHeight + chosenGap * gapCount;
        }
        if (totalHeight > actionHeight) {
            // The last resort uses the minimum padding; the gap becomes 0 when even that content
            // overflows, and the content may still exceed the height.
            chosenPadding = Math.min(chosenPadding, minVerticalPaddingPx);
            int contentHeight = measureContentHeight(actionRoot, chosenPadding);
            int remain = actionHeight - contentHeight;
            chosenGap = gapCount > 0 ? Math.max(0, remain / gapCount) : 0;
        }

        applyLayout(actionRoot, chosenPadding, chosenGap);
    }

    private static int measureContentHeight(ViewGroup actionRoot, int verticalPadding) {
        int widthMeasureSpec;
        if (actionRoot.getWidth() > 0) {
            // The width is bounded by the current root width, or unconstrained before the first
            // layout; the height is always unspecified so each child reports its natural height.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(actionRoot.getWidth(), View.MeasureSpec.AT_MOST);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < actionRoot.getChildCount(); i++) {
            View child = actionRoot.getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            applyPaddingV(child, verticalPadding);
            // Margins are zeroed during measurement; only measured heights are summed, and gaps
            // are added separately.
            setTopMargin(child, 0);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            total += child.getMeasuredHeight();
        }
        return total;
    }

    private static void applyLayout(ViewGroup actionRoot, int verticalPadding, int itemGap) {
        boolean first = true;
        for (int i = 0; i < actionRoot.getChildCount(); i++) {
            View child = actionRoot.getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            applyPaddingV(child, verticalPadding);
            setTopMargin(child, first ? 0 : itemGap);
            first = false;
        }
    }

    private static void applyPaddingV(View child, int verticalPadding) {
        // Skips setPadding when nothing would change, avoiding a needless layout request.
        if (child.getPaddingTop() == verticalPadding && child.getPaddingBottom() == verticalPadding) {
            return;
        }
        child.setPadding(child.getPaddingLeft(), verticalPadding, child.getPaddingRight(), verticalPadding);
    }

    private static void setTopMargin(View child, int topMargin) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        if (mlp.topMargin == topMargin) {
            return;
        }
        mlp.topMargin = topMargin;
        // Reassigning the params is what applies the changed margin to the layout.
        child.setLayoutParams(mlp);
    }
}
