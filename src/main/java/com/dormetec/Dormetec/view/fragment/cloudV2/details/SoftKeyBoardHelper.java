package com.dormetec.Dormetec.view.fragment.cloudV2.details;

/**
 * Keyboard show/hide callbacks and a mutable height holder shared with the layout listener.
 */
class SoftKeyBoardHelper {
    public interface OnSoftKeyboardChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    static class HeightWrapper {
        int height;

        private HeightWrapper() {}
    }
}
