/*
 * Binds searched users to rows with avatar, frame, score, follower count, level, country flag and
 * a follow checkbox. Each bound avatar view is kept in a weak-keyed set, so stopAllAnimations can
 * release them all and start over. Tapping follow first runs a login check, then sends the new
 * state and updates the row's follow flag and follower count locally before rebinding.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CloudSearchUserAdapter  extends BaseQuickAdapter<SearchUserResponse.UserListBean, BaseViewHolder> {
    /**
     * The activity is cast to FragmentHost for the login check on each follow tap.
     */
    private Activity activity;
    /**
     * Views are held through WeakHashMap keys, so views that are no longer referenced elsewhere
     * drop out without being released here.
     */
    private Set userSet = Collections.newSetFromMap(new WeakHashMap<StrokeImageView, Boolean>());

    public CloudSearchUserAdapter(Activity activity) {
        super(R.layout.cloud_search_user_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserResponse.UserListBean item) {
        helper.addOnClickListener(R.id.rl_wrapper);
        // Without a head id, the default head image is shown and no stroke line is drawn.
        if (!TextUtils.isEmpty(item.getHeadId())){
            StrokeImageView userAvatarImageView = (StrokeImageView) helper.getView(R.id.cs_iv_userhead);
            userAvatarImageView.setDrawLine(true);
            userAvatarImageView.setImageViewWithFileId(item.getHeadId());
        }else {
            StrokeImageView userAvatarImageView = (StrokeImageView) helper.getView(R.id.cs_iv_userhead);
            userAvatarImageView.setDrawLine(false);
            userAvatarImageView.setImageResource(R.drawable.icon_default_head);
        }
        // A recycled view is the same object, so it stays in the set only once however often it is
        // rebound.
        userSet.add((StrokeImageView) helper.getView(R.id.cs_iv_userhead));
        TextView tvScore = (TextView) helper.getView(R.id.cs_think_up_num);
        tvScore.setText(CloudViewMode.formatCount(item.getScore()));
        TextView tvFollowers = (TextView) helper.getView(R.id.cs_follow_num);
        tvFollowers.setText(item.getFansCnt() + "");
        // Only an isFollow value of 1 checks the box.
        helper.setChecked(R.id.cloud_search_user_item_cb_follow, item.getIsFollow() == 1 ? true : false);

        helper.setText(R.id.cs_tv_username, item.getNickName());
        // A level of 5 is shown as "Lv.5".
        helper.setText(R.id.cs_item_lv_tv, "Lv." + item.getLevel());

        TextView tvUsername = helper.getView(R.id.cs_tv_username);
        ImageView pixelAmbView = helper.getView(R.id.user_icon_with_frame);

        // The user name gets less room when the frame image is shown
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            pixelAmbView.setVisibility(View.VISIBLE);
            String baseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String imageUrl = baseUrl + item.getPixelAmbId();

            GlideApp.with(helper.itemView.getContext())
                    .load(imageUrl)
                    .into(pixelAmbView);

            // With the frame shown, the name may use 100dp instead of 130dp.
            tvUsername.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(), 100f));
        } else {
            pixelAmbView.setVisibility(View.GONE);
            tvUsername.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(), 130f));
        }

        ImageView ivCountry = helper.getView(R.id.cs_country_iv);

        CountryFlagUtils.setCountryFlag(ivCountry, item.getCountryISOCode(), item.getRegionId());

        // The listener is replaced on every bind, so it always captures this bind's item and
        // holder.
        helper.getView(R.id.cloud_search_user_item_cb_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must be a FragmentHost or this cast throws on click; when login is
                // required, the login page opens and the box is put back.
                if (!LoginModel.goToLoginIfNeeded((FragmentHost) activity)) {
                    // Tapping the follow box on one's own row sends no request, leaves the
                    // stored follow state and count unchanged and puts the box back.
                    if (item.getUserId() == BaseRequestJson.staticGetUserId()) {
                        ((CheckBox) v).setChecked(item.getIsFollow() == 1);
                        return;
                    }
                    // A CheckBox toggles before its click listener runs, so isChecked here is the
                    // state the user just chose, and that state is sent.
                    CloudHttpModel.getInstance().followExpert(item.getUserId(),((CheckBox)helper.getView(R.id.cloud_search_user_item_cb_follow)).isChecked());
                    // Local state changes right away without waiting for the request. A count of
                    // 10 becomes 11 on follow and 9 on unfollow.
                    item.setIsFollow(((CheckBox)helper.getView(R.id.cloud_search_user_item_cb_follow)).isChecked() ? 1 : 0);
                    if(((CheckBox)helper.getView(R.id.cloud_search_user_item_cb_follow)).isChecked()){
                        item.setFansCnt(item.getFansCnt() + 1);
                    }else {
                        item.setFansCnt(item.getFansCnt() - 1);

                    }
                    // Rebinding the row refreshes the follower count text from the changed item.
                    notifyItemChanged(helper.getLayoutPosition());
                } else {
                    ((CheckBox) v).setChecked(item.getIsFollow() == 1);
                }
            }
        });
    }
    
    // Releases every avatar view bound by this adapter
    public void stopAllAnimations() {
        LogUtils.logDebug(TAG, "stopAllAni - active views count: " + userSet.size());
        for (Object obj : userSet) {
            StrokeImageView imageView = (StrokeImageView) obj;
            if (imageView != null) {
                imageView.release();
            }
        }
        // After clearing, avatars are registered again only as rows are bound.
        userSet.clear();
    }
}
