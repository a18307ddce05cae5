/*
 * Hosts the search screen: a text field above a three-page pager built from
 * CloudSearchTopicFragment, CloudSearchWorksFragment and CloudSearchUserFragment, plus a filter
 * button. standardLoad builds or reuses those child fragments, wires them into a ViewPager whose
 * tab texts come from tabTitles, and hooks up the text field. A search stores the keyword in the
 * shared CloudSearchTopicModel, posts a sticky CloudSearchEvent carrying the current tab index and
 * adds the keyword to the search history. Each page listens for that event and runs its own query.
 * currentTab ties together tab selection, searching and clearing, and its values 0 to 2 must match
 * the order of fragments.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.model.CloudSearchTopicModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import androidx.core.content.ContextCompat;

import com.dormetec.Dormetec.event.CloudSearchEvent;
import com.dormetec.Dormetec.event.SearchHistoryEvent;
import com.dormetec.Dormetec.event.FilterUpdateEvent;

/**
 * @brief 搜索主界面
 */
@ContentView(R.layout.fragment_cloud_search)
public class CloudSearchMainFragment extends CloudBaseFragment {
    @ViewInject(R.id.ae_search_txt)
    AppCompatEditText ae_search_txt;

    @ViewInject(R.id.iv_filter)
    ImageView iv_filter;
    @ViewInject(R.id.mTabLayout)
    TabLayout mTabLayout;
    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;

    private int currentTab;
    private ArrayList<String> tabTitles;
    private ArrayList<BaseFragment> fragments;

