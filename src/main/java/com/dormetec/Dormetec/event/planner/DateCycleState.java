/*
 * Holds a PlannerItemAdapter, an index and an enabled flag, all fixed at construction, plus a list
 * of DateCycleBean entries that only setCycles assigns. The list is kept by reference, so later
 * changes to the caller's list show through getCycles.
 */
package com.dormetec.Dormetec.event.planner;

import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.planner.adapter.PlannerItemAdapter;

import java.util.List;

public class DateCycleState {
   private PlannerItemAdapter repeatMode;

   /**
    * Stays null until setCycles runs, because the constructor never sets it.
    */
   private List<DateCycleBean> cycles;

   private int index;

   private boolean enabled;

   public DateCycleState(PlannerItemAdapter repeatMode, int index, boolean enabled) {
      this.repeatMode = repeatMode;
      this.index = index;
      this.enabled = enabled;
   }

   public PlannerItemAdapter getRepeatMode() {
      return this.repeatMode;
   }

   public List<DateCycleBean> getCycles() {
      return this.cycles;
   }

   public int getIndex() {
      return this.index;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setCycles(List<DateCycleBean> value) {
      this.cycles = value;
   }
}
