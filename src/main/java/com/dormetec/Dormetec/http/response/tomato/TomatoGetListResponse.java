/*
 * Returns a list of tomato entries on top of the shared BaseResponseJson fields, with TomatoItem
 * as the record for each entry. Each TomatoItem maps capitalised JSON keys onto camelCase fields
 * for its name, explanation, image and voice file ids, timing values, sound settings, target date,
 * counters and finish flag. Two extra booleans carry no @JSONField and default to false.
 * TomatoItem also implements BaseLoadMoreAdapter.ItemIdProvider, handing its tomatoId to the
 * adapter as the item id.
 */
package com.dormetec.Dormetec.http.response.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class TomatoGetListResponse extends BaseResponseJson {

    private List<TomatoItem> tomatoList;

    public List<TomatoItem> getTomatoList() {
        return tomatoList;
    }

    public void setTomatoList(List<TomatoItem> tomatoList) {
        this.tomatoList = tomatoList;
    }

    /**
     * Implementing ItemIdProvider lets BaseLoadMoreAdapter ask each item for an id through
     * provideItemId below.
     */
    public static class TomatoItem implements BaseLoadMoreAdapter.ItemIdProvider {

        /**
         * The int timing fields are stored as received, with no unit conversion or range check, so
         * a zero or negative value passes through unchanged.
         */
        @JSONField(name = "EstimateTime")
        private int estimateTime;
        @JSONField(name = "FinishFlag")
        private int finishFlag;
        @JSONField(name = "FocusTotalCount")
        private int focusTotalCount;
        @JSONField(name = "FocusTotalTime")
        private int focusTotalTime;
        @JSONField(name = "ImageFileId")
        private String imageFileId;
        @JSONField(name = "LongRestTime")
        private int longRestTime;
        @JSONField(name = "ShortRestTime")
        private int shortRestTime;
        /**
         * soundOnOff, soundSystem and soundType are ints kept exactly as sent; nothing in this
         * class gives their values any meaning.
         */
        @JSONField(name = "SoundOnOff")
        private int soundOnOff;
        @JSONField(name = "SoundSystem")
        private int soundSystem;
        @JSONField(name = "SoundType")
        private int soundType;
        @JSONField(name = "SoundVoiceFileId")
        private String soundVoiceFileId;
        @JSONField(name = "SoundVolume")
        private int soundVolume;
        /**
         * targetDate is a long, unlike the int fields around it, so a value beyond the int range
         * still fits.
         */
        @JSONField(name = "TargetDate")
        private long targetDate;
        @JSONField(name = "TimeCyclerType")
        private int timeCyclerType;
        @JSONField(name = "TomatoExplain")
        private String tomatoExplain;
        /**
         * tomatoId is also the source of provideItemId, so changing its type or value changes the
         * id the adapter sees.
         */
        @JSONField(name = "TomatoId")
        private int tomatoId;
        @JSONField(name = "TomatoName")
        private String tomatoName;
        @JSONField(name = "WorkTime")
        private int workTime;

        private boolean isCountdown;
        private boolean isFocus;

        public int getEstimateTime() {
            return estimateTime;
        }

        public int getFinishFlag() {
            return finishFlag;
        }

        public int getFocusTotalCount() {
            return focusTotalCount;
        }

        public int getFocusTotalTime() {
            return focusTotalTime;
        }

        public String getImageFileId() {
            return imageFileId;
        }

        public int getLongRestTime() {
            return longRestTime;
        }

        public int getShortRestTime() {
            return shortRestTime;
        }

        public int getSoundOnOff() {
            return soundOnOff;
        }

        public int getSoundSystem() {
            return soundSystem;
        }

        public int getSoundType() {
            return soundType;
        }

        public String getSoundVoiceFileId() {
            return soundVoiceFileId;
        }

        public int getSoundVolume() {
            return soundVolume;
        }

        public long getTargetDate() {
            return targetDate;
        }

        public int getTimeCyclerType() {
            return timeCyclerType;
        }

        public String getTomatoExplain() {
            return tomatoExplain;
        }

        public int getTomatoId() {
            return tomatoId;
        }

        public String getTomatoName() {
            return tomatoName;
        }

        public int getWorkTime() {
            return workTime;
        }

        public boolean isCountdown() {
            return isCountdown;
        }

        public boolean isFocus() {
            return isFocus;
        }

        /**
         * Widens the int tomatoId to a long, so an item with tomatoId 57 reports 57L, and two
         * items sharing a tomatoId report the same id.
         */
        @Override
        public long provideItemId() {
            return tomatoId;
        }

        /**
         * The parameter is named countdown because the field already holds the is prefix, so the
         * assignment needs no this qualifier.
         */
        public void setCountdown(boolean countdown) {
            isCountdown = countdown;
        }

        public void setEstimateTime(int estimateTime) {
            this.estimateTime = estimateTime;
        }

        public void setFinishFlag(int finishFlag) {
            this.finishFlag = finishFlag;
        }

        public void setFocus(boolean focus) {
            isFocus = focus;
        }

        public void setFocusTotalCount(int focusTotalCount) {
            this.focusTotalCount = focusTotalCount;
        }

        public void setFocusTotalTime(int focusTotalTime) {
            this.focusTotalTime = focusTotalTime;
        }

        public void setImageFileId(String imageFileId) {
            this.imageFileId = imageFileId;
        }

        public void setLongRestTime(int longRestTime) {
            this.longRestTime = longRestTime;
        }

        public void setShortRestTime(int shortRestTime) {
            this.shortRestTime = shortRestTime;
        }

        public void setSoundOnOff(int soundOnOff) {
            this.soundOnOff = soundOnOff;
        }

        public void setSoundSystem(int soundSystem) {
            this.soundSystem = soundSystem;
        }

        public void setSoundType(int soundType) {
            this.soundType = soundType;
        }

        public void setSoundVoiceFileId(String soundVoiceFileId) {
            this.soundVoiceFileId = soundVoiceFileId;
        }

        public void setSoundVolume(int soundVolume) {
            this.soundVolume = soundVolume;
        }

        public void setTargetDate(long targetDate) {
            this.targetDate = targetDate;
        }

        public void setTimeCyclerType(int timeCyclerType) {
            this.timeCyclerType = timeCyclerType;
        }

        public void setTomatoExplain(String tomatoExplain) {
            this.tomatoExplain = tomatoExplain;
        }

        public void setTomatoId(int tomatoId) {
            this.tomatoId = tomatoId;
        }

        public void setTomatoName(String tomatoName) {
            this.tomatoName = tomatoName;
        }

        public void setWorkTime(int workTime) {
            this.workTime = workTime;
        }
    }
}
