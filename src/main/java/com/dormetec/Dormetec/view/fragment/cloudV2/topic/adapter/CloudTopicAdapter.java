/*
 * Binds one topic row per TagListItem: the tag name, image and follower counts, a follow button
 * whose look depends on the follow state, and up to five gallery thumbnails. convert fills the row
 * and hands each shown thumbnail to layoutGalleryItem, which sizes it to the current column count.
 * The shown thumbnails are also recorded in activeViews, so stopAllAnimations can release them all
 * in one pass.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryListItem;
import com.dormetec.Dormetec.http.response.tag.TagListItem;
import com.dormetec.Dormetec.view.fragment.cloudV2.album.adapter.CloudNormalItemView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.common.util.LogUtil;

public class CloudTopicAdapter extends BaseQuickAdapter<TagListItem, BaseViewHolder> {
    private String logTag = getClass().getSimpleName();

    /**
     * Five thumbnail slots in the row layout, read by index in convert; both loops there assume
     * exactly five.
     */
    private int[] itemViewIds = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
    /**
     * Weak-keyed set, so a recycled thumbnail referenced nowhere else drops out by itself and the
     * set never keeps views alive; stopAllAnimations empties it.
     */
    private Set<CloudNormalItemView> activeViews = Collections
            .newSetFromMap(new WeakHashMap<CloudNormalItemView, Boolean>());

    public CloudTopicAdapter() {
        super(R.layout.item_cloud_topic_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagListItem item) {
        // Registers the follow button as a child click, so taps reach the adapter's child click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.bt_follow);
        helper.setText(R.id.tv_name, "#" + item.getTagName());
        helper.setText(R.id.tv_create_num,
                ResourceUtils.getStringRes(R.string.images) + ": " + CloudViewMode.formatCount(item.getGalleryCnt()));
        helper.setText(R.id.tv_follow_num,
                ResourceUtils.getStringRes(R.string.hobby) + ": " + CloudViewMode.formatCount(item.getFollowCnt()));
        LogUtil.e("convert==========   " + helper.getLayoutPosition() + "   " + item.getIsFollow());
        // isFollow 1 means followed: outlined background and no label; any other value shows the
        // follow label on the gradient background.
        if (item.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.bt_follow, R.drawable.shape_r12_ff2c2b2e_stroke_1_ffe131);
            helper.setText(R.id.bt_follow, "");
        } else {
            helper.setText(R.id.bt_follow, R.string.hobby);
            helper.setBackgroundRes(R.id.bt_follow, R.drawable.bt_r2_gradient_yellow_stroke);
        }
        List<CloudNormalItemView> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(helper.getView(itemViewIds[i]));
        }

        // Example: 3 columns and 5 images show slots 1-3 and hide 4-5, while 3 columns and 1 image
        // show only slot 1. Both loops are needed because rows are recycled: a slot hidden for an
        // earlier item must be shown again, and the reverse.
        int spanCount = CloudViewMode.getSpanCount();

        // 显示数量取每行列数与图片数量中的较小值
        int displayCount = Math.min(spanCount, item.getGalleryList().size());

        // 设置显示的 ItemView 并加载图片
        for (int i = 0; i < displayCount; i++) {
            layoutGalleryItem(helper, item.getGalleryList().get(i), items.get(i));
            activeViews.add(items.get(i));
        }
        // 隐藏多余的 ItemView
        for (int i = displayCount; i < 5; i++) {
            items.get(i).setVisibility(View.GONE);
        }

    }

    /**
     * Sizes, binds and shows one thumbnail; the width follows the column count read at bind time.
     */
    private void layoutGalleryItem(BaseViewHolder helper, GalleryListItem galleryItem, CloudNormalItemView cloudNormalItemView) {
        ViewGroup.LayoutParams layoutParams = cloudNormalItemView.getLayoutParams();
        int spanCount = CloudViewMode.getSpanCount();
        // Screen width minus a 3 dp gap between each pair of columns, split evenly with integer
        // division; e.g. 1080 px, 3 columns, 3 dp = 9 px gives (1080 - 18) / 3 = 354 px.
        int itemWidth = (WindowUtil.getScreenWidth() - (DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f) * (spanCount - 1))) / spanCount;
        layoutParams.width = itemWidth;
        cloudNormalItemView.setLayoutParams(layoutParams);
        cloudNormalItemView.setItem(galleryItem);
        cloudNormalItemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Releases every thumbnail still recorded, then empties the set so later convert calls start a
     * fresh record.
     */
    public void stopAllAnimations() {
        LogUtils.logDebug(logTag, "stopAllAni - active views count: " + activeViews.size());
        for (CloudNormalItemView view : activeViews) {
            if (view != null) {
                view.releaseResources();
            }
        }
        activeViews.clear();
    }
}
