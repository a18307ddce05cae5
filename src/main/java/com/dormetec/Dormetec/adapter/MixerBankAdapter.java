/*
 * Multi-type adapter over MixerBankItem rows that passes null data to the base adapter and binds
 * nothing in convert.
 */
package com.dormetec.Dormetec.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.feature.device.mixer.MixerBankItem;

public class MixerBankAdapter extends BaseMultiItemQuickAdapter<MixerBankItem, BaseViewHolder> {
    protected MixerBankAdapter() {
        super(null);
    }


    @Override
    protected void convert(BaseViewHolder helper, MixerBankItem item) {

    }
}
