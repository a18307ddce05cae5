/*
 * Hosts two tabs, local images and local animations, and shows one of them at a time in a child
 * container. The container is managed by GalleryFragmentHelper through the child FragmentManager.
 * standardLoad must run first so that the helper and manager exist before mOnClick or returnLoad
 * use them. Each tab click updates both radio buttons and swaps the checked and unchecked
 * backgrounds of the left and right halves, with images on the left and animations on the right.
 */
package com.dormetec.Dormetec.view.fragment.gallery.local;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryFragmentHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gallery_tab_local_eleven)
public class LocalElevenFragment extends GalleryBaseFragment {

    private FragmentManager fragmentManager;
    private GalleryFragmentHelper helper;

    @ViewInject(R.id.layout_local_right)
    LinearLayout layout_local_right;
    @ViewInject(R.id.layout_local_left)
    LinearLayout layout_local_left;
    @ViewInject(R.id.btn_local_animation)
    RadioButton btn_local_animation;
    @ViewInject(R.id.btn_local_image)
    RadioButton btn_local_image;

    /**
     * The checked states are set by hand so that only one of the two buttons is checked.
     */
    @Event({R.id.btn_local_image, R.id.btn_local_animation})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_local_animation:
                LocalAniFragment localAnimationFragment = (LocalAniFragment) helper.showFragment(fragmentManager, LocalAniFragment.class, "LocalAniElevenFragment");
                btn_local_animation.setChecked(true);
                btn_local_image.setChecked(false);
                layout_local_right.setBackground(getResources().getDrawable(R.drawable.btn_model_middle_right_check));
                layout_local_left.setBackground(getResources().getDrawable(R.drawable.btn_model_middle_left_nocheck));
                break;
            case R.id.btn_local_image:
                LocalImageFragment localImageFragment = (LocalImageFragment) helper.showFragment(fragmentManager, LocalImageFragment.class, "LocalImageElevenFragment");
                btn_local_image.setChecked(true);
                btn_local_animation.setChecked(false);
                layout_local_left.setBackground(getResources().getDrawable(R.drawable.btn_model_middle_left_check));
                layout_local_right.setBackground(getResources().getDrawable(R.drawable.btn_model_middle_right_nocheck));
                break;
        }
    }

    @Override
    protected void standardLoad() {
        helper = new GalleryFragmentHelper();
        helper.setContainerId(R.id.fl_eleven_local_container);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isVisible) {
        // No tab is chosen until a gallery mode has been set.
        if (currentGalleryEnum == null) {
            return;
        }
        // Every mode opens the image tab. Time-gallery mode also re-enables the animation button,
        // and the head-image mode re-enables both buttons.
        switch (currentGalleryEnum) {
            case HOME_GALLERY:
                mOnClick(btn_local_image);
                break;
            case TIME_GALLEY:
                btn_local_animation.setEnabled(true);
                mOnClick(btn_local_image);
                break;
            case DESIGN_GALLERY:
                mOnClick(btn_local_image);
                break;
            case ME_HEAD_GALLERY:
                btn_local_animation.setEnabled(true);
                btn_local_image.setEnabled(true);
                mOnClick(btn_local_image);
                break;
            default:
                mOnClick(btn_local_image);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every fragment the helper has shown. The null check covers destruction before
        // standardLoad has run.
        if (helper != null) {
            helper.removeAll();
        }

    }
}
