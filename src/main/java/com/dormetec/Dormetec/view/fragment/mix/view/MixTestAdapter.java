package com.dormetec.Dormetec.view.fragment.mix.view;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixTestAdapter extends BaseQuickAdapter<String, MixTestAdapter.GalleryViewHolder> {
   public MixTestAdapter() {
      super(2131558978);
      // Fills twenty labels, "1" to "20". Appending to an empty string turns each int into text.
      List list = new ArrayList<>();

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
      ((TextView)holder.getView(2131363956)).setText(text);
      // The click is registered on a different child than the text view set above.
      holder.addOnClickListener(2131363954);
   }

   public class GalleryViewHolder extends BaseViewHolder {
      public int index = 0;
      public String text = "";

      public GalleryViewHolder(View view) {
         super(view);
      }
   }
}
