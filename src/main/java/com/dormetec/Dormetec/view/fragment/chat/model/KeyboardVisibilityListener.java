/*
 * Detects the soft keyboard from layout changes. The constructor registers the object as a global
 * layout listener on the root view, and each layout pass measures how much of the root view the
 * visible window frame leaves uncovered. Only transitions across the 100-pixel threshold notify
 * the registered listeners, with keyboardShown remembering the last state.
 */
package com.dormetec.Dormetec.view.fragment.chat.model;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dormetec.Dormetec.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final List<KeyboardListener> listeners = new LinkedList<>();
        private boolean keyboardShown;
        private final View rootView;

        public void addListener(KeyboardListener listener) {
            listeners.add(listener);
        }

        /**
         * Registers a global layout listener on the given view.
         */
        public  KeyboardVisibilityListener(View rootView) {
            this(rootView, false);
        }

        /**
         * The keyboardShown argument sets the starting state, so a caller that knows the keyboard
         * is already up avoids a shown event on the first layout.
         */
        public KeyboardVisibilityListener(
            View rootView, boolean keyboardShown) {

            this.rootView = rootView;
            this.keyboardShown = keyboardShown;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override public void onGlobalLayout() {

            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            // height of the root view not covered by the visible window frame
            int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

            // For example, a 2000-pixel root with a 1200-pixel visible frame gives 800 and reports
            // shown with 800. A difference of exactly 100 matches neither branch and keeps the
            // current state.
            if (!keyboardShown && heightDiff > 100) {
                keyboardShown = true;
                notifyKeyboardShown(heightDiff);
            }
            else if (keyboardShown && heightDiff < 100) {
                keyboardShown = false;
                notifyKeyboardHidden();

            }
            else {
                LogUtils.logDebug("none happened");
            }



        }

        private void notifyKeyboardHidden() {
            for (KeyboardListener listener : listeners) {
                if(listener!=null) {
                    listener.onKeyboardHidden();
                }
            }
        }

        private void notifyKeyboardShown(int keyboardHeightInPx) {
            for (KeyboardListener listener : listeners) {
                if(listener!=null) {
                    listener.onKeyboardShown(keyboardHeightInPx);
                }
            }
        }

        public interface KeyboardListener {
            void onKeyboardShown(int keyboardHeightInPx);

            void onKeyboardHidden();
        }
}
