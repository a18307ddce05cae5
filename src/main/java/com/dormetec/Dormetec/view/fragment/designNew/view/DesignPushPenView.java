/*
 * Creates one square pen button, 48 dp converted to pixels on each side, with its icon centred
 * unscaled over a background drawable. The field is public and final so the host can attach click
 * handling and change the button's state directly; this view adds no behaviour of its own.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

/** The push tool's panel; its pen button shows whether the pen push type is on. */
public class DesignPushPenView extends LinearLayout {

    public final ImageView penButton;

    public DesignPushPenView(Context context) {
        this(context, null);
    }

    public DesignPushPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penButton = new ImageView(context);
        penButton.setImageResource(R.drawable.pencil_pen_icon_ok);
        penButton.setScaleType(ImageView.ScaleType.CENTER);
        penButton.setBackgroundResource(R.drawable.push_pen_button);
        int size = DensityUtil2.dp2px(context, 48);
        addView(penButton, new LayoutParams(size, size));
    }
}
