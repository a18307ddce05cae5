/*
 * Pairs a DidaPlannerBean with an active flag; both are fixed at construction and exposed only
 * through getters.
 */
package com.dormetec.Dormetec.event.planner;

import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;

public class PlannerStatusHolder {
   private DidaPlannerBean planner;

   private boolean active;

   public PlannerStatusHolder(DidaPlannerBean planner, boolean active) {
      this.planner = planner;
      this.active = active;
   }

   public DidaPlannerBean getPlanner() {
      return this.planner;
   }

   public boolean isActive() {
      return this.active;
   }
}
