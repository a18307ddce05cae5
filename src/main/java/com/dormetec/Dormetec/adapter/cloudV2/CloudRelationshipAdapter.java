/*
 * Binds rows in a follower or following list: nickname, level, follow checkbox, country flag, an
 * optional animated avatar loaded by URL, and a head image. Clicking the checkbox writes the new
 * follow state into the item and then calls the FollowChangeListener. setChangeListener must run
 * before any click, because the listener is called without a null check.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.CloudRelationshipEnum;
import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

public class CloudRelationshipAdapter extends BaseQuickAdapter<GetFansListV2Response.FollowListBean, BaseViewHolder> {
    private CloudRelationshipEnum relationship;
    /**
     * Receives each follow toggle after the item's isFollow field has been updated.
     */
    private FollowChangeListener changeListener;

    public CloudRelationshipAdapter() {
        super(R.layout.item_relationship_cloud_v2);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFansListV2Response.FollowListBean item) {
        helper.setText(R.id09.luck_record_adapter_text, item.getNickName());
        helper.setText(R.id.iv_level, "Lv." + item.getLevel());
        helper.setChecked(R.id09.cloud_relationship_adapter_checked, item.getIsFollow() == 1);
        // The click handler is replaced on each bind, so it always refers to the item currently
        // bound to this row.
        helper.setOnClickListener(R.id09.cloud_relationship_adapter_checked, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setIsFollow(((CheckBox) v).isChecked() ? 1 : 0);
                changeListener.onFollowChanged(((CheckBox) v).isChecked(), item);
            }
        });
        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.iv_flag), item.getCountryISOCode(), item.getRegionId());

        ImageView gif = helper.getView(R.id.iv_gif);
        View viewById = helper.getView(R.id.iv_flag);
        // The flag gets a 5dp left margin when the animated avatar is shown and no margin when it
        // is hidden. Both branches set the margin because row views are recycled.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            gif.setVisibility(View.VISIBLE);
            // The avatar URL is the file server URL, then "/", then the pixel avatar id. A
            // placeholder is shown while it loads.
            String fileServerUrl = GlobalApplication.getInstance().getFileServerUrl()+"/";
            String pixelAvbUrl = fileServerUrl + item.getPixelAmbId();
            Glide.with(helper.itemView.getContext()).load(pixelAvbUrl).placeholder(R.drawable.ic_av).into(gif);
            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.setMargins(DensityUtil2.dp2px(GlobalApplication.getInstance(),5.0F),0,0,0);
            viewById.setLayoutParams(layoutParams);

        } else {
            gif.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            viewById.setLayoutParams(layoutParams);


        }
        helper.addOnClickListener(R.id.iv_gif);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id09.luck_record_adapter_text);

        loadHead(item.getHeadId(), helper, helper.getLayoutPosition());
    }

    public void setRelationship(CloudRelationshipEnum relationship) {
        this.relationship = relationship;
    }

    /**
     * An empty or null headId shows the placeholder image. Otherwise the head view loads the image
     * by its file id.
     */
    private void loadHead(String headId, BaseViewHolder helper, int layoutPosition) {
        if (TextUtils.isEmpty(headId)) {
            CloudHttpModel.getInstance().setPlaceholderImage(helper.getView(R.id.iv_head));
        } else {
            ((StrokeImageView)helper.getView(R.id.iv_head)).setImageViewWithFileId(headId);
        }
    }

    public void setChangeListener(FollowChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Called from the checkbox click with the checkbox's new state and the item that was already
     * updated.
     */
    public interface FollowChangeListener {
        void onFollowChanged(boolean isFollow, GetFansListV2Response.FollowListBean item);
    }
}
