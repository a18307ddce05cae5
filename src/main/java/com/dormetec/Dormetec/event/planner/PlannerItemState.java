/*
 * Holds a planner item, an order number and an archived flag, and each is set only through its own
 * setter. With no constructor they start as null, 0 and false, so readers must handle those
 * defaults until the setters run.
 */
package com.dormetec.Dormetec.event.planner;

import com.dormetec.Dormetec.bean.planner.PlannerItemBean;

public class PlannerItemState {
   private PlannerItemBean item;

   private int order;

   private boolean archived;

   public PlannerItemBean getItem() {
      return this.item;
   }

   public int getOrder() {
      return this.order;
   }

   public boolean isArchived() {
      return this.archived;
   }

   public void setItem(PlannerItemBean value) {
      this.item = value;
   }

   public void setArchived(boolean value) {
      this.archived = value;
   }

   public void setOrder(int value) {
      this.order = value;
   }
}
