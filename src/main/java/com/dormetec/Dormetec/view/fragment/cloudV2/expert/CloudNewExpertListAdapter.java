/*
 * Binds each row of CloudNewExpertFragment's expert list: profile fields, follow box, badge image
 * and up to five work cells sized to the current span count. convert drives binding. It calls
 * bindExpertItem for the profile, then bindWorkItem for each work it shows. Every bound work cell
 * and head image goes into weak sets, so stopAllAnimations can release them when the fragment
 * clears its list without those sets keeping the views alive. Row ids are user ids, matching the
 * stable ids the fragment switches on.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.expert;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.adapter.CloudNormalItemView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class CloudNewExpertListAdapter extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean, BaseViewHolder> {
    private String tag = "CloudNewExpertListAdapter";

    /**
     * The five cell views of each row layout, in the order convert fills them; cells not filled
     * are hidden.
     */
    private int[] cellIds = new int[]{
            R.id.cell1,
            R.id.cell2,
            R.id.cell3,
            R.id.cell4,
            R.id.cell5};
    /**
     * Weak-keyed sets: views the RecyclerView discards can be garbage-collected without being
     * removed here first.
     */
    private Set<CloudNormalItemView> activeCells = Collections.newSetFromMap(
            new WeakHashMap<>());
    private Set<StrokeImageView> activeHeads = Collections.newSetFromMap(
            new WeakHashMap<>());

    public CloudNewExpertListAdapter(@NonNull FragmentManager fragmentManager, CloudNewExpertFragment cloudExpertMyFragment) {
        super(R.layout.item_expert_list_normal2);
    }

    private void bindWorkItem(@NonNull BaseViewHolder helper, ExpertListV2Response.ExpertListBean.FileListBean item, CloudNormalItemView cloudNormalItemView) {
        ViewGroup.LayoutParams params = cloudNormalItemView.getLayoutParams();
        int spanCount = CloudViewMode.getSpanCount();
        // Divides the screen width across spanCount cells after subtracting 3 dp gaps between
        // them. With a 1080 px screen, spanCount 3 and 3 dp = 9 px, each cell is (1080 - 18) / 3 =
        // 354 px wide.
        params.width = (WindowUtil.getScreenWidth() - (DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f) * (spanCount - 1))) / spanCount;
        cloudNormalItemView.setLayoutParams(params);

        // The file bean's counts and ids are copied into a GalleryListItem, the type
        // CloudNormalItemView displays.
        GalleryListItem galleryItem = new GalleryListItem();
        galleryItem.setFileId(item.getFileId());
        galleryItem.setCommentCnt(item.getCommentCnt());
        galleryItem.setGalleryId(item.getGalleryId());
        galleryItem.setIsLike(item.getIsLike());
        galleryItem.setLikeCnt(item.getLikeCnt());

        cloudNormalItemView.setItem(galleryItem);
        cloudNormalItemView.setVisibility(View.VISIBLE);
        cloudNormalItemView.setInterface(new CloudNormalItemView.ICloudNormalItemView() {
            @Override
            public void onLikeClick() {
                // Like changes are written back to the file bean so a later rebind shows them.
                // isLike flips first and the count follows the new value, so isLike 0 with 4 likes
                // becomes 1 with 5.
                item.setIsLike(item.getIsLike() == 1 ? 0 : 1);
                item.setLikeCnt(item.getIsLike() == 1 ? item.getLikeCnt() + 1 : item.getLikeCnt() - 1);
            }
        });
    }

    private void bindExpertItem(@NonNull BaseViewHolder helper, ExpertListV2Response.ExpertListBean item) {
        helper.<TextView>getView(R.id.tv_nickname).setText(item.getNickName());
        helper.<TextView>getView(R.id.tv_like).setText(CloudViewMode.formatCount(item.getScore()));
        helper.<TextView>getView(R.id.tv_fans).setText(item.getFansCnt() + "");
        // The signed-in user's own card gets no follow box.
        if (item.getUserId() == BaseRequestJson.staticGetUserId()) {
            helper.<CheckBox>getView(R.id.cb_follow).setVisibility(View.GONE);
        } else {
            helper.<CheckBox>getView(R.id.cb_follow).setVisibility(View.VISIBLE);
        }

        // The box's checked state always comes from isFollow, which is what lets the fragment undo
        // a click by rebinding the row.
        helper.setChecked(R.id.cb_follow, item.getIsFollow() == 1);
        if (!TextUtils.isEmpty(item.getHeadId())) {
            helper.<StrokeImageView>getView(R.id.iv_head_icon).setImageViewWithFileId(item.getHeadId());
        } else {
            helper.<StrokeImageView>getView(R.id.iv_head_icon).setImageResource(R.drawable.txt_icon);
        }

        // Tracked so stopAllAnimations can release the head image later.
        activeHeads.add(helper.<StrokeImageView>getView(R.id.iv_head_icon));

        ImageView iv_country = helper.getView(R.id.iv_country);
        CountryFlagUtils.setCountryFlag(iv_country, item.getCountryISOCode(), item.getRegionId());

        helper.setText(R.id.tv_level, "Lv."+item.getLevel());


        // These ids report taps to the fragment's child-click listener, which acts only on
        // rl_card, iv_head_icon and cb_follow.
        helper.addOnClickListener(R.id.iv_head_icon);
        helper.addOnClickListener(R.id.tv_level);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.tv_unlike);
        helper.addOnClickListener(R.id.cb_follow);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpertListV2Response.ExpertListBean item) {
        bindExpertItem(helper, item);
        TextView tv_nickname = (TextView) helper.getView(R.id.tv_nickname);
        // Nickname limit is 120 dp on screens up to 1080 px wide and 170 dp on wider ones.
        if (WindowUtil.getScreenWidth() <= 1080) {
            tv_nickname.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(), 120.0f));
        } else {
            tv_nickname.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(), 170.0f));
        }

        ImageView iv_amb = helper.getView(R.id.iv_amb);
        if (!TextUtils.isEmpty(item.getPixelAmbId())){
            iv_amb.setVisibility(View.VISIBLE);
            // The badge URL is the file-server base, then a slash, then the badge id.
            String imageUrl = GlobalApplication.getInstance().getFileServerUrl() +"/";
            imageUrl=imageUrl+item.getPixelAmbId();

            GlideApp.with(helper.itemView.getContext())
                    .load(imageUrl)
                    .into(iv_amb);

        }else {
            iv_amb.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.rl_card);

        List<CloudNormalItemView> cloudNormalItemViewList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            cloudNormalItemViewList.add(
                    helper.<CloudNormalItemView>getView(cellIds[i]));
        }

        List<ExpertListV2Response.ExpertListBean.FileListBean> fileList = item.getFileList();
        // Shows the smaller of span count and work count. With span 3, five works show 3 cells and
        // two works show 2; the remaining cells are hidden below.
        int realSpanCount = Math.min(CloudViewMode.getSpanCount(), item.getFileList().size());
        for (int i = 0; i < realSpanCount; i++) {
            bindWorkItem(helper, fileList.get(i), cloudNormalItemViewList.get(i));
            activeCells.add(cloudNormalItemViewList.get(i));
        }
        // Recycled holders may still show cells from an earlier row, so every unused cell is
        // hidden explicitly.
        for (int i = realSpanCount; i < 5; i++) {
            cloudNormalItemViewList.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Called from the fragment's clearData before it empties the list. The sets are cleared after
     * releasing, so each tracked view is released once until it is bound again.
     */
    public void stopAllAnimations() {
        LogUtils.logDebug(tag, "stopAllAni - active views count: " + activeCells.size() + " "+ activeHeads.size());
        for (CloudNormalItemView view : activeCells) {
            if (view != null) {
                view.releaseResources();
            }
        }
        for (StrokeImageView view : activeHeads) {
            if (view != null) {
                view.release();
            }
        }
        activeCells.clear();
        activeHeads.clear();
    }

    @Override
    public long getItemId(int position) {
        ExpertListV2Response.ExpertListBean item = getItem(position);
        // Falls back to the position when no item is returned for it.
        return item!= null? item.getUserId() : position;
    }
}
