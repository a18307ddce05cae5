/*
 * Hosts a stack of fragments under one toolbar and bottom bar, and serves as their FragmentHost.
 * addFragment names each fragment and its back-stack entry with the same tag, and replaceFragment,
 * popToRoot and onBackPressed rely on that to find the fragment on top. Back presses go first to
 * an optional TitleBarListener. Otherwise they pop the stack down to one root entry, and after
 * that the task is sent to the background rather than finishing. It also owns at most one loading
 * dialog at a time. In edge-to-edge mode, it pads the root layout for the system bars.
 */
package com.dormetec.Dormetec.view.activity;

import com.dormetec.Dormetec.utils.AppManager;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.ImportStateEvent;


import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.TitleBarListener;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import androidx.core.graphics.Insets;

@ContentView(R.layout.activity_base_import)
public class BaseImportActivity extends AppCompatActivity implements FragmentHost {
    /**
     * Holds the one loading dialog on show. It is null when no dialog is shown, which makes
     * setLoadingText a no-op.
     */
    private TimeBoxDialog loadingDialog;
    /**
     * When non-null, it takes every back press in place of fragment navigation (see
     * onBackPressed).
     */
    private TitleBarListener titleBarListener;
    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();

    @ViewInject(R.id.activity_base_layout)
    FrameLayout activity_base_layout;

    @ViewInject(R.id.home_bottomNavigationBar)
    BottomNavigationView home_bottomNavigationBar;

    @ViewInject(R.id.image_base_add)
    private ImageView image_base_add;

    @ViewInject(R.id.image_base_menu)
    private ImageView image_base_menu;

    @ViewInject(R.id.image_base_back)
    private ImageView image_base_back;


    @ViewInject(R.id.text_base_title)
    private TextView text_base_title;


    @ViewInject(R.id.toolbar_base_home)
    private Toolbar toolbar_base_home;

