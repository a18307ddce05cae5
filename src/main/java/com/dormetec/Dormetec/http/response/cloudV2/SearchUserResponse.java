/*
 * Holds the result of a user search: two counts and a list of matched users. Each user is a nested
 * bean with profile fields, a follow indicator and three extra selection fields. Every member is a
 * plain getter or setter pair, so the object carries no logic and ties the counts to nothing else.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class SearchUserResponse extends BaseResponseJson {

    /**
     * Both counts are independent ints that default to 0. Nothing here links either of them to
     * UserList.size(), so callers must read each one as it was set.
     */
    private int FileListNum;
    private int TotalListNum;
    /**
     * Stays null until set. The setter keeps the caller's list reference itself, so later changes
     * to that list show through getUserList.
     */
    private List<UserListBean> UserList;

    public int getFileListNum() {
        return FileListNum;
    }

    public void setFileListNum(int FileListNum) {
        this.FileListNum = FileListNum;
    }

    public int getTotalListNum() {
        return TotalListNum;
    }

    public void setTotalListNum(int TotalListNum) {
        this.TotalListNum = TotalListNum;
    }

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    /**
     * One matched user. The int fields such as Level, FansCnt, Score and IsFollow default to 0,
     * and the String fields default to null when never set.
     */
    public static class UserListBean {

        private int UserId;
        private String NickName;
        private String CountryISOCode;
        private String HeadId;
        private String PixelAmbId;
        private String PixelAmbName;
        private int Level;
        private int FansCnt;
        private int RegionId;
        private int Score;
        private int IsFollow;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getCountryISOCode() {
            return CountryISOCode;
        }

        public void setCountryISOCode(String CountryISOCode) {
            this.CountryISOCode = CountryISOCode;
        }

        public String getHeadId() {
            return HeadId;
        }

        public void setHeadId(String HeadId) {
            this.HeadId = HeadId;
        }

        public String getPixelAmbId() {
            return PixelAmbId;
        }

        public void setPixelAmbId(String PixelAmbId) {
            this.PixelAmbId = PixelAmbId;
        }

        public String getPixelAmbName() {
            return PixelAmbName;
        }

        public void setPixelAmbName(String PixelAmbName) {
            this.PixelAmbName = PixelAmbName;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getFansCnt() {
            return FansCnt;
        }

        public void setFansCnt(int FansCnt) {
            this.FansCnt = FansCnt;
        }

        public int getRegionId() {
            return RegionId;
        }

        public void setRegionId(int RegionId) {
            this.RegionId = RegionId;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int IsFollow) {
            this.IsFollow = IsFollow;
        }

        /**
         * These three are declared apart from the profile fields and keep their own state.
         * SelectFlag starts at 0, and Add and Select start false until a setter runs.
         */
        private int SelectFlag;
        private boolean Add;
        private boolean Select;

        public int getSelectFlag() {
            return SelectFlag;
        }

        /**
         * Java is case-sensitive, so the parameter selectFlag and the field SelectFlag are
         * distinct names, and the assignment needs no this. prefix.
         */
        public void setSelectFlag(int selectFlag) {
            SelectFlag = selectFlag;
        }

        public boolean isAdd() {
            return Add;
        }

        public void setAdd(boolean add) {
            Add = add;
        }

        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean select) {
            Select = select;
        }
    }
}
