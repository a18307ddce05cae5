/*
 * Builds the moderation screen: a scrollable TabLayout bound to a ViewPager with nine pages, each
 * holding one review queue, from group-chat reports and image checks to signatures and hidden
 * images. The titles list and the fragments list are filled in the same order, and the pager
 * adapter reads both by the same position, so a page can only be added or moved by changing both
 * lists together. Selecting a tab asks the page, when it implements CloudVerifyCommonView, to mark
 * itself for loading. returnLoad warns the user when CommonUtil reports an overseas server.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.CommonUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.GalleryUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportGalleryFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.CloudVerifyCommonView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 审核Main
 */
@ContentView(R.layout.fragment_verify_main)
public class CloudVerifyMainFragment extends BaseFragment {

    @ViewInject(R.id.tab_layout)
    TabLayout mTabLayout;
    @ViewInject(R.id.vp_page)
    ViewPager vp_page;
    /**
     * Raw list of tab labels. Entry i must name the fragment at index i of the fragments list
     * built in standardLoad, because getPageTitle reads titles.get(position) and casts it.
     */
    private List titles;

    @Override
    protected void standardLoad() {
        titles = new ArrayList();
        titles.add("群聊举报");
        titles.add("百度审核");
        titles.add("审核照片");
        titles.add("审核盗图");
        titles.add("举报图片");
        titles.add("举报评论");
        titles.add("举报用户");
        titles.add("审核签名");
        titles.add("被隐藏图片");

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        for (String title : (List<String>) titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }

        List<Fragment> fragments = new ArrayList<>();
        // Same order as titles. The integer given to each factory picks the category: 39 and 21
        // become CloudVerifyBaiduFragment classify values, 22 goes to
        // CloudVerifyStealFragment.setVerifyType, and 38 is both the request's classify value and
        // the CloudClassifyModel lookup key.
        fragments.add(newInstance(itb, CloudVerifySuperGroupFragment.class));
        fragments.add(createFragment(39));
        fragments.add(createFragment(21));
        fragments.add(createVerifyStealFragment(22));
        fragments.add(newInstance(itb, CloudReportGalleryFragment.class));
        fragments.add(newInstance(itb, CloudVerifyCommentFragment.class));
        fragments.add(newInstance(itb, CloudVerifyUserFragment.class));
        fragments.add(newInstance(itb, CloudVerifySignatureFragment.class));
        fragments.add(createVerifyCategoryFragment(38));


        // Keeps up to five pages on each side of the current one attached, so nearby queues keep
        // their views and loaded data when the user swipes back.
        vp_page.setOffscreenPageLimit(5);
        // Behavior flag 1 is FragmentPagerAdapter's resume-only-current-fragment mode. Only the
        // visible page reaches the resumed state, so the onResume loads in the signature and steal
        // pages run as their tab becomes current.
        FragmentPagerAdapter pageAdapter = new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (CharSequence) titles.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE (-2) makes the ViewPager treat every cached page position as
                // invalid whenever notifyDataSetChanged is called.
                return -2;
            }
        };
        // Once the adapter is attached, TabLayout builds its tabs from getPageTitle, so the labels
        // shown come from titles through the adapter.
        mTabLayout.setupWithViewPager(vp_page);
        vp_page.setAdapter(pageAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // For the steal queue, showLoading(true) only sets that fragment's needRefresh
                // flag. The fetch itself happens in its onResume while the flag is set.
                Fragment o = fragments.get(tab.getPosition());
                if (o instanceof CloudVerifyCommonView) {
                    ((CloudVerifyCommonView) o).showLoading(true);
                }
                System.out.println("onTabSelected =========  " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void returnLoad(boolean b) {
        // The check runs on every returnLoad call whatever b is. The dialog gets a null callback,
        // so it only tells the user to switch to a domestic server.
        if (CommonUtil.isOverseas()){
            TimeBoxDialog.showOKMsg(getActivity(), "请切换到国内服务器再审核", null);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Builds a gallery page for one CloudClassifyModel category. The info found by type gives the
     * page title (info.text) and is stored on the fragment. A GetCategoryRequestV2 with classify
     * set to type and fileSize 127 is passed to CloudRefreshFragment.create together with the
     * GetCategoryFileListV2 method name.
     */
    private Fragment createVerifyCategoryFragment(int type) {
        CloudClassifyModel.classifyInfo info = CloudClassifyModel.findByValue(type);
        GetCategoryRequestV2 getCategoryRequestV2 = new GetCategoryRequestV2();
        getCategoryRequestV2.setFileSize(127);
        getCategoryRequestV2.setClassify(type);
        CloudRefreshFragment cloudRefreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, getCategoryRequestV2, "GetCategoryFileListV2", info.text, false);
        cloudRefreshFragment.classifyInfo = info;
        cloudRefreshFragment.setGalleryUiMode(GalleryUIEnum.Default);
        cloudRefreshFragment.setUIEnum(CloudRefreshUIEnum.Galleria);
        return cloudRefreshFragment;
    }

    @NonNull
    private Fragment createVerifyStealFragment(int verifyType) {
        CloudVerifyStealFragment fragment = newInstance(itb, CloudVerifyStealFragment.class);
        fragment.setVerifyType(verifyType);
        return fragment;
    }

    @NonNull
    private Fragment createFragment(int verifyType) {
        // Creates the Baidu-check page; verifyType is passed on as its classify value.
        CloudVerifyBaiduFragment fragment = newInstance(itb, CloudVerifyBaiduFragment.class);
        fragment.setClassify(verifyType);
        return fragment;
    }

}
