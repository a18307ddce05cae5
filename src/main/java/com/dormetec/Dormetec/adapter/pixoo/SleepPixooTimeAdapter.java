package com.dormetec.Dormetec.adapter.pixoo;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;

import java.util.List;

/**
 * Sleep-time choices, where the checked item is drawn highlighted.
 */
public class SleepPixooTimeAdapter extends BaseQuickAdapter<PixooSleepDataItem, BaseViewHolder> {
   public SleepPixooTimeAdapter() {
      super(2131493316);
   }

   protected void convert(BaseViewHolder holder, PixooSleepDataItem item) {
      holder.setText(2131298499, item.getTimeTxt());
      if(item.isCheck()) {
         holder.setBackgroundColor(2131298499, Color.parseColor("#F7941E"));
      } else {
         holder.setBackgroundColor(2131298499, Color.parseColor("#717171"));
      }

   }

   /**
    * Exactly one item ends up checked. An index outside the list unchecks all items. setNewData
    * rebinds every row so the old highlight clears.
    */
   public void selectItem(int selected) {
      List data = this.getData();

      for(int index = 0; index < data.size(); ++index) {
         if(selected == index) {
            ((PixooSleepDataItem)data.get(index)).setCheck(true);
         } else {
            ((PixooSleepDataItem)data.get(index)).setCheck(false);
         }
      }

      this.setNewData(data);
   }
}
