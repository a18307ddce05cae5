package com.dormetec.Dormetec.utils.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dormetec.Dormetec.utils.guide.model.GuidePage;
import com.dormetec.Dormetec.utils.guide.model.HighLight;

/**
 * Shows a guide's pages one after another over the fragment's window; a click goes to the next
 * page, and after the last the guide is removed and its label marked as shown.
 */
public class Controller {
    public enum GuideOnClickType {
        /** A click anywhere on the guide moves on. */
        GuideOnClickAll,
    }

    public GuideOnClickType onClickType = GuideOnClickType.GuideOnClickAll;

    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayout guideLayout;
    private ViewGroup parent;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.fragment.requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Does nothing when the label's guide was shown before and it does not always show. */
    public void show() {
        if (builder.guidePages.isEmpty() || builder.fragment.getActivity() == null) {
            return;
        }
        if (!builder.alwaysShow && builder.label != null && prefs().getBoolean(builder.label, false)) {
            return;
        }
        parent = (ViewGroup) builder.fragment.requireActivity().getWindow().getDecorView();
        guideLayout = new GuideLayout(parent.getContext());
        guideLayout.setOnClickListener(v -> {
            if (onClickType == GuideOnClickType.GuideOnClickAll) {
                showPage(current + 1);
            }
        });
        parent.post(() -> {
            // The guide lives as long as the view of the fragment that shows it: a page gone before it
            // comes up shows none, and a page that goes (such as rebuilt home tabs) takes its guide off.
            LifecycleOwner page = builder.fragment.getViewLifecycleOwnerLiveData().getValue();
            if (page == null) {
                return;
            }
            page.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    remove();
                }
            });
            parent.addView(guideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(this);
            }
            guideLayout.post(() -> showPage(0));
        });
    }

    public void showPage(int index) {
        if (guideLayout == null) {
            return; // removed, with its page, before this page came up
        }
        if (index >= builder.guidePages.size()) {
            remove();
            return;
        }
        current = index;
        guideLayout.setPage(builder.guidePages.get(index));
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    public void remove() {
        if (guideLayout == null) {
            return;
        }
        parent.removeView(guideLayout);
        guideLayout = null;
        if (builder.label != null) {
            prefs().edit().putBoolean(builder.label, true).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    /** Dims the window but for the page's lit areas, and holds the page's layouts. */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void setPage(GuidePage page) {
            this.page = page;
            removeAllViews();
            if (page.layoutRes != 0) {
                View view = LayoutInflater.from(getContext()).inflate(page.layoutRes, this, false);
                addView(view);
                if (page.onLayoutInflatedListener != null) {
                    page.onLayoutInflatedListener.onLayoutInflated(view, Controller.this);
                }
            }
            for (HighLight highLight : page.highLights) {
                if (highLight.options != null && highLight.options.relativeGuide != null) {
                    addView(highLight.options.relativeGuide.getGuideLayout(this, highLight.getRectF(this), Controller.this));
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (page == null) {
                return;
            }
            canvas.drawColor(page.backgroundColor);
            for (HighLight highLight : page.highLights) {
                RectF rect = highLight.getRectF(this);
                canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
            }
        }
    }
}
