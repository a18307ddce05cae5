/*
 * Carries the values a dialog-info request returns: announcement image, index and link, app
 * version and description, a discount image, a lottery count and image, and a list of medals with
 * a count of the valid ones. Every field is plain storage with no checks. Ints read 0, and the
 * strings and the list read null until set. Each medal is a nested MedalListBean with its own ids,
 * times, images and validity flag.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.view.activity.BaseActivity;

import java.util.List;

public class DialogGetInfoResponse extends BaseResponseJson {


    /**
     * This field is public and has no accessor, unlike every other field here; it holds an
     * activity reference that nothing in this class sets or reads, so the code that fills it
     * decides how long the reference lives.
     */
    public BaseActivity activity;

    /**
     * AnnImageId : String 公告共用Id
     * AnnLastIndex : int
     * AnnLinkUrl : String
     * AppDescribe : String
     * AppVersion : int
     * DiscountImageId : String
     * LotteryCnt : int
     * LotteryImageFileId : String
     * MedalList : [{"ActionType":"int","EndTime":"String","Explain":"String","InValidImageId":"String","IsValid":"int","MedalId":"int","Name":"String","StarTime":"String","SubTitle":"String","ValidImageId":"String","ValidTime":"int"}]
     * MedalValidCnt : int
     */

    private String AnnImageId;
    /**
     * AnnLastIndex, AnnLinkUrl and AnnImageId describe the same announcement, but nothing here
     * checks that they agree or that the link is present when the image is.
     */
    private int AnnLastIndex;
    private String AnnLinkUrl;
    private String AppDescribe;
    /**
     * AppVersion is an int, so a newer build compares as a larger number, for example 15 against
     * 14.
     */
    private int AppVersion;
    private String DiscountImageId;
    /**
     * LotteryCnt is a plain count with no lower bound, so a negative value would be stored
     * unchanged.
     */
    private int LotteryCnt;
    private String LotteryImageFileId;
    /**
     * MedalValidCnt is set on its own and is not derived from MedalList, so nothing keeps it equal
     * to the number of entries whose IsValid is set.
     */
    private int MedalValidCnt;
    private List<MedalListBean> MedalList;

    public String getAnnImageId() {
        return AnnImageId;
    }

    public int getAnnLastIndex() {
        return AnnLastIndex;
    }

    public String getAnnLinkUrl() {
        return AnnLinkUrl;
    }

    public String getAppDescribe() {
        return AppDescribe;
    }

    public int getAppVersion() {
        return AppVersion;
    }

    public String getDiscountImageId() {
        return DiscountImageId;
    }

    public int getLotteryCnt() {
        return LotteryCnt;
    }

    public String getLotteryImageFileId() {
        return LotteryImageFileId;
    }

    public int getMedalValidCnt() {
        return MedalValidCnt;
    }

    /**
     * Returns the list field itself, which is null if it was never set, so callers have to check
     * for null before iterating.
     */
    public List<MedalListBean> getMedalList() {
        return MedalList;
    }

    public void setAnnImageId(String AnnImageId) {
        this.AnnImageId = AnnImageId;
    }

    public void setAnnLastIndex(int AnnLastIndex) {
        this.AnnLastIndex = AnnLastIndex;
    }

    public void setAnnLinkUrl(String AnnLinkUrl) {
        this.AnnLinkUrl = AnnLinkUrl;
    }

    public void setAppDescribe(String AppDescribe) {
        this.AppDescribe = AppDescribe;
    }

    public void setAppVersion(int AppVersion) {
        this.AppVersion = AppVersion;
    }

    public void setDiscountImageId(String DiscountImageId) {
        this.DiscountImageId = DiscountImageId;
    }

    public void setLotteryCnt(int LotteryCnt) {
        this.LotteryCnt = LotteryCnt;
    }

    public void setLotteryImageFileId(String LotteryImageFileId) {
        this.LotteryImageFileId = LotteryImageFileId;
    }

    public void setMedalValidCnt(int MedalValidCnt) {
        this.MedalValidCnt = MedalValidCnt;
    }

    public void setMedalList(List<MedalListBean> MedalList) {
        this.MedalList = MedalList;
    }

    /**
     * One medal entry: an int id and action type, text name, subtitle and explanation, start and
     * end times as strings, two image ids, an int IsValid flag and an int ValidTime.
     */
    public static class MedalListBean {
        /**
         * ActionType : int
         * EndTime : String
         * Explain : String
         * InValidImageId : String
         * IsValid : int
         * MedalId : int
         * Name : String
         * StarTime : String
         * SubTitle : String
         * ValidImageId : String
         * ValidTime : int
         */

        private int ActionType;
        /**
         * EndTime and StarTime stay raw text; no format is enforced here, so ordering or comparing
         * them needs the strings to be parsed first.
         */
        private String EndTime;
        private String Explain;
        /**
         * InValidImageId and ValidImageId are two image ids for the same medal; this class does
         * not choose between them based on IsValid.
         */
        private String InValidImageId;
        /**
         * IsValid is an int rather than a boolean, so any nonzero or unexpected value is kept
         * exactly as set.
         */
        private int IsValid;
        private int MedalId;
        private String Name;
        private String StarTime;
        private String SubTitle;
        private String ValidImageId;
        /**
         * ValidTime is an int with no unit fixed by this class, and it defaults to 0.
         */
        private int ValidTime;

        public int getActionType() {
            return ActionType;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getExplain() {
            return Explain;
        }

        public String getInValidImageId() {
            return InValidImageId;
        }

        public int getIsValid() {
            return IsValid;
        }

        public int getMedalId() {
            return MedalId;
        }

        public String getName() {
            return Name;
        }

        public String getStarTime() {
            return StarTime;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public String getValidImageId() {
            return ValidImageId;
        }

        public int getValidTime() {
            return ValidTime;
        }

        public void setActionType(int ActionType) {
            this.ActionType = ActionType;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public void setExplain(String Explain) {
            this.Explain = Explain;
        }

        public void setInValidImageId(String InValidImageId) {
            this.InValidImageId = InValidImageId;
        }

        public void setIsValid(int IsValid) {
            this.IsValid = IsValid;
        }

        public void setMedalId(int MedalId) {
            this.MedalId = MedalId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setStarTime(String StarTime) {
            this.StarTime = StarTime;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public void setValidImageId(String ValidImageId) {
            this.ValidImageId = ValidImageId;
        }

        public void setValidTime(int ValidTime) {
            this.ValidTime = ValidTime;
        }
    }
}
