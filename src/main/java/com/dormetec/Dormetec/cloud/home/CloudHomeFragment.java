/*
 * Hosts a four-page cloud section (gallery, experts, forum and a personal page) in a view pager
 * with a fixed tab strip whose tabs use custom views and a shared click handler. standardLoad
 * fetches palettes, first asking for storage permission on color accounts, then registers with
 * EventBus and builds the tabs. Main-thread EventBus handlers then switch pages by fixed index or
 * toggle a red dot on the fourth tab. returnLoad sets up the bars and top buttons from the gallery
 * mode that CloudBaseFragment keeps statically, which switchGallery sets together with a file-type
 * filter. onDestroy unregisters, clears caches and empties the page list.
 */
package com.dormetec.Dormetec.cloud.home;

import android.annotation.SuppressLint;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.event.cloud.CloudIdHolder;
import com.dormetec.Dormetec.event.cloud.CloudRefreshDoneEvent;
import com.dormetec.Dormetec.event.cloud.ExpertTabEvent;
import com.dormetec.Dormetec.event.common.ViewStubEvent;
import com.dormetec.Dormetec.event.gallery.GalleryFiller;
import com.dormetec.Dormetec.event.gallery.GallerySentinel;
import com.dormetec.Dormetec.event.gallery.OpenHeadGalleryEvent;
import com.dormetec.Dormetec.event.pixel.PixelBeanHolder;
import com.dormetec.Dormetec.cloud.explore.ExpertListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.galleria.CloudGalleriaFragment;
import com.dormetec.Dormetec.cloud.chat.MyCloudFragment;
import com.dormetec.Dormetec.search.SearchFragment;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.gallery.model.PaletteManager;
import com.dormetec.Dormetec.view.fragment.home.DeviceConnectFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The fields marked ViewInject are bound by id from this layout through xUtils, not assigned
 * anywhere in this class.
 */
@ContentView(R.layout.fragment_viewpager)
public class CloudHomeFragment extends CloudBaseFragment
{

    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    NoScrollViewPager viewPager;
    @ViewInject(R.id.iv_top_left_button)
    ImageView topLeftButton;
    @ViewInject(R.id.iv_top_right_button)
    ImageView topRightButton;

