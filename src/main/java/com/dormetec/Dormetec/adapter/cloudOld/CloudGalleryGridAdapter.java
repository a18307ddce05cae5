/*
 * Feeds a grid of pixel items to an AdapterView through BaseAdapter, inflating a cell per item and
 * binding its pixel image and name. The item list is held by reference: the constructor and
 * setPixelList store the given list, and loadFromDb clears that same list before filling it from
 * the database query. A parallel itemStates list is rebuilt with one entry of 8 per item whenever
 * the items are set or loaded, so its size tracks pixelList.
 */
package com.dormetec.Dormetec.adapter.cloudOld;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import androidx.collection.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CloudGalleryGridAdapter extends BaseAdapter {
    class GridViewHolder {
        StrokeImageView image;
        TextView name;
    }

    /**
     * The list passed in is stored, not copied, so loadFromDb's clear and addAll change the
     * caller's list too.
     */
    private List<PixelBean> pixelList;
    private LayoutInflater inflater;
    private List<Integer> itemStates;

    public CloudGalleryGridAdapter(List<PixelBean> pixelList) {
        this.pixelList = pixelList;
        inflater = LayoutInflater.from(GlobalApplication.getInstance());
        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取最大的运行内存
        int cacheSize = maxMemory / 10;
        LruCache<String, BitmapDrawable> bitmapDrawableLruCache = new LruCache<>(cacheSize);
        itemStates = new ArrayList<>();
        // Added by index, so entry i matches item i.
        for (int i = 0; i < pixelList.size(); i++) {
            itemStates.add(i, 8);
        }
    }

    public List<PixelBean> getPixelList() {
        return this.pixelList;
    }

    @Override
    public int getCount() {
        return pixelList.size();
    }

    @Override
    public PixelBean getItem(int position) {
        return pixelList.get(position);
    }

    /**
     * Replaces the list reference and resizes itemStates to the new list before notifying, so both
     * agree when the grid redraws.
     */
    public void setPixelList(List<PixelBean> pixelList) {
        this.pixelList = pixelList;
        if (this.itemStates != null) {
            this.itemStates.clear();
        } else {
            this.itemStates = new ArrayList<>();
        }
        for (int i = 0; i < pixelList.size(); i++) {
            this.itemStates.add(i, 8);
        }
        notifyDataSetChanged();
    }

    public void loadFromDb(GalleryModel.GalleryDBType type) {
        // Clearing and notifying first empties the grid while the query runs.
        if (pixelList != null) {
            pixelList.clear();
            notifyDataSetChanged();
        }
        GalleryModel.loadGalleryList(type)
                .subscribe(new Consumer<List<PixelBean>>() {
                           @Override
                           public void accept(List<PixelBean> pixelBeanList) throws Exception {
                               // An empty result leaves the grid empty, because the old items were
                               // already cleared and notified above.
                               if (pixelBeanList.size() > 0) {
                                   pixelList.addAll(pixelBeanList);
                                   if (itemStates != null) {
                                       itemStates.clear();
                                   } else {
                                       itemStates = new ArrayList<>();
                                   }
                                   // Rebuilt over the whole list after addAll, so its size equals
                                   // the new item count.
                                   for (int i = 0; i < pixelList.size(); i++) {
                                       itemStates.add(i, 8);
                                   }
                                   notifyDataSetChanged();
                               }
                           }
                       }
                );
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // Only a newly inflated cell gets a holder and sizing; a recycled convertView reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_user, parent, false);
            // Cell height is 1.2 times a third of the screen width; on a 1080-pixel-wide screen,
            // 1080 / 3 = 360 and 360 * 1.2 = 432 pixels.
            int size = WindowUtil.getScreenWidth() / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size * 1.2)));

            viewHolder.image = (StrokeImageView) convertView.findViewById(R.id.item_image);
            ImageView icon = (ImageView) convertView.findViewById(R.id.item_type_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.cloud_item_name);
            ImageView badge = (ImageView) convertView.findViewById(R.id.item_badge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        PixelBean pixelBean = getItem(position);
        // Image and name are set on every call, including for recycled cells, so they always show
        // the current position's item.
        viewHolder.image.setImageWithPixelBean(pixelBean);
        viewHolder.name.setText(pixelBean.getName());
        return convertView;
    }
}
