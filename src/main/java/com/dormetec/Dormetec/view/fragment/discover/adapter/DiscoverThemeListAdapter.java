/*
 * Binds theme rows. Each row loads the theme image with Glide from the file server URL, a slash
 * and the theme's image id, center-cropped with 5 dp rounded corners, and shows the theme title.
 */
package com.dormetec.Dormetec.view.fragment.discover.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.discover.ThemeListItem;

import com.dormetec.Dormetec.utils.DensityUtil2;

public class DiscoverThemeListAdapter extends BaseQuickAdapter<ThemeListItem, BaseViewHolder> {
    public DiscoverThemeListAdapter() {
        super(R.layout.item_discover_theme_list);
    }


    @Override
    protected void convert(BaseViewHolder holder, ThemeListItem themeListItem) {
        ImageView mThemeBg = holder.getView(R.id.mThemeBg);
        String header = GlobalApplication.getInstance().getFileServerUrl() + "/";
        String imagePath = header + themeListItem.getImageId();
        GlideApp.with(holder.itemView.getContext())
                .load(imagePath)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5)))
                .into(mThemeBg);
        holder.setText(R.id.textView_3, themeListItem.getTitle());
    }
}
