/*
 * Pairs a plan item with an enabled flag; both are fixed at construction and read through getters.
 */
package com.dormetec.Dormetec.event.planner;

import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;

public class PlanItemHolder {
   private DidaPlannerItem.PlanItemBean planItem;

   private boolean enabled;

   /**
    * Takes the flag first and the item second, the reverse of the field order.
    */
   public PlanItemHolder(boolean enabled,DidaPlannerItem.PlanItemBean planItem) {
      this.enabled = enabled;
      this.planItem = planItem;
   }

   public DidaPlannerItem.PlanItemBean getPlanItem() {
      return this.planItem;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
