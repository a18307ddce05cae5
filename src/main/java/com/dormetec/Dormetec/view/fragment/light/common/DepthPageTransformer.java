/*
 * Scales, shifts and fades ViewPager pages as they scroll: pages within one page of the center
 * shrink toward 85% size and half opacity, and pages further off are left untouched.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer
    implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View page, float position)
    {
      if (!(position >= -1.0F) || !(position <= 1.0F)) {
        return;
      }
      float height = page.getHeight();
      float width = page.getWidth();
      // Example: at position 0.1 the scale is 0.9, so the alpha is 0.5 + 0.5 × (0.05 / 0.15),
      // about 0.67.
      float scale = Math.max(0.85F, 1.0F - Math.abs(position));
      float vertMargin = (1.0F - scale) * height / 2.0F;
      float horzMargin = (1.0F - scale) * width / 2.0F;
      page.setPivotY(0.5F * height);
      page.setPivotX(width * 0.5F);
      if (position < 0.0F) {
        page.setTranslationX(horzMargin - vertMargin / 2.0F);
      } else {
        page.setTranslationX(-horzMargin + vertMargin / 2.0F);
      }
      page.setScaleX(scale);
      page.setScaleY(scale);
      page.setAlpha(0.5F + 0.5F * ((scale - 0.85F) / 0.14999998F));
    }
}
