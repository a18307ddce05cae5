package com.dormetec.Dormetec.view.fragment.light.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer that shrinks and fades pages as they move away from the centre position.
 */
public class DepthPageTransformer
    implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View paramView, float paramFloat)
    {
      if (!(paramFloat >= -1.0F) || !(paramFloat <= 1.0F)) {
        return;
      }
      float f1 = paramView.getHeight();
      float f2 = paramView.getWidth();
      float next = Math.max(0.85F, 1.0F - Math.abs(paramFloat));
      float f3 = (1.0F - next) * f1 / 2.0F;
      float f4 = (1.0F - next) * f2 / 2.0F;
      paramView.setPivotY(0.5F * f1);
      paramView.setPivotX(f2 * 0.5F);
      if (paramFloat < 0.0F) {
        paramView.setTranslationX(f4 - f3 / 2.0F);
      } else {
        paramView.setTranslationX(-f4 + f3 / 2.0F);
      }
      paramView.setScaleX(next);
      paramView.setScaleY(next);
      // Alpha maps scale 0.85..1.0 onto 0.5..1.0. 0.14999998 is 1 - 0.85 as a float, so position
      // 0.1 gives scale 0.9 and alpha about 0.67.
      paramView.setAlpha(0.5F + 0.5F * ((next - 0.85F) / 0.14999998F));
    }
}
