/*
 * Binds radio categories to rows that show only the category title, using whatever layout id the
 * caller passes in.
 */
package com.dormetec.Dormetec.adapter.qingting;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtRadioCategoriesBean;

public class QtRadioCategoryAdapter extends BaseQuickAdapter<QtRadioCategoriesBean, BaseViewHolder> {
   public QtRadioCategoryAdapter(int layoutResId, Context context) {
      super(layoutResId);
   }

   protected void convert(BaseViewHolder holder, QtRadioCategoriesBean bean) {
      ((TextView)holder.getView(R.id09.qt_radio_category_adapter_view)).setText(bean.getTitle());
   }
}
