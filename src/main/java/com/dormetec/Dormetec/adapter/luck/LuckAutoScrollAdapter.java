package com.dormetec.Dormetec.adapter.luck;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;

/**
 * Row adapter for PrizeListBean items from the lottery announce response.
 */
public class LuckAutoScrollAdapter extends BaseQuickAdapter<LotteryAnnounceResponse.PrizeListBean, BaseViewHolder> {
    public LuckAutoScrollAdapter() {
        super(2131493260);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LotteryAnnounceResponse.PrizeListBean item) {
        // All three text views of the row show the same nick name. No other field of the item is
        // bound.
        helper.setText(2131298524, item.getNickName());
        helper.setText(2131298392, item.getNickName());
        helper.setText(2131298466, item.getNickName());
    }
}
