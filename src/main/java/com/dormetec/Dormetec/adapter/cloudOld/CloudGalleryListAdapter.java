/*
 * Feeds a list of pixel items to an AdapterView through BaseAdapter; each row shows the pixel
 * image, a type icon, the file name and a badge. A parallel itemStates list holds one value per
 * item and drives the badge: it is rebuilt with 8 for every item whenever the item list is set or
 * loaded, and getView shows the badge only where the value is 0. The item list is held by
 * reference, and loadFromDb clears it and refills it from the database query.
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

public class CloudGalleryListAdapter extends BaseAdapter {
    class ListViewHolder {
        StrokeImageView image;
        ImageView typeIcon;
        TextView name;
        ImageView badge;
    }
    private String tag = CloudGalleryListAdapter.class.getSimpleName();

    /**
     * The list given to the constructor or setPixelList is stored itself, so clearPixelList and
     * loadFromDb also change the caller's list.
     */
    private List<PixelBean> pixelList;
    private LayoutInflater inflater;
    /**
     * Read by position in getView, so it needs at least as many entries as pixelList has items.
     */
    private List<Integer> itemStates;

    public CloudGalleryListAdapter(List<PixelBean> pixelList) {
        this.pixelList = pixelList;
        inflater = LayoutInflater.from(GlobalApplication.getInstance());
        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取最大的运行内存
        int cacheSize = maxMemory / 10;
        LruCache<String, BitmapDrawable> bitmapDrawableLruCache = new LruCache<>(cacheSize);
        itemStates = new ArrayList<>();
        for (int i = 0; i < this.pixelList.size(); i++) {
            itemStates.add(i, 8);
        }
    }

    /**
     * Empties the list in place without resizing itemStates or calling notifyDataSetChanged.
     */
    public void clearPixelList() {
        pixelList.clear();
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
     * Swaps the list reference, then resizes itemStates to match before notifying, so getView
     * never reads past its end.
     */
    public void setPixelList(List<PixelBean> pixelList) {
        this.pixelList = pixelList;
        if (this.itemStates != null) {
            this.itemStates.clear();
        } else {
            this.itemStates = new ArrayList<>();
        }
        for (int i = 0; i < pixelList.size(); i++) {
            itemStates.add(i, 8);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder;
        // New rows are inflated and sized once and their views cached in a ListViewHolder tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = inflater.inflate(R.layout.item_cloud_gallery_list, parent, false);
            // Row height is 1.2 times a third of the screen width, for example 720 / 3 = 240 and
            // 240 * 1.2 = 288 pixels.
            int size = WindowUtil.getScreenWidth() / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size * 1.2)));

            viewHolder.image = (StrokeImageView) convertView.findViewById(R.id.item_list_image);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.item_type_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.cloud_item_name);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.item_list_badge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        PixelBean pixelBean = getItem(position);
        /*
          设置文件类型图标
         */
        if (pixelBean.getType() == 1) {
            // Only type 1 shows the icon; other types take the else branch and hide it, which also
            // resets a recycled row.
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.typeIcon.setVisibility(View.GONE);
        }
        /*
          设置文件名
         */
        String fileName = pixelBean.getName();
        viewHolder.name.setText(fileName);
        /*
          设置点亮状态
         */
        if (itemStates.get(position) == 0) {
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        // The image is bound on every call, so recycled rows always show the current item.
        viewHolder.image.setImageWithPixelBean(pixelBean);
        return convertView;
    }

    @SuppressLint("CheckResult")
    public void loadFromDb(GalleryModel.GalleryDBType type) {
        // Clearing and notifying before the query starts empties the list view at once.
        if (pixelList != null) {
            pixelList.clear();
            notifyDataSetChanged();
        }
        GalleryModel.loadGalleryList(type)
                .subscribe(new Consumer<List<PixelBean>>() {
                           @Override
                           public void accept(List<PixelBean> pixelBeanList) throws Exception {
                               // On an empty result the list stays cleared and itemStates keeps
                               // its old entries, which are still at least as many as the items.
                               if (pixelBeanList.size() > 0) {
                                   pixelList.addAll(pixelBeanList);
                                   if (itemStates != null) {
                                       itemStates.clear();
                                   } else {
                                       itemStates = new ArrayList<>();
                                   }
                                   // Rebuilt over the full list after addAll, so entry i lines up
                                   // with item i.
                                   for (int i = 0; i < pixelList.size(); i++) {
                                       itemStates.add(i, 8);
                                   }
                                   notifyDataSetChanged();
                               }
                           }
                       }
                );
    }
}
