/*
 * Binds LightEqualizerItem rows, each with two image views. The main image is either a static
 * resource or a bitmap rendered on the io scheduler from the item's pixel bytes. The overlay view
 * shows a transparent rounded frame with a 3dp outline that marks the checked item. removeItemAt
 * hands the check to the item before the removed one when the removed item was checked. uncheckAll
 * only flips the flags, so rows redraw only after the caller notifies.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.LightEqualizerItem;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class LightEqualizerAdapter extends BaseQuickAdapter<LightEqualizerItem, BaseViewHolder> {
    private int bandCount;

    public LightEqualizerAdapter(List<LightEqualizerItem> list) {
        super(R.layout.item_equalizer, list);
        this.bandCount = 12;
    }

    /**
     * The grid side comes from the number of 768-byte blocks in pixels: 16 blocks give a 4×4 grid,
     * 4 blocks give 2×2, and any other count gives 1. For example, a 3072-byte array is 4 blocks,
     * so side is 2 and each cell is drawn at Constant.size / 2. Nothing happens when either
     * argument is null.
     */
    private void loadBitmap(ImageView imageView, byte[] pixels) {
        int side;
        if (imageView != null && pixels != null) {
            int blockCount = pixels.length / 768;
            if (blockCount == 4) {
                side = 2;
            } else if (blockCount != 16) {
                side = 1;
            } else {
                side = 4;
            }
            // The bitmap is built on the io scheduler; a view rebound meanwhile keeps its new image.
            imageView.setTag(pixels);
            PixelBitmapFactory.loadGridBitmapAsync(ColorUtils.turnData(pixels, side, side), side, side, Constant.size / side).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    setBitmap(bitmap);
                }

                public void setBitmap(Bitmap bitmap) {
                    // The == compares array identity, not contents. A rebind with a different
                    // array that holds equal bytes still makes this result stale and drops it.
                    if (imageView.getTag() == pixels) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LightEqualizerItem lightEqualizerItem) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_equalizer_iv);
        imageView.setVisibility(View.VISIBLE);
        if (lightEqualizerItem.getData() == null) {
            // Clearing the tag makes a bitmap still pending from an earlier bind fail the identity
            // check, so it cannot overwrite the resource image set next.
            baseViewHolder.getView(R.id.item_equalizer_iv_main).setTag(null);
            baseViewHolder.setImageResource(R.id.item_equalizer_iv_main, lightEqualizerItem.getResId());
        } else {
            loadBitmap((ImageView) baseViewHolder.getView(R.id.item_equalizer_iv_main), lightEqualizerItem.getData());
        }
        // A new drawable on each bind keeps rows from sharing stroke state.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 6.0f));
        // Transparent fill with a 3dp outline: white when checked, grey otherwise.
        gradientDrawable.setColor(Color.TRANSPARENT);
        if (lightEqualizerItem.isCheck()) {
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f), Color.WHITE);
        } else {
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f), Color.parseColor("#B2B2B2"));
        }
        // The outline goes on the separate item_equalizer_iv view, which sits apart from the main
        // image.
        imageView.setImageDrawable(gradientDrawable);
    }

    /**
     * When the removed item is checked, the item at position - 1 is marked checked and written
     * back with setData, and only then is the original removed. This order keeps the earlier index
     * valid while it is updated.
     */
    public void removeItemAt(int position) {
        if (getItem(position).isCheck()) {
            int previous = position - 1;
            LightEqualizerItem item = getItem(previous);
            item.setCheck(true);
            setData(previous, item);
        }
        remove(position);
    }

    /**
     * Flags are changed in place with no notification, so the outlines change only after the
     * caller refreshes the adapter.
     */
    public void uncheckAll() {
        for (LightEqualizerItem lightEqualizerItem : getData()) {
            lightEqualizerItem.setCheck(false);
        }
    }
}
