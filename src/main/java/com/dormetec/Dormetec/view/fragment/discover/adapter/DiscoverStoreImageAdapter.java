/*
 * Binds store images in the horizontal strip. The store list passed to the constructor becomes the
 * adapter's data. Each image is loaded with Glide from the file server URL, a slash and the store
 * image id, then center-cropped with 5 dp rounded corners.
 */
package com.dormetec.Dormetec.view.fragment.discover.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.discover.StoreListItem;

import java.util.List;

import com.dormetec.Dormetec.utils.DensityUtil2;

public class DiscoverStoreImageAdapter extends BaseQuickAdapter<StoreListItem, BaseViewHolder> {
    public DiscoverStoreImageAdapter(List<StoreListItem> storeList) {
        // The list is handed straight to the base adapter as its data.
        super(R.layout.item_discover_store_image, storeList);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreListItem item) {
        ImageView mThemeBg = holder.getView(R.id.mThemeBg);
        String header = GlobalApplication.getInstance().getFileServerUrl() + "/";
        // The path joins the server URL and the image id with exactly one slash taken from the
        // header.
        String imagePath = header + item.getStoreImageId();
        GlideApp.with(holder.itemView.getContext())
                .load(imagePath)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5)))
                .into(mThemeBg);
    }
}
