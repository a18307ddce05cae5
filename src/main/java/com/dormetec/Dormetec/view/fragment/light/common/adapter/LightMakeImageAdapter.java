/*
 * Holds exactly 16 slots of raw pixel frames, where null means an empty slot. Each slot renders
 * either as a placeholder drawable or as a bitmap built on the io scheduler at the device's pixel
 * grid size. replaceImages writes into the slots and countLoaded counts the filled ones.
 * toPixelBean and mergeData join the slots into one multi-frame payload.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.dormetec.Dormetec.utils.CommonUtil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class LightMakeImageAdapter extends BaseQuickAdapter<byte[], BaseViewHolder> {
    /**
     * Fixed slot count: the constructor creates this many null slots, and replaceImages ignores
     * writes at or past this index.
     */
    private final int imageCount = 16;

    public LightMakeImageAdapter() {
        super(R.layout.item_make_give);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < imageCount; i++) {
            arrayList.add(null);
        }
        setNewData(arrayList);
    }

    private void loadImage(ImageView imageView, byte[] pixels) {
        // The tag is set before the null check, so rebinding a view to an empty slot also
        // invalidates any bitmap still loading for it.
        imageView.setTag(pixels);
        if (pixels == null) {
            imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ws4n));
            return;
        }
        // The grid is square, with both sides taken from the device pixel model, and is drawn at
        // Constant.size.
        int value = DeviceFunction.DevicePixelModelEnum.getValue();
        PixelBitmapFactory.loadGridBitmapAsync(pixels, value, value, Constant.size).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                setBitmap(bitmap);
            }

            public void setBitmap(Bitmap bitmap) {
                // Identity check: only the array this view was last bound to may set its bitmap.
                if (imageView.getTag() == pixels) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, byte[] pixels) {
        loadImage((ImageView) baseViewHolder.getView(R.id.light_make_image_adapter_view), pixels);
    }

    /**
     * Counts the non-null slots; for example, slots 0–2 filled and the rest empty return 3.
     */
    public int countLoaded() {
        int count = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Passes the slot list to concatAll with the square device grid size and the extra arguments
     * 300 and true.
     */
    public PixelBean toPixelBean() {
        int value = DeviceFunction.DevicePixelModelEnum.getValue();
        return PixelBean.initWithMultiPixelData(CommonUtil.concatAll(getData()), value, value, 300, true);
    }

    /**
     * Each slot contributes exactly its first 768 bytes at offset i * 768, so 16 slots give 12288
     * bytes. System.arraycopy throws if a slot is null or shorter than 768 bytes.
     */
    public byte[] mergeData() {
        List<byte[]> data = getData();
        byte[] merged = new byte[data.size() * 768];
        for (int i = 0; i < data.size(); i++) {
            System.arraycopy(getData().get(i), 0, merged, i * 768, 768);
        }
        return merged;
    }

    /**
     * Writes the list into consecutive slots starting at startSlot and drops anything past slot 15. For
     * example, startSlot = 14 with 4 images fills only slots 14 and 15.
     */
    public void replaceImages(int startSlot, List<byte[]> list) {
        for (int k = 0; k < list.size(); k++) {
            int slot = startSlot + k;
            if (slot < imageCount) {
                getData().set(slot, list.get(k));
            }
        }
        // Passing the same list back to setNewData refreshes every row after the in-place writes.
        setNewData(getData());
    }
}
