/*
 * Adapter over plain strings that inflates item_image for each row. convert binds no data, so each
 * row shows only the layout's own content.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

public class FacebookVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FacebookVideoAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
