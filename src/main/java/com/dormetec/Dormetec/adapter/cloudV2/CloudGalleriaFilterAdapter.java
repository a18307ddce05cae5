/*
 * Binds a sectioned filter list: header rows show a section name, and option rows show a label, a
 * check mark when checked, and a divider. It also splits the saved cloud filter preference on "@"
 * once and hands the pieces out through getFilterValues.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Color;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.cloud.CloudFilterSectionEntity;
import com.dormetec.Dormetec.utils.AppPrefs;

import com.dormetec.Dormetec.R;

import java.util.List;

public class CloudGalleriaFilterAdapter extends BaseSectionQuickAdapter<CloudFilterSectionEntity, BaseViewHolder> {
    /**
     * Read once while the adapter is constructed; later changes to the preference are not seen by
     * this instance.
     */
    String[] filterValues = AppPrefs.getCloudFilter().split("@");
    public CloudGalleriaFilterAdapter(List<CloudFilterSectionEntity> data) {
        super(R.layout.cloud_filter_item_header, R.layout.cloud_filter_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CloudFilterSectionEntity item) {
        helper.setText(R.id.tv_title,item.t.getText());

        // Layout positions include header rows, so 4 and 8 are fixed slots in the combined list
        // whose dividers are hidden.
        if (helper.getLayoutPosition()==4||helper.getLayoutPosition()==8){
            helper.setVisible(R.id.line,false);
        }else{
            helper.setVisible(R.id.line,true);
        }


        // Checked options get white text and the check icon; unchecked options get black text and
        // no icon.
        if (item.t.isCheck()){
            helper.setTextColor(R.id.tv_title, Color.parseColor("#ffffffff"));
            helper.setVisible(R.id.iv_checked,true);
        }else{
            helper.setTextColor(R.id.tv_title, Color.parseColor("#ff000000"));
            helper.setVisible(R.id.iv_checked,false);
        }

    }

    @Override
    protected void convertHead(BaseViewHolder helper, CloudFilterSectionEntity item) {
        helper.setText(R.id.tv_tag_name,item.header);

    }

    public String[] getFilterValues() {
        return filterValues;
    }
}
