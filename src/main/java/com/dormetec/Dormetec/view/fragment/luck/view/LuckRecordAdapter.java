/*
 * Binds each prize entry of a LotteryMyListResponse into an item_luck_record row with its date and
 * prize name.
 */
package com.dormetec.Dormetec.view.fragment.luck.view;

import com.dormetec.Dormetec.utils.DateFormatUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;

public class LuckRecordAdapter extends BaseQuickAdapter<LotteryMyListResponse.PrizeListBean, BaseViewHolder> {

    public LuckRecordAdapter() {
        super(R.layout.item_luck_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryMyListResponse.PrizeListBean item) {
        // Dates here go through DateFormatUtil.formatTime, while the announcement rows use
        // formatDate.
        helper.setText(R.id.tv_date, DateFormatUtil.formatTime(item.getDate()));

        helper.setText(R.id.tv_name, item.getPrizeName());
    }
}
