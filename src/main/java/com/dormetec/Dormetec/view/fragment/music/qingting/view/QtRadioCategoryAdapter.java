/*
 * Shows each Qingting radio category's title in a row layout chosen by the caller; that layout
 * must contain a tv_title TextView.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting.view;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtRadioCategoriesBean;

public class QtRadioCategoryAdapter extends BaseQuickAdapter<QtRadioCategoriesBean, BaseViewHolder> {
    private Context context;

    /**
     * layoutResId is the row layout inflated for every item.
     */
    public QtRadioCategoryAdapter(int layoutResId, Context con) {
        super(layoutResId);
        context = con;
    }

    @Override
    protected void convert(BaseViewHolder helper, QtRadioCategoriesBean item) {
        TextView title = (TextView) helper.getView(R.id.tv_title);
        title.setText(item.getTitle());

    }
}
