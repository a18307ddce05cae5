// Stand-in for zhpan's BannerViewPager: a ViewPager2 of banner pages that turns itself while its lifecycle is resumed,
// with page margin, revealed neighbours, a scaled-neighbour style and an optional IndicatorView.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    /** Page style: the neighbouring pages shrink as they move out. */
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;
    private static final int INTERVAL = 3000;

    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private IndicatorView indicatorView;
    private int pageMargin;
    private int pageStyle;
    private boolean autoPlay = true;
    private boolean resumed = true;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1 && autoPlay && resumed) {
                // After the last page this scrolls back to page 0, while zhpan's BannerViewPager
                // loops by default and keeps turning forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) {
                    indicatorView.setCurrentPosition(position);
                }
            }
        });
    }

    /** Stops turning while the lifecycle is paused, and for good once it is destroyed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                resumed = true;
                restart();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                resumed = false;
                removeCallbacks(turn);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                resumed = false;
                removeCallbacks(turn);
            }
        });
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    /** How much of the neighbouring pages shows on each side. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        list.setPadding(revealWidth, 0, revealWidth, 0);
        list.setClipToPadding(false);
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    /** The visibility of the pager's own indicator; the stand-in has none, and an IndicatorView set here keeps its own. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        return this;
    }

    /** The indicator's mark shape; the stand-in draws rounded marks for every style. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    /** How the checked mark moves; the stand-in moves it at once for every mode. */
    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        if (indicatorView != null) {
            indicatorView.setSliderColor(normalColor, checkedColor);
        }
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        if (indicatorView != null) {
            indicatorView.setSliderWidth(normalWidth, checkedWidth);
        }
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        if (indicatorView != null) {
            indicatorView.setSliderGap(gap);
        }
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        if (indicatorView != null) {
            indicatorView.setSliderRadius(radius);
        }
        return this;
    }

    /** Shows the pages of data from the first and starts turning them. */
    public void create(List<? extends T> data) {
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(pageMargin));
        if (pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            transformer.addTransformer((page, position) -> {
                float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
                page.setScaleY(scale);
            });
        }
        pager.setPageTransformer(transformer);
        adapter.setData(data);
        adapter.setPageClickListener(pageClickListener);
        pager.setAdapter(adapter);
        if (indicatorView != null) {
            indicatorView.setPageSize(adapter.getItemCount());
            indicatorView.setCurrentPosition(0);
        }
        restart();
    }

    public List<T> getData() {
        return adapter == null ? null : adapter.getData();
    }

    private void restart() {
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
