/*
 * Row model for the xUtils database table LIGHTPIC, pairing a bluetooth_address string with
 * custom_pic_data stored as text. Each annotation maps its field to the named column.
 */
package com.dormetec.Dormetec.bean.light;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(
   name = "LIGHTPIC"
)
public class LightCustomPicBean {
   @Column(
      autoGen = true,
      isId = true,
      name = "_id"
   )
   private int _id;
   @Column(
      name = "bluetooth_address"
   )
   private String bluetooth_address;
   @Column(
      name = "custom_pic_data"
   )
   private String custom_pic_data;

   public String getBluetooth_address() {
      return this.bluetooth_address;
   }

   public String getCustom_pic_data() {
      return this.custom_pic_data;
   }

   public int get_id() {
      return this._id;
   }

   public void setBluetooth_address(String bluetooth_address) {
      this.bluetooth_address = bluetooth_address;
   }

   public void setCustom_pic_data(String custom_pic_data) {
      this.custom_pic_data = custom_pic_data;
   }

   public void set_id(int id) {
      this._id = id;
   }
}
