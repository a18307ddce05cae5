/*
 * Shows the photos being added, one PhotoAddToAlbumRequest per row, with one row highlighted. A
 * request without an item shows a placeholder icon; a request with an item loads its path with
 * Glide. The row at selectedPosition gets a white border and all others a dark one.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;

import java.util.List;

public class WifiPhotoAddImageAdapter extends BaseQuickAdapter<PhotoAddToAlbumRequest, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public WifiPhotoAddImageAdapter(List<PhotoAddToAlbumRequest> list) {
        super(R.layout.wifi_add_photo_item, list);
    }

    /**
     * Fill and 2 dp stroke use the same colour.
     */
    private void setStrokeBackground(View view, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setStroke(DensityUtil2.dp2px(view.getContext(), 2.0f), Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PhotoAddToAlbumRequest photoAddToAlbumRequest) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_photo);
        if (photoAddToAlbumRequest.getItem() == null) {
            // This choice applies to every row without an item: one icon while the selection is on
            // position 0, the other otherwise.
            if (this.selectedPosition == 0) {
                imageView.setImageResource(R.mipmap.fm_shezhi_out);
            } else {
                imageView.setImageResource(R.mipmap.fm_shezhi_in);
            }
        } else {
            Glide.with(baseViewHolder.itemView).load(photoAddToAlbumRequest.getItem().path).into(imageView);
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) baseViewHolder.getView(R.id.cl_picture_root_layout);
        if (baseViewHolder.getLayoutPosition() == this.selectedPosition) {
            setStrokeBackground(constraintLayout, "#ffffff");
        } else {
            setStrokeBackground(constraintLayout, "#484848");
        }
    }

    /**
     * Rebinds every row, since both the highlight and the placeholder icon depend on
     * selectedPosition.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
