/*
 * Binds the rows of the filter list that CloudGalleriaFilterDialog builds, which are section
 * headers and selectable options, each drawn with a title, a checked style and a height. Options
 * and headers are hidden by collapsing their row height to zero rather than by removing them from
 * the data, so the positions the dialog looks up stay aligned with the list it built. Rows are
 * recycled, so each bind sets the color, check icon and height afresh.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.galleria;

import android.graphics.Color;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.CloudFilterSectionEntity;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.R;

import java.util.List;

public class CloudGalleriaFilterAdapter extends BaseSectionQuickAdapter<CloudFilterSectionEntity, BaseViewHolder> {


    public CloudGalleriaFilterAdapter(List<CloudFilterSectionEntity> data, GalleryEnum galleryEnum) {
        // The first layout is for option rows and the second for section headers, the order in
        // which the quick-adapter section constructor takes them.
        super(R.layout0c.item_cloud_galleria_filter_2, R.layout0c.item_cloud_galleria_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFilterSectionEntity item) {
        if (CommonUtil.isChinese()) {
            // time entries get their leading character replaced by a digit
            if (item.t.getType() == 3) {
                // The replacement digit depends on the screen class and the size type: on a large
                // screen size type 0 gets 5 and size type 1 gets 4, and on other screens they get
                // 4 and 3.
                if (WindowUtil.isLargeScreen()) {
                    if (item.t.getSizeType() == 0) {
                        helper.setText(R.id.tv_title, "5" + substringFrom(item.t.getText(), 1));
                    } else if (item.t.getSizeType() == 1) {
                        helper.setText(R.id.tv_title, "4" + substringFrom(item.t.getText(), 1));
                    }
                } else {
                    if (item.t.getSizeType() == 0) {
                        helper.setText(R.id.tv_title, "4" + substringFrom(item.t.getText(), 1));
                    } else if (item.t.getSizeType() == 1) {
                        helper.setText(R.id.tv_title, "3" + substringFrom(item.t.getText(), 1));
                    }
                }

            } else {
                helper.setText(R.id.tv_title, item.t.getText());
            }
        } else {
            helper.setText(R.id.tv_title, item.t.getText());
        }
        // Checked options get white text and a visible check icon, while unchecked ones go back to
        // black and hide it, because a recycled row may still show an earlier checked state.
        if (item.t.isCheck()) {
            helper.setTextColor(R.id.tv_title, Color.parseColor("#ffffffff"));
            helper.setVisible(R.id.iv_check, true);
        } else {
            helper.setTextColor(R.id.tv_title, Color.BLACK);
            helper.setVisible(R.id.iv_check, false);
        }
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Options are matched by their display text, so the two options matched here (the dialog's
        // type 2 rows) collapse on a restricted device, and the option matching value_2 (the
        // dialog's size 16 row) shows only while Constant.otherSizeVisible is true.
        if (ResourceUtils.getStringRes(R.string11.cloud_galleria_filter_adapter_value_4).equals(item.t.getText()) || ResourceUtils.getStringRes(R.string11.cloud_galleria_filter_adapter_value_3).equals(item.t.getText())) {
            layoutParams.height = DeviceFunction.getInstance().isRestrictedDevice() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (ResourceUtils.getStringRes(R.string11.cloud_galleria_filter_adapter_value_2).equals(item.t.getText())) {
            layoutParams.height = Constant.otherSizeVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The params are set back on the view so that the changed height takes effect on a view
        // that is already attached.
        helper.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Drops the first index characters, so text must be at least index characters long or
     * substring throws; an empty title fails here when index is 1.
     */
    private String substringFrom(String text, int index) {
        return text.substring(index, text.length());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CloudFilterSectionEntity item) {
        // Headers are matched by their text as well, and the header equal to the value string
        // heads the dialog's type 2 section, so on a restricted device that header and both of its
        // options collapse together.
        helper.setText(R.id09.cloud_galleria_filter_adapter_text, item.header);
        if (ResourceUtils.getStringRes(R.string11.cloud_galleria_filter_adapter_value).equals(item.header)) {
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            if (DeviceFunction.getInstance().isRestrictedDevice()) {
                layoutParams.height = 0;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            helper.itemView.setLayoutParams(layoutParams);
        } else {
            // Other headers are reset to wrap content, since a recycled header view may still
            // carry a zero height.
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.itemView.setLayoutParams(layoutParams);
        }
    }
}
