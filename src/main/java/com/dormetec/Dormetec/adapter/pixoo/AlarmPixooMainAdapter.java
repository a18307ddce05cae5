/*
 * Binds alarm beans to rows showing the time, an AM/PM label, an on/off switch and seven weekday
 * labels. convert calls render for each row and then registers the switch as a child click view.
 * render picks the time format from the system 24-hour setting, colours the time white or grey by
 * the alarm's on state, and colours each weekday orange or grey from the bits returned by
 * AlarmViewModel.toWeekBits. Switch changes are reported through the optional
 * OnSwitchClickListener with the row's layout position.
 */
package com.dormetec.Dormetec.adapter.pixoo;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.bean.alarm.AlarmPixooBean;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.Calendar;

public class AlarmPixooMainAdapter extends BaseQuickAdapter<AlarmPixooBean, BaseViewHolder> {
   /**
    * Null until setOnSwitchClickListener is called; while null, switch changes are not reported.
    */
   private AlarmPixooMainAdapter.OnSwitchClickListener switchClickListener = null;

   public AlarmPixooMainAdapter() {
      super(R.layout0c.item_alarm);
   }

   /**
    * Gives a 12-hour clock string with two-digit fields. Calendar.HOUR yields the hour modulo 12,
    * which reads 0 for both midnight and noon, so hours 0 and 12 are special-cased to "12".
    * Example: hour 15, minute 5 gives HOUR 3 and "03:05"; hour 0, minute 30 gives "12:30".
    */
   public static String formatTime(int hour, int minute) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      return hour != 12 && hour != 0?String.format("%02d", new Object[]{Integer.valueOf(calendar.get(Calendar.HOUR))}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}):"12:" + String.format("%02d", new Object[]{Integer.valueOf(minute)});
   }

   private void render(final BaseViewHolder holder, AlarmPixooBean bean) {
      UISwitchButton switchButton = (UISwitchButton)holder.getView(R.id09.switchButton);
      boolean is24HourFormat = DateFormat.is24HourFormat(GlobalApplication.getInstance());
      int day = 0;
      // In 24-hour mode the AM/PM label is hidden and AlarmViewModel.formatTime supplies the text.
      // Otherwise the label shows PM for hours 12 to 23 and AM for lower hours.
      if(is24HourFormat) {
         holder.setVisible(R.id09.alarm_pixoo_main_adapter_visible, false);
         holder.setText(R.id09.alarm_pixoo_main_adapter_text, AlarmViewModel.formatTime(bean.hour, bean.minuter));
      } else {
         holder.setVisible(R.id09.alarm_pixoo_main_adapter_visible, true);
         if(bean.hour >= 12) {
            holder.setText(R.id09.alarm_pixoo_main_adapter_visible, "PM");
         } else if(bean.hour < 12 | bean.hour == 0) {
            holder.setText(R.id09.alarm_pixoo_main_adapter_visible, "AM");
         }

         holder.setText(R.id09.alarm_pixoo_main_adapter_text, AlarmViewModel.formatTime(bean.hour, bean.minuter));
         holder.setText(R.id09.alarm_pixoo_main_adapter_text, formatTime(bean.hour, bean.minuter));
      }

      switchButton.setClick(false);
      switchButton.setChecked(bean.on_off);
      // Colours follow the switch state just set from bean.on_off, on both the time and the AM/PM
      // label: white for an active alarm and grey for an inactive one.
      if(switchButton.isChecked()) {
         holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text, Color.parseColor("#FFFFFF"));
         holder.setTextColor(R.id09.alarm_pixoo_main_adapter_visible, Color.parseColor("#FFFFFF"));
      } else {
         holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text, Color.parseColor("#969696"));
         holder.setTextColor(R.id09.alarm_pixoo_main_adapter_visible, Color.parseColor("#969696"));
      }

      // Reports the toggle with the holder's layout position as read when the change happens, not
      // when the row was bound.
      switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton button, boolean checked) {
            if(AlarmPixooMainAdapter.this.switchClickListener != null) {
               AlarmPixooMainAdapter.this.switchClickListener.onSwitchClick(button, checked, holder.getLayoutPosition());
            }

         }
      });
      byte[] weekBits = AlarmViewModel.toWeekBits(bean.week);

      // highlight the days on which the alarm repeats
      while(true) {
         // This is the loop's only exit, taken once every bit has been visited.
         if(day >= weekBits.length) {
            return;
         }

         if(weekBits[day] == 1) {
            switch(day) {
            case 0:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color, Color.parseColor("#ff9933"));
               break;
            case 1:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_2, Color.parseColor("#ff9933"));
               break;
            case 2:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_3, Color.parseColor("#ff9933"));
               break;
            case 3:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_4, Color.parseColor("#ff9933"));
               break;
            case 4:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_5, Color.parseColor("#ff9933"));
               break;
            case 5:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_6, Color.parseColor("#ff9933"));
               break;
            case 6:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_7, Color.parseColor("#ff9933"));
            }
         } else {
            switch(day) {
            case 0:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color, Color.parseColor("#969696"));
               break;
            case 1:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_2, Color.parseColor("#969696"));
               break;
            case 2:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_3, Color.parseColor("#969696"));
               break;
            case 3:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_4, Color.parseColor("#969696"));
               break;
            case 4:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_5, Color.parseColor("#969696"));
               break;
            case 5:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_6, Color.parseColor("#969696"));
               break;
            case 6:
               holder.setTextColor(R.id09.alarm_pixoo_main_adapter_text_color_7, Color.parseColor("#969696"));
            }
         }

         ++day;
      }
   }

   /**
    * Registering the switch as a child click view lets the adapter's item child click listener
    * receive taps on it, separately from the OnSwitchClickListener callback.
    */
   protected void convert(BaseViewHolder holder, AlarmPixooBean bean) {
      this.render(holder, bean);
      holder.addOnClickListener(R.id09.switchButton);
   }

   /**
    * Replaces any earlier listener; passing null stops reporting.
    */
   public void setOnSwitchClickListener(AlarmPixooMainAdapter.OnSwitchClickListener listener) {
      this.switchClickListener = listener;
   }

   /**
    * Receives the toggled view, its new checked state and the row's layout position.
    */
   public interface OnSwitchClickListener {
      void onSwitchClick(View view, boolean checked, int position);
   }
}