    /**
     * Must run after view injection, because image_base_back is null before it.
     */
    private void initCloseListener() {
        setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseImportActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void addFragment(Fragment fragment) {
        // The enter animation slides in from the right and the pop-exit animation slides out to
        // the right. The exit and pop-enter animations are none.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
        // A tag such as "CloudMainFragment" plus the current millis is unique per add. It serves
        // as both the fragment tag and the back-stack entry name, so an entry's name can be used
        // to look its fragment up.
        String tag = fragment.getClass().getSimpleName() + System.currentTimeMillis();
        beginTransaction.add(R.id.contentFragment, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * moveTaskToBack(true) keeps the activity and its fragments alive. The posted ImportStateEvent
     * tells subscribers that the import screen left the foreground.
     */
    public void exitToBackground() {
        moveTaskToBack(true);
        EventBusUtils.post(new ImportStateEvent());
    }

    @Override
    public UISwitchButton getSwitchButton() {
        return null;
    }

    @Override
    public void hideLoading() {

        LogUtils.logDebug(this.tag, "hideProgressDialog");
        // Clearing the field as well lets showLoading and setLoadingText tell that nothing is
        // showing.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void hideTitle() {
    }

    @Override
    public boolean isSwitchShown() {
        return false;
    }

    @Override
    public void replaceFragment(Fragment fragment, Fragment originalFragment) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Pops only when originalFragment is the top entry, because popping removes the top
        // whatever it holds. Example: entries [A1, B2] with original tagged B2 are popped to [A1],
        // then C3 is added, giving [A1, C3]. If the original is deeper, it is only removed and its
        // entry stays.
        if (count > 0 && originalFragment.getTag() != null && originalFragment.getTag().equals(fm.getBackStackEntryAt(count - 1).getName())) {
            fm.popBackStackImmediate();
        } else {
            removeFragment(originalFragment);
        }
        addFragment(fragment);
    }

    @Override
    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    @Override
    public void reload() {
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // commitAllowingStateLoss does not throw after state has been saved, but the removal may
        // be lost if the activity is then restored.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void setBackVisibility(int visibility) {
        this.image_base_back.setVisibility(visibility);
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        this.home_bottomNavigationBar.setVisibility(visibility);
        // The insets listener reads the bottom bar's visibility, so a new inset pass is needed for
        // the bottom padding to follow the change.
        if (WindowUtil.isEdgeToEdge()) {
            ViewCompat.requestApplyInsets(this.activity_base_layout);
        }
    }

    @Override
    public void setButListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
    }

    @Override
    public void setCloseListener(View.OnClickListener onClickListener) {
        this.image_base_back.setOnClickListener(onClickListener);
    }

    @Override
    public void setBackDrawable(Drawable drawable) {
        this.image_base_back.setImageDrawable(drawable);
    }

    @Override
    public void setPlusDrawable(Drawable drawable) {
        this.image_base_add.setImageDrawable(drawable);
    }

    @Override
    public void setPlusEnabled(boolean enabled) {
    }

    @Override
    public void setPlusListener(View.OnClickListener onClickListener) {
        this.image_base_add.setOnClickListener(onClickListener);
    }

    @Override
    public void setPlusOkClose(View.OnClickListener onClickListener) {
    }

    @Override
    public void setPlusVisibility(int visibility) {
        this.image_base_add.setVisibility(visibility);
    }

    @Override
    public void setMenuVisibility(int visibility) {
        this.image_base_menu.setVisibility(visibility);
    }

    @Override
    public void setRightButton(int visibility, String text, View.OnClickListener onClickListener) {
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
    }

    @Override
    public void setSwitchChecked(boolean bool) {
    }

    @Override
    public void setDefaultTitleStyle(boolean isDefault) {
        // true gives white title text and false gives black.
        text_base_title.setTextColor(isDefault ? android.graphics.Color.WHITE : android.graphics.Color.BLACK);
    }

    @Override
    public void setTitle(String title) {
        this.text_base_title.setText(title);
    }

    @Override
    public void setTitleClick(View.OnClickListener onClickListener) {
    }

    @Override
    public void setTitleListener(View.OnClickListener onClickListener) {
    }

    @Override
    public void setTitleVisible(boolean visible) {
    }

    @Override
    public void setTitleBarColor(int color) {
        // color is a color resource id. It is resolved here for the toolbar and handed on as is to
        // setStatusBarColor.
        this.toolbar_base_home.setBackgroundColor(getResources().getColor(color));
        setStatusBarColor(color);
    }

    @Override
    public void setTitleBarVisibility(int visibility) {
        this.toolbar_base_home.setVisibility(visibility);
    }

    @Override
    public void setStatusBarColor(int color) {
        WindowUtil.setStatusBarColor(this,color);
    }

    @Override
    public void setStatusIcon(int color) {
    }

    @Override
    public void showLoading(String msg) {

        // Dismisses any earlier dialog first, so only one is ever held and none is left
        // unreachable.
        hideLoading();
        this.loadingDialog = new TimeBoxDialog(this).setBackgroundDark(false).builder();
        // The dialog can't be cancelled by touch or back, and it is given 15000 as its loading
        // timeout.
        this.loadingDialog.setLoading(msg).setCanceledOnTouchOutside(false).setCancelable(false).setLoadingTimeoutTime(15000);
        this.loadingDialog.show();
    }

    @Override
    public void showLoading(String msg, int loadingTimeout) {
        // Same as showLoading(msg) but with the caller's timeout in place of 15000.
        hideLoading();
        this.loadingDialog = new TimeBoxDialog(this).setBackgroundDark(false).builder();
        this.loadingDialog.setLoading(msg).setCanceledOnTouchOutside(false).setCancelable(false).setLoadingTimeoutTime(loadingTimeout);
        this.loadingDialog.show();
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void setLoadingProgress(int progress) {
    }

    @Override
    public void clearTitle() {
    }

    @Override
    public void refreshTitleBar() {
    }

    @Override
    public void showFragmentNoAnim(Fragment fragment) {
        addFragment(fragment);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Looks the top entry's fragment up by the entry name, which addFragment made equal to its
        // tag. top is null for an empty stack, and then the new fragment is simply added.
        Fragment top = fm.getBackStackEntryCount() == 0 ? null
                : fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        if (top != null) {
            replaceFragment(fragment, top);
        } else {
            addFragment(fragment);
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void popToRoot() {
        FragmentManager fm = getSupportFragmentManager();
        // Leaves the root entry. With zero or one entries the loop never runs.
        while (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void selectHomeTab() {
    }

    @Override
    public void selectGalleryTab() {
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onTabCountChanged(int count) {
    }

    @Override
    public void clearDialogs() {
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar_base_home;
    }

    @Override
    public void setPlusText(String text) {
    }

    @Override
    public void setSwitchVisibility(int visibility) {
    }

    @Override
    public boolean isSwitchOn() {
        return false;
    }

    @Override
    public void setAddClickable(Boolean enable) {
        image_base_add.setClickable(enable);
    }

    @Override
    public void setLoadingText(String text) {
        if (loadingDialog != null) {
            loadingDialog.setLoading(text);
        }
    }

    @Override
    public void setStatus(final Refreshable backHandler) {
        // A null handler clears the listener and restores normal back navigation. Otherwise every
        // back press calls refresh() and navigates nowhere.
        setTitleBarListener(backHandler == null ? null : new TitleBarListener() {
            @Override
            public void onBack() {
                backHandler.refresh();
            }
        });
    }

    @Override
    public void setBackEnabled(boolean enabled) {
    }

    @Override
    public void onBackPressed() {
        // A set listener fully consumes the press, so the stack is not popped and the task is not
        // moved back.
        if (titleBarListener != null) {
            titleBarListener.onBack();
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The root entry is never popped: with one entry (or none) back sends the task to the
        // background instead.
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            supportFragmentManager.popBackStackImmediate();
            // Tell the fragment now on top that it is visible again
            Fragment fragment = supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName());
            if (fragment != null && (fragment instanceof BaseFragment)) {
                ((BaseFragment) fragment).onHiddenChanged(false);
            }
        } else {
            exitToBackground();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Free rotation is allowed only when pad support is switched on and the device is a
        // tablet. Every other device is locked to portrait.
        if (Constant.padEnabled && CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Sets the content view from @ContentView and fills the @ViewInject fields. Every later
        // step that touches a view depends on this.
        x.view().inject(this);
        setSupportActionBar(this.toolbar_base_home);
        // The bar's title is text_base_title: the action bar's own (the app's name) stays off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // ADJUST_PAN shifts the window up for the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.base_import_activity_navigation_bar_color));

        System.out.println("BaseImportActivity ==================  onCreate");
        initCloseListener();
        AppManager.getInstance().addActivity(this);

        // Only in edge-to-edge mode does the layout pad itself for the system bars.
        if (activity_base_layout != null && WindowUtil.isEdgeToEdge()) {
            ViewCompat.setOnApplyWindowInsetsListener(activity_base_layout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // The top inset is kept in WindowUtil for other code to read.
                    WindowUtil.statusBarHeight = bars.top;
                    // The bottom padding is added only when the bottom bar is not visible.
                    // Example: with insets top 72 and bottom 48, padding is (0,72,0,48) when the
                    // bar is gone and (0,72,0,0) when it is shown.
                    view.setPadding(0, bars.top, 0, home_bottomNavigationBar.getVisibility() == View.VISIBLE ? 0 : bars.bottom);
                    return insets;
                }
            });
        }

    }



    @Override
    protected void onDestroy() {
        System.out.println("销毁 activity   " + this);
        super.onDestroy();
    }

}
