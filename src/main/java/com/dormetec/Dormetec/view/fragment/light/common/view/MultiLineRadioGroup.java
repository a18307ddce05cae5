package com.dormetec.Dormetec.view.fragment.light.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons may sit in rows (layouts inside the group): checking any of them
 * checks it in the group, so the others are cleared and the group's listener hears it.
 */
public class MultiLineRadioGroup extends RadioGroup {

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!(child instanceof RadioButton)) {
            hookButtons(child);
        }
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener((button, checked) -> {
                if (checked && getCheckedRadioButtonId() != button.getId()) {
                    check(button.getId());
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }
}
