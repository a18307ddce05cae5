/*
 * Binds each lottery announcement prize entry into an item_luck_auto_scroll row, writing the
 * entry's nickname into all three of the row's text views. No other per-row state is kept.
 */
package com.dormetec.Dormetec.adapter.luck;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;

public class LuckAutoScrollAdapter extends BaseQuickAdapter<LotteryAnnounceResponse.PrizeListBean, BaseViewHolder> {
    public LuckAutoScrollAdapter() {
        super(R.layout0c.item_luck_auto_scroll);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LotteryAnnounceResponse.PrizeListBean item) {
        helper.setText(R.id09.luck_auto_scroll_adapter_text_3, item.getNickName());
        helper.setText(R.id09.luck_auto_scroll_adapter_text, item.getNickName());
        helper.setText(R.id09.luck_auto_scroll_adapter_text_2, item.getNickName());
    }
}
