/*
 * Shows a grid of equalizer entries. Rows at positions below 12 are checkboxes with a fixed
 * background per position. Rows from 12 on show an image drawn from the item's byte data, plus a
 * frame that reflects the check and data state. The adapter starts with 12 unchecked, empty items,
 * and resetItems rebuilds the same set. Images are built by PixelBitmapFactory and delivered on
 * the main thread, and the view's tag is used to drop results for a view that was rebound
 * meanwhile.
 */
package com.dormetec.Dormetec.adapter.light;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.LightEqualizerItem;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LightEqualizerAdapter extends BaseQuickAdapter<LightEqualizerItem, BaseViewHolder> {
    /**
     * Number of placeholder items created by the constructor and by resetItems.
     */
    private int itemCount = 12;
    private List<LightEqualizerItem> items = new ArrayList<>();

    public LightEqualizerAdapter() {
        super(R.layout0c.item_light_equalizer_2);
        for (int i = 0; i < itemCount; i++) {
            items.add(new LightEqualizerItem(false, null));
        }
        this.setNewData(items);
    }

    private void loadEqualizerImage(final ImageView imageView, final byte[] data) {
        // A null view or null data is ignored, and the view stays as it was.
        if (imageView == null || data == null) {
            return;
        }
        // grid scale depends on how many 768-byte blocks the data holds
        int scale = 1;
        // Example: 12288 bytes gives 16 blocks and a scale of 4, and 3072 bytes gives 4 blocks and
        // a scale of 2. Any other count, such as 2, keeps the scale at 1. The cell size passed on
        // is Constant.threeDpPx divided by the scale.
        switch (data.length / 768) {
            case 16: {
                scale = 4;
                break;
            }
            case 4: {
                scale = 2;
                break;
            }
            case 1: {
                scale = 1;
                break;
            }
        }
        // The array itself is the tag, and the callback compares by reference, so a bitmap that
        // arrives after the view was rebound to other data is dropped.
        imageView.setTag(data);
        PixelBitmapFactory.loadGridBitmapAsync(data, scale, scale, Constant.threeDpPx / scale)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (imageView.getTag() == data) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * Positions below 12 only sync the checkbox with item.isCheck(). Later rows get one of three
     * frames: unchecked, checked with data, or checked without data.
     */
    private void bindItemState(BaseViewHolder h, LightEqualizerItem item) {
        int selectedRes;
        if (h.getAdapterPosition() < 12) {
            final CheckBox cb = h.getView(R.id.cbUserDefine);
            cb.setChecked(item.isCheck());
        } else {
            // Padding is cleared first so that a recycled view which had the 3dp inset from a
            // checked row with data does not keep it.
            h.getView(R.id09.light_equalizer_adapter_background_res_2).setPadding(0, 0, 0, 0);
            if (!item.isCheck()) {
                selectedRes = R.drawable.light_equalizer_adapter_selected_res;
                h.setBackgroundRes(R.id09.light_equalizer_adapter_background_res_2, selectedRes);
            } else {
                if (item.getData() != null) {
                    selectedRes = R.drawable.light_equalizer_adapter_selected_res_3;
                    h.setBackgroundRes(R.id09.light_equalizer_adapter_background_res_2, selectedRes);
                    int px3 = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f);
                    h.getView(R.id09.light_equalizer_adapter_background_res_2).setPadding(px3, px3, px3, px3);
                } else {
                    selectedRes = R.drawable.light_equalizer_adapter_selected_res_2;
                    h.setBackgroundRes(R.id09.light_equalizer_adapter_background_res_2, selectedRes);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder h, LightEqualizerItem item) {
        // Each of positions 0 to 11 gets its own checkbox background. Later positions fall to the
        // default and use the image view instead, which is handled below.
        switch (h.getLayoutPosition()) {
            case 0: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res);
            }
            break;
            case 1: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_9);
            }
            break;
            case 2: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_6);
            }
            break;
            case 3: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_8);
            }
            break;
            case 4: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_2);
            }
            break;
            case 5: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_10);
            }
            break;
            case 6: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_7);
            }
            break;
            case 7: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_11);
            }
            break;
            case 8: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_12);
            }
            break;

            case 9: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_5);
            }
            break;
            case 10: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_3);
            }
            break;
            case 11: {
                h.setBackgroundRes(R.id.cbUserDefine, R.drawable.light_equalizer_adapter_background_res_4);
            }
            break;
            default:
                break;
        }
        if (h.getLayoutPosition() < 12) {
            h.getView(R.id.cbUserDefine).setVisibility(View.VISIBLE);
            h.getView(R.id09.light_equalizer_adapter_background_res_2).setVisibility(View.GONE);
        } else {
            h.getView(R.id.cbUserDefine).setVisibility(View.GONE);
            h.getView(R.id09.light_equalizer_adapter_background_res_2).setVisibility(View.VISIBLE);
            if (item.getData() != null) {
                loadEqualizerImage((ImageView) h.getView(R.id09.light_equalizer_adapter_background_res_2), item.getData());
            } else {
                // With no data the tag is cleared too, so a pending load started for an earlier
                // item no longer matches and cannot paint this view.
                ImageView emptyView = h.getView(R.id09.light_equalizer_adapter_background_res_2);
                emptyView.setTag(null);
                emptyView.setImageBitmap(null);
            }
        }
        this.bindItemState(h, item);
    }

    /**
     * Replaces the data with a new list of 12 unchecked, empty items, leaving the old item objects
     * unmodified.
     */
    public void resetItems() {
        items = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            items.add(new LightEqualizerItem(false, null));
        }
        this.setNewData(items);
    }

    /**
     * Clears only the flags on the current data, and rows show the change on their next bind.
     */
    public void uncheckAll() {
        for (LightEqualizerItem i : this.getData()) {
            i.setCheck(false);
        }
    }
}
