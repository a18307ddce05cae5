/*
 * Shows the cloud gallery as one scrollable tab per classification, each backed by a
 * CloudRefreshFragment that loads that category. onResume builds the pages while the pager is
 * empty. initTabLayout fills the fragments list and wires the pager and tab listener, then
 * selectDefaultPage picks a page and rebuildTabs adds or removes the get-all page by device arch
 * mode and redraws custom tabs. Event bus messages drive later changes: filter updates re-query
 * every page, LED edits reselect the default page, and a refresh event while paused drops all
 * pages so the next resume rebuilds them.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.galleria;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.GalleryUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudCacheModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.colorPicker.model.ImportGalleryModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudRefreshEvent;
import com.dormetec.Dormetec.event.FilterUpdateEvent;
import com.dormetec.Dormetec.event.LedEditEvent;
import com.dormetec.Dormetec.event.ShowFilterEvent;

@ContentView(R.layout.fragment_cloud_v2_galleria)
public class CloudGalleriaFragment extends BaseFragment implements ICloudGalleriaFilterView {

    @ViewInject(R.id.mTabLayout)
    TabLayout mTabLayout;
    @ViewInject(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Page fragments in tab order. The pager adapter reads this same list, so every add or remove
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList fragments = new ArrayList();
    private String logTag = this.getClass().getSimpleName();
    /**
     * The tab whose title equals the get-all text, recorded by rebuildTabs and removed by
     * hideLedTabIfNeeded in WiFi arch mode.
     */
    private TabLayout.Tab selectedTab;
    /**
     * Kept so initTabLayout can detach the previous listener before adding a new one, which avoids
     * duplicate callbacks.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * True between onResume and onPause. It gates both the filter dialog and the page teardown on
     * refresh events.
     */
    private boolean resumed = false;
    private String[] tabTitles;
    /**
     * Raised by rebuildTabs just before hideLedTabIfNeeded, which clears it.
     */
    private boolean ledHidden = false;
    @ViewInject(R.id.iv_filter)
    ImageView iv_filter;
    private CloudClassifyModel classifyModel = new CloudClassifyModel();

    @Override
    protected void standardLoad() {
        // Subscribes to the event bus; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void lazyLoad() {

    }

    private FragmentStatePagerAdapter createPagerAdapter(final ArrayList fragmentList) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches
        // the resumed state.
        return new FragmentStatePagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getItemPosition(Object object) {
                // -2 is POSITION_NONE. After each notifyDataSetChanged the pager drops and re-adds
                // every page, which is how additions and removals in the list take effect.
                return -2;
            }

            @Override
            public Fragment getItem(int index) {
                // Returns the prebuilt instance from the list instead of creating one, so the
                // settings made when it was built carry over.
                Fragment fragment = (Fragment) fragmentList.get(index);
                LogUtils.logDebug(logTag, fragment.getClass() + "");
                return fragment;
            }

            @Override
            public Parcelable saveState() {
                // Returning null saves no page state, so pages are never restored from a saved
                // pager state.
                return null;
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
    }

    /**
     * Builds the get-all page that syncSpecialFragment appends. It takes the last tab title, and
     * its BaseRestoreIndex is the current list size, the index it will hold once added. File size
     * is fixed at 127, the same value initTabLayout uses for all-flag types.
     */
    private BaseFragment createCategoryFragment() {
        CloudFilterDB filterDB = CloudFilterDBModel.getInstance().getByImport(isImportMode());
        int classify = CloudClassifyModel.classifyGetAll.value;
        GetCloudBaseRequestV2 request = new GetCategoryRequestV2();
        request.setFileSort(filterDB.getSort());
        request.setFileSize(127);
        request.setClassify(classify);
        CloudRefreshFragment refresh = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "GetCategoryFileListV2", tabTitles[tabTitles.length - 1], false);
        refresh.BaseRestoreIndex = fragments.size();
        refresh.setAutoRefresh(true);
        refresh.setGalleryUiMode(getGalleryUiMode());
        refresh.classifyInfo = CloudClassifyModel.findByValue(classify);
        if (isImportMode()) {
            refresh.setGalleryEnum(ImportGalleryModel.getInstance().getGallery());
        } else {
            refresh.setGalleryEnum(GalleryEnum.HOME_GALLERY);
        }
        refresh.setUIEnum(CloudRefreshUIEnum.Galleria);
        return refresh;
    }

    private void syncSpecialFragment() {
        // WiFi arch mode removes the get-all page; every other mode appends one if none exists.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            for (BaseFragment fragment : (ArrayList<BaseFragment>) fragments) {
                if (fragment instanceof CloudRefreshFragment) {
                    CloudRefreshFragment refreshFragment = (CloudRefreshFragment) fragment;
                    int classify = refreshFragment.classifyInfo.value;
                    if (classify == CloudClassifyModel.classifyGetAll.value) {
                        // The loop breaks right after the removal, so the for-each iterator never
                        // advances over the changed list, which would throw
                        // ConcurrentModificationException. The child fragment is removed
                        // synchronously before the adapter is told.
                        fragments.remove(fragment);
                        getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                        mViewPager.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            boolean exist = false;
            for (BaseFragment fragment : (ArrayList<BaseFragment>) fragments) {
                if (fragment instanceof CloudRefreshFragment) {
                    CloudRefreshFragment refreshFragment = (CloudRefreshFragment) fragment;
                    int classify = refreshFragment.classifyInfo.value;
                    if (classify == CloudClassifyModel.classifyGetAll.value) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                // Appended after every classify page, so it is always the last page.
                fragments.add(createCategoryFragment());
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the position of a classification in buildValues order, or 0 when it is absent. With
     * values {5, 9}, value 9 gives 1 and value 7 gives 0.
     */
    private int indexOfClassify(CloudClassifyModel.classifyInfo classify) {
        int[] values = classifyModel.buildValues();
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == classify.value) {
                index = i;
                break;
            }
        }
        return index;
    }

    private GalleryUIEnum getGalleryUiMode() {
        int mode = CloudFilterDBModel.getInstance().getByImport(isImportMode()).getShowMode();
        // Show mode 1 selects the default grid; any other stored value gives the staggered layout.
        if (mode == 1) {
            return GalleryUIEnum.Default;
        }
        return GalleryUIEnum.Staggered;
    }

    /**
     * Runs only in WiFi arch mode and only while ledHidden is set, so one rebuild triggers it at
     * most once. It removes the tab whose title matched the get-all text, as syncSpecialFragment
     * removed its page.
     */
    private void hideLedTabIfNeeded() {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            if (ledHidden) {
                ledHidden = false;
                mTabLayout.removeTab(selectedTab);
                LogUtils.logDebug(logTag, "hideLedAndPlanet");
            }
        }
    }

    private void rebuildTabs() {
        syncSpecialFragment();
        // The tabs made by setupWithViewPager are replaced by custom title views, one per
        // tabTitles entry.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(createTabView(tabTitles[i]));
            mTabLayout.addTab(tab);
            if (tabTitles[i].equals(CloudClassifyModel.classifyGetAll.text)) {
                selectedTab = tab;
            }
        }
        // The flag is raised and consumed at once, so in WiFi arch mode the get-all tab is removed
        // once per rebuild.
        ledHidden = true;
        hideLedTabIfNeeded();
    }

    private boolean isAllFlagType(int cls) {
        // A null lookup counts as not all-flag.
        CloudClassifyModel.classifyInfo classifyInfo = CloudClassifyModel.findByValue(cls);
        return classifyInfo != null && classifyInfo.getAllFlag;
    }

    private boolean isImportMode() {
        // The host activity type decides import mode, which selects the import filter record and
        // gallery.
        return getActivity() instanceof ImportGalleryActivity;
    }

    private void initTabLayout() {
        LogUtils.logDebug(logTag, "mTabLayoutInit");
        int[] classifys = classifyModel.buildValues();
        tabTitles = classifyModel.buildTexts();
        CloudFilterDB filterDB = CloudFilterDBModel.getInstance().getByImport(isImportMode());
        System.out.println("打印mTabLayoutInit=> 读取  " + filterDB.toString());
        // Old child fragments are removed before new pages are built, so the manager keeps no
        // stale ones.
        clearChildFragments();
        for (int i = 0; i < classifys.length; i++) {
            GetCloudBaseRequestV2 request = new GetCategoryRequestV2();
            request.setFileSort(filterDB.getSort());
            // All-flag categories always request file size 127; the others take the size from the
            // saved filter.
            if (isAllFlagType(classifys[i])) {
                request.setFileSize(127);
            } else {
                request.setFileSize(filterDB.getSize());
            }
            request.setClassify(classifys[i]);
            CloudRefreshFragment refresh = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "GetCategoryFileListV2", tabTitles[i], false);
            // BaseRestoreIndex matches the page's index in fragments.
            refresh.BaseRestoreIndex = i;
            refresh.setAutoRefresh(true);
            refresh.setGalleryUiMode(getGalleryUiMode());
            refresh.classifyInfo = CloudClassifyModel.findByValue(classifys[i]);
            if (getActivity() instanceof ImportGalleryActivity) {
                refresh.setGalleryEnum(ImportGalleryModel.getInstance().getGallery());
            } else {
                refresh.setGalleryEnum(GalleryEnum.HOME_GALLERY);
            }
            refresh.setUIEnum(CloudRefreshUIEnum.Galleria);
            // These four classifications run in special mode; all others keep the default.
            if (classifys[i] == CloudClassifyModel.classifyAll.value
                    || classifys[i] == CloudClassifyModel.classifyEighteenth.value
                    || classifys[i] == CloudClassifyModel.classifyDefault.value) {
                refresh.setSpecialMode(true);
            }
            if (classifys[i] == CloudClassifyModel.pixelMatch.value) {
                refresh.setSpecialMode(true);
            }
            fragments.add(refresh);
        }
        if (tabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tab positions index into fragments, so tapping the current tab scrolls that page
                // to the top.
                BaseFragment fragment= (BaseFragment) fragments.get(tab.getPosition());
                if(fragment instanceof CloudRefreshFragment)
                    ((CloudRefreshFragment)fragment).scrollToTop();
                LogUtil.e("onTabReselected =============   "+tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#8B8B8B"));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#FFE131"));

                BaseFragment fragment = (BaseFragment) fragments.get(tab.getPosition());
              if (fragment instanceof CloudRefreshFragment) {
                    ((CloudRefreshFragment) fragment).onShow();
              }
                LogUtils.logDebug(logTag, "onTabSelected " + tab.getPosition());
                if (getActivity() instanceof BaseActivity) {
                    // The selected position is stored in the static CloudCacheModel.LIMIT.
                    // selectDefaultPage reads it back when the host is ImportGalleryActivity.
                    CloudCacheModel.LIMIT = tab.getPosition();
                }
            }
        };
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The first call installs the adapter; later calls keep it and only notify it of the new
        // list.
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        if (pagerAdapter == null) {
            mViewPager.setAdapter(createPagerAdapter(fragments));
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Linked after the adapter is set so tabs follow pages. selectDefaultPage then swaps in
        // the custom tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        selectDefaultPage();
    }

    private void clearChildFragments() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                transaction.remove(f);
            }
        }
        // commitNow finishes the removal before returning, and allowing state loss lets it run
        // after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private void selectDefaultPage() {
        // Page choice: an import host reuses the last tab position from CloudCacheModel.LIMIT,
        // PlanetArch opens the get-all classification, and all other cases open the default
        // classification. The index is computed before rebuildTabs changes the pages.
        int page = 0;
        if (getActivity() instanceof ImportGalleryActivity) {
            page = CloudCacheModel.LIMIT;
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            page = indexOfClassify(CloudClassifyModel.classifyGetAll);
        } else {
            page = indexOfClassify(CloudClassifyModel.classifyDefault);
        }
        LogUtil.e("setDefaultPage   " + page + "   " + mTabLayout.getSelectedTabPosition());
        // Tabs and the get-all page are rebuilt first, then the pager moves to the chosen index.
        rebuildTabs();
        mViewPager.setCurrentItem(page);
    }

    private void showFilterDialog() {
        CloudFilterDialogFragment dialog = new CloudFilterDialogFragment();
        // Tells the dialog whether import mode is active, so it matches the right filter record.
        dialog.setImported(isImportMode());
        dialog.show(getChildFragmentManager(), "");
    }

    @Event(value = {R.id.iv_filter})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:
                showFilterDialog();
                break;
        }
    }

    public View createTabView(String title) {

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_cloud_v2_tab_title, null);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(title);
        return itemView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(ShowFilterEvent showFilterEvent) {

        // Only a resumed instance reacts, so a paused gallery does not open its own dialog.
        if (resumed) {
            showFilterDialog();
        }
    }

    public void applyFilter(final int size, final int sort, final int showMode) {
        // Observable.just on the io scheduler, observed on the main thread. The page updates in
        // accept run later on the main thread, not inline in this call.
        io.reactivex.Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            public void applyToFragments(Boolean aBoolean) {
                int[] classifys = classifyModel.buildValues();
                tabTitles = classifyModel.buildTexts();
                for (int i = 0; i < fragments.size(); i++) {
                    BaseFragment baseFragment = (BaseFragment) fragments.get(i);
                    if (baseFragment instanceof CloudRefreshFragment) {
                        CloudRefreshFragment refreshFragment = (CloudRefreshFragment) baseFragment;
                        refreshFragment.setAutoRefresh(true);
                        refreshFragment.onShow();
                        refreshFragment.setGalleryUiMode(showMode == 1 ? GalleryUIEnum.Default : GalleryUIEnum.Staggered);
                        // Pages without classifyInfo take the filter size.
                        if (refreshFragment.classifyInfo != null && isAllFlagType(refreshFragment.classifyInfo.value)) {
                            refreshFragment.getRequest().setFileSize(127);
                        } else {
                            refreshFragment.getRequest().setFileSize(size);
                        }
                        refreshFragment.getRequest().setFileSort(sort);
                        // Each page is reset to a first, unfinished load before refresh()
                        // re-queries it with the new size and sort.
                        refreshFragment.setFirst(true);
                        refreshFragment.setLoadFinished(false);
                        refreshFragment.refresh();
                    }
                }
            }

            @Override
            public void accept(Object o) {
                applyToFragments((Boolean) o);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterUpdateEvent event) {
        // Events for the other mode are ignored, and the values come from the stored filter
        // record, not from the event.
        if (event.isImport() != isImportMode()) return;
        CloudFilterDB filterDB = CloudFilterDBModel.getInstance().getByImport(isImportMode());
        System.out.println("CloudFilterUpdateEvent   " + filterDB.toString());
        applyFilter(filterDB.getSize(), filterDB.getSort(), filterDB.getShowMode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloudRefreshEvent event) {
        // Only a paused instance under a BaseActivity drops its pages. The next onResume then sees
        // a page count of 0 and calls initTabLayout.
        if (getActivity() instanceof BaseActivity) {
            if (!resumed) {
                fragments.clear();
                mViewPager.getAdapter().notifyDataSetChanged();
                clearChildFragments();
                System.gc();
            }

        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // resumed is set before the superclass call, so it is already true during the rest of
        // onResume.
        resumed = true;
        super.onResume();
        // Pages are built here: on the first resume the adapter is null, and after a refresh-event
        // teardown the count is 0.
        if (mViewPager != null && (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0)) {
            initTabLayout();
        }
    }

    @Override
    public void returnLoad(boolean isLoaded) {
        LogUtils.logDebug(logTag, "returnLoad " + isLoaded);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(LedEditEvent event) {
        // An LED edit re-runs page selection, which also syncs the get-all page and rebuilds every
        // tab.
        selectDefaultPage();
    }
}
