/*
 * Binds user search results: avatar, score, fan count, follow state, nickname, level, country
 * flag, an optional extra icon, and an arrow icon marking the one row at selectedPosition. Child
 * clicks on the like area and on the extra icon are registered for the host to handle.
 * setSelectedPosition rebinds only the old and new rows, so the arrow moves without a full
 * refresh.
 */
package com.dormetec.Dormetec.view.fragment.applications.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

public class ApplicationSearchUserAdapter extends BaseQuickAdapter<SearchUserResponse.UserListBean, BaseViewHolder>
{
    private int selectedPosition = -1;

    public ApplicationSearchUserAdapter()
    {
        super(R.layout0c.item_application_search_user);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchUserResponse.UserListBean item)
    {
        holder.addOnClickListener(R.id.ll_like);
        holder.addOnClickListener(R.id.iv_amb);

        // With a head id, the avatar is loaded from that file id and outlined. Without one, a
        // bundled image is shown with the outline turned off, so a recycled view never keeps the
        // previous user's outline.
        if(!TextUtils.isEmpty(item.getHeadId()))
        {
            StrokeImageView head = holder.getView(R.id.iv_image);
            head.setDrawLine(true);
            head.setImageViewWithFileId(item.getHeadId());
        }
        else
        {
            StrokeImageView head = holder.getView(R.id.iv_image);
            head.setDrawLine(false);
            head.setImageResource(R.drawable.game_fragment_game_type_item_10);
        }
        TextView score = holder.getView(R.id.tv_score);
        score.setText(CloudViewHelper.formatCount(item.getScore()));

        TextView tv_like = holder.getView(R.id09.tv_like);
        tv_like.setText(item.getFansCnt() + "");

        holder.setChecked(R.id09.application_search_user_adapter_checked, item.getIsFollow() == 1);

        holder.setText(R.id.tv_username, item.getNickName());

        holder.setText(R.id.tv_lv, "Lv." + item.getLevel());

        TextView tvName = holder.getView(R.id.tv_username);
        ImageView ivAmb = holder.getView(R.id.iv_amb);
        // When the user has a pixel amb id, its image is fetched with Glide from the file server
        // URL plus "/" plus the id. The name is then capped at 100dp instead of 130dp, which
        // leaves room for the icon beside it.
        if(!TextUtils.isEmpty(item.getPixelAmbId()))
        {
            ivAmb.setVisibility(View.VISIBLE);
            String pixelAmbPath = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String pixelAmbUrl = pixelAmbPath + item.getPixelAmbId();
            Glide.with(holder.itemView.getContext()).load(pixelAmbUrl).into(ivAmb);
            tvName.setMaxWidth(DensityUtil2.dp2px(holder.itemView.getContext(), 100f));
        }
        else
        {
            ivAmb.setVisibility(View.GONE);
            tvName.setMaxWidth(DensityUtil2.dp2px(holder.itemView.getContext(), 130f));

        }


        CountryFlagUtils.setCountryFlag(holder.getView(R.id.iv_flag), item.getCountryISOCode(), item.getRegionId());

        ImageView next = holder.getView(R.id.action_next);
        // Both branches set the arrow image, so a recycled row always reflects the current
        // selection.
        if(selectedPosition == holder.getLayoutPosition())
            next.setImageResource(R.drawable.icon_scene_e_y);
        else
            next.setImageResource(R.drawable.icon_scene_e_n);

    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    /**
     * Calls notifyItemChanged for the old row before switching and for the new row after, so each
     * one redraws with the right arrow.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }
}
