/*
 * Hosts the cloud section as a tabbed, non-swipeable pager and keeps the shared pixel-size filter
 * in step with the connected device and the chosen import gallery. standardLoad registers for
 * events, loads palettes and builds the tabs. lazyLoad sets the filter's starting size and wires
 * the top buttons according to the host activity, and onResume applies the gallery's size again.
 * Device-change, clock-refresh and Bluetooth-connect events recompute the size in
 * setDefaultSizeByDevice. Each path edits the CloudFilterDB record that CloudFilterDBModel returns
 * for the current import flag, stores it with replaceFilter and may post FilterUpdateEvent for
 * listeners.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import com.dormetec.Dormetec.event.settings.BlueConnectEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.AppReturnBackEvent;

import com.dormetec.Dormetec.model.SystemSettingsManager;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.TranslationManager;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.custom.myTabLayout.WeTabLayout;
import com.dormetec.Dormetec.view.custom.myTabLayout.WeTabSelectedListener;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.CloudAlbumFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.expert.CloudNewExpertFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.galleria.CloudGalleriaFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudMeFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.CloudSearchMainFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.CloudVerifyMainFragment;
import com.dormetec.Dormetec.view.fragment.colorPicker.model.ImportGalleryModel;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.dormetec.Dormetec.event.device.DeviceChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

import com.dormetec.Dormetec.event.CloudDetailsQuitEvent;
import com.dormetec.Dormetec.event.FilterUpdateEvent;
import com.dormetec.Dormetec.event.SearchRequestEvent;

@ContentView(R.layout.fragment_pixl_cloud_layout)
public class CloudMainFragment extends BaseFragment {
    @ViewInject(R.id.cloud_device_back)
    ImageView mCloudDeviceBack;
    @ViewInject(R.id.cloud_search)
    ImageView mCloudSearch;
    @ViewInject(R.id.tab)
    WeTabLayout mTabLayout;
    @ViewInject(R.id.viewPager)
    NoScrollViewPager mViewPager;
    /**
     * Pager pages in tab order; MyPagerAdapter receives this same list and its getCount reads it
     * directly, so clearing it empties the pager's count as well.
     */
    private ArrayList fragments = new ArrayList();
    private String logTag = getClass().getSimpleName();
    private final int firstTabIndex = 0;
    private final int secondTabIndex = 1;
    /**
     * Saved into the state bundle under "restoreIndex", which onCreate reads back into
     * restoreIndex.
     */
    private int currentIndex = 0;
    /**
     * -1 means no tab to restore; any other value comes from saved state and is applied to the tab
     * layout in setupTabs.
     */
    private int restoreIndex = -1;
    /**
     * Filter size held while a size-limited gallery forces its own size; 0 means nothing is held.
     */
    private int savedPixelSize = 0;

    /**
     * Static, so the debounce is shared by every instance and every caller of isNotFrequentClick.
     */
    private static long lastClickTime;
    /**
     * Titles parallel to fragments: entry i labels page i, so both lists must be built under the
     * same conditions.
     */
    final List tabTitles = new ArrayList();

    /**
     * Returns true when at least 500 ms have passed since the previous call, and it stores the new
     * time even when it refuses. Taps at 0, 300 and 700 ms give true, false, false, because the
     * 700 ms tap is measured from 300.
     */
    public static boolean isNotFrequentClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastClickTime;
        lastClickTime = currentTimeMillis;
        return elapsed >= 500;
    }

    @Override
    protected void lazyLoad() {
        if (KidsModel.getInstance().isSearchForbidden()) {
            mCloudSearch.setVisibility(View.GONE);
        }
        // updateFilterDb runs first so that restoreSizeForGallery reads the device-based size and
        // can hold it before a gallery-specific size replaces it.
        updateFilterDb();
        restoreSizeForGallery(false);
        this.mCloudSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuit order matters: when goToLoginIfNeeded returns true,
                // isNotFrequentClick is not called, so a login redirect does not update the
                // debounce time.
                if (!LoginModel.goToLoginIfNeeded(itb) && isNotFrequentClick()) {
                    System.out.println("点击了放大镜=====================================");
                    itb.addFragment(newInstance(itb, CloudSearchMainFragment.class));
                }
            }
        });
        // The host decides the left button: under BaseActivity it opens the device list, shows the
        // bottom bar and may show the guide; elsewhere it is a back arrow and the bottom bar is
        // hidden.
        if (getActivity() instanceof BaseActivity) {
            this.mCloudDeviceBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_device_device));
            this.mCloudDeviceBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.addFragment(newInstance(itb, DeviceListFragment.class));
                }
            });
            itb.setBottomBarVisibility(View.VISIBLE);
            showGuide();
        } else {
            this.mCloudDeviceBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back_writh_black_shadow));
            this.mCloudDeviceBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside ImportGalleryActivity, back sends the activity to the background
                    // instead of popping a fragment.
                    if (itb instanceof ImportGalleryActivity) {
                        ((ImportGalleryActivity) itb).exitToBackground();
                    } else {
                        itb.goBack();
                    }
                }
            });
            //底部Tab隐藏
            itb.setBottomBarVisibility(View.GONE);
        }
    }

    private boolean isImportGallery() {
        return getActivity() instanceof ImportGalleryActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug(this.logTag, "onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a bundle; a fresh one keeps restoreIndex at -1.
        if (savedInstanceState != null) {
            this.restoreIndex = savedInstanceState.getInt("restoreIndex");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setFirst(true);
        // Pairs with registerIfNeeded in standardLoad, so no event is delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        LogUtils.logDebug(this.logTag, "onDestroy");
        // Frees the page and title lists so a later setupTabs starts from empty.
        if (this.fragments != null) {
            this.fragments.clear();
        }
        this.tabTitles.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeviceChangeEvent deviceChangeEvent) {
        setDefaultSizeByDevice(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent clockRefreshEvent) {
        LogUtils.logDebug(this.logTag, "SelectWifiDeviceEvent ");
        // A clock refresh also forces the rewrite and the event.
        setDefaultSizeByDevice(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The LCD play dialog appears once: the preference flag is set right after it is shown,
        // and later resumes skip it.
        if (!PreferenceUtil.isLcdDialogShown() && DeviceFunction.getInstance().lcdPlayDevice) {
            new CloudLcdPlayDeviceDialog().show(getChildFragmentManager(), "");
            PreferenceUtil.setLcdDialogShown(true);
        }
        // Passes true so that, after returning from elsewhere, pages get FilterUpdateEvent when
        // the gallery size rule changed the filter.
        restoreSizeForGallery(true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LogUtils.logDebug(this.logTag, "onSaveInstanceState");
        // Stored as a boxed Integer, which onCreate reads back with getInt under the same key.
        bundle.putSerializable("restoreIndex", Integer.valueOf(this.currentIndex));
        super.onSaveInstanceState(bundle);
    }

    /**
     * Appends to tabTitles and fragments, so it expects both empty, as onDestroy leaves them. The
     * Me tab is added only under BaseImportActivity and the review tab only for managers; when
     * only the manager tab is added, its page sits at position 3 though it is created with index
     * 4.
     */
    private void setupTabs() {
        tabTitles.add(getString(R.string.tab_gallery));
        tabTitles.add(getString(R.string.tab_creative));
        tabTitles.add(getString(R.string.tab_album));
        if (getActivity() instanceof BaseImportActivity) {
            tabTitles.add(getString(R.string.tab_me));
        }
        boolean managerFlag = GlobalApplication.getInstance().getUserInfo().getManagerFlag();
        if (managerFlag) {
            tabTitles.add("审核");
        }
        // Child fragments that the FragmentManager brought back after recreation are removed
        // first, so only the fresh instances below remain attached.
        removeChildFragments();
        this.fragments.add(newInstance(this.itb, CloudGalleriaFragment.class, 0));
        this.fragments.add(newInstance(this.itb, CloudNewExpertFragment.class, 1));
        this.fragments.add(newInstance(this.itb, CloudAlbumFragment.class, 2));
        if (getActivity() instanceof BaseImportActivity) {
            this.fragments.add(newInstance(this.itb, CloudMeFragment.class, 3));
        }
        if (managerFlag) {
            this.fragments.add(newInstance(this.itb, CloudVerifyMainFragment.class, 4));
        }

        //禁止滑动
        mViewPager.setScroll(false);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), this.fragments);
        // An offscreen limit equal to the page count keeps every page alive once created, so
        // switching tabs does not rebuild them.
        this.mViewPager.setOffscreenPageLimit(this.fragments.size());
        LogUtils.logDebug(this.logTag, "restoreIndex" + this.restoreIndex);
        // The tab is selected on the tab layout before the adapter and tabs are attached below.
        if (this.restoreIndex != -1) {
            this.mTabLayout.setCurrentTab(this.restoreIndex);
        }
        mViewPager.setAdapter(myPagerAdapter);
        mTabLayout.setIndicatorColors(new int[]{Color.parseColor("#FFE032"), Color.parseColor("#FD7872")});
        LogUtil.e("titles ================  " + tabTitles.size());
        mTabLayout.setTabLayoutIds(R.layout.item_tab_cloud_layout);
        mTabLayout.setTabContainerGravity(Gravity.LEFT);
        // Binds titles to the pager; the title count must equal the fragment count or tabs and
        // pages fall out of line.
        mTabLayout.attachToViewPager(this.mViewPager, tabTitles);
    }

    /**
     * For the import gallery, size, sort and show mode are copied from the non-import filter so
     * both share display settings. In Wi-Fi arch mode the non-import filter gets a size from the
     * pixel model. In any other mode it is left unchanged.
     */
    private void updateFilterDb() {
        boolean importGallery = isImportGallery();
        CloudFilterDB byImport = CloudFilterDBModel.getInstance().getByImport(importGallery);
        // Reached with importGallery false only outside Wi-Fi arch mode, and then it returns
        // without writing.
        if (importGallery || DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            if (importGallery) {
                CloudFilterDB byImport2 = CloudFilterDBModel.getInstance().getByImport(false);
                byImport.setSize(byImport2.getSize());
                byImport.setSort(byImport2.getSort());
                byImport.setShowMode(byImport2.getShowMode());
                CloudFilterDBModel.getInstance().replaceFilter(byImport);
                return;
            }
            return;
        }
        // Maps 64 to 7, 128 to 23 and 256 to 55; every other model, 16 and 32 included, gets 1.
        // setDefaultSizeByDevice uses a different mapping.
        if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel64) {
            byImport.setSize(7);
        } else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel128) {
            byImport.setSize(23);
        } else if (DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel256) {
            byImport.setSize(55);
        } else {
            byImport.setSize(1);
        }
        // A mixed-pixel device overrides the model mapping with 119.
        if (DeviceFunction.getInstance().mixedPixelSize) {
            byImport.setSize(119);
        }
        CloudFilterDBModel.getInstance().replaceFilter(byImport);
    }

    /**
     * Only BaseFragment children are removed, and commitNowAllowingStateLoss runs the removal at
     * once without throwing after state has been saved, so setupTabs adds its pages to an emptied
     * manager.
     */
    private void removeChildFragments() {
        List fragments = getChildFragmentManager().getFragments();
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        Iterator it = fragments.iterator();
        while (it.hasNext()) {
            Fragment fragment = (Fragment) it.next();
            if (fragment instanceof BaseFragment) {
                beginTransaction.remove(fragment);
            }
        }
        beginTransaction.commitNowAllowingStateLoss();
    }

    /**
     * force writes the size and posts FilterUpdateEvent even when it is unchanged. Device and
     * clock events pass true; BlueConnectEvent passes false, so it only acts on a real change.
     */
    private void setDefaultSizeByDevice(boolean force, boolean z2) {
        LogUtils.logDebug(this.logTag, "setDefaultByDevice");
        // Model to size: 16 gives 1, 32 gives 3, 64 gives 7, 128 gives 23, 256 gives 55, and
        // anything else gives 127.
        int size = DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel16 ? 1 : DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel32 ? 3 : DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel64 ? 7 : DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel128 ? 23 : DeviceFunction.DevicePixelModelEnum.getMode() == DeviceFunction.DevicePixelModelEnum.DevicePixel256 ? 55 : 127;

        if (DeviceFunction.getInstance().mixedPixelSize) {
            size = 119;
        }
        CloudFilterDB byImport = CloudFilterDBModel.getInstance().getByImport(isImportGallery());
        // Example: a 64 device gives 7; with 7 already stored and force false nothing happens, but
        // with 23 stored the size becomes 7, is saved, and FilterUpdateEvent is posted.
        if (force || size != byImport.getSize()) {
            byImport.setSize(size);
            CloudFilterDBModel.getInstance().replaceFilter(byImport);
            EventBusUtils.post(new FilterUpdateEvent(isImportGallery()));
            LogUtils.logDebug(this.logTag, "设置为新的像素尺寸 " + byImport.getSize());
        }
    }

    /**
     * Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed.
     * saveState returns null, so the adapter hands no page state to the pager for restoration.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        List fragments;

        public MyPagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
            super(fragmentManager, 1);
            this.fragments = arrayList;
        }

        @Override
        public int getCount() {
            return CloudMainFragment.this.fragments.size();
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the pre-built instance at position i rather than creating a new one, so each
            // page object is the one setupTabs made.
            return (Fragment) this.fragments.get(i);
        }
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public void returnLoad(boolean isReturn) {
        LogUtils.logDebug(this.logTag, "returnLoad");
        if (this.itb == null) {
            return;
        }
        SystemSettingsManager.getInstance().reset();
        // isReturn means the fragment is being shown again: bars are reset and the
        // Bluetooth connection is refreshed.
        if (isReturn) {
            if (getActivity() instanceof BaseActivity) {
                itb.setTitleBarVisibility(View.GONE);
                itb.setBottomBarVisibility(View.VISIBLE);
            } else {
                itb.setBottomBarVisibility(View.GONE);
                itb.setTitleBarVisibility(View.GONE);
            }
            itb.setTitleBarListener(null);
        }

        // The close action only disables back handling through FragmentUtils.
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        if (isReturn) {
            DeviceManager.getInstance().refreshConnection();
        }
        // Checked again on each call, so the search icon reappears once KidsModel no longer
        // forbids search.
        if (KidsModel.getInstance().isSearchForbidden()) {
            mCloudSearch.setVisibility(View.GONE);
        } else {
            mCloudSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        com.dormetec.Dormetec.view.fragment.gallery.model.PaletteManager.fetchPalettes();
        com.dormetec.Dormetec.view.fragment.colorPicker.model.ColorPalettesModel.getInstance().loadPaletteColors(true);
        setupTabs();
        mTabLayout.setTabOnClickListener(new WeTabLayout.WeTabOnClickListener() {
            @Override
            public void onTabOnClick(int postion) {
            }
        });
        mTabLayout.setTabSelectedListener(new WeTabSelectedListener() {
            @Override
            public void onPreTabSelected(View view, int postion) {

            }

            @Override
            public void onTabSelected(View tab, int position) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudDetailsQuitEvent cloudDetailsQuitEvent) {
        // Only the fragment currently on top redoes its return setup when a details screen closes.
        if (FragmentUtils.getCurrentFragment() == this) {
            returnLoad(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueConnectEvent blueConnectEvent) {
        // The ignoreBlueConnect flag turns these events off; otherwise a connect rewrites the size
        // only when it actually differs.
        if (!DeviceFunction.getInstance().ignoreBlueConnect) {
            setDefaultSizeByDevice(false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(SearchRequestEvent searchRequestEvent) {
        // Switches the pager to position 1, the second tab.
        this.mViewPager.setCurrentItem(1);
    }

    /**
     * Runs on an EventBus background thread, so it must not touch views; it reloads translations
     * and empties the pixel cache.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(AppReturnBackEvent appReturnBackEvent) {
        LogUtils.logDebug(this.logTag, "AppReturnBackEvent");
        TranslationManager.getInstance().reload();
        PixelMemoryCache.getInstance().clear();
    }

    private void showGuide() {
        // The guide shows once: the flag is set before the guide is built, so later calls return
        // here.
        if (PreferenceUtil.isShown("")) {
            return;
        }
        PreferenceUtil.setShown("", true);
        FragmentActivity activity = getActivity();
        GuideViewUtils.GuideArrowOption guideArrowOption = new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageDown, GuideViewUtils.GuideLayoutType.GuideLayoutCenter);
        int screenWidth = WindowUtil.getScreenWidth();
        int screenHeight = WindowUtil.getScreenHeight();
        if (WindowUtil.hasNavigationBar()) {
            screenHeight -= WindowUtil.getNavigationBarHeight(activity);
        }
        int dp2px = DensityUtil2.dp2px(activity, 60.0f);
        int centerX = screenWidth / 2;
        int halfWidth = dp2px / 2;
        // The target is a 60 dp square at the bottom centre, above any navigation bar. With a 1080
        // px width and 60 dp = 180 px, it spans x 450–630 and the bottom 180 px.
        RectF rectF = new RectF(centerX - halfWidth, screenHeight - dp2px, centerX + halfWidth, screenHeight);
        new GuideViewUtils().build(activity, FragmentUtils.getCurrentFragment(), "ShowGuideChain", false).addGuideArrow(null, rectF, getString(R.string.callId_me_help), guideArrowOption).setRemoveOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * When the chosen gallery allows only certain sizes, forces the filter size to that gallery's
     * value and stashes the previous size. When the gallery is none of those four, puts the
     * stashed size back once. postEvent only controls whether FilterUpdateEvent is posted:
     * lazyLoad passes false, onResume passes true.
     */
    private void restoreSizeForGallery(boolean postEvent) {
        GalleryEnum gallery = ImportGalleryModel.getInstance().getGallery();
        boolean isImportGallery = isImportGallery();
        CloudFilterDB byImport = CloudFilterDBModel.getInstance().getByImport(isImportGallery);
        int size = byImport.getSize();
        // Each gallery branch holds the old size only above a threshold. Example: with gallery
        // 64_32_16 and size 23, 23 is held and 7 is set; when a later gallery is none of the four,
        // 23 is put back and the held value returns to 0.
        if (gallery == GalleryEnum.NETWORK_GALLERY_128_64_32_16 && byImport.getSize() != 23) {
            if (size >= 16) {
                this.savedPixelSize = size;
            }
            byImport.setSize(23);
        } else if (gallery == GalleryEnum.NETWORK_GALLERY_64_32_16 && byImport.getSize() != 7) {
            if (size >= 4) {
                this.savedPixelSize = size;
            }
            byImport.setSize(7);
        } else if (gallery == GalleryEnum.NETWORK_GALLERY_16 && byImport.getSize() != 1) {
            if (size > 2) {
                this.savedPixelSize = size;
            }
            byImport.setSize(1);
        } else if (gallery == GalleryEnum.NETWORK_GALLERY_32 && byImport.getSize() != 2) {
            if (size > 2) {
                this.savedPixelSize = size;
            }
            byImport.setSize(2);
        } else if (this.savedPixelSize != 0 && gallery != GalleryEnum.NETWORK_GALLERY_16 && gallery != GalleryEnum.NETWORK_GALLERY_32 && gallery != GalleryEnum.NETWORK_GALLERY_64_32_16 && gallery != GalleryEnum.NETWORK_GALLERY_128_64_32_16) {
            LogUtils.logDebug(this.logTag, "还原上次 " + this.savedPixelSize);
            byImport.setSize(this.savedPixelSize);
            this.savedPixelSize = 0;
        } else {
            // Nothing changed, so neither replaceFilter nor the event runs.
            return;
        }
        CloudFilterDBModel.getInstance().replaceFilter(byImport);
        if (postEvent) {
            EventBusUtils.post(new FilterUpdateEvent(isImportGallery));
        }
    }
}
