/*
 * Shows LED matrices in the same cell layout as the pixel gallery, hiding the heart and message
 * parts and showing each matrix's name. loadLedMatrices subscribes to GalleryModel's list and
 * replaces the adapter data with each emitted list. Each matrix is wrapped in a PixelBean so
 * StrokeImageView can draw it, and cells use the gallery's three-column width.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CloudLedAdapter extends BaseQuickAdapter<LedMatrixBean, BaseViewHolder> {


    private String logTag = CloudLedAdapter.class.getSimpleName();
    /**
     * Layout positions drawn with the selected background; this class reads the list and never
     * writes it.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * The 118 default is replaced in the constructor by the screen-based width.
     */
    private int itemWidth = 118;

    public CloudLedAdapter() {
        super(R.layout.cloud_gallery_item);
        itemWidth = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(),
                9)) / 3;
    }

    /**
     * A linear scan, so duplicate entries in the list do no harm.
     */
    private boolean isSelected(int pos) {
        for (int position : selectedPositions) {
            if (position == pos) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public void loadLedMatrices() {
        GalleryModel.loadLedMatrixList().subscribe(new Consumer<List<LedMatrixBean>>() {
            @Override
            public void accept(List<LedMatrixBean> ledMatrixBeans) throws Exception {
                // Each emission replaces the whole data set and refreshes the list.
                setNewData(ledMatrixBeans);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, LedMatrixBean item) {

        int pos = holder.getLayoutPosition();
        StrokeImageView strokeImageView = holder.getView(R.id.iv_item_picture);
        // The shared layout's message and heart controls are hidden, and the name label is shown
        // in their place.
        holder.getView(R.id.ll_message_parent).setVisibility(View.GONE);
        holder.getView(R.id.iv_item_heart).setVisibility(View.GONE);
        TextView tvLedName = holder.getView(R.id.tv_led_name);
        tvLedName.setVisibility(View.VISIBLE);
        tvLedName.setText(item.getName());
        LinearLayout linearLayout = holder.getView(R.id.ll_parent);

        holder.addOnClickListener(R.id.iv_item_picture)
                .addOnLongClickListener(R.id.iv_item_picture);

        strokeImageView.setSize(itemWidth);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();

        layoutParams.width = itemWidth + DensityUtil2.dp2px(GlobalApplication.getInstance(), 1f);
        linearLayout.setLayoutParams(layoutParams);

        // Selected cells get the selected outline drawable; all others get the normal one.
        if (isSelected(pos)) {
            linearLayout.setBackgroundResource(R.drawable
                    .shape_item_cloud_pixel_selected);
        } else {
            linearLayout.setBackgroundResource(R.drawable
                    .shape_item_cloud_pixel_normal);
        }
        // The matrix is converted to a new PixelBean on every bind.
        strokeImageView.setImageWithPixelBean(PixelBean.initWithLedaBean(item));
    }

    @Override
    public LedMatrixBean getItem(int position) {
        // Indices at or past the end return null instead of throwing, so callers must handle null.
        if (position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

}
