/*
 * Shows a reward dialog for a newly unlocked rank, picking the picture and subtitle from the level
 * given to setUnlockLevel. On OK it closes itself and opens CloudLevelFragment through the host
 * given to setNavigator. Both setters must be called before use: initView reads the level once,
 * and the click handler uses the host.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.grade.CloudLevelFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.cloud_rank_unlocked_dialog)
public class CatRankUnlockedDialog extends BaseDialogFragment {

    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    @ViewInject(R.id.tv_sub_title)
    TextView tv_sub_title;
    /**
     * Read only in initView: 1, 2 and 3 pick bronze, silver and gold, and any other value leaves
     * the image and subtitle as the layout defines them.
     */
    private int             unlockLevel;
    private FragmentHost    navigator;

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    @Override
    protected void initView() {
        if (unlockLevel==1){
            iv_image.setImageResource(R.drawable.level_unlocked_bronze);
            tv_sub_title.setText(getString(R.string.Level_Unlocked_giftBronze));
        }else if (unlockLevel==2){
            iv_image.setImageResource(R.drawable.level_unlocked_silver);
            tv_sub_title.setText(getString(R.string.Level_Unlocked_giftSilver));
        }else if (unlockLevel==3){
            iv_image.setImageResource(R.drawable.level_unlocked_gold);
            tv_sub_title.setText(getString(R.string.Level_Unlocked_giftGold));
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses first and then pushes the level screen onto the host that
                // was passed in, so navigator must already be set when OK is tapped.
                CatRankUnlockedDialog.this.dismiss();
                navigator.addFragment(BaseFragment.newInstance(navigator, CloudLevelFragment.class));
            }
        });
    }

    public void setNavigator(FragmentHost navigator) {
        this.navigator = navigator;
    }
}
