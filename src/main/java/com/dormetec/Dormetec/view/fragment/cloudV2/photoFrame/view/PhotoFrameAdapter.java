/*
 * Binds photo frame list items into grid cells. The first position shows a pixel image drawn from
 * pixelBean, and every other position loads the item's small image from the file server. The cell
 * at selectedPosition gets a 2dp yellow border. Callers set pixelBean and the selection through
 * the setters, and only setSelectedPosition redraws the list.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class PhotoFrameAdapter extends BaseQuickAdapter<PhotoFrameGetListResponse.PhotoListBean, BaseViewHolder> {
    private PixelBean pixelBean;
    /**
     * Holds a layout position. It starts at 0, so the pixel cell is highlighted until a selection
     * is set.
     */
    public int selectedPosition;

    public PhotoFrameAdapter() {
        super(R.layout.item_photo_frame);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoFrameGetListResponse.PhotoListBean item) {
        helper.setText(R.id.tv_name, item.getPhotoName());
        ImageView iv_image = helper.getView(R.id.iv_image);
        StrokeImageView iv_image_pixel = helper.getView(R.id.iv_image_pixel);
        // The first item shows the pixel image instead of a photo
        if (helper.getLayoutPosition() == 0) {
            iv_image_pixel.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.INVISIBLE);
            // With no pixel bean yet, the pixel view keeps whatever it showed before.
            if (pixelBean != null) {
                iv_image_pixel.setImageWithPixelBean(pixelBean);
            }
            iv_image.setBackgroundColor(Color.parseColor("#754F53"));
        } else {
            iv_image_pixel.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getSmallImageId())) {
                String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getSmallImageId();
                GlideApp.with(helper.itemView).load(url).into(iv_image);
            } else {
                // Clearing the Glide request and the drawable stops a recycled cell from showing
                // the previous item's image or receiving its late load.
                GlideApp.with(helper.itemView).clear(iv_image);
                iv_image.setImageDrawable(null);
            }
        }


        View view_decoration = helper.getView(R.id.view_decoration);
        if (selectedPosition == helper.getLayoutPosition()) {
            // A new drawable on each bind draws only a stroke, so the cell's image stays visible
            // behind the border.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(DensityUtil2.dp2px(helper.itemView.getContext(), 2.0F), Color.parseColor("#FFDD6D"));
            view_decoration.setBackground(gradientDrawable);
        } else {
            view_decoration.setBackground(null);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    /**
     * Does not refresh the list, so the first cell shows the new bean only on its next bind, for
     * example after setSelectedPosition.
     */
    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
}
