/*
 * Request body describing one subscription: a classify code and path, an expert's id, type and
 * update time, and a sub type, each sent under its own capitalised key.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelSetSubscribeRequest extends BaseRequestJson {
    /**
     * Every int field here defaults to 0 and goes out as 0 if left unset; only classifyPath, a
     * String, can be null and so left out.
     */
    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "ClassifyPath")
    private String classifyPath;
    @JSONField(name = "ExpertID")
    private int expertID;
    @JSONField(name = "ExpertType")
    private int expertType;
    /**
     * Held as an int, so the time value must fit in 32 bits; nothing here converts it or checks
     * its range.
     */
    @JSONField(name = "ExpertUpdateTime")
    private int expertUpdateTime;
    @JSONField(name = "SubType")
    private int subType;

    public int getClassify() {
        return this.classify;
    }

    public String getClassifyPath() {
        return this.classifyPath;
    }

    public int getExpertID() {
        return this.expertID;
    }

    public int getExpertType() {
        return this.expertType;
    }

    public int getExpertUpdateTime() {
        return this.expertUpdateTime;
    }

    public int getSubType() {
        return this.subType;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setClassifyPath(String classifyPath) {
        this.classifyPath = classifyPath;
    }

    public void setExpertID(int expertID) {
        this.expertID = expertID;
    }

    public void setExpertType(int expertType) {
        this.expertType = expertType;
    }

    public void setExpertUpdateTime(int expertUpdateTime) {
        this.expertUpdateTime = expertUpdateTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
