/*
 * Holds an alarm id and two boolean flags beside the base response fields, and prints all three in
 * toString.
 */
package com.dormetec.Dormetec.http.response.alarm;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AlarmSetResponse extends BaseResponseJson {


    /**
     * Its accessors are named isAdd and setAdd, so JavaBeans introspection sees a property called
     * add rather than isAdd.
     */
    private boolean isAdd;
    private int AlarmId;
    private boolean flag;


    public int getAlarmId() {
        return AlarmId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAlarmId(int alarmId) {
        AlarmId = alarmId;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Joins the three values after a class label inside braces, for example isAdd=true, AlarmId=7,
     * flag=false.
     */
    @Override
    public String toString() {
        return "AlarmSetResponset{" +
                "isAdd=" + isAdd +
                ", AlarmId=" + AlarmId +
                ", flag=" + flag +
                '}';
    }
}
