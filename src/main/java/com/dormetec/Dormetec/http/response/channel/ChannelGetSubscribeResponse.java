/*
 * Holds subscription details as five values: Classify, ExpertID, ExpertType and SubType as ints
 * and ClassifyPath as a string, each with a plain getter and setter, on top of BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelGetSubscribeResponse extends BaseResponseJson {
    private int Classify;
    /**
     * ClassifyPath is the only text field; it stays null when never set, while the int fields fall
     * back to 0.
     */
    private String ClassifyPath;
    private int ExpertID;
    private int ExpertType;
    private int SubType;

    public int getClassify() {
        return this.Classify;
    }

    public String getClassifyPath() {
        return this.ClassifyPath;
    }

    public int getExpertID() {
        return this.ExpertID;
    }

    public int getExpertType() {
        return this.ExpertType;
    }

    public int getSubType() {
        return this.SubType;
    }

    public void setClassify(int classify) {
        this.Classify = classify;
    }

    public void setClassifyPath(String classifyPath) {
        this.ClassifyPath = classifyPath;
    }

    public void setExpertID(int expertID) {
        this.ExpertID = expertID;
    }

    public void setExpertType(int expertType) {
        this.ExpertType = expertType;
    }

    public void setSubType(int subType) {
        this.SubType = subType;
    }
}
