/*
 * Static helpers for window and screen state: full-screen and status-bar flags, soft keyboard
 * control, and screen size and shape queries. Size queries read the default display through the
 * application instance, while the flag setters act on the given activity's window. setFullScreen
 * also stores its argument in a static field that isFullScreen reports, so that value reflects the
 * last call, whichever activity it was made for.
 */
package com.dormetec.Dormetec.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dormetec.Dormetec.GlobalApplication;


public class WindowUtil {

    /** Top system-bar inset, kept by the host activities' insets listeners. */
    public static int statusBarHeight;

    /**
     * Last value passed to setFullScreen; false until the first call.
     */
    private static boolean fullScreen;

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    //设置全屏
    public static void setFullScreen(Activity activity, boolean setFull) {
        fullScreen = setFull;
        if (setFull) {
            // FLAG_FULLSCREEN is changed on the attributes object, which must be set back on the
            // window to take effect. LAYOUT_NO_LIMITS lets the layout extend past the screen
            // decorations.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    //获取屏幕高度，长屏时去掉虚拟键
    public static int getScreenHeight() {
        logScreenSize();
        // Screens at least twice as tall as wide use getSize, which leaves out system decoration
        // such as the navigation bar; other screens report the full physical height. Example:
        // 1080×2340 (ratio 2.17) takes getSize, while 1080×1920 (ratio 1.78) returns 1920.
        if (isTallScreen()) {
            WindowManager windowManager = (WindowManager) GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            return point.y;
        } else {
            WindowManager windowManager = (WindowManager) GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            return point.y;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the platform's status bar dimension; the result is 0 when the resource is absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Physical width from getRealSize, so it follows the current orientation.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static boolean isTallScreen() {
        WindowManager windowManager = (WindowManager) GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        // Divides height by width as reported for the current orientation, so in landscape the
        // ratio is below 1 and this returns false.
        return (float) point.y / point.x >= 2f;
    }

    public static void setLightStatusIcons(View view) {
        if (view != null) {
            // Hides the navigation bar with immersive flags, and only on screens that are not
            // tall. Where EmuiDetector.isEmui() is true, the non-sticky immersive flag is used. A
            // null view or a tall screen leaves the view unchanged.
            if (!WindowUtil.isTallScreen()) {
                //隐藏导航栏
                if (EmuiDetector.isEmui()) {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        // colorId is a colour resource id, resolved here. From Lollipop the window paints the
        // status bar itself; on KitKat the bar is made translucent and StatusBarTintHelper tints
        // it. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(activity.getResources().getColor(colorId));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(activity);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(activity);
            tintManager.setTintEnabled(true);
            tintManager.setTintColor(activity.getResources().getColor(colorId));
        }
    }

    private static void logScreenSize()
    {
        WindowManager windowManager = (WindowManager) GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        Point real = new Point();
        windowManager.getDefaultDisplay().getRealSize(real);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Activity activity) {
        // From Lollipop, content is laid out under a transparent status bar, and LAYOUT_STABLE
        // keeps the insets steady as bars show and hide. On KitKat the translucent-status flag is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Make status bar transparent
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void hideSoftInput(View view) {
        // Uses the view's own context to reach the input method service.
        hideSoftInput(view, view.getContext());
    }

    public static void showSoftInput(View view, Context context) {
        // The view takes focus first because the input method serves the focused view.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** True while setFullScreen(activity, true) is in force. */
    public static boolean isFullScreen() {
        return fullScreen;
    }

    /** Android 15 draws every window edge to edge, so the hosts pad their content by the insets. */
    public static boolean isEdgeToEdge() {
        return Build.VERSION.SDK_INT >= 35;
    }

    public static boolean isLandscape() {
        // Reads the application's current configuration, not any single activity's.
        return GlobalApplication.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Tablets and other screens whose smallest side is 600 dp or more. */
    public static boolean isLargeScreen() {
        return GlobalApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSmallScreen() {
        // Means an aspect ratio below 2:1 or a landscape orientation, not a small physical size.
        return !isTallScreen();
    }

    /** Guides point at phone layouts in portrait. */
    public static boolean canShowGuide() {
        return !isLandscape();
    }

    /** The longer side of the screen. */
    public static int getLandscapeWidth() {
        // Combines the physical width with getScreenHeight, so on a tall screen the height side
        // comes from getSize and can be shorter than the physical length; getPortraitWidth shares
        // this.
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** The shorter side of the screen. */
    public static int getPortraitWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static boolean hasNavigationBar() {
        Context context = GlobalApplication.getInstance();
        // Platform configuration flag; false when the resource is absent.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        // Platform navigation bar dimension, read without checking hasNavigationBar; 0 when the
        // resource is absent.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

}
