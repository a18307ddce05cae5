/*
 * Response type carrying two integer settings, DisplayArea and Speed, each 0 until its setter
 * runs.
 */
package com.dormetec.Dormetec.http.response.danmaku;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DanmakuGetConfigResponse extends BaseResponseJson {

    private int DisplayArea;
    private int Speed;

    public int getDisplayArea() {
        return DisplayArea;
    }

    /**
     * The parameter has the same name as the field, so "this." is needed. Without it the parameter
     * would be assigned to itself.
     */
    public void setDisplayArea(int DisplayArea) {
        this.DisplayArea = DisplayArea;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int Speed) {
        this.Speed = Speed;
    }
}
