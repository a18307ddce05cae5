package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.R;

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
        addView(penButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
