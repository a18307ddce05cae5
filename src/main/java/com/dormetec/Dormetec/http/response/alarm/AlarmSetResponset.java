/*
 * Response holder with an AlarmId, an attached AlarmSetRequest and two booleans, flag and isAdd;
 * toString prints all four, including the request through its own toString.
 */
package com.dormetec.Dormetec.http.response.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;

public class AlarmSetResponset extends BaseResponseJson {
    private int AlarmId;
    /**
     * serialize = false keeps the attached request out of any JSON written from this object,
     * though it still appears in toString.
     */
    @JSONField(serialize = false)
    private AlarmSetRequest bean;
    private boolean flag;
    private boolean isAdd;

    public int getAlarmId() {
        return this.AlarmId;
    }

    public AlarmSetRequest getBean() {
        return this.bean;
    }

    /**
     * The boolean accessors follow the isX/setX pattern, so isAdd pairs with setAdd rather than
     * setIsAdd.
     */
    public boolean isAdd() {
        return this.isAdd;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setAlarmId(int alarmId) {
        this.AlarmId = alarmId;
    }

    public void setBean(AlarmSetRequest alarmSetRequest) {
        this.bean = alarmSetRequest;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String toString() {
        return "AlarmSetResponset{isAdd=" + this.isAdd + ", AlarmId=" + this.AlarmId + ", flag=" + this.flag + ", bean=" + this.bean + '}';
    }
}
