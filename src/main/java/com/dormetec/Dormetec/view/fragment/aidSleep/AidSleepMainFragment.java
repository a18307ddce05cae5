/*
 * Builds the sleep-aid library screen: a pager of three library list pages with request types 1, 0
 * and 2, plus three tab layouts. Tab taps move the pager, and page changes update which tab is
 * selected. It also offers a tips dialog and a manage button that opens the own-list screen. A
 * BlueArchModeEvent closes any loading dialog and leaves the screen; on destroy it unregisters and
 * tells the model to exit.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseTipsDialog;
import com.dormetec.Dormetec.view.fragment.aidSleep.model.AidSleepModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 舒睡助眠功能。
 */
@ContentView(R.layout.fragment_aid_sleep_main)
public class AidSleepMainFragment extends BaseFragment {
    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.tab1_layout)
    ConstraintLayout mTab1Layout;
    @ViewInject(R.id.tab2_layout)
    ConstraintLayout mTab2Layout;
    @ViewInject(R.id.tab3_layout)
    ConstraintLayout mTab3Layout;
    @ViewInject(R.id.iv_tips)
    ImageView mTipsBtn;
    @ViewInject(R.id.iv_manage)
    ImageView mManageBtn;
    @ViewInject(R.id.iv_back)
    ImageView mBackBtn;

    /**
     * Pages in tab order: index 0 holds type 1, index 1 type 0, index 2 type 2.
     */
    private final List fragments = new ArrayList();

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        fragments.add(AidSleepListFragment.createWithType(itb, 1, false));
        fragments.add(AidSleepListFragment.createWithType(itb, 0, false));
        fragments.add(AidSleepListFragment.createWithType(itb, 2, false));
        // The offscreen limit equals the page count, so all three list pages stay created while
        // the user swipes between them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // The pages are children of this fragment. Behaviour value 1 resumes only the visible
        // page.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            public int getCount() {
                return fragments.size();
            }
        });
        mTab1Layout.setOnClickListener(this::onTab1Click);
        mTab2Layout.setOnClickListener(this::onTab2Click);
        mTab3Layout.setOnClickListener(this::onTab3Click);
        mTipsBtn.setOnClickListener(this::showTips);
        mManageBtn.setOnClickListener(this::openManage);
        // Both swipes and tab taps end here, because setCurrentItem also fires onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // The first page is not reported through onPageSelected, so the first tab is selected here
        // by hand.
        updateTabSelection(0);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.goBack();
            }
        });
    }

    private void onTab1Click(View view) {
        mViewPager.setCurrentItem(0, true);
    }

    private void onTab2Click(View view) {
        mViewPager.setCurrentItem(1, true);
    }

    private void onTab3Click(View view) {
        mViewPager.setCurrentItem(2, true);
    }

    private void showTips(View view) {
        String title = getString(R.string.tips);
        // Three tip paragraphs joined with blank lines between them.
        String content = getString(R.string.sleep_aid_library_tips_1) + "\n\n" + getString(R.string.sleep_aid_library_tips_2) + "\n\n" + getString(R.string.sleep_aid_library_tips_3);
        BaseTipsDialog dialog = new BaseTipsDialog();
        dialog.setTipsData(title, content, getString(R.string.got_iot));
        dialog.show(getChildFragmentManager(), "AidSleepLibraryTips");
    }

    private void openManage(View view) {
        itb.addFragment(BaseFragment.newInstance(itb, AidSleepManageMainFragment.class));
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * At most one tab is selected; a position outside 0 to 2 leaves none selected.
     */
    private void updateTabSelection(int position) {
        mTab1Layout.setSelected(position == 0);
        mTab2Layout.setSelected(position == 1);
        mTab3Layout.setSelected(position == 2);
    }

    @Override
    public void returnLoad(boolean success) {
        // The host's title bar and plus button are hidden, and this layout supplies its own back
        // button.
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // The model is told to exit when this screen is destroyed, after the event subscription is
        // removed.
        AidSleepModel.getInstance().exitAidSleep();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        // Closes any loading dialog a child list may have opened for an add before going back.
        itb.hideLoading();
        itb.goBack();
    }
}
