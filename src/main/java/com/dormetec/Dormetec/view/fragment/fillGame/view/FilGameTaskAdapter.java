/*
 * Binds each file entry of a category list to an item_filgame_task row. The row shows a 90 dp
 * artwork thumbnail whose clicks go to the adapter's child-click listener. Below it, the row shows
 * either the reward score with an arrow or the rewarded label, depending on the entry's finish
 * flag.
 */
package com.dormetec.Dormetec.view.fragment.fillGame.view;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class FilGameTaskAdapter extends
        BaseQuickAdapter<CloudListResponseV2.FileListBean, BaseViewHolder> {

    private String tag = FilGameTaskAdapter.class.getSimpleName();

    public FilGameTaskAdapter() {
        super(R.layout.item_filgame_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CloudListResponseV2.FileListBean item) {
        StrokeImageView imageView = (StrokeImageView) helper.getView(R.id.iv_artwork);
        helper.addOnClickListener(R.id.iv_artwork);
        // dp2px converts 90 dp to pixels for the screen density; for example, density 3.0 gives
        // 270 px.
        imageView.setSize(DensityUtil2.dp2px(GlobalApplication.getInstance(), 90.0F));
        imageView.setImageViewWithFileId(item.getFileId());

        TextView tvReward = (TextView) helper.getView(R.id.tv_fil_game_reward);
        ImageView ivArrow = (ImageView) helper.getView(R.id.iv_fil_game_reward);
        TextView tvRewared = (TextView) helper.getView(R.id.tv_fil_game_rewarded);

        // Only a value of exactly 1 counts as finished; any other value, including 0, shows the
        // score. Both branches set all three views because recycled rows keep the previous item's
        // visibility.
        if (item.getFillGameIsFinish() == 1) {
            ivArrow.setVisibility(View.GONE);
            tvReward.setVisibility(View.GONE);
            tvRewared.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            tvReward.setVisibility(View.VISIBLE);
            // Joining the int with an empty string turns it into text; passing the int directly to
            // setText would treat it as a string resource id.
            tvReward.setText(""+item.getFillGameScore());
            tvRewared.setVisibility(View.GONE);
        }
    }
}
