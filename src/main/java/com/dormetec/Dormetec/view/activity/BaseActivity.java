/*
 * Abstract host activity for a five-tab home screen that implements FragmentHost, so its fragments
 * drive the shared title bar, switch, plus and back buttons, loading dialog and fragment stack
 * through it. On a fresh start onCreate calls initialize, which shows the login or explanation
 * page and registers for EventBus; with a saved bundle it either rebuilds the tabs in restoreState
 * or restarts HomeActivity through resetAll. The tabs themselves are built only when a
 * DeviceChangeEvent arrives, which runs initFragments, initBottomNavigation and then the
 * subclass's refreshContent. The fragments list, indexed by tab id, is shared by the bottom bar
 * listener, detectChangeFragment, popToRoot and the tab selectors, while FragmentUtils tracks
 * which root tab is current. Later bus events swap tab fragments when the UI mode moves into or
 * out of the Mini layout, and keep the unread-count badge on tab 3 and the update badge on tab 0
 * current.
 */
package com.dormetec.Dormetec.view.activity;

import com.dormetec.Dormetec.utils.ConfigManager;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;
import com.dormetec.Dormetec.event.settings.BlueConnectEvent;

import com.dormetec.Dormetec.event.ScreenRefreshEvent;

import com.dormetec.Dormetec.event.ErrorEvent;
import com.dormetec.Dormetec.event.HintEvent;
import com.dormetec.Dormetec.event.loading.LoadingEvent;

import com.dormetec.Dormetec.event.MessageReadEvent;
import com.dormetec.Dormetec.event.UnreadCountEvent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.event.VolumeDownEvent;
import com.dormetec.Dormetec.event.VolumeUpEvent;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.device.DeviceChangeEvent;
import com.dormetec.Dormetec.event.AppEvent;
import com.dormetec.Dormetec.event.InitEvent;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.UiArchEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.TitleBarListener;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.guide.HintView;
import com.dormetec.Dormetec.event.login.FirstEnterEvent;
import com.dormetec.Dormetec.view.fragment.Login.LoginExplainFragment;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.eventChain.loginChain.NoticeChain;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;
import com.dormetec.Dormetec.view.fragment.more.language.LanguageManager;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.dormetec.Dormetec.event.ClockRefreshEvent;
import com.dormetec.Dormetec.event.ReadyEvent;

import androidx.core.graphics.Insets;

@ContentView(R.layout.activity_base_2)
public abstract class BaseActivity extends AppCompatActivity implements FragmentHost {
    /**
     * Bundle key for the root tab index saved in onSaveInstanceState and read back in
     * restoreState.
     */
    private static final String SAVE_BASE_ROOT_INDEX = "BaseRestoreRootIndex";
    /**
     * Bundle key for hadEntryHome; onCreate restores the tabs from a bundle only when this was
     * saved as true.
     */
    private static final String SAVE_HAD_ENTRY_HOME = "hadEntryHome";
    private final String logTag = "BaseActivity";

    @ViewInject(R.id.activity_base_layout)
    FrameLayout activity_base_layout;
    @ViewInject(R.id.image_base_back)
    ImageView image_base_back;
    @ViewInject(R.id.image_base_add)
    ImageView image_base_add;
    @ViewInject(R.id.image_base_menu)
    ImageView image_base_menu;
    @ViewInject(R.id.text_base_title)
    TextView text_base_title;
    @ViewInject(R.id.toolbar_base_home)
    Toolbar toolbar_base_home;
    @ViewInject(R.id.home_bottomNavigationBar)
    BottomNavigationView home_bottomNavigationBar;
    @ViewInject(R.id.but)
    UISwitchButton but;
    @ViewInject(R.id.new_version)
    FrameLayout new_version;
    private AudioManager audioManager;
    @ViewInject(R.id.right_text)
    TextView right_text;
    private TitleBarListener backHandler;

    /**
     * The five root tab fragments, held in tab id order so that fragments.get(id) is the page for
     * menu item id. The list is empty until initFragments or restoreState fills it, and an
     * AppEvent empties it again.
     */
    private List fragments = new ArrayList<>();
    /**
     * UI mode the tabs were last built for; detectChangeFragment compares it with the current mode
     * to decide whether tabs 0, 2, 3 and 4 must be rebuilt.
     */
    private UiArchEnum uiArch;
    /**
     * The tab indices 0 to 4 serve as menu item ids, list positions and the root indices passed to
     * FragmentUtils, so they must stay equal to the literal cases in the item listener's switch.
     */
    private int firstTabIndex = 0;
    private int secondTabIndex = 1;
    private int galleryTabIndex = 2;
    private int deviceTabIndex = 3;
    private int otherTabIndex = 4;
    /**
     * Tab to select when the tabs are built: read from the bundle in restoreState, or chosen by
     * the DeviceChangeEvent handler; it is 0 before either runs.
     */
    private int restoreRootIndex;
    /**
     * Set true by initBottomNavigation once the menu items exist; setUpdateBadgeVisible does
     * nothing before that.
     */
    private boolean bottomTabsReady = false;
    /**
     * The one loading dialog on screen, or null; showLoading dismisses any earlier one before
     * making a new one.
     */
    private TimeBoxDialog loadingDialog;
    /**
     * True once the home tabs have been built or restored; saved with the instance state so a
     * rebuilt activity knows it can restore them.
     */
    protected boolean hadEntryHome = false;

