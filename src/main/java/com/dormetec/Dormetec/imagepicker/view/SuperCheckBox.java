/*
 * A checkbox that plays the standard click sound itself whenever the base performClick reports the
 * click as unhandled.
 */
package com.dormetec.Dormetec.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SuperCheckBox extends AppCompatCheckBox {
    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // The base click returns false when no click listener is set, and in that case it plays no
        // sound, so the sound is supplied here.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }
}
