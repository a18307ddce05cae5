/*
 * Hosts one horizontal LinearLayout of tabs inside a HorizontalScrollView. attachToViewPager
 * builds the tabs and links them both ways: a tap goes through setCurrentTab to the pager, and a
 * page change comes back through select. select is the one place that updates currentTab, the
 * selected states, the scroll position, the redraw and the listener. onDraw draws the bar from
 * currentTab's bounds. setTabLayoutIds has to come before attachToViewPager, because createTab
 * reads tabLayoutId while the tabs are being built.
 */
package com.dormetec.Dormetec.view.custom.myTabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A scrolling row of text tabs over a ViewPager, with a gradient bar under the current tab. A tap
 * turns the pager to its page; turning the pager moves the bar. Tabs are TextViews, or the given
 * tab layout with its first TextView holding the title.
 */
public class WeTabLayout extends HorizontalScrollView {

    public interface WeTabOnClickListener {
        void onTabOnClick(int position);
    }

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Passed to LinearGradient with no positions, so any array set here needs at least two
     * colours.
     */
    private int[] indicatorColors = new int[]{0xFFFFE032, 0xFFFD7872};
    private int tabLayoutId;
    private int currentTab;
    private ViewPager viewPager;
    private WeTabSelectedListener selectedListener;
    private WeTabOnClickListener clickListener;

    public WeTabLayout(Context context) {
        this(context, null);
    }

    public WeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the indicator bar would never be
        // painted.
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container takes its content's width, so tabs wider than the view can scroll.
        // fillViewport stretches it when the tabs are narrower.
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorColors(int[] colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setTabLayoutIds(int layoutId) {
        tabLayoutId = layoutId;
    }

    public void setTabContainerGravity(int gravity) {
        ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = gravity;
        container.setGravity(gravity | Gravity.CENTER_VERTICAL);
        container.requestLayout();
    }

    public void setTabSelectedListener(WeTabSelectedListener listener) {
        selectedListener = listener;
    }

    public void setTabOnClickListener(WeTabOnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Titles are taken from a raw list and turned into text with String.valueOf, so a null entry
     * shows as "null". Calling this again rebuilds every tab.
     */
    public void attachToViewPager(ViewPager pager, List titles) {
        viewPager = pager;
        container.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            View tab = createTab(String.valueOf(titles.get(i)));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener hears the tap before the page changes.
                    if (clickListener != null) {
                        clickListener.onTabOnClick(position);
                    }
                    setCurrentTab(position);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Brings the bar and the selected state in line with the page the pager already shows.
        select(pager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        // setCurrentItem on the pager triggers onPageSelected, which calls select. When there is
        // no pager, or the page is already showing, select runs directly so the listener still
        // hears the choice.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        } else {
            select(position);
        }
    }

    private View createTab(String title) {
        View tab;
        // An id of 0 means no tab layout was set, and a plain TextView is made instead.
        if (tabLayoutId != 0) {
            tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, container, false);
            TextView text = findText(tab);
            if (text != null) {
                text.setText(title);
            }
        } else {
            TextView text = new TextView(getContext());
            // Each side gets 12dp of padding, converted to pixels with the screen density.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            text.setPadding(padding, 0, padding, 0);
            text.setGravity(Gravity.CENTER);
            text.setText(title);
            tab = text;
        }
        return tab;
    }

    /**
     * Searches depth first and returns the view itself or its first TextView in child order, or
     * null if there is none.
     */
    private TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void select(int position) {
        // Positions with no tab are ignored, for example a page beyond the number of titles.
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        if (selectedListener != null) {
            // Reports the tab being left. If a rebuild has shrunk the row below the old index, the
            // first tab is passed instead, still with the old index.
            selectedListener.onPreTabSelected(container.getChildAt(currentTab < container.getChildCount() ? currentTab : 0), currentTab);
        }
        currentTab = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
        View tab = container.getChildAt(position);
        // Scrolls so the tab sits in the middle. With a view 400 wide and a tab at left 500 and
        // width 100, that is 500 - 150 = 350; tabs near the start clamp to 0.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
        if (selectedListener != null) {
            selectedListener.onTabSelected(tab, position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is nothing to underline.
        if (currentTab >= container.getChildCount()) {
            return;
        }
        View tab = container.getChildAt(currentTab);
        float height = 3 * getResources().getDisplayMetrics().density;
        // The bar covers the middle half of the tab, so a tab at left 100 and width 80 gets
        // 120..160. The container's left offset allows for gravity placing the row.
        float left = container.getLeft() + tab.getLeft() + tab.getWidth() / 4f;
        float right = container.getLeft() + tab.getRight() - tab.getWidth() / 4f;
        indicatorPaint.setShader(new LinearGradient(left, 0, right, 0, indicatorColors, null, Shader.TileMode.CLAMP));
        // A 3dp strip along the bottom edge, with corners rounded by half its height.
        canvas.drawRoundRect(left, getHeight() - height, right, getHeight(), height / 2, height / 2, indicatorPaint);
    }
}
