/*
 * Holds one frame of a light picture in one of several forms: a list of LED pixel byte arrays, an
 * LED matrix bean, a sand string, or a scroll byte list with a category. Each constructor fills
 * one of these forms. The byte lists are kept out of fastjson output, and each is paired with a
 * list of base64 strings that is written instead. The pixel and scroll byte lists are rebuilt from
 * those strings through setPixelStrList and setmScrollStrList. The pixel and scroll constructors
 * encode their byte lists into the string lists.
 */
package com.dormetec.Dormetec.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LightPicFrameDataItem {
    private int category;
    private boolean isLed;
    private boolean isScroll;
    private boolean isSand;
    private int speed;
    private int pos;
    private LedMatrixBean mLedMatrixBean;

    /**
     * Excluded from JSON, so pixel bytes reach the output only through mPixelStrList, and the two
     * lists must be kept in step by the callers below.
     */
    @JSONField(serialize = false)
    private List<byte[]> mPixelList;

    private List<String> mPixelStrList;

    @JSONField(serialize = false)
    private List<byte[]> mScrollList;

    private List<String> mScrollStrList;

    private String sandStr;

    private String textString;


    /**
     * Replaces mPixelStrList with a new list holding one base64 string per array, in the same
     * order; an empty input gives an empty list, and a null input returns early and leaves the old
     * string list in place.
     */
    private void byteArrayToStr(List<byte[]> rpl) {
        if (rpl == null)
            return;
        mPixelStrList = new ArrayList<>();
        for (int i = 0; i < rpl.size(); i++) {
            mPixelStrList.add(ResourceUtils.base64Encode(rpl.get(i)));
        }
    }
    /**
     * Same encoding as byteArrayToStr, but it fills mScrollStrList; null input leaves the previous
     * list untouched.
     */
    private void scrollArrayToStr(List<byte[]> rpl){
        if (rpl == null)
            return;
        mScrollStrList = new ArrayList<>();
        for (int i = 0; i < rpl.size(); i++) {
            mScrollStrList.add(ResourceUtils.base64Encode(rpl.get(i)));
        }
    }
    /**
     * Rebuilds mScrollList by base64-decoding each string in order, replacing any earlier list;
     * null input leaves mScrollList as it was.
     */
    private void scrollToByteArray(List<String> mStr) {
        if (mStr == null)
            return;
        mScrollList = new ArrayList<>();
        for (int i = 0; i < mStr.size(); i++) {
            mScrollList.add(ResourceUtils.base64Decode(mStr.get(i)));
        }
    }
    /**
     * Rebuilds mPixelList from the base64 strings in order; with a null argument mPixelList keeps
     * its earlier value rather than becoming null.
     */
    private void strToByteArray(List<String> mStr) {
        if (mStr == null)
            return;
        mPixelList = new ArrayList<>();
        for (int i = 0; i < mStr.size(); i++) {
            mPixelList.add(ResourceUtils.base64Decode(mStr.get(i)));
        }
    }

    public int getCategory() {
        return category;
    }

    public LedMatrixBean getLedMatrixBean() {
        return mLedMatrixBean;
    }

    public List<byte[]> getPixelList() {
        return mPixelList;
    }
    public List<String > getPixelStrList() {return mPixelStrList;}

    public int getPos() {
        return pos;
    }

    public String getSandStr() {
        return sandStr;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTextString() {
        return textString;
    }

    public LedMatrixBean getmLedMatrixBean() {
        return mLedMatrixBean;
    }

    public List<byte[]> getmPixelList() {
        return mPixelList;
    }
    public List<String> getmPixelStrList() {
        return mPixelStrList;
    }

    public List<byte[]> getmScrollList() {
        return mScrollList;
    }

    public List<String> getmScrollStrList() { return mScrollStrList; }

    public boolean isLed() {
        return isLed;
    }

    public boolean isSand() {
        return isSand;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLed(boolean led) {
        isLed = led;
    }

    public void setLedMatrixBean(LedMatrixBean ledMatrixBean) {
        mLedMatrixBean = ledMatrixBean;
    }

    /**
     * Only the byte list changes; mPixelStrList keeps whatever it held, so JSON output still shows
     * the old strings.
     */
    public void setPixelList(List<byte[]> pixelList) {
        mPixelList = pixelList;

    }
    /**
     * Stores the strings and then decodes them, so getPixelList returns matching byte arrays
     * afterwards.
     */
    public void setPixelStrList(List<String> pl){
        mPixelStrList=pl;
        strToByteArray(mPixelStrList);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSand(boolean sand) {
        isSand = sand;
    }

    public void setSandStr(String sandStr) {
        this.sandStr = sandStr;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public void setmLedMatrixBean(LedMatrixBean mLedMatrixBean) {
        this.mLedMatrixBean = mLedMatrixBean;

    }

    public void setmPixelList(List<byte[]> mPixelList) {
        this.mPixelList = mPixelList;
    }

    /**
     * Stores the strings only; unlike setPixelStrList it does not decode them into mPixelList.
     */
    public void setmPixelStrList(List<String> mPixelStrList) {
        this.mPixelStrList = mPixelStrList;
    }

    public void setmScrollList(List<byte[]> mScrollList) {
        this.mScrollList = mScrollList;
    }

    /**
     * Stores the strings and decodes them into mScrollList, keeping both scroll forms in step.
     */
    public void setmScrollStrList(List<String> mScrollStrList) {
        this.mScrollStrList = mScrollStrList;
        scrollToByteArray(mScrollStrList);
    }

    public LightPicFrameDataItem() {
    }

    /**
     * Pixel-frame form: the byte list is encoded at once so the serialized mPixelStrList carries
     * the same frames; a null list leaves the string list null.
     */
    public LightPicFrameDataItem( boolean isLed, List<byte[]> pixlist,int speed, int pos) {
        this.isLed = isLed;
        this.mPixelList = pixlist;
        this.pos = pos;
        this.speed=speed;
        byteArrayToStr(mPixelList);
    }

    /**
     * Matrix form: no pixel or scroll lists are set, so both string lists stay null.
     */
    public LightPicFrameDataItem( boolean isLed,LedMatrixBean mLedMatrixBean, int pos) {
        this.isLed = isLed;
        this.pos = pos;
        this.mLedMatrixBean=mLedMatrixBean;
    }



    /**
     * Sand form: only the flag, position and sand string are set.
     */
    public LightPicFrameDataItem(boolean isSand, String sandStr, int pos) {
        this.isSand = isSand;
        this.pos = pos;
        this.sandStr = sandStr;
    }

    /**
     * Scroll form: isScroll is always set to true here, and the scroll bytes are encoded into
     * mScrollStrList for serialization.
     */
    public LightPicFrameDataItem(List<byte[]>  scrlist,int speed,int category,int pos) {
        this.speed = speed;
        this.isScroll = true;
        this.pos = pos;
        this.category = category;
        this.mScrollList = scrlist;
        scrollArrayToStr(mScrollList);
    }


}
