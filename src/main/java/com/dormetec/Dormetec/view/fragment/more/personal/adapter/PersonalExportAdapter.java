/*
 * Binds PersonalExportItems with one of three layouts chosen by item type. Type 0 shows the value
 * as text, type 1 loads a head image through StrokeImageView from the file id, and type 2 loads a
 * background image with Glide from the file server. Every type shows the title in tv_value.
 */
package com.dormetec.Dormetec.view.fragment.more.personal.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class PersonalExportAdapter extends BaseMultiItemQuickAdapter<PersonalExportItem, BaseViewHolder> {
    public PersonalExportAdapter(List<PersonalExportItem> data) {
        super(data);
        addItemType(0, R.layout.item_personal_export_0);
        addItemType(1, R.layout.item_personal_export_1);
        addItemType(2, R.layout.item_personal_export_2);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalExportItem item) {
        holder.setText(R.id.tv_value,item.getTitle());
        // A null or empty value is stored back into the item as an empty string, so the steps
        // below never see null.
        if(TextUtils.isEmpty(item.getValue())){
            item.setValue("");
        }
        if(item.getItemType() == 0){
            holder.setText(R.id.tv_result,item.getValue());
        } else if(item.getItemType() == 1){
            StrokeImageView head = holder.getView(R.id.civ_head);
            head.setImageViewWithFileId(item.getValue());
        } else if(item.getItemType() == 2){
            ImageView img = holder.getView(R.id.iv_bg);
            // The URL is the server base, a slash, then the value. An empty value gives just the
            // base plus a slash.
            String url = GlobalApplication.getInstance().getFileServerUrl()
                + "/";
            url += item.getValue();
            GlideApp.with( holder.itemView.getContext()).load(url).into(img);
            LogUtil.e("PersonalExportAdapter   "+item.getValue());
        }
    }
}
