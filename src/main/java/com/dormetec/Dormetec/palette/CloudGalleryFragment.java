/*
 * Hosts the cloud gallery's category tabs over one child container. Each tab click first restyles
 * the tab strip through a select method. It then shows an OldCloudCategoryFragment under a tag of
 * its own and tells it which CloudGalleryEnum category to list. standardLoad opens the hot tab,
 * returnLoad shows the vendor tab only for vendor accounts, and the self tab opens only when the
 * test account flag is set. Hiding this fragment hides its children; showing it again restores the
 * current one.
 */
package com.dormetec.Dormetec.palette;

import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.CloudGalleryEnum;
import com.dormetec.Dormetec.utils.FragmentSwitcher;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.gallery.cloud.OldCloudCategoryFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_gallery)
public class CloudGalleryFragment extends GalleryBaseFragment {

    /**
     * Log tag for the debug line written in returnLoad.
     */
    private String tag = CloudGalleryFragment.class.getSimpleName();
    @ViewInject(R.id.new_tab_rb)
    RadioButton newTab;
    @ViewInject(R.id.hot_tab_rb)
    RadioButton hotTab;
    @ViewInject(R.id.dormetec_tab_rb)
    RadioButton dormetecTab;
    @ViewInject(R.id.self_tab_rb)
    RadioButton selfTab;
    @ViewInject(R.id.vendor_tab_rb)
    RadioButton vendorTab;
    @ViewInject(R.id.hot_layout)
    LinearLayout hotLayout;
    @ViewInject(R.id.new_layout)
    LinearLayout newLayout;
    @ViewInject(R.id.dormetec_layout)
    LinearLayout dormetecLayout;
    @ViewInject(R.id.self_layout)
    LinearLayout selfLayout;
    @ViewInject(R.id.vendor_layout)
    LinearLayout vendorLayout;
    /**
     * Set in standardLoad. onHiddenChanged and mOnClick use it without a null check, so they
     * expect standardLoad to have run first.
     */
    private FragmentSwitcher fragmentHelper;
    private FragmentManager fragmentManager;

    @Override
    protected void standardLoad() {
        fragmentHelper = new FragmentSwitcher();
        fragmentHelper.setContainerId(R.id.cloud_fragment_container);
        fragmentManager = getChildFragmentManager();
        // Opens the hot category on first load; mOnClick also applies the hot tab's checked state
        // and backgrounds.
        mOnClick(hotTab);
    }

