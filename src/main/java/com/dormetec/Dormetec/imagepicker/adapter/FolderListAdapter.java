/*
 * A BaseAdapter builds each folder row in code: a square cover, then the name with the picture
 * count, on a background that marks the chosen folder. Rows are recycled through convertView, and
 * each call overwrites the text, background and cover so a reused row shows nothing of its
 * previous folder. Covers load with Glide tied to the host fragment, and both setters call
 * notifyDataSetChanged so the list redraws at once.
 */
package com.dormetec.Dormetec.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.imagepicker.bean.ImageFolder;
import com.dormetec.Dormetec.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the picker: cover, name and picture count of each folder, the chosen one
 * marked.
 */
public class FolderListAdapter extends BaseAdapter {

    /**
     * The Glide lifecycle owner, so cover loads stop with the fragment.
     */
    private final Fragment host;
    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * Starts at 0, the first folder, which is the all-pictures folder when the list comes from
     * ImageFileLoader.loadFolders.
     */
    private int selectIndex;

    public FolderListAdapter(Fragment host, List<ImageFolder> folders) {
        this.host = host;
        setFolders(folders);
    }

    public void setFolders(List<ImageFolder> folders) {
        // A null list becomes an empty one, so getCount returns 0; a given list is kept by
        // reference, not copied.
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled convertView is always a row built below, so the cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 10 dp and 56 dp turned into pixels for this screen's density.
            int padding = DensityUtil2.dp2px(context, 10);
            int cover = DensityUtil2.dp2px(context, 56);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(cover, cover));
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setPadding(padding, 0, 0, 0);
            // Width 0 with weight 1 lets the name fill the rest of the row after the cover.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        ImageFolder folder = getItem(position);
        // Children are read by index, 0 the cover and 1 the name, in the order they were added
        // above.
        ImageView image = (ImageView) row.getChildAt(0);
        TextView text = (TextView) row.getChildAt(1);
        text.setText(folder.bucketName + " (" + folder.size + ")");
        // Every row sets its colour, so a recycled row never keeps an old highlight.
        row.setBackgroundColor(position == selectIndex ? Color.parseColor("#3A3B40") : Color.parseColor("#2D2E33"));
        if (folder.coverPath != null) {
            // coverPath holds a content uri string, as ImageItem.path does.
            Glide.with(host).load(Uri.parse(folder.coverPath)).into(image);
        } else {
            // Cleared so a recycled row does not keep another folder's cover.
            image.setImageDrawable(null);
        }
        return row;
    }
}