    @Override
    protected void standardLoad() {


        // Registering here delivers any waiting sticky SearchHistoryEvent right away, so the
        // injected text field must already exist, which it does by the time standardLoad runs.
        EventBusUtils.registerIfNeeded(this);
        fragments = new ArrayList<>();

        tabTitles = new ArrayList<String>();
        tabTitles.add(getString(R.string.cloud_rec_tags));
        tabTitles.add(getString(R.string.cloud_materials));
        tabTitles.add(getString(R.string.cloud_users));

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // On reuse, only the BaseFragment instances are taken, and their order in the child
        // fragment manager decides which tab each one serves.
        if (fragmentList.size() >= 3) {//在搜索tab中,又点击了别的界面,返回后复用
            List<Fragment> list = FragmentUtils.castList(fragmentList);
            for (int i = 0; i < list.size(); i++) {
                Fragment f = list.get(i);
                if (f instanceof BaseFragment) {
                    fragments.add((BaseFragment) f);
                }
            }

        } else {
            // The add order fixes the tab indices: 0 topic, 1 works, 2 user. The casts in
            // onTextChanged and onClick depend on this order.
            fragments.add(BaseFragment.newInstance(this.itb, CloudSearchTopicFragment.class));
            fragments.add(BaseFragment.newInstance(this.itb, CloudSearchWorksFragment.class));
            fragments.add(BaseFragment.newInstance(this.itb, CloudSearchUserFragment.class));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(2)));
        // Child 0 of a TabLayout is its tab strip, a LinearLayout, so a middle divider set there
        // draws a separator between neighbouring tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tr_w20_c32_divider));
        linearLayout.setDividerPadding(DensityUtil2.dp2px(getContext(), 10));
        mTabLayout.setSelectedTabIndicatorHeight(0);//隐藏下划线
        // The link is made before the adapter exists; once setAdapter runs, the TabLayout takes
        // its tab texts from getPageTitle, so tabTitles must keep the same order as fragments.
        mTabLayout.setupWithViewPager(vp_pager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), 1) {

            @androidx.annotation.Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the lookup in range when there are more pages than titles, as
                // can happen if more than three fragments were reused: position 4 with three
                // titles gives title 1.
                return tabTitles.get(position % tabTitles.size());
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // Left empty so a page that scrolls off-screen is not detached by the adapter, which
            // keeps its fragment and list for when the user comes back.
            @Override
            public void destroyItem(@androidx.annotation.NonNull ViewGroup container, int position, @androidx.annotation.NonNull Object object) {
            }
        };
        vp_pager.setAdapter(adapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is stored before searching, so the posted event goes to the newly
                // selected page.
                currentTab = tab.getPosition();

                search(ae_search_txt.getText().toString());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The keyboard action key runs a search with the current text, hides the soft keyboard and
        // consumes the action by returning true.
        ae_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.e("setOnEditorActionListener ==============   " + ae_search_txt.getText().toString());
                search(ae_search_txt.getText().toString());
                WindowUtil.hideSoftInput(ae_search_txt, GlobalApplication.getInstance());
                return true;
            }
        });
        ae_search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field reacts here: pages 1 and 2 drop their results, and page 0
                // keeps its list.
                if (TextUtils.isEmpty(s)) {
                    if (currentTab == 1) {
                        CloudSearchWorksFragment fCloudSearchWorks = (CloudSearchWorksFragment) fragments.get(currentTab);
                        fCloudSearchWorks.clearSearch();
                    } else if (currentTab == 2) {
                        CloudSearchUserFragment fCloudSearchUser = (CloudSearchUserFragment) fragments.get(currentTab);

                        fCloudSearchUser.clearSearch();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (itb != null) {
            itb.setTitleBarVisibility(View.GONE);
        }
    }

    public void search(String key) {

        // The keyword is stored before the event is posted because the receiving page reads it
        // back from CloudSearchTopicModel, not from the event. The event is sticky, so a page that
        // registers later still receives it. An empty key is not filtered out here.
        CloudSearchTopicModel.getInstance().setKeyword(key);
        EventBusUtils.postSticky(new CloudSearchEvent(currentTab));
        CloudHttpModel.getInstance().addSearchHistory(key);

    }


    @Event(value = {R.id.back_layout, R.id.tv_cancel, R.id.iv_start, R.id.iv_filter})
    private void onClick(View view) {
        switch (view.getId()) {
            // Back hides the keyboard first. Inside a BaseImportActivity, the activity handles
            // going back; otherwise FragmentUtils.setBackEnabled(false) is called.
            case R.id.back_layout:
                WindowUtil.hideSoftInput(ae_search_txt, GlobalApplication.getInstance());
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                    return;
                }
                FragmentUtils.setBackEnabled(false);
                break;
            // Cancel clears the current page's results and then empties the field, which also
            // fires the text watcher set up in standardLoad.
            case R.id.tv_cancel:
                if (currentTab == 1) {
                    CloudSearchWorksFragment fCloudSearchWorks = (CloudSearchWorksFragment) fragments.get(currentTab);
                    fCloudSearchWorks.clearSearch();

                } else if (currentTab == 2) {
                    CloudSearchUserFragment fCloudSearchUser = (CloudSearchUserFragment) fragments.get(currentTab);
                    fCloudSearchUser.clearSearch();
                }
                ae_search_txt.setText(null);
                break;
            case R.id.iv_start:
                break;
            case R.id.iv_filter:
                // The filter dialog is shown as a child fragment; a later FilterUpdateEvent reruns
                // the search with the field's current text.
                CloudFilterDialogFragment cloudFilterPopWindow = new CloudFilterDialogFragment();
                cloudFilterPopWindow.setImported(getActivity() instanceof BaseImportActivity);
                cloudFilterPopWindow.setModelHidden(true);
                cloudFilterPopWindow.show(getChildFragmentManager(), "");

                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(SearchHistoryEvent event) {
        // Filling the field does not start a search by itself. The sticky event is removed so it
        // is not delivered again on the next registration.
        ae_search_txt.setText(event.getKeyword());
        EventBusUtils.removeStickyEvent(event);


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterUpdateEvent event) {
        search(ae_search_txt.getText().toString());

    }

    @Override
    public void returnLoad(boolean hasNet) {
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the bus before unregistering, including any
        // CloudSearchEvent still waiting for a page.
        EventBusUtils.clearStickyEvents();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this screen also closes the soft keyboard tied to the search field.
        if (hidden) {
            CommonUtil.hideKeyboard(getActivity(), ae_search_txt);
        }
    }
}
