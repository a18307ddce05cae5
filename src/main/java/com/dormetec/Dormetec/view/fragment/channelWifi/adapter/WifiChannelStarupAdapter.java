/*
 * Shows a list of strings where the row at the selected position gets an accent text color and a
 * visible marker view, while every other row gets white text and a hidden marker.
 * setSelectedPosition stores the index and rebinds all rows, and convert compares each row's
 * layout position against it.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.dormetec.Dormetec.R;

import java.util.List;

public class WifiChannelStarupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until a caller picks another one; an index
     * outside the data highlights nothing.
     */
    private int selectedPosition = 0;

    public WifiChannelStarupAdapter(List<String> datas) {
        super(R.layout0c.item_wifi_channel_starup, datas);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title,item);
        if(selectedPosition==helper.getLayoutPosition()){
            helper.setTextColor(R.id.tv_title,Color.parseColor("#fff5a623"));
            helper.setVisible(R.id09.wifi_channel_starup_adapter_visible,true);
        }else{
            helper.setTextColor(R.id.tv_title,Color.WHITE);
            helper.setVisible(R.id09.wifi_channel_starup_adapter_visible,false);
        }
        View view = helper.itemView;
        ViewGroup.LayoutParams params =view.getLayoutParams();
            // Each bind forces the row height to wrap content, whatever height the item layout
            // gives it.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because the row that was highlighted before must also be
        // rebound to lose its highlight.
        notifyDataSetChanged();
    }
}
