/*
 * Detects the soft keyboard opening and closing. On every global layout pass it compares the root
 * view's height with the window's visible frame and notifies the registered listeners only on a
 * change of state. The constructor registers the helper with the view's ViewTreeObserver, so
 * detection starts at once. keyboardOpen holds the last known state, so repeated layouts in the
 * same state produce no callbacks.
 */
package com.dormetec.Dormetec.view.fragment.chat.model;

import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List listeners;
    private final View rootView;
    private int keyboardHeight;
    private boolean keyboardOpen;

    public SoftKeyboardStateHelper(View view) {
        this(view, false);
    }

    /**
     * keyboardOpen is the starting assumption; passing true lets the first shrink of the covered
     * area be reported as a close.
     */
    public SoftKeyboardStateHelper(View view, boolean keyboardOpen) {
        this.listeners = new LinkedList();
        this.rootView = view;
        this.keyboardOpen = keyboardOpen;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyClosed() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            SoftKeyboardStateListener listener = (SoftKeyboardStateListener) iterator.next();
            // addListener accepts null, so null entries are skipped here.
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }

    }

    private void notifyOpened(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            SoftKeyboardStateListener listener = (SoftKeyboardStateListener) iterator.next();
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeight);
            }
        }

    }

    public void addListener(SoftKeyboardStateListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: a root height of 2000 with a visible frame from 0 to 1200 gives 800, which
        // exceeds 100 and reports an open with height 800.
        int heightDiff = this.rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
        boolean wasOpen = this.keyboardOpen;
        if (!wasOpen && heightDiff > 100) {
            this.keyboardOpen = true;
            this.notifyOpened(heightDiff);
            return;
        }
        // A difference of exactly 100 matches neither branch, so the state stays as it is.
        if (wasOpen && heightDiff < 100) {
            this.keyboardOpen = false;
            this.notifyClosed();
            return;
        }
        LogUtils.logDebug("none happened");
    }

    public interface SoftKeyboardStateListener {
        void onKeyboardClosed();

        void onKeyboardOpened(int keyboardHeightInPx);
    }
}
