/*
 * Hosts the gallery screen: each radio button shows a child fragment in gallery_fragment_container
 * through a GalleryFragmentHelper. These fragments cover system images by category, animations,
 * local items or the cloud gallery. The device image opens MoreBluetoothFragment through itb
 * instead. The shared static currentGalleryEnum decides whether the device image, the plus button
 * and the bottom bar are shown. standardLoad must run before any click or visibility change,
 * because it creates the helper, takes the child FragmentManager and then opens the cloud tab.
 */
package com.dormetec.Dormetec.view.fragment.gallery;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GallerySystemEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.gallery.local.LocalElevenFragment;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryFragmentHelper;
import com.dormetec.Dormetec.view.fragment.gallery.system.SystemAniFragment;
import com.dormetec.Dormetec.view.fragment.gallery.system.SystemImageFragment;
import com.dormetec.Dormetec.view.fragment.more.device.MoreBluetoothFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gallery_main_fragment)
public class OldGalleryFragment extends GalleryBaseFragment {
    /**
     * The child fragment manager, set in standardLoad and passed to every showFragment call.
     */
    private FragmentManager fragmentManager;
    @ViewInject(R.id.gallery_clould)
    RadioButton clould_gallery;
    /**
     * Created in standardLoad; onHiddenChanged uses it without a null check.
     */
    private GalleryFragmentHelper galleryHelper;
    @ViewInject(R.id.gallery_device_image)
    ImageView gallery_device;
    @ViewInject(R.id.gallery_animation)
    RadioButton radioAnimation;
    @ViewInject(R.id.gallery_expression)
    RadioButton radioExpression;
    @ViewInject(R.id.gallery_flags)
    RadioButton radioFlags;
    @ViewInject(R.id.gallery_local)
    RadioButton radioLocal;
    @ViewInject(R.id.gallery_keep1)
    RadioButton radioNoAndLetter;
    @ViewInject(R.id.gallery_popular)
    RadioButton radioPopular;
    private String tag = getClass().getSimpleName();

    @Override
    protected void lazyLoad() {
        // Refreshes the device controls, then shows the bottom bar only for HOME_GALLERY; any
        // other gallery value leaves the bar as it is.
        updateDeviceView();
        switch (currentGalleryEnum) {
            case HOME_GALLERY:
                this.itb.setBottomBarVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Always hides the menu. The device image and the plus button are visible only for
     * HOME_GALLERY and gone for every other value.
     */
    private void updateDeviceView() {
        this.itb.setMenuVisibility(View.GONE);
        if (currentGalleryEnum == GalleryEnum.HOME_GALLERY) {
            this.gallery_device.setVisibility(View.VISIBLE);
            this.itb.setPlusVisibility(View.VISIBLE);
            return;
        }
        this.gallery_device.setVisibility(View.GONE);
        this.itb.setPlusVisibility(View.GONE);
    }

    /**
     * xUtils sends clicks on these ids here by reflection, and standardLoad also calls this method
     * with the cloud button. Each system category shows a fragment under its own tag and sets a
     * GallerySystemEnum on the returned instance.
     */
    @Event({R.id.gallery_popular, R.id.gallery_local, R.id.gallery_flags, R.id.gallery_expression, R.id.gallery_keep1, R.id.gallery_animation, R.id.gallery_clould, R.id.gallery_device_image})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_animation:
                ((SystemAniFragment) this.galleryHelper.showFragment(this.fragmentManager, SystemAniFragment.class, "GALLERY_MOOD")).setGalleryEnum(GallerySystemEnum.GALLERY_MOOD);
                return;
            case R.id.gallery_clould:
                // Nests OldGalleryCloudFragment, which has its own category tabs, inside this
                // fragment's container.
                OldGalleryCloudFragment cloudElevenFragment = (OldGalleryCloudFragment) this.galleryHelper.showFragment(this.fragmentManager, OldGalleryCloudFragment.class, "CloudElevenFragment");
                return;
            case R.id.gallery_device_image:
                // Unlike the other buttons, this goes through itb rather than the child helper, so
                // the Bluetooth screen does not open inside this fragment's container.
                this.itb.addFragment(BaseFragment.newInstance(this.itb, MoreBluetoothFragment.class));
                return;
            case R.id.gallery_expression:
                ((SystemImageFragment) this.galleryHelper.showFragment(this.fragmentManager, SystemImageFragment.class, "GALLERY_NOLETTER")).setGalleryEnum(GallerySystemEnum.GALLERY_EXPRESSION);
                return;
            case R.id.gallery_flags:
                ((SystemImageFragment) this.galleryHelper.showFragment(this.fragmentManager, SystemImageFragment.class, "GALLERY_FLAGS")).setGalleryEnum(GallerySystemEnum.GALLERY_FLAGS);
                return;
            case R.id.gallery_keep1:
                ((SystemImageFragment) this.galleryHelper.showFragment(this.fragmentManager, SystemImageFragment.class, "GALLERY_EXPRESSION")).setGalleryEnum(GallerySystemEnum.GALLERY_NOLETTER);
                return;
            case R.id.gallery_local:
                LocalElevenFragment localElevenFragment = (LocalElevenFragment) this.galleryHelper.showFragment(this.fragmentManager, LocalElevenFragment.class, "REPATE_GALLERY_LOCAL");
                GalleryBaseFragment.setGalleryEnum(GalleryBaseFragment.currentGalleryEnum);
                return;
            case R.id.gallery_popular:
                ((SystemImageFragment) this.galleryHelper.showFragment(this.fragmentManager, SystemImageFragment.class, "GALLERY_POPULAR")).setGalleryEnum(GallerySystemEnum.GALLERY_POPULAR);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the child fragments; the null check covers destruction before standardLoad has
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
        // Delegates to the helper's hideOthers or showCurrent, which needs the helper that
        // standardLoad creates.
        if (hidden) {
            this.galleryHelper.hideOthers();
        } else {
            this.galleryHelper.showCurrent();
        }
    }

    @Override
    protected void standardLoad() {
        this.galleryHelper = new GalleryFragmentHelper();
        this.galleryHelper.setContainerId(R.id.gallery_fragment_container);
        this.fragmentManager = getChildFragmentManager();
        // The click handler never checks a button itself, so the cloud button is checked
        // explicitly right after its tab opens.
        mOnClick(this.clould_gallery);
        this.clould_gallery.setChecked(true);
        // Closing through itb turns back navigation off through FragmentUtils.
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // Only a return to this fragment refreshes the device controls.
        if (isReturn) {
            updateDeviceView();
        }
    }
}
