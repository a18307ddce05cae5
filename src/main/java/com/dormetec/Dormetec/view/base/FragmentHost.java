package com.dormetec.Dormetec.view.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

/**
 * What a fragment may ask of the activity that hosts it (the field itb of BaseFragment): the
 * fragment stack, the title bar (back button, title, plus button, menu button, switch, right
 * text), the bottom tabs, the loading dialog and back handling. view.activity.BaseActivity and
 * BaseImportActivity implement it.
 */
public interface FragmentHost {

    void addFragment(Fragment fragment);

    void showFragmentNoAnim(Fragment fragment);

    /** Replaces the fragment on top of the stack. */
    void replaceFragment(Fragment fragment);

    /** Shows fragment in place of originalFragment, the page that asks for it. */
    void replaceFragment(Fragment fragment, Fragment originalFragment);

    void removeFragment(Fragment fragment);

    /** Closes the fragment on top of the stack. */
    void goBack();

    /** Closes every fragment above the current tab's root. */
    void popToRoot();

    void selectHomeTab();

    void selectGalleryTab();

    void setTitle(String title);

    void setTitleClick(View.OnClickListener listener);

    void setTitleListener(View.OnClickListener listener);

    void setTitleVisible(boolean visible);

    void hideTitle();

    void clearTitle();

    void refreshTitleBar();

    void onTitleChanged(String title);

    void onTabCountChanged(int count);

    void clearDialogs();

    void reload();

    Toolbar getToolbar();

    void setTitleBarVisibility(int visibility);

    void setTitleBarColor(int color);

    /** The title's own colours (true), or dark text for a light bar a page sets (false). */
    void setDefaultTitleStyle(boolean isDefault);

    void setStatusBarColor(int color);

    void setStatusIcon(int color);

    void setBottomBarVisibility(int visibility);

    void setBackVisibility(int visibility);

    void setCloseListener(View.OnClickListener listener);

    void setBackDrawable(Drawable drawable);

    void setPlusVisibility(int visibility);

    void setMenuVisibility(int visibility);

    void setPlusListener(View.OnClickListener listener);

    void setPlusDrawable(Drawable drawable);

    void setPlusEnabled(boolean enabled);

    void setAddClickable(Boolean enable);

    void setPlusOkClose(View.OnClickListener listener);

    void setPlusText(String text);

    void setRightButton(int visibility, String text, View.OnClickListener listener);

    void setSubtitle(CharSequence subtitle);

    UISwitchButton getSwitchButton();

    void setSwitchVisibility(int visibility);

    void setSwitchChecked(boolean checked);

    boolean isSwitchOn();

    boolean isSwitchShown();

    void setButListener(CompoundButton.OnCheckedChangeListener listener);

    void showLoading(String msg);

    void showLoading(String msg, int loadingTimeout);

    void hideLoading();

    void setLoadingText(String text);

    void setLoadingProgress(int progress);

    void showToast(String msg);

    /** Back, title and plus clicks go to the listener while it is set; null restores them. */
    void setTitleBarListener(TitleBarListener listener);

    /** Back presses go to the handler while it is set; null restores the default. */
    void setStatus(Refreshable backHandler);

    void setBackEnabled(boolean enabled);
}
