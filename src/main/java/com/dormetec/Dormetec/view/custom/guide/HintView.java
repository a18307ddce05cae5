/*
 * Shows a standalone hint bubble that inflates the same relative guide layout used by arrow guide
 * pages and binds it through GuideArrowLayoutHelper with no view or rectangle. Callers first set
 * the public fields, then call initView, then call addThisForParent to place the hint in a
 * FrameLayout at pixel margins. The hint removes itself when it or its container is tapped, or
 * after a two second timer.
 */
package com.dormetec.Dormetec.view.custom.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class HintView extends ConstraintLayout {
    public GuideViewUtils.GuideImageType guideImageType = GuideViewUtils.GuideImageType.GuideImageLeft;
    public GuideViewUtils.GuideLayoutType guideLayoutType = GuideViewUtils.GuideLayoutType.GuideLayoutAuto;
    public String content = "";
    public int contentWidth = 0;

    public HintView(Context context) {
        super(context);
    }

    /**
     * Set the public fields before calling this, because they are read only once here. When
     * content is empty, the layout is still inflated and the tap-to-close listener is still set,
     * but no text binding takes place.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_relative_guide, this);
        final ConstraintLayout tips_container = view.findViewById(R.id.tips_container);
        tips_container.setOnClickListener(v -> {
            // Checks the parent first, because the timer or the outer click listener may already
            // have removed the view.
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(HintView.this);
        });
        if (TextUtils.isEmpty(content)) return;
        GuideViewUtils.GuideArrowOption guideArrowOption = new GuideViewUtils.GuideArrowOption(guideImageType, guideLayoutType);
        guideArrowOption.contentWidth = contentWidth;
        GuideArrowLayoutHelper.bind(context, view, content, guideArrowOption, null, null);
    }

    /**
     * Suppresses the lint warning about ignoring the Disposable returned by subscribe. left and
     * top are applied as the top and left margins inside frameLayout.
     */
    @SuppressLint("CheckResult")
    public void addThisForParent(Context context, FrameLayout frameLayout, int left, int top) {
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, 0, 0);
        setLayoutParams(layoutParams);
        frameLayout.addView(this, layoutParams);
        setOnClickListener(v -> frameLayout.removeView(HintView.this));
        // Remove the hint automatically after two seconds
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Runs on the main thread because of observeOn, which is required when
                    // changing the view hierarchy.
                    @Override
                    public void accept(Long o) {
                        frameLayout.removeView(HintView.this);
                    }
                });
    }

}
