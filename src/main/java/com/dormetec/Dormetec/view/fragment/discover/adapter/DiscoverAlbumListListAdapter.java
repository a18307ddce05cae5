/*
 * Binds album rows. Each row loads the album image with Glide from a path built as the file server
 * URL, a slash, then the album image id. The image is center-cropped with 5 dp rounded corners,
 * and the row also shows the album name.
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
import com.dormetec.Dormetec.http.response.discover.AlbumListItem;

import com.dormetec.Dormetec.utils.DensityUtil2;

public class DiscoverAlbumListListAdapter extends BaseQuickAdapter<AlbumListItem, BaseViewHolder> {
    public DiscoverAlbumListListAdapter() {
        super(R.layout.item_discover_album_list_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlbumListItem albumListItem) {
        ImageView mThemeBg = holder.getView(R.id.mThemeBg);
        String header = GlobalApplication.getInstance().getFileServerUrl() + "/";
        String imagePath = header + albumListItem.getAlbumImageId();
        GlideApp.with(holder.itemView.getContext())
                .load(imagePath)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5)))
                .into(mThemeBg);
        holder.setText(R.id.textView_3, albumListItem.getAlbumName());
    }
}
