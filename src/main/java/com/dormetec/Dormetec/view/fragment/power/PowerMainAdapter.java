/*
 * Binds power schedule entries to rows showing a colour dot, the time, an AM/PM label, a mode
 * label, the repeat days and an on/off switch. renderItem lays out each row from PowerSetInfo.
 * Toggling the switch writes the new status into the item, rebinds its row and sends the item
 * through PowerModel.sendPowerSettings. Day names come from the bits given by
 * AlarmViewModel.toWeekBits, and the time format follows the system 24-hour setting.
 */
package com.dormetec.Dormetec.view.fragment.power;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;
import com.dormetec.Dormetec.view.fragment.power.model.PowerModel;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.CircleView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.Calendar;

public class PowerMainAdapter extends BaseQuickAdapter<PowerSetInfo, BaseViewHolder> {
   /**
    * Seven day-name ids indexed by weekday bit position, so weekBits may hold at most seven
    * entries.
    */
   int[] dayNameIds = new int[]{R.string10.week_day_adapter_value, R.string10.week_day_adapter_value_2, R.string10.week_day_adapter_value_3, R.string10.week_day_adapter_value_4, R.string10.week_day_adapter_value_5, R.string10.week_day_adapter_value_6, R.string10.week_day_adapter_value_7};

   public PowerMainAdapter() {
      super(R.layout0c.item_power_main);
   }

   /**
    * Uses the same 12-hour formatting as the alarm adapter: Calendar.HOUR turns both 0 and 12 into
    * 0, so those hours are printed as "12". Example: hour 23, minute 0 gives "11:00", and hour 12,
    * minute 45 gives "12:45".
    */
   public static String formatTime(int hour, int minute) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      return hour != 12 && hour != 0?String.format("%02d", new Object[]{Integer.valueOf(calendar.get(Calendar.HOUR))}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}):"12:" + String.format("%02d", new Object[]{Integer.valueOf(minute)});
   }

   private void renderItem(final BaseViewHolder holder, final PowerSetInfo item) {
      UISwitchButton switchButton = (UISwitchButton)holder.getView(R.id09.switchButton_2);
      // The colour dot is shown only for mode 1, but its colour is set from item.color on every
      // row.
      if(item.mode == 1) {
         holder.setVisible(R.id09.power_main_adapter_visible, true);
      } else {
         holder.setVisible(R.id09.power_main_adapter_visible, false);
      }

      ((CircleView)holder.getView(R.id09.power_main_adapter_visible)).setColor(item.color);
      // In 24-hour mode the AM/PM label is hidden. Otherwise hours 12 to 23 show PM and lower
      // hours show AM, beside the 12-hour text.
      if(DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
         holder.setVisible(R.id09.power_main_adapter_visible_2, false);
         holder.setText(R.id09.luck_record_adapter_text_2, AlarmViewModel.formatTime(item.hour, item.minute));
      } else {
         holder.setVisible(R.id09.power_main_adapter_visible_2, true);
         if(item.hour >= 12) {
            holder.setText(R.id09.power_main_adapter_visible_2, "PM");
         } else if(item.hour < 12 | item.hour == 0) {
            holder.setText(R.id09.power_main_adapter_visible_2, "AM");
         }

         holder.setText(R.id09.luck_record_adapter_text_2, formatTime(item.hour, item.minute));
      }

      switchButton.setClick(false);
      switchButton.setChecked(item.status);
      // All four texts follow the status set on the switch: white when on, grey when off.
      if(switchButton.isChecked()) {
         holder.setTextColor(R.id09.luck_record_adapter_text_2, Color.parseColor("#FFFFFF"));
         holder.setTextColor(R.id09.power_main_adapter_visible_2, Color.parseColor("#FFFFFF"));
         holder.setTextColor(R.id09.power_main_adapter_text_color, Color.parseColor("#FFFFFF"));
         holder.setTextColor(R.id09.power_main_adapter_text_color_2, Color.parseColor("#FFFFFF"));
      } else {
         holder.setTextColor(R.id09.luck_record_adapter_text_2, Color.parseColor("#969696"));
         holder.setTextColor(R.id09.power_main_adapter_visible_2, Color.parseColor("#969696"));
         holder.setTextColor(R.id09.power_main_adapter_text_color, Color.parseColor("#969696"));
         holder.setTextColor(R.id09.power_main_adapter_text_color_2, Color.parseColor("#969696"));
      }

      // Mode 0 picks the first label string, and any other mode picks the second.
      if(item.mode == 0) {
         holder.setText(R.id09.power_main_adapter_text_color, ResourceUtils.getStringRes(R.string10.power_main_adapter_text));
      } else {
         holder.setText(R.id09.power_main_adapter_text_color, ResourceUtils.getStringRes(R.string10.power_main_adapter_text_2));
      }

      byte[] weekBits = AlarmViewModel.toWeekBits(item.week);
      String dayNames = "";

      // Appends the name of each set day followed by two spaces, and no set bits leave the text
      // empty. Example: bits [1,0,1,0,0,0,0] give the first and third names, each followed by two
      // spaces.
      for(int day = 0; day < weekBits.length; ++day) {
         if(weekBits[day] == 1) {
            dayNames = dayNames + ResourceUtils.getStringRes(this.dayNameIds[day]) + "  ";
         }
      }

      holder.setText(R.id09.power_main_adapter_text_color_2, dayNames);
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

   /**
    * The switch is registered as a child click view before the row is rendered, so the adapter's
    * child click listener also hears taps on it.
    */
   protected void convert(BaseViewHolder holder, PowerSetInfo item) {
      holder.addOnClickListener(R.id09.switchButton_2);
      this.renderItem(holder, item);
   }
}
