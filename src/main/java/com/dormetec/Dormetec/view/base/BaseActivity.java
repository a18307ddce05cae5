/*
 * Hosts the app's main screen. It shows a login page first and, once a HomeReadyEvent arrives,
 * builds five root fragments and a bottom tab bar whose positions match them one to one. The
 * fragments list and the tab-index fields are shared by the tab listener, detectModeChange,
 * finishActivity and the event handlers. Through the ActivityCallback methods, fragments drive the
 * toolbar, the switch, the close and plus buttons, a loading dialog and fragment transactions.
 * EventBus handlers react to device connection changes by rebuilding the tabs that depend on
 * device mode, to cloud comments and messages by marking the gallery tab, and to flags that show
 * or hide the loading dialog.
 */
package com.dormetec.Dormetec.view.base;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.chain.steps.NoticeHandler;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.music.ProgressEvent;
import com.dormetec.Dormetec.event.music.VolumeEvent;
import com.dormetec.Dormetec.event.cloud.CloudCommentReadEvent;
import com.dormetec.Dormetec.event.cloud.CloudNewCommentEvent;
import com.dormetec.Dormetec.event.cloud.CloudNewMessageEvent;
import com.dormetec.Dormetec.event.login.AppStartEvent;
import com.dormetec.Dormetec.event.login.ClearFragmentsEvent;
import com.dormetec.Dormetec.event.login.HomeReadyEvent;
import com.dormetec.Dormetec.event.packet.BooleanHolder;
import com.dormetec.Dormetec.event.pixelcloud.LabeledFlag;
import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;
import com.dormetec.Dormetec.event.settings.BlueConnectEvent;
import com.dormetec.Dormetec.event.view.ViewEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.custom.BottomNavigationBar;
import com.dormetec.Dormetec.view.custom.BottomNavigationItem;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.home.HomeFragment;
import com.dormetec.Dormetec.view.fragment.home.HomeMenuFragment;
import com.dormetec.Dormetec.view.fragment.home.dialog.MakePicDialog;
import com.dormetec.Dormetec.view.fragment.light.channel.ChannelConfigFragment;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_box)
public abstract class BaseActivity extends AppCompatActivity implements ActivityCallback {
    private final String tag = "BaseActivity";
    @ViewInject(R.id.custom_toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView titleView;
    @ViewInject(R.id.toolbar_subtitle)
    private TextView subtitleView;
    @ViewInject(R.id.rightButton)
    UISwitchButton switchButton;
    @ViewInject(R.id.navigation_bottom)
    BottomNavigationBar bottomNavigationBar;
    @ViewInject(R.id.ll_navigation_bottom_tip)
    FrameLayout tipLayout;

    private AudioManager audioManager;

    @ViewInject(R.id.close_btn)
    private ImageView closeButton;
    @ViewInject(R.id.ok_btn)
    private ImageView plusButton;
    /**
     * These three fields record the device modes the current mode and gallery tabs were built for.
     * initFragments sets them, and detectModeChange compares against them and then updates them.
     */
    private DeviceFunction.UiArchEnum uiArchMode;
    private DeviceFunction.MicEnum micMode;
    private DeviceFunction.FlagEnum flagMode;
    /**
     * When non-null, a back press calls its refresh() instead of FragmentUtils.onBackPressed(). It
     * is set through setStatus, and passing null restores the default back handling.
     */
    private Refreshable backHandler;
    /**
     * Created by setTitle and set back to null by dismissDialog, so repeated dismiss calls do
     * nothing.
     */
    private TimeBoxDialog loadingDialog;
    /**
     * Holds one root fragment per tab, in tab order: 0 home, 1 light (mode), 2 gallery, 3 music, 4
     * menu. Tab positions are used directly as list indexes, so the add order in initFragments
     * must match the item order in initBottom.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private int modeTabIndex = 1;
    private int galleryTabIndex = 2;
    private int musicTabIndex = 3;
    private int settingsTabIndex = 4;

    /**
     * Called last in the HomeReadyEvent handler, after the fragments list and the bottom bar both
     * exist.
     */
    protected abstract void setupContent();

    /**
     * Rebuilds only the tabs whose content depends on device modes. A change in UI arch, mic or
     * flag mode replaces the mode tab. Only a move into or out of MiniUiArch replaces the gallery
     * tab. The recorded modes are refreshed at the end, so a repeated call with no change does
     * nothing. Until the tabs are built (fewer than five entries) nothing is rebuilt.
     */
    private void detectModeChange() {
        LogUtils.logDebug(tag, "detectChangeFragment");
        if (fragments.size() < 5) {
            return;
        }
        if (uiArchMode != DeviceFunction.UiArchEnum.getMode() || micMode != DeviceFunction.MicEnum.getMode() || flagMode != DeviceFunction.FlagEnum.getMode()) {
            PageNavigator builder = PageNavigator.create();
            BaseFragment lightFragment = builder.getLightFragment(this);

            // The old root fragment at the mode position is swapped for the new one in the
            // fragment manager, and the list entry is then overwritten so later tab taps show the
            // new fragment.
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragments.get(modeTabIndex),
                    lightFragment, null);
            fragments.set(modeTabIndex, lightFragment);
        }
        // Only a change across the MiniUiArch boundary matters here. If the recorded mode is
        // MiniUiArch and the current one is anything else, or the reverse, the gallery tab is
        // rebuilt. If both are MiniUiArch, or neither is, it is left alone.
        if ((uiArchMode == DeviceFunction.UiArchEnum.MiniUiArch && DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) ||
                (uiArchMode != DeviceFunction.UiArchEnum.MiniUiArch && DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch))
        {
            PageNavigator builder = PageNavigator.create();
            builder.withGalleryType(GalleryEnum.HOME_GALLERY);
            BaseFragment lightFragment = builder.getGalleryFragment(this);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragments.get(galleryTabIndex),
                    lightFragment, lightFragment);
            fragments.set(galleryTabIndex, lightFragment);
            bottomNavigationBar.selectTab(galleryTabIndex,false);
        }
        uiArchMode = DeviceFunction.UiArchEnum.getMode();
        micMode = DeviceFunction.MicEnum.getMode();
        flagMode = DeviceFunction.FlagEnum.getMode();
    }

    /**
     * The bar's items and listener are added only once. Later HomeReadyEvents reach the
     * early-return branch and only reselect the gallery tab.
     */
    private boolean bottomInitialised = false;

    @SuppressLint("CheckResult")
    private void initBottom() {
        if (bottomInitialised) {
            // The 100 ms timer moves the reselection onto the main thread after the current event
            // finishes. The returned Disposable is discarded, hence the CheckResult suppression.
            io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    bottomNavigationBar.selectTab(galleryTabIndex,false);
                }
            });
            return;
        }
        LogUtils.logDebug(tag, "initBottom");
        bottomInitialised = true;
        // Hides the gallery tab's title, which matches dingTab being created with an empty title.
        bottomNavigationBar.setHiddenTitile(true,galleryTabIndex);
        bottomNavigationBar.setMode(1)
                .setBackgroundStyle(1);
        bottomNavigationBar.setBarBackgroundColor(R.color.general_nav_bg);
        bottomNavigationBar.setInActiveColor(R.color.bluegrey);
        bottomNavigationBar.setActiveColor(R.color.white);
        // Items are added in this order, which fixes the positions: function 0, fileTab 1
        // (modeTabIndex), dingTab 2 (galleryTabIndex), music 3, settings 4.
        BottomNavigationItem fileTab = new BottomNavigationItem(getResources().getDrawable(R.drawable.icon_device),
                ResourceUtils.getStringRes(R.string.tabs_device)
        ).setInactiveIcon(getResources().getDrawable(R.drawable.icon_device_not));
        BottomNavigationItem dingTab = new BottomNavigationItem(getResources().getDrawable(R.drawable.ic_createdtab), "")
                .setInactiveIcon(getResources().getDrawable(R.drawable.ic_createdtab_not));
        // Position 0 is set as the first selection, but the delayed timer at the end of this
        // method then switches the bar to the gallery tab.
        bottomNavigationBar.setFirstSelectedPosition(0)
                .addItem(new BottomNavigationItem(getResources().getDrawable(R.drawable.tab_ic_function),
                        ResourceUtils.getStringRes(R.string.tabs_function)
                ).setInactiveIcon(getResources().getDrawable(R.drawable.tab_ic_function_nor)))
                .addItem(fileTab)
                .addItem(dingTab)
                .addItem(new BottomNavigationItem(getResources().getDrawable(R.drawable.tab_ic_music_play),
                        ResourceUtils.getStringRes(R.string.tabs_music)
                ).setInactiveIcon(getResources().getDrawable(R.drawable.tab_ic_music_play_nor)))
                .addItem(new BottomNavigationItem(getResources().getDrawable(R.drawable.tab_ic_settings),
                        ResourceUtils.getStringRes(R.string.tabs_settings)
                ).setInactiveIcon(getResources().getDrawable(R.drawable.tab_ic_settings_normal)))
                .initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Indexes fragments by position, so it depends on initFragments having filled all
                // five entries.
                FragmentUtils.showRootFragment(fragments.get(position));
                // Opening the gallery outside MiniUiArch clears the unread mark that
                // setNewCommentTab(true) set.
                if (position == galleryTabIndex && DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
                    setNewCommentTab(false);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Tapping the already-selected gallery tab opens MakePicDialog instead of
                // re-showing its fragment.
                if (position == galleryTabIndex) {
                    refreshHomeFragment();
                } else {
                    FragmentUtils.showRootFragment(fragments.get(position));
                }
            }
        });

        io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                bottomNavigationBar.selectTab(galleryTabIndex,false);
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
    }

    private void initFragments() {
        // Records the modes at build time, so the next detectModeChange replaces tabs only if a
        // mode differs from what these fragments were built for.
        uiArchMode = DeviceFunction.UiArchEnum.getMode();
        micMode = DeviceFunction.MicEnum.getMode();
        flagMode = DeviceFunction.FlagEnum.getMode();
        fragments.clear();
        fragments.add(BaseFragment.newInstance(this, HomeFragment.class));
        fragments.add(PageNavigator.create().getLightFragment(this));
        PageNavigator builder = PageNavigator.create();
        builder.withGalleryType(GalleryEnum.HOME_GALLERY);
        fragments.add(builder.getGalleryFragment(this));
        fragments.add(BaseFragment.newInstance(this, MusicMainFragment.class));
        fragments.add(BaseFragment.newInstance(this, HomeMenuFragment.class));

        // Passes galleryTabIndex, the same tab initBottom selects after its delay.
        FragmentUtils.setRootFragments(getSupportFragmentManager(), fragments, galleryTabIndex);
    }

    @SuppressLint("CheckResult")
    private void showTipLayout() {
        if (bottomNavigationBar.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                }
            });
            io.reactivex.Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    tipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Switches the settings tab's inactive icon between the new-device icon (true) and the normal
     * icon (false). initialise() rebuilds the bar, so the current position is saved first and
     * reselected at the end. Only the true case shows the tip overlay.
     */
    private void updateDeviceUpdateTab(boolean isNewCommentTab) {
        int current = bottomNavigationBar.getCurrentSelectedPosition();
        if (isNewCommentTab) {
            bottomNavigationBar.modifyItem(
                    new BottomNavigationItem(getResources().getDrawable(R.drawable.tab_ic_settings),
                            ResourceUtils.getStringRes(R.string.tabs_settings)
                    ).setInactiveIcon(getResources().getDrawable(R.drawable.icon_set_newdevice)), settingsTabIndex
            );
            bottomNavigationBar.initialise();
            showTipLayout();
        } else {
            bottomNavigationBar.modifyItem(
                    new BottomNavigationItem(getResources().getDrawable(R.drawable.tab_ic_settings),
                            ResourceUtils.getStringRes(R.string.tabs_settings)
                    ).setInactiveIcon(getResources().getDrawable(R.drawable.tab_ic_settings_normal)), settingsTabIndex
            );
            bottomNavigationBar.initialise();

        }
        bottomNavigationBar.selectTab(current,false);
    }

    /**
     * True while the gallery tab shows the unread icon. It lets the clearing branch run, and post
     * CloudCommentReadEvent, only once per mark.
     */
    private boolean hasNewComment = false;

    /**
     * When called with true, it marks the gallery tab only outside MiniUiArch and only while
     * another tab is selected, so a comment arriving while the gallery is open leaves no mark.
     * When called with false, it does nothing unless a mark is set.
     */
    private void setNewCommentTab(boolean isNewCommentTab) {
        if (isNewCommentTab) {
            if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch &&
                    bottomNavigationBar.getCurrentSelectedPosition() != galleryTabIndex) {
                bottomNavigationBar.modifyItem(
                        new BottomNavigationItem(getResources().getDrawable(R.drawable.ic_createdtab),
                                ""
                        ).setInactiveIcon(getResources().getDrawable(R.drawable.ic_createdtab_unread)), galleryTabIndex
                );
                bottomNavigationBar.initialise();
                hasNewComment = true;
            }
        } else {
            if (hasNewComment) {
                // Posted as sticky, so a subscriber that registers later still receives the read
                // notice.
                EventBus.getDefault().postSticky(new CloudCommentReadEvent());
                bottomNavigationBar.modifyItem(
                        new BottomNavigationItem(getResources().getDrawable(R.drawable.ic_createdtab),
                                ResourceUtils.getStringRes(R.string.tabs_gallery)
                        ).setInactiveIcon(getResources().getDrawable(R.drawable.ic_createdtab_not)), galleryTabIndex
                );
                bottomNavigationBar.initialise();
                // initialise() rebuilds the bar, so the gallery tab is reselected to stay in line
                // with the gallery fragment that was just shown.
                bottomNavigationBar.selectTab(galleryTabIndex,false);
                hasNewComment = false;
            }
        }
    }

    private void refreshHomeFragment() {
        MakePicDialog.showDialog(this);
    }


    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ViewEvent message) {
    }

    @Override
    public void setTitle(String title) {
        // Despite its name, setTitle builds and shows a loading dialog with the given text. The
        // dialog cannot be closed by touch or by the back key, so it stays up until dismissDialog
        // or its own timeout of 50000 ends it.
        loadingDialog = new TimeBoxDialog(this).builder();
        loadingDialog.setLoading(title)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setLoadingTimeoutTime(50000);
        loadingDialog.show();
    }

    @Override
    public synchronized void setStatus(Refreshable backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public void setFlag(Boolean clickable) {
        plusButton.setClickable(clickable);
    }

    @Override
    public void setTitleResId(int value) {
        // The value goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE
        // or GONE. The same applies to setTitleColor, setBackgroundRes and showMessageRes.
        plusButton.setVisibility(value);
    }

    @Override
    public boolean isToolbarVisible() {
        // Reports the switch's checked state, not the toolbar's visibility.
        return switchButton.isChecked();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
    protected void selectMusicTab() {
        // The null check covers calls made before view injection, or on the restored-state path
        // where injection never happens.
        if(bottomNavigationBar!=null) {
            bottomNavigationBar.selectTab(musicTabIndex);
        }
    }
    @Override
    public void setBackVisible(boolean value) {
        plusButton.setEnabled(value);
    }


    @Override
    public void setRightVisible(boolean flag) {
        subtitleView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setSubtitle(CharSequence value) {
        // Shows the text as a short Toast; no toolbar subtitle is set.
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void switchFragment(final Fragment from, final Fragment to) {
        // The plus button is hidden before every swap, add or show, so each newly shown page must
        // make it visible again if it needs it.
        plusButton.setVisibility(View.GONE);
        FragmentUtils.swapFragment(
                getSupportFragmentManager(), from, to
        );
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showErrorMessage(int resCode) {

    }

    @Override
    public void showErrorMessage(String value) {
    }

    /**
     * Runs on every getResources() call in this activity. Whenever the font scale is not 1, for
     * example a system setting of 1.3, the configuration is reset to defaults so that text renders
     * at scale 1 regardless of the system font size. If anything throws, the unmodified resources
     * are returned.
     */
    @Override
    public Resources getResources() {
        try {
            Resources resources = super.getResources();
            if (resources.getConfiguration().fontScale != 1) {//非默认值
                Configuration configuration = new Configuration();
                configuration.setToDefaults();//设置默认
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
            return resources;
        } catch (Exception e) {
            return super.getResources();
        }


    }

    @Override
    public void showMessageRes(int visable) {
        // Also controls whether showTipLayout shows anything, since the tip appears only while the
        // bar is visible.
        bottomNavigationBar.setVisibility(visable);
    }

    @Override
    public void showMessage(String value) {
        titleView.setText(value);
    }

    @Override
    public void hideKeyboard() {
        // Switches the toolbar area to close-only: the toolbar, plus and switch are hidden and the
        // close button is shown.
        toolbar.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        plusButton.setVisibility(View.GONE);
        switchButton.setVisibility(View.GONE);
    }

    @Override
    public void dismissDialog() {
        LogUtils.logDebug(tag, "hideProgressDialog");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void finishActivity() {
        // Does not finish the activity; it returns to the gallery root fragment. It therefore
        // needs the fragments list to be filled.
        FragmentUtils.showRootFragment(fragments.get(galleryTabIndex));
    }

    @Override
    public void addFragment(Fragment view) {
        plusButton.setVisibility(View.GONE);
        FragmentUtils.addFragment(getSupportFragmentManager(), view);
    }

    @Override
    public void startActivityClass(Class clazz) {
        FragmentUtils.showByParentClass(getSupportFragmentManager(), clazz);
    }

    @Override
    public void onBackPressed() {
        synchronized (this) {
            // The handler fully replaces the default back behaviour; FragmentUtils.onBackPressed()
            // runs only when no handler is set.
            if (backHandler != null) {
                backHandler.refresh();
            } else {
                FragmentUtils.onBackPressed();
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources() here applies the font-scale reset before super processes the new
        // configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        LogUtils.logDebug(tag, "savedInstanceState " + savedInstanceState);
        // A non-empty saved state means the system recreated this activity. Instead of restoring
        // fragments, it finishes and starts HomeActivity afresh.
        if (null != savedInstanceState && !savedInstanceState.isEmpty()) {
            // restored state: drop everything and restart HomeActivity
            LogUtils.logDebug(tag, "重置所有");
            fragments.clear();
            FragmentUtils.clearAllFragments(
                getSupportFragmentManager(), null);
            EventBusUtils.unregister(this);
            finish();
            // The NoticeKey extra is forwarded only when it is non-empty.
            String noticeStr = getIntent().getStringExtra("NoticeKey");
            Intent intent = new Intent(this, HomeActivity.class);
            if (!TextUtils.isEmpty(noticeStr)) {
                intent.putExtra("NoticeKey", noticeStr);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Injection must come before initToolbar, because the toolbar field is bound by this
            // call.
            x.view().inject(this);
            initToolbar();
            FragmentUtils.clearAllFragments(getSupportFragmentManager(), null);

            // Sticky, so a subscriber that registers after this point still receives it. The login
            // page is then added, and this activity registers so it can receive the later
            // HomeReadyEvent.
            EventBusUtils.postSticky(new AppStartEvent());
            addFragment(BaseFragment.newInstance(this, LoginFragment.class));
            EventBus.getDefault().register(this);
            PermissionHelper.getInstance().toggleNotificationListener(this);
            // setNavigationBarColor exists only from API 21 (Lollipop), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black_general_bg));
            }

            LogUtils.logDebug(tag, "zhangyu onCreate end");

            String noticeStr = getIntent().getStringExtra("NoticeKey");
            // Passes the extra as it is, which may be null when the intent has none.
            NoticeHandler.setNoticeJson(noticeStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the music service and leaves EventBus. On the restored-state path the activity
        // already unregistered before finishing, so unregistering here again relies on
        // EventBusUtils tolerating that.
        MusicServiceConnector.getInstance().unbindService(this);
        EventBusUtils.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys post the current STREAM_MUSIC level, read before super.onKeyDown runs.
        // Volume up posts a ProgressEvent and volume down a VolumeEvent. The key is always passed
        // on to super, so the normal volume change still happens.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (audioManager != null) {
                    int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    EventBus.getDefault().post(new ProgressEvent(nowVolume));
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null) {
                    int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    EventBus.getDefault().post(new VolumeEvent(nowVolume));
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While ChannelConfigFragment is on top, volume key-ups are consumed. Key-downs are not,
        // so onKeyDown still posts its events.
        if (FragmentUtils.getTopClassName().equals(ChannelConfigFragment.class.getName())) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HomeReadyEvent message) {
        // The order matters: the login loading dialog is closed, the fragments are built, the bar
        // is built over them, and only then does the subclass set up its content. A repeated event
        // rebuilds the fragments, but the bar only reselects the gallery tab.
        dismissDialog();
        initFragments();
        initBottom();
        setupContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudNewCommentEvent event) {
        LogUtils.logDebug(tag, "CloudNewCommentEvent");
        // Marks the gallery tab as unread, subject to the mode and current-tab checks in
        // setNewCommentTab.
        setNewCommentTab(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplies light status-bar icons each time focus changes, whether it is gained or lost.
        WindowUtil.setLightStatusIcons(getWindow().getDecorView());
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setTitleColor(int value) {
        switchButton.setVisibility(value);

    }

    @Override
    public void setBackgroundRes(int value) {
        LogUtils.logDebug(tag, "setToolBarVisible " + value);
        toolbar.setVisibility(value);
    }

    @Override
    public void refreshView() {
        // Clears the selection of tab 0 in the bar.
        bottomNavigationBar.unSelectTab(0);
    }

    @Override
    public void setButListener(CompoundButton.OnCheckedChangeListener value) {
        switchButton.setOnCheckedChangeListener(value);
    }

    @Override
    public void setCloseListener(android.view.View.OnClickListener value) {
        closeButton.setOnClickListener(value);
    }

    @Override
    public void setPlusListener(android.view.View.OnClickListener value) {
        plusButton.setOnClickListener(value);
    }

    public void setTitleClick(android.view.View.OnClickListener value) {
        // Both branches set the given value, so null clears the listener. The effect is the same
        // as setTitleListener.
        if (value != null)
            titleView.setOnClickListener(value);
        else
            titleView.setOnClickListener(null);
    }

    public void setTitleListener(android.view.View.OnClickListener value) {
        titleView.setOnClickListener(value);
    }

    @Override
    public void setRightImage(Drawable RightImage) {
        plusButton.setImageDrawable(RightImage);
    }

    @Override
    public void setSwitchVisible(boolean value) {
        // Sets the switch's checked state; its visibility goes through setTitleColor.
        switchButton.setChecked(value);
    }

    @Override
    public void setFullscreen(boolean flag) {
        if (flag)
            closeButton.setVisibility(View.VISIBLE);
        else
            closeButton.setVisibility(View.GONE);
    }

    @Override
    public void hideActionBar() {
        // Selects the function tab at position 0, passing false as the second argument, as the
        // other internal reselections do.
        bottomNavigationBar.selectTab(0,false);
    }

    @Override
    public void setPlusOkClose(android.view.View.OnClickListener listener) {
    }

    @Override
    public UISwitchButton getSwitchButton() {
        return switchButton;
    }

    @Override
    public void replaceFragment(Fragment view) {
        plusButton.setVisibility(View.GONE);
        FragmentUtils.showFragment(getSupportFragmentManager(), view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudNewMessageEvent event) {
        // Marks the gallery tab the same way a new comment does, then asks CloudHttpModel to load
        // new letters.
        setNewCommentTab(true);
        CloudHttpModel.getInstance().loadNewLetters(null, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueChangeDeviceEvent event) {
        LogUtils.logDebug(tag, "BlueChangeDeviceEvent");
        // Both Bluetooth events run the same check, and a repeat with unchanged modes rebuilds
        // nothing.
        detectModeChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueConnectEvent event) {
        LogUtils.logDebug(tag, "BlueConnectEvent");
        detectModeChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BooleanHolder event) {
        Configuration configuration = getResources().getConfiguration();
        if(configuration != null){
            // In landscape the settings-icon update is skipped entirely and is not applied later.
            if(configuration.orientation== Configuration.ORIENTATION_LANDSCAPE){
                return;
            }
        }
        LogUtils.logDebug(tag, "DeviceUpdateTipsEvent");
        updateDeviceUpdateTab(event.enabled);
    }

    /**
     * There is no threadMode, so this runs on the posting thread. Until the next HomeReadyEvent
     * refills the list, tab taps have no entries to index and detectModeChange does nothing.
     */
    @Subscribe
    public void onMessage(ClearFragmentsEvent event) {
        fragments.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LabeledFlag event) {
        LogUtils.logDebug(tag, "ShowDialogEvent");
        // A true flag shows the loading dialog with the event's label, and a false flag dismisses
        // it.
        if (event.flag) {
            setTitle(event.label);
        } else {
            dismissDialog();
        }
    }
}
