/*
 * Shrinks and fades pager pages as they move off centre, down to 85% scale and 50% opacity, and
 * nudges side pages toward the middle.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

//轮廓缩放Transformer
public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (!(position >= -1 || position <= 1))
            return;
        float pageHeight = view.getHeight();
        float pageWidth = view.getWidth();
        float minScale = 0.85f;//缩放到85%
        float minAlpha = 0.5f;//透明度到50%
        // Example: at position 0.1 the scale is 0.9 and alpha is 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67.
        // From position 0.15 outward, the scale stays 0.85 and alpha stays 0.5.
        float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
        float vzFactor = (1 - scaleFactor) * pageHeight / 2;
        float hzFactor = (1 - scaleFactor) * pageWidth / 2;
        view.setPivotY(pageHeight * 0.5f);
        view.setPivotX(pageWidth * 0.5f);
        if (position < 0) {
            view.setTranslationX(hzFactor - vzFactor / 2);
        } else {
            view.setTranslationX(-hzFactor + vzFactor / 2);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        //minScale -> 1 , minAlpha -> 1
        view.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));
    }

}
