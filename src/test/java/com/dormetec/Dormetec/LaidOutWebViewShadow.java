package com.dormetec.Dormetec;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's web view (robolectric.properties names it for every test), which takes the frame
 * its parent lays it out in, as a real web view's engine has it do: Robolectric's engine stand-in
 * drops WebView.setFrame, so every web view stayed 0 by 0 and a page that waits for its web view
 * to have a size (the shop) never loaded.
 */
@Implements(WebView.class)
public class LaidOutWebViewShadow extends ShadowWebView {
    @RealObject
    private WebView realWebView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(Frame.class, realWebView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface Frame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
