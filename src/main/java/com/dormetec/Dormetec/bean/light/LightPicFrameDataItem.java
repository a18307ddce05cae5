/*
 * Holds one picture frame for a light with a position, a speed, a type and raw bytes, and it keeps
 * its pixel rows both as strings and as decoded byte arrays. setPixelStrList keeps the two lists
 * in step by decoding each string with ResourceUtils.base64Decode. setmPixelStrList and
 * setmPixelList set only one side, so the two lists can drift apart. The byte list is excluded
 * from fastjson serialization, which means the JSON carries only the string form.
 */
package com.dormetec.Dormetec.bean.light;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LightPicFrameDataItem {
    private byte[] datas;
    @JSONField(serialize = false)
    private List<byte[]> mPixelList;
    private List<String> mPixelStrList;
    private int pos;
    private int speed;
    private int type;

    public LightPicFrameDataItem() {
    }

    /**
     * A null input clears the byte list. Otherwise a new list is built in the same order, so byte
     * entry i comes from string i.
     */
    private void strToByteArray(List<String> list) {
        if (list == null) {
            setmPixelList(null);
            return;
        }
        this.mPixelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            this.mPixelList.add(ResourceUtils.base64Decode(list.get(i)));
        }
    }

    public byte[] getDatas() {
        return this.datas;
    }

    public List<String> getPixelStrList() {
        return this.mPixelStrList;
    }

    public int getPos() {
        return this.pos;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getType() {
        return this.type;
    }

    public List<byte[]> getmPixelList() {
        return this.mPixelList;
    }

    public List<String> getmPixelStrList() {
        return this.mPixelStrList;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    /**
     * Use this setter, not setmPixelStrList, when the decoded byte list must match the new
     * strings.
     */
    public void setPixelStrList(List<String> list) {
        this.mPixelStrList = list;
        strToByteArray(list);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmPixelList(List<byte[]> pixelList) {
        this.mPixelList = pixelList;
    }

    /**
     * Stores the strings only and leaves mPixelList as it was.
     */
    public void setmPixelStrList(List<String> pixelStrList) {
        this.mPixelStrList = pixelStrList;
    }

    public LightPicFrameDataItem(byte[] datas, int pos, int type) {
        this.datas = datas;
        this.pos = pos;
        this.type = type;
    }
}
