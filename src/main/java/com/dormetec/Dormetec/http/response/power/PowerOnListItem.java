/*
 * Model of one power-on schedule entry: an enable flag, a power-on flag, an id, an integer time
 * and a list of repeat integers, each bound to a capitalized JSON key. It extends BaseRequestJson
 * and implements ItemIdProvider so that BaseLoadMoreAdapter can list it.
 */
package com.dormetec.Dormetec.http.response.power;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class PowerOnListItem extends BaseRequestJson implements BaseLoadMoreAdapter.ItemIdProvider {

    @JSONField(name = "EnableFlag")
    private int enableFlag;
    @JSONField(name = "PowerOnFlag")
    private int powerOnFlag;
    @JSONField(name = "PowerOnId")
    private int powerOnId;
    @JSONField(name = "Time")
    private int time;
    @JSONField(name = "RepeatArray")
    private List<Integer> repeatArray;

    public int getEnableFlag() {
        return enableFlag;
    }

    public int getPowerOnFlag() {
        return powerOnFlag;
    }

    public int getPowerOnId() {
        return powerOnId;
    }

    public List<Integer> getRepeatArray() {
        return repeatArray;
    }

    public int getTime() {
        return time;
    }

    /**
     * Every entry reports the same BaseLoadMoreAdapter.UNSET_ITEM_ID; powerOnId is not used here,
     * so the adapter gets no per-item id from this class.
     */
    @Override
    public long provideItemId() {
        return BaseLoadMoreAdapter.UNSET_ITEM_ID;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setPowerOnFlag(int powerOnFlag) {
        this.powerOnFlag = powerOnFlag;
    }

    public void setPowerOnId(int powerOnId) {
        this.powerOnId = powerOnId;
    }

    public void setRepeatArray(List<Integer> repeatArray) {
        this.repeatArray = repeatArray;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
