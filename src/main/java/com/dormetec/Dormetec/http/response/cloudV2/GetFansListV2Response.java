/*
 * Holds a page of user relations: CurListNum, FollowListNum and a list of FollowListBean entries.
 * Each entry subclasses SearchUserResponse.UserListBean and declares its own fields and accessors,
 * with no logic beyond storing and returning values.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class GetFansListV2Response extends BaseResponseJson {


    /**
     * CurListNum : 10
     * FollowListNum : 10
     */

    private int CurListNum;
    /**
     * CurListNum and FollowListNum are 10 and 10 in the sample. Nothing here checks them against
     * FollowList.size().
     */
    private int FollowListNum;
    private List<FollowListBean> FollowList;

    public int getCurListNum() {
        return CurListNum;
    }

    public void setCurListNum(int CurListNum) {
        this.CurListNum = CurListNum;
    }

    public int getFollowListNum() {
        return FollowListNum;
    }

    public void setFollowListNum(int FollowListNum) {
        this.FollowListNum = FollowListNum;
    }

    public List<FollowListBean> getFollowList() {
        return FollowList;
    }

    public void setFollowList(List<FollowListBean> FollowList) {
        this.FollowList = FollowList;
    }

    /**
     * One user entry. IsFollow is an int flag, 0 in the sample, not a boolean. The relation page
     * lists it as a user entry of the search (SearchUserResponse.UserListBean).
     */
    public static class FollowListBean extends SearchUserResponse.UserListBean {
        /**
         * Level : 14
         * PixelAmbName :
         * UserId : 1047315
         * NickName :
         * CountryISOCode :
         * IsFollow : 0
         * PixelAmbId :
         * HeadId : 6366da798c0d461ba89e6c0d5f10c148.jpg
         * RegionId : 65535
         */

        private int Level;
        /**
         * These fields are private to FollowListBean. The getters and setters in this class read
         * and write them, so a caller working through a FollowListBean gets the values stored
         * here.
         */
        private String PixelAmbName;
        /**
         * UserId and Level are plain ints, 1047315 and 14 in the sample, stored and returned
         * unchanged.
         */
        private int UserId;
        private String NickName;
        /**
         * CountryISOCode, NickName and PixelAmbId are empty in the sample. They are plain strings,
         * and no default is substituted.
         */
        private String CountryISOCode;
        private int IsFollow;
        private String PixelAmbId;
        /**
         * HeadId holds the file name as sent, including its .jpg extension in the sample.
         */
        private String HeadId;
        /**
         * RegionId is 65535 in the sample, while the expert entries show 0. The field keeps
         * whatever int is set, with no range check.
         */
        private int RegionId;

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public String getPixelAmbName() {
            return PixelAmbName;
        }

        public void setPixelAmbName(String PixelAmbName) {
            this.PixelAmbName = PixelAmbName;
        }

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

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int IsFollow) {
            this.IsFollow = IsFollow;
        }

        public String getPixelAmbId() {
            return PixelAmbId;
        }

        public void setPixelAmbId(String PixelAmbId) {
            this.PixelAmbId = PixelAmbId;
        }

        public String getHeadId() {
            return HeadId;
        }

        public void setHeadId(String HeadId) {
            this.HeadId = HeadId;
        }

        public int getRegionId() {
            return RegionId;
        }

        public void setRegionId(int RegionId) {
            this.RegionId = RegionId;
        }
    }
}
