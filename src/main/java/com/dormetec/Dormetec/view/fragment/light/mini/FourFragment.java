/*
 * Shows seven tappable image boxes for picking one special-light option and keeps the choice in
 * the shared LightViewModel singleton's light config as a byte index from 0 to 6. On load,
 * standardLoad reads that stored index and gives only the matching box its selected drawable. A
 * tap goes through mClick, which redraws all seven boxes so that only the tapped one shows its
 * selected drawable. It then stores the tapped box's index and asks the view model to send the
 * special-light command. The same index is read back the next time the fragment loads, so the
 * highlight lasts as long as the config does.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * No box_4 is bound here, so the seven boxes map to indices by order: box_1 to box_3 are 0 to 2,
 * and box_5 to box_8 are 3 to 6.
 */
@ContentView(R.layout.fragment_four)
public class FourFragment extends BaseFragment {
    @ViewInject(R.id.fragment_four_box_1)
    ImageView fragment_four_box_1;

    @ViewInject(R.id.fragment_four_box_2)
    ImageView fragment_four_box_2;

    @ViewInject(R.id.fragment_four_box_3)
    ImageView fragment_four_box_3;

    @ViewInject(R.id.fragment_four_box_5)
    ImageView fragment_four_box_5;

    @ViewInject(R.id.fragment_four_box_6)
    ImageView fragment_four_box_6;

    @ViewInject(R.id.fragment_four_box_7)
    ImageView fragment_four_box_7;

    @ViewInject(R.id.fragment_four_box_8)
    ImageView fragment_four_box_8;

    /**
     * Reads the box index stored in the config and sets only that box's selected drawable; the
     * other boxes keep whatever drawable they already show. An index outside 0 to 6 matches no
     * case, so no box is changed.
     */
    @Override
    protected void standardLoad() {

        // The case numbers must follow the same index-to-box mapping that mClick writes. Otherwise
        // a reload would highlight a different box than the one the user picked.
        switch (LightViewModel.getInstance().getLightConfig().getBoxIndex()) {
            case 0:
                // Each case uses the same drawable the click handler sets for that box when it is
                // chosen. For example, index 3 highlights box_5 with R.drawable.flag_nepal in both places.
                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_panama));
                break;
            case 1:
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_paraguay));
                break;
            case 2:
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_philippines));
                break;
            case 3:
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nepal));
                break;
            case 4:
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands_antilles));
                break;
            case 5:
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_zealand));
                break;
            case 6:
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_niger));
                break;
        }
    }

    /**
     * Empty, because all setup happens in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Click handler that xUtils binds to the seven box ids, so v is always one of these boxes.
     * Each case sets all seven drawables, not just the tapped one, because the handler never reads
     * the old index and so must put every other box back to its default drawable. Example: with
     * box_5 selected (index 3), tapping box_8 puts flag_nauru back on box_5, flag_niger on box_8,
     * and stores 6.
     */
    @Event(value = {R.id.fragment_four_box_1, R.id.fragment_four_box_2, R.id.fragment_four_box_3, R.id.fragment_four_box_5, R.id.fragment_four_box_6, R.id.fragment_four_box_7, R.id.fragment_four_box_8})
    private void mClick(View v) {
        // The branches differ only in which box gets its selected drawable and which index is
        // stored.
        switch (v.getId()) {
            case R.id.fragment_four_box_1:
                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_panama));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_papua_new_guinea));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_peru));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nauru));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_caledonia));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_nicaragua));

                // The stored value is the box's position among the seven, which is also the case
                // number standardLoad switches on.
                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 0);
                break;
            case R.id.fragment_four_box_2:

                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_palestine));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_paraguay));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_peru));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nauru));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_caledonia));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_nicaragua));

                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 1);
                break;
            case R.id.fragment_four_box_3:

                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_palestine));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_papua_new_guinea));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_philippines));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nauru));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_caledonia));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_nicaragua));

                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 2);
                break;
            case R.id.fragment_four_box_5:

                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_palestine));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_papua_new_guinea));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_peru));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nepal));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_caledonia));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_nicaragua));

                // Index 3, not 4, because there is no box_4 among the boxes.
                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 3);
                break;
            case R.id.fragment_four_box_6:

                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_palestine));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_papua_new_guinea));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_peru));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nauru));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands_antilles));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_caledonia));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_nicaragua));

                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 4);
                break;
            case R.id.fragment_four_box_7:

                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_palestine));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_papua_new_guinea));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_peru));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nauru));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_zealand));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_nicaragua));
                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 5);
                break;
            case R.id.fragment_four_box_8:

                fragment_four_box_1.setImageDrawable(getResources().getDrawable(R.drawable.flag_palestine));
                fragment_four_box_2.setImageDrawable(getResources().getDrawable(R.drawable.flag_papua_new_guinea));
                fragment_four_box_3.setImageDrawable(getResources().getDrawable(R.drawable.flag_peru));
                fragment_four_box_5.setImageDrawable(getResources().getDrawable(R.drawable.flag_nauru));
                fragment_four_box_6.setImageDrawable(getResources().getDrawable(R.drawable.flag_netherlands));
                fragment_four_box_7.setImageDrawable(getResources().getDrawable(R.drawable.flag_new_caledonia));
                fragment_four_box_8.setImageDrawable(getResources().getDrawable(R.drawable.flag_niger));
                LightViewModel.getInstance().getLightConfig().setBoxIndex((byte) 6);
                break;
        }
        // Runs once per click, after the switch, so the command is sent only after the new index
        // is in the config. This is the same command LightMiniMainFragment sends when its pager
        // lands on this page.
        LightViewModel.getInstance().sendSpecialLightCmd();
    }

    /**
     * Empty, so the fragment does nothing when its load state is reported back.
     */
    @Override
    public void returnLoad(boolean isLoaded) {

    }
}
