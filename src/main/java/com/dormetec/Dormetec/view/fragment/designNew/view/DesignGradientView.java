/*
 * Holds two colour swatches side by side, the start one preset to white and the end one to black,
 * each taking half the width. Tapping a swatch makes it the current one through select, which also
 * moves the selected state between the two. getCurColor and setCurColor act on whichever swatch is
 * current, while getStartColor and getEndColor read both swatches no matter which is selected.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.view.fragment.planetDesign.view.ColorButtonView;

/**
 * The gradient tool's panel: its start and end colour, one swatch each. A tap picks the swatch
 * that a colour from the picker goes to.
 */
public class DesignGradientView extends LinearLayout {

    private final ColorButtonView startButton, endButton;
    /**
     * Set by the constructor's select(startButton), so getCurColor and setCurColor always have a
     * swatch to act on.
     */
    private ColorButtonView curButton;

    public DesignGradientView(Context context) {
        this(context, null);
    }

    public DesignGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = addButton(context, 0xFFFFFFFF);
        endButton = addButton(context, 0xFF000000);
        select(startButton);
    }

    private ColorButtonView addButton(Context context, int color) {
        final ColorButtonView button = new ColorButtonView(context, null);
        button.setColor(color);
        button.setOnClickListener(v -> select(button));
        // Width 0 with weight 1 splits the row evenly between the two swatches.
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return button;
    }

    private void select(ColorButtonView button) {
        curButton = button;
        startButton.setSelected(button == startButton);
        endButton.setSelected(button == endButton);
    }

    public int getStartColor() {
        return startButton.getCurColor();
    }

    public int getEndColor() {
        return endButton.getCurColor();
    }

    public int getCurColor() {
        return curButton.getCurColor();
    }

    public void setCurColor(int color) {
        curButton.setColor(color);
        curButton.setSelected(true);
    }
}
