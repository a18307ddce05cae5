/*
 * Binds each user from a search result into a row of the friend-picker list, filling in name,
 * level, follow state, selection marker, country flag, an optional badge image and the avatar. The
 * base adapter calls convert each time a row is bound or rebound. convert passes the avatar to
 * loadHeadImage as its last step.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CountryFlagUtils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

public class CloudAitFriendsAdapter extends BaseQuickAdapter<SearchUserResponse.UserListBean,BaseViewHolder> {
    public CloudAitFriendsAdapter() {
        super(R.layout.item_ait_friends);
    }

    private void loadHeadImage(String fileId, BaseViewHolder helper, int pos) {
        // An empty or null file id shows the shared placeholder instead of requesting an image.
        if(TextUtils.isEmpty(fileId)){
            CloudHttpModel.getInstance().setPlaceholderImage((StrokeImageView) helper.getView(R.id.iv_head));
        }else {
            ((StrokeImageView)helper.getView(R.id.iv_head)).setImageViewWithFileId(fileId);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, SearchUserResponse.UserListBean item) {
        helper.setText(R.id.tv_name,item.getNickName());
        helper.setText(R.id.txt_level,"Lv."+item.getLevel());
        helper.setChecked(R.id.iv_follow,item.getIsFollow()==1);
        // setGone with true shows the view, so the clear icon appears only while the user is
        // selected and is removed from layout otherwise.
        helper.setGone(R.id.iv_ait_clear,item.isSelect());
        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.img_country),item.getCountryISOCode(),item.getRegionId());

        ImageView img_amb = helper.getView(R.id.img_amb);
        View img_country= helper.getView(R.id.img_country);
        // Rows are recycled, so both branches set the badge visibility and the flag's left margin
        // explicitly. Otherwise a row could keep the badge or the 5dp gap of the user it showed
        // before.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            img_amb.setVisibility(View.VISIBLE);

            // The badge URL is the file server base, a slash, then the id: base B and id a1 give
            // B/a1.
            String imgBaseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String url = imgBaseUrl +item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext()).load(url)
                    .placeholder(R.drawable.item_amb_back)
                    .into(img_amb);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) img_country.getLayoutParams();
            lp.setMargins(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5f),0,0,0);
            img_country.setLayoutParams(lp);
        } else {
            img_amb.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) img_country.getLayoutParams();
            lp.setMargins(0,0,0,0);
            img_country.setLayoutParams(lp);
        }


        loadHeadImage(item.getHeadId(),helper,helper.getLayoutPosition());
    }
}