    /**
     * Page fragments in tab order, filled once by initTabs and cleared in onDestroy; index 3 is
     * the personal page that the badge, onHiddenChanged and several event handlers address by
     * number.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private String TAG = CloudHomeFragment.class.getSimpleName();

    /**
     * The plain TextViews built here only answer getPageTitle; the views actually shown in the tab
     * strip come from createTabView.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter
    {
        List<BaseFragment> fragmentList;
        private List<View> tabViews = new ArrayList<>();

        /**
         * Reads tabTitles by the same index as fragments, so tabTitles needs at least as many
         * entries; initTabs adds its four titles before it builds this adapter.
         */
        public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments)
        {
            super(fm);
            this.fragmentList = fragments;
            for(int i = 0; i < fragments.size(); i++)
            {
                TextView tabView = new TextView(getActivity());
                tabView.setText(tabTitles.get(i));

                tabView.setTextColor(getResources().getColor(R.color.color_5d5d5d));
                tabView.setGravity(Gravity.CENTER);
                tabViews.add(tabView);
            }
        }

        /**
         * Title text auto-sizes between 7 and 13 sp in 1 sp steps. Indices 0 to 2 get fixed
         * titles; any other index gets the personal title and a red dot that is already visible if
         * CloudHttpModel reports a refresh in progress when the tab is built.
         */
        public View createTabView(int index)
        {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cloud_tab, null);
            TextView title = tabView.findViewById(R.id.tv_tab_title);
            ImageView redDot = tabView.findViewById(R.id.img_red_dot);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title,7,13,1, TypedValue.COMPLEX_UNIT_SP);
            if(index == 0)
            {
                title.setText(getString(R.string.ifootview_text_gallery));
            } else if(index == 1)
            {
                title.setText(getString(R.string.ifootview_text_experer));
            } else if(index == 2)
            {
                title.setText(getString(R.string.ifootview_text_forum));
            } else
            {
                if(CloudHttpModel.getInstance().getRefreshing())
                {
                    redDot.setVisibility(View.VISIBLE);
                } else
                {
                    redDot.setVisibility(View.GONE);
                }
                title.setText(getString(R.string.ifootview_text_my));
            }
            return tabView;
        }

        @Override
        public int getCount()
        {
            // Counts the outer list, which is the same list initTabs passes to the constructor, so
            // this gives 4 after initTabs.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Returns the title of the prebuilt TextView, so position must be below the number of
            // views made in the constructor.
            TextView tv = (TextView) tabViews.get(position);
            return tv.getText();
        }
    }

    final List<String> tabTitles = new ArrayList<>();
    /**
     * Shared by every tab container; the Integer tag that initTabs stores on each container is the
     * page index, and the cast would fail on a view with no tag.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int position = (int) v.getTag();
            // The last tab asks for login instead of opening when the account check fails
            if(!GlobalApplication.getInstance().getTestAccountEnabled() && position == 3)
            {
                CloudViewHelper.showLoginDialog(getActivity(), itb);
            } else
            {
                // The strip and the pager are not linked by any call in this class, so both are
                // moved by hand to stay in step.
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if(tab != null)
                {
                    tab.select();
                }
                viewPager.setCurrentItem(position);
            }
        }
    };

    /**
     * The four lists must stay in the same order: title i, page i and tab i belong together, and
     * the event handlers below use the indices 0, 1 and 3 directly.
     */
    private void initTabs()
    {
        tabTitles.add(getString(R.string.ifootview_text_gallery));
        tabTitles.add(getString(R.string.ifootview_text_experer));
        tabTitles.add(getString(R.string.ifootview_text_forum));
        tabTitles.add(getString(R.string.ifootview_text_my));

        fragments.add(BaseFragment.newInstance(itb, CloudGalleriaFragment.class));
        fragments.add(BaseFragment.newInstance(itb, ExpertListFragment.class));
        fragments.add(BaseFragment.newInstance(itb, CloudForumFragment.class));
        fragments.add(BaseFragment.newInstance(itb, MyCloudFragment.class));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setScroll(false);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                LogUtils.logDebug(TAG, "onTabSelected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        // A limit equal to the page count keeps all four pages alive once created, so switching
        // tabs does not destroy and rebuild a page.
        viewPager.setOffscreenPageLimit(fragments.size());

        // For each page, a tab gets the custom view from createTabView, and its container gets the
        // index tag, the click listener and a per-index background. The last branch matches only
        // index count minus 1, which is 3 with four pages.
        for(int i = 0; i < adapter.getCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.newTab();
            if(tab != null)
            {
                tab.setCustomView(adapter.createTabView(i));
                if(tab.getCustomView() != null)
                {
                    // The custom view's parent is the tab's own container made by newTab; tagging
                    // it means a tap anywhere on the tab reaches tabClickListener.
                    View parent = (View) tab.getCustomView().getParent();
                    parent.setTag(i);
                    parent.setOnClickListener(tabClickListener);
                    if(i == 0)
                    {
                        parent.setBackground(getResources().getDrawable(R.mipmap.icon_gallery_selected));
                    } else if(i == 1)
                    {
                        parent.setBackground(getResources().getDrawable(R.mipmap.icon_blog_selected));
                    } else if(i == 2)
                    {
                        parent.setBackground(getResources().getDrawable(R.mipmap.icon_forum_selected));
                    } else if(i == adapter.getCount() - 1)
                    {
                        parent.setBackground(getResources().getDrawable(R.mipmap.icon_single_select));
                    }
                }
            }
            // Explicit positions keep tab order equal to page order; TabLayout selects the first
            // tab added, so tab 0 starts selected.
            tabLayout.addTab(tab, i);
        }

        viewPager.setAdapter(adapter);

        // getStickyEvent only reads the sticky event and does not remove it, so it stays available
        // to other subscribers.
        GallerySentinel sentinel = EventBus.getDefault().getStickyEvent(GallerySentinel.class);

        // A pending sticky event opens the last tab directly
        if(sentinel != null && GlobalApplication.getInstance().getTestAccountEnabled())
        {
            // Assumes four tabs exist; with fewer, getTabAt returns null here.
            tabLayout.getTabAt(3).select();
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Shows or hides the red dot on tab 3. It silently does nothing when the tab or its custom
     * view is missing, and any exception while changing the view is swallowed.
     */
    private void setTabBadgeVisible(boolean visible)
    {
        TabLayout.Tab tabAt = tabLayout.getTabAt(3);
        if(tabAt!=null)
        {
            try
            {
                if(tabAt.getCustomView() != null)
                {
                    View parent = (View) tabAt.getCustomView().getParent();
                    TextView tv = parent.findViewById(R.id.tv_tab_title);
                    ImageView redDot = parent.findViewById(R.id.img_red_dot);
                    if(visible)
                    {
                        redDot.setVisibility(View.VISIBLE);
                    } else
                    {
                        redDot.setVisibility(View.GONE);
                    }
                }
            } catch(Exception e)
            {

            }
        }
    }


    /**
     * A PixelBeanHolder post opens the personal page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanHolder holder)
    {
        tabLayout.getTabAt(3).select();
        viewPager.setCurrentItem(3);
    }

    /**
     * Opens the gallery page and sets the shared gallery mode directly; unlike switchGallery, this
     * leaves the file-type filter as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(OpenHeadGalleryEvent event)
    {
        tabLayout.getTabAt(0).select();
        viewPager.setCurrentItem(0);
        CloudBaseFragment.setGalleryEnum(GalleryEnum.CLOUD_HEAD_GALLERY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ViewStubEvent stub)
    {

    }

    /**
     * GalleryFiller hides the badge, while CloudIdHolder below shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(GalleryFiller stub)
    {
        setTabBadgeVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(CloudIdHolder stub)
    {
        setTabBadgeVisible(true);
    }
    /**
     * Clears the refreshing flag first, so a tab view built later by createTabView also shows no
     * dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(CloudRefreshDoneEvent stub)
    {
        CloudHttpModel.getInstance().setRefreshing(false);
        setTabBadgeVisible(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(ExpertTabEvent stub)
    {
        tabLayout.getTabAt(1).select();
        viewPager.setCurrentItem(1);
    }


    @Override
    @SuppressLint("CheckResult")
    protected void lazyLoad()
    {
    }

    /**
     * The gallery mode is reset to HOME_GALLERY only when this fragment is current and at the
     * root; the two mode checks below then choose the buttons. Home mode puts search on the right
     * and device connection on the left. Any other mode puts close on the right and search on the
     * left, and hides the bottom bar shown a few lines earlier.
     */
    @Override
    protected void returnLoad(boolean isBack)
    {
        LogUtils.logDebug(TAG, "returnLoad");
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.VISIBLE);
        if(FragmentUtils.getCurrentFragment() == this && FragmentUtils.isAtRoot())
        {
            switchGallery(GalleryEnum.HOME_GALLERY);
        }
        // Closing the title bar passes false to FragmentUtils.setBackEnabled, the same call used
        // by the close button below.
        itb.setCloseListener(view -> FragmentUtils.setBackEnabled(false));
        if(CloudBaseFragment.galleryEnum == GalleryEnum.HOME_GALLERY)
        {
            topRightButton.setImageDrawable(this.getResources().getDrawable(R.drawable.cloud_search));
            topRightButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    itb.addFragment(BaseFragment.newInstance(itb, SearchFragment.class));
                }
            });
            topLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_connected_state));
            topLeftButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    DeviceConnectFragment dialog = new DeviceConnectFragment();
                    dialog.show(getActivity().getSupportFragmentManager(), "deviceConnect");
                }
            });
        } else
        {
            topRightButton.setImageDrawable(this.getResources().getDrawable(R.mipmap.icon_activity_close));
            topRightButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    FragmentUtils.setBackEnabled(false);
                }
            });
            topLeftButton.setImageDrawable(this.getResources().getDrawable(R.drawable.cloud_search));
            topLeftButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    itb.addFragment(BaseFragment.newInstance(itb, SearchFragment.class));
                }
            });
        }
        if(CloudBaseFragment.galleryEnum == GalleryEnum.HOME_GALLERY)
        {
            itb.setBottomBarVisibility(View.VISIBLE);
        } else
        {
            itb.setBottomBarVisibility(View.GONE);
        }

        // Only a return to this fragment refreshes the device connection.
        if(isBack)
        {
            DeviceManager.getInstance().refreshConnection();
        }
    }

    /**
     * On color accounts, palettes are fetched only inside the permission callback; other accounts
     * fetch at once. Registration comes before initTabs so the page-switch handlers exist as soon
     * as the tabs do. A second call would register again, which EventBus rejects, and would add
     * the tabs twice.
     */
    @Override
    protected void standardLoad()
    {
        if(PaletteManager.isColorAccount())
        {
            fragmentPermission.requestPermissions(new PermissionCallback()
            {
                @Override
                public void superPermission()
                {
                    PaletteManager.fetchPalettes();
                }
            }, this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});

        } else
            PaletteManager.fetchPalettes();

        LogUtils.logDebug(TAG, "standardLoad");
        EventBus.getDefault().register(this);
        initTabs();
    }

    /**
     * Only the personal page gets the hidden-state change; the size check makes this a no-op
     * before initTabs and after onDestroy empties the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        LogUtils.logDebug(TAG, "onHiddenChanged");
        if(fragments.size()>3){
            BaseFragment baseFragment = fragments.get(3);
            baseFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * In home mode, pending SPP work is cleared and CmdManager is told the home gallery closed.
     * The window goes back to adjust-pan input. The subscriber is removed, then the pixel cache
     * and page list are emptied before the superclass teardown.
     */
    @Override
    public void onDestroy()
    {
        if(CloudBaseFragment.galleryEnum==GalleryEnum.HOME_GALLERY)
        {
            SppService.getInstance().clearPending();
            CmdManager.onHomeGalleryExit();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventBus.getDefault().unregister(this);
        PixelMemoryCache.getInstance().clear();

        LogUtils.logDebug(TAG, "onDestroy");
        if(fragments != null)
        {
            fragments.clear();
        }
        super.onDestroy();
    }

    @Event(R.id.iv_top_right_button)
    private void mOnClick(View view)
    {
        view.getId();
    }

    /**
     * Sets the shared gallery mode, then the matching file-type filter. For example,
     * CLOUD_HEAD_GALLERY gives DESIGN_HEAD_DEVICE and LIGHT_MAKE_PIC_FRAME_GALLERY gives
     * DESIGN_CHANNEL_DEVICE, while HOME_GALLERY, the design and edit modes and any unlisted value
     * keep ALL.
     */
    public static void switchGallery(GalleryEnum galleryEnum)
    {
        CloudBaseFragment.setGalleryEnum(galleryEnum);
        GalleryFileTypeEnum fileTypeEnum = GalleryFileTypeEnum.ALL;
        switch(galleryEnum)
        {
            case HOME_GALLERY:
                fileTypeEnum = GalleryFileTypeEnum.ALL;
                break;
            case OTHER_NORMAL_GALLERY:
            case TIME_GALLEY:
            case CLOUD_HEAD_GALLERY:
            case HEAD_FILLGAME_GALLERY:
            case LIGHT_MAKE_EQ_GALLERY:
                fileTypeEnum = GalleryFileTypeEnum.DESIGN_HEAD_DEVICE;
                break;
            case LIGHT_MAKE_PIC_FRAME_GALLERY:
                fileTypeEnum = GalleryFileTypeEnum.DESIGN_CHANNEL_DEVICE;
                break;
            case DESIGN_GALLERY:
            case EDIT_LED:
            case EDIT_DESIGN:
                fileTypeEnum = GalleryFileTypeEnum.ALL;
                break;
        }
        CloudBaseFragment.setFileType(fileTypeEnum);
    }


}
