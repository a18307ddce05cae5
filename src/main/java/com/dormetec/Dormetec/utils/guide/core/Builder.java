/*
 * Collects the settings for one guide: the fragment, an optional label, the listeners and the
 * pages in order. show() hands them to a new Controller, which reads these package-level fields
 * directly.
 */
package com.dormetec.Dormetec.utils.guide.core;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.utils.guide.listener.OnGuideChangedListener;
import com.dormetec.Dormetec.utils.guide.listener.OnPageChangedListener;
import com.dormetec.Dormetec.utils.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Collects the pages and settings of one guide; show() puts it on the fragment's screen. */
public class Builder {
    final Fragment fragment;
    /**
     * The label is the key in the guide's shared preferences. With no label, the guide is never
     * marked as shown, so it appears every time.
     */
    String label;
    boolean alwaysShow;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    /**
     * Pages are shown in the order they were added. With no pages, show() puts nothing on screen.
     */
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /**
     * The returned Controller lets the caller move between pages or remove the guide.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
