/*
 * DBFlow model holding one devVolume integer under an auto-increment _id key. It saves, updates
 * and deletes through the methods it inherits from BaseModel.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DevVolumeBean extends BaseModel {
   private int _id;
   private int devVolume;

   public int getDevVolume() {
      return this.devVolume;
   }

   public int get_id() {
      return this._id;
   }

   public void setDevVolume(int devVolume) {
      this.devVolume = devVolume;
   }

   public void set_id(int id) {
      this._id = id;
   }
}
