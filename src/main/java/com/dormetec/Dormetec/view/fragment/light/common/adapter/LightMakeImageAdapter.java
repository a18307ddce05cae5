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

/**
 * Holds up to 16 frames; an empty slot is null.
 */
public class LightMakeImageAdapter extends BaseQuickAdapter<byte[], BaseViewHolder> {
    private final int imageCount = 16;

    public LightMakeImageAdapter() {
        super(R.layout.item_make_give);
        ArrayList arrayList = new ArrayList();
        // Starts with 16 null slots so every position exists before any image arrives.
        for (int i = 0; i < 16; i++) {
            arrayList.add(null);
        }
        setNewData(arrayList);
    }

    private void loadImage(ImageView imageView, byte[] bArr) {
        imageView.setTag(bArr);
        // A null slot shows a placeholder drawable.
        if (bArr == null) {
            imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ws4n));
            return;
        }
        // The bitmap is square: both sides use the device pixel model value.
        int value = DeviceFunction.DevicePixelModelEnum.getValue();
        PixelBitmapFactory.loadGridBitmapAsync(bArr, value, value, Constant.size).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(Bitmap bitmap) {
                setBitmap(bitmap);
            }

            public void setBitmap(Bitmap bitmap) {
                if (imageView.getTag() == bArr) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, byte[] bArr) {
        loadImage((ImageView) baseViewHolder.getView(R.id.light_make_image_adapter_view), bArr);
    }

    /**
     * Counts slots that hold data, from 0 to 16.
     */
    public int countLoaded() {
        int i = 0;
        for (int i2 = 0; i2 < getData().size(); i2++) {
            if (getData().get(i2) != null) {
                i++;
            }
        }
        return i;
    }

    public PixelBean toPixelBean() {
        int value = DeviceFunction.DevicePixelModelEnum.getValue();
        return PixelBean.initWithMultiPixelData(CommonUtil.concatAll(getData()), value, value, 300, true);
    }

    /**
     * Every slot is copied as exactly 768 bytes, so all slots must be non-null and at least that
     * long. With 16 slots the result is 12288 bytes.
     */
    public byte[] mergeData() {
        List<byte[]> data = getData();
        byte[] bArr = new byte[data.size() * 768];
        for (int i = 0; i < data.size(); i++) {
            System.arraycopy(getData().get(i), 0, bArr, i * 768, 768);
        }
        return bArr;
    }

    /**
     * Writes the list into consecutive slots starting at i and drops anything past slot 15. For
     * example, i = 14 with 4 images fills only slots 14 and 15.
     */
    public void replaceImages(int i, List<byte[]> list) {
        for (int i2 = 0; i2 < list.size(); i2++) {
            int i3 = i + i2;
            if (i3 < 16) {
                getData().set(i3, list.get(i2));
            }
        }
        // Sets the same list again to redraw the grid.
        setNewData(getData());
    }
}
