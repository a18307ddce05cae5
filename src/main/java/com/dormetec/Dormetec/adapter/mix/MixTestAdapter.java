package com.dormetec.Dormetec.adapter.mix;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixTestAdapter extends BaseQuickAdapter<String, MixTestAdapter.GalleryViewHolder> {
    public MixTestAdapter() {
        super(2131493212);

        List<String> strings = new ArrayList<>();
        // Fixed data set: the strings "1" to "20", in order.
        for (int i = 1; i <= 20; i++) {
            strings.add(i + "");
        }

        setNewData(strings);
    }


    @Override
    protected void convert(GalleryViewHolder baseViewHolder, String text) {
        TextView textView = baseViewHolder.getView(2131297484);
        textView.setText(text);

        // Clicks on this child go to the adapter's child click listener. The TextView set above is
        // a different id.
        baseViewHolder.addOnClickListener(2131297482);
    }


    public class GalleryViewHolder extends BaseViewHolder {

        public String text = "";

        public GalleryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
