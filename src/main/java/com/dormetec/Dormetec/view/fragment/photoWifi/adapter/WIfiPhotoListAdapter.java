/*
 * Binds each PhotoListItem to a thumbnail and a selection mark. Glide loads the image from the
 * app's file server URL, a "/" and the item's file ID.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoListItem;

public class WIfiPhotoListAdapter extends BaseQuickAdapter<PhotoListItem, BaseViewHolder> {
    public WIfiPhotoListAdapter() {
        super(R.layout.wifi_photo_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PhotoListItem photoListItem) {
        String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + photoListItem.getFileID();
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_photo);
        ImageView iconView = (ImageView) baseViewHolder.getView(R.id.iv_icon);
        GlideApp.with(baseViewHolder.itemView.getContext()).load(imageUrl).into(imageView);
        // Visibility is set on every bind, so a recycled row never keeps the mark of an item it
        // showed before.
        iconView.setVisibility(photoListItem.isSelect() ? View.VISIBLE : View.GONE);
    }
}
