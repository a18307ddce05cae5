/*
 * Builds a demo list of twenty strings, "1" to "20", when it is constructed and shows each in one
 * text view per row. A tap on the row's target view goes to the adapter's child click listener.
 */
package com.dormetec.Dormetec.view.fragment.mix.view;

import com.dormetec.Dormetec.R;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixTestAdapter extends BaseQuickAdapter<String, MixTestAdapter.GalleryViewHolder> {
   public MixTestAdapter() {
      super(R.layout.item_mix_test);
      List list = new ArrayList<>();

      // i runs from 0 to 19, and adding 1 makes the labels 1 to 20.
      for(int i = 0; i < 20; ++i) {
         StringBuilder builder = new StringBuilder();
         builder.append("");
         builder.append(i + 1);
         list.add(builder.toString());
      }

      this.setNewData(list);
   }

   @Override
   protected void convert(MixTestAdapter.GalleryViewHolder holder, String text) {
      ((TextView)holder.getView(R.id.mix_test_adapter_view)).setText(text);
      holder.addOnClickListener(R.id.mix_test_adapter_on_click_listener);
   }

   /**
    * The adapter uses this holder type for its rows; being an inner class, each holder keeps a
    * reference to its adapter.
    */
   public class GalleryViewHolder extends BaseViewHolder {
      public int index = 0;
      public String text = "";

      public GalleryViewHolder(View view) {
         super(view);
      }
   }
}
