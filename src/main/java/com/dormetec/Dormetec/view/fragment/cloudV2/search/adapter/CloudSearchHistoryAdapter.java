/*
 * Binds each saved search string to a rounded, dark-filled row that reports two child click
 * targets: the delete icon and the whole row.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudSearchHistoryBean;

public class CloudSearchHistoryAdapter extends BaseQuickAdapter<CloudSearchHistoryBean, BaseViewHolder> {
    public CloudSearchHistoryAdapter() {
        super(R.layout.cloud_search_history_item);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, CloudSearchHistoryBean item) {
        helper.setText(R.id.cloud_search_history_item_tv_text, item.getHistory());
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius of 30 is in raw pixels and the fill color is fixed.
        gradientDrawable.setCornerRadius(30);
        gradientDrawable.setColor(Color.parseColor("#232629"));
        helper.getView(R.id.rl_wrapper).setBackground(gradientDrawable);
        // The delete icon and the row are separate targets, so the listener must check the view id
        // to tell "remove entry" from "search again".
        helper.addOnClickListener(R.id.cloud_search_history_item_iv_delete);
        helper.addOnClickListener(R.id.rl_wrapper);
    }
}
