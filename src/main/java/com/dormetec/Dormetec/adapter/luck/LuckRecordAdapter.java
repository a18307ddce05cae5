/*
 * Binds lottery prize entries into item_luck_record rows, each showing a day-level date and the
 * prize name.
 */
package com.dormetec.Dormetec.adapter.luck;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;

import java.text.SimpleDateFormat;

public class LuckRecordAdapter extends BaseQuickAdapter<LotteryMyListResponse.PrizeListBean, BaseViewHolder> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public LuckRecordAdapter() {
        super(R.layout0c.item_luck_record);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, LotteryMyListResponse.PrizeListBean item) {
        // getDate() is scaled by 1000L, so it is read as seconds and formatted as milliseconds in
        // the default time zone; 86400 becomes 86400000 ms, which prints 1970-01-02 in UTC. The
        // long literal keeps the product from overflowing int past about 2147483 seconds.
        helper.setText(R.id09.luck_record_adapter_text_2, dateFormat.format(item.getDate() * 1000L));
        helper.setText(R.id09.luck_record_adapter_text, item.getPrizeName());
    }
}
