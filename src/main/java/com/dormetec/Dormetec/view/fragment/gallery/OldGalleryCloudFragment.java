/*
 * Shows a cloud gallery as tabs, each tab a radio button paired with a background layout, and
 * shows an OldCloudCategoryFragment for the chosen category in gallery_cloud_container through a
 * GalleryFragmentHelper. standardLoad must run first: it creates the helper and takes the child
 * FragmentManager, then opens the hot tab by calling the click handler directly. Each handled
 * click sets the tab's checked and background state, then shows the category fragment and sets its
 * CloudGalleryEnum. The user's vendor flag decides whether the other layout is visible and which
 * backgrounds the self and other layouts get, and the self tab needs a logged-in user.
 */
package com.dormetec.Dormetec.view.fragment.gallery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.CloudGalleryEnum;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.gallery.cloud.OldCloudCategoryFragment;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryFragmentHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.LogUtils;

@ContentView(R.layout.gallery_cloud_fragment)
public class OldGalleryCloudFragment extends GalleryBaseFragment {
    @ViewInject(R.id.btn_cloud_dormetec)
    RadioButton btn_cloud_dormetec;
    @ViewInject(R.id.btn_cloud_hot)
    RadioButton btn_cloud_hot;
    @ViewInject(R.id.btn_cloud_new)
    RadioButton btn_cloud_new;
    @ViewInject(R.id.btn_cloud_other)
    RadioButton btn_cloud_other;
    @ViewInject(R.id.btn_cloud_self)
    RadioButton btn_cloud_self;
    /**
     * Created in standardLoad and null before that; onHiddenChanged uses it without a null check.
     */
    private GalleryFragmentHelper galleryHelper;
    @ViewInject(R.id.gallery_layout_dormetec)
    LinearLayout gallery_layout_dormetec;
    @ViewInject(R.id.gallery_layout_hot)
    LinearLayout gallery_layout_hot;
    @ViewInject(R.id.gallery_layout_new)
    LinearLayout gallery_layout_new;
    @ViewInject(R.id.gallery_layout_other)
    LinearLayout gallery_layout_other;
    @ViewInject(R.id.gallery_layout_self)
    LinearLayout gallery_layout_self;
    /**
     * The child fragment manager of this fragment, passed to the helper on every tab switch.
     */
    private FragmentManager fragmentManager;
    /**
     * The simple class name, used as the log tag in returnLoad.
     */
    private String tag = getClass().getSimpleName();

    @Override
    protected void lazyLoad() {
    }

