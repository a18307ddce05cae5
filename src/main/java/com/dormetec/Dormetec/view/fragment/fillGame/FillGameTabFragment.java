/*
 * Builds a scrollable tabbed pager of gallery task lists, with one FillGameTaskDataFragment for
 * each gallery id, created when the lazy load fires. The gallery ids and tab titles are lazily
 * built arrays whose positions line up, so tab i shows title i over the list for gallery i. All
 * children are kept in the fragments list, which the adapter reads for its pages. returnLoad sets
 * up the host title bar and passes the load result on to every child list.
 */
package com.dormetec.Dormetec.view.fragment.fillGame;

import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_container)
public class FillGameTabFragment extends CloudBaseFragment {

    @ViewInject(R.id.tab)
    TabLayout tabLayout;

    @ViewInject(R.id.vp)
    ViewPager viewPager;

    private ArrayList<FillGameTaskDataFragment> fragments = new ArrayList<>();

    private String tag = FillGameTabFragment.class.getSimpleName();

    private String[] titles = null;
    private int[] galleryIds = null;

    /**
     * Built once on first call; the order must match getTabTitles, because the pager pairs
     * position i of both arrays.
     */
    private synchronized int[] getGalleryIds() {
        if (galleryIds == null) {
            galleryIds = new int[]{ CloudModel.feed.id,
                    CloudModel.ranking.id,
                    CloudModel.community.id,
                    CloudModel.festival.id,
                    CloudModel.rookie.id,
                    CloudModel.artwork.id,
                    CloudModel.classic.id};
        }
        return galleryIds;
    }

    /**
     * The titles are resolved on first use because getString needs the fragment attached to a
     * context. They are listed in the same seven-entry order as the gallery ids.
     */
    private synchronized String[] getTabTitles() {
        if (titles == null) {
            titles = new String[]{getString(R.string.filed_game_guide_tab_feed),
                    getString(R.string.filed_game_guide_tab_ranking),
                    getString(R.string.filed_game_guide_tab_community),
                    getString(R.string.filed_game_guide_tab_festival),
                    getString(R.string.filed_game_guide_tab_rookie),
                    getString(R.string.filed_game_guide_tab_artwork),
                    getString(R.string.filed_game_guide_tab_classic),};
        }
        return titles;
    }

    /**
     * Each child gets the host itb and its classify id before it goes to the adapter. The list is
     * never cleared, so a second call would append another full set of children.
     */
    private void setupViewPager() {
        for (int i = 0; i < getGalleryIds().length; i++) {
            FillGameTaskDataFragment df = BaseFragment.newInstance(itb, FillGameTaskDataFragment.class);
            df.setClassify(getGalleryIds()[i]);
            fragments.add(df);
        }

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logDebug(tag, "onTabSelected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The limit equals the page count, seven here, so every child stays created and no list is
        // torn down while swiping between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment f = fragments.get(position);
                LogUtils.logDebug(tag, "" + f.getClass());
                return f;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo wraps the position into the title array; with seven pages and seven
                // titles, position 3 simply returns the festival title.
                return getTabTitles()[position % getTabTitles().length];
            }


            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged, so pages are re-fetched instead of kept.
                return POSITION_NONE;
            }
        });
    }

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void lazyLoad() {
        // The pages are built only here, so tabLayout and viewPager stay empty until the lazy load
        // fires; standardLoad does nothing.
        setupViewPager();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void returnLoad(boolean succ) {
        LogUtils.logDebug(tag, "returnLoad "+ succ);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(getString(R.string.cloud_channal_name));
        itb.setPlusVisibility(View.GONE);

        // The same success flag reaches each child list, including tabs not currently visible, so
        // they all respond to one load.
        for (FillGameTaskDataFragment f : fragments) {
            f.returnLoad(succ);
        }
    }

}
