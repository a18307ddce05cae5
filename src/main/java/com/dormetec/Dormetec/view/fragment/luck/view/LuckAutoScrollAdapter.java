/*
 * Binds each announcement entry of a LotteryAnnounceResponse into an item_luck_scroll row that
 * shows nickname, date and prize name.
 */
package com.dormetec.Dormetec.view.fragment.luck.view;

import com.dormetec.Dormetec.utils.DateFormatUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;

public class LuckAutoScrollAdapter extends BaseQuickAdapter<LotteryAnnounceResponse.PrizeListBean, BaseViewHolder> {

    public LuckAutoScrollAdapter() {
        super(R.layout.item_luck_scroll);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryAnnounceResponse.PrizeListBean item) {
        helper.setText(R.id.tv_nickname,item.getNickName());



        // Uses DateFormatUtil.formatDate with true as its second argument, the same call
        // LuckAutoScrollView makes, so the list and the switcher show dates alike.
        helper.setText(R.id.tv_date,DateFormatUtil.formatDate(item.getDate(), true));

        helper.setText(R.id.tv_prize,item.getPrizeName());
    }
}
