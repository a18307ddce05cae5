/*
 * Shows light equalizer choices in a quick-adapter list. The first 12 positions are check boxes,
 * each with a fixed background; any later position shows a preview decoded from its item's byte
 * data. convert sets each row's background and visibility, then updateCheckState draws the checked
 * state, either as the check box state or as a background frame. The constructor and resetItems
 * both start from 12 blank items, and clearChecks resets only the flags.
 */
package com.dormetec.Dormetec.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.LightEqualizerItem;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.image.BitmapDecoder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LightEqualizerAdapter extends BaseQuickAdapter<LightEqualizerItem, BaseViewHolder> {
    /**
     * Field initializers run after super(...) and before this loop, so items and itemCount are
     * ready here even though they are declared below.
     */
    public LightEqualizerAdapter() {
        super(R.layout0c.item_light_equalizer);
        for (int i = 0; i < itemCount; i++) {
            items.add(new LightEqualizerItem(false, null));
        }
        setNewData(items);
    }

    private List<LightEqualizerItem> items = new ArrayList<>();
    /**
     * Number of blank items the list starts with, the same as the 12 preset positions.
     */
    private int itemCount = 12;

    // The first 12 positions are preset check boxes, later ones show custom images.
    private void updateCheckState(BaseViewHolder holder, LightEqualizerItem item) {
        if (holder.getAdapterPosition() < 12) {
            CheckBox checkBox = holder.getView(R.id09.checkBox);
            checkBox.setChecked(item.isCheck());
        } else {
            // Padding is reset first because a recycled view may still carry the 3dp padding from
            // a checked item with data.
            holder.getView(R.id09.light_equalizer_adapter_background_res).setPadding(0, 0, 0, 0);
            // A checked item with data gets the highlight frame with a 3dp inset around the image.
            // A checked item without data and an unchecked item each get their own background.
            if (item.isCheck()) {
                if (item.getData() != null) {
                    holder.setBackgroundRes(R.id09.light_equalizer_adapter_background_res,
                        R.drawable.icon_max_chat_desgin_h);
                    int padding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3);
                    holder.getView(R.id09.light_equalizer_adapter_background_res).setPadding(padding, padding, padding, padding);
                } else {
                    holder.setBackgroundRes(R.id09.light_equalizer_adapter_background_res, R.drawable.fm_s_btn_x_d);
                }
            } else {
                holder.setBackgroundRes(R.id09.light_equalizer_adapter_background_res, R.drawable.fm_radio);
            }
        }
    }

    @Override protected void convert(BaseViewHolder holder, LightEqualizerItem item) {
        // Positions 0 to 11 each get a fixed check box background. Later positions have no case,
        // so nothing is set here for them.
        switch (holder.getLayoutPosition()) {
            case 0:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_bell_1);
                break;
            case 1:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_dian_5);
                break;
            case 2:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_dian_2);
                break;
            case 3:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_dian_4);
                break;
            case 4:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_bell_n);
                break;
            case 5:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_domra);
                break;
            case 6:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_dian_3);
                break;
            case 7:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_drum_1);
                break;
            case 8:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_drum_2);
                break;
            case 9:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_dian_1);
                break;
            case 10:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_bell_y);
                break;
            case 11:
                holder.setBackgroundRes(R.id09.checkBox,
                    R.drawable.icon_mixer_chimes);
                break;
        }
        // Only one of the two views is visible per row, so a recycled holder moving across
        // position 12 has them swapped back.
        if (holder.getLayoutPosition() < 12) {
            holder.getView(R.id09.checkBox).setVisibility(View.VISIBLE);
            holder.getView(R.id09.light_equalizer_adapter_background_res).setVisibility(View.GONE);
        } else {
            holder.getView(R.id09.checkBox).setVisibility(View.GONE);
            holder.getView(R.id09.light_equalizer_adapter_background_res).setVisibility(View.VISIBLE);
            if (item.getData() != null) {
                loadPreview((ImageView) holder.getView(R.id09.light_equalizer_adapter_background_res), item.getData());
            } else {
                // Clearing the tag makes any decode still running for this view drop its bitmap.
                // Clearing the drawable stops a recycled preview from showing an older image.
                ImageView preview = holder.getView(R.id09.light_equalizer_adapter_background_res);
                preview.setTag(null);
                preview.setImageDrawable(null);
            }
        }
        updateCheckState(holder, item);
    }

    /**
     * Only flips each item's flag. There is no notify call, so rows show the change only when they
     * are next bound.
     */
    public void clearChecks() {
        for (LightEqualizerItem listBean : getData()) {
            listBean.setCheck(false);
        }
    }

    private void loadPreview(final ImageView imageView, final byte[] data) {
        if (imageView == null || data == null) {
            return;
        }
        // The byte array itself is the tag. The callback compares by identity, so if the view is
        // rebound to other data or cleared before decoding ends, the bitmap is dropped.
        imageView.setTag(data);
        BitmapDecoder.decodeBitmap(data).a(AndroidSchedulers.mainThread()).b(new Consumer<Bitmap>() {
            @Override public void accept(Bitmap bitmap) throws Exception {
                if (imageView.getTag() == data) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Replaces the list with 12 fresh blank items, dropping any custom entries past position 11.
     */
    public void resetItems() {
        items = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            items.add(new LightEqualizerItem(false, null));
        }
        setNewData(items);
    }
}
