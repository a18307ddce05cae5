/*
 * Shows a fixed list of the strings "1" to "20", set once in the constructor, one per
 * item_mix_test row. Each bind puts the string in textView and registers a child click on the
 * row's clickable view.
 */
package com.dormetec.Dormetec.adapter.mix;

import com.dormetec.Dormetec.R;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixTestAdapter extends BaseQuickAdapter<String, MixTestAdapter.GalleryViewHolder> {
    public MixTestAdapter() {
        super(R.layout0c.item_mix_test);

        List<String> strings = new ArrayList<>();
        // The loop runs from 1 to 20 inclusive, so the list holds 20 rows.
        for (int i = 1; i <= 20; i++) {
            strings.add(i + "");
        }

        setNewData(strings);
    }


    @Override
    protected void convert(GalleryViewHolder baseViewHolder, String text) {
        TextView textView = baseViewHolder.getView(R.id09.textView);
        textView.setText(text);

        baseViewHolder.addOnClickListener(R.id09.mix_test_adapter_on_click_listener);
    }


    public class GalleryViewHolder extends BaseViewHolder {

        public String text = "";

        public GalleryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
