/*
 * Holds a priority, a done flag and a list of plan items, all fixed at construction and read
 * through getters. The list is kept by reference, so changes to the caller's list show through
 * getItems.
 */
package com.dormetec.Dormetec.event.planner;

import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;

import java.util.List;

public class PlannerListHolder {
   private int priority;

   private List<DidaPlannerItem.PlanItemBean> items;

   private boolean done;

   /**
    * Takes its arguments in the order priority, done, items, which differs from the order of the
    * field declarations.
    */
   public PlannerListHolder(int priority, boolean done, List<DidaPlannerItem.PlanItemBean> items) {
      this.priority = priority;
      this.done = done;
      this.items = items;
   }

   public int getPriority() {
      return this.priority;
   }

   public List<DidaPlannerItem.PlanItemBean> getItems() {
      return this.items;
   }

   public boolean isDone() {
      return this.done;
   }
}
