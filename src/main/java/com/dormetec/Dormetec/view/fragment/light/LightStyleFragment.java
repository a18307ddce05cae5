/*
 * Seven-image picker for the light style kept in LightModeController's light setting. A click
 * gives the tapped image its selected drawable and resets the other six to their unselected
 * drawables. It then writes the image's index, 0 to 6, as the style byte and asks the controller
 * to send the special light. standardLoad reflects the stored style by switching only the matching
 * image to its selected drawable.
 */
package com.dormetec.Dormetec.view.fragment.light;

import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_style)
public class LightStyleFragment extends BaseFragment {
    /**
     * Style images indexed 0 to 6. The index equals the style byte written on click. Images 0 to 2
     * use the numbered drawables, and images 3 to 6 use the _l0 to _l3 drawables.
     */
    @ViewInject(R.id.style_image0)
    ImageView styleImage0;
    @ViewInject(R.id.style_image1)
    ImageView styleImage1;
    @ViewInject(R.id.style_image2)
    ImageView styleImage2;
    @ViewInject(R.id.style_image3)
    ImageView styleImage3;
    @ViewInject(R.id.style_image4)
    ImageView styleImage4;
    @ViewInject(R.id.style_image5)
    ImageView styleImage5;
    @ViewInject(R.id.style_image6)
    ImageView styleImage6;

    /**
     * xUtils binds this single handler to all seven images, so v is always one of them and one
     * case runs per click.
     */
    @Event({R.id.style_image0, R.id.style_image1, R.id.style_image2, R.id.style_image3, R.id.style_image4, R.id.style_image5, R.id.style_image6})
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.style_image0:
                // Image 0 gets pic_item_selected0 and every other image its unselected drawable,
                // so after any click exactly one image shows as selected.
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected0));

                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected1));
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected2));
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l0));
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l1));
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l2));
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l3));

                // Style byte 0 is stored before the sendSpecialLight call after the switch runs.
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)0);
                break;
            case R.id.style_image1:
                // Same pattern for image 1: selected1 here, the other six reset, then style 1.
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected1));
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected0));
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected2));
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l0));
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l1));
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l2));
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l3));
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)1);
                break;
            case R.id.style_image2:
                // Image 2 is the last of the numbered group and stores style 2.
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected2));
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected1));
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected0));
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l0));
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l1));
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l2));
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l3));
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)2);
                break;
            case R.id.style_image3:
                // Image 3 is the first of the _l group. It takes pic_item_selected_l0 and stores
                // style 3, so in this group the drawable suffix is the index minus 3.
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l0));
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected0));
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected1));
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected2));
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l1));
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l2));
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l3));
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)3);
                break;
            case R.id.style_image4:
                // Image 4 maps to _l1 and style 4 (4 - 3 = 1).
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l1));
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected0));
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected1));
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected2));
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l0));
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l2));
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l3));
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)4);
                break;
            case R.id.style_image5:
                // Image 5 maps to _l2 and style 5.
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l2));
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected0));
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected1));
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected2));
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l0));
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l1));
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l3));
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)5);
                break;
            case R.id.style_image6:
                // Image 6 maps to _l3 and style 6, the highest value this picker writes.
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l3));
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected0));
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected1));
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected2));
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l0));
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l1));
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_no_selected_l2));
                LightModeController.getInstance().getLightSetting().setLightStyle((byte)6);
                break;
        }

        // Runs after every click once the new style is stored, so the setting is sent even when
        // the already-selected image is tapped again.
        LightModeController.getInstance().sendSpecialLight();
    }

    @Override
    protected void standardLoad() {
        // Only the image for the stored style switches to its selected drawable; the others are
        // left untouched. A stored 4 sets styleImage4 to pic_item_selected_l1, while a value
        // outside 0 to 6 changes nothing. No send happens here.
        switch (LightModeController.getInstance().getLightSetting().getLightStyle()) {
            case 0:
                styleImage0.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected0));
                break;
            case 1:
                styleImage1.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected1));
                break;
            case 2:
                styleImage2.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected2));
                break;
            case 3:
                styleImage3.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l0));
                break;
            case 4:
                styleImage4.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l1));
                break;
            case 5:
                styleImage5.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l2));
                break;
            case 6:
                styleImage6.setImageDrawable(getResources().getDrawable(R.drawable.pic_item_selected_l3));
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isReload) {

    }
}
