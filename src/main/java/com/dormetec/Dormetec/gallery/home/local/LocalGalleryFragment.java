/*
 * Hosts the local gallery's still-image (LocalPicFragment) and animation (LocalAnimationFragment)
 * views in one container and switches between them with two radio tabs. standardLoad prepares a
 * FragmentSwitcher on the child fragment manager. returnLoad chooses which tabs to re-enable for
 * the current gallery type and then opens the image tab. mOnClick shows the chosen child and
 * restyles both halves of the tab strip.
 */
package com.dormetec.Dormetec.gallery.home.local;

import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.palette.GalleryBaseFragment;
import com.dormetec.Dormetec.utils.FragmentSwitcher;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_local_gallery)
public class LocalGalleryFragment extends GalleryBaseFragment {

    @ViewInject(R.id.tab_image_rb)
    RadioButton imageTab;
    @ViewInject(R.id.tab_ani_rb)
    RadioButton aniTab;
    @ViewInject(R.id.left_layout)
    LinearLayout leftLayout;
    @ViewInject(R.id.right_layout)
    LinearLayout rightLayout;

    /**
     * Set in standardLoad. mOnClick uses it without a null check; onDestroy checks it for null.
     */
    private FragmentSwitcher fragmentHelper;
    private FragmentManager fragmentManager;

    @Override
    protected void standardLoad() {
        fragmentHelper = new FragmentSwitcher();
        fragmentHelper.setContainerId(R.id.local_fragment_container);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        if (galleryType == null) return;
        // Every branch ends on the image tab. CLOUD_HEAD_GALLERY re-enables both tabs, TIME_GALLEY
        // re-enables only the animation tab, and the other cases change no enabled state.
        switch (galleryType) {
            case DESIGN_GALLERY:
                mOnClick(imageTab);
                break;
            case CLOUD_HEAD_GALLERY:
                aniTab.setEnabled(true);
                imageTab.setEnabled(true);
                mOnClick(imageTab);
                break;
            case TIME_GALLEY:
                aniTab.setEnabled(true);
                mOnClick(imageTab);
                break;
            case HOME_GALLERY:
                mOnClick(imageTab);
                break;
            default:
                mOnClick(imageTab);
        }
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when standardLoad never ran, in which case no children were added.
        if (fragmentHelper != null) {
            fragmentHelper.removeAllFragments();
        }

    }

    @Event(value = {R.id.tab_image_rb, R.id.tab_ani_rb})
    private void mOnClick(View view) {
        // Both buttons' checked states are set by hand, and the two layouts swap backgrounds so
        // the selected half is highlighted.
        switch (view.getId()) {
            case R.id.tab_image_rb:
                LocalPicFragment localImageFragmentEleven = (LocalPicFragment) fragmentHelper.showOrAddFragment
                        (fragmentManager, LocalPicFragment.class, "LocalImageElevenFragment");
                imageTab.setChecked(true);
                aniTab.setChecked(false);
                leftLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_center));
                rightLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right));
                break;
            case R.id.tab_ani_rb:
                LocalAnimationFragment localAniFragmentEleven = (LocalAnimationFragment) fragmentHelper
                        .showOrAddFragment(fragmentManager, LocalAnimationFragment.class, "LocalAniElevenFragment");
                aniTab.setChecked(true);
                imageTab.setChecked(false);
                rightLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_right_select));
                leftLayout.setBackground(getResources().getDrawable(R.drawable.home_tip_bg_lift));
                break;
        }
    }
}
