/*
 * Numbers rows by their layout position and highlights the rows listed in positionList, where the
 * device's index is shown instead of the position.
 */
package com.dormetec.Dormetec.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.MultiDeviceDataBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class MultiDeviceListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private List<MultiDeviceDataBean> deviceList = new ArrayList<>();
    private List<Integer> positionList = new ArrayList<>();

    protected MultiDeviceListAdapter() {
        super(R.layout.item_multi_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        LogUtil.e("初始化 2-------------》" + helper.getLayoutPosition());
        // The Integer item is not read. positionList and deviceList are read in step, so the index
        // found for this row's position selects its device. For example, positionList [2, 5] and
        // row 5 give index 1, and the row shows deviceList.get(1).getDeviceIndex() on the
        // highlighted background.
        int index = positionList.indexOf(helper.getLayoutPosition());
        if (index!=-1){
            Log.e("a->index\t\t",index+"");
            helper.setText(R.id.tv, deviceList.get(index).getDeviceIndex() + "");
            helper.getView(R.id.tv).setBackgroundResource(R.drawable.shape_show_light);
        }else{
            helper.setText(R.id.tv, helper.getLayoutPosition() + "");
            // Clearing the background matters because a recycled row may still carry the
            // highlight.
            helper.getView(R.id.tv).setBackground(null);

        }
    }
}
