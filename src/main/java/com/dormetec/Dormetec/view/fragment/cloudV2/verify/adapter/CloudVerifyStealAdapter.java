/*
 * Binds PixelBean rows as repeating groups of three. By layout position, the first row of each
 * group is labelled 盗图 (stolen image), the second 原图 (original), and the third has no label and
 * its image hidden. getGalleryIds gathers one id per group, taken from the first row. Clicks on
 * the image, more and close views are only registered here, and the listener set on the adapter
 * handles them.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

public class CloudVerifyStealAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
    public CloudVerifyStealAdapter() {
        super(R.layout.cloud_verify_work_check_item);
    }

    @Override protected void convert(BaseViewHolder helper, PixelBean item) {
        StrokeImageView typeView = helper.getView(R.id.iv_works);
        // A row without a file id gets a null image request, and its close and more buttons are
        // set the opposite way from rows that have a file id.
        if (TextUtils.isEmpty(item.getFileID())) {
            helper.setGone(R.id.iv_close_works, true);
            helper.setGone(R.id.iv_most, true);
            typeView.setImageViewWithFileId(null);
        } else {
            typeView.setImageBitmap(null);
            typeView.setImageViewWithFileId(item.getFileID());
            helper.setGone(R.id.iv_most, false);
            helper.setGone(R.id.iv_close_works, false);
        }
        // Example: positions 0, 3 and 6 are stolen-image rows, 1, 4 and 7 are original rows, and
        // 2, 5 and 8 are the unlabelled third rows.
        if (helper.getLayoutPosition() % 3 == 0) {
            helper.setText(R.id.tv_type, "盗图");
            typeView.setVisibility(View.VISIBLE);
        } else if ((helper.getLayoutPosition() - 1) % 3 == 0) {
            helper.setText(R.id.tv_type, "原图");
            typeView.setVisibility(View.VISIBLE);
        }else{
            helper.setText(R.id.tv_type, "");
            typeView.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_works);
        helper.addOnClickListener(R.id.iv_most);
        helper.addOnClickListener(R.id.iv_close_works);
    }

    public List getGalleryIds() {
        List ids = new ArrayList();
        List<PixelBean> works = getData();
        // rows come in groups of three; only the first row of each group is collected
        for (int i = 0; i < works.size(); i+= 3) {
            ids.add(works.get(i).getGalleryId());
        }
        return ids;
    }
}