    /**
     * Checks only selfTab and gives each layout the drawable for its place in the strip. For
     * vendor accounts the vendor layout follows and takes the right-edge drawable. Otherwise self
     * is the last tab and takes the selected right-edge drawable.
     */
    private void selectSelfTab() {
        newTab.setChecked(false);
        hotTab.setChecked(false);
        dormetecTab.setChecked(false);
        selfTab.setChecked(true);
        vendorTab.setChecked(false);
        newLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
        hotLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_lift));
        dormetecLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg));
            vendorLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        } else {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right_select));
        }
    }

    /**
     * Follows the selectSelfTab pattern with dormetecLayout highlighted. Without a vendor tab,
     * selfLayout takes the plain right-edge drawable.
     */
    private void selectDormetecTab() {
        newTab.setChecked(false);
        hotTab.setChecked(false);
        dormetecTab.setChecked(true);
        selfTab.setChecked(false);
        vendorTab.setChecked(false);
        newLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
        hotLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_lift));
        dormetecLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
            vendorLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        } else {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        }
    }

    /**
     * Highlights hotLayout with the center drawable; every other select method gives it
     * home_tip_bg_lift instead.
     */
    private void selectHotTab() {
        newTab.setChecked(false);
        hotTab.setChecked(true);
        dormetecTab.setChecked(false);
        selfTab.setChecked(false);
        vendorTab.setChecked(false);
        newLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
        hotLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_center));
        dormetecLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
            vendorLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        } else {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        }
    }

    /**
     * Highlights newLayout with home_tip_bg and applies the same vendor-dependent choice for the
     * self and vendor layouts.
     */
    private void selectNewTab() {
        newTab.setChecked(true);
        hotTab.setChecked(false);
        dormetecTab.setChecked(false);
        selfTab.setChecked(false);
        vendorTab.setChecked(false);
        newLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg));
        hotLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_lift));
        dormetecLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_wrap));
            vendorLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        } else {
            selfLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
        }
    }

    public CloudGalleryFragment() {
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        LogUtils.logDebug(tag, "returnLoad " + isReturn);
        // Set before the galleryType null check, so vendor visibility is applied even when no
        // gallery type is set.
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            vendorLayout.setVisibility(View.VISIBLE);
        } else {
            vendorLayout.setVisibility(View.GONE);
        }
        if (galleryType == null) return;
        switch (galleryType) {
            case HOME_GALLERY:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragmentHelper.hideAllFragments();
        } else {
            fragmentHelper.showCurrentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when standardLoad never ran, leaving no children to remove.
        if (fragmentHelper != null) {
            fragmentHelper.removeAllFragments();
        }
    }

    @Event(value = {R.id.new_tab_rb, R.id.hot_tab_rb, R.id.dormetec_tab_rb, R.id.self_tab_rb, R.id
            .vendor_tab_rb})
    private void mOnClick(View view) {
        // The category is set after showOrAddFragment returns, so one fragment class serves four
        // categories under four distinct tags.
        switch (view.getId()) {
            case R.id.new_tab_rb:
                selectNewTab();
                OldCloudCategoryFragment cloudCategoryFragmentNew = (OldCloudCategoryFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, OldCloudCategoryFragment.class, "CLOUD_GALLERY_NEW");
                cloudCategoryFragmentNew.setCloudGalleryType(CloudGalleryEnum.CLOUD_GALLERY_NEW);
                break;

            case R.id.hot_tab_rb:
                selectHotTab();
                OldCloudCategoryFragment cloudCategoryFragmentHot = (OldCloudCategoryFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, OldCloudCategoryFragment.class, "CLOUD_GALLERY_HOT");
                cloudCategoryFragmentHot.setCloudGalleryType(CloudGalleryEnum.CLOUD_GALLERY_HOT);
                break;

            case R.id.dormetec_tab_rb:
                selectDormetecTab();
                OldCloudCategoryFragment cloudCategoryFragmentDormetec = (OldCloudCategoryFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, OldCloudCategoryFragment.class,
                                "CLOUD_GALLERY_DORMETEC");
                cloudCategoryFragmentDormetec.setCloudGalleryType(CloudGalleryEnum
                        .CLOUD_GALLERY_DORMETEC);
                break;

            case R.id.self_tab_rb:
                // Without the test account flag the click is undone by unchecking selfTab, and a
                // dialog is shown. The current child and the other tabs' styles stay as they were.
                if(GlobalApplication.getInstance().getTestAccountEnabled()) {
                    selectSelfTab();
                    OldCloudCategoryFragment cloudCategoryFragmentSelf = (OldCloudCategoryFragment) fragmentHelper
                            .showOrAddFragment(fragmentManager, OldCloudCategoryFragment.class,
                                    "CLOUD_GALLERY_SELF");
                    cloudCategoryFragmentSelf.setCloudGalleryType(CloudGalleryEnum
                            .CLOUD_GALLERY_SELF);
                    break;
                }else{
                    selfTab.setChecked(false);
                    showLoginDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Message dialog whose positive-button handler is empty; shown when the self tab is refused.
     */
    private void showLoginDialog() {
        TimeBoxDialog remindDialog = new TimeBoxDialog(getContext());
        remindDialog.builder().setMsg(getContext().getString(R.string.login_in_then_design_save)).setPositiveButton(getContext().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }
}
