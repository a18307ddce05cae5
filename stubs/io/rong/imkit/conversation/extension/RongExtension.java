// Stand-in for RongCloud IMKit 5.x's RongExtension: the conversation input bar (an empty bar here).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {

    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
