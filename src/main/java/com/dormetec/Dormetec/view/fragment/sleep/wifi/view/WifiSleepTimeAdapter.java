/*
 * Adapter for sleep timer choices that draws each cell's background in code instead of from a
 * drawable resource. convert sets the label, then builds a fresh GradientDrawable whose fill, text
 * color and rounded corner follow the item's check flag and its position. selectTime moves the
 * single check mark to a new row and rebinds both rows that changed.
 */
package com.dormetec.Dormetec.view.fragment.sleep.wifi.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;

import java.util.List;

public class WifiSleepTimeAdapter extends BaseQuickAdapter<PixooSleepDataItem, BaseViewHolder> {

    public WifiSleepTimeAdapter() {
        super(R.layout.item_sleep_time);
    }

    /**
     * Corner radii are given as x,y pairs ordered top-left, top-right, bottom-right, bottom-left.
     * For example, position 2 fills indices 2 and 3, which rounds only the top-right corner.
     * Positions other than 0, 2, 3 and 5 keep square corners.
     */
    private void updateItemStyle(BaseViewHolder vh, PixooSleepDataItem item) {
        TextView content_text = vh.getView(R.id.content);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // 10 dp is converted to pixels for the current screen density.
        int borderRadius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
        if (vh.getLayoutPosition() == 0) {//左上
            gd.setCornerRadii(new float[]{borderRadius, borderRadius, 0, 0, 0, 0, 0, 0});
        } else if (vh.getLayoutPosition() == 2) {//右上
            gd.setCornerRadii(new float[]{0, 0, borderRadius, borderRadius, 0, 0, 0, 0});
        } else if (vh.getLayoutPosition() == 3) {//左下
            gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, borderRadius, borderRadius});
        } else if (vh.getLayoutPosition() == 5) {//右下
            gd.setCornerRadii(new float[]{0, 0, 0, 0, borderRadius, borderRadius, 0, 0});
        }
        // Checked cells get a blue fill with white text, and all other cells get a white fill with
        // dark grey text.
        if (item.isCheck()) {
            gd.setColor(Color.parseColor("#3A7BFF"));
            content_text.setTextColor(Color.WHITE);
        } else {
            gd.setColor(Color.parseColor("#FFFFFF"));
            content_text.setTextColor(Color.parseColor("#333333"));
        }
        // Every cell gets a 1 px grey border, whatever its state.
        gd.setStroke(1, Color.parseColor("#CCCCCC"));
        content_text.setBackground(gd);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PixooSleepDataItem item) {
        baseViewHolder.setText(R.id.content, item.getTimeTxt());
        updateItemStyle(baseViewHolder, item);
    }

    /**
     * Follows the same single-check rule as the scene adapter: the first checked row is cleared
     * and pos is checked, and setData refreshes each changed position.
     */
    public void selectTime(int pos) {
        List<PixooSleepDataItem> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            PixooSleepDataItem item = datas.get(i);
            if (item.isCheck()) {
                item.setCheck(false);
                setData(i, item);
                break;
            }
        }
        PixooSleepDataItem newItem = datas.get(pos);
        newItem.setCheck(true);
        setData(pos, newItem);

    }
}
