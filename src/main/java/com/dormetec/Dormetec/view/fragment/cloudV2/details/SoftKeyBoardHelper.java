/*
 * Detects the soft keyboard appearing or disappearing. On each global layout pass it compares the
 * visible window height with the last recorded height and tells the listener about jumps of more
 * than 200 pixels.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class SoftKeyBoardHelper {
    public interface OnSoftKeyboardChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    static class HeightWrapper {
        int height;

        private HeightWrapper() {}
    }

class SoftKeyBoardHelper$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    View rootView;
    SoftKeyBoardHelper.HeightWrapper heightHolder = new SoftKeyBoardHelper.HeightWrapper();
    SoftKeyBoardHelper.OnSoftKeyboardChangeListener listener;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        // Zero means no height is recorded yet, so the first pass only stores it.
        if (heightHolder.height == 0) {
            heightHolder.height = height;
        } else {
            // The baseline moves only on a change of more than 200 px. For example, a drop from
            // 1800 to 1000 reports the keyboard shown, and smaller changes are ignored.
            if (heightHolder.height - height > 200) {
                if (listener != null) {
                    listener.onKeyboardShown();
                }
                heightHolder.height = height;
            } else if (heightHolder.height - height < -200) {
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
                heightHolder.height = height;
            }
        }
    }
}
}
