/*
 * Top-level gallery screen. It swaps category fragments in one container from a row of radio tabs
 * and opens a device connection dialog from connectIcon. standardLoad builds the FragmentSwitcher,
 * opens the cloud gallery through the local_tag_tab_rb case and installs a close listener on itb.
 * returnLoad and lazyLoad then set the connect icon and itb's plus and back buttons for the
 * current galleryType. Most tabs show a GalleryListFragment or SystemGalleryFragment under a
 * GallerySystemEnum name and then set the group it lists.
 */
package com.dormetec.Dormetec.palette;

import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.gallery.home.local.LocalGalleryFragment;
import com.dormetec.Dormetec.gallery.home.system.GalleryListFragment;
import com.dormetec.Dormetec.gallery.home.system.SystemGalleryFragment;
import com.dormetec.Dormetec.utils.FragmentSwitcher;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.fragment.home.DeviceConnectFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_gallery)
public class MainGalleryFragment extends GalleryBaseFragment {

    private String tag = MainGalleryFragment.class.getSimpleName();

    @ViewInject(R.id.connect_icon)
    ImageView connectIcon;
    @ViewInject(R.id.local_tag_tab_rb)
    RadioButton elevenTab;
    /**
     * Set in standardLoad. onHiddenChanged and mOnClick use it without a null check.
     */
    private FragmentSwitcher fragmentHelper;
    private FragmentManager fragmentManager;

    public MainGalleryFragment() {
    }

    @Override
    protected void standardLoad() {
        fragmentHelper = new FragmentSwitcher();
        fragmentHelper.setContainerId(R.id.fragment_container);
        fragmentManager = getChildFragmentManager();
        // elevenTab is the local_tag_tab_rb button, so this shows CloudGalleryFragment. Its
        // checked state is set separately because calling mOnClick directly does not check the
        // button.
        mOnClick(elevenTab);
        elevenTab.setChecked(true);
        // Closing through itb turns back navigation off via FragmentUtils.
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // The plus button and connectIcon are shown only in the home gallery; every other type
        // hides both.
        itb.setPlusVisibility(View.GONE);
        if (galleryType == GalleryEnum.HOME_GALLERY) {
            connectIcon.setVisibility(View.VISIBLE);
            itb.setPlusVisibility(View.VISIBLE);
        } else {
            connectIcon.setVisibility(View.GONE);
            itb.setPlusVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
        // Switching on galleryType needs it to be non-null when lazyLoad runs. Only HOME_GALLERY
        // changes anything, making itb's back button visible.
        switch (galleryType) {
            default:
                break;
            case HOME_GALLERY:
                itb.setBackVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides or restores the child fragments together with this fragment.
        if (hidden) {
            fragmentHelper.hideAllFragments();
        } else {
            fragmentHelper.showCurrentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentHelper != null) {
            fragmentHelper.removeAllFragments();
        }
    }

    @Event(value = {R.id.recommed_tab_rb, R.id.repate_tab_rb, R.id.digtal_photo_tab_rb, R.id.notalk_tab_rb, R.id
            .digtal_tab_rb, R.id.sys_tab_rb, R.id.local_tag_tab_rb, R.id.connect_icon})
    private void mOnClick(View view) {
        // The group tabs set the GallerySystemEnum on the returned fragment after
        // showOrAddFragment, so each list fragment gets its group only once it has been shown.
        switch (view.getId()) {
            case R.id.recommed_tab_rb:
                GalleryListFragment galleryListFragment = (GalleryListFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, GalleryListFragment.class, GallerySystemEnum
                                .GALLERY_POPULAR.name());
                galleryListFragment.setGalleryType(GallerySystemEnum.GALLERY_POPULAR);
                break;
            case R.id.notalk_tab_rb:
                GalleryListFragment notalkListFragment = (GalleryListFragment) fragmentHelper.showOrAddFragment
                        (fragmentManager, GalleryListFragment.class, GallerySystemEnum.GALLERY_NOLETTER
                                .name());
                notalkListFragment.setGalleryType(GallerySystemEnum.GALLERY_EXPRESSION);
                break;
            case R.id.digtal_tab_rb:
                GalleryListFragment digtalListFragment = (GalleryListFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, GalleryListFragment.class, GallerySystemEnum
                                .GALLERY_EXPRESSION.name());
                digtalListFragment.setGalleryType(GallerySystemEnum.GALLERY_NOLETTER);
                break;
            case R.id.sys_tab_rb:
                SystemGalleryFragment sysFragment = (SystemGalleryFragment) fragmentHelper.showOrAddFragment
                        (fragmentManager, SystemGalleryFragment.class, GallerySystemEnum.GALLERY_MOOD.name());
                sysFragment.setGalleryType(GallerySystemEnum.GALLERY_MOOD);
                break;
            case R.id.local_tag_tab_rb:
                CloudGalleryFragment cloudGalleryFragmentHead = (CloudGalleryFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, CloudGalleryFragment.class, "CloudElevenFragment");
                break;

            case R.id.connect_icon:
                // A new dialog fragment is created on each click and shown with the activity's
                // fragment manager, outside the child manager and container used for the tabs.
                DeviceConnectFragment deviceConnectFragment = new DeviceConnectFragment();
                deviceConnectFragment.show(getActivity().getSupportFragmentManager(), "deviceConnect");
                break;

            case R.id.digtal_photo_tab_rb:
                GalleryListFragment flagsListFragment = (GalleryListFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, GalleryListFragment.class, GallerySystemEnum
                                .GALLERY_FLAGS.name());
                flagsListFragment.setGalleryType(GallerySystemEnum.GALLERY_FLAGS);
                break;
            case R.id.repate_tab_rb:
                LocalGalleryFragment localGalleryFragmentEleven = (LocalGalleryFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, LocalGalleryFragment.class, "REPATE_GALLERY_LOCAL");
                GalleryBaseFragment.setGalleryType(GalleryBaseFragment.galleryType);
                break;
            default:
                break;
        }
    }
}
