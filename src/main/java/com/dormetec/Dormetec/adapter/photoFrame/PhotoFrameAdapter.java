/*
 * Binds a list of photo frames with a title, an image and a selection border. Layout position 0
 * shows the pixel preview from setPixelBean in place of a downloaded image. Every other row loads
 * its thumbnail from the file server through Glide. The row at selectedPosition gets a border
 * drawn in code, and the others have theirs cleared.
 */
package com.dormetec.Dormetec.adapter.photoFrame;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import com.dormetec.Dormetec.R;

public class PhotoFrameAdapter extends BaseQuickAdapter<PhotoFrameGetListResponse.PhotoListBean, BaseViewHolder> {


    private PixelBean pixelBean;
    /**
     * Public, so code may set it directly, but only setSelectedPosition also redraws the rows.
     */
    public int selectedPosition;

    public PhotoFrameAdapter() {
        super(R.layout0c.item_photo_frame);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PhotoFrameGetListResponse.PhotoListBean item) {
        holder.setText(R.id.tv_title, item.getPhotoName());
        ImageView iv = holder.getView(R.id.iv);
        StrokeImageView strokeImageView = holder.getView(R.id.pixel_iv);
        // Visibility is set both ways on every bind because views are recycled: a view last used
        // for a photo row must get its pixel view back.
        if (holder.getLayoutPosition() == 0) {
            strokeImageView.setVisibility(View.VISIBLE);
            iv.setVisibility(View.INVISIBLE);
            if (pixelBean != null) {
                strokeImageView.setImageWithPixelBean(pixelBean);
            }
            iv.setBackgroundColor(Color.parseColor("#754F53"));
        } else {
            // Other rows undo the first row's setup, since the recycled view may have been bound
            // at position 0 before.
            strokeImageView.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);

            // Image is fetched from the file server as server URL, "/", then the small image id;
            // an empty id clears the image a recycled view may still show.
            if (!TextUtils.isEmpty(item.getSmallImageId())) {
                Glide.with(holder.itemView)
                        .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getSmallImageId())
                        .into(iv);
            } else {
                Glide.with(holder.itemView).clear(iv);
            }
        }

        View boder = holder.getView(R.id.boder);

        // The selected row is outlined by a new stroke drawable 2 dp wide, converted to pixels for
        // this screen. Clearing the background on other rows removes a border left from an earlier
        // bind.
        if (selectedPosition == holder.getLayoutPosition()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(DensityUtil2.dp2px(holder.itemView.getContext(), 2.0F), Color.parseColor("#FFDD6D"));
            boder.setBackground(drawable);

        } else {
            boder.setBackground(null);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new preview appears only when position 0 is bound again, for example
     * after setSelectedPosition.
     */
    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
}
