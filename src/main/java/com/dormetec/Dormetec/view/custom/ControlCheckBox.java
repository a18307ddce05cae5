/*
 * A checkbox that ignores every touch: onTouchEvent always returns false, so tapping never toggles
 * it and its checked state changes only when code sets it.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlCheckBox extends AppCompatCheckBox {
    
    public ControlCheckBox(Context context) {
        super(context);
    }
    
    public ControlCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ControlCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips the button's own touch and click handling,
        // and marks the event as not consumed so it goes on to the parent view.
        return false;
    }
}
