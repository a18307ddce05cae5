package com.dormetec.Dormetec.view.custom.textView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows its first lines and an ellipsis; a tap shows all of it, another tap folds it
 * again. setCollapsedLines(0) turns the folding off; setTipsClickable(false) stops the taps.
 */
public class CollapsedTextView extends AppCompatTextView {

    private int collapsedLines = 3;
    private boolean tipsClickable = true;
    private boolean expanded;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(collapsedLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tipsClickable || collapsedLines <= 0) {
                    return;
                }
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
            }
        });
    }

    public void setCollapsedLines(int lines) {
        collapsedLines = lines;
        expanded = false;
        setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
    }

    public void setTipsClickable(boolean clickable) {
        tipsClickable = clickable;
    }
}
