/*
 * Lists sleep time options as text cells, colouring the checked one orange and the rest grey.
 * selectItem moves the check to a single index and rebinds the list.
 */
package com.dormetec.Dormetec.adapter.pixoo;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;

import java.util.List;

public class SleepPixooTimeAdapter extends BaseQuickAdapter<PixooSleepDataItem, BaseViewHolder> {
   public SleepPixooTimeAdapter() {
      super(R.layout0c.item_sleep_pixoo_time);
   }

   protected void convert(BaseViewHolder holder, PixooSleepDataItem item) {
      holder.setText(R.id09.sleep_pixoo_time_adapter_text, item.getTimeTxt());
      if(item.isCheck()) {
         holder.setBackgroundColor(R.id09.sleep_pixoo_time_adapter_text, Color.parseColor("#F7941E"));
      } else {
         holder.setBackgroundColor(R.id09.sleep_pixoo_time_adapter_text, Color.parseColor("#717171"));
      }

   }

   /**
    * Only the item at index selected ends up checked, and an index outside the list leaves every
    * item unchecked. Example: selected 2 in a four-item list checks item 2 only.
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
