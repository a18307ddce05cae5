/*
 * Fills itself with twenty fixed strings and shows each one in a row; clicks on the row's button
 * go to the child-click listener.
 */
package com.dormetec.Dormetec.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class MixTestAdapter extends BaseQuickAdapter<String, MixTestAdapter.GalleryViewHolder> {


    public MixTestAdapter() {
        super(R.layout.item_test);
        List list = new ArrayList();
        for (int i = 0; i < 20; i++) {
            // i + 1 is added before the concatenation, so i = 0 gives "1" and the list runs from
            // "1" to "20".
            list.add(i + 1 + "");
        }
        setNewData(list);
    }

    @Override
    protected void convert(GalleryViewHolder helper, String item) {
        helper.setText(R.id.test_tv, item);
        helper.addOnClickListener(R.id.test_btn);
    }

    public class GalleryViewHolder extends BaseViewHolder {
        public GalleryViewHolder(View view) {
            super(view);


        }
    }
}
