/*
 * Sets a horizontal gradient shader on the text paint each time the spanned text is drawn.
 * UpdateAppearance marks this as a change of look only, not of size.
 */
package com.dormetec.Dormetec.view.custom.textView;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/** Paints the text it spans with a left-to-right gradient from startColor to endColor. */
public class LinearGradientFontSpan extends CharacterStyle implements UpdateAppearance {

    private final int startColor;
    private final int endColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The band is four text sizes wide from x 0 and mirrors after that, so 16px text gets a
        // 64px band. The floor of 1 keeps the width nonzero.
        float width = Math.max(1f, paint.getTextSize() * 4);
        paint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.MIRROR));
    }
}
