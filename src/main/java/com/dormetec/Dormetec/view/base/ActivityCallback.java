/*
 * Declares the operations a host activity offers to the screens it holds: toolbar control (title,
 * subtitle, colors, back and right icons, a switch button and its listener), plain and error
 * messages, a loading dialog, keyboard hiding, and navigation to activities or between fragments.
 * It also covers fullscreen and action-bar toggles. Only the contract is defined here, so each
 * behavior depends on the implementing activity.
 */
package com.dormetec.Dormetec.view.base;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

public interface ActivityCallback {

    void setTitleColor(int color);

    void setBackgroundRes(int color);

    void refreshView();

    void setButListener(CompoundButton.OnCheckedChangeListener listener);

    void setPlusOkClose(View.OnClickListener listener);

    void setSwitchVisible(boolean visible);

    void setTitle(String title);

    void setTitleResId(int titleId);

    void setRightIcon(int iconId);

    void setRightVisible(boolean visible);

    void setCloseListener(View.OnClickListener listener);

    void setRightImage(Drawable imageId);

    void setSubtitle(CharSequence subtitle);

    void setBackVisible(boolean visible);

    void showMessage(String text);

    void showErrorMessage(String e);

    void hideKeyboard();

    boolean isToolbarVisible();

    void finishActivity();

    void showMessageRes(int resId);

    void startActivityClass(Class activity);

    void addFragment(Fragment fragment);

    void replaceFragment(Fragment fragment);

    void showLoading();

    void dismissDialog();

    void setPlusListener(View.OnClickListener listener);

    void setFlag(Boolean flag);

    void setStatus(Refreshable refreshable);

    Toolbar getToolbar();

    void switchFragment(Fragment from, Fragment to);

    void setFullscreen(boolean fullscreen);

    void hideActionBar();

    UISwitchButton getSwitchButton();
}
