/*
 * A DBFlow model row with a confg string, a userID and an int _id key. WifiSettingBean_Table reads
 * and writes the row only through these getters and setters.
 */
package com.dormetec.Dormetec.bean.system;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WifiSettingBean extends BaseModel {
    private String confg;
    private int userID;
    /**
     * Stays 0 until a save assigns a key; WifiSettingBean_Table.exists treats 0 as never saved.
     */
    private int _id;

    public String getConfg() {
        return confg;
    }

    public int getUserID() {
        return userID;
    }

    public int get_id() {
        return _id;
    }

    public void setConfg(String confg) {
        this.confg = confg;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void set_id(int id) {
        this._id = id;
    }

}
