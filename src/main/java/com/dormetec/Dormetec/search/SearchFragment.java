/*
 * Cloud search screen with two tabs in a ViewPager: gallery results in a CloudRefreshFragment and
 * user results in a SearchUserFragment. standardLoad builds the shared SearchGalleryV2Request,
 * both child pages and the tab strip, and lazyLoad wires tab switching and the keyboard action to
 * search. search needs the request and child pages from standardLoad. It sends the field's text to
 * the active tab and records it as that tab's last keyword, and tab switching compares against
 * those keywords to decide whether to search again. returnLoad hides the host's bottom and title
 * bars.
 */
package com.dormetec.Dormetec.search;

import android.graphics.drawable.Drawable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.cloudV2.SearchGalleryV2Request;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_search)
public class SearchFragment extends CloudBaseFragment {
    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.etDesignText)
    AppCompatEditText searchInput;
    @ViewInject(R.id.vp_ani_view)
    ViewPager viewPager;

    private CloudRefreshFragment resultFragment;
    private SearchUserFragment userFragment;
    /**
     * True while the tab at position 1 (users) is selected. The tab listener sets it and search
     * reads it.
     */
    private boolean userTab = false;
    /**
     * Keyword last sent to the gallery tab. The user tab keeps its own keyword in lastUserKeyword.
     */
    private String lastKeyword = "";
    private String lastUserKeyword = "";
    /**
     * Created in standardLoad and shared with resultFragment. search updates its keywords in place
     * before refreshing.
     */
    private SearchGalleryV2Request request;

    /**
     * Cancel hides the keyboard and calls FragmentUtils.setBackEnabled(false). The search button
     * searches with the field's text, then sets light status icons on this view.
     */
    @Event({R.id.tv_cancel, R.id.searchBtn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                WindowUtil.hideSoftInput(searchInput, GlobalApplication.getInstance());
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.searchBtn:
                search(searchInput.getText().toString());
                WindowUtil.setLightStatusIcons(getView());
                break;
        }
    }

    public void search(String text) {
        // The keyword is written to the request even on the user tab, so the gallery request
        // matches the field's text.
        request.setKeywords(text);
        if (userTab) {
            userFragment.startSearch(text);
            lastUserKeyword = text;
        } else {
            // standardLoad turned auto refresh off, so it is turned on here before the gallery
            // refresh.
            resultFragment.setAutoRefresh(true);
            resultFragment.refreshList(request, "SearchGalleryV2");
            lastKeyword = text;
        }
    }

    @Override
    protected void lazyLoad() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the user tab because userFragment was added to the pager second.
                userTab = tab.getPosition() == 1;
                // Searches when the text differs from either tab's last keyword, so it also runs
                // when only the other tab is out of date. Example: after searching cat on gallery,
                // switching to users finds lastUserKeyword still empty and searches cat there;
                // switching back with both keywords equal to cat runs another gallery search
                // because lastUserKeyword changed... rather, both now match, so no search runs.
                if (!lastKeyword.equals(searchInput.getText().toString()) || !lastUserKeyword.equals(searchInput.getText().toString())) {
                    search(searchInput.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action searches, whatever its actionId, and returning true consumes
                // it.
                search(searchInput.getText().toString());
                WindowUtil.hideSoftInput(searchInput, GlobalApplication.getInstance());
                return true;
            }
        });
    }

    @Override
    protected void returnLoad(boolean own) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Built before the child pages because resultFragment is created around this same request.
        request = new SearchGalleryV2Request();
        Drawable drawable = getResources().getDrawable(R.drawable.search_fragment_drawable);
        // The search icon is sized to 40 dp square, converted to pixels for the device.
        drawable.setBounds(0, 0, DensityUtil2.dp2px(getContext(), 40.0F), DensityUtil2.dp2px(getContext(), 40.0F));

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tabTitles = new ArrayList<>();

        userFragment = BaseFragment.newInstance(itb, SearchUserFragment.class);
        resultFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "SearchGalleryV2", "search", false);
        // Auto refresh stays off until search turns it on.
        resultFragment.setAutoRefresh(false);

        // The order here sets the tab positions: 0 for gallery results and 1 for users, which the
        // tab listener relies on.
        fragments.add(resultFragment);
        fragments.add(userFragment);
        tabTitles.add(getString(R.string10.search_fragment_value));
        tabTitles.add(getString(R.string10.search_fragment_value_2));

        searchInput.setCompoundDrawables(drawable, null, null, null);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.setSelectedTabIndicatorHeight(0);

        // Assumes the TabLayout's first child is the strip holding the tab views, so the dividers
        // fall between tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_fragment_divider_drawable));
        linearLayout.setDividerPadding(30);

        // Tabs follow the pager, so their titles come from getPageTitle once the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);
                LogUtils.logDebug("", "" + fragment.getClass() + "");
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index inside the two titles.
                return tabTitles.get(position % tabTitles.size());
            }
        });

    }
}
