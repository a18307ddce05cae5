/*
 * Configures the header and preview area of a clock screen by toggling visibility on views the
 * caller passes in or finds by id. It also restyles a delete button, fills a one-line tip that
 * ends in a "more" label, and applies preview sizing. The view-tree helpers at the bottom walk up
 * from a given view to find a container or page root. The other methods then search inside that
 * container by id, so results depend on which ids exist in the current layout. All members are
 * static and keep no state, so views must be touched on the UI thread.
 */
package com.dormetec.Dormetec.view.custom.clock;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;

public final class ClockSystemTopHeaderHelper {
    private ClockSystemTopHeaderHelper() {
    }

    /**
     * True only when the device function flag allows deletion and the caller has not already
     * enabled delete mode, for example supportDelete=true with enableDelete=true gives false.
     */
    public static boolean canShowDelete(boolean enableDelete) {
        return DeviceFunction.getInstance().supportDelete && !enableDelete;
    }

    /**
     * Hides the title, subtitle and tip views and styles the content view as the delete button if
     * it is a TextView. The content view is shown only for the user's own item (isMy). Sizing is
     * anchored on the first non-null of content, title and subtitle. The tip view is never used as
     * the anchor.
     */
    public static void bind(TextView previewTitleView,
                            TextView previewSubTitleView,
                            TextView previewTitleTipView,
                            View previewContentLayout,
                            boolean isMy) {
        if (previewTitleView != null) {
            previewTitleView.setVisibility(View.GONE);
        }
        if (previewSubTitleView != null) {
            previewSubTitleView.setVisibility(View.GONE);
        }
        if (previewTitleTipView != null) {
            previewTitleTipView.setVisibility(View.GONE);
        }

        // 删除按钮复用统一样式
        if (previewContentLayout instanceof TextView) {
            bindDeleteButtonWithLabel((TextView) previewContentLayout);
        }

        if (previewContentLayout != null) {
            previewContentLayout.setVisibility(isMy ? View.VISIBLE : View.GONE);
        }

        View anchor = previewContentLayout != null ? previewContentLayout
                : (previewTitleView != null ? previewTitleView : previewSubTitleView);
        applyPreviewSize(anchor);
    }

    /**
     * Does nothing when no anchor exists or when the nearest matching preview view is not a
     * ConstraintLayout.
     */
    private static void applyPreviewSize(View anchor) {
        if (anchor == null) {
            return;
        }
        // Matches the anchor itself, a descendant of the anchor, or a descendant of any ancestor
        // of the anchor, whichever is reached first going upward.
        View preView = findAncestorWithId(anchor, R.id.preview_clock_layout);
        if (preView instanceof ConstraintLayout) {
            ClockPreviewLayoutHelper.apply((ConstraintLayout) preView);
        }
    }

    /**
     * 将删除按钮绑定为新样式（垃圾桶 + "删除"文案）
     *
     * @param btn 删除按钮 TextView
     */
    private static void bindDeleteButtonWithLabel(TextView btn) {
        Context ctx = btn.getContext();
        if (ctx == null) return;

        // 1) 尺寸：自适应内容
        ViewGroup.LayoutParams lp = btn.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btn.setLayoutParams(lp);
        }
        // Removes any background so only the icon and label are drawn.
        btn.setBackground(null);

        // 2) 文本与字号
        btn.setText(R.string.app_delete);
        btn.setTextColor(Color.parseColor("#DADADA"));
        btn.setTextSize(12f);
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        btn.setIncludeFontPadding(false);       // 去掉字体内边距
        btn.setTypeface(null, Typeface.NORMAL);

        // 3) 顶部图标
        Drawable top = ctx.getResources()
                .getDrawable(R.drawable.icon_alarm_rubbish).mutate();

        int icure = DensityUtil2.dp2px(ctx, 36f);
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // first. Without them the icon has zero size.
        top.setBounds(0, 0, icure, icure);

