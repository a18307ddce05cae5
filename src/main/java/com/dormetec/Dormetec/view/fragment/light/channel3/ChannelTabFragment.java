/*
 * Hosts two pages, the subscribed-channel list and the expert list, in a ViewPager linked to a
 * TabLayout. Both pages get the same callback through BaseFragment.newInstance. Each time this tab
 * becomes visible it asks ChannelManager to fetch the subscription data again.
 */
package com.dormetec.Dormetec.view.fragment.light.channel3;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.TitledFragmentPagerAdapter;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseLazyFragment;
import com.dormetec.Dormetec.view.fragment.light.channel2.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_fragment_channel_tab)
public class ChannelTabFragment extends BaseLazyFragment{

    @ViewInject(R.id.tabs)
    TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    private TitledFragmentPagerAdapter pagerAdapter;


    @Override
    protected void onVisibilityChanged(boolean visible) {
        if(visible){
            // Runs on every change to visible, so the data is requested again whenever the user
            // comes back to this tab.
            ChannelManager.getInstance().fetchSubscribe();
        }
    }

    @Override
    protected void standardLoad() {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BaseFragment.newInstance(callback,ChannelSubFragment.class));
        fragments.add(BaseFragment.newInstance(callback,ExpertSubFragment.class));
        // Titles are added in the same order as the fragments because the pager adapter pairs them
        // by index.
        titles.add(getString(R.string.channel_subscribe_title));
        titles.add(getString(R.string.channel_expert_title));
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        pagerAdapter = new TitledFragmentPagerAdapter(this.getChildFragmentManager(),
                fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // 设置TabLayout和ViewPager联动
        tabLayout.setupWithViewPager(viewPager);
        // A height of zero hides the selected-tab indicator line.
        tabLayout.setSelectedTabIndicatorHeight(0);
    }

}
