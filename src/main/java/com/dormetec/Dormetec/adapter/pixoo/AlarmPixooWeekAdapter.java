/*
 * Shows a column of day toggles backed by a list of Byte flags, where 0 means off and any other
 * value means on. Row 0 holds a separate first entry and rows 1 to 7 hold the weekdays.
 * getWeekFlags packs rows 1 to 7 through AlarmViewModel.weekBitsToInt, and selectDefault resets
 * the list so that only row 0 is selected.
 */
package com.dormetec.Dormetec.adapter.pixoo;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;

import java.util.List;

public class AlarmPixooWeekAdapter extends BaseQuickAdapter<Byte, BaseViewHolder> {
   /**
    * Label ids are indexed by layout position, so the list may hold at most eight rows.
    */
   private int[] weekNameIds = new int[]{R.string10.weekday_adapter_value, R.string10.week_day_adapter_value, R.string10.week_day_adapter_value_2, R.string10.week_day_adapter_value_3, R.string10.week_day_adapter_value_4, R.string10.week_day_adapter_value_5, R.string10.week_day_adapter_value_6, R.string10.week_day_adapter_value_7};

   public AlarmPixooWeekAdapter() {
      super(R.layout0c.item_alarm_pixoo_week);
   }

   private void renderDay(BaseViewHolder holder, Byte value) {
      if(value.byteValue() == 0) {
         holder.itemView.setBackgroundColor(Color.parseColor("#31373C"));
         holder.setTextColor(R.id09.alarm_pixoo_week_adapter_text_color, Color.parseColor("#525458"));
      } else {
         holder.itemView.setBackgroundColor(Color.parseColor("#F5A623"));
         holder.setTextColor(R.id09.alarm_pixoo_week_adapter_text_color, Color.parseColor("#ffffff"));
      }

      holder.setText(R.id09.alarm_pixoo_week_adapter_text_color, this.weekNameIds[holder.getLayoutPosition()]);
   }

   protected void convert(BaseViewHolder holder, Byte value) {
      this.renderDay(holder, value);
   }

   /**
    * Needs at least eight rows, or data.get throws. Example: flags [0,1,0,1,0,0,0,0] become days
    * [1,0,1,0,0,0,0] before packing.
    */
   public int getWeekFlags() {
      List data = this.getData();
      byte[] days = new byte[7];

      // the weekdays start at index 1 of the data
      for(int index = 0; index < 7; ++index) {
         days[index] = ((Byte)data.get(index + 1)).byteValue();
      }

      return AlarmViewModel.weekBitsToInt(days);
   }

   /**
    * Requires a non-empty list. setNewData rebinds every row with the new flags.
    */
   public void selectDefault() {
      List data = this.getData();

      for(int index = 0; index < data.size(); ++index) {
         data.set(index, Byte.valueOf((byte)0));
      }

      data.set(0, Byte.valueOf((byte)1));
      this.setNewData(data);
   }
}
