/*
 * Holds a user's medal list and a separate valid count. Each medal carries an action type, a name,
 * an explanation, valid and invalid image ids, start and end strings, a subtitle, an IsValid flag
 * and a long ValidTime. The outer class also defines the ActionType constants that a medal's
 * getActionType() is compared against. Nothing computes MedalValidCnt from the IsValid flags, so
 * the two can disagree.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MedalListResponse extends BaseResponseJson {


    /**
     * Set independently of MedalList. Three medals with IsValid 1 alongside a MedalValidCnt of 2
     * would be kept as given.
     */
    private int MedalValidCnt;
    private List<MedalListBean> MedalList;

    public int getMedalValidCnt() {
        return MedalValidCnt;
    }

    public List<MedalListBean> getMedalList() {
        return MedalList;
    }

    public void setMedalValidCnt(int medalValidCnt) {
        MedalValidCnt = medalValidCnt;
    }

    public void setMedalList(List<MedalListBean> medalList) {
        MedalList = medalList;
    }

    public static class MedalListBean {

        /**
         * Compared against the ActionType constants at the end of the outer class; no setter
         * rejects values outside them.
         */
        private int ActionType;
        /**
         * StarTime and EndTime are strings while ValidTime is a long, so they cannot be compared
         * directly without parsing.
         */
        private String StarTime;
        private int MedalId;
        private String Name;
        private String Explain;
        /**
         * The bean does not choose between the two image ids. Callers pick one, and either may be
         * null.
         */
        private String ValidImageId;
        private String InValidImageId;
        private String EndTime;
        private String SubTitle;


        private int IsValid;
        private long ValidTime;
        public int getActionType() {
            return ActionType;
        }

        public String getStarTime() {
            return StarTime;
        }

        public int getMedalId() {
            return MedalId;
        }

        public String getName() {
            return Name;
        }

        public String getExplain() {
            return Explain;
        }

        public String getValidImageId() {
            return ValidImageId;
        }

        public String getInValidImageId() {
            return InValidImageId;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public int getIsValid() {
            return IsValid;
        }

        public long getValidTime() {
            return ValidTime;
        }

        public void setActionType(int actionType) {
            ActionType = actionType;
        }

        public void setStarTime(String starTime) {
            StarTime = starTime;
        }
        public void setMedalId(int medalId) {
            MedalId = medalId;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public void setValidImageId(String validImageId) {
            ValidImageId = validImageId;
        }

        public void setInValidImageId(String inValidImageId) {
            InValidImageId = inValidImageId;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public void setSubTitle(String subTitle) {
            SubTitle = subTitle;
        }

        public void setIsValid(int isValid) {
            IsValid = isValid;
        }

        public void setValidTime(long validTime) {
            ValidTime = validTime;
        }
    }
    /**
     * Declared after the nested class but still static members of the outer class, referenced as
     * MedalListResponse.ActionTypeNull. Its value 0 also matches any medal whose ActionType was
     * never set.
     */
    public static final int ActionTypeNull=0;
    public static final int ActionTypeDesign= 1;//创建像素画--图片
    public static final int ActionTypeAni= 2;//创建闪图--动图
    /**
     * 3 is the highest constant, so a medal reporting any other number matches none of them.
     */
    public static final int ActionTypeCloud= 3;
}
