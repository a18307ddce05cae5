/*
 * Multi-type adapter for MixItem rows that starts with null passed as its data, registers no item
 * layouts and binds nothing. Its protected constructor can be called only from this package or
 * from subclasses.
 */
package com.dormetec.Dormetec.adapter.mix;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.instrument.MixItem;

public class MixerBankAdapter extends BaseMultiItemQuickAdapter<MixItem,BaseViewHolder> {


    protected MixerBankAdapter() {
        super(null);

    }


    @Override
    protected void convert(BaseViewHolder helper, MixItem item) {
    }

}
