package com.dormetec.Dormetec.view.fragment.power;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;
import com.dormetec.Dormetec.view.fragment.power.model.PowerModel;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.CircleView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.Calendar;

public class PowerMainAdapter extends BaseQuickAdapter<PowerSetInfo, BaseViewHolder> {
   /**
    * The same seven string ids as positions 1 to 7 of AlarmPixooWeekAdapter's table, one per
    * repeat-day bit.
    */
   int[] dayNameIds = new int[]{2131755212, 2131755213, 2131755214, 2131755215, 2131755216, 2131755217, 2131755218};

   public PowerMainAdapter() {
      super(2131493325);
   }

   /**
    * Same 12-hour formatting as AlarmPixooMainAdapter.formatTime. Hour 15, minute 5 gives "03:05",
    * and hours 0 and 12 give "12:05".
    */
   public static String formatTime(int hour, int minute) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, hour);
      return hour != 12 && hour != 0?String.format("%02d", new Object[]{Integer.valueOf(calendar.get(10))}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}):"12:" + String.format("%02d", new Object[]{Integer.valueOf(minute)});
   }

   private void renderItem(final BaseViewHolder holder, final PowerSetInfo item) {
      UISwitchButton switchButton = (UISwitchButton)holder.getView(2131298567);
      // The colour circle is shown only for mode 1. Its colour is still set below when it is
      // hidden.
      if(item.mode == 1) {
         holder.setVisible(2131296698, true);
      } else {
         holder.setVisible(2131296698, false);
      }

      ((CircleView)holder.getView(2131296698)).setColor(item.color);
      if(DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
         holder.setVisible(2131298414, false);
         holder.setText(2131298510, AlarmViewModel.formatTime(item.hour, item.minute));
      } else {
         holder.setVisible(2131298414, true);
         if(item.hour >= 12) {
            holder.setText(2131298414, "PM");
         } else if(item.hour < 12 | item.hour == 0) {
            holder.setText(2131298414, "AM");
         }

         holder.setText(2131298510, formatTime(item.hour, item.minute));
      }

      switchButton.setClick(false);
      switchButton.setChecked(item.status);
      if(switchButton.isChecked()) {
         holder.setTextColor(2131298510, Color.parseColor("#FFFFFF"));
         holder.setTextColor(2131298414, Color.parseColor("#FFFFFF"));
         holder.setTextColor(2131298446, Color.parseColor("#FFFFFF"));
         holder.setTextColor(2131298528, Color.parseColor("#FFFFFF"));
      } else {
         holder.setTextColor(2131298510, Color.parseColor("#969696"));
         holder.setTextColor(2131298414, Color.parseColor("#969696"));
         holder.setTextColor(2131298446, Color.parseColor("#969696"));
         holder.setTextColor(2131298528, Color.parseColor("#969696"));
      }

      // Mode 0 picks one label, and every other mode value picks the second.
      if(item.mode == 0) {
         holder.setText(2131298446, ResourceUtils.getStringRes(2131756184));
      } else {
         holder.setText(2131298446, ResourceUtils.getStringRes(2131756185));
      }

      // Each set day adds its name plus two spaces. Bits 0 and 2 give name0 + "  " + name2 + "  ",
      // with the trailing spaces kept. No set bits give an empty label. A set bit past index 6
      // would overrun dayNameIds.
      byte[] weekBits = AlarmViewModel.toWeekBits(item.week);
      String dayNames = "";

      for(int day = 0; day < weekBits.length; ++day) {
         if(weekBits[day] == 1) {
            dayNames = dayNames + ResourceUtils.getStringRes(this.dayNameIds[day]) + "  ";
         }
      }

      holder.setText(2131298528, dayNames);
      // Attached after setChecked, so only real toggles get here. The item is changed in place,
      // setData rebinds its row with the new colours, and the item is then passed to
      // PowerModel.sendPowerSettings.
      switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton button, boolean checked) {
            item.status = checked;
            PowerMainAdapter.this.setData(holder.getLayoutPosition(), item);
            PowerModel.sendPowerSettings(item);
         }
      });
   }

   protected void convert(BaseViewHolder holder, PowerSetInfo item) {
      holder.addOnClickListener(2131298567);
      this.renderItem(holder, item);
   }
}
