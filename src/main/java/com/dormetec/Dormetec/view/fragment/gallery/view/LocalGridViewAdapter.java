/*
 * Grid variant of the local gallery adapter, whose convert sets each cell's image and name. Like
 * LocalGalleryAdapter, it rebuilds a per-row list of Integer flags, all set to 8, whenever
 * updateData or loadFromDb replaces the data.
 */
package com.dormetec.Dormetec.view.fragment.gallery.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class LocalGridViewAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
    private List items;

    public LocalGridViewAdapter() {
        super(R.layout.item_gallery_pixel_grid);
    }


    public List<PixelBean> getDataList() {
        return getData();
    }

    public void updateData(List<PixelBean> list) {
        setNewData(list);
        // A fresh flag list is made on each call, so its size always equals list.size(); list must
        // not be null, since its size is read here.
        items = new ArrayList();
        for (int item = 0; item < list.size(); item++) {
            this.items.add(item, Integer.valueOf(8));
        }
    }

    public void loadFromDb(GalleryModel.GalleryDBType dbType) {
        GalleryModel.loadGalleryList(dbType).subscribe(new Consumer<List<PixelBean>>() {
            @Override
            public void accept(List<PixelBean> list) {
                // An empty database result is ignored, so the grid keeps showing what it showed
                // before.
                if (list.size() > 0) {
                    setNewData(list);
                    if (items != null) {
                        items.clear();
                    } else {
                        items = new ArrayList();
                    }
                    // The flags are rebuilt from the data just set, by clearing the old list in
                    // place or, on first load, creating it.
                    for (int item = 0; item < getDataList().size(); item++) {
                        items.add(item, Integer.valueOf(8));
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, PixelBean item) {
        StrokeImageView imageView = helper.getView(R.id.iv_gallery_grid_img);
        ImageView dynamic = helper.getView(R.id.iv_dynamic_tag);
        TextView tvName = (TextView) helper.getView(R.id.tv_gallery_item_name);
        ImageView markImage = helper.getView(R.id.iv_gallery_grid_mark);
        imageView.setImageWithPixelBean(item);
        tvName.setText(item.getName());

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
