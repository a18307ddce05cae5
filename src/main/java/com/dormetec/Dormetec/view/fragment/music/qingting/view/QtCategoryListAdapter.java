/*
 * Renders Qingting channels as rows with a title, an optional description, a favorite icon and a
 * thumbnail. The row whose layout position equals selectedIndex is highlighted with coral text and
 * a bordered thumbnail; other rows get grey text and a circular crop. convert registers taps on
 * the favorite icon as child clicks. onItemChildClick takes the opposite of the icon's selected
 * state and passes it to setFavoriteAt.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtChannel;
import com.dormetec.Dormetec.view.fragment.music.helper.CornerBorderTransform;

public class QtCategoryListAdapter extends BaseQuickAdapter<QtChannel, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Layout position of the highlighted row, compared with getLayoutPosition() in convert.
     */
    private int selectedIndex;
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, QtChannel item) {
        TextView tvTitle = helper.itemView.findViewById(R.id.tvTitle);
        TextView tvTip = helper.itemView.findViewById(R.id.tvTip);
        ImageView ivFavorite = helper.itemView.findViewById(R.id.ivFavorite);
        ImageView imageView = helper.itemView.findViewById(R.id.iv_icon);
        // Captured from the row's view for the Glide requests below.
        context = helper.itemView.getContext();
        int p = helper.getLayoutPosition();
        tvTitle.setText(item.title);

        // A null or empty description hides tvTip with GONE, so the row closes up instead of
        // keeping a blank line. Recycled rows need both branches.
        if (!TextUtils.isEmpty(item.description)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(item.description);
        } else {
            tvTip.setVisibility(View.GONE);
        }

        // Selected rows use C_ff7979 and other rows use C_5c5c5c; the title and the tip follow the
        // same rule.
        tvTitle.setTextColor(GlobalApplication.getInstance().getResources().getColor(p == selectedIndex ? R.color.C_ff7979 : R.color.C_5c5c5c));
        tvTip.setTextColor(GlobalApplication.getInstance().getResources().getColor(p == selectedIndex ? R.color.C_ff7979 : R.color.C_5c5c5c));
        ivFavorite.setSelected(item.isFavorite);

        // The selected row loads the thumbnail through a CornerBorderTransform with width 2 and
        // color C_ff7979. A request for ic_qt_music with the same transform is passed to q0. Other
        // rows use a circle crop with ic_qt_music as both placeholder and error image. Both paths
        // skip the memory cache and use automatic disk caching.
        if (p == selectedIndex) {
            Glide.with(context).load(item.thumbs)
                    .q0((Glide.with(context).load(R.drawable.ic_qt_music).apply(new RequestOptions().dontAnimate().e0(new CornerBorderTransform(context, 2, GlobalApplication.getInstance().getResources().getColor(R.color.C_ff7979))))))
                    .apply(new RequestOptions().dontAnimate().e0(new CornerBorderTransform(context, 2, GlobalApplication.getInstance().getResources().getColor(R.color.C_ff7979))))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(imageView);
        } else {
            Glide.with(context).load(item.thumbs)
                    .apply(new RequestOptions().dontAnimate().circleCrop().placeholder(R.drawable.ic_qt_music).error(R.drawable.ic_qt_music))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(imageView);
        }
        helper.addOnClickListener(R.id.ivFavorite);
    }

    protected QtCategoryListAdapter() {
        super(0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The new favorite state is the opposite of the icon's selected flag, which convert set
        // from item.isFavorite.
        boolean favorite = !view.isSelected();
        setFavoriteAt(position, favorite, view);
    }

    private void setFavoriteAt(final int p, boolean b, View view) {
    }
}
