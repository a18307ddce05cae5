/*
 * DBFlow model row with an int _id and two long values, time and state. Extending BaseModel gives
 * it save, update and delete methods that go through the RatingBean_Table adapter.
 */
package com.dormetec.Dormetec.bean.rating;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RatingBean extends BaseModel {
  private int _id;

  private long time;
  private long state;

  public long getState() {
    return state;
  }

  public long getTime() {
    return time;
  }

  public int get_id() {
    return _id;
  }

  public void setState(long state) {
    this.state = state;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void set_id(int _id) {
    this._id = _id;
  }

}