        btn.setCompoundDrawables(null, top, null, null);
        btn.setCompoundDrawablePadding(DensityUtil2.dp2px(ctx, 4f));
    }

    /**
     * A non-empty tip replaces the title, the tip button and the title-tip layout, and shows the
     * container and the text view with the click listener. Clearing the tip hides the container
     * only when neither the title nor the tip button is still visible. Because this branch does
     * not show them again, views hidden by an earlier tip stay hidden and the container goes too.
     */
    public static void bindExplainTip(View ll_top_tip,
                                  View tec_title,
                                  View bt_tip,
                                  View tec_title_tip_layout,
                                  TextView tv_tip,
                                  CharSequence tip,
                                  View.OnClickListener onTipClick) {
        // Without the text view there is nothing to fill, so the other views are left untouched.
        if (tv_tip == null) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            if (tec_title != null) {
                tec_title.setVisibility(View.GONE);
            }
            if (bt_tip != null) {
                bt_tip.setVisibility(View.GONE);
            }
            if (tec_title_tip_layout != null) {
                tec_title_tip_layout.setVisibility(View.GONE);
            }
            if (ll_top_tip != null) {
                ll_top_tip.setVisibility(View.VISIBLE);
            }
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setOnClickListener(onTipClick);
            setOneLineTipWithMore(tv_tip, tip);
        } else {
            tv_tip.setText("");
            tv_tip.setVisibility(View.GONE);
            tv_tip.setOnClickListener(null);
            if (ll_top_tip != null
                    && (tec_title == null || tec_title.getVisibility() != View.VISIBLE)
                    && (bt_tip == null || bt_tip.getVisibility() != View.VISIBLE)) {
                ll_top_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves the tip views around the scroll view and delegates to bindExplainTip. The preview
     * container is searched first, then the page root, then the scroll view itself.
     */
    public static void bindExplainTipFromRoot(View scrollView,
                                              CharSequence tip,
                                              View.OnClickListener onTipClick) {
        if (scrollView == null) {
            return;
        }
        View previewContainer = findAncestorWithId(scrollView, R.id.ll_preview);
        View pageRoot = previewContainer != null ? previewContainer : findPageRoot(scrollView);
        if (pageRoot == null) {
            pageRoot = scrollView;
        }
        // The purchase and description cards are hidden across the whole page, not just inside the
        // preview container.
        View pageContent = findPageRoot(scrollView);
        if (pageContent != null) {
            int[] tipCardIds = {
                    R.id.ll_pop_top_info_buy,
                    R.id.pop_top_info_tv_pp_des2,
                    R.id.pop_top_info_tv_pp_des3,
                    R.id.pop_top_info_tv_pp_des4
            };
            for (int cardId : tipCardIds) {
                View tipCard = pageContent.findViewById(cardId);
                if (tipCard != null) {
                    tipCard.setVisibility(View.GONE);
                }
            }
        }
        View ll_top_tip = pageRoot.findViewById(R.id.ll_top_tip);
        View tec_title = pageRoot.findViewById(R.id.tec_title);
        View bt_tip = pageRoot.findViewById(R.id.bt_tip);
        View tec_title_tip_layout = pageRoot.findViewById(R.id.tec_title_tip_layout);
        TextView tv_tip = pageRoot.findViewById(R.id.tv_tip);
        // If the container lacks the text view, all five views are looked up again in the page
        // root. This replaces any that were found in the container, so the set comes from one
        // subtree.
        if (tv_tip == null && pageContent != null) {
            tv_tip = pageContent.findViewById(R.id.tv_tip);
            ll_top_tip = pageContent.findViewById(R.id.ll_top_tip);
            tec_title = pageContent.findViewById(R.id.tec_title);
            bt_tip = pageContent.findViewById(R.id.bt_tip);
            tec_title_tip_layout = pageContent.findViewById(R.id.tec_title_tip_layout);
        }
        bindExplainTip(ll_top_tip, tec_title, bt_tip, tec_title_tip_layout, tv_tip, tip, onTipClick);
    }

    /**
     * Shows the text on a single line. If it is too wide, it is cut so that "..." plus the
     * localized "more" string fits in the padded width.
     */
    public static void setOneLineTipWithMore(TextView tv, CharSequence fullText) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(fullText)) {
            tv.setText("");
            return;
        }

        // 将 // 替换为单个双斜线字符
        String cleaned = fullText.toString()
                .replaceAll("//", "\u2afd")
                .trim();

        if (tv instanceof CollapsedTextView) {
            CollapsedTextView collapsedTextView = (CollapsedTextView) tv;
            collapsedTextView.setTipsClickable(false);
            collapsedTextView.setCollapsedLines(0);
        }
        tv.setMaxLines(1);
        tv.setSingleLine(true);
        tv.setEllipsize(null);
        tv.setMovementMethod(null);
        tv.setClickable(true);
        tv.setFocusable(true);

        // Width is only known after layout, so measuring is deferred to a posted runnable. The
        // view reference is captured, and cleaned is fixed at call time.
        tv.post(() -> {
            tv.setMovementMethod(null);
            int avail = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            String moreStr = tv.getResources().getString(R.string.app_more);
            String suffix = "..." + moreStr;
            Paint paint = tv.getPaint();

            // Not yet laid out (width 0): the full text is shown without truncation.
            if (avail <= 0) {
                tv.setText(cleaned);
                return;
            }

            // 全文能放下就直接显示，不加 More
            float fullW = paint.measureText(cleaned);
            if (fullW <= avail) {
                tv.setText(cleaned);
                return;
            }

            // 预留 suffix 的宽度，剩余可用宽度用于正文部分
            float suffixW = paint.measureText(suffix);
            // Example: avail 200, full text 300 wide, suffix 50 wide; remain is 150 and breakText
            // counts how many leading characters fit in 150.
            float remain = avail - suffixW;
            if (remain <= 0) {
                // Too narrow even for the suffix, so only the "more" label is shown.
                tv.setText(moreStr);
                return;
            }

            int cut = paint.breakText(cleaned, true, remain, null);
            if (cut <= 0) {
                tv.setText(suffix);
                return;
            }

            tv.setText(cleaned.substring(0, cut) + suffix);
        });
    }

    /**
     * Walks upward and returns the first view whose own id or a descendant's id matches. Returns
     * null if the root is passed without a match.
     */
    private static View findAncestorWithId(View view, int targetId) {
        View current = view;
        while (current != null) {
            if (current.getId() == targetId) {
                return current;
            }
            View found = current.findViewById(targetId);
            if (found != null) {
                return found;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * Climbs until the parent is android.R.id.content or is not a View, and returns the view just
     * below that point. With a null argument it returns null.
     */
    private static View findPageRoot(View view) {
        View current = view;
        View parent = null;
        while (current != null) {
            ViewParent viewParent = current.getParent();
            if (!(viewParent instanceof View)) {
                return current;
            }
            parent = (View) viewParent;
            if (parent.getId() == android.R.id.content) {
                // 父节点为 content：当前节点即页面根
                return current;
            }
            current = parent;
        }
        return current;
    }
}
