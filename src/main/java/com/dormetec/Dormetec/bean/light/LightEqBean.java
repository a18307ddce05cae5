/*
 * Holds an address, a text list, an isCheck flag and an int _id. As a DBFlow BaseModel it gains
 * save, update and delete methods, which act through the adapter registered for this class.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LightEqBean extends BaseModel {
   private String address;
   /**
    * A plain boolean that defaults to false and changes only through setCheck.
    */
   private boolean isCheck;
   private String list;
   private int _id;

   public String getAddress() {
      return this.address;
   }

   public String getList() {
      return this.list;
   }

   public int get_id() {
      return this._id;
   }

   public boolean isCheck() {
      return this.isCheck;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setCheck(boolean isCheck) {
      this.isCheck = isCheck;
   }

   public void setList(String list) {
      this.list = list;
   }

   public void set_id(int id) {
      this._id = id;
   }
}
