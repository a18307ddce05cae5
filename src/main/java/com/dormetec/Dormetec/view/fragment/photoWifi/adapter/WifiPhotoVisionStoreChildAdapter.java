/*
 * Shows vision items as thumbnails, each marked as selected when its addFlag is 1, inside a
 * rounded border. It also holds one paging window, startNum to endNum counted from 1, that the
 * group adapter reads to build list requests and moves forward by pageSize once a later page
 * arrives. With the defaults the first window is 1 to 30, and after one advance of each end it is
 * 31 to 60.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.visionLab.VisionItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class WifiPhotoVisionStoreChildAdapter extends BaseQuickAdapter<VisionItem,BaseViewHolder> {
    /**
     * Both ends of the window move by this amount, and a page with fewer items than this is taken
     * as the last one.
     */
    private  int pageSize = 30;
    private  int startNum = 1;   //数据列表加载起始序号      --计数从 1开始
    /**
     * Kept equal to startNum + pageSize - 1 only while advanceStartNum and advanceEndNum are
     * called in pairs.
     */
    private  int endNum   =30;   //数据列表加载结束序号
    public WifiPhotoVisionStoreChildAdapter() {
        super(R.layout.item_visionlab_lista);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, VisionItem visionItem) {
        StrokeImageView rivIcon = baseViewHolder.getView(R.id.rivIcon);
        // The image is loaded from the item's file id rather than from a URL.
        rivIcon.setImageViewWithFileId(visionItem.getImageFileId());

        int addFlag = visionItem.getAddFlag();
        // Only the value 1 shows the mark; 0 or any other value hides it.
        if (addFlag == 1) {
            baseViewHolder.setVisible(R.id.iv_effect_select, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_effect_select, false);
        }
        ConstraintLayout layout = baseViewHolder.getView(R.id.layoutItem2);
        // Every item gets the same 5dp radius and border colour, whatever its addFlag.
        applyRoundedStroke(layout, 5, "#515156");

    }

    private void applyRoundedStroke(View view, int radiusDp, String strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), radiusDp));
        // The stroke width is 2 raw pixels and is not converted from dp, unlike the corner radius.
        gradientDrawable.setStroke(2, Color.parseColor(strokeColor));
        view.setBackground(gradientDrawable);
    }

    public int getEndNum() {
        return endNum;
    }

    public int getPageSize() {
        return pageSize;
    }
    /**
     * Returns the new end, so a first call on the default window gives 60.
     */
    public int advanceEndNum() {
        endNum += pageSize;
        return endNum;
    }
    public int advanceStartNum(){
        startNum +=  pageSize;
        return startNum;
    }
    public int getStartNum() {
        return startNum;
    }

}