    /**
     * 底部未读消息数
     */
    private void observeUnreadCount() {
        // The returned id is not used.
        home_bottomNavigationBar.getSelectedItemId();

        // Each call adds a subscription to the message model's unread-count stream; the item
        // listener and the UnreadCountEvent and MessageReadEvent handlers all call this.
        MessageModel.getInstance().getUnreadCountObservable().subscribe(new Consumer<String>() {
            @Override
            public void accept(String unreadCount) {
                // In the Mini layout tab 3 holds music, so the badge is only managed outside it;
                // the tab's icon and device title are set again on each value.
                if (UiArchEnum.getMode() != UiArchEnum.MiniUiArch) {
                    home_bottomNavigationBar.getMenu().findItem(deviceTabIndex).setIcon(R.mipmap.icon_tab_4).setTitle(getString(R.string.device));
                    BadgeDrawable badge = home_bottomNavigationBar.getOrCreateBadge(deviceTabIndex);
                    // A null or empty count hides the badge; otherwise the string is parsed, so
                    // "3" shows a red badge with 3, offset 6 dp from the icon.
                    if (!TextUtils.isEmpty(unreadCount)) {
                        badge.setBackgroundColor(Color.RED);
                        badge.setVerticalOffset(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
                        badge.setHorizontalOffset(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
                        badge.setNumber(ResourceUtils.parseInt(unreadCount));
                        badge.setVisible(true);
                    } else {
                        badge.setVisible(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from the stream are dropped here, so the badge keeps its last state.
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * 切换底部tab
     */
    private void detectChangeFragment() {
        LogUtils.logDebug(logTag, "detectChangeFragment");
        // The bar visibilities are captured before any fragment is swapped and reapplied after the
        // 100 ms timer below, so the bars end as they were before the rebuild.
        final int toShow = toolbar_base_home.getVisibility();
        final int toShowBottom = home_bottomNavigationBar.getVisibility();

        // Before the tabs are built, or after an AppEvent cleared the list, there is nothing to
        // swap.
        if (fragments.size() < 5) {
            return;
        }

        // The light tab is replaced on every call, whatever the UI mode.
        BaseFragment fragment = JumpControl.create().openLight(this, secondTabIndex);

        // The old fragment is taken from the list before the list slot is overwritten, so
        // FragmentUtils can remove it in favour of the new one.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), (Fragment) fragments.get(secondTabIndex), fragment, null);//切换fragment
        fragments.set(secondTabIndex, fragment);
        // True only when the mode crossed between Mini and non-Mini since the tabs were last
        // built; for example, tabs built in Mini mode and now in normal mode rebuild tabs 3, 4, 2
        // and 0 and relabel tabs 3 and 4 as device and more.
        if ((uiArch == UiArchEnum.MiniUiArch && UiArchEnum.getMode() != UiArchEnum.MiniUiArch) || (uiArch != UiArchEnum.MiniUiArch && UiArchEnum.getMode() == UiArchEnum.MiniUiArch)) {
            BaseFragment baseFragment2 = JumpControl.create().openMessageOrMusic(this, deviceTabIndex);
            BaseFragment baseFragment3 = JumpControl.create().openMore(this, otherTabIndex);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), (Fragment) fragments.get(deviceTabIndex), baseFragment2, null);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), (Fragment) fragments.get(otherTabIndex), baseFragment3, null);
            fragments.set(deviceTabIndex, baseFragment2);
            fragments.set(otherTabIndex, baseFragment3);
            Menu menu = home_bottomNavigationBar.getMenu();
            if (UiArchEnum.getMode() == UiArchEnum.MiniUiArch) {
                menu.findItem(deviceTabIndex).setIcon(R.mipmap.icon_tab_6).setTitle(getString(R.string.music));
                menu.findItem(otherTabIndex).setIcon(R.mipmap.icon_tab_5).setTitle(getString(R.string.game));
            } else {
                menu.findItem(deviceTabIndex).setIcon(R.mipmap.icon_tab_4).setTitle(getString(R.string.device));
                menu.findItem(otherTabIndex).setIcon(R.mipmap.icon_tab_3).setTitle(getString(R.string.more));
            }
            BaseFragment folderFragment = JumpControl.create().setGalleryEnum(GalleryEnum.HOME_GALLERY).openGallery(this, galleryTabIndex);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), (Fragment) fragments.get(galleryTabIndex), folderFragment, null);
            fragments.set(galleryTabIndex, folderFragment);

            BaseFragment discoverFragment = JumpControl.create().openDiscover(this, firstTabIndex);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), (Fragment) fragments.get(firstTabIndex), discoverFragment, null);
            fragments.set(firstTabIndex, discoverFragment);

            // After 100 ms, on the main thread, the bar is pointed at FragmentUtils' current root
            // tab and the saved bar visibilities are put back.
            Observable.timer((long) 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    home_bottomNavigationBar.setSelectedItemId(FragmentUtils.getCurrentRootIndex());
                    toolbar_base_home.setVisibility(toShow);
                    home_bottomNavigationBar.setVisibility(toShowBottom);
                }
            });
        }
        // Recorded on every call, including the early light-tab-only case, so the next mode change
        // is measured from now.
        uiArch = UiArchEnum.getMode();
    }

    /**
     * Called again on each DeviceChangeEvent and in restoreState, so it rebuilds the menu from
     * scratch each time.
     */
    private void initBottomNavigation() {//初始化navigationView
        // ColorStateList takes the first state that matches, so the checked entry must come before
        // the unchecked one: checked labels are white, others grey.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked},//默认状态
        };
        int[] colors = new int[]{
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#999999"),//默认颜色
        };
        ColorStateList csl = new ColorStateList(states, colors);
        home_bottomNavigationBar.setItemTextColor(csl);// ItemText颜色
        Menu menu = home_bottomNavigationBar.getMenu();

        LogUtils.logDebug(logTag, "initBottom");
        // A null tint list leaves the icons in their own drawable colours instead of the bar's
        // tint.
        home_bottomNavigationBar.setItemIconTintList(null);//每个图标的颜色还是在xml那里里
        home_bottomNavigationBar.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);//图标下设置文字
        // Clearing first keeps repeated calls from adding duplicate items.
        menu.clear();
        // Each item's id is its tab index, which is what findItem and fragments.get rely on
        // elsewhere.
        menu.add(Menu.NONE, firstTabIndex, Menu.NONE, getString(R.string.tab_discover)).setIcon(R.mipmap.icon_tab_1_s);
        menu.add(Menu.NONE, secondTabIndex, Menu.NONE, getString(R.string.device_tab_light)).setIcon(R.mipmap.icon_tab_1);
        menu.add(Menu.NONE, galleryTabIndex, Menu.NONE, getString(R.string.Memorial_fragment_gallery))
                .setIcon(R.mipmap.icon_tab_2);

        // In Mini mode tabs 3 and 4 are music and game; otherwise they are device and more,
        // matching the labels detectChangeFragment sets.
        if (UiArchEnum.getMode() == UiArchEnum.MiniUiArch) {
            menu.add(Menu.NONE, deviceTabIndex, Menu.NONE, getString(R.string.music)).setIcon(R.mipmap.icon_tab_6);
            menu.add(Menu.NONE, otherTabIndex, Menu.NONE, getString(R.string.game)).setIcon(R.mipmap.icon_tab_5);
        } else {
            menu.add(Menu.NONE, deviceTabIndex, Menu.NONE, getString(R.string.device)).setIcon(R.mipmap.icon_tab_4);
            menu.add(Menu.NONE, otherTabIndex, Menu.NONE, getString(R.string.more)).setIcon(R.mipmap.icon_tab_3);
        }
        home_bottomNavigationBar.setOnItemReselectedListener(new NavigationBarView.OnItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(MenuItem menuItem) {//重新选择 item navigationView的某个图标已经被选中了,那么你再次点击这个图标时就会调用它
                // Only the gallery tab reacts to a repeat tap, by opening the design page.
                if (home_bottomNavigationBar.getSelectedItemId() == galleryTabIndex) {//如果当前选中的是图库
                    openDesignOnReselect();
                }
            }
        });
        home_bottomNavigationBar.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {//选择indicator
                // When a login is needed the tap is still accepted, but after 100 ms the first tab
                // is marked checked again; no fragment is switched.
                if (LoginModel.goToLoginIfNeeded(BaseActivity.this)) {
                    Observable.timer((long) 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            setMenuItemChecked(firstTabIndex);
                        }
                    });
                    return true;
                }
                // Item ids outside 0 to 4 fall back to the first tab.
                int forceIndex = firstTabIndex;
                switch (menuItem.getItemId()) {
                    case 0:
                        forceIndex = firstTabIndex;
                        break;
                    case 1:
                        forceIndex = secondTabIndex;
                        break;
                    case 2:
                        forceIndex = galleryTabIndex;
                        break;
                    case 3:
                        forceIndex = deviceTabIndex;
                        break;
                    case 4:
                        forceIndex = otherTabIndex;
                        break;
                }
                // getSelectedItemId still reports the previous tab inside this callback, so the
                // root fragment is switched only for a real change.
                if (home_bottomNavigationBar.getSelectedItemId() != forceIndex) {
                    FragmentUtils.switchRootFragment((Fragment) fragments.get(forceIndex), forceIndex);//真正开始切换fragment
                    if (forceIndex == galleryTabIndex) {
                        // The gallery tab shows a different title while it is the current tab, and
                        // its usual title otherwise.
                        menu.findItem(galleryTabIndex).setTitle(getString(R.string.base_activity_title));
                    } else {
                        menu.findItem(galleryTabIndex).setTitle(getString(R.string.Memorial_fragment_gallery));
                    }
                }
                // Re-subscribes to the unread count on every selection.
                observeUnreadCount();
                return true;
            }
        });
        bottomTabsReady = true;
        // Only marks the restored tab checked; setChecked does not run the item listener, so no
        // fragment switch happens here.
        setMenuItemChecked(restoreRootIndex);
        if (restoreRootIndex == galleryTabIndex) {
            menu.findItem(galleryTabIndex).setTitle(getString(R.string.base_activity_title));
        }
        // The first unread-count subscription starts 100 ms after the menu is built.
        Observable.timer((long) 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                observeUnreadCount();
            }
        });
    }

    /**
     * Fresh-start path: the home tabs are not built here but later by the DeviceChangeEvent
     * handler.
     */
    private void initialize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘顶起界面
        // Views must be injected before initToolbar and anything else touches the @ViewInject
        // fields.
        x.view().inject(this);
        initToolbar();
        // Drops any fragments left from an earlier instance before the first page is added.
        FragmentUtils.clearAllFragments(getSupportFragmentManager(), null);

        // Posted before this activity registers below, so this activity itself does not receive
        // it.
        EventBusUtils.post(new InitEvent());
        // A stored login opens the login page and leaves a sticky FirstEnterEvent; a first run
        // opens the explanation page instead.
        if (PreferenceUtil.hasLoggedIn()) {//如果不是第一次登录
            // The login page opens as the app's first page, so it may log in by itself.
            EventBusUtils.postSticky(new FirstEnterEvent());
            addFragment(BaseFragment.newInstance(this, LoginFragment.class));
        } else
            addFragment(BaseFragment.newInstance(this, LoginExplainFragment.class));
        // 告知EventBus 注册该类为订阅者
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_green));
        LogUtils.logDebug(logTag, "xiaoming onCreate end");

        // Keeps the "NoticeKey" extra of the launching intent, which is null when absent.
        NoticeChain.setNoticeJson(getIntent().getStringExtra("NoticeKey"));
    }

    /**
     * Needs the injected toolbar, so it must run after x.view().inject.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar_base_home);
        // The bar's title is text_base_title: the action bar's own (the app's name) stays off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * The add order must match the tab indices, since list position is the tab id.
     */
    private void initFragments() {
        uiArch = UiArchEnum.getMode();
        fragments.clear();

        fragments.add(JumpControl.create().openDiscover(this, firstTabIndex));
        fragments.add(JumpControl.create().openLight(this, secondTabIndex));
        fragments.add(JumpControl.create().setGalleryEnum(GalleryEnum.HOME_GALLERY).openGallery(this, galleryTabIndex));

        fragments.add(JumpControl.create().openMessageOrMusic(this, deviceTabIndex));
        fragments.add(JumpControl.create().openMore(this, otherTabIndex));

        // Hands all five pages to FragmentUtils and shows the one at restoreRootIndex.
        FragmentUtils.setRootFragments(getSupportFragmentManager(), fragments, restoreRootIndex);
    }

    /**
     * Used when a saved bundle cannot be restored: this instance is emptied, unregistered and
     * finished, and HomeActivity is started fresh.
     */
    private void resetAll() {
        LogUtils.logDebug(logTag, "重置所有");

        fragments.clear();
        FragmentUtils.clearAllFragments(getSupportFragmentManager(), null);

        EventBusUtils.unregister(this);
        finish();
        String noticeKey = getIntent().getStringExtra("NoticeKey");
        Intent intent = new Intent(this, HomeActivity.class);
        // The notice key is carried over only when non-empty.
        if (!TextUtils.isEmpty(noticeKey)) intent.putExtra("NoticeKey", noticeKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Restore path, taken only when the saved bundle says the home tabs had been built and the
     * current mode is not Mini.
     */
    private void restoreState(Bundle savedInstanceState) {
        LoginServer.restoreLoginState(savedInstanceState);
        LogUtils.logDebug(logTag, "恢复所有");
        fragments.clear();
        // getInt yields 0, the first tab, when the key is missing.
        restoreRootIndex = savedInstanceState.getInt(SAVE_BASE_ROOT_INDEX);
        LogUtils.logDebug(logTag, "restoreRootIndex " + restoreRootIndex);
        List<Fragment> allFragments = FragmentUtils.restoreRootFragments(getSupportFragmentManager(), restoreRootIndex);
        // Fewer than five recovered fragments means the tabs cannot be rebuilt, so the activity
        // restarts instead.
        if (allFragments == null || allFragments.size() < 5) {
            resetAll();
            return;
        }
        // Only the first five recovered fragments are kept, in the order FragmentUtils returns
        // them, which must match the tab ids.
        for (int i = 0; i < 5; i++) {
            fragments.add((BaseFragment) allFragments.get(i));
        }
        // Set again so a later save still takes this restore path.
        hadEntryHome = true;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        x.view().inject(this);
        initToolbar();
        // 告知EventBus 注册该类为订阅者
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ConfigManager.getInstance().init(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_green));
        // The menu is rebuilt before the subclass's loadContent runs, and selects
        // restoreRootIndex.
        initBottomNavigation();
        loadContent();
    }

    /**
     * Only checks the menu item; unlike setSelectedItemId it neither runs the item listener nor
     * switches fragments. An id with no item is ignored.
     */
    private void setMenuItemChecked(int forceIndex) {
        MenuItem item = home_bottomNavigationBar.getMenu().findItem(forceIndex);
        System.out.println("cc jianc========= " + (item != null));
        if (item != null) {
            item.setChecked(true);
        }
    }


    /**
     * Shows or hides a red badge on the first tab, offset 6 dp like the unread badge.
     */
    private void setUpdateBadgeVisible(boolean visible) {
        // Before initBottomNavigation has run the first tab item does not exist, so the call is
        // dropped.
        if (!bottomTabsReady) {
            return;
        }
        // The returned id is not used.
        home_bottomNavigationBar.getSelectedItemId();
        BadgeDrawable badge = home_bottomNavigationBar.getOrCreateBadge(firstTabIndex);
        badge.setBackgroundColor(Color.RED);
        badge.setVerticalOffset(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
        badge.setHorizontalOffset(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0F));
        if (visible) {
            badge.setVisible(true);
        } else {
            badge.setVisible(false);
        }
    }

    private void openDesignOnReselect() {
        JumpControl.create().openDesign(this);
    }

    protected abstract void refreshContent();

    protected abstract void loadContent();

    @Override
    public void addFragment(Fragment fragment) {
        image_base_add.setVisibility(View.GONE);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment);
    }

    @Override
    public void setPlusDrawable(Drawable drawable) {
        image_base_add.setImageDrawable(drawable);
    }

    @Override
    public void replaceFragment(Fragment fragment, Fragment originalFragment) {
        image_base_add.setVisibility(View.GONE);
        // The plus button is hidden for the incoming page; the page can show it again through
        // setPlusVisibility.
        FragmentUtils.swapFragment(getSupportFragmentManager(), fragment, originalFragment);
    }

    protected void goToDefaultTab() {
        // Uses the mode the tabs were built for: Mini selects tab 3, which holds music in that
        // layout; otherwise the music page is opened through JumpControl.
        if (uiArch == UiArchEnum.MiniUiArch) {
            if (home_bottomNavigationBar != null) {
                home_bottomNavigationBar.setSelectedItemId(deviceTabIndex);
            }
        } else {
            JumpControl.create().openMusic(this);
        }
    }

    @Override
    public void setSwitchVisibility(int visible) {
        but.setVisibility(visible);
    }

    @Override
    public void setPlusEnabled(boolean addEnable) {
        image_base_add.setEnabled(addEnable);
    }

    @Override
    public void setSwitchChecked(boolean boo) {
        but.setChecked(boo);
    }

    @Override
    public void setStatusBarColor(int color) {
        // In edge-to-edge mode the status bar is drawn over the root layout, so its colour comes
        // from the root background; color is a resource id in both branches.
        if (WindowUtil.isEdgeToEdge()) {
            activity_base_layout.setBackgroundColor(getResources().getColor(color));
        } else {
            WindowUtil.setStatusBarColor(this, color);
        }
    }

    @Override
    public void setPlusVisibility(int visibility) {
        image_base_add.setVisibility(visibility);
    }

    @Override
    public void setMenuVisibility(int visibility) {
        image_base_menu.setVisibility(visibility);
    }

    @Override
    public void setAddClickable(Boolean enable) {
        image_base_add.setClickable(enable);
    }


    @Override
    public void setRightButton(int visible, String text, View.OnClickListener listener) {
        // Text and listener change only when a listener is given; with null only the visibility is
        // set.
        right_text.setVisibility(visible);
        if (listener != null) {
            right_text.setOnClickListener(listener);
            right_text.setText(text);
        }
    }

    @Override
    public void selectHomeTab() {
        // setSelectedItemId runs the item listener above, including its login check; the switch is
        // then made directly too, so it also happens when the tab was already selected.
        home_bottomNavigationBar.setSelectedItemId(secondTabIndex);
        FragmentUtils.switchRootFragment((Fragment) fragments.get(secondTabIndex), secondTabIndex);
    }

    @Override
    public void selectGalleryTab() {
        home_bottomNavigationBar.setSelectedItemId(galleryTabIndex);
        FragmentUtils.switchRootFragment((Fragment) fragments.get(galleryTabIndex), galleryTabIndex);
    }

    @Override
    public void setCloseListener(View.OnClickListener listener) {
        image_base_back.setOnClickListener(listener);
    }

    @Override
    public void setBackDrawable(Drawable drawable) {
        image_base_back.setImageDrawable(drawable);
    }

    @Override
    public void setPlusListener(View.OnClickListener listener) {
        image_base_add.setOnClickListener(listener);
    }

    @Override
    public void setPlusOkClose(View.OnClickListener listener) {
    }

    @Override
    public void setTitleClick(View.OnClickListener listener) {
        // A null listener clears the title's click handling.
        if (listener != null) {
            text_base_title.setOnClickListener(listener);
        } else {
            text_base_title.setOnClickListener(null);
        }
    }

    @Override
    public void setTitleListener(View.OnClickListener listener) {
        // Replaces any click handler set by setTitleBarListener.
        text_base_title.setOnClickListener(listener);
    }

    @Override
    public void setButListener(CompoundButton.OnCheckedChangeListener listener) {
        but.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setDefaultTitleStyle(boolean isDefault) {
        // True gives a white title, false a black one.
        text_base_title.setTextColor(isDefault ? android.graphics.Color.WHITE : android.graphics.Color.BLACK);
    }

    @Override
    public void setTitle(String title) {
        text_base_title.setText(title);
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
    protected void onSaveInstanceState(Bundle outState) {
        // The current root tab, hadEntryHome and the login state are written before super so
        // restoreState and onCreate can read them back.
        int index = FragmentUtils.getCurrentRootIndex();
        outState.putInt(SAVE_BASE_ROOT_INDEX, index);
        outState.putBoolean(SAVE_HAD_ENTRY_HOME, hadEntryHome);
        LoginServer.saveLoginState(outState);
        LogUtils.logDebug(logTag, "onSaveInstanceState " + index);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setBackVisibility(int visibility) {
        image_base_back.setVisibility(visibility);
    }

    @Override
    public void setTitleBarVisibility(int visibility) {
        LogUtils.logDebug(logTag, "setToolBarVisible " + visibility);

        // Hiding the toolbar does not request new insets, unlike the bottom bar below.
        toolbar_base_home.setVisibility(visibility);
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        LogUtils.logDebug(logTag, "setBottomTabVisible " + visibility);

        home_bottomNavigationBar.setVisibility(visibility);
        // The inset listener in onCreate sets the bottom padding from the bar's visibility, so
        // insets are requested again after it changes.
        if (WindowUtil.isEdgeToEdge()) {
            ViewCompat.requestApplyInsets(activity_base_layout);
        }
    }

    @Override
    public void setTitleBarColor(int color) {
        LogUtils.logDebug(logTag, "setToolBarColor " + color);
        // color is a colour resource id, not a colour value.
        toolbar_base_home.setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public boolean isSwitchOn() {
        return but.isChecked();
    }

    @Override
    public void hideLoading() {
        LogUtils.logDebug(logTag, "hideProgressDialog");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLoading(String msg) {
        // Any earlier dialog is dismissed first, so at most one is shown; this one cannot be
        // cancelled by the user and uses a fixed timeout of 15000.
        hideLoading();
        loadingDialog = new TimeBoxDialog(this).setBackgroundDark(false).builder();
        loadingDialog.setLoading(msg).setCanceledOnTouchOutside(false).setCancelable(false).setLoadingTimeoutTime(15000);
        loadingDialog.show();
    }

    @Override
    public void showLoading(String msg, int loadingTimeout) {
        hideLoading();
        loadingDialog = new TimeBoxDialog(this).setBackgroundDark(false).builder();
        // Same as above but with the caller's timeout.
        loadingDialog.setLoading(msg).setCanceledOnTouchOutside(false).setCancelable(false).setLoadingTimeoutTime(loadingTimeout);
        loadingDialog.show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Enables the title bar's back button, as setPlusEnabled does the plus (FragmentUtils.setBackEnabled pops a page). */
    @Override
    public void setBackEnabled(boolean enabled) {
        image_base_back.setEnabled(enabled);
    }

    /**
     * Synchronized on the activity, as is the body of onBackPressed, so back handling never sees a
     * half-set handler. A null handler clears backHandler but leaves the title and plus click
     * listeners that were set earlier.
     */
    @Override
    public synchronized void setTitleBarListener(final TitleBarListener handler) {
        backHandler = handler;
        if (handler != null) {
            text_base_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.onTitleBarClick();
                }
            });
            image_base_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.onRightClick();
                }
            });
        }
    }

    @Override
    public void setStatus(final Refreshable handler) {
        // Wraps a Refreshable so that the back action refreshes it instead of leaving the page;
        // null removes the back handler.
        setTitleBarListener(handler == null ? null : new TitleBarListener() {
            @Override
            public void onBack() {
                handler.refresh();
            }
        });
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Swaps out whatever page FragmentUtils reports as the top one.
        replaceFragment(fragment, FragmentUtils.getTopFragment());
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the removal run even after the state has been saved, at the
        // cost that the removal may be absent from that saved state.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void goBack() {
        FragmentUtils.onBackPressed();
    }

    @Override
    public void popToRoot() {
        // Shows the root page of the current tab again through FragmentUtils, as picked by the
        // current root index.
        int index = FragmentUtils.getCurrentRootIndex();
        FragmentUtils.switchRootFragment((Fragment) fragments.get(index), index);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        text_base_title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideTitle() {
        setTitleVisible(false);
    }

    @Override
    public void clearTitle() {
        text_base_title.setText("");
    }

    @Override
    public void refreshTitleBar() {
    }

    @Override
    public void reload() {
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar_base_home;
    }

    @Override
    public void setStatusIcon(int color) {
    }

    @Override
    public void setPlusText(String text) {
        // A null listener makes setRightButton change only the visibility, so the text is set here
        // directly.
        setRightButton(View.VISIBLE, text, null);
        right_text.setText(text);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // The subtitle is shown as a short toast, not in the title bar.
        showToast(String.valueOf(subtitle));
    }

    @Override
    public boolean isSwitchShown() {
        return but.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setLoadingText(String text) {
        if (loadingDialog != null) {
            loadingDialog.setLoading(text);
        }
    }

    @Override
    public void setLoadingProgress(int progress) {
        // The progress becomes the dialog text, for example 42 shows "42%"; with no dialog open
        // nothing happens.
        setLoadingText(progress + "%");
    }

    @Override
    public void onBackPressed() {
        synchronized (this) {
            // A registered handler takes over back entirely; otherwise FragmentUtils pops its
            // stack. super.onBackPressed is never called, so back does not finish the activity
            // here.
            if (backHandler != null) {
                backHandler.onBack();
            } else {
                FragmentUtils.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(logTag, "savedInstanceState " + savedInstanceState);
        // The saved device mode is restored before super.onCreate runs.
        if (null != savedInstanceState && !savedInstanceState.isEmpty()) {
            LoginServer.restoreDeviceMode(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Tablets may rotate freely only when pad support is on; everything else is locked to
        // portrait.
        if (Constant.padEnabled && CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A non-empty bundle is restored only if home had been entered and the mode is not Mini,
        // otherwise the activity restarts; a null or empty bundle starts fresh.
        if (null != savedInstanceState && !savedInstanceState.isEmpty()) {
            boolean entryHome = savedInstanceState.getBoolean(SAVE_HAD_ENTRY_HOME);
            if (entryHome && UiArchEnum.getMode() != UiArchEnum.MiniUiArch) {
                restoreState(savedInstanceState);
            } else {
                LogUtils.logDebug(logTag, "restartActivity " + entryHome);
                resetAll();
            }
        } else {
            initialize();
        }

        // In edge-to-edge mode the root layout pads itself from the system bar insets instead of
        // the window doing it.
        if (activity_base_layout != null && WindowUtil.isEdgeToEdge()) {
            ViewCompat.setOnApplyWindowInsetsListener(activity_base_layout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Stores the status bar height where other code can read it.
                    WindowUtil.statusBarHeight = sysBars.top;

                    Fragment fragment = FragmentUtils.getTopFragment();
                    if (fragment instanceof BaseFragment) {
                        boolean immersive = ((BaseFragment) fragment).enableImmersiveStatusBar;
                        // An immersive top page draws under the status bar, so it gets no top
                        // padding; the bottom inset is padded only while the bottom bar is hidden.
                        v.setPadding(0, immersive ? 0 : sysBars.top, 0,
                                home_bottomNavigationBar.getVisibility() == View.VISIBLE ? 0 : sysBars.bottom);
                    } else {
                        v.setPadding(0, sysBars.top, 0, home_bottomNavigationBar.getVisibility() == View.VISIBLE ? 0 : sysBars.bottom);
                    }
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 音量键
        // Each volume key posts the music stream volume read before super.onKeyDown runs, and the
        // key is still passed on, so the system changes the volume as usual.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audioManager != null) {
                    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VolumeUpEvent(current));
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null) {
                    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VolumeDownEvent(current));
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters from EventBus, which resetAll may already have done.
        MusicModel.getInstance().unbindMusicService(this);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showFragmentNoAnim(Fragment fragment) {
        image_base_add.setVisibility(View.GONE);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity uses the context localized to the language
        // chosen in the app.
        LanguageManager languageManager = new LanguageManager(newBase);
        Context context = languageManager.createLocalizedContext(newBase);
        super.attachBaseContext(context);
    }

    @Override
    public UISwitchButton getSwitchButton() {
        return but;
    }

    /**
     * Builds the home tabs for the current device: a Wi-Fi device or the gallery-home preference
     * starts on the gallery tab, everything else on the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeviceChangeEvent event) {
        if (DeviceFunction.getInstance().isWifiDevice() || PreferenceUtil.isGalleryHome()) {
            restoreRootIndex = galleryTabIndex;
        } else {
            restoreRootIndex = firstTabIndex;
        }
        hideLoading();
        // From here the saved state holds the home tabs, which a rebuilt activity restores.
        hadEntryHome = true;
        initFragments();
        initBottomNavigation();
        refreshContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        // The log text names a different event than the one handled.
        LogUtils.logDebug(logTag, "WifiChangeDeviceEvent " + event.changed);
        if (event.changed) {
            WifiChangeHelper.handleChange();
        }
        // Runs whether or not the change flag was set.
        detectChangeFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoadingEvent event) {
        LogUtils.logDebug(logTag, "ShowLoadingEvent");
        if (event.show) {
            showLoading(event.message);
        } else {
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ErrorEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HintEvent event) {
        new HintView(this).content = getString(R.string.base_activity_content);
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UnreadCountEvent event) {
        // Both read-state events subscribe to the unread count again so the badge reflects the new
        // total.
        observeUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageReadEvent event) {
        observeUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueChangeDeviceEvent event) {
        LogUtils.logDebug(logTag, "BlueChangeDeviceEvent");
        detectChangeFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueConnectEvent event) {
        LogUtils.logDebug(logTag, "BlueConnectEvent");
        // After the tabs are checked, the messaging library is started and connected with the IM
        // token of the current user.
        detectChangeFragment();
        RongIMInit.getInstance().initRongLib(GlobalApplication.getInstance());
        String token = GlobalApplication.getInstance().getUserInfo().getImToken();
        RongIMInit.getInstance().connectRongCloud(token);
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ReadyEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ScreenRefreshEvent event) {
        LogUtils.logDebug(logTag, "DeviceUpdateTipsEvent");
        // Shows or hides the update badge on the first tab, once the menu exists.
        setUpdateBadgeVisible(event.show);
    }

    /**
     * Without a thread mode this runs on the posting thread. Afterwards detectChangeFragment does
     * nothing until a DeviceChangeEvent builds the tabs again.
     */
    @Subscribe
    public void onMessage(AppEvent event) {
        fragments.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale is reset through getResources before the new configuration is
        // applied.
        if (newConfig.fontScale != 1)//non-default
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps text at the default size whatever the system font scale: for a scale of 1.3 the
     * resources are reset to 1.0, and the app language is applied again on every call.
     */
    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            // A scale of exactly 1 skips the reset.
            if (res.getConfiguration().fontScale != 1)//non-default
            {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//set default fontsize based on value of "fontScale"
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
            // The language is applied after the font reset, every time resources are asked for.
            new LanguageManager(this).updateResourcesLanguage(this, res);
            return res;
        } catch (Exception e) {
            // On any failure the unmodified resources are returned.
            return super.getResources();
        }
    }
}
