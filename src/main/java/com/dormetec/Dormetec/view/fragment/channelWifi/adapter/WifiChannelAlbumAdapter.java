/*
 * Shows album cover tiles with titles, loading each cover through Glide from the file server
 * address plus the album's image id, center-cropped with 5dp rounded corners. One album id is held
 * as the selection and decides which of two background drawables frames each cover; changing that
 * id rebinds every row.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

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

public class WifiChannelAlbumAdapter extends BaseQuickAdapter<AlbumListItem, BaseViewHolder> {
    /**
     * Starts at 0, so until setSelectedAlbumId is called an album whose id is 0 is drawn with the
     * selected background.
     */
    private int selectedAlbumId;

    public WifiChannelAlbumAdapter() {
        super(R.layout.view_wifi_channel_album_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlbumListItem albumListItem) {
        ImageView coverImage = holder.getView(R.id.cover_image);
        // The URL is the file server address, then a slash, then the image id; for example, server
        // S and image id 42 give S/42.
        String baseServerUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
        String iconUrl = baseServerUrl + albumListItem.getAlbumImageId();
        GlideApp.with(holder.itemView.getContext()).load(iconUrl).transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5))).into(coverImage);
        holder.setText(R.id.title, albumListItem.getAlbumName());
        if (selectedAlbumId == albumListItem.getAlbumId()) {
            coverImage.setBackgroundResource(R.drawable.view_wifi_channel_album_bg);
        } else {
            coverImage.setBackgroundResource(R.drawable.view_wifi_channel_album_bg0);
        }
    }

    public void setSelectedAlbumId(int selectedAlbumId) {
        this.selectedAlbumId = selectedAlbumId;
        // A full refresh is used because both the old and the new selected row must change
        // background, and the old row's position is not kept.
        notifyDataSetChanged();
    }
}