    /**
     * Checks only the new button. Its layout gets the selected newbg2, hot gets hotbg1 and
     * dormetec gets newbg1. For vendors, self gets newbg1 and other gets newbg3; for non-vendors
     * only self is set, to newbg3, and other keeps its last background.
     */
    private void selectNewTab() {
        this.btn_cloud_new.setChecked(true);
        this.btn_cloud_hot.setChecked(false);
        this.btn_cloud_dormetec.setChecked(false);
        this.btn_cloud_self.setChecked(false);
        this.btn_cloud_other.setChecked(false);
        this.gallery_layout_new.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg2));
        this.gallery_layout_hot.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_hotbg1));
        this.gallery_layout_dormetec.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
            this.gallery_layout_other.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
            return;
        }
        this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
    }

    /**
     * Follows the same pattern as selectNewTab with hot selected: hot gets hotbg2, new and
     * dormetec get newbg1, and self and other follow the vendor rule.
     */
    private void selectHotTab() {
        this.btn_cloud_new.setChecked(false);
        this.btn_cloud_hot.setChecked(true);
        this.btn_cloud_dormetec.setChecked(false);
        this.btn_cloud_self.setChecked(false);
        this.btn_cloud_other.setChecked(false);
        this.gallery_layout_hot.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_hotbg2));
        this.gallery_layout_new.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
        this.gallery_layout_dormetec.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
            this.gallery_layout_other.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
            return;
        }
        this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
    }

    /**
     * Follows the same pattern with dormetec selected, giving it newbg2 and the other tabs their
     * unselected backgrounds.
     */
    private void selectDormetecTab() {
        this.btn_cloud_new.setChecked(false);
        this.btn_cloud_hot.setChecked(false);
        this.btn_cloud_dormetec.setChecked(true);
        this.btn_cloud_self.setChecked(false);
        this.btn_cloud_other.setChecked(false);
        this.gallery_layout_new.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
        this.gallery_layout_hot.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_hotbg1));
        this.gallery_layout_dormetec.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg2));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
            this.gallery_layout_other.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
            return;
        }
        this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
    }

    /**
     * For non-vendor users the selected self layout uses newbg4 instead of newbg2, matching the
     * newbg3 it has when unselected. For vendors it uses the same newbg2/newbg1 pair as new and
     * dormetec.
     */
    private void selectSelfTab() {
        // Leaves the other layout untouched for non-vendors, as every select method does;
        // returnLoad hides that layout for them.
        this.btn_cloud_new.setChecked(false);
        this.btn_cloud_hot.setChecked(false);
        this.btn_cloud_dormetec.setChecked(false);
        this.btn_cloud_self.setChecked(true);
        this.btn_cloud_other.setChecked(false);
        this.gallery_layout_new.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
        this.gallery_layout_hot.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_hotbg1));
        this.gallery_layout_dormetec.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg1));
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg2));
            this.gallery_layout_other.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg3));
            return;
        }
        this.gallery_layout_self.setBackground(getResources().getDrawable(R.drawable.gallery_cloud_newbg4));
    }

    private void showLoginDialog() {
        // Builds and shows the not-logged-in notice with one OK button. The button's listener body
        // is empty, so pressing it adds no action of its own.
        new TimeBoxDialog(getContext()).builder().setMsg(getContext().getString(R.string.cloud_no_login_tip)).setPositiveButton(getContext().getString(R.string.yoka_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * xUtils routes clicks on these ids to this private method by reflection, and standardLoad
     * also calls it directly. A click on btn_cloud_other reaches the default branch.
     */
    @Event({R.id.btn_cloud_new, R.id.btn_cloud_hot, R.id.btn_cloud_dormetec, R.id.btn_cloud_self, R.id.btn_cloud_other})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cloud_dormetec:
                // Updates the tab's look first, then shows the category fragment under its own tag
                // and sets its type on the returned instance. The cast depends on showFragment
                // returning an instance of the requested class.
                selectDormetecTab();
                ((OldCloudCategoryFragment) this.galleryHelper.showFragment(this.fragmentManager, OldCloudCategoryFragment.class, "CLOUD_GALLERY_DORMETEC")).setCloudGalleryType(CloudGalleryEnum.CLOUD_GALLERY_DORMETEC);
                return;
            case R.id.btn_cloud_hot:
                // This is also the tab that standardLoad opens at startup.
                selectHotTab();
                ((OldCloudCategoryFragment) this.galleryHelper.showFragment(this.fragmentManager, OldCloudCategoryFragment.class, "CLOUD_GALLERY_HOT")).setCloudGalleryType(CloudGalleryEnum.CLOUD_GALLERY_HOT);
                return;
            case R.id.btn_cloud_new:
                selectNewTab();
                ((OldCloudCategoryFragment) this.galleryHelper.showFragment(this.fragmentManager, OldCloudCategoryFragment.class, "CLOUD_GALLERY_NEW")).setCloudGalleryType(CloudGalleryEnum.CLOUD_GALLERY_NEW);
                return;
            case R.id.btn_cloud_self:
                // The self tab's fragment is shown only to a logged-in user.
                if (GlobalApplication.getInstance().isLoggedIn()) {
                    selectSelfTab();
                    ((OldCloudCategoryFragment) this.galleryHelper.showFragment(this.fragmentManager, OldCloudCategoryFragment.class, "CLOUD_GALLERY_SELF")).setCloudGalleryType(CloudGalleryEnum.CLOUD_GALLERY_SELF);
                    return;
                }
                // When the user is not logged in, this undoes the check the click placed on the
                // self button and keeps the current backgrounds and shown fragment.
                this.btn_cloud_self.setChecked(false);
                showLoginDialog();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the helper's fragments; the null check covers destruction before standardLoad has
        // run.
        super.onDestroy();
        GalleryFragmentHelper galleryFragmentHelper = this.galleryHelper;
        if (galleryFragmentHelper != null) {
            galleryFragmentHelper.removeAll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Delegates visibility to the helper, calling hideOthers when hidden and showCurrent when
        // shown again. Both calls need the helper that standardLoad creates.
        if (hidden) {
            this.galleryHelper.hideOthers();
        } else {
            this.galleryHelper.showCurrent();
        }
    }

    @Override
    protected void standardLoad() {
        this.galleryHelper = new GalleryFragmentHelper();
        // Order matters here: the helper and the fragment manager are set before mOnClick
        // dereferences them.
        this.galleryHelper.setContainerId(R.id.gallery_cloud_container);
        this.fragmentManager = getChildFragmentManager();
        // Opens the hot tab as the default selection.
        mOnClick(this.btn_cloud_hot);
    }

    @Override
    public void returnLoad(boolean isReturn) {
        LogUtils.logDebug(this.tag, "returnLoad " + isReturn);
        // The other layout is visible only to vendor users, which matches the select methods that
        // style it only for vendors.
        if (GlobalApplication.getInstance().getUserInfo().isVendorFlag()) {
            this.gallery_layout_other.setVisibility(View.VISIBLE);
        } else {
            this.gallery_layout_other.setVisibility(View.GONE);
        }
    }
}
