/*
 * Lists selectable sleep-time entries as text whose selected state follows the item's check flag;
 * selectTime keeps at most one checked.
 */
package com.dormetec.Dormetec.adapter.dida;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;

import java.util.List;

public class DidaSleepTimeAdapter extends BaseQuickAdapter<PixooSleepDataItem, BaseViewHolder> {
    public DidaSleepTimeAdapter() {
        super(R.layout0c.item_dida_sleep_time);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PixooSleepDataItem item) {
        baseViewHolder.setText(R.id09.sleep_pixoo_time_adapter_text, item.getTimeTxt());
        // The view's selected state carries the highlight, so selection is shown without
        // rebuilding the row.
        baseViewHolder.getView(R.id09.sleep_pixoo_time_adapter_text).setSelected(item.isCheck());
    }

    /**
     * Clears the first checked entry, then checks `position`. Selecting the entry that is already
     * checked clears it and checks it again.
     */
    public void selectTime(int position) {
        List<PixooSleepDataItem> beanList = getData();
        for (int i = 0; i < beanList.size(); i++) {
            PixooSleepDataItem bean = beanList.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                setData(i, bean);
                break;
            }
        }
        PixooSleepDataItem item = beanList.get(position);
        item.setCheck(true);
        setData(position, item);
    }
}
