/*
 * Radio button that can be unchecked by tapping it again, which then clears the surrounding
 * XRadioGroup.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.dormetec.Dormetec.R;

public class MixerRadioButton extends AppCompatRadioButton {
    public MixerRadioButton(Context context) {
        this(context, null);
    }

    public MixerRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public MixerRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Unchecking clears the whole group so that no button stays selected
    @Override
    public void toggle() {
        setChecked(!isChecked());
        // The cast expects this button to sit exactly two levels below an XRadioGroup, such as
        // inside a row layout; any other grandparent throws ClassCastException.
        if(!isChecked()){
            ((XRadioGroup) getParent().getParent()).clearCheck();
        }
    }
}
